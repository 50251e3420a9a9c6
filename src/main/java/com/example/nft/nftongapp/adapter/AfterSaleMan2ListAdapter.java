/*
 * Renders the items of an after-sale return as rows showing name, detail, quantity and an optional
 * product picture. listType chooses how the picture is handled: "1" loads the image path appended
 * to Conts.PHOTO_URL through Glide with an error placeholder, "2" hides the image view, and any
 * other value leaves the view as the layout defines it. The list passed to the constructor is kept
 * by reference, so addData appends to the caller's list and then redraws every row.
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
import com.example.nft.nftongapp.entity.ReturnReturnItemListBean;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleMan2ListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor always replaces this initial empty list with its argument. That argument
     * must not be null, because getItemCount reads its size.
     */
    private List<ReturnReturnItemListBean.DataBean.ListBean.ListItems> datas = new ArrayList<>();
    private Context context;
    private String listType;
    private OnItemClickLitener mOnItemClickLitener;

    public AfterSaleMan2ListAdapter(List<ReturnReturnItemListBean.DataBean.ListBean.ListItems> datas, String listType, Context context) {
        this.datas = datas;
        this.context = context;
        this.listType = listType;
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_items_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // Each text is set only when its value is non-null. A null value leaves the view's
            // current text as it is.
            if (datas.get(position).getSkuName() != null) {
                viewHolder.tv_content.setText(datas.get(position).getSkuName());
            }
            if (datas.get(position).getDetail() != null) {
                viewHolder.tv_details.setText(datas.get(position).getDetail());
            }
            if (datas.get(position).getQty() != null) {
                // The quantity gets an x prefix, so a quantity of 2 shows as x2.
                viewHolder.tv_num.setText("x" + datas.get(position).getQty());
            }
            // A null listType skips both image branches, leaving the image view untouched.
            if (listType != null) {
                if (listType.equals("1")) {
                    if (datas.get(position).getDefaultImg() != null) {
                        if (datas.get(position).getDefaultImg() != null) {
                            // The stored value is a path relative to Conts.PHOTO_URL. If loading
                            // fails, Glide shows R.mipmap.error_img instead.
                            Glide.with(context).load(Conts.PHOTO_URL + datas.get(position).getDefaultImg())
                                    .error(R.mipmap.error_img).into(viewHolder.iv_shangpin);
                        }
                    }
                }
                if (listType.equals("2")) {
                    viewHolder.iv_shangpin.setVisibility(View.GONE);
                }
            }
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's adapter position is read at tap time, so it reflects the
                        // row's current place in the list.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Appends a page of items and refreshes the whole list rather than only the inserted range.
     */
    public void addData(List<ReturnReturnItemListBean.DataBean.ListBean.ListItems> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content, tv_danjia, tv_num,tv_details;
        ImageView iv_shangpin;

        public MultiViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_danjia = (TextView) view.findViewById(R.id.tv_danjia);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            iv_shangpin = (ImageView) view.findViewById(R.id.iv_shangpin);
            tv_details = (TextView) view.findViewById(R.id.tv_details);
        }
    }
}
