package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.InformListResp;

import java.util.List;

public class MsgNotificationManageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InformListResp.DataBean.ListBean> datas;
    private OnItemClickLitener mOnItemClickLitener;

    public MsgNotificationManageAdapter(List<InformListResp.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_notification_manage, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MultiViewHolder viewHolder = (MultiViewHolder) holder;
        InformListResp.DataBean.ListBean item = datas.get(position);
        // Set on every bind, since recycled rows would otherwise show another row's state.
        viewHolder.cb_select.setChecked(item.isSelect());
        viewHolder.tv_title.setText(item.getTitle());
        viewHolder.tv_content.setText(item.getContent());
        viewHolder.tv_time.setText(item.getAddTime());
        // A dot marks a message that has not been read ("0").
        viewHolder.tv_unread.setVisibility("0".equals(item.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at click time, since the caller sets it after creating the adapter.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_select;
        TextView tv_unread;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;

        public MultiViewHolder(View itemView) {
            super(itemView);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_unread = (TextView) itemView.findViewById(R.id.tv_unread);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
