package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ItemShipfeelistBean;

import java.util.List;

/**
 * Freight templates in the template popup of AddCommodityActivity: name and charging rule.
 */
public class NewFreightSettingAdapter extends BaseAdapter {
    private List<ItemShipfeelistBean.DataBean> datas;
    private Context context;

    public NewFreightSettingAdapter(List<ItemShipfeelistBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comm_item_list_text, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemShipfeelistBean.DataBean bean = datas.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_detail.setVisibility(View.VISIBLE);
        if ("0".equals(bean.getBaseWeight())) {
            holder.tv_detail.setText("免运费");
        } else {
            holder.tv_detail.setText("首重(毛重)" + bean.getBaseWeight() + "kg收运费" + bean.getBasePrice() + "元"
                    + "   每续重" + bean.getStepWeight() + "kg收运费" + bean.getStepPrice() + "元");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_detail;
    }
}
