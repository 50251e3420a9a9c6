/*
 * Shows return-goods after-sale records as cards in the item_after_sale_manage layout, the same
 * layout the refund adapter uses, with statuses "1" to "5" and "-1". Each card gets a status
 * title, a total amount with thousands grouping and two decimals, the add time, and a nested list
 * of its items. The nested list is drawn by AfterSaleMan2ListAdapter from the items and the
 * record's order source. tv_right opens ApplicationDetailsActivity with the record id and value
 * "goods", and tv_details opens AppliDetailsFinishReturnActivity with the id. The caller's list is
 * kept by reference, so addData grows that list as well.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.AppliDetailsFinishReturnActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsActivity;
import com.example.nft.nftongapp.entity.ReturnReturnItemListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AfterSaleManagementAdapter extends RecyclerView.Adapter {
    private List<ReturnReturnItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Overwritten on each bind, so after scrolling it refers only to the nested adapter of the
     * card bound last.
     */
    AfterSaleMan2ListAdapter adapter;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * data must not be null, because getItemCount and addData call methods on it directly.
     */
    public AfterSaleManagementAdapter(List<ReturnReturnItemListBean.DataBean.ListBean> data, Context context) {
        this.datas=data;
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_sale_manage, parent, false);
        MultiViewHolder holder = new MultiViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r, final int position) {
        if (r instanceof MultiViewHolder) {
            final MultiViewHolder holder = (MultiViewHolder) r;
            // Only "1" (buyer asked to return goods) shows tv_right. "2" to "5" and "-1" show
            // tv_details instead. Any other status changes nothing.
            if (datas.get(position).getStatus()!=null){
                // The six checks are separate ifs on one status string, and the values all differ,
                // so at most one branch runs.
                if (datas.get(position).getStatus().equals("1")){
                    holder.tv_title.setText("买家发起退货申请");
                    holder.tv_right.setVisibility(View.VISIBLE);
                    holder.tv_details.setVisibility(View.GONE);
                }
                if (datas.get(position).getStatus().equals("2")){
                    holder.tv_title.setText("买家正等待发货");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("3")){
                    holder.tv_title.setText("商家待签收");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("4")){
                    holder.tv_title.setText("已拒绝买家申请");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("5")){
                    holder.tv_title.setText("已完成退货退款");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("-1")){
                    holder.tv_title.setText("已拒绝买家退货申请");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
            }
            // The layout manager and nested adapter are rebuilt per bind. This lets a recycled
            // card's inner list switch to the items of the record now at this position.
            holder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AfterSaleMan2ListAdapter(datas.get(position).getItems(),datas.get(position).getOrderSource(), context);
            holder.rv_choose_branch.setAdapter(adapter);

            if (datas.get(position).getAmount()!=null){
                // A non-numeric amount makes Double.parseDouble throw NumberFormatException, which
                // escapes onBindViewHolder.
                double va=Double.parseDouble(datas.get(position).getAmount());
                // For example, amount "98765.432" formats as "98,765.43", and "0.5" keeps its
                // leading zero as "0.50".
                DecimalFormat df = new DecimalFormat("#,##0.00");
                String  va1=df.format(va);
                holder.tv_money.setText("总金额 : ¥"+va1);

            }
            // A null time leaves the text a recycled holder already had.
            if (datas.get(position).getAddTime()!=null){
                holder.tv_time.setText(datas.get(position).getAddTime());
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects list changes made
                        // after this card was bound.
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
           // Unlike the card click above, these two handlers use the position captured at bind
           // time to look up the record id.
           holder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ApplicationDetailsActivity.class);
                        intent.putExtra("id", datas.get(position).getId());
                        // "goods" is passed where the refund adapter passes "money", and both go
                        // to ApplicationDetailsActivity.
                        intent.putExtra("value","goods");
                        context.startActivity(intent);
                    }
                });
           holder.tv_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AppliDetailsFinishReturnActivity.class);
                        intent.putExtra("id", datas.get(position).getId());
                        context.startActivity(intent);
                    }
                });
        }
    }
    /**
     * Appends to the list shared with the caller, then redraws every card.
     */
    public void addData(List<ReturnReturnItemListBean.DataBean.ListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return  datas.size();
    }
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state,tv_right,tv_title,tv_time,tv_money,tv_details;
        RecyclerView rv_choose_branch;

        public MultiViewHolder(View view) {
            super(view);
            tv_state=view.findViewById(R.id.tv_state);
            tv_right=view.findViewById(R.id.tv_right);
            tv_title=view.findViewById(R.id.tv_title);
            tv_time=view.findViewById(R.id.tv_time);
            tv_money=view.findViewById(R.id.tv_money);
            tv_details=view.findViewById(R.id.tv_details);
            rv_choose_branch=view.findViewById(R.id.rv_choose_branch);
        }
    }
}
