/*
 * Shows commodities as selectable rows: each row's checkbox mirrors the item's select flag, the
 * text joins saleName and name, and the image loads from the photo URL base plus the item's path.
 * Row taps go to an optional OnItemClickLitener with the position read at click time, and the
 * adapter itself changes no data.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ItemItemListBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter {

    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;

    /**
     * Stores the caller's list itself, so later changes to it show once the adapter is notified.
     */
    public CommodityListAdapter(List<ItemItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_list, parent, false);
        RecyclerView.ViewHolder holdersFeed = new MultiViewHolder(view);
        return holdersFeed;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // Set from the model on every bind, so a recycled row never keeps the previous item's
            // tick. No listener on the checkbox writes back here, so the flag must be changed
            // elsewhere before the row is rebound.
            viewHolder.mCheckBox.setChecked(datas.get(position).getSelect());
            if (datas.get(position).getSaleName() != null) {
                // Shows saleName, two spaces, then name. Without saleName only the name is shown.
                viewHolder.tv_content.setText(datas.get(position).getSaleName() + "  " + datas.get(position).getName());
            } else {
                viewHolder.tv_content.setText(datas.get(position).getName());
            }
            if (datas.get(position).getDefaultImg() != null) {
                // A failed load shows error_img.
                Glide.with(context).load(Conts.PHOTO_URL + datas.get(position).getDefaultImg()).error(R.mipmap.error_img).into(viewHolder.iv_shangpin);
            } else {
                // Without a path, any pending load for this recycled view is cancelled and the
                // image is left empty rather than given a placeholder.
                Glide.clear(viewHolder.iv_shangpin);
                viewHolder.iv_shangpin.setImageDrawable(null);
            }
            // Only attached when a listener was set before this row was bound.
            if (mOnItemClickLitener != null) {

                //为item添加点击事件
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition gives the row's current index, or
                        // RecyclerView.NO_POSITION (-1) if the row was just removed.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content, tv_danjia;
        ImageView iv_shangpin;
        CheckBox mCheckBox;

        public MultiViewHolder(View view) {
            super(view);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_select);
            iv_shangpin = (ImageView) view.findViewById(R.id.iv_shangpin);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_danjia = (TextView) view.findViewById(R.id.tv_danjia);
        }
    }

}
