/*
 * Binds spend-and-save promotions into a popup list using the BaseAdapter view-holder pattern. A
 * row is inflated only when no view is offered for reuse, its three text views are cached in the
 * tag, and each call rewrites them from the bean.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Spend-and-save (满减) promotions offered for a push (popup list): rule, dates and state.
 */
public class PushServiceManjianAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with its argument, which getCount then reads without a
     * null check.
     */
    private List<PromotionListBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;

    public PushServiceManjianAdapter(List<PromotionListBean.DataBean.ListBean> datas, Context context) {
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
        // The position also serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_push_service_manjian, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PromotionListBean.DataBean.ListBean bean = datas.get(position);
        // Threshold 200 and discount 20 read 满200减20元.
        viewHolder.tv_number.setText("满" + bean.getFullPrice() + "减" + bean.getDiscount() + "元");
        // The activity period is joined with a hyphen.
        viewHolder.tv_time.setText("活动时间  " + bean.getStartDate() + "-" + bean.getEndDate());
        // Uses PushServiceAdapter.statusName, so both popups label "1" and "2" the same way and
        // leave other codes blank.
        viewHolder.tv_status.setText(PushServiceAdapter.statusName(bean.getStatus()));
        return view;
    }

    class ViewHolder {
        TextView tv_number, tv_time, tv_status;
    }
}
