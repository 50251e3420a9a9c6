/*
 * Lists the company's bank cards in a slide list, with an add-card footer and pull-to-refresh.
 * companyId comes from the launching intent and is used both for the card-list request and for
 * AddBankCardActivity. getData shows a loading view, fetches the cards and installs a new adapter
 * on the main thread. Pull-to-refresh and a child result code of 3131 both call getData again.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.BankCardSlideAdapter;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.ui.SilderListView;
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
 * 银行卡
 */
public class BankCardActivity extends BaseActivity  implements View.OnClickListener{

    private SilderListView mListView;
    private  BankCardSlideAdapter mAdapter;
    private List<String> datas;
    private TextView tv_addCard;
    private ImageView iv_back;
    /**
     * Request code for the add-card screen; onActivityResult ignores it and tests only the result
     * code.
     */
    private static final int REQUESTCODE_YEMX = 1114;
    private RefreshLayout refreshLayout;
    /**
     * Null if the intent lacks the extra; it is passed on unchanged to the request and to the
     * add-card screen.
     */
    private String companyId;
    private List<FundsCardlistbBean.DataBean> list = new ArrayList<>();
    /**
     * Reset to 1 on refresh so that the response replaces the list.
     */
    private int page =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        initIntent();
        initView();
    }

    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
    }

    /**
     * 银行列表
     */
    private void getData(){
        // Closed again in onCompleted, in onError and in the success branch of onNext.
        showLoading();
        getApi().getFundsCardlist(companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsCardlistbBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsCardlistbBean bean) {
                        Log.e("login", bean.getResult().toString()+"+++"+bean.getData().toString());
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (page == 1) {
                                // The list becomes the response's own list object. page stays 1
                                // (nothing loads more), so the addAll branch doesn't run.
                                list = bean.getData();
                            } else {
                                list.addAll(bean.getData());
                            }

                            // Each load builds a fresh adapter, so the list shows only the latest
                            // response.
                            mAdapter = new BankCardSlideAdapter(list,getApplicationContext());
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else{
                            // On a non-200 code the toast shows the result object's toString, not
                            // a message field.
                            shortToast(bean.getResult().toString());
                        }
                    }
                });

    }
    private void initView() {
        mListView = (SilderListView)findViewById(R.id.list);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //listview添加底部
        View convertView = LayoutInflater.from(this).inflate(R.layout.foot_add_bank_card, mListView, false);
        //底部添加item
        mListView.addFooterView(convertView);
        convertView.setOnClickListener(new View.OnClickListener() {  //底部+添加银行卡
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddBankCardActivity.class);
                // companyId is passed on so the new card is added under the same company.
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_YEMX);
            }
        });

        refreshLayout =  findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);   //内容不下移（默认下移）
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                page = 1;
                getData();
                // The header closes after 2 s whether or not the request has returned.
                refresh.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refresh) {
                // The card list comes whole (the path has no page), so there is no more to load.
                refresh.finishLoadmore(2000);
            }
        });

        // The first load runs only after the footer and listeners are in place.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3131 triggers a reload.
        if(resultCode==3131){
            // Reloads the card list, which replaces the adapter with the new response.
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back button goes through here; the footer has its own listener.
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
