/*
 * Lists store items under a horizontal category bar, with pull-to-refresh and load-more. Unlike
 * PickofStorePage2Fragment, it sends 2 instead of 1 as the last getShopItemList2 argument and
 * keeps both request subscriptions. initView configures the refresh layout, fires the category
 * request and at once loads page 1 with category "0". The refresh, load-more and category-click
 * handlers share the page and categoryId fields that getData reads, and its onNext replaces the
 * list on page 1 and appends otherwise. onDestroyView passes the stored subscriptions to
 * LoadingUtil.cancel and then clears the category entries.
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

public class PickofStorePage3Fragment extends Fragment
{
    private String mTitle;
    private View contentView;

    private RecyclerView mRecyclerView;
    private List<String> datas;

    private RecyclerView rv_title;
    private StorePageAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private CommodityListTitleAdapter titleAdapter;

    private String pageNo="1";
    /**
     * Kept as a string and parsed at each request, so every page asks for 10 items.
     */
    private String pageSize="10";
    int pageMaxIndex = 0;
    /**
     * Current 1-based page: raised by load more, reset to 1 by refresh or a category click, and
     * lowered again by a failed request when above 1.
     */
    private int page = 1;
    /**
     * categoryId travels as a decimal string; "0" equals the id of the 全部 entry that onNext puts
     * first in the bar.
     */
    private String categoryId,companyId,sort="1",type="0";

    /**
     * Shown items across pages: page 1 swaps in the response's list object, and later pages add
     * into that object, which the adapter also holds.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Bar entries: position 0 is the local 全部 entry, then the server's categories in the order
     * received.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription categorySubscription;
    /**
     * Each getData call overwrites this field, so it holds only the latest item request;
     * categorySubscription likewise holds the one from the last getcategorylist.
     */
    private Subscription dataSubscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_store_3page, null);

        initView();
        return contentView;
    }
    private void initView() {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
         rv_title = contentView.findViewById(R.id.rv_title);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);

        //设置 Material 样式的 Header，不显示贝塞尔波浪
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);//设置 Header 是否随着内容的拖动而产生位移
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the next answer replace the accumulated items rather
                // than extend them.
                page = 1;
                getData();

                // The header closes after a fixed 2000 ms delay, independent of when the request
                // answers.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with pages 1 to 3 loaded, page becomes 4 and the answer is appended; on
                // failure, onError lowers page to 3, so the next pull requests 4 again.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The category answer arrives later and asynchronously; categoryId is set first because
        // parseInt on a null id would throw NumberFormatException in getData.
        getcategorylist();
        categoryId = "0";
        getData();
    }

    /**
     * Fills the category bar for this view. The company id read from preferences must parse as an
     * integer; with no stored value, parseInt(null) throws before the request starts.
     */
    private void getcategorylist() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Work starts on a new thread, and the final observeOn moves callbacks to the main thread,
        // so the subscriber may update views and toast.
        categorySubscription = RetrofitProvider.get()
                .create(Api.class)
                .getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {

                    @Override
                    public void onCompleted() {
                        // Closing here also covers a non-200 answer, which onNext passes over
                        // without touching the dialog.
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detached fragment has no activity, so the toast is skipped in that
                        // case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()) , Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean sData) {
                        Log.e("login", sData.getResult().toString()+"+++"+sData.getData().toString());
                        // Any result code other than 200 leaves the bar unbuilt and shows nothing.
                        if (sData.getResult().getCode().equals("200")){
                            LoadingUtil.closeDialog();
                            ItemCategorylistBean bean = new ItemCategorylistBean();
                            // DataBean is an inner class and needs an enclosing
                            // ItemCategorylistBean instance to be constructed.
                            ItemCategorylistBean.DataBean bean1=bean.new DataBean();
                            bean1.setId("0");
                            bean1.setName("全部");
                            //默认标签栏的全部的id为0
                            listTitle.add(bean1);

                            listTitle.addAll(sData.getData());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            //设置为横向滑动
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(layoutManager);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Choosing a category restarts at page 1, so the list is
                                    // replaced by that category's first page.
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
     * Asks for page number page of categoryId's items. The branch id defaults to an empty string,
     * and parseInt("") throws NumberFormatException, so a stored company id is required.
     */
    private void getData() {

        String branchId = (String) SpUtils.get("Overall_companyId", "");//分公司id
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Keeping the subscription lets onDestroyView pass it to LoadingUtil.cancel; a second call
        // before the first answers replaces the reference to the first.
        dataSubscription = RetrofitProvider.get()
                .create(Api.class)
                .getShopItemList2(Integer.parseInt(categoryId), Integer.parseInt(branchId), 1, page, Integer.parseInt(pageSize),2)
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
                        // A failed load more is rolled back so it can be retried; page never drops
                        // below 1.
                        if (page > 1) page--;
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean sData) {
                        Log.e("login", sData.getData().toString()+"+++getmanage");
                        if (sData.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            if (page == 1) {
                                // On page 1 the response's list object itself becomes listBeans,
                                // discarding what was loaded before.
                                listBeans = sData.getData().getList();

                            } else {
                                listBeans.addAll(sData.getData().getList());
                            }
                            // Page 1 or a new view builds a fresh adapter over the full accumulated
                            // list; later pages only notify it, which keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
                                mAdapter =new StorePageAdapter(listBeans,getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Later pages need the notify too, because addAll changes the list the
                            // current adapter holds without telling it.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager destroys and later recreates this view, and onCreateView reloads categories;
        // without clearing, entries repeat as 全部, A, B, 全部, A, B. The answers still on
        // their way would refill it after the clear.
        LoadingUtil.cancel(categorySubscription, dataSubscription);
        listTitle.clear();
    }
}
