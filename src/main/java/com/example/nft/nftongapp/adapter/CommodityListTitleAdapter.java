/*
 * Lists category names as a single-choice title bar. A parallel list of flags, one per category,
 * records which title is chosen. A tap clears all flags, sets the tapped one, rebinds every row
 * and then reports the position to the listener. Binding paints the chosen title blue and the rest
 * black.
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
import com.example.nft.nftongapp.entity.ItemCategorylistBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityListTitleAdapter extends RecyclerView.Adapter {
    private List<ItemCategorylistBean.DataBean> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * One flag per entry of datas, filled only in the constructor, so it must stay as long as
     * datas; a category added later would make isClicks.get throw at its position.
     */
    private List<Boolean> isClicks;

    public CommodityListTitleAdapter(List<ItemCategorylistBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
        isClicks = new ArrayList<>();
        // All flags start false, so no title is highlighted until the first tap.
        for (int i = 0; i < datas.size(); i++) {
            isClicks.add(false);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_com_manage_title, parent, false);
        RecyclerView.ViewHolder holdersFeed = new CommodityListTitleAdapter.MultiViewHolder(view);
        return holdersFeed;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final CommodityListTitleAdapter.MultiViewHolder viewHolder = (CommodityListTitleAdapter.MultiViewHolder) holder;
            if (datas.get(position).getName() != null) {
                viewHolder.tv_title.setText(datas.get(position).getName());
            }

            // Selection only changes through this listener, so without an OnItemClickLitener a tap
            // highlights nothing.
            if (mOnItemClickLitener != null) {

                //为item添加点击事件
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, with three categories and the second one tapped,
                        // layoutPosition is 1 and the flags become false, true, false.
                        int layoutPosition = viewHolder.getLayoutPosition();
                        for (int i = 0; i < isClicks.size(); i++) {
                            isClicks.set(i, false);
                        }
                        isClicks.set(layoutPosition, true);
                        // Rebinding every row is needed so that whichever title was blue is bound
                        // again and turns black.
                        notifyDataSetChanged();
                        // The listener runs after the flags change, so it sees the new selection
                        // already applied.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, layoutPosition);
                    }
                });
            }
            viewHolder.itemView.setTag(viewHolder.tv_title);

            // Colors are applied again on every bind, which covers recycled holders that were blue
            // for another position.
            if (isClicks.get(position)) {
                viewHolder.tv_title.setTextColor(Color.parseColor("#178FE6"));

            } else {

                viewHolder.tv_title.setTextColor(Color.parseColor("#000000"));
            }

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public MultiViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }


}
