/*
 * Builds the shop's home tab. It loads the shop's coupons and promotion from the server and shows
 * the coupons in a horizontal list. Three sort buttons switch between three child page fragments.
 * The buttons share one listener class, which recolors the labels, flips the price-sort direction
 * through a local broadcast, and swaps the visible child by hiding the old one and adding the new
 * one on first use.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.ShopHomeAdapter;
import com.example.nft.nftongapp.entity.ShopIndexBean;
import com.example.nft.nftongapp.fragment.StorePage2Fragment;
import com.example.nft.nftongapp.fragment.StorePage3Fragment;
import com.example.nft.nftongapp.fragment.StorePageFragment;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tab店铺页面第一个首页
 */
public class ShopHomeFragment extends Fragment implements View.OnClickListener{
    private View contentView;
    private RecyclerView rv_choose_branch;
    private ShopHomeAdapter mAdapter;
    private List<String> datas;
    LinearLayout ll_quan;
    private StorePageFragment storePageFragment;
    private StorePage2Fragment storePage2Fragment;
    private StorePage3Fragment storePage3Fragment;
    /**
     * Indexed in step with rls and with selectIndex and currentIndex: 0, 1 and 2 belong to the
     * rl1, rl2 and rl3 buttons.
     */
    private Fragment[] fragments;
    private RelativeLayout[] rls;
    RelativeLayout rl1,rl2,rl3;
    /**
     * Index of the child fragment now shown; it starts at 0, matching the page added in initView.
     */
    private int currentIndex;
    private int selectIndex;
    private String companyId;
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription subscription;
    TextView tv_zonghe,tv_new,tv_jiage;
    /**
     * Price-sort direction, toggled by each tap on the price button. It starts false, so the first
     * tap sends the "jiangxu" extra.
     */
    public boolean shaixuan;
    ImageView iv_jiage;
    private TextView tv_condition;
    /**
     * Empty list given to the adapter in initView; coupons from the server arrive later through
     * mAdapter.addData.
     */
    private List<ShopIndexBean.DataBean.CouponsBean> couponsBeans=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the fragment
        // container.
        contentView=inflater.inflate(R.layout.fragment_shop_home,null);
        // Runs before initView, yet onNext only uses views that initView assigns. Results are
        // posted to the main thread, so they run only after this method returns.
        getData();
        initView();
        return contentView;
    }
    private void initView() {
        tv_zonghe = (TextView) contentView.findViewById(R.id.tv_zonghe);
        tv_new = (TextView) contentView.findViewById(R.id.tv_new);
        tv_jiage = (TextView) contentView.findViewById(R.id.tv_jiage);
        iv_jiage = (ImageView) contentView.findViewById(R.id.iv_jiage);
        rv_choose_branch = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //设置水平布局
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //关联布局
        rv_choose_branch.setLayoutManager(manager);
        mAdapter = new ShopHomeAdapter(couponsBeans,getActivity());
        rv_choose_branch.setAdapter(mAdapter);
        ll_quan = (LinearLayout) contentView.findViewById(R.id.ll_quan);
        //三个界面显示切换
        rls=new RelativeLayout[3];
        rls[0]=(RelativeLayout)contentView.findViewById(R.id.rl1);
        rls[1]=(RelativeLayout)contentView.findViewById(R.id.rl2);
        rls[2]=(RelativeLayout)contentView.findViewById(R.id.rl3);
        for(int j=0;j<3;j++){
            rls[j].setOnClickListener(new MyBtnClickListener());
        }
        storePageFragment=new StorePageFragment();
        storePage2Fragment=new StorePage2Fragment();
        storePage3Fragment=new StorePage3Fragment();

        fragments=new Fragment[]{storePageFragment,storePage2Fragment,storePage3Fragment};
        // Only page 0 is added up front; the other two are added the first time their button is
        // tapped.
        FragmentTransaction ft=getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl, storePageFragment);
        ft.show(storePageFragment);
        ft.commit();
        rls[0].setOnClickListener(new MyBtnClickListener());
        tv_condition = (TextView) contentView.findViewById(R.id.tv_condition);
    }

    private void getData() {
        // The stored company id must be present and numeric; a missing value stays null, and
        // parseInt throws on it.
        companyId = SpUtils.getString(getContext(), "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        subscription = RetrofitProvider.get().create(Api.class).getShopIndex(Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopIndexBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(),String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ShopIndexBean loginBean) {
                        Log.e("login",loginBean.getResult().toString()+"+++"+loginBean.getData().toString());
                        String code = loginBean.getResult().getCode();
                        // On a non-200 code nothing is shown or hidden, and onCompleted closes the
                        // dialog.
                        if (code.equals("200")){
                            LoadingUtil.closeDialog();
                            mAdapter.addData(loginBean.getData().getCoupons());
                            if(loginBean.getData().getNum()!=null){
                                // The num value is saved under "guanzhu_num" only when it is
                                // non-null, so a missing value leaves any earlier stored one in
                                // place.
                                SpUtils.put("guanzhu_num",loginBean.getData().getNum());
                            }
                            Log.e("Home_frag",String.valueOf(loginBean.getData().getNum()));
                            // The promotion line is set only when there is at least one coupon and
                            // both amounts are non-null. For example, fullPrice 100 and discount
                            // 10 give "部分商品满100减10".
                            if(loginBean.getData().getCoupons().size()!=0 && loginBean.getData().getPromotion().getDiscount()!=null && loginBean.getData().getPromotion().getFullPrice()!=null){
                                tv_condition.setText("部分商品满"+loginBean.getData().getPromotion().getFullPrice()+"减"+loginBean.getData().getPromotion().getDiscount());
                            }
                            // With no coupons, the whole ll_quan row is hidden, not just the list.
                            if(loginBean.getData().getCoupons().size()==0){
                                ll_quan.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingUtil.cancel(subscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * 用来加载fragment和标题
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentsList;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private List<String> titles;
    private List<Fragment> tabFragments;
    private List<Fragment> fragmentList;
    //综合，新品，价格排序点击事件
    private class MyBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl1:
                    // Each case sets the target index and colors the tapped label #178FE6, with
                    // the other two labels #333333.
                    selectIndex=0;
                        tv_zonghe.setTextColor(Color.parseColor("#178FE6"));
                        tv_new.setTextColor(Color.parseColor("#333333"));
                        tv_jiage.setTextColor(Color.parseColor("#333333"));
                    break;
                case R.id.rl2:
                    selectIndex=1;
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_new.setTextColor(Color.parseColor("#178FE6"));
                        tv_jiage.setTextColor(Color.parseColor("#333333"));
                    break;
                case R.id.rl3:{
                    selectIndex=2;
                        tv_jiage.setTextColor(Color.parseColor("#178FE6"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_new.setTextColor(Color.parseColor("#333333"));
                    // Each tap flips the direction, even when the price page is already shown.
                    // Going from false to true sends the extra "jiangxu"; going from true to false
                    // sends "shengxu". Both use the "shaixuan" action.
                    if(!shaixuan){
                        iv_jiage.setBackgroundResource(R.drawable.shaixuan2);
                        shaixuan=true;
                        Intent intent1=new Intent("shaixuan");//广播
                        intent1.putExtra("jiangxu","jiangxu");
                        // A local broadcast stays inside this app and reaches only receivers
                        // registered for the "shaixuan" action.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                    }else if(shaixuan){
                        iv_jiage.setBackgroundResource(R.drawable.shaixuan3);
                        shaixuan=false;
                        Intent intent1=new Intent("shaixuan");//广播
                        intent1.putExtra("shengxu","shengxu");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                    }
                    break;}
            }

            // Tapping the button of the page already shown skips the transaction, so nothing is
            // hidden, re-added or re-shown.
            if(selectIndex!=currentIndex){
                FragmentTransaction ft=getChildFragmentManager().beginTransaction();
                ft.hide(fragments[currentIndex]);
                // Adding only when not yet added keeps one instance per page, because adding an
                // already-added fragment throws.
                if(!fragments[selectIndex].isAdded()){
                    ft.add(R.id.fl, fragments[selectIndex]);
                }
                ft.show(fragments[selectIndex]);
                ft.commit();
                rls[selectIndex].setOnClickListener(new MyBtnClickListener());
                // Updated only after the transaction, so the hide above acted on the page that was
                // visible.
                currentIndex=selectIndex;
            }
        }
    }
}
