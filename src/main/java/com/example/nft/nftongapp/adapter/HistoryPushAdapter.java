/*
 * Binds each past promotion push to a row with its type label, content and time, and shows null
 * text as empty. typeName is static and package-visible so the selectable push list can reuse the
 * same code-to-label mapping.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionHistoryPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Past promotion pushes: activity type, content and push time.
 */
public class HistoryPushAdapter extends RecyclerView.Adapter {

    private List<PromotionHistoryPushBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;

    public HistoryPushAdapter(List<PromotionHistoryPushBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_push, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs no check because onCreateViewHolder creates nothing but MultiViewHolder.
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        PromotionHistoryPushBean.DataBean.ListBean bean = datas.get(position);
        viewHolder.tv_type.setText(typeName(bean.getType()));
        viewHolder.tv_content.setText(bean.getContent() == null ? "" : bean.getContent());
        viewHolder.tv_time.setText(bean.getAddTime() == null ? "" : bean.getAddTime());
    }

    /**
     * Maps "1" to the coupon-deal label and "2" to the spend-threshold discount label. Null or any
     * other code gives empty text; null is safe because equals is called on the constants, not on
     * the argument.
     */
    static String typeName(String type) {
        if ("1".equals(type)) {
            return "好券优惠";
        }
        if ("2".equals(type)) {
            return "满减优惠";
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so the count follows the caller's
        // list.
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type, tv_content, tv_time;

        public MultiViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
