/*
 * Fills one row per invoice application from a list the caller supplies, turning the status and
 * title-type codes into labels and putting a currency sign before the amount. onCreateViewHolder
 * inflates the row, and MultiViewHolder looks up its seven text views once. onBindViewHolder then
 * writes every field on each bind, so a recycled row keeps nothing from the row it showed before.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsHistoryInvoiceBean;

import java.util.List;

/**
 * Invoice application history: title, title type, tax number, content, amount, time and status
 * ("1" 开票中, "2" 已开票).
 */
public class HistoryTicketAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, not a copy. getItemCount reads its size directly, so it
     * must not be null.
     */
    private List<FundsHistoryInvoiceBean.DataBean.ListBean> datas;
    private Context context;

    public HistoryTicketAdapter(List<FundsHistoryInvoiceBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_item_history_ticket, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r, int position) {
        MultiViewHolder holder = (MultiViewHolder) r;
        FundsHistoryInvoiceBean.DataBean.ListBean bean = datas.get(position);
        holder.tv_title.setText(bean.getTitle());
        // Codes other than "1" and "2", and null, leave the label blank. equals is called on the
        // literal, so a null status does not throw.
        String status = "";
        if ("1".equals(bean.getStatus())) {
            status = "开票中";
        } else if ("2".equals(bean.getStatus())) {
            status = "已开票";
        }
        holder.tv_status.setText(status);
        String titleType = "";
        if ("1".equals(bean.getTitleType())) {
            titleType = "非企业";
        } else if ("2".equals(bean.getTitleType())) {
            titleType = "企业";
        }
        holder.tv_title_type.setText(titleType);
        holder.tv_number.setText(bean.getNumber());
        holder.tv_content.setText(bean.getContent());
        // A null amount shows nothing. Otherwise the sign is put in front as-is, so an amount of
        // "100.00" shows as ¥100.00.
        holder.tv_amount.setText(bean.getAmount() == null ? "" : "¥" + bean.getAmount());
        holder.tv_time.setText(bean.getAddTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_status, tv_title_type, tv_number, tv_content, tv_amount, tv_time;

        MultiViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.fund_tv_title);
            tv_status = view.findViewById(R.id.fund_tv_status);
            tv_title_type = view.findViewById(R.id.fund_tv_title_type);
            tv_number = view.findViewById(R.id.fund_tv_number);
            tv_content = view.findViewById(R.id.fund_tv_content);
            tv_amount = view.findViewById(R.id.fund_tv_amount);
            tv_time = view.findViewById(R.id.fund_tv_time);
        }
    }
}
