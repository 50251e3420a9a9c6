/*
 * Shows refund after-sale records as cards in item_after_sale_manage. Each card has a status
 * title, a total amount with thousands grouping and two decimals, the add time, and a nested list
 * of the record's items. That nested list is drawn by AfterSaleManListAdapter, which gets the
 * record's order source. Status decides which button is visible. tv_right is shown for status "1"
 * and opens ApplicationDetailsActivity with the record id and value "money". tv_details is shown
 * for the other handled statuses and opens ApplicationDetailsFinishActivity with the id. The
 * constructor keeps the caller's list by reference, and addData appends to it.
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
import com.example.nft.nftongapp.activity.ApplicationDetailsActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsFinishActivity;
import com.example.nft.nftongapp.entity.ReturnRefundlistBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AfterSaleManMoneyAdapter extends RecyclerView.Adapter {
    private List<ReturnRefundlistBean.DataBean.ListBean> datas = new ArrayList<>();
    private List<ReturnRefundlistBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
    /**
     * Reassigned on every bind, so it holds only the nested adapter of the card bound most
     * recently.
     */
    AfterSaleManListAdapter adapter;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * data must not be null, because getItemCount and addData call methods on it directly.
     */
    public AfterSaleManMoneyAdapter(List<ReturnRefundlistBean.DataBean.ListBean> data, Context context) {
        this.datas = data;
        this.context = context;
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
            // Four values are handled: "1" shows tv_right and hides tv_details, while "2", "3" and
            // "-1" do the reverse. Any other value, or null, leaves the title and both buttons as
            // a recycled holder last had them.
            if (datas.get(position).getStatus() != null) {
                if (datas.get(position).getStatus().equals("1")) {
                    holder.tv_title.setText("买家发起退款申请");
                    holder.tv_right.setVisibility(View.VISIBLE);
                    holder.tv_details.setVisibility(View.GONE);
                }
                if (datas.get(position).getStatus().equals("2")) {
                    holder.tv_title.setText("已同意买家的退货申请");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("3")) {
                    holder.tv_title.setText("买家已成功退款");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
                if (datas.get(position).getStatus().equals("-1")) {
                    holder.tv_title.setText("已拒绝买家申请");
                    holder.tv_right.setVisibility(View.GONE);
                    holder.tv_details.setVisibility(View.VISIBLE);
                }
            }
            if (datas.get(position).getAmount() != null) {
                // Double.parseDouble throws NumberFormatException for non-numeric text, and that
                // exception escapes onBindViewHolder, so a present amount must be a number.
                double va=Double.parseDouble(datas.get(position).getAmount());
                // "#,##0.00" groups thousands and keeps two decimals. For example, amount "1234.5"
                // becomes "1,234.50", and the card shows "总金额 : ¥1,234.50".
                DecimalFormat df=new DecimalFormat("#,##0.00");
                String va1=df.format(va);
                holder.tv_money.setText("总金额 : ¥" + va1);

            }
            // A null time leaves the text a recycled holder already had.
            if (datas.get(position).getAddTime() != null) {
                holder.tv_time.setText(datas.get(position).getAddTime());
            }

            // A new layout manager and nested adapter are made on each bind, so a recycled card's
            // inner list switches to the items of the record now at this position.
            holder.rv_choose_branch.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AfterSaleManListAdapter(datas.get(position).getItems(), datas.get(position).getOrderSource(), context);
            holder.rv_choose_branch.setAdapter(adapter);

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read at click time, so it tracks list changes made since
                        // this card was bound.
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
            // These two handlers use the position captured at bind time, not getAdapterPosition,
            // to pick the record id when tapped.
            holder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplicationDetailsActivity.class);
                    intent.putExtra("id", datas.get(position).getId());
                    // The "value" extra is "money" here, while the return-goods adapter sends
                    // "goods" to the same activity.
                    intent.putExtra("value","money");
                    context.startActivity(intent);
                }
            });
            holder.tv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplicationDetailsFinishActivity.class);
                    intent.putExtra("id", datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Appends to the list shared with the caller and redraws every card.
     */
    public void addData(List<ReturnRefundlistBean.DataBean.ListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state, tv_right, tv_title, tv_time, tv_money, tv_details;
        RecyclerView rv_choose_branch;

        public MultiViewHolder(View view) {
            super(view);
            tv_state = view.findViewById(R.id.tv_state);
            tv_right = view.findViewById(R.id.tv_right);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
            tv_details = view.findViewById(R.id.tv_details);
            rv_choose_branch = view.findViewById(R.id.rv_choose_branch);
        }
    }
}
