/*
 * Shows a store's item list beneath a category strip, like StorePage2Fragment, but can also
 * request it in a chosen order. sort starts at 0, is set to 1 at creation when the parent
 * ShopHomeFragment's shaixuan flag is set, and is set to 1 or 2 by a local "shaixuan" broadcast
 * carrying a jiangxu or shengxu extra. getData sends the plain request while sort is 0 and
 * otherwise hands off to getshengjiangData, so refresh, load-more and category taps keep the
 * chosen order. The latest subscription of each request kind is kept and handed to
 * LoadingUtil.cancel in onDestroyView, and the receiver registered in onCreateView is removed in
 * onDetach.
 */
package com.example.nft.nftongapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.ShopHomeFragment;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.adapter.StorePageAdapter;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ShopItemListBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StorePage3Fragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private RecyclerView rv_title;
    private CommodityListTitleAdapter titleAdapter;
    private List<String> datas;
    private StorePageAdapter mAdapter;

    private String pageNo = "1"; //页数
    /**
     * Parsed with Integer.parseInt for every request, both plain and sorted, so it must stay a
     * decimal integer string; it asks for 10 items per page.
     */
    private String pageSize = "10";//每页显示条数
    int pageMaxIndex = 0;
    /**
     * 刷新加载布局组件
     **/
    private RefreshLayout refreshLayout;
    /**
     * One-based page shared by both request paths: reset to 1 by refresh, category taps and sort
     * broadcasts, raised by load-more, and lowered again on an error or a non-200 result.
     */
    private int page = 1;
    /**
     * Parsed to int in both request methods; "0" matches the id of the synthetic 全部 title.
     */
    private String categoryId;
    private String companyId;
    /**
     * Backs the item adapter; a page-1 response replaces this reference, and later pages append to
     * it.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Category titles with 全部 at index 0, so adapter positions index straight into it.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription categorySubscription;
    private Subscription dataSubscription;
    private Subscription sortedSubscription;
    /**
     * 0 until an order is chosen, then 1 descending or 2 ascending: set by a "shaixuan" broadcast,
     * or at creation from the price tab's first tap.
     */
    int sort;
    /**
     * Set in registerReceiver and used again in onDetach to remove the same receiver.
     */
    LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root; initView then looks up its views, so the order of these two
        // calls matters.
        contentView = inflater.inflate(R.layout.fragment_store_3page, null);
        initView();
        // Registered after initView, which is why initView reads the parent's shaixuan flag itself
        // instead of waiting for a broadcast.
        registerReceiver();
        return contentView;
    }

    private void registerReceiver() {
        // Local broadcasts stay inside this app's process and are delivered on the main thread.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shaixuan");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registerReceiver call made in onCreateView.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);

    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        rv_title = contentView.findViewById(R.id.rv_title);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));


        // Keeps the list still while the refresh header is shown.
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes whichever request path runs replace the list instead
                // of appending.
                page = 1;
                getData();

                // The header closes 2000 ms later, whether or not the response has come back.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; both error handlers and the non-200 branches lower it
                // again, so the same page is retried.
                page++;

                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        getcategorylist();
        // Must be set before getData, and getcategorylist does not read it.
        categoryId = "0";
        // The price tab's first tap creates this page and sends its broadcast before the receiver
        // is registered, so that first direction is taken from the tab here.
        if (((ShopHomeFragment) getParentFragment()).shaixuan) sort = 1;
        // If sort was just set to 1, this call is routed straight to getshengjiangData.
        getData();
    }

    private void getcategorylist() {

        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Read with a null default; Integer.parseInt throws on a missing id before the request is
        // built.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        Api api = RetrofitProvider.get().create(Api.class);

        rx.Observable<ItemCategorylistBean> storehomeBeanObservable = api.getItemCategorylist(Integer.parseInt(companyId));

        // Kept so onDestroyView can drop the request; the last observeOn puts every callback on
        // the main thread.
        categorySubscription = storehomeBeanObservable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {

                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skips the toast if the fragment has already been detached when the error
                        // arrives.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean itemCategorylistBean) {
                        Log.e("login", itemCategorylistBean.getResult().toString() + "+++" + itemCategorylistBean.getData().toString());

                        // Only code "200" fills the strip; otherwise onCompleted closes the
                        // dialog.
                        if (itemCategorylistBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // DataBean is an inner class, so an enclosing ItemCategorylistBean is
                            // needed to create it.
                            ItemCategorylistBean.DataBean dataBean = new ItemCategorylistBean().new DataBean();
                            dataBean.setId("0");
                            dataBean.setName("全部");
                            listTitle.add(dataBean);
                            listTitle.addAll(itemCategorylistBean.getData());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(linearLayoutManager);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);

                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The order chosen in sort is kept, so this reload goes
                                    // through getData's sorted branch whenever sort is non-zero.
                                    categoryId = listTitle.get(position).getId();
                                    page = 1;
                                    getData();
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                        }


                    }
                });
    }

    private void getData() {
        // Once an order is chosen on the price tab, every reload (refresh, load-more, category)
        // keeps it.
        if (sort != 0) {
            getshengjiangData();
            return;
        }

        // A missing or non-numeric stored company id makes Integer.parseInt throw before the
        // request is built.
        String campanyId = (String) SpUtils.get("Overall_companyId", "");
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        Api api = RetrofitProvider.get().create(Api.class);

        // Same arguments as the unsorted request in StorePage2Fragment, except that the last one
        // is 2 here.
        rx.Observable<ShopItemListBean> storehomeBeanObservable = api.getShopItemList(Integer.parseInt(categoryId), Integer.parseInt(campanyId), page, Integer.parseInt(pageSize), 2);

        dataSubscription = storehomeBeanObservable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopItemListBean>() {
                    @Override
                    public void onCompleted() {

                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Rolls back the load-more increment, e.g. page 3 fails → page 2; page 1
                        // is never lowered.
                        if (page > 1) page--;
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean shopItemListBean) {
                        Log.e("login", shopItemListBean.getData().toString() + "+++getmanage");
                        if (shopItemListBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();

                            if (page == 1) {
                                // Example: page 1 shows 10 items, and page 2 appends 10 more for a
                                // total of 20.
                                listBeans = shopItemListBean.getData().getList();
                            } else {
                                listBeans.addAll(shopItemListBean.getData().getList());
                            }

                            // Built for page 1 or a new view; later pages only notify it, which
                            // keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                // A new layout manager and adapter start the list at the top,
                                // which is why this happens only for page 1 or when no adapter is
                                // set.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new StorePageAdapter(listBeans, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // For appended pages, the existing adapter already holds listBeans, so
                            // notifying it is enough to show the new items.
                            mAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            // A rejected load-more is undone as on error, e.g. page 2 → load-more
                            // 3 → non-200 → back to 2.
                            page--;
                        }

                    }
                });
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The two extras are checked independently; if a broadcast carries both, both posts
            // run in order, ending with sort 2 and two requests.
            String jiangxu = intent.getStringExtra("jiangxu");
            if ("jiangxu".equals(jiangxu)) {
                // Created on the receiving thread's looper, so the work runs in a later message,
                // after onReceive returns.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        sort = 1;//排序 1降序 2升序
                        // A new order always starts from page 1, so the page-1 branch replaces the
                        // list instead of appending to it.
                        page = 1;
                        getshengjiangData();


                    }
                });
            }
            String shengxu = intent.getStringExtra("shengxu");
            if ("shengxu".equals(shengxu)) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // From now on getData also routes to the sorted request, so later reloads
                        // keep this order.
                        sort = 2;//排序 1降序 2升序
                        page = 1;
                        getshengjiangData();

                    }
                });
            }
        }
    };


    /**
     * Handles the response like getData but sends sort as well. It uses the current category and
     * page: page 1 replaces the items shown, later pages append.
     */
    private void getshengjiangData() {

        // The same parse rule as in getData applies: a missing or non-numeric stored id throws
        // before the request.
        String campanyId = (String) SpUtils.get("Overall_companyId", "");
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        Api api = RetrofitProvider.get().create(Api.class);

        // sort is 1 or 2 here: getData calls this only when sort is non-zero, and the receiver and
        // initView set only 1 or 2.
        rx.Observable<ShopItemListBean> storehomeBeanObservable = api.getShopItemList3(Integer.parseInt(categoryId), Integer.parseInt(campanyId), page, Integer.parseInt(pageSize), sort, 2);

        sortedSubscription = storehomeBeanObservable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopItemListBean>() {
                    @Override
                    public void onCompleted() {

                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Lowers the page after a failed load-more so that the next one asks for
                        // the same page again.
                        if (page > 1) page--;
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean shopItemListBean) {
                        Log.e("login", shopItemListBean.getData().toString() + "+++getmanage");
                        if (shopItemListBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();

                            if (page == 1) {
                                // A page-1 response replaces the reference, and later pages append
                                // to the list the adapter already holds.
                                listBeans = shopItemListBean.getData().getList();
                            } else {
                                listBeans.addAll(shopItemListBean.getData().getList());
                            }

                            // Built for page 1 or a new view; later pages only notify it, which
                            // keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                // Rebuilding for page 1 returns the list to the top; later pages
                                // skip this and keep the scroll position.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new StorePageAdapter(listBeans, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            // A non-200 result on a later page undoes the load-more increment, as
                            // onError does.
                            page--;
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the latest request of each kind before the view goes; the next onCreateView
        // starts fresh ones.
        LoadingUtil.cancel(categorySubscription, dataSubscription, sortedSubscription);
        // The next onCreateView refetches categories and adds 全部 plus all categories again, so the
        // old entries are cleared first.
        listTitle.clear();
    }
}
