/*
 * Lets the user pick products for a full-reduction offer from a paged product list, filtered by a
 * horizontal category bar, and hands the picks back to the calling screen. onCreate reads the
 * intent, builds the views and sends the first product request for category "0", then loads the
 * categories, so both requests run at once and each shows the loading indicator. getData fills the
 * shared field list page by page. The row click handler keeps two lists in step: selectDatas holds
 * the ids and commodityListBeanList holds the id, name, sale name and image. Picking a category
 * clears both lists and reloads page 1, and the submit button returns both lists through
 * setResult.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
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
 * 满减优惠设置 添加商品界面
 */
public class FullReductionAddProductActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RecyclerView mRecyclerView;
    private RecyclerView rv_title;
    private CommodityListAdapter mAdapter;
    private String companyId;
    private RefreshLayout refreshLayout;
    /**
     * Rows on screen across all loaded pages. It is replaced by the page-1 response list, appended
     * to by later pages, and read by position in the row click handler.
     */
    private List<ItemItemListBean.DataBean.ListBean> list = new ArrayList<ItemItemListBean.DataBean.ListBean>();
    private List<String> datas;
    private TextView tv_put_msg;
    private String id;
    private String categoryId = "1";//分类id
    private String pageNo = "1";//分页page
    private String pageSize = "10";//每页几条
    /**
     * Page that getData requests next, starting at 1. Pull-down refresh and category taps reset it
     * to 1, and load-more raises it.
     */
    private int page = 1;//页数

    /**
     * Category bar entries. Index 0 is the 全部 entry with id "0" that getcategorylist adds,
     * followed by the server's categories, so title adapter positions index straight into this
     * list.
     */
    private List<ItemCategorylistBean.DataBean> listTitle = new ArrayList<ItemCategorylistBean.DataBean>();
    private CommodityListTitleAdapter titleAdapter;
    /**
     * Ids of the picked products, in pick order. Entry i belongs with entry i of
     * commodityListBeanList, which is how unticking finds the bean to drop.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * Result code handed to setResult together with the picked products.
     */
    private static final int RESULT_CODE = 4141;
    private List<String> manjian_id_list = new ArrayList<>();
    private List<CommodityListBean> commodityListBeanList = new ArrayList<>();
    /**
     * Last bean built on a tick. Each tick replaces it with a new object, so beans already in
     * commodityListBeanList are not overwritten.
     */
    CommodityListBean commodityListBean = new CommodityListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_reduction_add_product);
        // initIntent runs before initView, and initView already calls getData, so the product
        // request starts before the category request.
        initIntent();
        initView();
        getcategorylist();
    }

    private void initIntent() {
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_title = (RecyclerView) findViewById(R.id.rv_title);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_title.setLayoutManager(manager);

        tv_put_msg = (TextView) findViewById(R.id.tv_put_msg);
        tv_put_msg.setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置 Header 为 Material样式
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));

        refreshLayout.setEnableHeaderTranslationContent(false);//Header 是否跟随内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {       //设置下拉刷新监听器
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again at page 1, which makes getData replace the list and build
                // a new adapter.
                page = 1;
                getData();
                // finishRefresh(2000) closes the header after a fixed delay, not when the response
                // arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        //添加加载（上拉）的回调
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request and is rolled back on error.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Category "0" matches the "全部" entry that getcategorylist puts first in the title bar, so
        // the list opens on all categories with this one request.
        categoryId = "0";
        getData();
    }

    /**
     * 获取满减商品列表
     */
    private void getData() {
        // The company id is read from shared preferences on every request and must be stored as
        // decimal integer text, because Integer.parseInt converts it, as it does categoryId and
        // pageSize.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        showLoading();
        // The last observeOn decides the thread, so every Subscriber callback runs on the main
        // thread and may touch views.
        getApi().getItemItemList(Integer.parseInt(categoryId), Integer.parseInt(companyId), page, Integer.parseInt(pageSize), Integer.parseInt("3"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemItemListBean>() {
                    @Override
                    public void onCompleted() {
                        // Loading is also hidden here, not only in onNext, so a response with a
                        // non-200 code still clears it.
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(e.getMessage() != null ? e.getMessage() : "网络连接失败,请检查网络");
                        // Example: a failed request for page 3 sets page back to 2, so the next
                        // load-more asks for page 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemItemListBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Any other result code leaves the list and the adapter untouched.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // An empty later page changes nothing, so the previous items stay on
                            // screen; page 1 replaces them even when empty.
                            if (page == 1 || bean.getData().getList().size() != 0) {
                                for (ItemItemListBean.DataBean.ListBean item : bean.getData().getList()) {
                                    // Rows whose id is already picked are shown ticked, so picks
                                    // survive refresh and paging. For example, after ticking id
                                    // "12" and pulling to refresh, the new row "12" comes back
                                    // ticked.
                                    item.setSelect(selectDatas.contains(item.getId()));
                                }
                                if (page == 1) {
                                    // The field now points at the response's own list object, and
                                    // later pages are appended to that object.
                                    list = bean.getData().getList();
                                } else {
                                    list.addAll(bean.getData().getList());
                                }
                                // Later pages notify the existing adapter, which keeps the scroll
                                // position.
                                if (page != 1 && mRecyclerView.getAdapter() != null) {
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                                // A new adapter is built for page 1 (or when none is set). Its click
                                // handler reads the field `list`, not the response, so positions
                                // index into all loaded pages.
                                mAdapter = new CommodityListAdapter(list, getApplicationContext());
                                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Each tap flips the row's select flag: a tick appends its
                                        // id and a new CommodityListBean, an untick removes them.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (i == position) {
                                                // The flag is toggled first, and the branch below
                                                // acts on the new state.
                                                list.get(i).setSelect(!list.get(i).getSelect());
                                                if (!list.get(i).getSelect()) {
                                                    // The index is taken before the id is removed,
                                                    // because it is also the position of the matching
                                                    // bean in commodityListBeanList. An id that is not
                                                    // found gives -1, and then no bean is removed.
                                                    int index = selectDatas.indexOf(list.get(i).getId());
                                                    if (index >= 0) {
                                                        commodityListBeanList.remove(index);
                                                    }
                                                    // Removes the first equal id string, which is the
                                                    // same entry whose index was used above.
                                                    selectDatas.remove(list.get(i).getId());
                                                    continue;
                                                }
                                                selectDatas.add(list.get(i).getId());
                                                commodityListBean = new CommodityListBean();
                                                // Only these four fields are copied into the bean
                                                // that goes back on submit.
                                                commodityListBean.setDefaultImg(list.get(i).getDefaultImg());
                                                commodityListBean.setId(list.get(i).getId());
                                                commodityListBean.setName(list.get(i).getName());
                                                commodityListBean.setSaleName(list.get(i).getSaleName());
                                                commodityListBeanList.add(commodityListBean);
                                            }
                                        }
                                        // The whole list is redrawn so the tapped row shows its
                                        // new tick state.
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                                // Setting the adapter replaces the one from any earlier page-1
                                // load.
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    /**
     * 获取商品分类
     */
    private void getcategorylist() {
        // Uses the same preference key and the same integer format as getData.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        showLoading();
        getApi().getItemCategorylist(Integer.parseInt(companyId))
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
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            ItemCategorylistBean itemCategorylistBean = new ItemCategorylistBean();
                            // DataBean is an inner class, so an enclosing ItemCategorylistBean
                            // instance is created only to construct it.
                            ItemCategorylistBean.DataBean dataBean = itemCategorylistBean.new DataBean();
                            dataBean.setId("0");
                            dataBean.setName("全部");
                            // listTitle is appended to, not cleared. This method runs once from
                            // onCreate, so the 全部 entry appears once, at position 0.
                            listTitle.add(dataBean);
                            if (bean.getData().size() != 0) {
                                listTitle.addAll(bean.getData());
                            }
                            // The title adapter is created only after the category response, so
                            // the bar stays empty until then, and stays empty if the request
                            // fails.
                            titleAdapter = new CommodityListTitleAdapter(listTitle, getApplicationContext());
                            rv_title.setAdapter(titleAdapter);
                            titleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Category ids from the server must be integer text, because
                                    // getData parses them with Integer.parseInt.
                                    categoryId = listTitle.get(position).getId();
                                    // Switching category clears the picks.
                                    if(commodityListBeanList.size() != 0){
                                        commodityListBeanList.clear();
                                    }
                                    // selectDatas is cleared together with commodityListBeanList
                                    // so the two lists stay in step.
                                    selectDatas.clear();
                                    // Page 1 makes getData replace the list and build a new
                                    // adapter for the chosen category.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_put_msg:
                // Nothing is returned until at least one product is picked.
                if (selectDatas.size() == 0) {
                    shortToast("请选择要添加的商品!");
                } else {
                    Intent intent = new Intent();
                    // The id list and the bean list go back in the same order, and commodity_count
                    // is always "1".
                    intent.putStringArrayListExtra("selectDatas", selectDatas);
                    // The field is an ArrayList, which implements Serializable, so the cast holds.
                    intent.putExtra("commodity", (Serializable) commodityListBeanList);
                    intent.putExtra("commodity_count", "1");
                    // Calling finish after setResult delivers this intent to the screen that
                    // started this one for a result.
                    setResult(RESULT_CODE, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
