/*
 * Sets the status label of PurchaseOrderStateAdapter to 已成交. Binding, layout and clicks all come
 * from that class.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.DemandListBean;

import java.util.List;

/**
 * 需求池 已成交列表
 */
public class PurchaseOrderDealAdapter extends PurchaseOrderStateAdapter {
    public PurchaseOrderDealAdapter(List<DemandListBean.DataBean.ListBean> datas, Context context) {
        super(datas, context, "已成交");
    }
}
