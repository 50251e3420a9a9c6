/*
 * Shows a category bar and a paged, pull-to-refresh list of items for the company id kept in
 * SpUtils, and lets the user tick items to send back. onCreate reads the caller's ids, sets up the
 * views, loads page 1 of category "0" and then loads the categories. A category tap or a refresh
 * reloads page 1, and load-more asks for the next page. Picks are kept in two parallel lists,
 * selectDatas for ids and commodityListBeanList for item details, which grow and shrink at the
 * same index. The confirm button returns both and closes the screen; the back button closes it
 * without calling setResult.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.CommodityListAdapter;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.entity.CommodityListBean;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ItemItemListBean;
import com.example.nft.nftongapp.entity.PromotionTomodifyBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user pick items from a paged list filtered by category, then returns the picks to the
 * caller through setResult with RESULT_CODE. An item is refused if its id is already in
 * manjian_id_list; tapping a row picked on this screen unticks it.
 */
public class CommodityListActivity extends BaseActivity implements View.OnClickListener{

    private List<ItemItemListBean.DataBean.ListBean> list = new ArrayList<>();

    private CommodityListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView rv_title;
    private CommodityListTitleAdapter titleAdapter;
    private String categoryId = "1";
    private String pageNo = "1";
    private String pageSize = "10";
    private String companyId ;
    private String id ;

    private ImageView iv_back;
    private TextView tv_put_msg;
    /**
     * Result code passed to setResult together with the picks.
     */
    private static final int RESULT_CODE = 5151;

    private RefreshLayout refreshLayout;
    /**
     * The page asked for; onNext replaces list on page 1 and appends to it otherwise. Refresh and
     * a category switch reset it to 1 and load-more adds 1.
     */
    private int page =1;
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<>(); ;
    /**
     * Ids picked on this screen, in tap order; index k here belongs to the same item as index k in
     * commodityListBeanList.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * Ids the caller already has; any item whose id is here is refused. initIntent replaces this
     * list with the intent extra.
     */
    private List<String> manjian_id_list = new ArrayList<>() ;
    private List<String> datas;

    /**
     * Details of each pick, copied from the tapped row. The Serializable cast in onClick works
     * because this field holds an ArrayList and is only cleared, never reassigned.
     */
    private List<CommodityListBean> commodityListBeanList = new ArrayList<>();
    CommodityListBean commodityListBean = new CommodityListBean();

