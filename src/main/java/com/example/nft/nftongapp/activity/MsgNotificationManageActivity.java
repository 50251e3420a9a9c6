/*
 * Lets the user select notifications and delete them on the server. Paging works as on the viewing
 * screen: refresh resets the page to 1, load-more increments it, and a failed request steps it
 * back. Selection is held in two places that have to stay in step: the select flag on each list
 * item, which the adapter shows, and the ids in selectDatas, which deleteMsg sends. Item taps
 * toggle one entry and the select-all box sets every loaded entry. A successful page-1 load or a
 * successful delete clears both places and unchecks the box.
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
import com.example.nft.nftongapp.adapter.MsgNotificationManageAdapter;
import com.example.nft.nftongapp.entity.InformListResp;
import com.example.nft.nftongapp.entity.UploadPortraitBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgNotificationManageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MsgNotificationManageAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private TextView tv_next;
    private ImageView iv_back;
    private CheckBox cb_select_all;
    boolean isChanged = false;
    private String companyId;
    /**
     * Ids of the selected items in the order they were chosen. They mirror the items' select
     * flags, so any change to one must be made to the other.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * Items loaded so far. Page 1 replaces this reference with the response's list, which is why a
     * new adapter is built for page 1.
     */
    private List<InformListResp.DataBean.ListBean> list = new ArrayList<>();
    private String pageNo="1";
    private String pageSize="10";
    private int page=1;
    /**
     * JSON array text of the selected ids, rebuilt on each call to deleteMsg.
     */
    private String ids;
    private JSONArray ida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notification_manage);
        initIntent();

        initView();
    }

    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
    }

    private void initView() {
        mRecyclerView= (RecyclerView)findViewById(R.id.rv_choose_branch);
        cb_select_all= (CheckBox) findViewById(R.id.cb_select_all);
        refreshLayout= (RefreshLayout) findViewById(R.id.refreshLayout);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_next= (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        cb_select_all.setOnClickListener(this);

        // The layout manager is set before any adapter exists, so rows can be laid out as soon as
        // the first page arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getMsgList();
                // Ends the refresh animation after 2000 ms, independent of when the response
                // arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getMsgList();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // The first page is requested only after the listeners and the layout manager are in
        // place.
        getMsgList();
    }
    /**
     * Fetches the current page. onNext either builds a new adapter (for page 1, or when none is
     * set yet) or notifies the existing one.
     */
    private void getMsgList(){
        showLoading();
        getApi().getInformList(companyId,String.valueOf(page),pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InformListResp>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        // Reverts the load-more increment so the failed page is requested again;
                        // page 1 stays at 1.
                        if (page > 1) page--;
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(InformListResp resp) {
                        Log.e("login",resp.getResult().toString()+"+++"+resp.getData().toString());
                        if (resp.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // An empty later page keeps the current list. An empty page-1 response
                            // clears the list.
                            if (page == 1) {
                                // Clearing the ids together with the list keeps no id of an item
                                // that is no longer loaded, and the select-all box is reset to
                                // match.
                                list.clear();
                                selectDatas.clear();
                                cb_select_all.setChecked(false);
                            }
                            // When the page has items, page 1 takes the response's list object and
                            // later pages append to the current one.
                            if (resp.getData().getList().size()==0){ }else {
                                if (page == 1) {
                                    list = resp.getData().getList();
                                } else {
                                    list.addAll(resp.getData().getList());
                                }
                            }
                            // Later pages notify the existing adapter, which keeps the scroll position.
                            if (page != 1 && mRecyclerView.getAdapter() != null) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // A new adapter is created for page 1 (or when none is set). Its listener
                            // reads the list field when tapped, so it always sees the latest list.
                            mAdapter = new MsgNotificationManageAdapter(list,getApplicationContext());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only the item at position is toggled. Its id is added when
                                    // it becomes selected and removed when it is deselected, so
                                    // tapping the same row twice adds and then removes its id.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == position) {
                                            Log.e("-position---->",position+"");
                                            list.get(i).setSelect(!list.get(i).isSelect());
                                            if (list.get(i).isSelect()) {
                                                selectDatas.add(list.get(i).getId());
                                            } else {
                                                selectDatas.remove(list.get(i).getId());
                                            }
                                        }
                                    }
                                    //当列表中某一项改变时，检测列表全部是否是选中状态
                                    boolean isSelectAll = !list.isEmpty();
                                    // isSelectAll starts false when nothing is loaded, so the box
                                    // is never checked for an empty list; otherwise the first
                                    // unselected item ends the scan.
                                    for (InformListResp.DataBean.ListBean item : list) {
                                        if (!item.isSelect()) {
                                            isSelectAll = false;
                                            break;
                                        }
                                    }
                                    //若全部是选中状态，则全选按钮为选中状态
                                    cb_select_all.setChecked(isSelectAll);

                                    // Redraws every row so the toggled checkbox state shows.
                                    mAdapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });

                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // Non-200 responses show the server's message and leave the list and
                            // the adapter as they are.
                            shortToast(resp.getResult().getMessage());
                        }
                    }
                });
    }
    private void deleteMsg(){
        // Gson turns the ids into a JSON array, e.g. ["5","9"] for two selected items. The array
        // is sent as an application/json part, and the company id goes alongside it as plain text.
        ids=new Gson().toJson(selectDatas);
        showLoading();
        RequestBody company_id = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody ids_RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        getApi().getInformDel(company_id,ids_RequestBody).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadPortraitBean>() {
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
                    public void onNext(UploadPortraitBean bean) {
                        Log.e("login", bean.getResult().toString());
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast("删除成功");
                            dimissLoading();
                            // The deleted items leave the list and the selection.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (list.get(i).isSelect()) list.remove(i);
                            }
                            selectDatas.clear();
                            cb_select_all.setChecked(false);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The list and the selection are kept on failure, so the same delete
                            // can be tried again.
                            dimissLoading();
                            shortToast("删除失败");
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
            case R.id.tv_next:
                // No request is made without a selection; the toast asks the user to choose
                // messages first.
                if (selectDatas.size()==0) {
                    shortToast("请选择要删除的消息!");
                    return;
                }
                deleteMsg();
                break;
            case R.id.cb_select_all:
                // The CheckBox has already toggled when this listener runs, so isChecked() gives
                // the new state. The ids are rebuilt from scratch, so checking adds each loaded id
                // once and unchecking leaves none.
                selectDatas.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(cb_select_all.isChecked());
                    if (list.get(i).isSelect()) {
                        selectDatas.add(list.get(i).getId());
                    }
                }
                // mAdapter stays null until the first successful response builds it.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }
}
