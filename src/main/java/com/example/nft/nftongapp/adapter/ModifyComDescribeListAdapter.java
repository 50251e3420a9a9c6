package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.ItemToupdateBean;

import java.util.List;

/**
 * The stored description images of the item being edited. Deleting one records its id under
 * "describeImg_id", which the update sends as delMSImg; the count left is kept under "desribeImg_size".
 */
public class ModifyComDescribeListAdapter extends ModifyComImgListAdapter<ItemToupdateBean.DataBean.DescribeList> {

    public ModifyComDescribeListAdapter(List<ItemToupdateBean.DataBean.DescribeList> datas, Context context) {
        super(datas, context, "describeImg_id", "desribeImg_size");
    }

    @Override
    protected String img(ItemToupdateBean.DataBean.DescribeList bean) {
        return bean.getImg();
    }

    @Override
    protected String id(ItemToupdateBean.DataBean.DescribeList bean) {
        return bean.getId();
    }
}
