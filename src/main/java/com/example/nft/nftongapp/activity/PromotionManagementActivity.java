/*
 * Hosts two promotion lists in tabs, full reduction first and coupons second, and records the
 * selected tab in preferences under "Promotion_position" as "1" or "2". The value is set to "1"
 * each time the screen opens and is rewritten whenever a tab is selected. The push text opens
 * PushServiceActivity.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.mCouFragmentPagerAdapter;
import com.example.nft.nftongapp.fragment.PromotionManageQuanFragment;
import com.example.nft.nftongapp.fragment.PromotionManagementFragment;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销管理
 */

public class PromotionManagementActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout table_layout;
    private ViewPager vp_pager;
    private List<Fragment> fragmentList;
    private ImageView iv_back;
    private TextView tv_push;
    /**
     * Tab titles; their order must match fragmentList, where the full-reduction fragment comes
     * first.
     */
    private String[] mTitle = new String[]{"满减","优惠券"};
    private String[] mData = new String[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_management);

        initView();

    }

    private void initView() {
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        tv_push = (TextView) findViewById(R.id.tv_push);
        tv_push.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Set to "1" on each open, matching the first tab that is shown by default.
        SpUtils.put("Promotion_position","1");


        fragmentList = new ArrayList<>();


        PromotionManageQuanFragment fragment1 = new PromotionManageQuanFragment();

        PromotionManagementFragment fragment2 = new PromotionManagementFragment();




        // Added in reverse of creation order: position 0 is PromotionManagementFragment and
        // position 1 is PromotionManageQuanFragment.
        fragmentList.add(fragment2);
        fragmentList.add(fragment1);



        FragmentManager fm = getSupportFragmentManager();
        mCouFragmentPagerAdapter adapter = new mCouFragmentPagerAdapter(fm, fragmentList);

        //关联
        vp_pager.setOffscreenPageLimit(0);
        vp_pager.setAdapter(adapter);
        table_layout.setupWithViewPager(vp_pager);

        // This adapter replaces the one set just above; it supplies the tab titles and sizes the
        // pager by mTitle, so fragmentList needs at least as many entries as mTitle.
        vp_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position % mTitle.length];
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }
        });


        // Tab 0 stores "1" and any other tab stores "2"; the listener also moves the pager to the
        // chosen page.
        table_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_pager.setCurrentItem(tab.getPosition());
                if (tab.getPosition()==0){
                    Log.i("position", "选中了满减");
                    SpUtils.put("Promotion_position","1");
                } else {
                    Log.i("position", "选中了优惠券");
                    SpUtils.put("Promotion_position","2");

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_push:
                startActivity(new Intent(PromotionManagementActivity.this, PushServiceActivity.class));
                break;
            default:
                break;
        }
    }


}
