/*
 * Lists specs with their prices as tappable chips and tracks one selected index, which starts at
 * the first row. A tap moves the selection, redraws every row so the old and new chips swap
 * styles, and then tells the optional listener the new position.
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
import com.example.nft.nftongapp.entity.ItemValueBean;

import java.util.List;

/**
 * Specs of the item preview's spec popup; the tapped spec is marked and reported.
 */
public class CommodityDetailsItemAdapter extends RecyclerView.Adapter<CommodityDetailsItemAdapter.MultiViewHolder> {
    private List<ItemValueBean> datas;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Index of the highlighted row; it is not clamped to the list, so if the data shrinks below
     * it, no row looks selected.
     */
    private int selected = 0;

    public CommodityDetailsItemAdapter(List<ItemValueBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_item_details_spec, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultiViewHolder holder, int position) {
        ItemValueBean bean = datas.get(position);
        holder.tv_spec.setText(bean.getSpec());
        // The yuan sign is prefixed to the string form of getMoney with no formatting, e.g. 12.5
        // shows "¥12.5".
        holder.tv_money.setText("¥" + bean.getMoney());
        boolean isSelected = position == selected;
        holder.itemView.setBackgroundResource(isSelected ? R.drawable.comm_spec_selected : R.drawable.comm_spec_normal);
        // Every bind sets both the background and the text colour, so a recycled row never keeps
        // the other state.
        holder.tv_spec.setTextColor(Color.parseColor(isSelected ? "#1087e1" : "#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at tap time instead of using the bound one, and taps
                // on a row being removed are ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = position;
                // A full refresh is used because both the previously selected row and the new one
                // need rebinding.
                notifyDataSetChanged();
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_spec;
        TextView tv_money;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_spec = (TextView) itemView.findViewById(R.id.tv_spec);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
