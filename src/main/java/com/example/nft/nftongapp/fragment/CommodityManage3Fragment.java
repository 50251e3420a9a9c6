/*
 * Keeps one tab's goods list, where the category row and paging both drive getData. getData
 * refills a single list object that one adapter shows for the life of the view. onCreateView
 * inflates the layout and runs initView, which starts the category request, sets categoryId to "0"
 * and loads page 1, and then registers the receiver. The chip, refresh, load-more and broadcast
 * paths all share page and categoryId, and getData reads them when it runs. Every response is
 * handled on the main thread, where the chip row and list are updated.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.GoodsDetailsActivity;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.adapter.CommodityManageAdapter;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ItemItemListBean;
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
 * Goods list filtered by a horizontal row of category chips. Pull-to-refresh, load-more and a
 * local broadcast on the "comMan3" or "comMan" action reload it.
 */
public class CommodityManage3Fragment extends Fragment implements View.OnClickListener {
    private View contentView;
    LocalBroadcastManager broadcastManager;
    private RefreshLayout refreshLayout;
    private List<String> mData;
    private RecyclerView mRecyclerView,rv_title;
    private CommodityManageAdapter mAdapter;
    /**
     * Page requested next, starting at 1. Load-more raises it first, and a failed request lowers
     * it again.
     */
    private int page = 1;
    /**
     * Stored as text and parsed per request, so each page asks for 10 items.
     */
    private String pageSize="10";
    /**
     * Category id sent with each list request; "0" belongs to the synthetic first chip.
     */
    private String categoryId ;
    private String companyId ;
    private PopupWindow mPopWindow;
    private View popuContentView;
    private TextView tv_xiugai,tv_xiajia,tv_shanchu,tv_more;
    /**
     * Chip data: the synthetic first entry followed by the server's categories. It is emptied in
     * onDestroyView.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    private CommodityListTitleAdapter titleAdapter;
    /**
     * Allocated once and never reassigned in this class, only cleared and refilled. It is
     * therefore the same object handed to the adapter and read on row taps.
     */
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_commodity_manage, null);
        initView();

        // Registered after initView, and removed again in onDestroyView.
        registerReceiver();
        return contentView;
    }
    private void registerReceiver() {
        // The local broadcast manager keeps delivery inside this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comMan3");
        // CommodityManageAdapter, which this tab's list uses, announces its changes as "comMan".
        intentFilter.addAction("comMan");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    /**
     * Only a broadcast whose "change" extra equals "change" triggers a reload; any other value is
     * ignored. The reload is posted, so it runs after onReceive returns, on the thread that
     * created the Handler. It starts at page 1 in the current category.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("change".equals(intent.getStringExtra("change"))) {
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
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    private void initView() {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        rv_title = (RecyclerView) contentView.findViewById(R.id.rv_title);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // The Material header is shown without its wave effect.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        // The list is not pushed down while the header spinner is visible.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads page 1 of the selected category.
                page = 1;
                getData();
                // The 2000 ms delay ends the spinner on a timer, not when the response arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request; onError steps it back if the load fails, so page 4
                // failing leaves page at 3.
                page = page + 1;
                getData();
                refreshLayout.finishLoadmore(2000);
            }
        });
        // The category request is asynchronous, so categoryId is already "0" when getData parses
        // it just below. Without that assignment, Integer.parseInt would receive null and throw.
        getcategorylist();
        categoryId = "0";
        getData();

    }

    private void getcategorylist() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // If no company id is stored, or it is not numeric, Integer.parseInt throws before any
        // request is sent.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);

        // The request runs on a new thread. The last observeOn moves every callback to the main
        // thread, which the view changes in onNext need.
        RetrofitProvider.get().create(Api.class).getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getActivity() is null after the fragment detaches, so the toast is
                        // skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());


                        // Chips are built only for result code "200"; other codes change nothing.
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // An ItemCategorylistBean instance is needed because DataBean is an
                            // inner class. With id "0" this entry sits at position 0. For example,
                            // two server categories give three chips, and the first reloads all
                            // goods.
                            ItemCategorylistBean.DataBean all = new ItemCategorylistBean().new DataBean();
                            all.setId("0");
                            all.setName("全部");
                            listTitle.add(all);
                            listTitle.addAll(bean.getData());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            //给RecyclerView设置layoutManager
                            rv_title.setLayoutManager(linearLayoutManager);

                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Another category starts again from page 1.
                                    categoryId = listTitle.get(position).getId();
                                    page = 1;
                                    getData();
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                        }

                    }
                });
    }

    /**
     * Loads the current page of the current category into datas. page and categoryId are read when
     * the call is made, so callers set them first. The loading dialog opened here is closed by
     * whichever callback runs.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);

        RetrofitProvider.get().create(Api.class).getItemItemList(
                Integer.parseInt(categoryId),
                Integer.parseInt(companyId),
                page, Integer.parseInt(pageSize), -1
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemItemListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // A failed list load shows no toast here. It only rolls back a load-more,
                        // so the failed page is requested again; page 1 stays at 1.
                        if (page > 1) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onNext(ItemItemListBean bean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", bean.getData().toString() + "+++getDiffData");
                        // A result code other than "200" leaves the list as it was.
                        if (bean.getResult().getCode().equals("200")) {
                            // Page 1 replaces the contents of datas. Later pages are added
                            // into that same object, so with a page size of 10, page 3 leaves up
                            // to 30 items.
                            if (page == 1){
                                datas.clear();
                                datas.addAll(bean.getData().getList());
                            }else{
                                datas.addAll(bean.getData().getList());
                            }
                            // The layout manager and adapter are built once per view.
                            if (mRecyclerView.getAdapter() == null) {
                                // mRecyclerView is new for each created view, so its adapter is
                                // null on that view's first successful load. A recreated view gets
                                // a new adapter over the same datas.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new CommodityManageAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Refreshes rows for both a replaced page 1 and an appended later
                            // page.
                            mAdapter.notifyDataSetChanged();
                            // Replaced after every successful load. datas is read at tap time, so
                            // the position refers to the list as it is then.
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                    intent.putExtra("id", datas.get(position).getId());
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

    @Override
    public void onClick(View v) {
        // Each handled id only dismisses mPopWindow; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_xiugai:

                mPopWindow.dismiss();

                break;
            case R.id.tv_xiajia:
                mPopWindow.dismiss();
                break;
            case R.id.tv_shanchu:
                mPopWindow.dismiss();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        // getcategorylist appends to listTitle, so clearing it here stops a recreated view from
        // showing the "全部" chip and the categories twice.
        listTitle.clear();

    }
}
