/*
 * Shows the items of one "full X minus Y" promotion, chosen by the "id", "fullPrice" and
 * "discount" intent extras. onCreate reads the extras and starts the request before the views are
 * bound. The response handler runs later on the main thread, and on a 200 code it replaces the
 * list and attaches a fresh adapter. Pull-to-refresh and load-more both adjust page and call
 * getData again. getData sends only the id, so each load asks for the same list.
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
import com.example.nft.nftongapp.adapter.SubtractionActivitiesAdapter;
import com.example.nft.nftongapp.entity.PromotionItemListBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubtractionActivitiesActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ImageView iv_back;
    private SubtractionActivitiesAdapter mAdapter;
    private List<String> datas;
    /**
     * Rows from the latest successful response. The whole list is replaced on each one, never
     * appended.
     */
    private List<PromotionItemListBean.DataBean.ListBean> list = new ArrayList<>();
    private String id;
    /**
     * The promotion's threshold and reduction as strings from the intent. They are used only to
     * build the heading text.
     */
    String fullPrice,discount;
    /**
     * Changed by the refresh and load-more listeners but not read by getData.
     */
    private int page = 1 ;
    private RefreshLayout refreshLayout;
    TextView tv_manjian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtraction_activities);
        // initIntent already starts the request. Its callbacks are posted to the main thread and
        // run after onCreate returns, so initView has set mRecyclerView by then.
        initIntent();
        initView();
    }
    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        discount = intent.getStringExtra("discount");
        fullPrice = intent.getStringExtra("fullPrice");
        getData();
    }
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_manjian = findViewById(R.id.tv_manjian);
        // The heading reads "满{fullPrice}减{discount}". A missing extra appears as the text "null".
        tv_manjian.setText("满"+fullPrice+"减" +discount);
        mRecyclerView = findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));
        // The list stays in place while the material header is drawn over it.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                // Closes the header after a fixed 2000 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {//加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page ++ ;
                getData();
                refreshlayout.finishLoadmore(2000);

            }
        });
    }

    private void getData() {
        showLoading();
        // Integer.parseInt throws NumberFormatException right here, before any subscription, when
        // id is missing or not numeric.
        getApi().getPromotionItemList(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionItemListBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionItemListBean bean) {

                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());

                        // Any code other than "200" changes nothing. The loading view is still
                        // dismissed later in onCompleted.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            list = bean.getData().getList();
                                // A new adapter is built for every response, so any scroll
                                // position is lost on reload.
                                mAdapter = new SubtractionActivitiesAdapter(list, getApplicationContext());
                                mRecyclerView.setAdapter(mAdapter);
                        }

                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
