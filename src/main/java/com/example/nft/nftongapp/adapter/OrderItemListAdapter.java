/*
 * Shows an order's line items as item_order_list_center rows, each with the SKU name, a quantity
 * prefixed by "x" and a product image loaded through Glide. Unlike the demand list, every field is
 * reset when its value is empty or null, so recycled rows do not show stale data. addData appends
 * items and refreshes the whole list. Row taps go to an optional OnItemClickLitener.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.OrdersListBean;

import java.util.ArrayList;
import java.util.List;

public class OrderItemListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list itself, so addData's addAll grows that same list.
     */
    private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before the rows are bound; onBindViewHolder only adds a tap handler when a listener
     * already exists.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;

    public OrderItemListAdapter(List<OrdersListBean.DataBean.ListBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_center, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MultiViewHolder) {
            final MultiViewHolder multiViewHolder = (MultiViewHolder) viewHolder;
            // skuName and num must be non-null because equals is called on them, and an empty
            // value clears the text.
            if (!list.get(position).getSkuName().equals("")) {
                multiViewHolder.tv_content.setText(list.get(position).getSkuName());
            } else {
                multiViewHolder.tv_content.setText("");
            }
            if (!list.get(position).getNum().equals("")) {
                // Quantity "2" is shown as "x2"; an empty num clears the text.
                multiViewHolder.tv_commodity_num.setText("x"+list.get( position).getNum());
            } else {
                multiViewHolder.tv_commodity_num.setText("");
            }
            // A null img clears the image. The path is appended to Conts.PHOTO_URL, with error_img
            // as the fallback when the load fails.
            if (list.get(position).getImg() != null) {
                Glide
                        .with(context)
                        .load(Conts.PHOTO_URL + list.get(position).getImg())
                        .error(R.mipmap.error_img)
                        .into(multiViewHolder.iv_shangpin);
            } else {
                // Clearing cancels any pending Glide request for this recycled view, so a late
                // load cannot fill it with the previous item's image.
                Glide.clear(multiViewHolder.iv_shangpin);
                // Removes the drawable left from the view's earlier binding so that the row is
                // shown without a picture.
                multiViewHolder.iv_shangpin.setImageDrawable(null);
            }

            if (mOnItemClickLitener != null) {
                multiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time and returns NO_POSITION (-1) once
                        // the row is no longer in the adapter.
                        mOnItemClickLitener.onItemClick(multiViewHolder.itemView, multiViewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }

    /**
     * Appends the given items after the existing ones and rebinds every row. For example, 4 rows
     * plus 2 new items give 6 rows.
     */
    public void addData(List<OrdersListBean.DataBean.ListBean.ItemsBean> list2)
    {

        list.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Row count follows the list, including anything added by addData.
        return list.size();
    }

    /**
     * Caches the item_order_list_center child views once per inflated row.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_danjia;
        TextView tv_commodity_num;
        TextView tv_content;
        ImageView iv_shangpin;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_danjia = (TextView) itemView.findViewById(R.id.tv_danjia);
            tv_commodity_num = (TextView) itemView.findViewById(R.id.tv_commodity_num);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_shangpin = (ImageView) itemView.findViewById(R.id.iv_shangpin);
        }
    }

}
