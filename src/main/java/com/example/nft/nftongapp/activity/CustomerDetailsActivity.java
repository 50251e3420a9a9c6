/*
 * Shows one customer's account number, region and orders. onCreate binds the views first.
 * initIntent then reads the customer id from the "id" extra and the company id from SpUtils, and
 * calls getData. getData requests getClientShow with both ids parsed as ints and fills the header
 * and the order list. Pull-to-refresh and load-more only end their animations after two seconds
 * and do not request data again.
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
import com.example.nft.nftongapp.adapter.CustomerDetailsAdapter;
import com.example.nft.nftongapp.entity.ClientShowBean;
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
 * 客户详情界面
 */

public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RefreshLayout refreshLayout;

    private TextView tv_number,tv_site;
    private List<String> datas;
    private RecyclerView mRecyclerView;
    /**
     * Orders received so far. Each successful response appends to this list rather than replacing
     * it.
     */
    private List<ClientShowBean.DataBean.OrdersBean> list=new ArrayList<>();
    private CustomerDetailsAdapter mAdapter;
    private String id ,companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        // initView must run before initIntent, because initIntent starts the request whose
        // callbacks write to the views and the recycler.
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        id =intent.getStringExtra("id");
        companyId= SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        getData();
    }

    private void getData() {

        showLoading();
        // Both ids go through Integer.parseInt before the request is built. A null or non-numeric
        // value throws NumberFormatException, and then no request is made.
        getApi().getClientShow(Integer.parseInt(companyId),Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClientShowBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                        // The loading indicator is dismissed on completion and on error. onNext
                        // also dismisses it when the result is "200".
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error shows a toast and logs the message, and the header and list
                        // stay as they were.
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e.getMessage());
                    }

                    @Override
                    public void onNext(ClientShowBean bean) {
                        // Only code "200" fills the screen. A null accountNo or regionName leaves
                        // that view's layout text.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (bean.getData().getAccountNo()!=null){
                                tv_number.setText(bean.getData().getAccountNo());
                            }
                            if (bean.getData().getRegionName()!=null){
                                tv_site.setText(bean.getData().getRegionName());
                            }

                                // Orders are appended, and a new adapter is set over the whole
                                // list each time.
                                list.addAll(bean.getData().getOrders());

                                mAdapter = new CustomerDetailsAdapter(
                                        list,
                                        getApplicationContext()
                                );

                                mRecyclerView.setAdapter(mAdapter);

                        }
                    }
                });



    }

    private void initView() {
        tv_number = findViewById(R.id.tv_number);
        tv_site = findViewById(R.id.tv_site);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A material-style header with its wave effect disabled.
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));

        refreshLayout.setEnableHeaderTranslationContent(false);//设置下拉刷新的时候不要遮住头部的信息
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The refresh ends after a 2000 ms delay without fetching anything.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Load-more likewise only ends after 2000 ms.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

            // The back icon closes the screen.
            finish();
                break;

        }
    }

}
