/*
 * Shows each promotion as a "满…减…" title in a horizontal row and highlights the one last tapped. A
 * tap stores its position in selected, rebinds every row so the colours move, then passes the row
 * view and position to the listener.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ShopPromotionList;

import java.util.List;

/**
 * 特价页横向活动标题
 */
public class SpecialListTitleAdapter extends RecyclerView.Adapter {
    private List<ShopPromotionList.DataBean> datas;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * -1 matches no position, so no title is highlighted until the first tap.
     */
    private int selected = -1;

    public SpecialListTitleAdapter(List<ShopPromotionList.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_title, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            ShopPromotionList.DataBean promotion = datas.get(position);
            // A promotion with fullPrice "100" and discount "10" reads "满100减10"; a null part is
            // left blank rather than printed as "null".
            viewHolder.tv_title.setText("满" + (promotion.getFullPrice() == null ? "" : promotion.getFullPrice())
                    + "减" + (promotion.getDiscount() == null ? "" : promotion.getDiscount()));
            boolean isSelected = position == selected;
            viewHolder.tv_title.setTextColor(Color.parseColor(isSelected ? "#FFFFFF" : "#333333"));
            viewHolder.tv_title.setBackgroundColor(Color.parseColor(isSelected ? "#178FE6" : "#EEEEEE"));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since the one bound may no longer match
                    // after items move; NO_POSITION means the row is being removed or is not yet
                    // laid out.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selected = pos;
                    // A full refresh is used because both the old and the new highlighted rows
                    // need rebinding.
                    notifyDataSetChanged();
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
