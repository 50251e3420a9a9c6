/*
 * Shows a paged list of orders for the company id stored in SpUtils, fetched through
 * Api.getOrdersList and drawn by the inner OrderListAdapter. A load starts from initView for some
 * stored tab values, on every onResume, on pull-to-refresh, on load-more and on a local "jerry"
 * broadcast whose "change" extra is "yes". Every load goes through getDiffData, which reads the
 * shared page counter and either replaces or extends datas; the adapter holds that same list. Each
 * row can open a detail screen chosen by order status, or, for status "2", request shipping data
 * and open DeliverGoodsActivity.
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

public class OrderList3Fragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;
    /**
     * Replaced by the returned list when page 1 arrives and appended to for later pages; it is the
     * list object the adapter reads.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private String companyId;
    private String pageNo = "1";
    private String pageSize = "10";
    int pageMaxIndex = 0;
    private String status;
    private String Order_positotn;
    /**
     * One-based page index shared by all loads: load-more raises it, refresh, onResume and the
     * broadcast reset it to 1, and a failed request lowers it again.
     */
    private int page = 1;
    private List<OrdersListBean.DataBean.ListBean> list=new ArrayList<>();
    private String getAt_value;
    LocalBroadcastManager broadcastManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_order_list3, null);
        // initView runs first because it sets companyId and mRecyclerView, which getDiffData
        // needs, and it may already start a load.
        initView();
        //注册广播
        registerReceiver();
        return contentView;
    }
    /**
     * Registered per created view and removed in onDestroyView and onDetach, so each registration
     * is matched by an unregister.
     */
    private void registerReceiver() {
        // A LocalBroadcastManager only delivers intents sent through it inside this process, so
        // only such "jerry" broadcasts reach mAdDownLoadReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jerry");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, and "yes".equals(null) is false, so such a broadcast is
            // ignored.
            String yes = intent.getStringExtra("change");
            if (("yes").equals(yes)){
                // Posts the reload to the main looper instead of loading inside onReceive, so it
                // runs after the current broadcast dispatch returns.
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
        super.onDestroyView();
        // Without this, a view created later would register mAdDownLoadReceiver again while the
        // old registration stayed active.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    public void onDetach() {
        super.onDetach();
        //注销广播
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment becomes visible.
        page = 1;
        getDiffData();
    }
    private void getDiffData() {
        // Page size is fixed at "10" and the last argument is always "2". The final observeOn sets
        // the callback thread, so all three callbacks run on the main thread and may touch views
        // and toasts.
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Captures the page this request is for, so onNext can tell whether the request is still
        // current.
        final int requestPage = page;
        RetrofitProvider.get().create(Api.class)
                .getOrdersList(companyId, Integer.toString(page), pageSize,"2")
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
                        Log.e("----->>",String.valueOf(e.getMessage()));
                        // Undoes the increment from load-more so the same page is asked for next
                        // time. For example, a failed page 3 sets page back to 2, and the next
                        // load-more asks for 3 again. Page 1 stays at 1.
                        if (page > 1) page--;
                        LoadingUtil.closeDialog();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersListBean bean) {
                        // Drops stale replies. For example, load-more sets page to 2 and sends
                        // request A; a refresh then sets page to 1 and sends B; when A's reply
                        // arrives, 2 != 1, so it is ignored. onCompleted still closes the dialog.
                        if (requestPage != page) return;
                        LoadingUtil.closeDialog();
                        Log.e("login",bean.getResult().toString()+"+++getDiffData");
                        // The result code is compared as the string "200". Any other code shows
                        // the server's message and leaves the list as it was.
                        if (bean.getResult().getCode().equals("200")) {
                            if (page == 1) {
                                // On page 1 the returned list object itself becomes datas, so
                                // later pages are appended into that list.
                                datas = bean.getData().getList();
                            } else {
                                datas.addAll(bean.getData().getList());
                            }
                            // A new adapter is built for page 1 or a new view; it holds a reference
                            // to datas, not a copy, so later pages only notify it.
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mAdapter = new OrderListAdapter(datas, getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Needed on the append path, where the adapter is kept and only its
                            // backing list has grown.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
    private void initView() {
        // The default is null if the key is missing, and that value is passed to the request as it
        // is.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // Precondition: this key must be stored before the view is built, because the equals calls
        // below throw a NullPointerException on null.
        Order_positotn = SpUtils.getString(getActivity(), "Order_positotn", null);
        mRecyclerView=contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout =contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);//拉动的时候头部是否跟随内容偏移
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getDiffData();
                // The header closes after 2000 ms, however long the request actually takes.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page counter goes up before the request and goes back down if the load
                // fails.
                refreshLayout.finishLoadmore(2000);
                page++;
                getDiffData();
            }
        });
        //获取订单列表选项卡

        if (Order_positotn.equals("1")){
            status="1";
            getDiffData();
        }

        if (Order_positotn.equals("4")){
            status="4";
            getDiffData();
        }
        if (Order_positotn.equals("2")){
            status="2";
            getDiffData();
        }
    }
    /**
     * Binds one row per order: number, state, ship button, source badge, amount, item count and a
     * nested list of the order's items. Its datas field holds the list passed in, so appends made
     * by the fragment show after a notify.
     */
    public class OrderListAdapter extends RecyclerView.Adapter  {
        private List<OrdersListBean.DataBean.ListBean> datas=new ArrayList<>();
        OrderItemListAdapter adapter;
        OrderItemDemandListAdapter demandAdapter;
        private List<OrdersListBean.DataBean.ListBean.ItemsBean> list=new ArrayList<>();
        private String pageNo = "1";
        /**
         * Checked when a row is bound, so a listener set later only reaches rows bound after that.
         */
        private OnItemClickLitener mOnItemClickLitener;
        private String pageSize = "10";
        private String companyId;
        int pageMaxIndex = 0;
        private int page = 1;
        /**
         * Used to launch activities and to show the loading dialog and toasts, so it is expected
         * to be the hosting activity.
         */
        private Context context;
        private String type;
        /**
         * Written by the ship button's click just before getOrdersToship reads it.
         */
        private String order_id;
        private String id;
        public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
            this.datas=datas;
            this.context=context;
        }
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)  {
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_layout, parent, false);
            return new MultiViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;
                // Fields are expected to be non-null. An empty value skips the setText, so a
                // recycled row keeps the text from the order it showed before.
                if (!datas.get(position).getCode().equals("")){
                    viewHolder.tv_order_number.setText("订单号:"+datas.get(position).getCode());
                }
                if (!datas.get(position).getStatus().equals("")){
                    // Status "2" (paid) hides the time and left button and labels the right button
                    // as the ship action.
                    if (datas.get(position).getStatus().equals("2")){
                        viewHolder.tv_state.setText("已付款");
                        viewHolder.tv_time.setVisibility(View.GONE);
                        viewHolder.tv_left.setVisibility(View.GONE);
                        viewHolder.tv_right.setText("发货");
                    }
                }
                // Runs after the status block and decides the button's final text: "0" keeps it
                // active as the ship action, and any other value shows it disabled as already
                // shipped.
                if (datas.get(position).getIsRemindConfirm().equals("0")){
                    viewHolder.tv_right.setText("发货");
                    viewHolder.tv_right.setEnabled(true);
                } else {
                    viewHolder.tv_right.setText("已发货");
                    viewHolder.tv_right.setEnabled(false);
                }
                if (!datas.get(position).getOrderSource().equals("")){
                    if (datas.get(position).getOrderSource().equals("1")){
                        viewHolder.tv_orderSource.setText("商城订单");
                    }
                    if (datas.get(position).getOrderSource().equals("2")){
                        viewHolder.tv_orderSource.setText("需求订单");
                    }
                }
                if (!datas.get(position).getAmount().equals("")){
                    // Parsed as a double and shown with grouping and two decimals, for example
                    // "1234.5" becomes "1,234.50". A non-numeric amount throws
                    // NumberFormatException.
                    double money= Double.parseDouble(datas.get(position).getAmount());
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                    viewHolder.tv_money.setText("实付款 : "+"¥"+decimalFormat.format(money));
                }
                if (!datas.get(position).getTotalItem().equals("")){
                    viewHolder.tv_number.setText("共计"+datas.get(position).getTotalItem()+"件商品");
                }
                // Source "1" gets the blue mall style and an OrderItemListAdapter, and source "2"
                // gets the orange demand style and an OrderItemDemandListAdapter. Each bind builds
                // a new layout manager and adapter for the nested list, and the adapter fields
                // keep only the last one built.
                if (!datas.get(position).getOrderSource().equals("")){
                    if (datas.get(position).getOrderSource().equals("1")){
                        viewHolder.tv_orderSource.setText("商城订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#59baff"));
                        //添加布局管理
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new OrderItemListAdapter(datas.get(position).getItems(),context);
                        adapter.addData(list);
                        viewHolder.rv_choose_branch.setAdapter(adapter);
                    }
                    if (datas.get(position).getOrderSource().equals("2")){
                        viewHolder.tv_orderSource.setText("需求订单");
                        viewHolder.tv_orderSource.setBackgroundResource(R.drawable.mall_order_text_02bg);
                        viewHolder.tv_orderSource.setTextColor(Color.parseColor("#ff6600"));
                        //添加布局管理
                        viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
                        demandAdapter = new OrderItemDemandListAdapter(datas.get(position).getItems(),context);
                        viewHolder.rv_choose_branch.setAdapter(demandAdapter);
                    }
                }
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getAdapterPosition is read at click time, so the reported index
                            // reflects the row's current place in the list.
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }
                viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Statuses "1" to "4" each open their own detail activity after the order
                        // id is stored under "order_id" in SpUtils. Any other status does nothing.
                        // The position used is the one captured when the row was bound.
                        if (datas.get(position).getStatus().equals("1")){
                            Intent intent = new Intent(context, PendingPaymentActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("2")){
                            Intent intent = new Intent(context, AlreadyPaidActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("3")){
                            Intent intent = new Intent(context, GoodsToTeReceivedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("4")){
                            Intent intent = new Intent(context, CompletedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                    }
                });
                // The ship click is attached only to status "2" rows.
                if (datas.get(position).getStatus().equals("2")){
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order_id = datas.get(position).getId();
                            getOrdersToship();
                        }
                    });
                }
            }
        }
        //发货接口
        private void getOrdersToship() {
            // order_id must be numeric, because Integer.parseInt throws on anything else before
            // any request is made.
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
                            Log.e("----->>",String.valueOf(e.getMessage()));
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersToshipBean bean) {
                            LoadingUtil.closeDialog();
                            // On success, the consignee's name, phone, address, region, id and
                            // code are passed as extras to DeliverGoodsActivity.
                            if (bean.getResult().getCode().equals("200")) {
                                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                                intent.putExtra("person_name", bean.getData().getConsignee());
                                intent.putExtra("person_phone", bean.getData().getPhone());
                                intent.putExtra("person_address", bean.getData().getAddress());
                                intent.putExtra("region_name", bean.getData().getRegionName());
                                intent.putExtra("id", bean.getData().getId());
                                intent.putExtra("id_code", bean.getData().getCode());
                                context.startActivity(intent);
                            }else {
                                Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
        public void addData(List<OrdersListBean.DataBean.ListBean> list) {
            // Appends to the same list the rows are read from, then redraws every row.
            datas.addAll(list);
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Follows the size of the shared list, so rows appended by the fragment are counted
            // once notifyDataSetChanged runs.
            return datas.size();
        }
        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_order_number, tv_state, tv_money, tv_orderSource, tv_time, tv_left, tv_right,tv_number,tv_content,tv_danjia,tv_commodity_num;
            private LinearLayout ll_details;
            RecyclerView rv_choose_branch;
            /**
             * Looks up each row's views once, when the row is created, so binding only sets their
             * values.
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
                tv_orderSource=(TextView) view.findViewById(R.id.tv_orderSource);
                ll_details=(LinearLayout)view.findViewById(R.id.ll_details);
                rv_choose_branch =  view.findViewById(R.id.rv_choose_branch);
            }
        }
    }
}
