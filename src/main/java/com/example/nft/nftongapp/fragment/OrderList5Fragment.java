/*
 * Shows a paged, pull-to-refresh list of one company's orders, fetched with status "4", where each
 * row can open an order's detail screen or send an appraisal reminder. getDiffData requests the
 * page held in the shared field page and either replaces the list (page 1) or appends to it. It
 * builds OrderListAdapter around that same list instance. Resume, pull-to-refresh and a local
 * "jerry" broadcast all reset page to 1 and reload. Load-more raises page by one. A successful
 * reminder in the adapter sends that broadcast, so the list reloads after each reminder.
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
 * 订单页
 *
 */
public class OrderList5Fragment extends Fragment {
    /**
     * Holds the orders shown so far. Page 1 replaces it with the response's list, and later pages
     * append to it. The adapter holds this same instance, so changes here are what the
     * RecyclerView draws.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
    private String pageNo = "1";
    /**
     * Sent as the page size of every list request, so each load-more asks the server for up to 10
     * more orders.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * 1-based number of the page last requested. Resume, refresh and the broadcast reset it to 1,
     * load-more raises it, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    private String companyId, status, Order_positotn;
    private View contentView;
    private RefreshLayout refreshLayout;
    private OrderListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String getAt_value;
    private List<OrdersListBean.DataBean.ListBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root are not
        // applied.
        contentView = inflater.inflate(R.layout.fragment_order_list5, null);
        initView();
        // Registered here and unregistered in onDestroyView and onDetach. Both read
        // broadcastManager, so that field is set only on this path.
        registerReceiver();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment becomes visible again, for example on
        // returning from an order detail screen.
        page = 1;
        getDiffData();
    }

    LocalBroadcastManager broadcastManager;
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jerry");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * LocalBroadcastManager delivers on the main thread. Posting through a new Handler defers the
     * reload until the current dispatch has finished. Only intents whose "pingjia" extra equals
     * "pingjia" trigger it; the adapter's putRemind sends exactly that.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pingjia = intent.getStringExtra("pingjia");
            if ("pingjia".equals(pingjia)) {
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

    /**
     * Opens the loading dialog and requests page page with pageSize, passing the literal "4" as
     * the status argument. Every callback closes the dialog again. Callbacks run on the main
     * thread because the last observeOn decides where the subscriber is called.
     */
    private void getDiffData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Captures the page this request is for, so a response can be matched against page when it
        // arrives.
        final int requestPage = page;
        RetrofitProvider.get().create(Api.class)
                .getOrdersList(companyId, Integer.toString(page), pageSize, "4")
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
                        Log.e("----->>", String.valueOf(e.getMessage()));
                        // Undoes a load-more increment so the same page is asked for again next
                        // time. Example: page is 1, load-more sets it to 2, the request fails,
                        // page returns to 1, and the next load-more asks for page 2 again.
                        if (page > 1) page--;
                        LoadingUtil.closeDialog();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersListBean getExample) {
                        // Drops stale responses. Example: a page-1 request is in flight, the user
                        // loads more so page becomes 2, and the page-1 result (requestPage 1) is
                        // ignored. onCompleted still closes the dialog for that request.
                        if (requestPage != page) return;
                        LoadingUtil.closeDialog();
                        Log.e("login", getExample.getResult().toString() + "+++getDiffData");

                        // The result code is compared as the string "200". Any other code only
                        // shows the server message and leaves the list and adapter unchanged.
                        if (getExample.getResult().getCode().equals("200")) {
                            //清理缓存数据
                            if (page == 1) {
                                // Replaces the reference instead of clearing it, so an adapter
                                // built earlier keeps pointing at the previous list. That is why
                                // page 1 also builds a new adapter below.
                                datas = getExample.getData().getList();
                            } else {
                                // Appending to the shared instance also grows the adapter's list,
                                // so the notifyDataSetChanged below is enough to show the new
                                // rows.
                                datas.addAll(getExample.getData().getList()) ;
                            }

                            // A new adapter is built for page 1 (or when none is shown) around the
                            // same datas list, so the adapter and this fragment share one list instance.
                            if (page == 1 || mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
                                mAdapter = new OrderListAdapter( datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), getExample.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initView() {

        // Both values come from shared preferences. Order_positotn must be non-null for the equals
        // checks below, or they throw NullPointerException.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        Order_positotn = SpUtils.getString(getActivity(), "Order_positotn", null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDiffData();
                // The header is closed after a fixed 2000 ms delay, independent of when the
                // request returns.
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances to the next page before requesting it. getDiffData appends the result
                // because page is no longer 1.
                page += 1;
                getDiffData();
                refreshlayout.finishLoadmore(2000);
            }
        });

        // Only positions "1" and "4" trigger an initial load here. The status they set is not part
        // of the request that getDiffData builds.
        if (Order_positotn.equals("1")) {
            status = "1";
            getDiffData();
        }

        if (Order_positotn.equals("4")) {
            status = "4";
            getDiffData();
        }
    }

    /**
     * Binds one order per row. It keeps the fragment's list instance, and holds per-click state
     * (id, type) that putRemind reads. As an inner class it uses the Context passed in for toasts,
     * dialogs and starting activities.
     */
    public class OrderListAdapter extends RecyclerView.Adapter {
        private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
        private Context context;
        /**
         * id is set by the tv_right click just before putRemind parses it as an int.
         */
        private String companyId, id;
        OrderItemListAdapter adapter;
        OrderItemDemandListAdapter demandAdapter;
        private OnItemClickLitener mOnItemClickLitener;
        private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
        private String pageNo = "1";
        private String pageSize = "10";
        int pageMaxIndex = 0;
        private int page = 1;
        /**
         * type is set to "3" while binding a completed (status "4") row, and putRemind sends it as
         * the reminder type. getOrdersToship parses order_id.
         */
        private String order_id, type;
        public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
            // Stores the caller's list itself, not a copy, so the fragment's appends show up here.
            this.datas = datas;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_layout, viewGroup, false);
            // Only one view type exists, so every holder is a MultiViewHolder; the instanceof
            // check in onBindViewHolder relies on this.
            return new MultiViewHolder(v);
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, final int i) {
            if (viewHolder1 instanceof MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) viewHolder1;
                // Empty fields leave the recycled view's previous text in place instead of
                // clearing it.
                if (!datas.get(i).getCode().equals("")) {
                    viewHolder.tv_order_number.setText("订单号:" + datas.get(i).getCode());
                }

                // Completed orders show "已完成", hide tv_left, show tv_time with "未开票", and turn
                // tv_right into the appraisal-reminder button.
                if (!datas.get(i).getStatus().equals("") && datas.get(i).getStatus().equals("4")) {
                    viewHolder.tv_state.setText("已完成");
                    type="3";
                    viewHolder.tv_right.setText("提醒评价");
                    viewHolder.tv_left.setVisibility(View.GONE);
                    viewHolder.tv_time.setVisibility(View.VISIBLE);
                    viewHolder.tv_time.setText("未开票");


                    // An isRemindAppraise value of "1" means a reminder was already recorded, so
                    // the button shows "已评价" and is disabled. Any other value re-enables it, which
                    // matters because holders are recycled between rows.
                    if (datas.get(i).getIsRemindAppraise().equals("1")) {
                        viewHolder.tv_right.setText("已评价");
                     viewHolder.tv_right.setEnabled(false);
                    }else {
                        viewHolder.tv_right.setText("提醒评价");
                        viewHolder.tv_right.setEnabled(true);
                    }
                }
                if (!datas.get(i).getOrderSource().equals("")) {
                    if (datas.get(i).getOrderSource().equals("1")) {
                        viewHolder.tv_orderSource.setText("商城订单");
                    }

                    if (datas.get(i).getOrderSource().equals("2")) {
                        viewHolder.tv_orderSource.setText("需求订单");
                    }
                }
                if (!datas.get(i).getAmount().equals("")) {
                    // A non-numeric amount makes parseDouble throw NumberFormatException. Example:
                    // "1234.5" is shown as "实付款 : ¥1,234.50" through the "#,##0.00" pattern.
                    double amount = Double.parseDouble(datas.get(i).getAmount());
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    viewHolder.tv_money.setText("实付款 : ¥" + df.format(amount));
                }
                if (!datas.get(i).getTotalItem().equals("")) {
                    viewHolder.tv_number.setText("共计" + datas.get(i).getTotalItem() + "件商品");
                }
                // Source "1" (mall) and "2" (demand) get their own colours and a fresh nested
                // layout manager and item adapter on every bind, built from this row's items. The
                // mall branch also appends the contents of this adapter's list field.
                if (!datas.get(i).getOrderSource().equals("")) {
                    if (datas.get(i).getOrderSource().equals("1")) {
                        viewHolder.tv_orderSource.setText("商城订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#59baff"));
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new OrderItemListAdapter(datas.get(i).getItems(), context);
                        adapter.addData(list);
                        viewHolder.rv_choose_branch.setAdapter(adapter);
                    }

                    if (datas.get(i).getOrderSource().equals("2")) {
                        viewHolder.tv_orderSource.setText("需求订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_02bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#ff6600"));

                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        demandAdapter = new OrderItemDemandListAdapter(datas.get(i).getItems(), context);
                        viewHolder.rv_choose_branch.setAdapter(demandAdapter);
                    }
                }

                // The listener is attached only if one was set before this bind. It reports
                // getAdapterPosition() at click time rather than the bound index.
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }

                // Stores the order id under "order_id" in preferences before starting the detail
                // screen for statuses "1" to "4". Any other status does nothing. It reads the
                // index i captured at bind time.
                viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(i).getStatus().equals("1")) {
                            Intent intent = new Intent(context, PendingPaymentActivity.class);
                            SpUtils.put("order_id", datas.get(i).getId());
                            context.startActivity(intent);
                        }

                        if (datas.get(i).getStatus().equals("2")) {
                            Intent intent = new Intent(context, AlreadyPaidActivity.class);
                            SpUtils.put("order_id", datas.get(i).getId());
                            context.startActivity(intent);
                        }

                        if (datas.get(i).getStatus().equals("3")) {
                            Intent intent = new Intent(context, GoodsToTeReceivedActivity.class);
                            SpUtils.put("order_id", datas.get(i).getId());
                            context.startActivity(intent);
                        }

                        if (datas.get(i).getStatus().equals("4")) {
                            Intent intent = new Intent(context, CompletedActivity.class);
                            SpUtils.put("order_id", datas.get(i).getId());
                            context.startActivity(intent);
                        }
                    }
                });

                viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which order to remind about, then sends the request. type keeps
                        // the value from the most recent completed-row bind.
                        id = datas.get(i).getId();
                       putRemind();
                    }
                });
            }
        }

        /**
         * Parses order_id as an int before building the request, so a null or non-numeric value
         * throws before anything is sent. On code "200" it opens DeliverGoodsActivity with the
         * consignee's name, phone, address, id and code as extras; otherwise it shows the server
         * message.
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
                        public void onNext(OrdersToshipBean getExample) {
                            LoadingUtil.closeDialog();
                            if (getExample.getResult().getCode().equals("200")) {
                                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                                intent.putExtra("person_name", getExample.getData().getConsignee());
                                intent.putExtra("person_phone", getExample.getData().getPhone());
                                intent.putExtra("person_address", getExample.getData().getAddress());
                                intent.putExtra("id", getExample.getData().getId());
                                intent.putExtra("id_code", getExample.getData().getCode());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, getExample.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Parses id and type as ints, so a non-numeric value throws NumberFormatException before
         * the request is made. The loading dialog is closed in onNext and onError, since
         * onCompleted here is empty.
         */
        private void putRemind() {
            LoadingUtil.createLoadingDialog(context, "加载中...");
            RetrofitProvider.get().create(Api.class)
                    .getOrdersRemind(Integer.parseInt(id), Integer.parseInt(type))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersModifyfareBean>() {

                        @Override
                        public void onError(Throwable e) {
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersModifyfareBean getExample) {
                            LoadingUtil.closeDialog();

                            if (getExample.getResult().getCode().equals("200")) {
                                Toast.makeText(context, getExample.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                // Announces the successful reminder with the action and extra the
                                // fragment's receiver listens for, which reloads page 1 so the row
                                // shows the updated appraisal state.
                                Intent intent = new Intent("jerry");
                                intent.putExtra("pingjia", "pingjia");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            } else {
                                Toast.makeText(context, getExample.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }

        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_commodity_num, tv_content, tv_state;
            TextView tv_order_number, tv_money, tv_number, tv_time;
            TextView tv_left, tv_right, tv_danjia, tv_orderSource;
            private LinearLayout ll_details;
            RecyclerView rv_choose_branch;

            /**
             * Looks up the row's views once per inflated row, so each bind reuses them instead of
             * searching the view tree again.
             */
            public MultiViewHolder(View view) {
                super(view);
                tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_left = (TextView) view.findViewById(R.id.tv_left);
                tv_right = (TextView) view.findViewById(R.id.tv_right);
                tv_orderSource = (TextView) view.findViewById(R.id.tv_orderSource);
                ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
                rv_choose_branch = (RecyclerView) view.findViewById(R.id.rv_choose_branch);
            }
        }

        public void addData(List<OrdersListBean.DataBean.ListBean> listBeanList) {
            // Appends to the list shared with the fragment, so the fragment's datas grows too, and
            // redraws every row.
            datas.addAll(listBeanList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The fragment's list decides the row count, so an empty page 1 response shows no
            // rows.
            return datas.size();
        }
    }
}
