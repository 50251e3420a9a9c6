/*
 * Shows one company's demand list for a fixed status value, fetched page by page from
 * getDemandList into a RecyclerView inside a pull-to-refresh layout. onCreateView asks for page 1.
 * Pull-down resets page to 1 and pull-up increments it, and each then calls getData again. In
 * onNext, the shared page field decides whether the response replaces the list behind a new
 * adapter or is appended to the current one. A failed later page is stepped back, so the next
 * load-more asks for the same page again.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.DetailsOfDemandActivity;
import com.example.nft.nftongapp.adapter.PurchaseOrderDealAdapter;
import com.example.nft.nftongapp.entity.DemandListBean;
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

//已结束页面
public class PurchaseOrderDealFragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private Context context;

    private String companyId;
    private String pageNo = "1";
    /**
     * Sent through Integer.parseInt as the page length, so it must stay a decimal integer string;
     * "10" asks for ten rows per request.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * Page index sent with each request, starting at 1. It is changed by the refresh and load-more
     * listeners, stepped back by onError, and read by onNext when the response arrives.
     */
    private int page = 1;
    private PurchaseOrderDealAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Passed through Integer.parseInt as the status filter of getDemandList, so it must stay an
     * integer string.
     */
    private String status = "4";
    /**
     * Rows behind the list. On page 1 the field is replaced by the response's list, and on later
     * pages it is extended. The item click listener reads it to find the tapped row's id.
     */
    private List<DemandListBean.DataBean.ListBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_purchase_order_deal, null);
        context = getActivity();
        // getData runs before initView binds mRecyclerView. This works because the subscriber's
        // callbacks are delivered through the main-thread scheduler, so they cannot run until
        // onCreateView has returned.
        getData();
        initView();

        return contentView;
    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        //设置 刷新控件指示器
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        //刷新和加载的监听事件
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starting again from page 1 makes onNext replace the list instead of appending to
                // it.
                page = 1;
                getData();
                // The indicator closes after a fixed 2000 ms delay, whether or not the request has
                // finished by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is made; if the request fails, onError
                // moves it back.
                page = page + 1;
                getData();
                refreshLayout.finishLoadmore(2000);
            }
        });

    }

    /**
     * Shows the loading dialog, then requests the current page for the stored company id. Each
     * subscriber callback closes the dialog again.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Both the stored company id and status must parse as int, or Integer.parseInt throws
        // NumberFormatException here before any request is sent. Of the two observeOn calls the
        // last one applies, so the callbacks run on the main thread where the views can be
        // changed.
        RetrofitProvider.get().create(Api.class).getDemandList(Integer.parseInt(companyId), page, Integer.parseInt(pageSize), Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DemandListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Example: a load-more to page 3 fails, page drops back to 2, and the next
                        // pull-up requests page 3 again. Page 1 is never decremented.
                        if (page > 1) page--;
                        Log.e("login", "getDemandList failed", e);
                    }

                    @Override
                    public void onNext(DemandListBean demandListBean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", demandListBean.getData().toString() + "+++getDiffData");
                        if (demandListBean.getResult().getCode().equals("200")) {
                            // A non-200 code or an empty later page leaves the list and adapter as
                            // they were; an empty first page clears the list.
                            if (demandListBean.getData().getList().size() != 0) {
                                if (page == 1) {
                                    // Takes the response's own list object, so every earlier row
                                    // is dropped.
                                    datas = demandListBean.getData().getList();
                                } else {
                                    datas.addAll(demandListBean.getData().getList());
                                }
                                if (page != 1 && mRecyclerView.getAdapter() != null) {
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // A new adapter is built for page 1 (or when none exists yet), so
                                // the click listener has to be attached again each time.
                                mAdapter = new PurchaseOrderDealAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(getActivity(), DetailsOfDemandActivity.class);
                                        // The id is looked up in datas at the moment of the tap,
                                        // using the adapter position of the row.
                                        intent.putExtra("id",datas.get(position).getId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {
                                    }
                                });
                            } else if (page == 1) {
                                datas.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                });


    }
}
