/*
 * Shows the company's commodities in a paged list under category tabs, passing 2 as the last
 * argument of the list request. initView wires refresh and load-more, requests the categories,
 * then loads page 1 of category "0". Tab clicks, refreshes and the "comMan" broadcast reset page
 * to 1 before calling getData. getData replaces datas on page 1 or appends to it, rebuilding the
 * adapter on page 1 and only notifying it on later pages. The fragment also holds a popup of three
 * options, built and placed below a given view by clearMsgPopupWindow, that onClick dismisses.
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
import android.view.Gravity;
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

public class CommodityManageFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView and the popup code rely on it already being
     * set.
     */
    private View contentView;
    private CommodityManageAdapter mAdapter;
    private CommodityListTitleAdapter titleAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView rv_title, mRecyclerView;
    /**
     * Decimal strings parsed for every request. companyId comes from preferences each time;
     * categoryId starts as "0" and follows the selected tab.
     */
    private String companyId, categoryId;
    /**
     * One-based page shared by every loader; load-more raises it before requesting, and onError
     * lowers it after a failed later page.
     */
    private int page = 1;
    private String pageSize = "10";
    LocalBroadcastManager broadcastManager;

    /**
     * Tabs: a local "全部" entry with id "0" first, then the server's categories.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    /**
     * Rows behind the list. Page 1 replaces it, later pages append, and row clicks read it when
     * they happen.
     */
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_commodity_manage, null);
        initView();
        // Registered after initView, so a reload triggered by a broadcast finds the views and
        // categoryId already set.
        registerReceiver();
        return contentView;
    }

    //注册广播
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comMan");
        // mAdDownLoadReceiver gets only "comMan" broadcasts and reloads only when their "change"
        // extra equals "change".
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        rv_title = contentView.findViewById(R.id.rv_title);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down restarts the current category from page 1.
                page = 1;
                getData();
                // Closes the header after a fixed 2000 ms delay, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 2, page becomes 3 and the response is appended to datas.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The category response arrives later on the main thread, so categoryId is set to "0"
        // here, before getData parses it.
        getcategorylist();
        categoryId = "0";
        getData();
    }

    private void getcategorylist() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Integer.parseInt throws if the stored company id is absent or not numeric, so no request
        // is sent.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        RetrofitProvider.get()
                .create(Api.class)
                .getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Tabs are built only for code "200"; for other codes onCompleted still
                        // closes the dialog.
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            //关于datalist只有title，没有其他值，先空出一处供“全部”刻画
                            ItemCategorylistBean itemCategorylistBean = new ItemCategorylistBean();
                            ItemCategorylistBean.DataBean dataBean = itemCategorylistBean.new DataBean();
                            dataBean.setId("0");
                            dataBean.setName("全部");
                            // Appended; onDestroyView clears listTitle, so recreating the view
                            // does not add "全部" twice.
                            listTitle.add(dataBean);
                            listTitle.addAll(bean.getData());
                            LinearLayoutManager lay_man = new LinearLayoutManager(getActivity());
                            lay_man.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(lay_man);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Example: position 0 gives categoryId "0", meaning all items;
                                    // position 1 gives the first server category, shifted by the
                                    // local entry.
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

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        RetrofitProvider.get()
                .create(Api.class)
                .getItemItemList(Integer.parseInt(categoryId), Integer.parseInt(companyId), page, Integer.parseInt(pageSize), 2)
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
                        // Undoes the load-more increment so the same page is requested again.
                        // Example: a failed page 3 sets page back to 2, and the next load-more
                        // asks for 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // The toast is skipped when the fragment is no longer attached, because
                        // getActivity is then null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(ItemItemListBean bean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", bean.getData().toString() + "+++getDiffData");
                        if (bean.getResult().getCode().equals("200")) {
                            // Chooses replace or append by the page field as it is when the
                            // response arrives, not when the request was sent.
                            if (page == 1) {
                                datas = bean.getData().getList();
                            } else {
                                datas.addAll(bean.getData().getList());
                            }
                            // Later pages notify the existing adapter, which keeps the scroll position.
                            if (page != 1 && mRecyclerView.getAdapter() != null) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // Rebuilt for page 1, because the page-1 branch replaces the list object
                            // that an adapter would hold, and for a new view.
                            mAdapter = new CommodityManageAdapter(datas, getActivity());
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                            // Attached to each newly built adapter. It reads datas at click time,
                            // and datas stays the same object across appended pages.
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                    // The details screen gets the row's id under the key "id".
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

    /**
     * Built by clearMsgPopupWindow; onClick dismisses it, so clearMsgPopupWindow must run before
     * any option can be clicked.
     */
    private PopupWindow mPopWindow;
    private View popuContentView;
    private TextView tv_xiugai, tv_xiajia, tv_shanchu;

    @Override
    public void onClick(View v) {
        // Each of the three options only dismisses the popup.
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

    /**
     * Builds a popup holding three options, each routed to onClick, and shows it just below view
     * v.
     */
    private void clearMsgPopupWindow(View v) {
        popuContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_more_state, null);
        // The last argument makes the popup focusable, so touches outside it and the back key
        // dismiss it.
        mPopWindow = new PopupWindow(popuContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popuContentView);
        mPopWindow.setOutsideTouchable(true);
        tv_xiugai = popuContentView.findViewById(R.id.tv_xiugai);
        tv_xiajia = popuContentView.findViewById(R.id.tv_xiajia);
        tv_shanchu = popuContentView.findViewById(R.id.tv_shanchu);
        tv_xiugai.setOnClickListener(this);
        tv_xiajia.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);

        LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_fund_management, null);

        //将要弹窗的位置的坐标赋值给location
        int[] location = new int[2];
        // Fills location with v's top-left corner in screen coordinates, which match the offsets
        // showAtLocation takes with NO_GRAVITY.
        v.getLocationOnScreen(location);
        Log.e("Location", "location[0]=" + location[0] + "location[1]=" + location[1]);
        // 在控件下方显示
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 2 + v.getHeight());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        // Cleared so the next getcategorylist after the view is recreated starts from an empty tab
        // list.
        listTitle.clear();
    }
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgRpt = intent.getStringExtra("change");
            if ("change".equals(msgRpt)) {
                // Posts the reload to the receiving thread's looper, so it runs after onReceive
                // returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Every accepted broadcast reloads from page 1 of the current category.
                        page = 1;
                        getData();
                    }
                });
            }
        }
    };

}
