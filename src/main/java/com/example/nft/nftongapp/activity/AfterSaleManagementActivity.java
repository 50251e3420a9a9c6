/*
 * Shows after-sale orders in two swipeable tabs, refunds first and returns second, with a
 * TabLayout bound to a ViewPager. The fragments and their titles sit in two parallel lists that
 * share index positions. An optional "position_value" extra chooses the tab that opens first.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.AfterSaleManMoneyFragment;
import com.example.nft.nftongapp.fragment.AfterSaleManagementFragment;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleManagementActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout table_layout;

    private ViewPager vp_pager;
    private ImageView iv_back;
    private RecyclerView rv_choose_branch;
    private List<Fragment> tabFragments;
    private List<String> titles;
    /**
     * "money" opens the refunds tab and "return" opens the returns tab. Null or any other value
     * leaves the first tab showing.
     */
    String position_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_management);
        initIntent();
        initView();
    }

    private void initIntent() {
        position_value = getIntent().getStringExtra("position_value");


    }

    private void initView() {
        table_layout = (TabLayout)findViewById(R.id.table_layout);
        vp_pager = (ViewPager)findViewById(R.id.vp_pager);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        tabFragments  = new ArrayList<>();
        // The order here must match titles below: index 0 is refunds and index 1 is returns.
        tabFragments.add(new AfterSaleManMoneyFragment());
        tabFragments.add(new AfterSaleManagementFragment());

        titles = new ArrayList<>();
        titles.add("退款订单");
        titles.add("退货订单");

        table_layout.setupWithViewPager(vp_pager);
        ContentPagerAdapter adapters = new ContentPagerAdapter(getSupportFragmentManager(),tabFragments);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        vp_pager.setOffscreenPageLimit(2);
        vp_pager.setAdapter(adapters);

        if ("money".equals(position_value)){
            // Called after setAdapter, because the pager needs its pages in place before a current
            // item can be chosen.
            vp_pager.setCurrentItem(0);
        }

        if ("return".equals(position_value)){
            vp_pager.setCurrentItem(1);

        }


        rv_choose_branch = (RecyclerView)findViewById(R.id.rv_choose_branch);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Reads the activity's tabFragments list directly. The constructor's fragments argument is
         * not what the pages come from.
         */
        private List<Fragment> fragmentsList = tabFragments;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);

        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
        /**
         * 此方法用来显示tab上的名字
         */
        @Override
        public CharSequence getPageTitle(int position) {

            // Uses the same index as getItem, so titles must stay in step with tabFragments.
            return  titles.get(position);
        }
    }


}
