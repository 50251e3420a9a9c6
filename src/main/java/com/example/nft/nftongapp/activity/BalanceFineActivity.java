/*
 * Shows a company's funds-account entries as a paged list with pull-to-refresh and load-more. The
 * page field drives paging: refresh sets it to 1 and load-more increments it. Each getData call
 * captures that value, so its response either replaces the shared datas list (page 1) or appends
 * to it. The adapter is created once, on the first successful response, and later responses only
 * notify it. Tapping an entry opens BalanceFineDetailsActivity with that entry's id.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.BalanceFineAdapter;
import com.example.nft.nftongapp.entity.FundsAccountDetailBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceFineActivity extends BaseActivity implements View.OnClickListener{

    ImageView iv_back;

    private RecyclerView mRecyclerView;
    private BalanceFineAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * The page size is kept as a string and parsed to int for the request.
     */
    private String pageNo = "1";
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * The page requested; 1 means the response replaces the list, any higher value means it is appended.
     */
    private int page = 1;
    private String companyId;
    private TextView tv_title;
    /**
     * Shared with the adapter once the adapter exists; it is cleared and refilled on page 1 and
     * extended on later pages.
     */
    private List<FundsAccountDetailBean.DataBean.ListBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_fine);
        initIntent();
        initView();
        getData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Must hold a numeric string, because getData parses it with Integer.parseInt, which
        // throws on null or on non-digits.
        companyId = intent.getStringExtra("companyId");
    }

    private void getData() {
        showLoading();
        // The page is copied because a refresh or load-more can change page before this response
        // returns. The callbacks compare against the value actually requested.
        final int requestPage = page;
        getApi().getFundsAccountDetail(Integer.parseInt(companyId),requestPage,Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsAccountDetailBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast( "网络连接失败,请检查网络");
                        dimissLoading();
                        // Rolls back a failed load-more so the next one asks for the same page
                        // again. For example, page 3 fails while page is still 3, so page drops to
                        // 2. If another request has already moved page, or this was page 1, page
                        // is left alone.
                        if (requestPage > 1 && page == requestPage) {
                            page = requestPage - 1;
                        }
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsAccountDetailBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Loading is dismissed here and in onError, but not in onCompleted.
                        dimissLoading();
                        // A non-200 result leaves datas unchanged, and page keeps the value it was
                        // advanced to.
                        if (bean.getResult().getCode().equals("200"))
                        {
                            // On page 1 datas is replaced by the server's list; later pages are
                            // appended to it.
                            if (requestPage == 1) {
                                datas.clear();
                                datas.addAll(bean.getData().getList());
                            }else {
                                datas.addAll(bean.getData().getList());
                            }
                            // The layout manager and adapter are built on the first successful
                            // response; later responses only refresh the adapter.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            mAdapter = new BalanceFineAdapter(datas,getApplicationContext());
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getApplicationContext(),BalanceFineDetailsActivity.class);
                                    // The position indexes datas directly, which works because the
                                    // adapter was built over the same list.
                                    intent.putExtra("id",datas.get(position).getId());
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

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_branch);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        //下拉刷新上拉加载
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page = 1;
                getData();
                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // response has arrived by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
                // Closes the load-more indicator right away; the appended rows appear later, when
                // onNext notifies the adapter.
                refreshlayout.finishLoadmore();

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
