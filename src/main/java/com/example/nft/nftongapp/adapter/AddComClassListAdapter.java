package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;

import java.util.List;

/**
 * Shop categories in the category popup of AddCommodityActivity.
 */
public class AddComClassListAdapter extends BaseAdapter {
    private List<ItemCategorylistBean.DataBean> datas;
    private Context context;

    public AddComClassListAdapter(List<ItemCategorylistBean.DataBean> datas, Context context) {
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
        holder.tv_name.setText(datas.get(position).getName());
        holder.tv_detail.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_detail;
    }
}
