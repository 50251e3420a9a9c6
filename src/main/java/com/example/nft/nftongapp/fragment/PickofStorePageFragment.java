/*
 * Shows a company's shop items in a paged vertical list, filtered by a horizontal row of category
 * tabs. Building the view starts two requests: one fills the tabs behind a leading "全部" tab of id
 * 0, and one loads page 1 of items for categoryId. Pull-to-refresh, load-more and tab clicks each
 * set page or categoryId and then call getData. getData reads the company id from shared
 * preferences on each call and, depending on page, replaces or extends listBeans. Both requests
 * deliver their results on the main thread, and onDestroyView drops them and empties the tab list
 * so a new view starts clean.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.adapter.StorePageAdapter;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ShopItemListBean;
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

public class PickofStorePageFragment extends Fragment {

    private View contentView;
    private RecyclerView mRecyclerView;

    private StorePageAdapter mAdapter;

    private String pageNo = "1";
    /**
     * Parsed with Integer.parseInt on each request, so every page asks for up to 10 items.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * 1-based page number sent to the server; page 1 replaces the shown items and any higher page
     * appends to them.
     */
    private int page = 1;
    private String sort = "1";
    private String type = "0";

    /**
     * Backs mAdapter. Page 1 swaps in the server's own list object, which is why the adapter is
     * rebuilt for page 1.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Tab data for rv_title: the synthetic "全部" entry first, then the server's categories in
     * order, so a tab's position indexes straight into this list.
     */
    private List<ItemCategorylistBean.DataBean> listTitle=new ArrayList<>();
    private RecyclerView rv_title;
    private CommodityListTitleAdapter titleAdapter;

    private RefreshLayout refreshLayout;
    /**
     * Category filter kept as a string and parsed to int in getData; "0" is the id given to the
     * "全部" tab.
     */
    private String categoryId;
    /**
     * Re-read from shared preferences before each request rather than kept between them.
     */
    private String companyId;
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription categorySubscription;
    private Subscription dataSubscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_store_page, null);

        initView();
        return contentView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);

        rv_title=(RecyclerView)contentView.findViewById(R.id.rv_title);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);

        // The header is drawn over the list without moving the content, and without the wave
        // effect.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                page=1;
              getData();
                // The indicator closes after a fixed 2000 ms delay, whether or not the response
                // has arrived by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so getData asks for the new page. A failed
                // request rolls it back.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The tab request and the item request run side by side. categoryId must be set before
        // getData, because Integer.parseInt on a null id would throw.
        getcategorylist();
        categoryId="0";
        getData();
    }

    private void getcategorylist(){
        // Closed again in onCompleted, in onError, or when a 200 result arrives.
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");

        // Overall_companyId must already be stored: with the null default, Integer.parseInt throws
        // before any request starts.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Work starts on a new thread, but the last observeOn decides where the subscriber runs,
        // so every callback below runs on the main thread, where views may be touched.
        categorySubscription = RetrofitProvider.get()
                .create(Api.class)
                .getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {

                        Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean notify) {
                        Log.e("login", notify.getResult().toString() + "+++" + notify.getData().toString());
                        // Only code "200" builds the tabs; any other code leaves rv_title without
                        // an adapter and shows no message.
                        if (notify.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // 首项"全部"，id 为 0
                            ItemCategorylistBean.DataBean data=new ItemCategorylistBean().new DataBean();
                            data.setId("0");
                            data.setName("全部");
                            listTitle.add(data);
                            // Appended after the "全部" entry, so three server categories give four
                            // tabs, with "全部" at position 0.
                            listTitle.addAll(notify.getData());
                            LinearLayoutManager ms = new LinearLayoutManager(getActivity());
                            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(ms);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The clicked position indexes listTitle. page is reset to 1
                                    // so the new category replaces the list instead of being
                                    // appended to it.
                                    categoryId=listTitle.get(position).getId();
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
     * Loads one page of items for categoryId and the stored company at the current page; callers
     * set page and categoryId before calling.
     */
    private void getData() {
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        dataSubscription = RetrofitProvider.get()
                .create(Api.class)
                .getShopItemList2(Integer.parseInt(categoryId),Integer.parseInt(companyId), 1, page, Integer.parseInt(pageSize), 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopItemListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Undoes a load-more. If page went from 2 to 3 and the request fails, page
                        // returns to 2, so the next load-more asks for 3 again; page 1 is never
                        // lowered.
                        if (page > 1) page--;
                        // The fragment may be detached by the time the error arrives, and
                        // getContext then returns null.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean notify) {
                        if (notify.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            if (page == 1) {
                                // Page 1 adopts the server's list object itself and drops
                                // everything loaded before.
                                listBeans = notify.getData().getList();
                            } else {
                                // Later pages append: with pageSize 10, pages 1 and 2 give up to
                                // 20 items.
                                listBeans.addAll(notify.getData().getList());
                            }


                            // A fresh adapter wraps listBeans for page 1, because page 1 may have
                            // replaced the list object the old adapter held, and for a new view;
                            // later pages only notify it, which keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new StorePageAdapter(listBeans, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-200 answer shows the server's message and leaves the shown
                            // items unchanged.
                            Toast.makeText(getContext(), notify.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, re-creating the view would run getcategorylist again and duplicate "全部"
        // and every category. The answers still on their way would refill it after the clear.
        LoadingUtil.cancel(categorySubscription, dataSubscription);
        listTitle.clear();
    }
}
