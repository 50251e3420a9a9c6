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
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsReceivActivity;
import com.example.nft.nftongapp.activity.AppliDetailsFinishReturnActivity;
import com.example.nft.nftongapp.activity.AppliDetailsNoFinishReturnActivity;
import com.example.nft.nftongapp.adapter.AfterSaleManagementAdapter;
import com.example.nft.nftongapp.entity.ReturnReturnItemListBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tab 1 of AfterSaleManagementActivity: the goods-return requests, paged. Reloads on the local
 * broadcasts "afterhuo" (ApplicationDetailsActivity) and "afterSale" (AfterSaleReturnsDetailsActivity),
 * both with tuihuo="tuihuo".
 */
public class AfterSaleManagementFragment extends Fragment {

    private View contentView;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    private AfterSaleManagementAdapter mAdapter;
    private List<ReturnReturnItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    private String companyId;
    private int page = 1;
    private int pageSize = 10;
    LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_after_sale_management, null);
        initView();
        registerReceiver();
        return contentView;
    }

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("afterhuo");
        intentFilter.addAction("afterSale");
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tuihuo".equals(intent.getStringExtra("tuihuo"))) {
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
        broadcastManager.unregisterReceiver(mReceiver);
    }

    private void initView() {
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        getData();
    }

    /** 1 asked: the handling screen; 2 agreed: the in-progress screen; 3 goods sent back: the receipt screen; else the record. */
    private static Class<?> target(String status) {
        if ("1".equals(status)) return AfterSaleReturnsDetailsActivity.class;
        if ("2".equals(status)) return AppliDetailsNoFinishReturnActivity.class;
        if ("3".equals(status)) return AfterSaleReturnsDetailsReceivActivity.class;
        return AppliDetailsFinishReturnActivity.class;
    }

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getReturnReturnItemList(Integer.parseInt(companyId), page, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnReturnItemListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnReturnItemListBean bean) {
                        LoadingUtil.closeDialog();
                        if (bean.getResult().getCode().equals("200")) {
                            if (page == 1) {
                                datas = bean.getData().getList();
                            } else {
                                datas.addAll(bean.getData().getList());
                            }
                            mAdapter = new AfterSaleManagementAdapter(datas, getActivity());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    ReturnReturnItemListBean.DataBean.ListBean item = datas.get(position);
                                    Intent intent = new Intent(getActivity(), target(item.getStatus()));
                                    intent.putExtra("id", item.getId());
                                    if ("3".equals(item.getStatus())) {
                                        // The goods are on the way back: the receipt screen shows the extra fee and the refund left.
                                        double refund = Double.parseDouble(item.getAmount()) - Double.parseDouble(item.getExtraCharge());
                                        intent.putExtra("surcharge", item.getExtraCharge());
                                        intent.putExtra("jine", new DecimalFormat("###0.00").format(refund));
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
