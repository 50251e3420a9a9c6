/*
 * Renders a page of orders as RecyclerView rows and turns each row's buttons into screen launches
 * or server requests. onBindViewHolder fills a recycled MultiViewHolder from one order: status,
 * source, amount and item count, plus a nested list of the order's items. The same pass picks the
 * click behaviour by the order's status code. Tapping the details area opens a status-specific
 * screen. Tapping the right-hand button either fetches shipping details (getOrdersToship) or sends
 * a reminder (putRemind). The clicked order id and remind type are passed through the fields
 * order_id, id and type, so each click writes them just before its request method reads them.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.nft.nftongapp.entity.OrdersListBean;
import com.example.nft.nftongapp.entity.OrdersModifyfareBean;
import com.example.nft.nftongapp.entity.OrdersToshipBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * Order rows shown by the adapter; after construction this is the caller's own list object, so
     * addData appends into the caller's list too.
     */
    private List<OrdersListBean.DataBean.ListBean> datas = new ArrayList<>();
    private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    private Context context;
    /**
     * Reassigned on every bind, so it only refers to the nested item adapter of the most recently
     * bound row.
     */
    OrderItemListAdapter adapter;
    private int page = 1;
    /**
     * Remind-type code sent by putRemind, parsed with Integer.parseInt: "1" for pending payment,
     * "2" for awaiting receipt, "3" for completed; written both while binding and again in the
     * click handler.
     */
    private String type;
    /**
     * Id of the order whose reminder button was tapped; written in the click handler immediately
     * before putRemind reads it.
     */
    private String id;
    private String companyId;

    private String pageNo = "1";
    private String pageSize = "10";
    int pageMaxIndex = 0;//总页数

    /**
     * Id of the order whose ship button was tapped; getOrdersToship reads it right after the click
     * sets it.
     */
    private String order_id;

    public OrderListAdapter(List<OrdersListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_layout, parent, false);
        return new MultiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // The order fields are compared with .equals, so they must be non-null; an empty
            // string leaves whatever text the recycled view already had.
            if (!datas.get(position).getCode().equals("")) {
                viewHolder.tv_order_number.setText("订单号:" + datas.get(position).getCode());
            }
            if (!datas.get(position).getStatus().equals("")) {
                // Reset to visible first because holders are reused, and a holder last bound to a
                // cancelled order (-1) has this button hidden.
                viewHolder.tv_right.setVisibility(View.VISIBLE);
                if (datas.get(position).getStatus().equals("1")) {
                    viewHolder.tv_state.setText("待支付");
                    viewHolder.tv_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_time.setVisibility(View.VISIBLE);
                    // rightLabel is the layout's original button text, captured when the holder
                    // was created; it restores that label on a recycled holder that last showed
                    // ship or remind text.
                    viewHolder.tv_right.setText(viewHolder.rightLabel);
                    viewHolder.tv_time.setText("取消时间:" + datas.get(position).getCancelTime());
                    type = "1";
                }
                // Status 2 (paid) leaves type untouched because its button goes to
                // getOrdersToship, not putRemind.
                if (datas.get(position).getStatus().equals("2")) {
                    viewHolder.tv_state.setText("已付款");
                    viewHolder.tv_time.setVisibility(View.GONE);
                    viewHolder.tv_left.setVisibility(View.GONE);
                    viewHolder.tv_right.setText("发货");
                }
                if (datas.get(position).getStatus().equals("3")) {
                    viewHolder.tv_state.setText("待收货");
                    type = "2";
                    viewHolder.tv_time.setVisibility(View.GONE);
                    viewHolder.tv_right.setText("提醒收货");
                    viewHolder.tv_left.setVisibility(View.GONE);
                }
                if (datas.get(position).getStatus().equals("4")) {
                    viewHolder.tv_state.setText("已完成");
                    type = "3";
                    viewHolder.tv_right.setText("提醒评价");
                    viewHolder.tv_left.setVisibility(View.GONE);
                    viewHolder.tv_time.setVisibility(View.VISIBLE);
                    viewHolder.tv_time.setText("未开票");
                }

                // Cancelled orders hide every action view, so neither request can be started from
                // such a row; tv_time text is set but stays hidden.
                if (datas.get(position).getStatus().equals("-1")) {
                    viewHolder.tv_state.setText("已取消");
                    viewHolder.tv_time.setVisibility(View.GONE);
                    viewHolder.tv_left.setVisibility(View.GONE);
                    viewHolder.tv_right.setVisibility(View.GONE);
                    viewHolder.tv_time.setText("未开票");
                }
            }

            // Source "1" shows a mall order and "2" a demand order; any other value keeps the
            // recycled row's previous text.
            if (!datas.get(position).getOrderSource().equals("")) {
                if (datas.get(position).getOrderSource().equals("1")) {
                    viewHolder.tv_orderSource.setText("商城订单");
                }
                if (datas.get(position).getOrderSource().equals("2")) {
                    viewHolder.tv_orderSource.setText("需求订单");
                }
            }

            // The amount label depends on status. For example, status "1" with amount "99.00"
            // shows "需付款 : ¥99.00" (amount due); every other status shows the same amount as "实付款"
            // (amount paid).
            if (!datas.get(position).getStatus().equals("")) {
                if (datas.get(position).getStatus().equals("1")) {
                    if (!datas.get(position).getAmount().equals("")) {
                        viewHolder.tv_money.setText("需付款 : ¥" + datas.get(position).getAmount());
                    }
                } else {
                    if (!datas.get(position).getAmount().equals("")) {

                        viewHolder.tv_money.setText("实付款 : ¥" + datas.get(position).getAmount());
                    }
                }
            }

            if (!datas.get(position).getTotalItem().equals("")) {
                viewHolder.tv_number.setText("共计" + datas.get(position).getTotalItem() + "件商品");
            }


            // The nested item list gets a fresh layout manager and adapter on every bind, built
            // from this order's own items.
            viewHolder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
            adapter = new OrderItemListAdapter(datas.get(position).getItems(), context);
            adapter.addData(list);
            viewHolder.rv_choose_branch.setAdapter(adapter);

            // Attached only if a listener was registered before binding; getAdapterPosition
            // reports the row's current position rather than the one captured at bind time.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }

            //查看订单详情
            viewHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.get(position).getStatus().equals("1")) {
                        Intent intent = new Intent(context,PendingPaymentActivity.class);
                        SpUtils.put("order_id",datas.get(position).getId());
                        context.startActivity(intent);
                    }

                    if (datas.get(position).getStatus().equals("2")) {
                        Intent intent = new Intent(context,AlreadyPaidActivity.class);
                        SpUtils.put("order_id",datas.get(position).getId());
                        context.startActivity(intent);
                    }
                    if (datas.get(position).getStatus().equals("3")) {
                        Intent intent = new Intent(context,GoodsToTeReceivedActivity.class);
                        SpUtils.put("order_id",datas.get(position).getId());
                        context.startActivity(intent);
                    }
                    if (datas.get(position).getStatus().equals("4")) {
                        Intent intent = new Intent(context,CompletedActivity.class);
                        SpUtils.put("order_id",datas.get(position).getId());
                        context.startActivity(intent);
                    }

                }

            });
        // A new listener replaces the old one on every bind, so a recycled holder never keeps the
        // previous order's action.
        if(datas.get(position).getStatus().equals("2")) {
            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field must be set before the call, because getOrdersToship takes the id
                    // from order_id, not from a parameter.
                    order_id = datas.get(position).getId();
                    getOrdersToship();
                }
            });

        }else {
            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id = datas.get(position).getId();
                    // remind type follows the clicked order, not the last bound row
                    String status = datas.get(position).getStatus();
                    if (status.equals("1")) {
                        type = "1";
                    } else if (status.equals("3")) {
                        type = "2";
                    } else if (status.equals("4")) {
                        type = "3";
                    }
                    putRemind();
                }
            });

        }
        }
    }

    /**
     * Asks the server for the ship-to details of order_id and shows a loading dialog while the
     * request runs. A result code of "200" opens DeliverGoodsActivity with the consignee name,
     * phone and address as extras. Any other code shows the server's message in a toast.
     */
    private void getOrdersToship() {
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider
                .get()
                .create(Api.class)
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


                        // String.valueOf keeps Log.e from receiving a null message.
                        Log.e("----->>", String.valueOf(e.getMessage()));
                        LoadingUtil.closeDialog();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersToshipBean ordersToshipBean) {
                        LoadingUtil.closeDialog();
                        if (ordersToshipBean.getResult().getCode().equals("200")) {
                            Intent DeliverGoods = new Intent(context, DeliverGoodsActivity.class);
                            DeliverGoods.putExtra("person_name", ordersToshipBean.getData().getConsignee());
                            DeliverGoods.putExtra("person_phone", ordersToshipBean.getData().getPhone());
                            DeliverGoods.putExtra("person_address", ordersToshipBean.getData().getAddress());
                            context.startActivity(DeliverGoods);
                        } else {
                            Toast.makeText(context, ordersToshipBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //提醒收货/评价
    private void putRemind() {
        // Sends the reminder request for the order in id with the code in type. Both fields are
        // parsed as integers and must already hold the clicked row's values.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider
                .get()
                .create(Api.class)
                .getOrdersRemind(Integer.parseInt(id), Integer.parseInt(type))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersModifyfareBean>() {
                    // The loading dialog is closed in onNext or onError, not here.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersModifyfareBean ordersModifyfareBean) {
                        LoadingUtil.closeDialog();
                        // Success and failure both show the server's message; only its text tells
                        // the user which case occurred.
                        if (ordersModifyfareBean.getResult().getCode().equals("200")) {
                            Toast.makeText(context, ordersModifyfareBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, ordersModifyfareBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * Caches the row's views once so binding does no repeated lookups.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_order_number, tv_state, tv_left, tv_right, tv_money, tv_number, tv_time, tv_commodity_num, tv_danjia;
        TextView tv_content, tv_orderSource;
        private LinearLayout ll_details;
        RecyclerView rv_choose_branch;
        /**
         * Holds tv_right's text as inflated from the layout; onBindViewHolder uses it to put back
         * the default label for pending-payment orders.
         */
        CharSequence rightLabel;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_left = itemView.findViewById(R.id.tv_left);
            tv_right = itemView.findViewById(R.id.tv_right);
            rightLabel = tv_right.getText();
            tv_orderSource = itemView.findViewById(R.id.tv_orderSource);
            ll_details = itemView.findViewById(R.id.ll_details);
            rv_choose_branch = itemView.findViewById(R.id.rv_choose_branch);
        }
    }


    /**
     * Appends a further page to the current rows and redraws the whole list; rows already shown
     * stay in place.
     */
    public void addData(List<OrdersListBean.DataBean.ListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
