/*
 * Shows the goods of a special-price promotion in the shared store goods rows, handing each item's
 * sale name, name, price and default image to StoreGoodsAdapter.show.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.ShopOfferspecialBean;

import java.util.List;

/**
 * 特价活动商品列表
 */
public class SpecialHorListAdapter extends StoreGoodsAdapter<ShopOfferspecialBean.DataBean.ListBean> {

    public SpecialHorListAdapter(List<ShopOfferspecialBean.DataBean.ListBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected void bind(MultiViewHolder viewHolder, ShopOfferspecialBean.DataBean.ListBean item) {
        show(viewHolder, item.getSaleName(), item.getName(), item.getPrice(), item.getDefaultImg());
    }
}
