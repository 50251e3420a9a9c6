/*
 * Lists funds history invoices page by page for the company id stored in SpUtils, passing "2" as
 * the last argument to getFundsHistoryInvoice. It works the same way as HistoryTicket2Fragment:
 * initView sets up refresh and load-more, and both change page and call getDiffData. The callback
 * replaces or extends datas and then updates the RecyclerView. The subscription field lets
 * onDestroyView stop a request that is still running.
 */
package com.example.nft.nftongapp.fragment;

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
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.HistoryTicketAdapter;
import com.example.nft.nftongapp.entity.FundsHistoryInvoiceBean;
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

public class HistoryTicket3Fragment extends Fragment {

    private String companyId;

    private String type;
    private String getAt_value;
    private Integer position_value;
    private String history_position;

    /**
     * Rows loaded since the last refresh. Page 1 replaces the reference with the response list,
     * and later pages append to it, so the adapter bound to it sees every row loaded so far.
     */
    private List<FundsHistoryInvoiceBean.DataBean.ListBean> datas = new ArrayList<>();
    private String pageNo = "1";
    private String pageSize = "10";
    private View contentView;
    private RecyclerView mRecyclerView;
    private HistoryTicketAdapter mAdapter;
    private RefreshLayout refreshLayout;
    int pageMaxIndex = 0;
    /**
     * Page requested next, starting at 1. onRefresh resets it, onLoadmore raises it before the
     * call, and a failure lowers it again only while it is above 1.
     */
    private int page = 1;
    /**
     * Holds the latest request, replaced on every getDiffData call, so that onDestroyView can
     * unsubscribe from it.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_history_3ticket, null);
        initView();
        return contentView;
    }

    private void initView() {
        /**
         * 从本地存储读取公司id和历史位置
         */
        companyId = (String) SpUtils.getString(getActivity(), "Overall_companyId", null);
        history_position = (String) SpUtils.getString(getActivity(), "History_tick_positotn", null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        //设置 Header 为 Material 样式
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 tells onNext to drop the old rows and attach a new adapter.
                page = 1;
                getDiffData();
                // The 2000 ms delay is counted from the moment the request starts, not from when
                // it answers, so a slow response can land after the header has closed.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: at page 1, a load-more sends pageNo "2". If that fails or returns a
                // non-200 code, page returns to 1, so the next attempt asks for "2" again.
                page++;
                getDiffData();
                refreshLayout.finishLoadmore(2000);
            }
        });
        getDiffData();

    }

    private void getDiffData() {
        LoadingUtil.createLoadingDialog(getContext(), "\u52a0\u8f7d\u4e2d...");
        pageNo = String.valueOf(page);
        // Work is moved to a new thread, but the final observeOn delivers every callback on the
        // Android main thread, which the adapter and Toast calls below require.
        subscription = RetrofitProvider.get().create(Api.class)
                .getFundsHistoryInvoice(companyId, pageNo, pageSize, "2")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsHistoryInvoiceBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Only a load-more has advanced the counter, so only a page above 1 is
                        // stepped back.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(getContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsHistoryInvoiceBean invoiceBeans1) {
                        Log.e("login", invoiceBeans1.getResult().toString() + "+++" + invoiceBeans1.getData().toString());
                        // Success is decided by the result code string alone; anything other than
                        // "200" leaves the displayed rows unchanged.
                        if (invoiceBeans1.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            if (page == 1) {
                                // The adapter created just below wraps this same list object, so
                                // the addAll calls for later pages become visible after
                                // notifyDataSetChanged.
                                datas = invoiceBeans1.getData().getList();
                            } else {
                                datas.addAll(invoiceBeans1.getData().getList());
                            }
                            // Layout manager and adapter are recreated for page 1; later pages
                            // refresh the existing adapter over the full accumulated list.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new HistoryTicketAdapter(datas,getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page--;
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from touching views that no longer exist.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

}
