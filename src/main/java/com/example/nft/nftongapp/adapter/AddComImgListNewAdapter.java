/*
 * Lists picked images up to num, with a trailing add-picture tile while below that count. Each
 * image is drawn from a bitmap scaled down by sampleImage rather than from the Uri directly. A
 * delete button removes its entry from the caller's own list and rebinds every row. Taps on any
 * tile go to OnItemClickLitener with the adapter position. Decoding runs inside onBindViewHolder,
 * so each bind reads the file again.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class AddComImgListNewAdapter extends RecyclerView.Adapter {
    private List<Uri> datas;
    private Context context;
    private int num;
    private OnItemClickLitener mOnItemClickLitener;

    public AddComImgListNewAdapter(List<Uri> datas, Context context,int num) {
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
            if (datas.size() == num) {
                if(datas.get(position)!=null){
                    viewHolder.iv_zhanshi_del.setVisibility(View.VISIBLE);
                    // The Uri's string form is handed to decodeFile, so a tile shows a picture
                    // only when that string is a plain file path. Otherwise the bitmap is null and
                    // the view is cleared.
                    Bitmap bitmap = sampleImage(datas.get(position).toString());
                    viewHolder.iv_zhanshi.setImageBitmap(bitmap);
                }
            } else {
                // A position equal to datas.size() exists only below the cap. It becomes the add
                // tile, with no delete button.
                if (position == datas.size()) {
                    Log.e("----->>", "");
                    viewHolder.iv_zhanshi_del.setVisibility(View.GONE);
                    viewHolder.iv_zhanshi.setImageResource(R.mipmap.shangchantupian);
                } else {
                    viewHolder.iv_zhanshi_del.setVisibility(View.VISIBLE);
                    if(datas.get(position)!=null){
                        Bitmap bitmap = sampleImage(datas.get(position).toString());
                        viewHolder.iv_zhanshi.setImageBitmap(bitmap);
                    }
                }
            }
            // The captured position stays valid because notifyDataSetChanged rebinds all rows
            // after each removal.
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
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // For example, num 9 with 4 images gives 5 rows, the fifth being the add tile. With 9
        // images it gives 9 rows and no add tile.
        if(datas.size() == num){
            return num;
        }else {
            return datas.size()+1;
        }
    }

    /**
     * Decodes in two passes on the calling thread: bounds first, then pixels at a reduced size.
     */
    public Bitmap sampleImage(String uri) {
        //先获得图片的宽和高，BitmapFactory.Options的outWidth和outHeigt就是宽和高，此处仅解析图片的头部信息，不解析图片的像素数据，
        //所以不会申请很大内存，返回的bitmap是null。
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        int bitmapHeight = options.outHeight;
        int bitmapWidth = options.outWidth;
        //当宽或者高大于300时，按比例缩小
        int sampleSize = Math.max(bitmapHeight / 300, bitmapWidth / 300);
        options.inSampleSize = sampleSize;
        //false代表解析整个图片像素数据，申请内存。
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, and setImageBitmap then shows nothing.
        Bitmap bm = BitmapFactory.decodeFile(uri, options);
        return bm;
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
