/*
 * Builds a tabbed screen: the layout's TabLayout is bound to a ViewPager whose pages are three
 * store-list fragments, each with a fixed tab title. onCreateView inflates the view and calls
 * initView, which creates the page fragments and their titles and then installs
 * ContentPagerAdapter. The adapter serves pages and tab labels by position from these two outer
 * lists, so the lists are read together and must stay aligned.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;

import java.util.ArrayList;
import java.util.List;

public class PickOfTheWeekFragment extends Fragment
{
    private View contentView;

    private TabLayout table_layout;
    private ViewPager vp_pager, vp_Coupon;
    private List<Fragment> tabFragments;
    private List<String> titles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_pick_of_the_week, null);

        initView();
        return contentView;
    }

    private void initView() {
        table_layout = contentView.findViewById(R.id.table_layout);
        vp_pager = contentView.findViewById(R.id.vp_pager);

        table_layout.setupWithViewPager(vp_pager);
        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);


        // List order fixes tab order: position 0 is PickofStorePageFragment under 综合, 1 is
        // PickofStorePage2Fragment under 新品 and 2 is PickofStorePage3Fragment under 价格.
        tabFragments = new ArrayList<>();
        PickofStorePageFragment pickofStorePageFragment = new PickofStorePageFragment();
        PickofStorePage2Fragment pickofStorePage2Fragment = new PickofStorePage2Fragment();
        PickofStorePage3Fragment pickofStorePage3Fragment = new PickofStorePage3Fragment();
        tabFragments.add(pickofStorePageFragment);
        tabFragments.add(pickofStorePage2Fragment);
        tabFragments.add(pickofStorePage3Fragment);

        titles = new ArrayList<>();
        titles.add("综合");
        titles.add("新品");
        titles.add("价格");


        table_layout.setupWithViewPager(vp_pager);
        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the activity.
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getChildFragmentManager(),  tabFragments);
        vp_pager.setAdapter(contentAdapter);
    }

    //内容页适配器
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentsList;

        public ContentPagerAdapter(FragmentManager fm,  List<Fragment> fragmentsList) {
            super(fm);
            // The field takes the outer tabFragments, so the pages are the fragments built in
            // initView. getPageTitle reads the outer titles by the same index, and getCount counts
            // only the fragments, so each of positions 0 to 2 needs a title or titles.get throws
            // IndexOutOfBoundsException.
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



        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }




}
