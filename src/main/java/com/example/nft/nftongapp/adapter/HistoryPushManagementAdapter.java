/*
 * Shows past promotion pushes as check-box rows, each box reflecting its item's select flag. The
 * adapter never changes that flag itself: a row tap passes the position to the listener, which
 * must update the item and notify the adapter before the box redraws. Type labels and empty-text
 * handling match HistoryPushAdapter through its typeName.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionHistoryPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Past promotion pushes with a check box each; a row tap goes to the caller, which toggles the
 * item's select flag.
 */
public class HistoryPushManagementAdapter extends RecyclerView.Adapter {

    private List<PromotionHistoryPushBean.DataBean.ListBean> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;

    public HistoryPushManagementAdapter(List<PromotionHistoryPushBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Set this before binding, because rows already bound without a listener get no click handler
     * until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_push_management, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiViewHolder viewHolder = (MultiViewHolder) holder;
        // Each bind reads the item fresh from the caller's list, so changes made by the listener
        // appear once the adapter is notified.
        PromotionHistoryPushBean.DataBean.ListBean bean = datas.get(position);
        // The box is set from the data on every bind, so a recycled row shows its own item's state
        // and not the previous one's.
        viewHolder.cb_select.setChecked(bean.isSelect());
        viewHolder.tv_type.setText(HistoryPushAdapter.typeName(bean.getType()));
        viewHolder.tv_content.setText(bean.getContent() == null ? "" : bean.getContent());
        viewHolder.tv_time.setText(bean.getAddTime() == null ? "" : bean.getAddTime());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after list changes, and
                    // it is NO_POSITION (-1) for a row being removed.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_select;
        TextView tv_type, tv_content, tv_time;

        public MultiViewHolder(View view) {
            super(view);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
