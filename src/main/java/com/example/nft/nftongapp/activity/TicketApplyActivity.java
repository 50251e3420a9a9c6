/*
 * Lists a company's invoiceable fund records page by page and lets the user pick rows, keeping a
 * running count and commission total. The picked ids, codes and the formatted total then go to
 * InvoiceActivity. getData loads page `page` with ten rows. Page 1 replaces the list and resets
 * all selection state, and later pages are appended. Selection lives both in each row's select/add
 * flags and in selectDatas, selectCodeDatas, num and commissionTotal, which the item click
 * listener and the select-all checkbox both update. A child result of 3131 reloads from page 1.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.TicketApplyListViewAdapter;
import com.example.nft.nftongapp.entity.FundsInvoiceListBean;
import com.example.nft.nftongapp.entity.TotalGoodsBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TicketApplyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private CheckBox cb_select_all;
    TicketApplyListViewAdapter mAdapter;
    /**
     * Ids of picked rows in the order they were picked. Removal uses remove(Object), which drops
     * the first equal entry.
     */
    private ArrayList<String> selectDatas = new ArrayList();
    /**
     * Codes of picked rows, added and removed together with selectDatas.
     */
    private ArrayList<String> selectCodeDatas = new ArrayList();
    ImageView iv_back;
    private TextView tv_next,tv_history,tv_money;
    private ListView lv_list;
    boolean isChanged = false;
    private TextView mTvCount;
    private List<FundsInvoiceListBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for InvoiceActivity.
     */
    private static final int REQUESTCODE_TIN = 4141;
    private String pageNo = "1";
    /**
     * Sent to the server as the page size string.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    NestedScrollView scrollView;
    /**
     * Running sum of the picked rows' commissions as a double. It is reset only when page 1 loads.
     */
    Double commissionTotal = 0.00;
    /**
     * Number of picked rows, shown in mTvCount.
     */
    int num = 0;
    private String companyId;
    /**
     * One-based page index sent with each request.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    private ArrayList<String> selectCounts = new ArrayList();
    private TotalGoodsBean totalGoodsBean = new TotalGoodsBean();
    boolean value = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_apply);
        initIntent();
        // getData runs before initView, but its callbacks are delivered on the main thread after
        // onCreate returns, so the views are bound when the response arrives.
        getData();
        initView();

    }

    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
        // Stores companyId in SpUtils under the key "companyId".
        SpUtils.put("companyId", companyId);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_choose_branch);
        mTvCount = findViewById(R.id.mTvCount);
        cb_select_all = findViewById(R.id.cb_select_all);
        tv_history = findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);

        iv_back.setOnClickListener(this);
        cb_select_all.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                // Closes the header after a fixed 2000 ms, independent of the request.
                refreshlayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {//加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request. onError steps it back if the request fails.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);

            }
        });
    }

    public void updateSelectedCount() {
        mTvCount.setText(Integer.toString(lv_list.getCheckedItemCount()));
    }

    private void getData() {
        showLoading();
        // The page is sent as a string together with the fixed page size.
        getApi().getFundsInvoiceList(companyId,String.valueOf(page), pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsInvoiceListBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        // Rolls back the load-more increment so the next load-more asks for the
                        // same page again. For example, page 3 fails, page becomes 2, and the next
                        // load-more requests page 3.
                        if (page > 1) {
                            page--;
                        }
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsInvoiceListBean bean) {

                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Other codes change nothing. The loading view is dismissed in
                        // onCompleted.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();

                            // Page 1 replaces datas even when empty; a later empty page leaves datas
                            // unchanged.
                            if (page == 1 || bean.getData().getList().size() != 0) {
                                // page 1 replaces datas and clears the picks; a later page is
                                // appended to it.
                                if (page == 1) {
                                    datas = bean.getData().getList();
                                    num = 0;
                                    commissionTotal = 0.00;
                                    selectDatas.clear();
                                    selectCodeDatas.clear();
                                    tv_money.setText("0.00");
                                    mTvCount.setText("0");
                                    cb_select_all.setChecked(false);
                                } else {
                                    // Rows from the new page are added after the existing ones.
                                    // Their selection flags are not counted until they are
                                    // clicked.
                                    datas.addAll(bean.getData().getList());
                                }
                            }

                            // Later pages notify the existing adapter, which keeps the scroll position.
                            if (page != 1 && mRecyclerView.getAdapter() != null) {
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // A new adapter is made for page 1 (or when none is set), so the click
                            // listener is attached to it.
                            mAdapter = new TicketApplyListViewAdapter(datas, getApplicationContext());

                            // The listener reads datas through the activity field, so it sees rows
                            // appended by later pages.
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    boolean tag = false;
                                    // Only the row at position is changed. The loop index just
                                    // finds it.
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (i==position){
                                            Log.e("-position---->", "" + position);
                                            datas.get(i).setSelect(!datas.get(i).isSelect());
                                            // Both flags are toggled. With both false, one click
                                            // makes both true, and the commission is added. A
                                            // second click makes both false, and it is subtracted.
                                            // So add tracks select while the two start out equal.
                                            datas.get(i).setAdd(!datas.get(i).isAdd());
                                            if (datas.get(i).isSelect()){
                                                num++;

                                                if (datas.get(i).isAdd()){
                                                    datas.get(i).setAdd(true);
                                                    // Double.parseDouble throws on a non-numeric
                                                    // commission and on null.
                                                    commissionTotal = commissionTotal+Double.parseDouble(datas.get(i).getCommission());
                                                }
                                                selectDatas.add(datas.get(i).getId());
                                                selectCodeDatas.add(datas.get(i).getCode());
                                            }else {
                                                num--;
                                                selectDatas.remove(datas.get(i).getId());
                                                selectCodeDatas.remove(datas.get(i).getCode());
                                                if (!datas.get(i).isAdd()){
                                                    datas.get(i).setAdd(false);
                                                    commissionTotal = commissionTotal-Double.parseDouble(datas.get(i).getCommission());
                                                    Log.e("======333=====","====="+"333"+"========="+commissionTotal);
                                                }

                                            }
                                        }
                                    }
                                    // The pattern groups thousands and keeps two decimals, so
                                    // 1234.5 shows as "1,234.50". This text is later sent as the
                                    // "money" extra.
                                    DecimalFormat df=new DecimalFormat("#,##0.00");
                                    tv_money.setText(df.format(commissionTotal));
                                    mTvCount.setText(""+num);
                                    Log.e("===========几个订单==", "==========="+"几个订单"+"=="+num);
                                    // tag ends true only when every row is selected. The loop
                                    // breaks at the first unselected row, and an empty list leaves
                                    // tag false.
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (datas.get(i).isSelect()) {
                                            tag = true;
                                        } else {
                                            tag = false;
                                            break;
                                        }
                                    }
                                    cb_select_all.setChecked(tag);
                                    mAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                            // setHasStableIds must be called before setAdapter. RecyclerView
                            // throws if it is set once the adapter has observers.
                            mAdapter.setHasStableIds(true);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_next:
                // Nothing is sent while no row is picked.
                if (selectDatas.size() == 0) {
                    shortToast("请选择要开具发票的数据!");
                } else {
                    Intent intent = new Intent(TicketApplyActivity.this, InvoiceActivity.class);
                    intent.putStringArrayListExtra("codes", selectCodeDatas);
                    intent.putStringArrayListExtra("ids", selectDatas);
                    // The displayed formatted total, including grouping commas, is passed as the
                    // amount.
                    intent.putExtra("money",tv_money.getText().toString());
                    intent.putExtra("companyId", companyId);
                    startActivityForResult(intent, REQUESTCODE_TIN);
                }
                break;
            case R.id.tv_history:
                Intent intent = new Intent(TicketApplyActivity.this, HistoryTicketApplyActivity.class);
                startActivity(intent);
                // This screen closes after opening the history list.
                finish();
                break;
            case R.id.cb_select_all:
                // Applies the checkbox state to every row whose state differs. A selected row has
                // its commission added and isAdd forced to true. A cleared row is subtracted only
                // where its toggled isAdd is now false.
                for (int i = 0; i < datas.size(); i++) {
                    // Rows already matching the checkbox are skipped, so they are neither counted
                    // twice nor subtracted twice.
                    if (datas.get(i).isSelect() == cb_select_all.isChecked()) continue;
                    datas.get(i).setSelect(cb_select_all.isChecked());
                    if (datas.get(i).isSelect()) {
                       selectDatas.add(datas.get(i).getId());
                        selectCodeDatas.add(datas.get(i).getCode());
                    }

                    // Example of clearing: a row with select=true and add=true becomes
                    // select=false and add=false, so its commission is subtracted. If its add was
                    // already false, it flips to true and nothing is subtracted.
                    datas.get(i).setAdd(!datas.get(i).isAdd());

                    if (datas.get(i).isSelect()) {
                        datas.get(i).setAdd(true);
                        commissionTotal = commissionTotal+Double.parseDouble(datas.get(i).getCommission());
                        // Checking the box forces add to true, so every newly selected row counts
                        // once toward the total.
                        num++;
                    }else {
                        num--;
                        selectDatas.remove(datas.get(i).getId());
                        selectCodeDatas.remove(datas.get(i).getCode());
                        if (!datas.get(i).isAdd()){
                            datas.get(i).setAdd(false);
                            commissionTotal = commissionTotal-Double.parseDouble(datas.get(i).getCommission());
                        }
                    }
                }

                DecimalFormat df=new DecimalFormat("#,##0.00");
                tv_money.setText(df.format(commissionTotal));
                mTvCount.setText(""+num);
                // mAdapter is null until the first successful response, so the guard avoids a null
                // dereference.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                break;


        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 3131 (an application sent) triggers a reload, which starts over from
        // page 1, whose answer clears the picks. requestCode is not checked, so any child that
        // returns 3131 causes one.
        if (resultCode == 3131) {
            page = 1;
            getData();
        }

    }


}
