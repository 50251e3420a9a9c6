/*
 * Sets the status label of PurchaseOrderStateAdapter to 已报价. Binding, layout and clicks all come
 * from that class.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.DemandListBean;

import java.util.List;

/**
 * 需求池 已报价列表
 */
public class PurchaseOrderDetailsAdapter extends PurchaseOrderStateAdapter {
    public PurchaseOrderDetailsAdapter(List<DemandListBean.DataBean.ListBean> datas, Context context) {
        super(datas, context, "已报价");
    }
}
