/*
 * Backs a popup list with one row per bank card, showing bank name, card kind, masked number and
 * holder. Rows are recycled through a ViewHolder stored in the view's tag, so the findViewById
 * lookups run once per inflated row.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;

import java.util.List;

/**
 * The company's bank cards in the withdrawal popup list.
 */
public class BalancePutListAdapter extends BaseAdapter {
    private List<FundsCardlistbBean.DataBean> datas;
    private Context context;

    public BalancePutListAdapter(List<FundsCardlistbBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fund_item_balance_put, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FundsCardlistbBean.DataBean bean = datas.get(position);
        holder.tv_bank_name.setText(bean.getBankName());
        String type = "";
        if (bean.getType() != null) {
            // Type "1" gets the debit-card label and every other non-null value gets the
            // credit-card label; a null type leaves the field blank.
            type = bean.getType().equals("1") ? "储蓄卡" : "信用卡";
        }
        holder.tv_card_type.setText(type);
        String account = bean.getBankAccount();
        // Only the last four characters follow the ending-in prefix, e.g. account "12345678" shows
        // "尾号5678"; a null or shorter value is shown as it is.
        if (account != null && account.length() >= 4) {
            holder.tv_number.setText("尾号" + account.substring(account.length() - 4));
        } else {
            holder.tv_number.setText(account);
        }
        // Every field is set on each bind, so no stale text carries over from the recycled row's
        // previous card.
        holder.tv_account_holder.setText(bean.getAccountHolder());
        return convertView;
    }

    class ViewHolder {
        TextView tv_bank_name, tv_card_type, tv_number, tv_account_holder;

        ViewHolder(View view) {
            tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_account_holder = (TextView) view.findViewById(R.id.tv_account_holder);
        }
    }
}
