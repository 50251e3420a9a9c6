/*
 * Binds purchase-demand entries from a caller-owned list to RecyclerView rows, showing delivery
 * time, quote time, name, quantity with unit, ideal price and region, under a fixed state label.
 * Each row has three actions: an optional whole-row click passed to the listener set through
 * setOnItemClickLitener, a phone call to the entry's mobile number, and a button that opens
 * OrderQuotationActivity with the entry's id. addData appends a further batch of entries and
 * refreshes the whole list.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.OrderQuotationActivity;
import com.example.nft.nftongapp.entity.DemandListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, so addData also grows the list the caller passed in.
     */
    private List<DemandListBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Read at bind time, so rows bound before it is set get no row click listener until they are
     * bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public PurchaseOrderAdapter(List<DemandListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row's XML layout params are resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order, parent, false);
        return new MultiViewHolder(view);
    }


    /**
     * The fields are filled only when non-null. A recycled holder has its text cleared for any field
     * that is null here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            if (datas.get(position).getDeliveryTime()!=null){
                viewHolder.tv_time.setText(datas.get(position).getDeliveryTime());
            } else {
                viewHolder.tv_time.setText("");
            }
            if (datas.get(position).getQuoteTime()!=null){
                viewHolder.tv_order_number.setText(datas.get(position).getQuoteTime());
            } else {
                viewHolder.tv_order_number.setText("");
            }
            if (datas.get(position).getName()!=null){
                viewHolder.tv_content.setText(datas.get(position).getName());
            } else {
                viewHolder.tv_content.setText("");
            }
            if (datas.get(position).getNum()!=null){
                // Quantity and unit are joined with no separator, so num "5" and unit "kg" show
                // "5kg".
                viewHolder.tv_num.setText(datas.get(position).getNum()+datas.get(position).getUnit());
            } else {
                viewHolder.tv_num.setText("");
            }
            if (datas.get(position).getPrice()!=null){
                // The price string is parsed to a double and formatted with grouping and two
                // decimals, so "12345.5" shows "12,345.50".
                double price = Double.parseDouble(datas.get(position).getPrice());
                DecimalFormat df = new DecimalFormat("#,##0.00");
                String money = df.format(price);
                viewHolder.tv_money.setText("理想价"+" ¥ "+money);
            } else {
                viewHolder.tv_money.setText("");
            }
            // Every row shows the same state label; no field of the entry decides it.
            viewHolder.tv_state.setText("发布中");
            if (datas.get(position).getRegionName()!=null){
                viewHolder.tv_site.setText(datas.get(position).getRegionName());
            } else {
                viewHolder.tv_site.setText("");
            }
            // The row click reports getAdapterPosition at click time, which stays current after
            // inserts, while the other listeners use the position captured at bind.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
            viewHolder.tv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The CALL action dials the number directly without opening the dialer, which
                    // on Android needs the CALL_PHONE permission.
                    Intent phone_intent = new Intent("android.intent.action.CALL");
                    phone_intent.setData(Uri.parse("tel:" + datas.get(position).getMob()));
                    context.startActivity(phone_intent);
                }
            });
            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderQuotationActivity.class);
                    intent.putExtra("id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets text and
     * listeners.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_baojia, tv_state, tv_right, tv_left, tv_call_phone, tv_order_number, tv_time, tv_content, tv_num, tv_site, tv_money;


        public MultiViewHolder(View view) {
            super(view);
            tv_baojia=view.findViewById(R.id.tv_baojia);
            tv_state=view.findViewById(R.id.tv_state);
            tv_right=view.findViewById(R.id.tv_right);
            tv_left=view.findViewById(R.id.tv_left);
            tv_call_phone=view.findViewById(R.id.tv_call_phone);
            tv_order_number=view.findViewById(R.id.tv_order_number);
            tv_time=view.findViewById(R.id.tv_time);
            tv_content=view.findViewById(R.id.tv_content);
            tv_money=view.findViewById(R.id.tv_money);
            tv_site=view.findViewById(R.id.tv_site);
            tv_num=view.findViewById(R.id.tv_num);

        }
    }

    /**
     * Appends to the existing list rather than replacing it and refreshes all rows, which suits
     * loading further batches.
     */
    public void addData(List<DemandListBean.DataBean.ListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
