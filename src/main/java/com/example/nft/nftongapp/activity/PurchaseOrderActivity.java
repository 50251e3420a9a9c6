/*
 * Shows four purchase-order lists in fixed, evenly filled tabs: publishing, quoted, quote failed
 * and closed deals. initView builds the fragment list and the title list in the same order, and
 * ContentPagerAdapter reads both by position, so the nth title labels the nth fragment.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.PurchaseOrderDealFragment;
import com.example.nft.nftongapp.fragment.PurchaseOrderFragment;
import com.example.nft.nftongapp.fragment.PurchaseOrderQuotedpriceFragment;
import com.example.nft.nftongapp.fragment.PurchaseOrderReleaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购开单
 */
public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout table_layout;
    private ViewPager vp_pager;
    private ImageView iv_back;

    private List<Fragment> tabFragments;  //tab 要显示的内容页
    private List<String> titles;          //tab 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_order);

        initView();
        
    }

    private void initView() {
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // FILL combined with FIXED gives each of the four tabs an equal share of the width, with
        // no scrolling.
        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        tabFragments = new ArrayList<>();
        // The order here must match titles below: index 0 is PurchaseOrderFragment with "发布中", and
        // so on up to index 3 with "已成交".
        tabFragments.add(new PurchaseOrderFragment());
        tabFragments.add(new PurchaseOrderReleaseFragment());
        tabFragments.add(new PurchaseOrderQuotedpriceFragment());
        tabFragments.add(new PurchaseOrderDealFragment());


        titles = new ArrayList<>();
        titles.add("发布中");
        titles.add("已报价");
        titles.add("报价失败");
        titles.add("已成交");


        table_layout.setupWithViewPager(vp_pager);//将TabLayout和ViewPager关联起来
        // The adapter pulls fragments and titles from this activity's fields, so both lists must
        // be filled before it is set.
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager(), tabFragments);
        vp_pager.setAdapter(adapter);

    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentsList;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            // The stored list is the activity's tabFragments field, which getItem and getCount
            // then read directly.
            this.fragmentsList = tabFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the outer titles list by the same index that getItem uses.
            return titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
