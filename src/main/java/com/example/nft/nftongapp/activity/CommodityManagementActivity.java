/*
 * Hosts four item-list fragments in a ViewPager with fixed tabs, and stores the visible tab's
 * index as a string under "comMan_position" through SpUtils. A local broadcast with action
 * "AddCommodity" and extra refresh="refresh" sends the pager back to the first tab. The receiver
 * is registered in onCreate after the views exist and unregistered in onDestroy. The add button
 * opens AddCommodityActivity, and the three popup entries only close the popup.
 */
package com.example.nft.nftongapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.CommodityManage2Fragment;
import com.example.nft.nftongapp.fragment.CommodityManage3Fragment;
import com.example.nft.nftongapp.fragment.CommodityManageAllFragment;
import com.example.nft.nftongapp.fragment.CommodityManageFragment;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityManagementActivity extends BaseActivity implements View.OnClickListener{

    LocalBroadcastManager broadcastManager;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_add;

    private ViewPager vp_pager;
    private TabLayout table_layout;
    private List<String> titles;
    private List<Fragment> tabFragments;
    private View contentView;
    private PopupWindow mPopWindow;
    private TextView tv_more;
    private TextView tv_card;
    private TextView tv_yemx;
    private TextView tv_xiugai;
    private TextView tv_xiajia;
    private TextView tv_shanchu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        initView();
        registerReceiver();

    }

    private void registerReceiver() {

        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddCommodity");
        broadcastManager.registerReceiver(mAdDownLoadReceiver,intentFilter);
    }

    /**
     * Only intents whose refresh extra equals "refresh" take effect; calling equals on the literal
     * skips intents without the extra. The page change is posted to a Handler on the receiving
     * thread's looper, so it runs after onReceive returns. When another tab was showing, the
     * switch also resets comMan_position to "0" through onPageSelected.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh".equals(intent.getStringExtra("refresh"))){ //收到刷新广播时切回第一页
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        vp_pager.setCurrentItem(0);
                    }
                });

            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册广播接收器
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    private void initView() {
        tv_add =  findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        table_layout = (TabLayout) findViewById(R.id.table_layout);
        // 设置tablayout的样式
        table_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        table_layout.setTabMode(TabLayout.MODE_FIXED);
        //创建一个存放我的fragemnt的list集合
        tabFragments = new ArrayList<>();
        // The order of the fragments must match the order of titles below, since
        // ContentPagerAdapter reads both lists by the same index.
        tabFragments.add(new CommodityManageAllFragment());
        tabFragments.add(new CommodityManageFragment());
        tabFragments.add(new CommodityManage2Fragment());
        tabFragments.add(new CommodityManage3Fragment());
        //创建一个存放我的fragemnt的title集合
        titles = new ArrayList<>();
        titles.add("所有");
        titles.add("待审核");
        titles.add("出售中");
        titles.add("已下架");
        table_layout.setupWithViewPager(vp_pager);

        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager(), tabFragments);
        vp_pager.setAdapter(adapter);
        // "comMan_position" is the visible tab.
        SpUtils.put("comMan_position","0");
        // Only later page changes reach this listener, which is why the starting "0" is written
        // above.
        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SpUtils.put("comMan_position",Integer.toString(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(CommodityManagementActivity.this,AddCommodityActivity.class);
                startActivity(intent);
                break;
            // These three entries live in the popup built by clearMsgPopupWindow. Each one only
            // dismisses it, so mPopWindow must already have been created.
            case R.id.tv_xiugai:
                mPopWindow.dismiss();
                break;
            case R.id.tv_xiajia:
                mPopWindow.dismiss();
                break;
            case R.id.tv_shanchu:
                mPopWindow.dismiss();
                break;
        }

    }


    /**
     * Inflates the popup, connects its three entries to onClick and shows it just below tv_more,
     * lined up with its left edge. getLocationOnScreen gives the top-left corner, so the popup's
     * top is that y plus the view's height plus 2 px. Example: a tv_more at y 300 with height 40
     * puts the popup at 342. The popup takes focus and closes on an outside touch.
     */
    private void clearMsgPopupWindow() { //弹出修改 下架 删除

        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_more_state, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // 设置触摸外面时消失
        mPopWindow.setOutsideTouchable(true);
        tv_xiugai = (TextView)contentView.findViewById(R.id.tv_xiugai);
        tv_xiajia = (TextView) contentView.findViewById(R.id.tv_xiajia);
        tv_shanchu = (TextView)contentView.findViewById(R.id.tv_shanchu);
        tv_xiugai.setOnClickListener(this);
        tv_xiajia.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
        LayoutInflater.from(this).inflate(R.layout.activity_fund_management, null);
        int vertHei = tv_more.getHeight();//获取控件1的高度
        int[] location = new int[2] ;//注意这个数组里放的其实是View的左上角的位置
        tv_more.getLocationOnScreen(location);// 获取控件1在屏幕上的位置坐标
        Log.e("Location","location[0]="+location[0]+ "location[1]="+location[1] );
        mPopWindow.showAtLocation(tv_more, Gravity.NO_GRAVITY,  location[0] , location[1] +2+vertHei);

    }

    /**
     * Takes its fragments from the activity's tabFragments field when it is created. The
     * constructor's list argument is not stored, so tabFragments must be filled before the adapter
     * is made, as initView does. Page titles come from titles at the same index.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentsList = tabFragments ;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList ){
            super(fm) ;
        }

        //根据position返回该页对应的fragment对象
        @Override
        public Fragment getItem(int i) {
            return fragmentsList.get(i);
        }

        //返回总页数
        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 根据position返回对应的title
            return titles.get(position);
        }
    }

}
