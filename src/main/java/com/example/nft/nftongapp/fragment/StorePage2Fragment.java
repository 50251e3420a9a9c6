/*
 * Shows a store's item list beneath a horizontal strip of categories, fetched through Retrofit
 * with RxJava and paged by a pull-to-refresh layout. onCreateView inflates the layout, and
 * initView wires refresh and load-more, starts the category request, selects category "0" and
 * loads page 1. The category response fills listTitle behind a synthetic 全部 entry with id "0", and
 * tapping a title sets categoryId and reloads from page 1. Every listener shares page, categoryId
 * and listBeans with getData, which replaces the list on page 1 and appends on later pages.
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

public class StorePage2Fragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private RecyclerView rv_title;
    private CommodityListTitleAdapter titleAdapter;
    private List<String> datas;
    private StorePageAdapter mAdapter;

    private String pageNo="1"; //页数
    /**
     * Parsed with Integer.parseInt on every request, so it must stay a decimal integer string; it
     * asks for 10 items per page.
     */
    private String pageSize="10";//每页显示条数
    int pageMaxIndex=0;
    /**刷新加载布局组件  **/
    private RefreshLayout refreshLayout;
    /**
     * One-based page sent to the server. Refresh and category taps reset it to 1, load-more raises
     * it before the request, and a failed request lowers it again.
     */
    private int page=1;
    private String sort="1";//排序
    /**
     * Parsed to int in getData, so it must be numeric; "0" matches the id given to the synthetic
     * 全部 title.
     */
    private String categoryId;
    private String companyId;
    /**
     * Backs the item adapter: a page-1 response replaces this reference with the server's list,
     * and later pages append to it.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>() ;
    /**
     * Category titles with the synthetic 全部 entry at index 0, so a clicked adapter position
     * indexes straight into this list.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>() ;
    private String type="0";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root is inflated without a parent, and it is attached
        // only when returned to the fragment manager.
        contentView = inflater.inflate(R.layout.fragment_store_2page, null);
        // initView looks up views inside contentView, so it must run after the inflate.
        initView();
        return contentView;
    }
    private void initView() {



        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        rv_title = contentView.findViewById(R.id.rv_title);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));


        // Keeps the list in place while the refresh header is shown.
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1, so the page-1 branch in getData replaces
                // the list instead of appending.
                page=1;
                getData();

                // Closes the header 2000 ms later, whether or not the request has finished by
                // then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; onError steps it back, so a failed load-more asks for
                // the same page next time.
                page++;

                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        getcategorylist();
        // Must be set before getData, which parses it; getcategorylist does not read it, so both
        // requests can start at once.
        categoryId="0";
        getData();
    }

    private void getcategorylist() {

        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        // Read with a null default; if no id is stored, Integer.parseInt throws before any request
        // is made.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        Api api = RetrofitProvider.get().create(Api.class);

        rx.Observable<ItemCategorylistBean> storehomeBeanObservable=api.getItemCategorylist(Integer.parseInt(companyId));

        // The request is subscribed on a new thread, and the last observeOn moves every callback
        // to the main thread, where views are touched.
        storehomeBeanObservable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {

                        LoadingUtil.closeDialog();
                        Log.e("login","=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getActivity returns null once the fragment is detached, so the toast is
                        // skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                        LoadingUtil.closeDialog();
                        Log.e("login","=onError==="+e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean itemCategorylistBean) {
                        Log.e("login",itemCategorylistBean.getResult().toString()+"+++"+itemCategorylistBean.getData().toString());

                        // Only code "200" builds the strip; for any other code the dialog is
                        // closed by onCompleted.
                        if (itemCategorylistBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // DataBean is an inner class, so it needs an enclosing
                            // ItemCategorylistBean instance to be created.
                            ItemCategorylistBean.DataBean dataBean = new ItemCategorylistBean().new DataBean();
                            dataBean.setId("0");
                            dataBean.setName("全部");
                            listTitle.add(dataBean);
                            listTitle.addAll(itemCategorylistBean.getData());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(linearLayoutManager);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);

                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The chosen category is requested from page 1.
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

        // A missing or non-numeric stored id makes Integer.parseInt throw on the next line, before
        // any request is sent.
        String campanyId = (String) SpUtils.get("Overall_companyId","");
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        Api api = RetrofitProvider.get().create(Api.class);

        // Sends the category, company, page, a page size of 10 and a fixed last argument of 1.
        rx.Observable<ShopItemListBean> storehomeBeanObservable=api.getShopItemList(Integer.parseInt(categoryId),Integer.parseInt(campanyId),page,Integer.parseInt(pageSize),1);

        storehomeBeanObservable.subscribeOn(Schedulers.newThread())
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
                        // Rolls back the load-more increment, e.g. page 3 fails → page 2, so the
                        // next load-more requests page 3 again; page 1 is never lowered.
                        if (page > 1) page--;
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean shopItemListBean) {
                        Log.e("login",shopItemListBean.getData().toString()+"+++getmanage");
                        // For other result codes the list is left as it is.
                        if (shopItemListBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();

                            if(page==1){
                                // Example: page 1 returns 10 items and the list becomes that list;
                                // page 2 then adds 10 more for 20 shown.
                                listBeans= shopItemListBean.getData().getList();
                            }else {
                                listBeans.addAll(shopItemListBean.getData().getList());
                            }

                            // A new adapter is built for page 1, because listBeans may point to a
                            // new list after a page-1 load, and for a new view; later pages only
                            // notify it, which keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new StorePageAdapter(listBeans, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // On later pages this alone makes the adapter show the appended items,
                            // since it already holds the same listBeans reference.
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView fetches categories again and adds 全部 plus all categories; clearing
        // here stops them from being listed twice.
        listTitle.clear();
    }
}
