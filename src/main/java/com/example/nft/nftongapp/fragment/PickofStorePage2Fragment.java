/*
 * Shows one store item list under a horizontal category bar, with pull-to-refresh and load-more
 * around it. initView wires the refresh layout, starts the category request and then loads page 1
 * of category "0"; both requests go through RetrofitProvider and report back on the main thread.
 * The shared fields page and categoryId decide what getData asks for: refresh and category clicks
 * reset page to 1 and load more raises it. onNext then replaces or appends to listBeans. The
 * category response fills listTitle, whose click listener calls back into getData.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickofStorePage2Fragment extends Fragment
{
    private View contentView;

    private RecyclerView mRecyclerView;
    private List<String> datas;

    private RecyclerView rv_title;
    private RefreshLayout refreshLayout;
    private CommodityListTitleAdapter titleAdapter;

    private String pageNo="1";
    /**
     * Parsed to int on every request, so each page asks for 10 items.
     */
    private String pageSize="10";
    int pageMaxIndex = 0;
    private StorePageAdapter mAdapter;
    /**
     * 1-based page that getData requests: load more raises it, refresh and a category click set it
     * back to 1, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * categoryId is sent as a decimal string parsed at each request; "0" matches the id given to
     * the locally added 全部 entry.
     */
    private String categoryId,companyId,sort="1",type="0";

    /**
     * Items shown in the list, kept across pages; page 1 replaces it with the response's own list
     * object, and later pages append into that same object, which the adapter also holds.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Category bar entries: index 0 is the 全部 entry added locally, followed by the server's
     * categories in response order.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_store_2page, null);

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
                // Back to page 1 makes getData replace the accumulated items instead of appending
                // to them.
                page = 1;
                getData();

                // The indicator closes after a fixed 2000 ms delay, whether or not the request has
                // answered by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with pages 1 and 2 shown, page becomes 3 and its items are appended; if
                // that request fails, onError lowers page to 2, so the next pull asks for 3 again.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // The category request is asynchronous and answers after initView returns. categoryId must
        // be set before getData because Integer.parseInt(null) throws NumberFormatException.
        getcategorylist();
        categoryId = "0";
        getData();
    }

    /**
     * Loads the category bar for the current view. The stored company id must be a decimal integer
     * string; a missing value passes null to parseInt, which throws before any request is made.
     */
    private void getcategorylist() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // The request runs on a new thread; the last observeOn delivers every callback on the main
        // thread, which is why the subscriber can touch views and show toasts.
        RetrofitProvider.get()
                .create(Api.class)
                .getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {

                    @Override
                    public void onCompleted() {
                        // The dialog is closed here as well as in onNext, so a non-200 answer,
                        // which onNext ignores, still ends with the dialog closed.
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getActivity returns null once the fragment is detached, so the toast is
                        // skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()) , Toast.LENGTH_SHORT).show();
                        }
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean sData) {
                        Log.e("login", sData.getResult().toString()+"+++"+sData.getData().toString());
                        // Only a 200 result code builds the bar; any other code leaves it empty
                        // and shows no message.
                        if (sData.getResult().getCode().equals("200")){
                            LoadingUtil.closeDialog();
                            ItemCategorylistBean bean = new ItemCategorylistBean();
                            // DataBean is an inner class, so an enclosing ItemCategorylistBean is
                            // created only to construct it.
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
                                    // A click switches the category and restarts at page 1, so the
                                    // list is replaced with that category's first page.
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
     * Requests page number page of categoryId's items and then replaces or extends listBeans. The
     * branch id defaults to an empty string, and parseInt("") throws NumberFormatException, so a
     * stored company id is required here too.
     */
    private void getData() {
        String branchId = (String) SpUtils.get("Overall_companyId", "");//分公司id
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        RetrofitProvider.get()
                .create(Api.class)
                .getShopItemList2(Integer.parseInt(categoryId), Integer.parseInt(branchId), 1, page, Integer.parseInt(pageSize),1)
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
                        // Rolling page back keeps a failed load more retryable; page 1 is never
                        // lowered.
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
                                // so what was loaded before is dropped.
                                listBeans = sData.getData().getList();

                            } else {
                                listBeans.addAll(sData.getData().getList());
                            }
                            // A new adapter is built for page 1 or a new view over the whole
                            // accumulated list; later pages only notify it, which keeps the scroll
                            // position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
                                mAdapter =new StorePageAdapter(listBeans,getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Later pages need this too, because addAll changes the list the
                            // existing adapter holds without telling it.
                            mAdapter.notifyDataSetChanged();



                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView reloads categories for each new view, and onNext appends to listTitle, so
        // clearing here keeps a single 全部 and one copy of each category.
        listTitle.clear();
    }
}
