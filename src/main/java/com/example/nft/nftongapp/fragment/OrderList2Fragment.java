/*
 * Shows one company's orders as a paged, pull-to-refresh list, with row buttons that remind a
 * buyer to pay and that change an order's freight. getDiffData fetches a page for the stored
 * company id and either replaces the row list (page 1) or appends to it, and OrderListAdapter
 * binds each order row with a nested list of that order's items. When the remind or freight calls
 * succeed they send a local broadcast with action "jerry", and this fragment's own receiver turns
 * it into a reload from page 1, as do onResume and pull-to-refresh. The page field is shared by
 * refresh, load-more and the response handlers, and the freight popup sends move_id, which the
 * row's left button must set before opening it.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AlreadyPaidActivity;
import com.example.nft.nftongapp.activity.CompletedActivity;
import com.example.nft.nftongapp.activity.GoodsToTeReceivedActivity;
import com.example.nft.nftongapp.activity.PendingPaymentActivity;
import com.example.nft.nftongapp.adapter.OrderItemDemandListAdapter;
import com.example.nft.nftongapp.adapter.OrderItemListAdapter;
import com.example.nft.nftongapp.entity.OrdersListBean;
import com.example.nft.nftongapp.entity.OrdersModifyfareBean;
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
 * Implements OnClickListener only for the cancel and sure buttons of the freight popup, which
 * onClick tells apart by view id.
 */
public class OrderList2Fragment extends Fragment implements View.OnClickListener {
    private View contentView;
    private RecyclerView mRecyclerView;
    /**
     * Recreated on each page-1 load. It holds the same list object as datas, so for later pages
     * appending to datas and notifying is enough.
     */
    private OrderListAdapter mAdapter;

    private RefreshLayout refreshLayout;

    private String mTitle;
    private String companyId;
    /**
     * Read from SpUtils in initView; only the value "1" or "4" starts a load there, and onResume
     * loads again, so the first show can request page 1 twice.
     */
    private String Order_positotn;
    private String  status;
    /**
     * Rows of the current list: the server's list object on page 1, grown in place by later pages.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
    private String pageNo = "1";
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * 1-based number of the page last requested. Load-more advances it before the request and a
     * failure steps it back, so it follows the highest page shown.
     */
    private int page = 1;
    private List<OrdersListBean.DataBean.ListBean> list = new ArrayList<>();


    /**
     * Id of the order whose freight is being edited. The row's left button sets it just before the
     * popup opens, and it is parsed as an int when the change is sent.
     */
    private String move_id;
    private String freight;
    LocalBroadcastManager broadcastManager;
    private View getContentView;
    private PopupWindow mPopWindow;
    private TextView tv_cancel;
    private TextView tv_sure;
    private EditText et_freight;
    private String getAt_value;




