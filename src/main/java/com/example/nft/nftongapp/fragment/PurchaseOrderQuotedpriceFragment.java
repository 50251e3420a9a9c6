/*
 * Pages one company's demand list for a fixed status value into a RecyclerView with
 * pull-to-refresh and load-more. The listeners set the shared page field and call getData, which
 * records that value as requestPage for its callbacks. onNext uses requestPage, not the field that
 * may have changed since, to choose between replacing the list behind a new adapter and appending
 * to the current one. onError rolls page back only when nothing has moved it since the request,
 * and shows a short failure toast.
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
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.DetailsOfDemandActivity;
import com.example.nft.nftongapp.adapter.PurchaseOrderPriceAdapter;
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

//报价中页面
public class PurchaseOrderQuotedpriceFragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private Context context;
    private String companyId;
    private String pageNo = "1";
    /**
     * Parsed to int as the number of rows per request, so it must stay a decimal integer string.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * Page index starting at 1, written by the refresh and load-more listeners and by onError.
     */
    private int page = 1;
    private PurchaseOrderPriceAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Parsed to int as the status filter of getDemandList, so it must stay an integer string.
     */
    private String status = "3";
    private List<DemandListBean.DataBean.ListBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_purchase_order_quotedprice, null);
        context = getActivity();
        // The views are bound before getData, although the callbacks could not run before
        // onCreateView returns anyway.
        initView();
        getData();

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
                // Restarting from page 1 makes onNext replace the list instead of appending to it.
                page = 1;
                getData();
                // The indicator closes after a fixed 2000 ms delay, not when the response arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request; onError may move it back.
                page = page + 1;
                getData();
                refreshLayout.finishLoadmore(2000);
            }
        });

    }

    /**
     * Shows the loading dialog and requests the current page for the stored company id. Each
     * subscriber callback closes the dialog.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // The callbacks compare against this value because a refresh or another load-more can
        // change page before this response arrives.
        final int requestPage = page;
        // Integer.parseInt throws NumberFormatException here if the stored company id or status is
        // not an integer string. The last observeOn places the callbacks on the main thread.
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
                        // Example: a request for page 3 fails while page is still 3, so page
                        // becomes 2 and the next pull-up asks for 3 again. If a pull-down has
                        // already set page to 1, the rollback is skipped and page stays 1.
                        if (requestPage > 1 && page == requestPage) {
                            page = requestPage - 1;
                        }
                        // Uses the context stored from getActivity() in onCreateView.
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DemandListBean demandListBean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", demandListBean.getData().toString() + "+++getDiffData");
                        if (demandListBean.getResult().getCode().equals("200")) {
                            // A non-200 code or an empty later page leaves the current list and
                            // adapter in place.
                            if (demandListBean.getData().getList().size() != 0 || requestPage == 1) {
                                if (requestPage == 1) {
                                    // Takes the response's own list object, so rows from earlier
                                    // pages are gone.
                                    datas = demandListBean.getData().getList();
                                } else {
                                    datas.addAll(demandListBean.getData().getList());
                                }
                                // Later pages notify the existing adapter, which keeps the scroll
                                // position.
                                if (requestPage != 1 && mRecyclerView.getAdapter() != null) {
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // A new adapter per page 1 (or new view) means the click listener
                                // must be set again below.
                                mAdapter = new PurchaseOrderPriceAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(getActivity(), DetailsOfDemandActivity.class);
                                        // The id comes from datas when the row is tapped, indexed
                                        // by the adapter position.
                                        intent.putExtra("id",datas.get(position).getId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {
                                    }
                                });
                            }
                        }
                    }

                });


    }
}
