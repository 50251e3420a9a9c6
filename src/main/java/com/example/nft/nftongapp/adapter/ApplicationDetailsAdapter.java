/*
 * Loads each image path with Glide after prefixing the shared photo base URL, and shows the error
 * drawable when a load fails. Row taps go to an optional listener along with the row's current
 * adapter position.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's evidence photos of an after-sale request, each path loaded relative to
 * Conts.PHOTO_URL.
 */
public class ApplicationDetailsAdapter extends RecyclerView.Adapter {

    private List<String> datas = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before rows are bound, because a row bound while the listener is null gets no click
     * handler until it is bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ApplicationDetailsAdapter(List<String> datas, Context context) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evalua_img_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MultiViewHolder) {
            final MultiViewHolder holder = (MultiViewHolder) viewHolder;
            // The URL is plain concatenation: a stored path p loads Conts.PHOTO_URL + p, and a
            // failed load shows R.mipmap.error_img instead.
            Glide.with(context).load(Conts.PHOTO_URL + datas.get(position)).error(R.mipmap.error_img).into(holder.iv_shangpin);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row is bound, so
                        // it stays right after inserts or removals; it is NO_POSITION (-1) for a
                        // row that is being removed.
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shangpin;

        public MultiViewHolder(View itemView) {
            super(itemView);
            iv_shangpin = (ImageView) itemView.findViewById(R.id.iv_shangpin);
        }
    }
}
