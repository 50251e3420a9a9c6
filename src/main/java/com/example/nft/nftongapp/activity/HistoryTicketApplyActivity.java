/*
 * Hosts three fixed tabs of invoice-application history fragments in a ViewPager, with titles
 * matched to fragments by index. initView builds both lists, links the TabLayout to the pager and
 * then sets the adapter, whose getPageTitle supplies the tab labels. The back button closes the
 * screen.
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
import com.example.nft.nftongapp.fragment.HistoryTicket2Fragment;
import com.example.nft.nftongapp.fragment.HistoryTicket3Fragment;
import com.example.nft.nftongapp.fragment.HistoryTicketFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能：历史开票申请
 * */

public class HistoryTicketApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragments in tab order; index i pairs with titles at i, so both lists must keep the same
     * length.
     */
    private List<Fragment> tabFragments;
    private TabLayout table_layout;
    private ViewPager vp_pager;
    private String companyId;
    private List<String> titles;
    private ImageView iv_back;
    private String position;
    private Integer position_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ticket_apply);
        initIntent();
        initView();
    }

    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        table_layout = findViewById(R.id.table_layout);
        vp_pager = findViewById(R.id.vp_pager);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fixed mode with fill gravity gives each of the three tabs an equal share of the width.
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        tabFragments = new ArrayList<>();
        tabFragments.add(new HistoryTicketFragment());
        tabFragments.add(new HistoryTicket2Fragment());
        tabFragments.add(new HistoryTicket3Fragment());
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("开票中");
        titles.add("已开票");
        // Tabs are built from the pager's adapter, so they appear once setAdapter below runs.
        table_layout.setupWithViewPager(vp_pager);
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager(), tabFragments);
        vp_pager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The list comes from the outer tabFragments field when the adapter is constructed, not
         * from the constructor argument, so tabFragments must be filled before the adapter is
         * created.
         */
        private List<Fragment> fragmentsList = tabFragments;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances from the list; FragmentPagerAdapter asks for a position
            // only when it has no fragment for it yet.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels come from titles by the same index, e.g. position 2 gives the third title.
            return titles.get(position);
        }
    }
}
