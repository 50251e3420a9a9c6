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
import com.example.nft.nftongapp.fragment.OrderList2Fragment;
import com.example.nft.nftongapp.fragment.OrderList3Fragment;
import com.example.nft.nftongapp.fragment.OrderList4Fragment;
import com.example.nft.nftongapp.fragment.OrderList5Fragment;
import com.example.nft.nftongapp.fragment.OrderListFragment;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The order lists by status in tabs: all, to pay, to ship, to receive, completed. The "position"
 * extra ("1", "2", "4") picks the tab and is saved as "Order_positotn", which the list fragments
 * read when their views are created.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout table_layout;
    private ViewPager vp_pager;
    private ImageView iv_back;
    private List<Fragment> tabFragments;
    private List<String> titles;
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initIntent();
        initView();
    }

    private void initIntent() {
        position = getIntent().getStringExtra("position");
        SpUtils.put("Order_positotn", position);
    }

    private void initView() {
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tabFragments = new ArrayList<>();
        tabFragments.add(new OrderListFragment());
        tabFragments.add(new OrderList2Fragment());
        tabFragments.add(new OrderList3Fragment());
        tabFragments.add(new OrderList4Fragment());
        tabFragments.add(new OrderList5Fragment());

        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");

        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        table_layout.setupWithViewPager(vp_pager);
        vp_pager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        vp_pager.setCurrentItem(Integer.parseInt(position));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
