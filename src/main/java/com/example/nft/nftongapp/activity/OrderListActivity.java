package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.OrderList2Fragment;
import com.example.nft.nftongapp.fragment.OrderList3Fragment;
import com.example.nft.nftongapp.fragment.OrderList4Fragment;
import com.example.nft.nftongapp.fragment.OrderList5Fragment;
import com.example.nft.nftongapp.fragment.OrderListFragment;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.Arrays;

/**
 * The order lists by status in tabs: all, to pay, to ship, to receive, completed. The "position"
 * extra ("1", "2", "4") picks the tab and is saved as "Order_positotn", which the list fragments
 * read when their views are created.
 */
public class OrderListActivity extends TabsActivity {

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
        initTabs(Arrays.<Fragment>asList(new OrderListFragment(), new OrderList2Fragment(), new OrderList3Fragment(),
                        new OrderList4Fragment(), new OrderList5Fragment()),
                Arrays.asList("全部", "待付款", "待发货", "待收货", "已完成"));
        vp_pager.setCurrentItem(Integer.parseInt(position));
    }
}
