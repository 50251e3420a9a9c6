/*
 * Binds the shop's coupons for a horizontal list, each showing the discount, the spending
 * threshold and the validity range. The caller can append more through addData.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ShopIndexBean;

import java.util.List;

/**
 * 店铺首页横向优惠券
 */
public class ShopHomeAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, so addData's appends show in it too. It must not be null.
     */
    private List<ShopIndexBean.DataBean.CouponsBean> datas;
    private Context context;

    public ShopHomeAdapter(List<ShopIndexBean.DataBean.CouponsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_home_coupon, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check passes for every holder made by onCreateViewHolder here.
        if (holder instanceof MultiViewHolder) {
            MultiViewHolder viewHolder = (MultiViewHolder) holder;
            ShopIndexBean.DataBean.CouponsBean coupon = datas.get(position);
            // Null fields show as blank instead of null, so a null discount leaves just the
            // currency sign.
            viewHolder.tv_money.setText("¥" + (coupon.getDiscount() == null ? "" : coupon.getDiscount()));
            viewHolder.tv_tiaojian.setText("满" + (coupon.getFullPrice() == null ? "" : coupon.getFullPrice()) + "可用");
            // Dates are joined by a tilde. With both dates missing, the row shows only the tilde.
            viewHolder.tv_time.setText((coupon.getStartDate() == null ? "" : coupon.getStartDate())
                    + "~" + (coupon.getEndDate() == null ? "" : coupon.getEndDate()));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The list must accept addAll: a fixed-size list throws UnsupportedOperationException, and a
     * null argument throws. The whole list is redrawn afterwards.
     */
    public void addData(List<ShopIndexBean.DataBean.CouponsBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money, tv_tiaojian, tv_time;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_tiaojian = itemView.findViewById(R.id.tv_tiaojian);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
