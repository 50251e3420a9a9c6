/*
 * Binds each freight template's name and a one-line charging rule into a TextListAdapter row.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.nft.nftongapp.entity.ItemShipfeelistBean;

import java.util.List;

/**
 * Freight templates in the template popup of AddCommodityActivity: name and charging rule.
 */
public class NewFreightSettingAdapter extends TextListAdapter<ItemShipfeelistBean.DataBean> {

    public NewFreightSettingAdapter(List<ItemShipfeelistBean.DataBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    void bind(TextView tv_name, TextView tv_detail, ItemShipfeelistBean.DataBean bean) {
        tv_name.setText(bean.getName());
        tv_detail.setVisibility(View.VISIBLE);
        // Only the exact string "0" counts as free. Otherwise, base weight 1, base price 10, step
        // weight 0.5 and step price 2 read 首重(毛重)1kg收运费10元   每续重0.5kg收运费2元.
        if ("0".equals(bean.getBaseWeight())) {
            tv_detail.setText("免运费");
        } else {
            tv_detail.setText("首重(毛重)" + bean.getBaseWeight() + "kg收运费" + bean.getBasePrice() + "元"
                    + "   每续重" + bean.getStepWeight() + "kg收运费" + bean.getStepPrice() + "元");
        }
    }
}
