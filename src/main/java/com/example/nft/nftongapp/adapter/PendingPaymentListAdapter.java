/*
 * Lists the items of one order as RecyclerView rows, each showing name, unit price, quantity and a
 * product image. onBindViewHolder copies only the fields that are non-null onto a recycled
 * MultiViewHolder. The image is loaded through Glide from Conts.PHOTO_URL joined with the item's
 * image path. An optional OnItemClickLitener receives the row view and its current adapter
 * position. addData appends more items and redraws the list.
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
import com.example.nft.nftongapp.entity.OrdersShowBean;

import java.util.ArrayList;
import java.util.List;

public class PendingPaymentListAdapter extends RecyclerView.Adapter {

    /**
     * After construction this holds the caller's list object, so addData also grows that list.
     */
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    private Context context;

    public PendingPaymentListAdapter(List<OrdersShowBean.DataBean.ItemsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pendpay_list, parent, false);
        return new MultiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;

            // Fields are checked for null rather than empty; a null value leaves the recycled
            // row's previous text or image in place.
            if (datas.get(position).getSkuName() != null) {
                viewHolder.tv_content.setText(datas.get(position).getSkuName());
            }

            if (datas.get(position).getPrice() != null) {
                // Price and quantity are shown as given, prefixed with "¥" and "x"; for example,
                // price "12.5" and num "3" show "¥12.5" and "x3".
                viewHolder.tv_danjia.setText("¥"+datas.get(position).getPrice());
            }

            if (datas.get(position).getNum() != null) {
                viewHolder.tv_num.setText("x"+datas.get(position).getNum());
            }

            if (datas.get(position).getImg() != null) {
                // The stored image path is appended to Conts.PHOTO_URL to form the full address; a
                // failed load shows error_img instead.
                Glide.with(context).
                        load(Conts.PHOTO_URL + datas.get(position).getImg())
                        .error(R.mipmap.error_img)
                        .into(viewHolder.iv_shangpin);
            }

            // The listener must be set before binding, or rows bound earlier get no click handler;
            // getAdapterPosition gives the position at click time.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the four row views once per inflated layout.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content, tv_danjia, tv_num;
        ImageView iv_shangpin;

        public MultiViewHolder(View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.tv_content);
            tv_danjia = itemView.findViewById(R.id.tv_danjia);
            tv_num = itemView.findViewById(R.id.tv_num);
            iv_shangpin = itemView.findViewById(R.id.iv_shangpin);

        }
    }


    /**
     * Adds items after the existing ones and redraws every row.
     */
    public void addData(List<OrdersShowBean.DataBean.ItemsBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }


}
