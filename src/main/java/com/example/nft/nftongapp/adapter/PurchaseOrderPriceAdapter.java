/*
 * Sets the status label of PurchaseOrderStateAdapter to 报价失败. Binding, layout and clicks all come
 * from that class.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.DemandListBean;

import java.util.List;

/**
 * 需求池 报价失败列表
 */
public class PurchaseOrderPriceAdapter extends PurchaseOrderStateAdapter {
    public PurchaseOrderPriceAdapter(List<DemandListBean.DataBean.ListBean> datas, Context context) {
        super(datas, context, "报价失败");
    }
}
