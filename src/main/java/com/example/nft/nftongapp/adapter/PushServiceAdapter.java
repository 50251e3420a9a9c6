/*
 * Binds coupons into a popup list using the BaseAdapter view-holder pattern. getView inflates a
 * row only when no view is offered for reuse, caches its five text views in the tag, and rewrites
 * them from the bean each time. statusName turns the status code into a label and is shared with
 * PushServiceManjianAdapter.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionCouponlistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons offered for a push (popup list): amount, threshold, validity, numbers and state.
 */
public class PushServiceAdapter extends BaseAdapter {

    private List<PromotionCouponlistBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;

    public PushServiceAdapter(List<PromotionCouponlistBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids stay stable only while the list is not reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // With a null root, layout parameters from the row's root element are not applied
            // during inflation.
            view = View.inflate(context, R.layout.item_push_service, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_tiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PromotionCouponlistBean.DataBean.ListBean bean = datas.get(position);
        // Values are joined as-is: discount "10" and threshold "100" read 优惠券 ¥10元 and 满100可用.
        viewHolder.tv_money.setText("优惠券 ¥" + bean.getDiscount() + "元");
        viewHolder.tv_tiaojian.setText("满" + bean.getFullPrice() + "可用");
        // The start and end dates are joined by a hyphen with no spacing.
        viewHolder.tv_time.setText("有效期  " + bean.getStartDate() + "-" + bean.getEndDate());
        viewHolder.tv_num.setText("发放数量  " + bean.getNum() + "    领取数量  " + bean.getOrderNum());
        viewHolder.tv_status.setText(statusName(bean.getStatus()));
        return view;
    }

    /**
     * Codes "1" and "2" get labels. Any other code, including null, gives an empty string.
     */
    static String statusName(String status) {
        if ("1".equals(status)) {
            return "进行中";
        }
        if ("2".equals(status)) {
            return "已结束";
        }
        return "";
    }

    class ViewHolder {
        TextView tv_money, tv_tiaojian, tv_time, tv_num, tv_status;
    }
}
