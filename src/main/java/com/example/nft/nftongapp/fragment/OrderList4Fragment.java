/*
 * Shows one company's orders as a paged list with pull-to-refresh and load-more, and lets the user
 * open an order or ask for a reminder. getDiffData fetches the page held in `page`, passing the
 * fixed status argument "3". On success it fills the shared `datas` list, which the inner adapter
 * reads directly. The right-hand button sends a remind request, and on success broadcasts action
 * "jerry" with extra "tixing"; the fragment's receiver turns that into a reload of page 1. `page`
 * is shared by onResume, refresh, load-more, the receiver and the error rollback in getDiffData.
 * initView must run before any fetch, because it sets companyId and mRecyclerView.
 */
package com.example.nft.nftongapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AlreadyPaidActivity;
import com.example.nft.nftongapp.activity.CompletedActivity;
import com.example.nft.nftongapp.activity.DeliverGoodsActivity;
import com.example.nft.nftongapp.activity.GoodsToTeReceivedActivity;
import com.example.nft.nftongapp.activity.PendingPaymentActivity;
import com.example.nft.nftongapp.adapter.OrderItemDemandListAdapter;
import com.example.nft.nftongapp.adapter.OrderItemListAdapter;
import com.example.nft.nftongapp.entity.OrdersListBean;
import com.example.nft.nftongapp.entity.OrdersModifyfareBean;
import com.example.nft.nftongapp.entity.OrdersToshipBean;
import com.example.nft.nftongapp.util.LoadingUtil;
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

/**
 * The fragment owns the row list, the page counter and the adapter. The inner adapter is a
 * non-static inner class whose page, pageSize, list and companyId fields are its own and separate
 * from the fragment's fields of the same names.
 */
public class OrderList4Fragment extends Fragment {

    /**
     * Read from preferences in initView; only the values "1" and "4" start a fetch there.
     */
    private String Order_positotn;
    private View contentView;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Created on the first successful response, then kept for the life of the fragment instance.
     */
    private OrderListAdapter mAdapter;
    /**
     * Read from preferences in initView and sent as the first argument of every list request.
     */
    private String companyId;
    LocalBroadcastManager broadcastManager;
    private String status;

    /**
     * The one list that both the fragment and OrderListAdapter read and change; getItemCount is
     * its size.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();

    private String pageNo = "1";
    /**
     * Sent with each request, so load-more asks for the next 10 rows; page 3 with size 10 covers
     * rows 21 to 30.
     */
    private String pageSize = "10";
    //分页最大递增
    int pageMaxIndex = 0;
    /**
     * One-based page number of the latest list request; reset to 1 by onResume, refresh and the
     * receiver, raised by load-more and lowered again by a failed load.
     */
    private int page = 1;

