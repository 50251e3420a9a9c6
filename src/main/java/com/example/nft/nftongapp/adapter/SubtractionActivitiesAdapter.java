/*
 * Lists the goods of one spend-and-save promotion, one row per item, each with a picture loaded
 * through Glide and a single text line joining the sale name and the name.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionItemListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one spend-and-save promotion: image and "saleName  name".
 */
public class SubtractionActivitiesAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the rows follow that
     * same list object as the caller changes it.
     */
    private List<PromotionItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;

    public SubtractionActivitiesAdapter(List<PromotionItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtraction_activities, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes MultiViewHolder rows.
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        PromotionItemListBean.DataBean.ListBean bean = datas.get(position);
        // Sale name "Hot" and name "Tea" give "Hot  Tea"; with no sale name the two-space
        // separator is dropped as well, leaving "Tea".
        viewHolder.tv_content.setText((bean.getSaleName() == null ? "" : bean.getSaleName() + "  ")
                + (bean.getName() == null ? "" : bean.getName()));
        // Image paths are relative to Conts.PHOTO_URL; a failed load shows the shangchantupian
        // placeholder.
        Glide.with(context)
                .load(Conts.PHOTO_URL + bean.getDefaultImg())
                .error(R.mipmap.shangchantupian)
                .into(viewHolder.iv_shangpin);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shangpin;
        TextView tv_content;

        public MultiViewHolder(View view) {
            super(view);
            iv_shangpin = (ImageView) view.findViewById(R.id.iv_shangpin);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
