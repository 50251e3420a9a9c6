/*
 * Binds the items of one after-sale record into rows of item_after_items_list, showing each item's
 * name, its detail text and its quantity prefixed with "x". A product image is loaded by Glide
 * from Conts.PHOTO_URL plus the item's image path, but only when the order source is "1". The
 * constructor keeps the caller's list by reference, so addData appends to that same list and then
 * redraws every row. Row taps go to an optional listener, which only reaches rows bound after it
 * is set.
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
import com.example.nft.nftongapp.entity.ReturnRefundlistBean;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleManListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the list it is given.
     */
    private List<ReturnRefundlistBean.DataBean.ListBean.ItemsBean> datas = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Compared with "1" in onBindViewHolder to decide whether item images appear.
     */
    String  orderSource;
    public AfterSaleManListAdapter(List<ReturnRefundlistBean.DataBean.ListBean.ItemsBean> data, String orderSource, Context context) {
        this.datas=data;
        this.context=context;
        this.orderSource=orderSource;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_items_list, parent, false);
        AfterSaleManListAdapter.MultiViewHolder holder = new AfterSaleManListAdapter.MultiViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r, final int position) {
        if (r instanceof AfterSaleManListAdapter.MultiViewHolder) {
            final AfterSaleManListAdapter.MultiViewHolder holder = (AfterSaleManListAdapter.MultiViewHolder) r;
            // Each text is set only when its field is non-null. Otherwise the view keeps whatever
            // a recycled holder last showed.
            if (datas.get(position).getSkuName()!=null){
                holder.tv_content.setText(datas.get(position).getSkuName());
            }
            if (datas.get(position).getDetail()!=null){
                holder.tv_details.setText(datas.get(position).getDetail());
            }
            if (datas.get(position).getNum()!=null){
                holder.tv_num.setText("x"+datas.get(position).getNum());
            }
            // A null orderSource leaves the image view untouched, "1" loads the image, and any
            // other value hides it with GONE so it takes no layout space. The "1" branch does not
            // set VISIBLE again.
            if (orderSource!=null){
                if (orderSource.equals("1")){
                    if (datas.get(position).getImg()!=null){
                        // A failed load shows R.mipmap.error_img. For example, the image path
                        // "a.jpg" is loaded from Conts.PHOTO_URL + "a.jpg".
                        Glide.with(context).load(Conts.PHOTO_URL+datas.get(position).getImg()).error(R.mipmap.error_img).into(holder.iv_shangpin);
                    }
                }else {
                    holder.iv_shangpin.setVisibility(View.GONE);
                }
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported index follows
                        // inserts or removals made after binding.
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }
    }
    /**
     * Appends to the list the constructor received and redraws all rows, not just the new range.
     */
    public void addData(List<ReturnRefundlistBean.DataBean.ListBean.ItemsBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return  datas.size();
    }
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content,tv_danjia,tv_num,tv_details;
        ImageView iv_shangpin;

        public MultiViewHolder(View view) {
            super(view);
            tv_content=view.findViewById(R.id.tv_content);
            tv_danjia=view.findViewById(R.id.tv_danjia);
            tv_num=view.findViewById(R.id.tv_num);
            iv_shangpin=view.findViewById(R.id.iv_shangpin);
            tv_details=view.findViewById(R.id.tv_details);
        }
    }
}
