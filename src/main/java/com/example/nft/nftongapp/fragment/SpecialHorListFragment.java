/*
 * Shows a horizontal row of promotion titles for the company id saved in preferences, and a
 * vertical list of offers for the promotion chosen from that row. getData loads the titles when
 * the view is created and on pull-to-refresh. A tap on a title with an id stores it in promotionId
 * and loads page 1 of its offers through getListData. Load-more only increments page and calls
 * getListData once promotionId is set. page, promotionId and datas are shared between the click,
 * refresh and load-more handlers and the responses that follow.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Context;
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
import com.example.nft.nftongapp.adapter.SpecialHorListAdapter;
import com.example.nft.nftongapp.adapter.SpecialListTitleAdapter;
import com.example.nft.nftongapp.entity.ShopOfferspecialBean;
import com.example.nft.nftongapp.entity.ShopPromotionList;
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

public class SpecialHorListFragment extends Fragment {
    private View contentView;
    private Context context;
    /**
     * Titles from the latest getData reply; the click handler looks up the tapped position in this
     * list.
     */
    private List<ShopPromotionList.DataBean> couponsBeans = new ArrayList<>();
    private SpecialListTitleAdapter mAdapter;
    private RecyclerView mRecyclerView, rv_title;
    private String companyId;
    /**
     * promotionId stays null until a title with an id is tapped.
     */
    private String pageNo = "1", pageSize = "10", promotionId;
    int pageMaxIndex = 0;
    /**
     * The offers page that getListData asks for; page 1 replaces datas, later pages append.
     */
    private int page = 1;
    /**
     * Adapter for the offers list; it is rebuilt for page 1 and only notified for later pages.
     */
    private SpecialHorListAdapter Adapter;
    private List<ShopOfferspecialBean.DataBean.ListBean> datas = new ArrayList<>();
    private RefreshLayout refreshLayout;



    public SpecialHorListFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_special_hor_listview, null);
        context = getActivity();
        // getData runs before initView, but its callbacks are posted to the main thread and cannot
        // run until onCreateView returns, so rv_title is already set when they run.
        getData();
        initView();
        return contentView;
    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        rv_title = contentView.findViewById(R.id.rv_title);
        refreshLayout=contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new  MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh resets page and reloads only the title row; the offers list is not
                // requested again until a title is tapped.
                page=1;
                getData();
                layout.finishRefresh(2000);
            }
        });
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Until a title with an id has been tapped, load-more only ends the spinner,
                // because getListData parses promotionId.
                if (promotionId != null) {
                    page++;
                    getListData();
                }
                layout.finishLoadmore(2000);
            }
        });

    }

    private void getData() {
        // Reads the id each time; Integer.parseInt requires it to be a decimal integer string.
        companyId = SpUtils.getString(context, "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class).getShopPromotionList(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopPromotionList>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // The fragment may already be detached when the error arrives, and then
                        // there is no context for the toast.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(ShopPromotionList bean) {
                        Log.e("login", bean.getData().toString() + "+++getmanage");
                        if (bean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // The list is replaced by each successful reply, and a new adapter is
                            // built over the new list.
                            couponsBeans = bean.getData();
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_title.setLayoutManager(mLayoutManager);
                            mAdapter = new SpecialListTitleAdapter(couponsBeans, getActivity());
                            rv_title.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A title with a null id keeps the previous promotionId; for
                                    // example, after tapping a title with id "5" and then one with
                                    // no id, page 1 of promotion 5 is loaded again.
                                    if (couponsBeans.get(position).getId() != null) {
                                        promotionId = couponsBeans.get(position).getId();
                                    }
                                    //特惠
                                    if (promotionId != null) {
                                        // Set to 1 so the reply replaces the offers of any earlier
                                        // promotion instead of appending to them.
                                        page = 1;
                                        getListData();
                                    }
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                        }
                    }
                });
    }


    private void getListData() {
        companyId = SpUtils.getString(context, "Overall_companyId", null);
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getShopOfferspecial(Integer.parseInt(companyId), page, Integer.parseInt(pageSize), Integer.parseInt(promotionId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopOfferspecialBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Rolls back a failed load-more; for example, page 3 fails and page
                        // returns to 2, so the next load-more asks for page 3 again.
                        if (page > 1) page--;
                        Toast.makeText(getContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ShopOfferspecialBean bean) {

                        if (bean.getResult().getCode().equals("200")) {
                            // The dialog is closed here on success and again in onCompleted.
                            LoadingUtil.closeDialog();

                            // Page 1 replaces datas even when empty; an empty later page keeps it.
                            if (page == 1 || bean.getData().getList().size() != 0) {
                                if (page == 1)
                                    datas = bean.getData().getList();
                                else
                                    datas.addAll(bean.getData().getList());
                                //通知分页后有数据
                            }
                            // Built for page 1 or a new view; later pages only notify it, which
                            // keeps the scroll position.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                Adapter = new SpecialHorListAdapter(datas, getContext());
                                mRecyclerView.setAdapter(Adapter);
                            }
                            // This runs on every 200 reply, including an empty later page, where
                            // the data is unchanged but page stays incremented.
                            Adapter.notifyDataSetChanged();

                        } else {
                            // Non-200 replies leave the offers list as it is and show the server
                            // message.
                            Toast.makeText(getContext(), bean.getResult().getMessgae(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
