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
import com.example.nft.nftongapp.fragment.OrderEvaluation2Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluation3Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyers' order comments in tabs: all (status 0), not replied (1), replied (2).
 */
public class OrderEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout table_layout;
    private ViewPager vp_pager;
    private ImageView iv_back;
    private List<Fragment> tabFragments;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation);
        initView();
    }

    private void initView() {
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tabFragments = new ArrayList<>();
        tabFragments.add(new OrderEvaluationFragment());
        tabFragments.add(new OrderEvaluation2Fragment());
        tabFragments.add(new OrderEvaluation3Fragment());

        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("未回复");
        titles.add("已回复");

        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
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
