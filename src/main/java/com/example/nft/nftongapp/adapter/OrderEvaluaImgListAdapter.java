/*
 * Shows a list of image paths, one item_evalua_img_list row per path, each loaded through Glide
 * from Conts.PHOTO_URL plus the path. addData appends more paths and refreshes the whole list.
 * Taps on a row go to an optional OnItemClickLitener that is registered before binding.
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

public class OrderEvaluaImgListAdapter extends RecyclerView .Adapter {

    /**
     * Once the constructor has run this is the caller's list, so addData's addAll also grows the
     * list that was passed in.
     */
    private List<String> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private List<String> list=new ArrayList<>();

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;

    public OrderEvaluaImgListAdapter(List<String>  datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evalua_img_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MultiViewHolder) {
            // Every entry is treated as a path relative to Conts.PHOTO_URL. If the load fails,
            // error_img is shown.
            final MultiViewHolder multiViewHolder = (MultiViewHolder) viewHolder;
            //图片赋值
            Glide
                    .with(context)
                    .load(Conts.PHOTO_URL+datas.get(position))
                    .error(R.mipmap.error_img)
                    .into(multiViewHolder.iv_shangpin);

            // Rows bound before setOnItemClickLitener is called get no tap handler until they are
            // rebound.
            if (mOnItemClickLitener != null) {
                multiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(multiViewHolder.itemView, multiViewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }
    /**
     * Appends the given paths after the current ones and rebinds everything. For example, 2
     * existing paths plus 3 new ones give 5 rows.
     */
    public void addData(List<String> list){
        datas.addAll(list);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        // The row count equals the number of paths currently held in datas.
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
