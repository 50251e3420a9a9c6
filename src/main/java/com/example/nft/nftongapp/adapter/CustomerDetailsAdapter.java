/*
 * Binds each of a customer's past orders to a row with its code, time, amount and status label.
 * Null text fields show as empty, the amount is grouped and fixed to two decimals, and known
 * status codes are mapped to labels.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ClientShowBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 客户详情：历史订单列表
 */
public class CustomerDetailsAdapter extends RecyclerView.Adapter {
    private List<ClientShowBean.DataBean.OrdersBean> datas;
    private Context context;

    public CustomerDetailsAdapter(List<ClientShowBean.DataBean.OrdersBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_details, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            MultiViewHolder viewHolder = (MultiViewHolder) holder;
            ClientShowBean.DataBean.OrdersBean order = datas.get(position);
            viewHolder.tv_code.setText("订单号：" + (order.getCode() == null ? "" : order.getCode()));
            viewHolder.tv_time.setText(order.getAddTime() == null ? "" : order.getAddTime());
            // A non-empty amount must be numeric text, because Double.parseDouble throws
            // NumberFormatException otherwise.
            if (order.getAmount() != null && !order.getAmount().equals("")) {
                // The pattern groups thousands and keeps exactly two decimals: "1234.5" shows
                // ¥1,234.50 and "0" shows ¥0.00, with separator symbols taken from the default
                // locale.
                DecimalFormat df = new DecimalFormat("#,##0.00");
                viewHolder.tv_money.setText("¥" + df.format(Double.parseDouble(order.getAmount())));
            } else {
                viewHolder.tv_money.setText("");
            }
            viewHolder.tv_state.setText(statusText(order.getStatus()));
        }
    }

    /**
     * Maps the order status code to its label: 1 awaiting payment, 2 paid, 3 awaiting receipt, 4
     * completed, -1 cancelled, -2 refund requested. Null gives empty text, and any other code is
     * shown as it is.
     */
    private String statusText(String status) {
        if (status == null) {
            return "";
        }
        // A switch on a null String throws, which is why null is handled before it.
        switch (status) {
            case "1":
                return "待付款";
            case "2":
                return "已付款";
            case "3":
                return "待收货";
            case "4":
                return "已完成";
            case "-1":
                return "已取消";
            case "-2":
                return "已申请退款";
            default:
                return status;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_code, tv_time, tv_money, tv_state;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
