/*
 * Lists a company's promotion push history in pages of 10. Pull-to-refresh reloads page 1 and
 * load-more fetches the next page. The shared page counter is set by the refresh listeners and
 * onResume, read by getData, and corrected by the response callbacks. Each request captures its
 * page, so a response that arrives after the counter has moved is ignored. A page-1 response
 * replaces the list and adapter, later pages append to it, and a failed or empty later page steps
 * the counter back.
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
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.HistoryPushAdapter;
import com.example.nft.nftongapp.entity.PromotionHistoryPushBean;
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

public class HistoryPushActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private RecyclerView rv_choose_branch;
    private HistoryPushAdapter mAdapter;
    private String companyId;
    /**
     * Kept as text and parsed to 10 for each request.
     */
    private String pageSize="10";
    /**
     * 1-based number of the last page requested, shared by the listeners, onResume and the
     * response callbacks.
     */
    private int page=1;
    /**
     * Replaced by the page-1 response's own list, then grown in place by later pages.
     */
    private List<PromotionHistoryPushBean.DataBean.ListBean> datas = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private TextView tv_guanli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_push);
        // getData runs before initView. Its callbacks are delivered on the main thread after
        // onCreate returns, so rv_choose_branch is bound by the time onNext uses it.
        getData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads from page 1 every time the screen returns to the foreground, including
        // right after onCreate.
        page=1;
        getData();
    }

    private void initView() {

        tv_guanli= (TextView) findViewById(R.id.tv_guanli);
        tv_guanli.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        //刷新控件
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                getData();
                // Ends the refresh animation after a fixed 2000 ms, whenever the request itself
                // finishes.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances here and steps back if the request fails or returns nothing.
                page++;
                getData();
                // As with refresh, the load-more animation ends after 2000 ms, whatever the
                // request's state.
                refreshlayout.finishLoadmore(2000);
            }
        });

    }

    private void getData() {

        // The company id is re-read from preferences on every request and must be a numeric
        // string; Integer.parseInt throws before any request is made when it is missing or not a
        // number.
        companyId= SpUtils.getString(getApplication(),"Overall_companyId",null);
        showLoading();
        // The page this request asks for, checked in the callbacks against the current page. E.g.
        // if page 3 is still loading when a refresh resets page to 1, page 3's response sees 3 !=
        // 1 and is dropped.
        final int requestPage = page;
        getApi().getPromotionHistoryPush(Integer.parseInt(companyId),page,Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionHistoryPushBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");

                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        // Steps back only for a later page whose request is still the current one,
                        // e.g. a failed page 2 returns page to 1, so the next load-more asks for
                        // page 2 again.
                        if (requestPage>1&&page==requestPage){
                            page--;
                        }
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(final PromotionHistoryPushBean listBeans) {
                        // The counter has moved on, so this page no longer matches the list;
                        // onCompleted still dismisses the loading indicator.
                        if (requestPage!=page){
                            return;
                        }
                        if (listBeans.getResult().getCode().equals("200")){
                            dimissLoading();
                            // An empty later page leaves the list and adapter untouched; an
                            // empty page 1 empties the list.
                            if (page==1||listBeans.getData().getList().size()!=0){
                                if (page==1){
                                    datas = listBeans.getData().getList();
                                }else {
                                    datas.addAll(listBeans.getData().getList());
                                }
                                // A new adapter is built and set only for page 1. Later pages
                                // notify the existing adapter, which keeps the scroll position.
                                if (page==1||mAdapter==null){
                                    mAdapter = new HistoryPushAdapter(datas,getApplicationContext());
                                    rv_choose_branch.setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // E.g. if page 4 comes back empty, page goes back to 3, so the
                                // next load-more asks for page 4 again.
                                page--;
                            }
                        }else {
                            // A non-200 result shows the server's message; page 1 keeps its value
                            // and later pages step back, as in onError.
                            shortToast(listBeans.getResult().getMessage());
                            if (page>1){
                                page--;
                            }
                        }


                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_guanli:
                // Opens the management screen; onResume reloads from page 1 when the user returns
                // here.
                startActivity(new Intent(getApplicationContext(),HistoryPushManagementActivity.class));
            default:
                    break;

        }
    }
}
