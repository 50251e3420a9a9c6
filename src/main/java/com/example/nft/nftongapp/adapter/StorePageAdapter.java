/*
 * Shows a shop's goods list in the shared store goods rows by handing each item's sale name, name,
 * price and default image to StoreGoodsAdapter.show.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.ShopItemListBean;

import java.util.List;

/**
 * 店铺商品列表
 */
public class StorePageAdapter extends StoreGoodsAdapter<ShopItemListBean.DataBean.ListBean> {

    public StorePageAdapter(List<ShopItemListBean.DataBean.ListBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected void bind(MultiViewHolder viewHolder, ShopItemListBean.DataBean.ListBean item) {
        show(viewHolder, item.getSaleName(), item.getName(), item.getPrice(), item.getDefaultImg());
    }
}
