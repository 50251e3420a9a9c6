/*
 * Shows a paged list of funds history invoices for the company id stored in SpUtils, calling
 * getFundsHistoryInvoice with "1" as the last argument and pageSize "10". initView reads the
 * stored values, wires pull-to-refresh and load-more on the refresh layout, and fires the first
 * request. Both gestures change the shared page counter and then call getDiffData. Its main-thread
 * callback either replaces the list (page 1) or appends to it, and rolls the counter back when a
 * load-more fails. onDestroyView cancels the pending request held in mSubscription.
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

public class HistoryTicket2Fragment extends Fragment {

    private String mTitle;
    private String companyId;

    private String type;
    private String getAt_value;
    private Integer position_value;
    private String history_position;

    /**
     * Rows the adapter displays. On page 1 this is reassigned to the response list, and later
     * pages are added to it with addAll, so it holds every page loaded since the last refresh.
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
     * 1-based index of the page being requested, shared by the listeners and the callbacks. It is
     * moved before a request and moved back in onError or on a non-200 code, and it never drops
     * below 1.
     */
    private int page = 1;
    /**
     * Kept so onDestroyView can cancel the request in flight; each getDiffData call overwrites it
     * with the newest subscription.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_history_2ticket, null);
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
                // Resetting to 1 makes onNext replace datas instead of appending to it, and build
                // a fresh adapter.
                page = 1;
                getDiffData();
                // getDiffData returns at once because the request is asynchronous, so the header
                // closes after the 2000 ms delay whether or not the response has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter advances before the request so it asks for the next page. At page 2
                // a load-more sends pageNo "3"; if that fails, page goes back to 2, so the next
                // swipe asks for "3" again.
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
        // The last observeOn decides where the Subscriber runs, so all three callbacks run on the
        // main thread and may touch views. HistoryTicket3Fragment passes "2" and
        // HistoryTicketFragment passes "0" in place of the final "1".
        mSubscription = RetrofitProvider.get().create(Api.class)
                .getFundsHistoryInvoice(companyId, pageNo, pageSize, "1")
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
                        // Undoes the step taken in onLoadmore. On page 1 there is nothing to undo,
                        // so the counter stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(getContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsHistoryInvoiceBean invoiceBeans) {
                        Log.e("login", invoiceBeans.getResult().toString() + "+++" + invoiceBeans.getData().toString());
                        // Only a result code of "200" changes the rows; any other code leaves
                        // datas and the adapter as they were.
                        if (invoiceBeans.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            if (page == 1) {
                                // datas now refers to the response's own list, which the new
                                // adapter below wraps and which later pages append to.
                                datas = invoiceBeans.getData().getList();
                            } else {
                                datas.addAll(invoiceBeans.getData().getList());
                            }
                            // A new layout manager and adapter are attached for page 1, always over
                            // the whole accumulated list; later pages only notify the adapter.
                            if (page == 1 || mAdapter == null) {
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
        // Cancelling keeps the callbacks from updating the RecyclerView or showing a Toast after
        // the view is gone. The loading dialog is closed as well, in case the request was still
        // running.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        LoadingUtil.closeDialog();
        super.onDestroyView();
    }


}
