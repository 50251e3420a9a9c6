/*
 * Pages through a fixed list of fragments, one page per entry in list order; FragmentPagerAdapter
 * calls getItem only for a page whose fragment the manager doesn't already hold.
 */
package com.example.nft.nftongapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class mCouFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public mCouFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
