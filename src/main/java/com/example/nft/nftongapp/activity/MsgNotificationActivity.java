/*
 * Shows the company's notifications as a paged list with pull-to-refresh and load-more. The
 * company id arrives in the launching intent and is used for every page request and again when
 * opening the management screen. One shared field holds the page number: refresh resets it to 1,
 * load-more increments it first, and a failed request steps it back so the same page is asked for
 * next time. A page-1 response replaces the displayed list and later pages append to it, and
 * tapping any item opens the after-sale management screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.MsgNotificationAdapter;
import com.example.nft.nftongapp.entity.InformListResp;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgNotificationActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MsgNotificationAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private ArrayList<String> datas;
    private TextView tv_manage;
    private PopupWindow mPopWindow;
    private View contentView;
    private Context context;
    private TextView tv_cancel,tv_sure;
    private ImageView iv_back;
    private String companyId;
    /**
     * List that backs the adapter. Page 1 swaps in the response's own list object, so a fresh
     * adapter is needed then; later pages append into this same object.
     */
    private List<InformListResp.DataBean.ListBean> list = new ArrayList<>();
    /**
     * The int page field is sent as pageNo and decides in onNext whether a response replaces the
     * list or is appended to it.
     */
    private String pageNo="1";
    /**
     * Sent as the page size with every request.
     */
    private String pageSize="10";
    int pageMaxIndex=0;
    /**
     * Current page, shared by refresh and load-more; onError never lowers it below 1.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notification);
        context=this;
        initIntent();
        getData();

        initView();
    }

    private void initView() {
        refreshLayout= (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView= (RecyclerView)findViewById(R.id.rv_choose_branch);

        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_manage= (TextView) findViewById(R.id.tv_manage);
        tv_manage.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        getData();
        setRefreshListener();

    }
    private void initIntent(){
        // Null if the launcher passed no such extra; it is sent unchanged with each request and
        // forwarded to the manage screen.
        companyId = getIntent().getStringExtra("companyId");
    }
    private void getData(){
        showLoading();
        // The page goes out as a string such as "2"; because the last observeOn applies, every
        // callback below runs on the main thread.
        getApi().getInformList(companyId,String.valueOf(page),pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InformListResp>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        // Undoes the load-more increment: after a failed page 3 the field is 2
                        // again, so the next load-more asks for page 3 once more.
                        if (page > 1) page--;
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(InformListResp resp) {
                        Log.e("login",resp.getResult().toString()+"+++"+resp.getData().toString());
                        // Responses with any other code leave the list untouched; onCompleted
                        // still closes the loading indicator.
                        if (resp.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // An empty later page returns early, so the list and adapter already
                            // on screen stay as they are; page 1 replaces them even when empty.
                            if (resp.getData().getList().size()==0 && page!=1){ return;}
                            if(page==1){
                                list = resp.getData().getList();
                            }else {
                                list.addAll(resp.getData().getList());
                            }

                            // Page 1 builds a fresh adapter over the current list; later pages
                            // reuse it so the scroll position is kept.
                            if (mAdapter == null || page == 1) {
                                mAdapter = new MsgNotificationAdapter(list, getApplicationContext());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();

                            // The listener is attached again after every successful response, even
                            // to an adapter that already has one. The tapped position is not read,
                            // so every item opens the same screen.
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getApplicationContext(), AfterSaleManagementActivity.class);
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

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                // finishRefresh(2000) ends the refresh animation after 2000 ms, whether or not the
                // response has arrived by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so getData asks for the next page; onError
                // reverts it if the request fails.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                Intent intent = new Intent(this,MsgNotificationManageActivity.class);
                // The management screen reads this same extra key, so the id has to be forwarded
                // under "companyId".
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();

                break;
            case R.id.tv_sure:
                mPopWindow.dismiss();

                break;
        }
    }
}