    private List<OrdersListBean.DataBean.ListBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the root view gets no layout params from a parent here;
        // the fragment manager attaches the returned view.
        contentView = inflater.inflate(R.layout.fragment_order_list4, null);
        // initView may already start a page-1 fetch, and onResume fetches page 1 again right
        // after, so a "1" or "4" position sends two first-page requests on first display.
        initView();
        registerReceiver();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 1 means that returning to this screen reloads from the top, and the page-1
        // branch in onNext drops any later pages loaded before.
        page = 1;
        getDiffData();
    }

    /**
     * This is registered in onCreateView and removed in onDestroyView and onDetach. Only
     * broadcasts with action "jerry" reach the receiver.
     */
    private void registerReceiver(){
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jerry");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each recreated view registers once and
        // unregisters once.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // LocalBroadcastManager ignores removal of a receiver that is no longer registered, so
        // this second call after onDestroyView removes nothing.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * A reload of page 1 is queued for either extra, "tixing" or "shouhuo".
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two extras are checked separately; an intent carrying both queues two page-1
            // reloads.
            String adDownload = intent.getStringExtra("tixing");
            if ( "tixing".equals(adDownload)) {
                // LocalBroadcastManager delivers sendBroadcast on the main thread, so this Handler
                // posts the reload to the main looper to run after onReceive returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getDiffData();
                    }
                });

            }
            String adDownload2 = intent.getStringExtra("shouhuo");
            if ( "shouhuo".equals(adDownload2)) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getDiffData();
                    }
                });

            }
        }
    };
    private void getDiffData() {

        // A new service instance is made on each call from the shared Retrofit provider.
        Api mServiceApi = RetrofitProvider.get().create(Api.class);
        // The dialog is closed from onNext, onError and onCompleted, so every outcome hides it.
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The page is copied because refresh, load-more or the receiver can change `page` before
        // this response arrives; the callbacks decide by the page that was asked for.
        final int requestPage = page;
        // Arguments are companyId, the page as a string, pageSize and "3". The last observeOn
        // wins, so all callbacks below run on the main thread and may touch views.
        mServiceApi.getOrdersList(companyId,Integer.toString(page), pageSize,"3")
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersListBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" for the log.
                        Log.e("----->>", String.valueOf(e.getMessage()));
                        LoadingUtil.closeDialog();
                        // Undoes the load-more increment only when no newer request has moved
                        // `page`. Example: page goes 2 to 3, the page-3 request fails, page
                        // returns to 2 and the next load-more asks for 3 again. If a refresh has
                        // already set page to 1, nothing is changed.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersListBean appliction) {
                        LoadingUtil.closeDialog();
                        // getResult must be non-null here; its code and message drive the branch
                        // below.
                        Log.e("login", appliction.getResult().toString()+"+++getDiffData");
                        // Only code "200" changes the list; any other code shows the server
                        // message and leaves the current rows.
                        if (appliction.getResult().getCode().equals("200")){
                            // Page 1 replaces the contents of datas with the response list. Later
                            // pages append to that same list, so each response changes it in place.
                            if (requestPage ==1) {
                                datas.clear();
                                datas.addAll(appliction.getData().getList());
                            } else {
                                datas.addAll(appliction.getData().getList());
                            }
                            // One adapter is built and holds the datas reference directly, so the
                            // adapter's addData also grows the fragment's list.
                            if (mAdapter == null) {
                                mAdapter = new OrderListAdapter(datas,getActivity());
                            }
                            // setAdapter is skipped once this adapter is attached, so later pages
                            // do not replace the adapter and rebuild every row view.
                            if (mRecyclerView.getAdapter() != mAdapter) {
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // The shared list has already been changed above, so this notification
                            // redraws every row from the new contents.
                            mAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getActivity(),appliction.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initView() {
        // Both values are read once per view creation; a change in preferences takes effect when
        // the view is created again.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        Order_positotn = SpUtils.getString(getActivity(), "Order_positotn", null);
        // The same id names the nested item list inside each row layout; this lookup is on the
        // fragment layout, so it finds the outer list.
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //获取 RefreshLayout
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // setShowBezierWave(false) turns off the wave drawing of the material header, and
        // setEnableHeaderTranslationContent(false) keeps the list from sliding down with the
        // header.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDiffData();
                // The indicator closes after 2000 ms whether or not the request has finished or
                // failed.
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request. It is lowered again on an error but not on
                // an empty page.
                page++;
                getDiffData();
                // Load-more is also ended on a fixed 2000 ms delay, not by the response.
                refreshlayout.finishLoadmore(2000);
            }
        });

        // Calls equals on the stored value, so this needs "Order_positotn" to have been saved
        // before the view is created. Any value other than "1" or "4" starts no fetch here, and
        // onResume still loads page 1.
        if (Order_positotn.equals("1")){
            status = "1";
            getDiffData();
        }
        if (Order_positotn.equals("4")){
            status = "4";
            getDiffData();
        }
    }
    /**
     * Binds each order to one row with an order number, state, amount, item count, source tag and
     * a nested list of its items. Row taps open a detail screen chosen by status; the right button
     * sends a remind request.
     */
    public class OrderListAdapter extends RecyclerView.Adapter {
        private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
        private Context context;
        private OnItemClickLitener mOnItemClickLitener;
        OrderItemListAdapter adapter;
        OrderItemDemandListAdapter demandAdapter;
        private String type;
        private String id;
        private String order_id;
        private String companyId;
        private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();


        private String pageNo = "1";
        private String pageSize = "10";
        //分页最大递增
        int pageMaxIndex = 0;
        private int page = 1;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
            this.mOnItemClickLitener=mOnItemClickLitener;
        }

        /**
         * Keeps the caller's list object, not a copy, so the fragment's clear and addAll change
         * what this adapter shows.
         */
        public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
            super();
            this.datas = datas;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false applies the RecyclerView's layout params without
            // attaching the row, which RecyclerView does itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_layout, parent, false);
            RecyclerView.ViewHolder holder = new MultiViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;
                // Each field is set only when its value is non-empty. An empty value leaves the
                // recycled view showing whatever the layout or an earlier binding set.
                if (!datas.get(position).getCode().equals("")){
                    viewHolder.tv_order_number.setText("订单号:"+datas.get(position).getCode());
                }
                if (!datas.get(position).getStatus().equals("")){
                    // Status "3" shows the awaiting-receipt state with one right-hand button; the
                    // time and left button are hidden.
                    if (datas.get(position).getStatus().equals("3")){
                        viewHolder.tv_state.setText("待收货");
                        // type is one adapter-wide field, not per row. It holds "2" once any
                        // status-3 row has been bound, and putRemind parses it when a button is
                        // tapped.
                        type ="2";
                        viewHolder.tv_time.setVisibility(View.GONE);
                        viewHolder.tv_right.setText("提醒确认");
                        viewHolder.tv_right.setEnabled(true);
                        viewHolder.tv_left.setVisibility(View.GONE);
                    }

                    // This check runs after the one above and decides the button's final text and
                    // enabled state. isRemindConfirm "1" means already reminded, and the button is
                    // disabled.
                    if (datas.get(position).getStatus().equals("3")){
                        if (datas.get(position).getIsRemindConfirm().equals("1")){
                            viewHolder.tv_right.setText("已提醒");
                            viewHolder.tv_right.setEnabled(false);
                        }else {
                            viewHolder.tv_right.setText("提醒确认");
                            viewHolder.tv_right.setEnabled(true);
                        }
                    }
                }
                if (!datas.get(position).getOrderSource().equals("")){
                    if (datas.get(position).getOrderSource().equals("1")){
                        viewHolder.tv_orderSource.setText("商城订单");
                    }
                    if (datas.get(position).getOrderSource().equals("2")){
                        viewHolder.tv_orderSource.setText("需求订单");
                    }
                }

                // The amount string is parsed as a double, so it must be numeric. The pattern
                // groups thousands and keeps two decimals: "1234.5" becomes "1,234.50" in a locale
                // with comma grouping and dot decimals, and "0" becomes "0.00".
                if (!datas.get(position).getAmount().equals("")){
                    double v = Double.parseDouble(datas.get(position).getAmount());
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    viewHolder.tv_money.setText("实付款 : ¥"+df.format(v));
                }

                // The total is shown as sent, between the two fixed texts, with no parsing.
                if (!datas.get(position).getTotalItem().equals("")){
                    viewHolder.tv_number.setText("共计"+datas.get(position).getTotalItem()+"件商品");
                }

                // Repeats the source check to add colours and build the nested item list. A new
                // layout manager and a new item adapter are made on every bind. Source "1" uses
                // the shop-order item adapter and source "2" the demand-order one; any other value
                // leaves the nested list as it was.
                if (!datas.get(position).getOrderSource().equals("")){
                    if (datas.get(position).getOrderSource().equals("1")){
                        viewHolder.tv_orderSource.setText("商城订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#59baff"));
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new OrderItemListAdapter(datas.get(position).getItems(),context);
                        adapter.addData(list);
                        viewHolder.rv_choose_branch.setAdapter(adapter);
                    }
                    if (datas.get(position).getOrderSource().equals("2")){
                        viewHolder.tv_orderSource.setText("需求订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_02bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#ff6600"));
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        demandAdapter = new OrderItemDemandListAdapter(datas.get(position).getItems(),context);
                        viewHolder.rv_choose_branch.setAdapter(demandAdapter);
                    }
                }

                //点击事件
                if(mOnItemClickLitener!=null){
                    // Uses getAdapterPosition at tap time, so the reported index follows rows that
                    // have moved since binding. The listener is set only if a click listener was
                    // registered before this row was bound.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }
                // This listener uses the position captured at bind time. Status "1" to "4" each
                // open a different detail screen; any other status does nothing.
                viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(position).getStatus().equals("1")) {
                            //待付款
                            Intent intent = new Intent(context, PendingPaymentActivity.class);
                            // The order id is passed only through preferences under "order_id",
                            // put before the activity starts; the intent carries no extra.
                            SpUtils.put("order_id",datas.get(position).getId());
                            context.startActivity(intent);

                        }
                        if (datas.get(position).getStatus().equals("2")){
                            //已付款
                            Intent intent = new Intent(context, AlreadyPaidActivity.class);
                            SpUtils.put("order_id",datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("3")) {
                            //待收货
                            Intent intent = new Intent(context, GoodsToTeReceivedActivity.class);
                            SpUtils.put("order_id",datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("4")) {
                            //已完成
                            Intent intent = new Intent(context, CompletedActivity.class);
                            SpUtils.put("order_id",datas.get(position).getId());
                            context.startActivity(intent);
                        }
                    }
                });

                viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row's id is stored in the adapter field that putRemind
                        // parses.
                        id =  datas.get(position).getId();
                        putRemind();
                    }
                });
            }
        }

        /**
         * Fetches shipping details for the order in order_id and, on code "200", opens
         * DeliverGoodsActivity with consignee name, phone, address, order id and order code as
         * extras.
         */
        private void getOrdersToship() {
            Api mServiceApi = RetrofitProvider.get().create(Api.class);
            LoadingUtil.createLoadingDialog(context, "加载中...");
            // order_id must hold a decimal integer string before this runs; Integer.parseInt
            // throws NumberFormatException on null or non-numeric text.
            mServiceApi.getOrdersToship(Integer.parseInt(order_id))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersToshipBean>() {
                        @Override
                        public void onCompleted() {
                            LoadingUtil.closeDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("----->>", String.valueOf(e.getMessage()));
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersToshipBean appliction) {
                            LoadingUtil.closeDialog();
                            if (appliction.getResult().getCode().equals("200")){
                                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                                intent.putExtra("person_name",appliction.getData().getConsignee()); //收货人姓名
                                intent.putExtra("person_phone",appliction.getData().getPhone());  //收货人手机号
                                intent.putExtra("person_address",appliction.getData().getAddress());  //订单所在地址
                                intent.putExtra("id",appliction.getData().getId());  //订单id
                                intent.putExtra("id_code",appliction.getData().getCode());  //订单num
                                context.startActivity(intent);

                            }else {
                                Toast.makeText(context,appliction.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
        /**
         * Sends a remind request for the row id in `id` with the type in `type`. Both are parsed
         * as integers, so both must be set to numeric strings first.
         */
        private void putRemind() {

            Api mServiceApi = RetrofitProvider.get().create(Api.class);
            LoadingUtil.createLoadingDialog(context, "加载中...");
            mServiceApi.getOrdersRemind(Integer.parseInt(id),Integer.parseInt(type))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersModifyfareBean>() {
                        // The dialog is closed in onNext or onError instead, which covers every
                        // result.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersModifyfareBean appliction) {
                            LoadingUtil.closeDialog();
                            if (appliction.getResult().getCode().equals("200")){
                                Toast.makeText(context, appliction.getResult().getMessage(), Toast.LENGTH_SHORT).show();

                                // This success broadcast reaches the fragment's receiver, which
                                // reloads page 1, so the row is bound again from fresh server
                                // data.
                                Intent intent = new Intent("jerry");
                                intent.putExtra("tixing", "tixing");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            }else {
                                Toast.makeText(context, appliction.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        /**
         * Appends to the list shared with the fragment and redraws every row, not just the new
         * ones.
         */
        public void addData(List<OrdersListBean.DataBean.ListBean> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Each holder looks up its row views once, when the row layout is inflated, and
         * onBindViewHolder reuses them for every order shown in that row.
         */
        class MultiViewHolder extends RecyclerView.ViewHolder {

            TextView tv_order_number;
            TextView tv_state;
            TextView tv_money;
            TextView tv_number;
            TextView tv_time;
            TextView tv_left;
            TextView tv_right;
            TextView tv_orderSource;
            private LinearLayout ll_details;
            RecyclerView rv_choose_branch;
            TextView tv_danjia;
            TextView tv_content;
            TextView tv_commodity_num;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_order_number = (TextView) itemView.findViewById(R.id.tv_order_number);
                tv_state = (TextView) itemView.findViewById(R.id.tv_state);
                tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_left = (TextView) itemView.findViewById(R.id.tv_left);
                tv_right = (TextView) itemView.findViewById(R.id.tv_right);
                tv_orderSource = (TextView) itemView.findViewById(R.id.tv_orderSource);
                ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
                rv_choose_branch = (RecyclerView) itemView.findViewById(R.id.rv_choose_branch);
            }
        }
    }
}
