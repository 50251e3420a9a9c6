/*
 * Presents two login methods, password and verification code, as tabs over a ViewPager. onCreate
 * builds the fragment and title lists in matching order, links the TabLayout and sets the adapter,
 * which reads both lists from the activity's fields. getfragment builds a TabListFragment for a
 * position through getiniturl.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.TabListFragment;
import com.example.nft.nftongapp.fragment.TabListMsgFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity{

    private Fragment[] fragments;
    private TabLayout tabLayout;
    private ViewPager mContentVp;//TabLayout对应的ViewPager
    private List<String> tabIndicators;//TabLayout的tab名字列表
    private List<Fragment> tabFragments;//TabLayout对应的Fragment列表
    private ContentPagerAdapter contentPagerAdapter;//ViewPager适配器
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_login);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        mContentVp = (ViewPager) findViewById(R.id.vp_content);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabFragments = new ArrayList<>();
        tabFragments.add(new TabListFragment());
        tabFragments.add(new TabListMsgFragment());
        titles = new ArrayList<>();
        titles.add("密码登录");
        titles.add("验证码登录");
        tabLayout.setupWithViewPager(mContentVp);
        // The second argument is not read; the adapter takes tabFragments directly, which is
        // already filled at this point.
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager(), tabFragments);
        mContentVp.setAdapter(adapter);
    }


    class ContentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Bound to tabFragments when the adapter is constructed, so that list must exist first.
         */
        private List<Fragment> fragmentsList = tabFragments;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 is password login and 1 is code login, in step with tabFragments.
            return titles.get(position);
        }
    }

    public Fragment getfragment(int position) {
        // position must be 0 or 1, since any other value throws ArrayIndexOutOfBoundsException; it
        // reaches getiniturl as text, e.g. 1 becomes "1".
        fragments = new Fragment[2];
        Fragment fragment = fragments[position];
        if (fragment == null) {
            fragment = TabListFragment.getiniturl(position+"");
            fragments[position] = fragment;
        }
        return fragment;
    }
}
