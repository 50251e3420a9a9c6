/*
 * Displays a paged list of funds history invoices for the stored company id, passing "0" as the
 * last argument to getFundsHistoryInvoice. It builds on BaseFragment, using its context, getApi()
 * and shortToast instead of creating the Retrofit API itself. initView wires refresh and load-more
 * to the shared page counter and fires the first load. getDiffData's main-thread callback replaces
 * or extends datas and refreshes the RecyclerView.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryTicketFragment extends BaseFragment {

    private String mTitle;
    private String companyId;

    private String type;
    private String getAt_value;
    private Integer position_value;
    private String history_position;

    /**
     * Accumulated rows bound to the adapter. The page 1 response replaces the reference, and later
     * pages are appended to the same list.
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
     * Current 1-based page. Load-more raises it before the request, refresh resets it to 1, and a
     * failed load-more lowers it again, so it never falls below 1.
     */
    private int page = 1;

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_history_ticket, null);
        initView();
        return contentView;
    }

    private void getDiffData() {
        // The dialog is opened for every request, including refresh and load-more, and is closed
        // again in each of the three callbacks.
        LoadingUtil.createLoadingDialog(context, "\u52a0\u8f7d\u4e2d...");
        pageNo = String.valueOf(page);
        // The final observeOn overrides the earlier one for delivery, so the Subscriber below runs
        // on the main thread.
        getApi().getFundsHistoryInvoice(companyId, pageNo, pageSize, "0")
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
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of passing null to shortToast.
                        shortToast(String.valueOf(e.getMessage()));
                        LoadingUtil.closeDialog();
                        // This only rolls back a load-more; refresh and the first load already sit
                        // at page 1.
                        if (page > 1) page--;
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsHistoryInvoiceBean invoiceBeans) {
                        Log.e("login", invoiceBeans.getResult().toString() + "+++" + invoiceBeans.getData().toString());
                        // Rows change only for code "200". Any other code keeps the current list,
                        // and a load-more steps the page back as a failed one does.
                        if (invoiceBeans.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            if (page == 1) {
                                // After this, datas is the response's list itself, and the adapter
                                // built below displays that same list.
                                datas = invoiceBeans.getData().getList();
                            } else {
                                datas.addAll(invoiceBeans.getData().getList());
                            }
                            // A new layout manager and adapter are set for page 1 or a new view,
                            // over the whole accumulated list; later pages only notify it, which
                            // keeps the scroll position.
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

    private void initView() {
        /**
         * 从本地存储读取公司id
         */
        companyId = (String) SpUtils.getString(getActivity(), "Overall_companyId", null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        //设置 Header 为 Material 样式
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next onNext replace the old rows instead of adding to
                // them.
                page = 1;
                getDiffData();
                // The request has only been started here, so the header closes after 2000 ms even
                // if the response is still pending.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after two pages are shown, a swipe sends pageNo "3". If that fails,
                // page returns to 2, and the next swipe retries page "3".
                page++;
                getDiffData();
                refreshLayout.finishLoadmore(2000);
            }
        });
        // The first load runs with page 1, so the list is filled and the adapter attached as soon
        // as the view is created.
        getDiffData();

    }
}
