/*
 * Shows the company's history pushes as a paged, selectable list and deletes the chosen ones.
 * getData fetches one page of ten for the current page counter, replacing the rows on page 1 and
 * appending on later pages; pull-to-refresh and load-more move that counter before calling it.
 * datas and selectDatas are shared by the item click listener, the select-all box and deleteMsg:
 * each row carries its own select flag while selectDatas holds the ids sent for deletion, so the
 * two are updated together. A successful delete closes the screen.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.HistoryPushManagementAdapter;
import com.example.nft.nftongapp.entity.PromotionHistoryPushBean;
import com.example.nft.nftongapp.entity.SettingGetCodeBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 功能：历史推送管理
 * */
public class HistoryPushManagementActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HistoryPushManagementAdapter mAdapter;
    private ImageView iv_back;
    private RefreshLayout refreshLayout;
    private TextView tv_delete;
    private CheckBox cb_select_all;
    boolean isChanged = false;
    /**
     * Rows shown by the adapter; a page 1 response replaces this reference with the response list,
     * which is why the adapter is rebuilt then rather than just notified.
     */
    private List<PromotionHistoryPushBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * companyId is re-read from shared preferences on every fetch; pageNo is the string form of
     * page, and pageSize stays "10".
     */
    private String companyId, pageNo = "1", pageSize = "10";
    /**
     * 1-based page counter: refresh sets it to 1, load-more adds 1, and a failed request steps it
     * back so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Ids of the checked rows, in the order they were checked; this is the list serialised and
     * sent by deleteMsg.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * JSON text of selectDatas, built just before a delete request.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_push_management);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_choose_branch);
        cb_select_all = findViewById(R.id.cb_select_all);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        cb_select_all.setOnClickListener(this);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        // Declares that adapter changes never resize the RecyclerView itself, so updates can skip
        // a full layout of the view.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        // The header is drawn over the list instead of pushing the list down while pulling.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onNext replace datas instead of appending to it; the
                // picks go with the old rows.
                page = 1;
                selectDatas.clear();
                cb_select_all.setChecked(false);
                getData();
                // Ends the header animation after a 2000 ms delay, independent of when the request
                // returns; the rows arrive separately through getData's subscriber.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page, e.g. from 2 to 3; if that request fails, onError steps
                // it back to 2.
                page = page + 1;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // First load, for page 1, when the screen opens.
        getData();
    }

    /*
     * 请求数据
     * */
    private void getData() {
        // Integer.parseInt below needs a numeric id stored under this key; a missing or
        // non-numeric value throws NumberFormatException before the request is built.
        companyId = SpUtils.getString(getApplication(), "Overall_companyId", null);
        pageNo = String.valueOf(page);
        showLoading();
        // subscribeOn runs the call on a new thread; the last observeOn decides where callbacks
        // run, so onNext, onError and onCompleted all execute on the main thread and may touch
        // views.
        getApi().getPromotionHistoryPush(Integer.parseInt(companyId), Integer.parseInt(pageNo), Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionHistoryPushBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again; page 1 is never decremented.
                        if (page > 1) page--;
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionHistoryPushBean bean) {
                        // Only code "200" updates the list; any other code shows the server
                        // message and leaves the rows unchanged.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // A later page with no items leaves datas unchanged; an empty page 1
                            // replaces it, so a refresh that finds nothing clears the old list.
                            if (page == 1 || bean.getData().getList().size() != 0) {
                                if (page == 1) {
                                    datas = bean.getData().getList();
                                } else {
                                    datas.addAll(bean.getData().getList());
                                }
                            }
                            // Later pages notify the existing adapter, which keeps the scroll position.
                            if (page != 1 && mRecyclerView.getAdapter() != null) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // A new adapter is built for page 1 (or when none is set), so the click
                            // listener must be attached to it.
                            mAdapter = new HistoryPushManagementAdapter(datas, getApplicationContext());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    //通知列表点击事件
                                    boolean isSelected = false;
                                    // Only the row at position flips its flag, and its id is added
                                    // to or removed from selectDatas to match, e.g. tapping the
                                    // selected row at 2 clears its flag and drops its id.
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (i == position) {
                                            Log.e("-position---->", "" + position);
                                            datas.get(i).setSelect(!datas.get(i).isSelect());
                                            if (datas.get(i).isSelect()) {
                                                selectDatas.add(datas.get(i).getId());
                                            } else {
                                                selectDatas.remove(datas.get(i).getId());
                                            }
                                        }
                                    }
                                    // 全部选中时勾选“全选”
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (datas.get(i).isSelect()) {
                                            isSelected = true;
                                        } else {
                                            isSelected = false;
                                            break;
                                        }
                                    }
                                    // isSelected ends true only if every row is selected; an empty
                                    // list or the first unselected row leaves it false, e.g. 3
                                    // rows with 2 selected unchecks the box.
                                    cb_select_all.setChecked(isSelected);
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                            // Attaching the new adapter is what shows the replaced datas list.
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    /*
     * 删除历史推送消息
     * */
    private void deleteMsg() {
        // selectDatas serialises to a JSON array of id strings, e.g. ["7","9"], which becomes the
        // request body as is.
        ids = new Gson().toJson(selectDatas);
        showLoading();
        RequestBody ids_list = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        getApi().getPromotionDelpush(ids_list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingGetCodeBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(SettingGetCodeBean bean) {
                        dimissLoading();
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                            // On success the screen closes; the list is not fetched again here.
                            finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_select_all:
                // A CheckBox flips its state before the click listener runs, so isChecked is
                // already the new value; selectDatas is rebuilt from scratch, holding every loaded
                // id when checked and none when unchecked.
                selectDatas.clear();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(cb_select_all.isChecked());
                    if (datas.get(i).isSelect()) {
                        selectDatas.add(datas.get(i).getId());
                    }
                }
                // mAdapter stays null until the first successful response builds it.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Deletion needs at least one selected id; an empty list shows a prompt and sends
                // nothing.
                if (selectDatas.size() == 0) {
                    shortToast("请选择需要删除的推送消息");
                    return;
                }
                deleteMsg();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
