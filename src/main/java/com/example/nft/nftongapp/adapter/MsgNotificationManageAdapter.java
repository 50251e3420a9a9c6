package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.InformListResp;

import java.util.List;

/**
 * The message rows of the manage screen: those of MsgNotificationAdapter with a selection box.
 */
public class MsgNotificationManageAdapter extends MsgNotificationAdapter {

    public MsgNotificationManageAdapter(List<InformListResp.DataBean.ListBean> datas, Context context) {
        super(datas, context, R.layout.item_msg_notification_manage);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind, since recycled rows would otherwise show another row's state.
        ((CheckBox) holder.itemView.findViewById(R.id.cb_select)).setChecked(datas.get(position).isSelect());
    }
}
