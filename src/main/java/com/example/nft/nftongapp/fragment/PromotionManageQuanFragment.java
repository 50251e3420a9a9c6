/*
 * Lists a company's promotion coupons page by page in a ListView, with a footer view and a
 * separate rl_add view that both open NewCouponActivity. getData fetches one page for the stored
 * company id: page 1 replaces datas, later pages append, and an empty answer shows rl_add.
 * Pull-to-refresh, load-more and a local broadcast ("newCou" or "endCou" carrying the matching
 * extra) set page before calling getData. The receiver is registered when the view is built, and
 * the running request is dropped with the view.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.NewCouponActivity;
import com.example.nft.nftongapp.adapter.PromotionManageQuanAdapter;
import com.example.nft.nftongapp.entity.PromotionCouponlistBean;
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

public class PromotionManageQuanFragment extends Fragment implements View.OnClickListener{

    private View contentView;
    private String mTitle;

    private RecyclerView mRecyclerView;

    private PromotionManageQuanAdapter mAdapter;
    private String pageNo = "1";
    /**
     * Parsed to int on each request, so a page holds up to 10 coupons.
     */
    private String pageSize = "10";
    /**
     * Backs mAdapter; page 1 replaces it with the server's list object, so the adapter is rebuilt
     * then.
     */
    private List<PromotionCouponlistBean.DataBean.ListBean> datas = new ArrayList<>();

    private Context context;
    private ListView lv_list;

    private String companyId;
    /**
     * 1-based page requested next. Load-more raises it first, and the failure, non-200 and
     * empty-page paths lower it again.
     */
    private int page = 1;
    RelativeLayout rl_add;
    private RefreshLayout refreshLayout;
    LocalBroadcastManager broadcastManager;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_promotion_quan, null);

        context = getActivity();
        // getData runs before initView, yet its callbacks touch lv_list and rl_add. The response
        // comes through the main looper, so it can only arrive after onCreateView has returned and
        // initView has found those views.
        getData();
        initView();

        // Paired with the unregister in onDestroyView.
        registerReceiver();

        return contentView;
    }
    private void registerReceiver() {
        // LocalBroadcastManager delivers only within this process and calls receivers on the main
        // thread, so the Handler created in onReceive posts to the main looper.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("newCou");
        intentFilter.addAction("endCou");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);}
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        LoadingUtil.cancel(subscription);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    /**
     * Selects on string extras rather than the action name: an "addCou" value under key "addCou",
     * or a "finishAc" value under key "finishAc", each post a reload from page 1. If both are
     * present, two reloads are posted.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getStringExtra("addCou");
            final String action1 = intent.getStringExtra("finishAc");
            if ("addCou".equals(action)) {
                // Posting defers getData to a later main-loop turn; the reload starts at page 1.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                });
            }
            if ("finishAc".equals(action1)) {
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

    private void initView() {
        lv_list = (ListView) contentView.findViewById(R.id.lv_list);
        rl_add = (RelativeLayout) contentView.findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_add_quan_foot, null);
        // ListView on older platforms takes footers only before setAdapter, and the adapter is set
        // later, in onNext.
        lv_list.addFooterView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewCouponActivity.class);
                startActivity(intent);
            }
        });


        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                page=1;
                getData();
                // The indicator closes after a fixed 2000 ms delay, independent of the response.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request and rolled back if it fails or the page is empty.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    /**
     * Requests one page of coupons for the current page; callers set page first, and the callbacks
     * correct it when the page yields nothing.
     */
    private void getData() {
        // Overall_companyId must already be stored, since Integer.parseInt on the null default
        // would throw.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Work starts on a new thread, but the final observeOn delivers every callback on the main
        // thread.
        subscription = RetrofitProvider.get().
                create(Api.class).
                getPromotionCouponlist(Integer.parseInt(companyId), page, Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionCouponlistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Undoes the load-more increment: a failed request for page 3 leaves page
                        // at 2.
                        if (page > 1) {
                            page--;
                        }
                        // Once the fragment is detached, getContext returns null, so the toast is
                        // skipped.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionCouponlistBean notify) {
                        Log.e("login", notify.getResult().toString() + "+++" + notify.getData().toString());
                        if (notify.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // An empty page, including a load-more past the end, shows rl_add. An
                            // empty page 1 clears the list; an empty later page steps page back.
                            if (notify.getData().getList().size() != 0) {
                                rl_add.setVisibility(View.GONE);
                                if (page == 1) {
                                    // Page 1 adopts the server's list object and discards earlier
                                    // pages.
                                    datas = notify.getData().getList();
                                } else {
                                    // Later pages append: with pageSize 10, pages 1 and 2 give up
                                    // to 20 rows.
                                    datas.addAll(notify.getData().getList());
                                }
                                // A new adapter is built for page 1, because datas may now be a
                                // different list object, or when the list has none yet.
                                if (page == 1 || lv_list.getAdapter() == null) {
                                    mAdapter = new PromotionManageQuanAdapter(datas, getActivity());
                                    lv_list.setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                rl_add.setVisibility(View.VISIBLE);
                                // Trace: at page 2, a load-more sets page to 3; an empty answer
                                // returns it to 2, so further load-mores keep asking for 3.
                                if (page > 1) {
                                    page--;
                                } else {
                                    // Clears in place so the current adapter sees the change;
                                    // mAdapter is still null if no page has had data yet.
                                    datas.clear();
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }


                        } else {
                            // A non-200 answer also undoes the increment and shows the server's
                            // message, leaving the rows as they were.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(getContext(), notify.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    @Override
    public void onClick(View view) {
        // Only rl_add is routed here; the footer view has its own listener.
        switch (view.getId()) {
            case R.id.rl_add:
                Intent intent = new Intent(getActivity(), NewCouponActivity.class);
                startActivity(intent);
                break;
        }
    }
}
