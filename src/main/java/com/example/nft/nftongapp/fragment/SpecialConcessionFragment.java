/*
 * Shows a tab strip bound to a ViewPager with three pages titled from mTitle. The pages are nested
 * fragments managed by this fragment's child fragment manager. Each page is a fresh
 * SpecialHorListFragment created with no arguments, so every tab runs the same requests.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;

public class SpecialConcessionFragment extends Fragment {
    private View  contentView;
    private  ViewPager vp_Coupon;
    private TabLayout table_layout;
    private  ViewPager vp_pager;
    /**
     * The tab titles; the page count is taken from this array's length.
     */
    private  String mTitle[] = new String[]{"综合", "新品", "价格"};
    private  String mData[] = new String[3];

    public SpecialConcessionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView= inflater.inflate(R.layout.fragment_special_concession, null);
        initView();
        return contentView;
    }

    private void initView() {
        table_layout = contentView.findViewById(R.id.table_layout);
        vp_pager = contentView.findViewById(R.id.vp_pager);
        // Binds the tabs to the pager so that tab text comes from getPageTitle and selecting a tab
        // changes the page.
        table_layout.setupWithViewPager(vp_pager);
        vp_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside mTitle even though positions run only from 0
                // to getCount() - 1.
                return mTitle[position % mTitle.length];
            }
            @Override
            public Fragment getItem(int position) {
                return new SpecialHorListFragment();
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }
        });
    }


}
