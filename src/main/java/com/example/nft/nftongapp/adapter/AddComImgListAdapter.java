/*
 * Shows a list of picked image Uris capped at num, plus one extra add-picture tile at the end
 * while the list is below the cap. Each image tile has a delete button that removes its entry from
 * the list passed in, which is the caller's own list, and then redraws every row. Taps on any
 * tile, including the add tile, go to OnItemClickLitener with the current adapter position. The
 * caller tells the add tile apart by comparing that position with the list size.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;

import java.util.List;

public class AddComImgListAdapter extends RecyclerView.Adapter {
    private List<Uri> datas;
    private Context context;
    /**
     * Maximum number of images. Once the list reaches it, the add tile disappears.
     */
    private int num;
    private OnItemClickLitener mOnItemClickLitener;

    public AddComImgListAdapter(List<Uri> datas, Context context,int num) {
        this.datas = datas;
        this.context = context;
        this.num = num;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // When the list is full, every position maps to an image and no add tile is drawn.
            if (datas.size() == num) {
                if(datas.get(position)!=null){
                    viewHolder.iv_zhanshi_del.setVisibility(View.VISIBLE);
                    viewHolder.iv_zhanshi.setImageURI(datas.get(position));
                }
            } else {
                // Below the cap, the extra last position equals datas.size(). It gets the upload
                // icon and its delete button is hidden. For example, with num 3 and two images,
                // positions 0 and 1 show images and position 2 is the add tile.
                if (position == datas.size()) {
                    Log.e("----->>", "");
                    viewHolder.iv_zhanshi_del.setVisibility(View.GONE);
                    viewHolder.iv_zhanshi.setImageResource(R.mipmap.shangchantupian);
                } else {
                    viewHolder.iv_zhanshi_del.setVisibility(View.VISIBLE);
                    if(datas.get(position)!=null){
                        viewHolder.iv_zhanshi.setImageURI(datas.get(position));
                    }
                }
            }
            // The position captured at bind time stays correct because notifyDataSetChanged
            // rebinds every row after each removal.
            viewHolder.iv_zhanshi_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time rather than relying on the
                        // position captured at bind time.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // With num 3: three images give 3 rows, two images give 3 rows including the add tile, and
        // zero images give 1 row holding only the add tile.
        if(datas.size() == num){
            return num;
        }else {
            return datas.size()+1;
        }
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_zhanshi, iv_zhanshi_del;
        TextView tv_order_number, tv_state;
        public MultiViewHolder(View view) {
            super(view);
            iv_zhanshi = (ImageView) view.findViewById(R.id.iv_zhanshi);
            iv_zhanshi_del = (ImageView) view.findViewById(R.id.iv_zhanshi_del);
        }


    }
}
