/*
 * Lists one company's demands for a fixed status value, paged into a RecyclerView with
 * pull-to-refresh and load-more. It also reloads from page 1 when a local broadcast asks for it.
 * onCreateView wires the refresh layout, requests page 1 and registers the receiver. The refresh
 * listener, the load-more listener and the receiver all change the shared page field before
 * calling getData. onNext reads that field to choose between replacing the list behind a new
 * adapter and appending to the current one, and onError steps a failed later page back.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.DetailsOfDemandActivity;
import com.example.nft.nftongapp.adapter.PurchaseOrderAdapter;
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

//已发布的采购单列表
public class PurchaseOrderFragment extends Fragment {

    private View contentView;
    private RecyclerView mRecyclerView;
    private Context context;
    private PurchaseOrderAdapter mAdapter;
    private String companyId;
    private List<DemandListBean.DataBean.ListBean> datas = new ArrayList<>();
    private String pageNo = "1";
    /**
     * Parsed to int as the page length of each request, so it must stay a decimal integer string.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * Page index sent with each request, starting at 1. onNext reads it when the response arrives,
     * so it holds the latest value set by a listener or the receiver, which may differ from the
     * page that was requested.
     */
    private int page = 1;
    /**
     * Parsed to int as the status filter of getDemandList, so it must stay an integer string.
     */
    private String status = "1";
    private RefreshLayout refreshLayout;
    private String mTitle;
    /**
     * Set in registerReceiver and used again by both unregister calls.
     */
    LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_purchase_order, null);
        context = getActivity();
        // initView runs first here, so the RecyclerView and refresh layout are bound before the
        // request starts.
        initView();
        getData();
        // The receiver is registered on every view creation and unregistered in onDestroyView and
        // onDetach.
        registerReceiver();
        return contentView;
    }

    /**
     * Only intents sent through this app's LocalBroadcastManager with the action "Purchase" reach
     * mAdDownLoadReceiver.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Purchase");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //注销本地广播监听类
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    //使用本地广播接收刷新列表的通知
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        // Only an intent whose "change" extra equals "change" triggers a reload. Calling equals on
        // the constant also covers a missing extra, which comes back as null.
        @Override
        public void onReceive(Context context, Intent intent) {
            String change = intent.getStringExtra("change");
            if ("change".equals(change)) {
                // LocalBroadcastManager delivers on the main thread, so this Handler uses the main
                // looper and the reload runs after onReceive has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes onNext replace the list and build a new
                        // adapter, rather than append.
                        page = 1;
                        getData();
                    }
                });
            }
        }
    };

    /**
     * Shows the loading dialog and requests the current page for the company id stored under
     * "Overall_companyId". Each subscriber callback closes the dialog.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Integer.parseInt throws NumberFormatException if the stored company id or status is not
        // an integer string, before any request is sent. The last observeOn puts the callbacks on
        // the main thread, where the views are changed.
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
                        // Example: a load-more to page 4 fails, page returns to 3, and the next
                        // pull-up asks for page 4 again. Page 1 is left as it is.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onNext(DemandListBean demandListBean) {
                        LoadingUtil.closeDialog();
                        if (demandListBean.getResult().getCode().equals("200")) {
                            // A non-200 code or an empty later page changes nothing on screen.
                            if (page == 1 || demandListBean.getData().getList().size() != 0) {
                                if (page == 1) {
                                    // Takes the response's own list object, dropping all earlier
                                    // rows.
                                    datas = demandListBean.getData().getList();
                                } else {
                                    datas.addAll(demandListBean.getData().getList());
                                }
                                // Later pages notify the existing adapter, which keeps the scroll
                                // position.
                                if (page != 1 && mRecyclerView.getAdapter() != null) {
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // Page 1 (or a new view) gets a fresh adapter, so the listener below
                                // is attached to it.
                                mAdapter = new PurchaseOrderAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(getActivity(), DetailsOfDemandActivity.class);
                                        // The id comes from datas at tap time, indexed by the
                                        // adapter position of the tapped row.
                                        intent.putExtra("id", datas.get(position).getId());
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
                // A pull-down always restarts from the first page, so the response replaces the
                // list.
                page = 1;
                getData();
                // The indicator closes after a fixed 2000 ms delay, independent of when the
                // request finishes.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request; onError moves it back if the request fails.
                page = page + 1;
                getData();
                refreshLayout.finishLoadmore(2000);
            }
        });

    }


}