    /**
     * Inflates with a null parent, sets up views and a possible first load through initView, then
     * registers the reload receiver. initView must run first because it looks up views in
     * contentView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_list2, null);
        initView();
        registerReceiver();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from page 1 every time the fragment resumes, for
        // example after returning from a detail activity.
        page = 1;
        getDiffData();
    }
    /**
     * Listens for action "jerry", which is sent after a reminder or freight change succeeds;
     * either extra resets page to 1 and reloads. The reload is posted to a new Handler on the
     * receiving thread, so it runs after the current broadcast dispatch returns. An intent that
     * carried both extras would trigger two reloads.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String  zhifuValue = intent.getStringExtra("zhifu");
            if ("zhifu".equals(zhifuValue)){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getDiffData();
                    }
                });
            }
            String  getAt_value1 = intent.getStringExtra("yunfei");
            if ("yunfei".equals(getAt_value1)){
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
     * Unregisters before registering so that a second onCreateView on the same fragment instance
     * leaves one registration, not two; LocalBroadcastManager returns quietly when asked to
     * unregister a receiver it does not hold.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jerry");
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }


    /**
     * Pairs with registerReceiver, so no reload broadcast reaches the fragment after it leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    /**
     * Requests page number page of orders for companyId, pageSize rows at a time, with a loading
     * dialog shown until the request ends. The last observeOn decides where results arrive, so the
     * handlers run on the main thread and may touch views and fields directly.
     */
    private void getDiffData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // Remembers which page this request was for, so that onNext can drop a response that a
        // later refresh or load-more has overtaken.
        final int requestPage = page;
        RetrofitProvider.get().create(Api.class)
                .getOrdersList(companyId,   Integer.toString(page), pageSize,"1")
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
                        // Steps page back so the next load-more asks for the same page again. For
                        // example, a failed request for page 3 leaves page at 2, and the next pull
                        // sends 3 again.
                        if (page > 1) page--;
                        LoadingUtil.closeDialog();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(OrdersListBean Bean) {
                        // Drops stale responses. If a page-2 request is still running when the
                        // user pulls to refresh, page is already 1 when page 2 arrives, and
                        // appending it would put old rows after the fresh list. The dialog still
                        // closes in onCompleted.
                        if (requestPage != page) return;
                        LoadingUtil.closeDialog();
                        // The code is compared as the string "200". Any other code shows the
                        // server's message and leaves datas and the adapter untouched, and steps
                        // page back if it had been advanced for a later page.
                        if (Bean.getResult().getCode().equals("200")) {
                            // On page 1 the server's list object becomes datas, and the adapter
                            // built below keeps that same reference. For example, page 1 with 10
                            // rows followed by page 2 with 10 rows gives 20 rows in one list.
                            if (page == 1) {
                                datas = Bean.getData().getList();
                            } else {
                                datas.addAll(Bean.getData().getList());
                            }
                            // Also builds an adapter when none exists yet. This covers a later
                            // page arriving before any page-1 result has been shown.
                            if (page == 1 || mAdapter == null) {
                                mAdapter = new OrderListAdapter(datas,getActivity());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else {
                            if (page > 1) page--;
                            Toast.makeText(getActivity(), Bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Reads the company id that every list request sends and the stored tab position, then wires
     * the list and the refresh layout.
     */
    private void initView() {
        companyId = (String) SpUtils.getString(getActivity(), "Overall_companyId", null);
        Order_positotn = (String) SpUtils.getString(getActivity(), "Order_positotn", null);

        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        // Keeps the list in place while the header is pulled, so the header draws over the content
        // instead of pushing it down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1 ;;
                getDiffData();
                // Stops the refresh animation after 2000 ms whatever the request's outcome; the
                // rows change only when the response arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {

                // Advances before requesting. onError and a non-200 response undo the step, and
                // onNext checks the response against it.
                page++;
                getDiffData();
                refreshlayout.finishLoadmore(2000);

            }
        });


        // Only the stored positions "1" and "4" start a load here; any other value waits for
        // onResume, which requests the same page 1.
        if(Order_positotn.equals("1")) {                                                    //待付款
            status = "1";
            getDiffData();
        }
        if(Order_positotn.equals("4")) {                                                    //已完成
            status = "4";
            getDiffData();
        }

    }
    /**
     * Each call builds a new centred, focusable popup for entering a freight amount, replacing the
     * previous popup and its field views, and dims the activity window. Outside touches dismiss
     * it, and the dismiss listener undoes the dimming, so every way of closing the popup restores
     * the window.
     */
    private void showPopupWindow() {
        getContentView = LayoutInflater.from(getContext()).inflate(R.layout.pend_payment_layout, null);
        // 创建PopupWindow
        mPopWindow = new PopupWindow(getContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(getContentView);
        mPopWindow.setOutsideTouchable(true);
        tv_cancel = getContentView.findViewById(R.id.tv_cancel);
        tv_sure = getContentView.findViewById(R.id.tv_sure);
        et_freight = getContentView.findViewById(R.id.et_freight);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        //显示PopupWindow
        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.activity_msg_notification, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Alpha 0.3 together with FLAG_DIM_BEHIND darkens the activity behind the popup; onDismiss
        // sets alpha back to 1 and clears the flag.
        params.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(params);
            }
        });
    }
    //修改运费
    private void getOrdersModifyfare() {
        // An empty field shows a prompt and sends nothing. Otherwise the entered text and move_id
        // must both be whole numbers within int range, because Integer.parseInt throws on anything
        // else, such as "12.5".
        if(et_freight.getText().toString().equals("")){
            Toast.makeText(getContext(), "请输入要修改的运费!", Toast.LENGTH_SHORT).show();
            return;
        }
        freight =et_freight.getText().toString();
        RetrofitProvider.get().create(Api.class)
                .getOrdersModifyfare(Integer.parseInt(freight),Integer.parseInt(move_id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersModifyfareBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // Checks for a context because the fragment may have been detached by the
                        // time the error arrives.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(OrdersModifyfareBean Bean) {
                        Log.e("login", Bean.getResult().toString()+"+++getDiffData");

                        // On "200" the broadcast below makes this fragment's receiver reload from
                        // page 1. In the refreshed row the left button reads as changed if the
                        // server now reports isUpdateFreight as "1".
                        if (Bean.getResult().getCode().equals("200")) {
                            Toast.makeText(getContext(), Bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();

                            Intent intent1 = new Intent("jerry");                           //发广播到订单列表控，从新获取数据
                            intent1.putExtra("yunfei", "yunfei");
                            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
                            broadcastManager.sendBroadcast(intent1);

                        } else {
                            Toast.makeText(getContext(), Bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }


    /**
     * Both buttons close the popup first. Sure then sends the change, reading et_freight, which
     * still holds the entered text after the popup is dismissed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_sure:
                mPopWindow.dismiss();
                getOrdersModifyfare();
                break;
        }
    }


    /**
     * Binds one order per row and owns the remind-pay request. As a non-static inner class it
     * writes the fragment's move_id and calls showPopupWindow for the freight button. It keeps the
     * list passed in rather than a copy, so the fragment's appends appear here after
     * notifyDataSetChanged.
     */
    public class OrderListAdapter extends RecyclerView.Adapter {
        private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
        private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private String pageNo = "1";
        private String pageSize = "10";
        int pageMaxIndex = 0;
        private int page = 1;
        private Context context;
        private String id;
        /**
         * Remind type sent by putRemind, shared by all rows. It is set to "1" while binding any
         * row whose reminder is still allowed.
         */
        private String type;
        private String companyId;
        OrderItemListAdapter adapter;
        OrderItemDemandListAdapter demandAdapter;
        private String order_id;

        public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_layout, parent, false);
            return new MultiViewHolder(inflate);
        }

        /**
         * Fills a row from the order at position; each text is set only when its field is a
         * non-empty string.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder) {
                MultiViewHolder viewHolder = (MultiViewHolder) holder;
                if (!datas.get(position).getCode().equals("")) {
                    viewHolder.tv_order_number.setText("订单号:" + datas.get(position).getCode());
                }
                if (!datas.get(position).getStatus().equals("")) {

                    // Pending-payment rows show the freight button and write the cancel time into
                    // tv_time, which is then hidden.
                    if (datas.get(position).getStatus().equals("1")) {
                        viewHolder.tv_state.setText("待付款");
                        viewHolder.tv_left.setVisibility(View.VISIBLE);
                        viewHolder.tv_time.setText("取消时间:"+datas.get(position).getCancelTime());
                        viewHolder.tv_time.setVisibility(View.GONE);
                    }
                    // Once a reminder has been sent the remind button is disabled; otherwise it is
                    // enabled and type is set. So whenever the button can be clicked, type already
                    // holds "1".
                    if(datas.get(position).getIsRemindPay().equals("1")){//是否已提醒：0-否、1-是
                        viewHolder.tv_right.setText("已提醒");
                        viewHolder.tv_right.setEnabled(false);

                    }else{
                        viewHolder.tv_right.setText("提醒支付");
                        viewHolder.tv_right.setEnabled(true);
                        type="1";
                    }
                    if(datas.get(position).getIsUpdateFreight().equals("1")){//是否修改运费：0-否、1-是
                        viewHolder.tv_left.setText("已修改");
                        viewHolder.tv_left.setEnabled(false);
                    }else{
                        viewHolder.tv_left.setText("修改运费");
                        viewHolder.tv_left.setEnabled(true);
                    }
                }
                if (!datas.get(position).getOrderSource().equals("")) {
                    //订单来源：1-商城、2-需求单
                    if (datas.get(position).getOrderSource().equals("1")) {
                        viewHolder.tv_orderSource.setText("商城订单");
                    }
                    if (datas.get(position).getOrderSource().equals("2")) {
                        viewHolder.tv_orderSource.setText("需求订单");
                    }
                }
                if (!datas.get(position).getStatus().equals("") && !datas.get(position).getAmount().equals("")) {
                    // Amount is parsed as a double and shown with grouping and two decimals using
                    // the default locale's symbols. For example, "1234.5" becomes "1,234.50" and
                    // "0" becomes "0.00".
                    double v = Double.parseDouble((datas.get(position).getAmount()));
                    DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    viewHolder.tv_money.setText("需付款 : ¥" + formatter.format(v));
                }

                if (!datas.get(position).getTotalItem().equals("")) {
                    viewHolder.tv_number.setText("共计" + datas.get(position).getTotalItem() + "件商品");
                }

                // Repeats the source label, then adds its colours and a nested item list: shop
                // orders use OrderItemListAdapter and demand orders use
                // OrderItemDemandListAdapter, each given this order's items. A new layout manager
                // and adapter are created on every bind.
                if (!datas.get(position).getOrderSource().equals("")) {

                    //订单来源：1-商城、2-需求单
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


                // The row click is wired only if a listener was set before the row was bound. It
                // reports getAdapterPosition, the row's current position rather than the one
                // captured at bind time.
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());

                        }
                    });
                }
                // Opens one of four detail activities by order status, first storing the order id
                // under "order_id" in SpUtils; other status values do nothing. Coming back to this
                // fragment runs onResume, which reloads page 1.
                viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.get(position).getStatus().equals("1")) {                              //1=待付款
                            Intent intent = new Intent(context, PendingPaymentActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("2")) {                              //2=已付款
                            Intent intent = new Intent(context, AlreadyPaidActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("3")) {                              //3=待收货
                            Intent intent = new Intent(context, GoodsToTeReceivedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                        if (datas.get(position).getStatus().equals("4")) {                              //4=已完成
                            Intent intent = new Intent(context, CompletedActivity.class);
                            SpUtils.put("order_id", datas.get(position).getId());
                            context.startActivity(intent);
                        }
                    }
                });
                viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the id in the adapter field that putRemind reads, so this
                        // assignment must come before the call.
                        id=datas.get(position).getId();
                        putRemind();
                    }
                });
                viewHolder.tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //修改运费
                        move_id=datas.get(position).getId();
                        // move_id is set just above, before the popup opens, because the popup's
                        // sure button sends it.
                        showPopupWindow();

                    }
                });





            }
        }
        //提醒支付
        private void putRemind() {
            // Sends a pay reminder for order id with the current type, both parsed as ints, under
            // a loading dialog that onError or onNext closes. On "200" it broadcasts "jerry" with
            // the zhifu extra, so the fragment reloads page 1 and the rows rebind from fresh data.
            LoadingUtil.createLoadingDialog(context, "加载中...");
            RetrofitProvider.get().create(Api.class)
                    .getOrdersRemind(Integer.parseInt(id) ,Integer.parseInt(type))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersModifyfareBean>() {
                        @Override
                        public void onError(Throwable e) {
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(OrdersModifyfareBean Bean) {
                            LoadingUtil.closeDialog();

                            if (Bean.getResult().getCode().equals("200")) {
                                Toast.makeText(context, Bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent("jerry");                           //发广播，刷新订单列表
                                intent1.putExtra("zhifu", "zhifu");
                                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                                broadcastManager.sendBroadcast(intent1);
                            } else {
                                Toast.makeText(context, Bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

        }

        /**
         * Appends to the held list in place. When that list is the fragment's datas, the fragment
         * sees the new rows too.
         */
        public void addData(List<OrdersListBean.DataBean.ListBean> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the shared list, so it grows as soon as the fragment
            // appends; a notify is still needed for the rows to redraw.
            return datas.size();
        }

        /**
         * Looks up a row's views once per inflated row. The nested rv_choose_branch gets its
         * layout manager and adapter during each bind.
         */
        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_order_number, tv_state, tv_money, tv_number, tv_commodity_num, tv_content, tv_danjia, tv_time, tv_left, tv_right, tv_orderSource;
            RecyclerView rv_choose_branch;

            private LinearLayout ll_details;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_order_number = itemView.findViewById(R.id.tv_order_number);
                tv_state = itemView.findViewById(R.id.tv_state);
                tv_money = itemView.findViewById(R.id.tv_money);
                tv_number = itemView.findViewById(R.id.tv_number);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_left = itemView.findViewById(R.id.tv_left);
                tv_right = itemView.findViewById(R.id.tv_right);
                tv_orderSource = itemView.findViewById(R.id.tv_orderSource);

                ll_details = itemView.findViewById(R.id.ll_details);
                rv_choose_branch = itemView.findViewById(R.id.rv_choose_branch);
            }
        }
    }
}
