/*
 * Lists notification messages with title, content, time and an unread dot, and passes taps and
 * long presses to an OnItemClickLitener that the caller sets. The public constructor uses the
 * default row layout. The package-private one lets MsgNotificationManageAdapter use its own layout
 * while keeping this binding, and datas is protected so that subclass can read each row's
 * selection.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.InformListResp;

import java.util.List;

public class MsgNotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the caller's list itself. getItemCount treats null as empty.
     */
    protected List<InformListResp.DataBean.ListBean> datas;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Any layout given here must contain tv_unread, tv_title, tv_time and tv_content, because
     * MultiViewHolder looks up all four and onBindViewHolder writes to each.
     */
    private final int layout;

    public MsgNotificationAdapter(List<InformListResp.DataBean.ListBean> datas, Context context) {
        this(datas, context, R.layout.item_msg_notification);
    }

    MsgNotificationAdapter(List<InformListResp.DataBean.ListBean> datas, Context context, int layout) {
        this.datas = datas;
        this.context = context;
        this.layout = layout;
    }

    /**
     * May be called at any time or never. With no listener set, taps do nothing, and long presses
     * are still consumed.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind. They capture this holder rather than the position
        // argument, so a click reports the holder's current adapter position.
        final MultiViewHolder viewHolder = (MultiViewHolder) holder;
        InformListResp.DataBean.ListBean item = datas.get(position);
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
                // Returning true consumes the long press, so the click listener does not also fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unread;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_unread = (TextView) itemView.findViewById(R.id.tv_unread);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
