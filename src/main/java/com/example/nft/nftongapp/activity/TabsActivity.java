/*
 * Binds a tab strip, a view pager and a back arrow from the subclass's layout, then fills the
 * pager with caller-supplied fragments, each tab labelled by the title at the same index. A
 * subclass sets its content view first and then calls initTabs once. The inner adapter reads the
 * two stored lists on every query, so they must stay index-aligned. Tapping the back arrow
 * finishes the activity.
 */
package com.example.nft.nftongapp.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;

import java.util.List;

/**
 * A screen of list tabs (table_layout over vp_pager) under a back arrow (iv_back).
 */
public abstract class TabsActivity extends BaseActivity implements View.OnClickListener {

    protected TabLayout table_layout;
    protected ViewPager vp_pager;
    protected ImageView iv_back;
    /**
     * Read by ContentPagerAdapter for both page count and pages, so its size decides how many tabs
     * appear.
     */
    protected List<Fragment> tabFragments;
    /**
     * Must hold a title for every index of tabFragments, because getPageTitle indexes it directly.
     */
    protected List<String> titles;

    /** After setContentView: binds the views and shows the fragments under their titles. */
    protected void initTabs(List<Fragment> tabFragments, List<String> titles) {
        this.tabFragments = tabFragments;
        this.titles = titles;
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        // Links tab selection and pager scrolling in both directions, and the tab labels come from
        // the adapter's getPageTitle.
        table_layout.setupWithViewPager(vp_pager);
        vp_pager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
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
