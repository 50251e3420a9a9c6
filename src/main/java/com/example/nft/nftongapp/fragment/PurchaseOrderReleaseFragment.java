/*
 * Shows a paged list of demand entries for the company id saved in preferences, with the status
 * filter fixed at 2. Pull-to-refresh and load-more both change page and then call getData, which
 * requests that page through the Api getDemandList call. Each request remembers the page it asked
 * for, so a reply that no longer matches page can be dropped or rolled back. A page-1 reply
 * replaces datas and builds a new adapter over it, while a later non-empty page is appended and
 * only triggers a notify. Tapping a row opens DetailsOfDemandActivity with that row's id.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.DetailsOfDemandActivity;
import com.example.nft.nftongapp.adapter.PurchaseOrderDetailsAdapter;
import com.example.nft.nftongapp.entity.DemandListBean;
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
 * 采购单页面
 *
 */


public class PurchaseOrderReleaseFragment extends Fragment {
    private View contentView;
    private Context context;
    private PurchaseOrderDetailsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String companyId;
    private RefreshLayout refreshLayout;
    /**
     * Rows shown in the list; a page-1 reply assigns a new list here, so a new adapter is built
     * over it at the same time.
     */
    private List<DemandListBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * pageSize and status are parsed to int on every request, so they must stay decimal strings.
     */
    private String pageNo="1", pageSize="10";
    int pageMaxIndex=0;
    /**
     * Page the next getData call asks for; refresh resets it to 1 and load-more increments it
     * before the request.
     */
    private int page=1;
    private String status="2";



    public PurchaseOrderReleaseFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView= inflater.inflate(R.layout.fragment_purchase_order_release, null);
        // initView must run before getData so that the views used by the response handler are
        // already looked up.
        context=getActivity();
        initView();
        getData();
        return contentView;
    }

    private void initView() {
        mRecyclerView= contentView.findViewById(R.id.rv_choose_branch);
        refreshLayout=contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new  MaterialHeader(getActivity()).setShowBezierWave(false));
        // The list stays in place while the header is pulled down, rather than sliding with it.
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Set before getData so the request asks for page 1 and its reply replaces the
                // list instead of appending.
                page=1;
                getData();
                // Ends the spinner after a 2000 ms delay, whether or not the request has finished.
                layout.finishRefresh(2000);
            }
        });
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Incremented before the request; onError rolls it back if the request fails.
                page++;
                getData();
                layout.finishLoadmore(2000);
            }
        });

    }

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The stored id is read on each call and parsed with Integer.parseInt, so it must be a
        // decimal integer string.
        companyId= SpUtils.getString(getActivity(),"Overall_companyId",null);
        // Captured page for this request; for example, after load-more to page 3 and then a
        // refresh to page 1, the late page-3 reply has requestPage 3 while page is 1, and it is
        // discarded.
        final int requestPage=page;
        // The request is subscribed on a new thread and its callbacks are delivered on the main
        // thread, because the last observeOn wins; this lets the handlers touch views.
        RetrofitProvider.get().create(Api.class).getDemandList(Integer.parseInt(companyId),page,Integer.parseInt(pageSize),Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DemandListBean>() {
                    @Override
                    public void onCompleted() {
                      LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        Log.e("login",e.toString()+"+++getDiffData");
                        // Rolls back only if page is still the one requested and above 1; for
                        // example, a failed load-more from 2 to 3 puts page back to 2, so the next
                        // load-more retries page 3.
                        if (requestPage==page && page>1)
                            page--;

                    }

                    @Override
                    public void onNext(DemandListBean bean) {
                           LoadingUtil.closeDialog();
                            Log.e("login",bean.getData().toString()+"+++getDiffData");
                            // A reply for a later page that arrives after a refresh has reset page
                            // to 1 would otherwise append stale rows to the new list.
                            if (page==1 && requestPage!=1)
                                return;
                            // The result code is compared as the string "200"; any other code
                            // leaves the list unchanged and shows nothing.
                            if (bean.getResult().getCode().equals("200")){
                                // An empty later page leaves datas and the adapter unchanged, but
                                // page has already been incremented; an empty page 1 clears datas.
                                if (bean.getData().getList().size()!=0 || requestPage==1){
                                    if (requestPage==1)
                                        datas=bean.getData().getList();
                                    else
                                        datas.addAll(bean.getData().getList());
                                    //通知分页后有数据
                                    if (mRecyclerView.getAdapter()!=null && requestPage!=1) {
                                        mAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    // A new adapter is built for page 1 or when none exists yet, so
                                    // the list is redrawn from datas as a whole.
                                    mAdapter = new PurchaseOrderDetailsAdapter(datas, getActivity());
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            Intent intent=new Intent(getActivity(),DetailsOfDemandActivity.class);
                                            // The row is read from datas at click time, so it
                                            // matches the list the adapter is showing now.
                                            intent.putExtra("id",datas.get(position).getId());
                                            startActivity(intent);
                                        }
                                        @Override
                                        public void onItemLongClick(View view, int position) {

                                        }
                                    });

                                }

                            }
                    }
                });
    }

}
