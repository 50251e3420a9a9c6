/*
 * Lists account fund movements in item_balance_fine_layout rows, each showing a type label, the
 * time and an amount signed by type. Type codes "1" to "5" each set a label. Types "1" and "4" put
 * a minus sign before the formatted amount, and "2", "3" and "5" put a plus sign. Amounts get
 * thousands grouping and exactly two decimals. There is no addData here, so the owner of the list
 * must change it and notify the adapter itself.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsAccountDetailBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceFineAdapter extends RecyclerView.Adapter {
    private List<FundsAccountDetailBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * data must not be null, because getItemCount calls size on it directly.
     */
    public BalanceFineAdapter(List<FundsAccountDetailBean.DataBean.ListBean> data,Context context) {
        this.datas=data;
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_fine_layout, parent, false);
        MultiViewHolder holder = new MultiViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r, final int position) {
        if (r instanceof MultiViewHolder) {
            final MultiViewHolder holder = (MultiViewHolder) r;
            // Any type outside "1" to "5", or null, leaves tv_state as a recycled holder last
            // showed it.
            if (datas.get(position).getType()!=null){
                if (datas.get(position).getType().equals("1")){
                    holder.tv_state.setText("提现");
                }
                if (datas.get(position).getType().equals("2")){
                    holder.tv_state.setText("充值");
                }
                if (datas.get(position).getType().equals("3")){
                    holder.tv_state.setText("订单收入");
                }
                if (datas.get(position).getType().equals("4")){
                    holder.tv_state.setText("退款");
                }
                if (datas.get(position).getType().equals("5")){
                    holder.tv_state.setText("佣金");
                }
            }
                if (datas.get(position).getAddTime()!=null){
                    holder.tv_time.setText(datas.get(position).getAddTime());
                }
            if (datas.get(position).getAmount()!=null){
                // Throws NumberFormatException if the amount text is not numeric, and the
                // exception escapes onBindViewHolder.
                double va=Double.parseDouble(datas.get(position).getAmount());
                DecimalFormat df = new DecimalFormat("#,##0.00");
                // The sign comes from the type, not the amount. For example, type "1" with amount
                // "1500" shows "-1,500.00", and type "3" with "20" shows "+20.00". An unknown or
                // null type leaves tv_count unset even when an amount is present.
                if (datas.get(position).getType()!=null){
                    if (datas.get(position).getType().equals("1")){
                        holder.tv_count.setText("-"+df.format(va));
                    }
                    if (datas.get(position).getType().equals("2")){
                        holder.tv_count.setText("+"+df.format(va));
                    }
                    if (datas.get(position).getType().equals("3")){
                        holder.tv_count.setText("+"+df.format(va));
                    }
                    if (datas.get(position).getType().equals("4")){
                        holder.tv_count.setText("-"+df.format(va));
                    }
                    if (datas.get(position).getType().equals("5")){
                        holder.tv_count.setText("+"+df.format(va));
                    }
                }
            }

            // The listener is attached only if it was set before this row was bound. Setting it
            // later affects only rows bound afterwards.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read at click time, so it tracks list changes made since
                        // binding.
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }

        }
    }


    @Override
    public int getItemCount() {
        return  datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state,tv_time,tv_count;

        public MultiViewHolder(View view) {
            super(view);
            tv_state=view.findViewById(R.id.tv_state);
            tv_time=view.findViewById(R.id.tv_time);
            tv_count=view.findViewById(R.id.tv_count);
        }
    }
}
