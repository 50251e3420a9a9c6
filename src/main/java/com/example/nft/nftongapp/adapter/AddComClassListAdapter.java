/*
 * Fills each row of the shared text-list layout with one shop category's name and hides the detail
 * line, which categories do not use.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.nft.nftongapp.entity.ItemCategorylistBean;

import java.util.List;

/**
 * Shop categories in the category popup of AddCommodityActivity.
 */
public class AddComClassListAdapter extends TextListAdapter<ItemCategorylistBean.DataBean> {

    public AddComClassListAdapter(List<ItemCategorylistBean.DataBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    void bind(TextView tv_name, TextView tv_detail, ItemCategorylistBean.DataBean item) {
        tv_name.setText(item.getName());
        // GONE rather than INVISIBLE, so the row collapses to the height of the name alone.
        tv_detail.setVisibility(View.GONE);
    }
}
