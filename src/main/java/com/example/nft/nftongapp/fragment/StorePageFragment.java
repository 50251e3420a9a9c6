/*
 * Shows a horizontal strip of shop categories above a paged vertical list of shop items, both
 * loaded through Retrofit with RxJava callbacks on the main thread. When the view is created,
 * initView wires pull-to-refresh and load-more, starts the category request, and loads page 1 of
 * category "0". getData reads the company id from SpUtils on each call and sends the current
 * category and page. Its onNext replaces the list on page 1 and appends on later pages. Category
 * taps and refresh reset the page to 1, load-more raises it, and onDestroyView drops both running
 * requests and empties the category list.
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

//实现分类展示,多种获取数据
public class StorePageFragment extends Fragment {

    /**
     * Vertical item list; its layout manager and adapter are set only when a page-1 response
     * arrives or when no adapter is bound yet.
     */
    private RecyclerView mRecyclerView;
    private StorePageAdapter mAdapter;

    private View contentView;
    private CommodityListTitleAdapter titleAdapter;
    private RecyclerView rv_title;
    private String pageNo="1";
    /**
     * Parsed to the int 10 and sent as the page size with every item request.
     */
    private String pageSize="10";
    int pageMaxIndex = 0;
    /**
     * One-based page number of the item list: set back to 1 by refresh and category taps, raised
     * by load-more, and lowered again when a load fails.
     */
    private int page=1;
    /**
     * Re-read from SpUtils at the start of every request rather than kept from the first one.
     */
    private String companyId;
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription categorySubscription;
    private Subscription dataSubscription;
    private RefreshLayout refreshLayout;
    private String sort = "1";
    /**
     * Selected category id as a string, parsed to an int for each request; "0" matches the leading
     * strip entry that the category load inserts.
     */
    private String categoryId;
    private String type = "0";
    /**
     * Rows shown in the item list: the page-1 response replaces it, and later pages append to it.
     */
    private List<ShopItemListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Strip entries in adapter order, so the position of a tap indexes straight into this list.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_store_page, null);
        initView();
        return contentView;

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
                page = 1;
                getData();
                // finishRefresh(2000) ends the header animation after 2000 ms whether or not the
                // request has returned; the rows are rebuilt by getData's callback.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so getData asks for the next page; onError steps it
                // back, e.g. a failed load of page 3 returns page to 2, so the next pull asks for
                // 3 again.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        getcategorylist();
        // Must be set before getData, because Integer.parseInt on a null categoryId throws; the
        // category request does not read this field.
        categoryId = "0";
        getData();

    }

    private void getcategorylist() {

        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The login fragments store the company id under this key; if it is missing the default
        // null reaches Integer.parseInt, which throws NumberFormatException before any request is
        // made.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Only the last observeOn decides the callback thread, so these callbacks run on the main
        // thread and may build views directly.
        categorySubscription = RetrofitProvider.get().create(Api.class).getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {

                    @Override
                    public void onCompleted() {
                        // Closing the dialog here too means a non-200 response, which onNext
                        // ignores, still dismisses it once the stream completes.
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }


                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(),"网络连接失败,请检查网络",Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // The result code is compared as a string; any other code leaves the strip
                        // unbuilt.
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // DataBean is an inner class, so an outer ItemCategorylistBean is
                            // created just to construct it; its id "0" matches the categoryId used
                            // by the first item load.
                            ItemCategorylistBean.DataBean bean1 = new ItemCategorylistBean().new DataBean();
                            bean1.setId("0");
                            bean1.setName("全部");
                            // The added entry goes first, so the server's categories start at
                            // position 1.
                            listTitle.add(bean1);
                            listTitle.addAll(bean.getData());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(linearLayoutManager);
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getActivity());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A tap reloads page 1 of the tapped category.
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
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Arguments in order: category id, company id, page, page size and a constant 0; the two
        // string ids are parsed to ints here.
        dataSubscription = RetrofitProvider.get().create(Api.class).getShopItemList(Integer.parseInt(categoryId),
                Integer.parseInt(companyId), page, Integer.parseInt(pageSize), 0)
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
                        // Page 1 is never lowered, so page stays at least 1.
                        if (page > 1) page--;
                        // getContext is null once the fragment is detached; the toast is skipped
                        // in that case.
                        if (getContext() != null) {
                            Toast.makeText(getContext(),String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                        }
                        Log.e("-----?>",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShopItemListBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // page is read when the response arrives, not when the request was
                            // sent, so a refresh or tap in between decides whether this response
                            // replaces the rows or appends to them.
                            if(page==1){
                                // The response's own list object becomes listBeans and is handed
                                // to the new adapter below; later pages append into this same
                                // object before notifying.
                                listBeans = bean.getData().getList();
                            }else{
                                listBeans.addAll(bean.getData().getList());
                            }
                            // A new adapter is bound for page 1 or a new view; later pages only
                            // notify it, which keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                mRecyclerView.setLayoutManager(linearLayoutManager);
                                mAdapter = new StorePageAdapter(listBeans, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(),bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingUtil.cancel(categorySubscription, dataSubscription);
        // Emptied so that the next onCreateView, which runs the category load again, does not add
        // the leading entry and the categories a second time.
        listTitle.clear();
    }
}
