/*
 * Shows a paged list of a company's orders fetched with Retrofit and RxJava, and lets each row
 * open a detail screen, start shipping or send a reminder. onCreateView runs initView, which reads
 * the company id and a position flag from SpUtils and wires pull-to-refresh and load-more.
 * onResume, a refresh, or a local "jerry" broadcast resets page to 1 and calls getDiffData, while
 * load-more advances page first. getDiffData replaces or extends the fragment's datas list, which
 * the inner OrderListAdapter holds by the same reference, and the adapter binds each row according
 * to its status string. A successful reminder sends the "jerry" broadcast, which makes this
 * fragment reload its first page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AlreadyPaidActivity;
import com.example.nft.nftongapp.activity.ApplicationForRefundActivity;
import com.example.nft.nftongapp.activity.CancelledActivity;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment whose page counter, shared order list and single tracked subscription are all driven
 * from the main thread by lifecycle callbacks, refresh listeners and the broadcast receiver.
 */
public class OrderListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;
    private View contentView;
    /**
     * Rows shown by the adapter. A page-1 response replaces this reference with the server's list,
     * and later pages are appended to it, so the adapter must be rebuilt whenever the reference
     * changes.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<OrdersListBean.DataBean.ListBean>();

    private String getAt_value;
    private String companyId;//公司Id
    private String pageNo = "1";
    /**
     * Sent as the page size on every list request, so each successful load-more appends at most
     * what the server returns for one page of this size.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * One-based page to request next. Refresh, resume and broadcast set it to 1, load-more
     * increments it, and a failed request for a later page restores the previous value.
     */
    private int page = 1;//第几页
    private String status;//状态
    private String Order_positotn;


    private String mTitle;
    private RefreshLayout refreshLayout;
    private List<OrdersListBean.DataBean.ListBean> list = new ArrayList<OrdersListBean.DataBean.ListBean>();
    LocalBroadcastManager broadcastManager;
    /**
     * Only the most recent list request is kept here. A page-1 fetch cancels it, and onDestroyView
     * passes it to LoadingUtil.cancel.
     */
    private Subscription mSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout_* attributes on the layout's root are not applied
        // from a container.
        contentView = inflater.inflate(R.layout.fragment_history_ticket, null);
        // initView can already start a page-1 fetch here. onResume then starts another one, and
        // getDiffData cancels the first because both are for page 1.
        initView();
        registerReceiver();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, for example on returning from a detail or shipping
        // screen. The list therefore always restarts from page 1 and drops any pages added by
        // load-more.
        page = 1;
        getDiffData();

    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView. These two must stay paired, or a
     * second registration of the same receiver object accumulates.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Matches the action that putRemind broadcasts after a reminder succeeds.
        intentFilter.addAction("jerry");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String caozuo = intent.getStringExtra("refresh");
            // Only a broadcast whose "refresh" extra equals "refresh" triggers a reload. The
            // constant is on the left, so a missing extra gives false instead of throwing.
            if ("refresh".equals(caozuo)) {

                // Defers the reload to a later turn of the looper of the thread that received the
                // broadcast. The page reset and the fetch then run after onReceive has returned.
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

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView. Without it, the receiver could trigger
        // getDiffData on a fragment whose views are gone.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        // Stops the in-flight list request so its callbacks do not touch mRecyclerView or show
        // toasts after the view is destroyed.
        LoadingUtil.cancel(mSubscription);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats the unregistration done in onDestroyView, using the manager stored by
        // registerReceiver.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * Fetches the current page; the first page rebuilds the adapter. The trailing "0" is passed
     * as is; the status field is not sent.
     */
    private void getDiffData() {
        // Only a page-1 request cancels the previous one. A load-more request in flight is left
        // running, so its response can still arrive and be appended.
        if (page == 1 && mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            LoadingUtil.closeDialog();
        }
        // Captured because page can change before the response arrives. The callbacks judge
        // replace-versus-append and rollback by this value, not by the current field.
        final int requestPage = page;
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The company id comes from SpUtils and may be null. The page number is sent as text, so
        // page 3 is sent as "3".
        mSubscription = RetrofitProvider.get().create(Api.class)
                .getOrdersList(companyId, Integer.toString(page), pageSize, "0")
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
                        // Rolls back a failed load-more. If page had gone from 2 to 3 and the
                        // request fails, page becomes 2 again, so the next load-more asks for 3
                        // again. A failed page 1 leaves page at 1.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        Log.e("----->>", String.valueOf(e.getMessage()));
                        LoadingUtil.closeDialog();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersListBean bean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", bean.getResult().toString() + "+++getDiffData");
                        // Only a result code of exactly "200" counts as success. Any other code is
                        // shown as a toast from the server's message.
                        if (bean.getResult().getCode().equals("200")) {
                            if (requestPage == 1) {
                                // The server's list object becomes datas itself, and the new
                                // adapter built below receives that same object.
                                datas = bean.getData().getList();
                            } else {
                                // Appending to the shared list also grows the adapter's list. For
                                // example, 10 rows from page 1 plus 10 from page 2 gives 20 rows
                                // after the notify below.
                                datas.addAll(bean.getData().getList());
                            }
                            // A new adapter is set for the first page or when none exists yet. Any
                            // listener set through setOnItemClickLitener on a previous adapter is
                            // then not carried over.
                            if (requestPage == 1 || mAdapter == null) {
                                mAdapter = new OrderListAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Needed for the append case, where the adapter is reused and would
                            // not otherwise redraw the new rows.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-200 reply for a later page is rolled back the same way as a
                            // transport error, so the same page is asked for again.
                            if (requestPage > 1) {
                                page = requestPage - 1;
                            }
                            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds one card per order: source badge, nested item list, amount, status label and two
     * action buttons. Its row clicks open a status-specific detail screen, and its right button
     * either starts shipping or sends a reminder.
     */
    public class OrderListAdapter extends RecyclerView.Adapter {

        /**
         * Holds the list passed to the constructor, not a copy, so additions made by the fragment
         * show up here once notified.
         */
        private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<OrdersListBean.DataBean.ListBean>();
        private Context context;
        /**
         * order_id, id and type carry values from a click handler into getOrdersToship or
         * putRemind. Each request reads the field that the handler has just set.
         */
        private String order_id;
        private String id;
        private String type;
        /**
         * Only used if set before a row is bound. Rows bound earlier keep whatever listener they
         * had.
         */
        private OnItemClickLitener mOnItemClickLitener;
        OrderItemListAdapter adapter;
        OrderItemDemandListAdapter demandAdapter;
        private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<OrdersListBean.DataBean.ListBean.ItemsBean>();
        private String companyId;//公司Id
        private String pageNo = "1";
        private String pageSize = "10";
        int pageMaxIndex = 0;
        private int page = 1;//第几页

        /**
         * Keeps the caller's list reference. addData and the fragment's appends therefore change
         * the same list.
         */
        public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        //点击事件的方法
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the row's layout_* attributes take
            // effect and RecyclerView does the attaching.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_layout, parent, false);
            return new MultiViewHolder(view);
        }

        /**
         * Each branch below sets only some views. The item count and bottom bar are shown again
         * first; whatever else a branch leaves untouched keeps the holder's previous binding.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;
                //订单编号
                if (!(datas.get(position).getCode().equals(""))) {
                    viewHolder.tv_order_number.setText("订单号:" + datas.get(position).getCode());
                }
                //商品
                if (!(datas.get(position).getOrderSource().equals(""))) {
                    // Source "1" is a mall order and "2" a demand order, each with its own badge
                    // style and item adapter. Every bind creates a new layout manager and adapter
                    // for the nested list.
                    if (datas.get(position).getOrderSource().equals("1")) {
                        viewHolder.tv_orderSource.setText("商城订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#59baff"));
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new OrderItemListAdapter(datas.get(position).getItems(), context);
                        adapter.addData(list);
                        viewHolder.rv_choose_branch.setAdapter(adapter);
                    }
                    if (datas.get(position).getOrderSource().equals("2")) {
                        viewHolder.tv_orderSource.setText("需求订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_02bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#ff6600"));
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        demandAdapter = new OrderItemDemandListAdapter(datas.get(position).getItems(), context);
                        viewHolder.rv_choose_branch.setAdapter(demandAdapter);
                    }
                }
                // Pending-payment orders (status "1") are labelled as amount due, all others as
                // amount paid. The amount must parse as a decimal number, or parseDouble throws.
                if (!(datas.get(position).getStatus().equals(""))) {
                    if (datas.get(position).getStatus().equals("1")) {
                        if (!(datas.get(position).getAmount().equals(""))) {
                            double needpayment = Double.parseDouble(datas.get(position).getAmount());
                            // Groups thousands and always shows two decimals. For example,
                            // "12345.6" is shown as "12,345.60" and "0" as "0.00".
                            DecimalFormat df3 = new DecimalFormat("#,##0.00");
                            viewHolder.tv_money.setText("需付款 : ¥" + df3.format(needpayment));
                        }
                    } else {
                        if (!(datas.get(position).getAmount().equals(""))) {
                            double needpayment = Double.parseDouble(datas.get(position).getAmount());
                            DecimalFormat df3 = new DecimalFormat("#,##0.00");
                            viewHolder.tv_money.setText("实付款 : ¥" + df3.format(needpayment));
                        }
                    }
                }

                // Reset before the status branches because a recycled holder may have had these
                // hidden by a "-1" or "-2" row.
                viewHolder.tv_number.setVisibility(View.VISIBLE);
                viewHolder.rl_bottom.setVisibility(View.VISIBLE);
                //状态
                if (!(datas.get(position).getStatus().equals(""))) {
                    // Status strings map to labels "1" pending payment, "2" paid, "3" awaiting
                    // receipt, "4" completed, "-1" cancelled and "-2" refund requested. Any other
                    // value leaves the previous label.
                    if (datas.get(position).getStatus().equals("1")) {
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_left.setVisibility(View.VISIBLE);
                        // The type written here while binding is overwritten by the right-button
                        // click handler for statuses "1", "3" and "4" before putRemind reads it.
                        type = "1";
                        //是否提醒付款 IsRemindPay (0 未提醒 1已经提醒)
                        if (datas.get(position).getIsRemindPay().equals("1")) {
                            viewHolder.tv_right.setText("已提醒");
                            viewHolder.tv_right.setEnabled(false);
                        } else {
                            viewHolder.tv_right.setText("提醒支付");
                            viewHolder.tv_right.setEnabled(true);
                            type = "1";
                        }
                        //修改运费
                        if (datas.get(position).getIsUpdateFreight().equals("1")) {
                            viewHolder.tv_left.setText("已修改");
                            viewHolder.tv_left.setEnabled(false);
                        } else {
                            viewHolder.tv_left.setText("修改运费");
                            viewHolder.tv_left.setEnabled(true);
                        }
                    } else if (datas.get(position).getStatus().equals("2")) {
                        viewHolder.tv_state.setText("已付款");
                        // tv_time is hidden here and for status "3", and shown again only for
                        // status "4". Pending rows leave it as the recycled holder had it.
                        viewHolder.tv_time.setVisibility(View.GONE);
                        viewHolder.tv_left.setVisibility(View.GONE);
                        viewHolder.tv_right.setText("发货");
                        viewHolder.tv_right.setEnabled(true);
                    } else if (datas.get(position).getStatus().equals("3")) {
                        // The right button's text is set here and then set again by the
                        // IsRemindConfirm check below, which decides the final text and enabled
                        // state.
                        viewHolder.tv_state.setText("待收货");
                        type = "2";
                        viewHolder.tv_time.setVisibility(View.GONE);
                        viewHolder.tv_right.setText("提醒确认");
                        viewHolder.tv_left.setVisibility(View.GONE);
                        if (datas.get(position).getIsRemindConfirm().equals("1")) {
                            viewHolder.tv_right.setText("已确认");
                            viewHolder.tv_right.setEnabled(false);
                        } else {
                            viewHolder.tv_right.setText("提醒确认");
                            viewHolder.tv_right.setEnabled(true);
                        }
                    } else if (datas.get(position).getStatus().equals("4")) {
                        viewHolder.tv_state.setText("已完成");
                        type = "3";
                        viewHolder.tv_right.setText("提醒评价");
                        viewHolder.tv_left.setVisibility(View.GONE);
                        // Same pattern as payment reminders. An IsRemindAppraise of "1" disables
                        // the review reminder.
                        if (datas.get(position).getIsRemindAppraise().equals("1")) {
                            viewHolder.tv_right.setText("已评价");
                            viewHolder.tv_right.setEnabled(false);
                        } else {
                            viewHolder.tv_right.setText("提醒评价");
                            viewHolder.tv_right.setEnabled(true);
                        }
                        viewHolder.tv_time.setVisibility(View.VISIBLE);
                        // Completed rows always show the not-invoiced text. No field of the order
                        // is consulted for it.
                        viewHolder.tv_time.setText("未开票");
                    } else if (datas.get(position).getStatus().equals("-1")) {
                        viewHolder.tv_state.setText("已取消");
                        // This runs after the amount block above and overwrites its label with the
                        // payable wording. With an empty amount, the item count and bottom bar
                        // stay shown.
                        if (!(datas.get(position).getAmount().equals(""))) {
                            double needpayment = Double.parseDouble(datas.get(position).getAmount());
                            DecimalFormat df3 = new DecimalFormat("#,##0.00");
                            viewHolder.tv_money.setText("应付款 : ¥" + df3.format(needpayment));
                            viewHolder.tv_number.setVisibility(View.GONE);
                            viewHolder.rl_bottom.setVisibility(View.GONE);
                        }
                    } else if (datas.get(position).getStatus().equals("-2")) {
                        viewHolder.tv_state.setText("已申请退款");
                        // Refund-requested rows hide the action bar but keep the item count.
                        viewHolder.rl_bottom.setVisibility(View.GONE);
                    }
                }

                //商品数量
                if (!(datas.get(position).getTotalItem().equals(""))) {
                    viewHolder.tv_number.setText("共计" + datas.get(position).getTotalItem() + "件商品");
                }
                //单击事件
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the holder's current adapter position at click time, so
                            // moves after binding are reflected.
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }
                // Reads datas at click time using the position captured when the row was bound.
                viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (datas.get(position).getStatus().equals("1")) {
                            Intent intent = new Intent(context, PendingPaymentActivity.class);
                            // The order id is passed to the next screen through SpUtils under
                            // "order_id", not as an intent extra. Each status opens its own
                            // activity, and an unknown status opens nothing.
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("2")) {
                            Intent intent = new Intent(context, AlreadyPaidActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("3")) {
                            Intent intent = new Intent(context, GoodsToTeReceivedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("4")) {
                            Intent intent = new Intent(context, CompletedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("-1")) {
                            Intent intent = new Intent(context, CancelledActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("-2")) {
                            Intent intent = new Intent(context, ApplicationForRefundActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                    }
                });
                // Chooses the right button's action from the status at bind time. A paid order
                // starts shipping, and every other status sends a reminder.
                if (datas.get(position).getStatus().equals("2")) {
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stored in the adapter field that getOrdersToship reads just after.
                            order_id = datas.get(position).getId();
                            getOrdersToship();
                        }
                    });
                } else {
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clicked order's id goes into the field that putRemind reads.
                            id = datas.get(position).getId();
                            // remind type follows the clicked order's status, not the last bound row
                            String clickedStatus = datas.get(position).getStatus();
                            if (clickedStatus.equals("1")) {
                                type = "1";
                            } else if (clickedStatus.equals("3")) {
                                type = "2";
                            } else if (clickedStatus.equals("4")) {
                                type = "3";
                            }
                            putRemind();
                        }
                    });
                }
            }
        }

        /**
         * Asks the server for the shipping details of order_id. On success it opens
         * DeliverGoodsActivity with the consignee, phone, address, region, id and code as extras.
         */
        private void getOrdersToship() {
            LoadingUtil.createLoadingDialog(context, "加载中...");
            RetrofitProvider.get().create(Api.class)
                    .getOrdersToship(Integer.parseInt(order_id))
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
                        public void onNext(OrdersToshipBean bean) {
                            // The dialog is closed both here and in onCompleted. A success is
                            // followed by both calls, so the close runs twice.
                            LoadingUtil.closeDialog();
                            if (bean.getResult().getCode().equals("200")) {
                                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                                intent.putExtra("person_name", bean.getData().getConsignee());
                                intent.putExtra("person_phone", bean.getData().getPhone());
                                intent.putExtra("person_address", bean.getData().getAddress());
                                intent.putExtra("region_name", bean.getData().getRegionName());
                                intent.putExtra("id", bean.getData().getId());
                                intent.putExtra("id_code", bean.getData().getCode());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Sends a reminder for order id with type "1" for payment, "2" for receipt confirmation
         * and "3" for review. On success it broadcasts a refresh so the list picks up the new
         * reminder flag.
         */
        private void putRemind() {
            LoadingUtil.createLoadingDialog(context, "加载中...");
            RetrofitProvider.get().create(Api.class)
                    .getOrdersRemind(Integer.parseInt(id), Integer.parseInt(type))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersModifyfareBean>() {
                        // Empty because onNext and onError already close the loading dialog.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersModifyfareBean bean) {
                            LoadingUtil.closeDialog();
                            if (bean.getResult().getCode().equals("200")) {
                                Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                // Delivered to every registered receiver for "jerry", including
                                // this adapter's fragment, which then reloads page 1.
                                Intent intent = new Intent("jerry");
                                intent.putExtra("refresh", "refresh");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } else {
                                Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Appends to the shared list, so the fragment's datas grows as well, then redraws every
         * row.
         */
        public void addData(List<OrdersListBean.DataBean.ListBean> list) {
            datas.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it already includes rows the fragment has
            // appended.
            return datas.size();
        }

        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_commodity_num, tv_state, tv_money, tv_number, tv_time, tv_left, tv_right, tv_orderSource, tv_order_number;
            TextView tv_content, tv_danjia;
            RelativeLayout rl_bottom;
            RecyclerView rv_choose_branch;
            private LinearLayout ll_details;

            public MultiViewHolder(View view) {
                super(view);
                // Lookups happen once per holder, so binding reuses these references instead of
                // searching the view tree for every row.
                tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_left = (TextView) view.findViewById(R.id.tv_left);         //左边按钮
                tv_right = (TextView) view.findViewById(R.id.tv_right);
                tv_orderSource = (TextView) view.findViewById(R.id.tv_orderSource);
                ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
                rv_choose_branch = (RecyclerView) view.findViewById(R.id.rv_choose_branch);
                rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            }
        }
    }

    private void initView() {
        // Company id saved elsewhere under "Overall_companyId". It defaults to null when absent,
        // and getDiffData sends it as is.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        Order_positotn = SpUtils.getString(getActivity(), "Order_positotn", null);
        // Looked up in the fragment's layout. The row layout reuses the same id for its nested
        // item list inside each card.
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // Material-style spinner header without the bezier wave. Because header translation is
        // disabled below, the list does not move down while refreshing.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A pull-to-refresh resets to the first page, which also replaces datas and
                // rebuilds the adapter.
                page = 1;
                getDiffData();
                // Ends the refresh animation after a fixed 2000 ms delay, whether or not the
                // request has finished.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Advanced before the request. getDiffData restores it if that page fails.
                page = page + 1;
                getDiffData();
                // Like refresh, the footer animation ends after a fixed 2000 ms delay that does
                // not depend on the response.
                refreshlayout.finishLoadmore(2000);
            }
        });

        // Only the flags "1" and "4" trigger an initial fetch from here. For any other value the
        // first load comes from onResume.
        if (Order_positotn.equals("1")) {
            status = "1";
            getDiffData();
        }
        if (Order_positotn.equals("4")) {
            status = "4";
            getDiffData();
        }
    }
}
