/*
 * Backs popup lists whose rows each show a name and a detail line; getView inflates
 * comm_item_list_text only when there is no view to reuse, keeps the two text views in a tag
 * holder and lets the subclass's bind fill them.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;

import java.util.List;

/**
 * A popup list of rows with a name and an optional detail line (comm_item_list_text); subclasses fill a row.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private List<T> datas;
    private Context context;

    TextListAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /** Fills one row: its name and its detail line. */
    abstract void bind(TextView tv_name, TextView tv_detail, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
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
        // Reused rows keep their holder in the tag, saving the view lookups on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comm_item_list_text, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind runs for reused rows too, so it must set both text views every time.
        bind(holder.tv_name, holder.tv_detail, datas.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_detail;
    }
}
