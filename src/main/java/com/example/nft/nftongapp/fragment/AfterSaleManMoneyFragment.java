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
import com.example.nft.nftongapp.activity.AfterSaleMoneyDetailsActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsFinishActivity;
import com.example.nft.nftongapp.adapter.AfterSaleManMoneyAdapter;
import com.example.nft.nftongapp.entity.ReturnRefundlistBean;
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

/**
 * Tab 0 of AfterSaleManagementActivity: the refund requests, paged. Reloads on the local
 * broadcast "after" (tuikuan="tuikuan") that ApplicationDetailsActivity sends.
 */
public class AfterSaleManMoneyFragment extends Fragment {

    private View contentView;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    private AfterSaleManMoneyAdapter mAdapter;
    private List<ReturnRefundlistBean.DataBean.ListBean> datas = new ArrayList<>();
    private String companyId;
    private int page = 1;
    private int pageSize = 10;
    LocalBroadcastManager broadcastManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_after_sale_man_money, null);
        initView();
        registerReceiver();
        return contentView;
    }

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("after");
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tuikuan".equals(intent.getStringExtra("tuikuan"))) {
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

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getReturnRefundlist(Integer.parseInt(companyId), page, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnRefundlistBean>() {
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
                    public void onNext(ReturnRefundlistBean bean) {
                        LoadingUtil.closeDialog();
                        if (bean.getResult().getCode().equals("200")) {
                            if (page == 1) {
                                datas = bean.getData().getList();
                            } else {
                                datas.addAll(bean.getData().getList());
                            }
                            mAdapter = new AfterSaleManMoneyAdapter(datas, getActivity());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A request still to handle opens the refund handling screen; a handled one, its record.
                                    Intent intent = new Intent(getActivity(), "1".equals(datas.get(position).getStatus())
                                            ? AfterSaleMoneyDetailsActivity.class : ApplicationDetailsFinishActivity.class);
                                    intent.putExtra("id", datas.get(position).getId());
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
