package com.example.nft.nftongapp.adapter;

import android.content.Context;

import com.example.nft.nftongapp.entity.ItemToupdateBean;

import java.util.List;

/**
 * The stored show images of the item being edited. Deleting one records its id under "showImg_id",
 * which the update sends as delZSImg; the count left is kept under "showImg_size".
 */
public class ModifyComShowListAdapter extends ModifyComImgListAdapter<ItemToupdateBean.DataBean.ShowList> {

    public ModifyComShowListAdapter(List<ItemToupdateBean.DataBean.ShowList> datas, Context context) {
        super(datas, context, "showImg_id", "showImg_size");
    }

    @Override
    protected String img(ItemToupdateBean.DataBean.ShowList bean) {
        return bean.getImg();
    }

    @Override
    protected String id(ItemToupdateBean.DataBean.ShowList bean) {
        return bean.getId();
    }
}
