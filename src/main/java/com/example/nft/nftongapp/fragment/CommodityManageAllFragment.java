/*
 * Shows the company's commodities in a paged vertical list, filtered by a horizontal strip of
 * category tabs. initView wires pull-to-refresh and load-more, starts the asynchronous category
 * request, then loads page 1 of category "0". Tab clicks, onResume and the "comMan" local
 * broadcast share the page and categoryId fields with getData, resetting page to 1 before each
 * reload. Each list response replaces or extends datas, and both the adapter and the row-click
 * listener read that field. Tapping a row opens the details screen with that row's id.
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
import com.example.nft.nftongapp.activity.GoodsDetailsActivity;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.adapter.CommodityManageAdapter;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ItemItemListBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityManageAllFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; initView finds every child in it, so it must be set
     * before initView runs.
     */
    private View contentView;

    private CommodityManageAdapter mAdapter;
    private CommodityListTitleAdapter titleAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView rv_title, mRecyclerView;
    /**
     * Both are decimal strings that getData passes through Integer.parseInt. companyId is re-read
     * from preferences before each request; categoryId starts as "0" and changes on tab clicks.
     */
    private String companyId, categoryId;
    /**
     * One-based page number shared by refresh, load-more, tab clicks and broadcast reloads.
     * Load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * Kept as a string and parsed for each request, so each page holds 10 rows.
     */
    private String pageSize = "10";
    LocalBroadcastManager broadcastManager;

    /**
     * Category tabs: entry 0 is the local "全部" item with id "0", followed by the server's
     * categories.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    /**
     * Rows shown in the list. Page 1 replaces it, later pages append to it, and the row-click
     * listener reads it at click time.
     */
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_commodity_manage, null);
        initView();
        // Registered after initView, so a broadcast reload finds the views and categoryId already
        // set.
        registerReceiver();
        return contentView;
    }

    //注册广播
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comMan");
        // Only the "comMan" action reaches mAdDownLoadReceiver, which also checks the intent's
        // "change" extra.
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment and reloads page 1 of the current category, so
        // a change made on the details screen shows up here.
        page = 1;
        getData();
    }
    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        rv_title = contentView.findViewById(R.id.rv_title);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 of the current category.
                page = 1;
                getData();
                // The header closes after a fixed 2000 ms, whenever the request itself finishes.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with pages 1 and 2 shown, page becomes 3 and getData appends it; if
                // that request fails, onError steps page back to 2.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The category request is asynchronous and its result arrives later, so categoryId must be
        // set to "0" before getData parses it.
        getcategorylist();
        categoryId = "0";
        getData();
    }
    private void getcategorylist() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Integer.parseInt throws at once if the stored value is missing or not a number, before
        // any request is sent.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        RetrofitProvider.get()
                .create(Api.class)
                .getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Tabs are built only for code "200"; for any other code the dialog is
                        // still closed by onCompleted.
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            //关于datalist只有title，没有其他值，先空出一处供“全部”刻画
                            ItemCategorylistBean itemCategorylistBean = new ItemCategorylistBean();
                            ItemCategorylistBean.DataBean dataBean = itemCategorylistBean.new DataBean();
                            dataBean.setId("0");
                            dataBean.setName("全部");
                            // Appended, not replaced; onDestroyView clears listTitle, so a
                            // recreated view does not get a second "全部" entry.
                            listTitle.add(dataBean);
                            listTitle.addAll(bean.getData());
                            LinearLayoutManager lay_man = new LinearLayoutManager(getActivity());
                            lay_man.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(lay_man);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.notifyDataSetChanged();
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Example: position 0 sets categoryId to "0", the whole list;
                                    // position 2 selects the second server category, because the
                                    // local entry shifts them all by one.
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
    //加载数据
    private void getData() {
        // Snapshots of this request's page and category. The callbacks compare them with the live
        // fields, which taps or refreshes may change before the response arrives.
        final int requestPage = page;
        final String requestCategoryId = categoryId;
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        RetrofitProvider.get()
                .create(Api.class)
                .getItemItemList(Integer.parseInt(categoryId), Integer.parseInt(companyId), page, Integer.parseInt(pageSize), 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemItemListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps page back only while this failed request is still the latest
                        // load-more for the same category, so the next load-more asks for that
                        // page again. A page-1 failure leaves page at 1.
                        if (requestPage == page && requestPage > 1 && requestCategoryId.equals(categoryId)) {
                            page--;
                        }
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemItemListBean bean) {
                        LoadingUtil.closeDialog();
                        // Drops stale results, such as a page-3 response that arrives after a
                        // refresh reset page to 1, or any response after the category changed.
                        // Without this check, rows from another list would be mixed in.
                        if ((requestPage > 1 && page == 1) || !requestCategoryId.equals(categoryId)) {
                            return;
                        }
                        if (bean.getResult().getCode().equals("200")) {
                            // Page 1 takes the server's list object itself; later pages append to
                            // that same object.
                            if (requestPage == 1) {
                                datas = bean.getData().getList();
                            } else {
                                datas.addAll(bean.getData().getList());
                            }
                            // Otherwise this is a later page with the same adapter still attached,
                            // so a notify is enough and the scroll position is kept.
                            if (requestPage == 1 || mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // A new adapter is built for page 1 because the page-1 branch
                                // swaps in a different list object, which an earlier adapter would not
                                // see.
                                mAdapter = new CommodityManageAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                            // 点击跳转
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                    // The details screen receives the row's id under the key "id".
                                    intent.putExtra("id", datas.get(position).getId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        }
                    }
                });
    }
    /**
     * Reloads page 1 only when a "comMan" broadcast carries the extra "change" with the value
     * "change"; any other value is ignored.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgRpt = intent.getStringExtra("change");
            if ("change".equals(msgRpt)) {
                // The Handler is bound to the receiving thread's looper, so the reload runs as a
                // later message instead of inside onReceive.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                });
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        // Cleared so that getcategorylist, run again when the view is recreated, starts from an
        // empty tab list.
        listTitle.clear();
    }
}