    PromotionTomodifyBean.DataBean.ListBean addListBean = new PromotionTomodifyBean().new DataBean().new ListBean();
    private List<PromotionTomodifyBean.DataBean.ListBean> Addlist = new ArrayList<PromotionTomodifyBean.DataBean.ListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        initIntent();
        initView();
        getcategorylist();
    }



    /**
     * The caller must pass manjian_id_list as a string list extra, because its toString is logged
     * at once. An empty list lets the click handler's shorter branch accept any unpicked item.
     */
    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        manjian_id_list = intent.getStringArrayListExtra("manjian_id_list");
        Log.e("selectDatas",manjian_id_list.toString());


    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_title = (RecyclerView) findViewById(R.id.rv_title);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_title.setLayoutManager(manager);

        tv_put_msg =  findViewById(R.id.tv_put_msg);
        tv_put_msg.setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1 ;
                getData();
                // finishRefresh(2000) closes the header after two seconds, whether or not the
                // request has answered.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request. onError lowers it again, so a failed
                // load of page 3 leaves page at 2, and the next pull asks for 3 again.
                page = page+1 ;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Id "0" is the id of the "全部" entry that getcategorylist puts first, so the first load
        // matches that tab.
        categoryId="0";
        getData();
    }


    /**
     * Loads page `page` of categoryId for the stored company and rebuilds the list adapter from
     * the reply. companyId and categoryId must hold integer strings; otherwise Integer.parseInt
     * throws before any request is sent, and this includes a missing stored company id.
     */
    private void getData() {
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        showLoading();
        getApi().getItemItemList(Integer.parseInt(categoryId),Integer.parseInt(companyId),page,Integer.parseInt(pageSize),Integer.parseInt("3"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemItemListBean>() {
                    @Override
                    public void onCompleted() {
                        // RX的subscriber在Completed时会自动调用dispose（）
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        // Page 1 is never lowered, so a failed refresh stays on page 1.
                        if (page > 1) {
                            page = page - 1;
                        }
                        // RX的subscriber在Error时会自动调用dispose（）
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }
                    @Override
                    public void onNext(ItemItemListBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Only code "200" updates the list. Any other code leaves the list and
                        // adapter as they were, and onCompleted hides the loading view.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // An empty later page changes nothing, so load-more past the end leaves
                            // the shown items as they are; page 1 replaces them even when empty.
                            if (page==1 || bean.getData().getList().size()!=0){
                                if (page==1){
                                    list = bean.getData().getList();
                                }else {
                                    list.addAll(bean.getData().getList());
                                }
                                // The adapter and its click listener are rebuilt for each loaded
                                // page, over list as it now stands.
                                mAdapter = new CommodityListAdapter(list, getApplicationContext());
                                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, final int position) {
                                        // The loop acts only where i == position, so one tap
                                        // changes at most one row.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (i == position) {
                                                // A tap on a ticked row unticks it and drops its pick.
                                                if (list.get(i).getSelect()) {
                                                    list.get(i).setSelect(false);
                                                    // An id's place in selectDatas is also its place in
                                                    // commodityListBeanList, since both are appended
                                                    // together, so removing by that index keeps the two
                                                    // lists aligned. Example: picks [a, b, c], untick b:
                                                    // index 1 is removed from both, leaving [a, c].
                                                    int pick = selectDatas.indexOf(list.get(i).getId());
                                                    if (pick != -1) {
                                                        commodityListBeanList.remove(pick);
                                                    }
                                                    selectDatas.remove(list.get(i).getId());
                                                } else if (manjian_id_list.size() == 0 && !selectDatas.contains(list.get(i).getId())) {
                                                    // When the caller has no existing ids and the item
                                                    // isn't already picked, the tap is accepted.
                                                    list.get(i).setSelect(!list.get(i).getSelect());
                                                    selectDatas.add(list.get(i).getId());
                                                    commodityListBean = new CommodityListBean() ;
                                                    commodityListBean.setDefaultImg(list.get(i).getDefaultImg());
                                                    commodityListBean.setId(list.get(i).getId());
                                                    commodityListBean.setName(list.get(i).getName());
                                                    commodityListBean.setSaleName(list.get(i).getSaleName());
                                                    commodityListBeanList.add(commodityListBean);
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    // This branch is reached when the caller has ids, or
                                                    // when the id is already in selectDatas. One case is
                                                    // a pick kept across a refresh, which keeps
                                                    // selectDatas while page 1 replaces the rows.
                                                    // loatoast turns true as soon as one compared id
                                                    // differs, and any match shows the toast and
                                                    // returns. Example: manjian_id_list [7], tap item 9:
                                                    // 7 differs from 9, so loatoast is set; no pick
                                                    // matches, so 9 is ticked and added. Tapping item 7
                                                    // instead returns from the first loop.
                                                    boolean loatoast = false;
                                                    // 已在满减列表或本次已选中的商品不能重复添加
                                                    for (int x = 0; x < manjian_id_list.size(); x++) {
                                                        String id = manjian_id_list.get(x);
                                                        if (id.equals(list.get(i).getId())) {
                                                            shortToast("不能添加已存在的商品!");
                                                            return;
                                                        } else {
                                                            loatoast = true;
                                                            Log.e("x--->", list.get(i).getId() + "---y-->" + manjian_id_list.get(x));
                                                        }
                                                    }
                                                    for (int y = 0; y < selectDatas.size(); y++) {
                                                        String id = selectDatas.get(y);
                                                        if (id.equals(list.get(i).getId())) {
                                                            shortToast("不能添加已存在的商品!");
                                                            return;
                                                        } else {
                                                            loatoast = true;
                                                            Log.e("x--->", list.get(i).getId() + "---y-->" + selectDatas.get(y));
                                                        }
                                                    }

                                                    if (!loatoast) {
                                                        shortToast("不能添加已存在的商品!");
                                                    } else {
                                                        list.get(i).setSelect(!list.get(i).getSelect());
                                                        selectDatas.add(list.get(i).getId());

                                                        commodityListBean = new CommodityListBean() ;
                                                        commodityListBean.setDefaultImg(list.get(i).getDefaultImg());
                                                        commodityListBean.setId(list.get(i).getId());
                                                        commodityListBean.setName(list.get(i).getName());
                                                        commodityListBean.setSaleName(list.get(i).getSaleName());
                                                        commodityListBeanList.add(commodityListBean);
                                                        mAdapter.notifyDataSetChanged();

                                                    }
                                                }

                                            }
                                        }
                                        // Repaints after every branch, including the untick
                                        // branch, which does not notify on its own.
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onItemLongClick(View vie, int position) {

                                    }
                                });
                                // The layout position is saved before the adapter is swapped and
                                // restored only for later pages. Load-more then keeps the user's
                                // place, while page 1 starts from the default position.
                                Parcelable scrollState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                                mRecyclerView.setAdapter(mAdapter);
                                if (page != 1) {
                                    mRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the categories for the stored company and builds the tab bar. On each successful reply
     * a "全部" entry with id "0" is added first, then the server's categories. companyId must parse
     * as an integer, as in getData.
     */
    private void getcategorylist() {
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        showLoading();
        getApi().getItemCategorylist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        // RX的subscriber在Completed时会自动调用dispose（）
                        Log.e("login", "=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        // RX的subscriber在Error时会自动调用dispose（）
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }
                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            ItemCategorylistBean.DataBean dbean = new ItemCategorylistBean().new DataBean ();
                            dbean.setId("0");
                            dbean.setName("全部");
                            listTitle.add(dbean);
                            if (bean.getData().size()!=0){
                                listTitle.addAll(bean.getData());
                            }
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getApplicationContext());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Switching category drops every pick made so far and reloads
                                    // page 1. manjian_id_list is kept, and a refresh, unlike this,
                                    // keeps the picks.
                                    categoryId = listTitle.get(position).getId();
                                    selectDatas.clear();
                                    commodityListBeanList.clear();
                                    page = 1;
                                    getData();
                                }
                                @Override
                                public void onItemLongClick(View vie, int position) {
                                }
                            });

                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_put_msg:
                // Nothing is returned until at least one item is picked; the toast asks the user
                // to pick one.
                if (selectDatas.size()==0){
                    shortToast("请选择要添加的商品!");
                }else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectDatas", selectDatas);
                    // commodity_count is always "1", whatever the number of picks.
                    intent.putExtra("commodity", (Serializable) commodityListBeanList);
                    intent.putExtra("commodity_count", "1");
                    setResult(RESULT_CODE, intent);
                    finish();
                }

                break;
        }

    }
}
