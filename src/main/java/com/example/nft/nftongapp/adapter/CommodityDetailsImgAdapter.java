/*
 * Binds each image Uri to an ImageView. Plain paths and file Uris are decoded here with
 * downsampling, while other schemes are passed to ImageView.setImageURI.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.nft.nftongapp.R;

import java.util.List;

/**
 * Description images of the item preview, one under the other, decoded from the picked files.
 */
public class CommodityDetailsImgAdapter extends RecyclerView.Adapter<CommodityDetailsImgAdapter.MultiViewHolder> {
    private List<Uri> datas;
    private Context context;

    public CommodityDetailsImgAdapter(List<Uri> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_item_details_img, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiViewHolder holder, int position) {
        Uri uri = datas.get(position);
        // A null entry clears the recycled view so it does not keep the previous row's image.
        if (uri == null) {
            holder.iv_img.setImageDrawable(null);
            return;
        }
        // A Uri with no scheme is treated as a raw path and a file Uri gives its path; any other
        // scheme yields null.
        String path = uri.getScheme() == null ? uri.toString()
                : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (path == null) {
            holder.iv_img.setImageURI(uri);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the width divided by 1080, at least 1: a 4320-wide image gives 4 and
        // decodes at 1080 wide, and anything under 2160 wide decodes at full size. An unreadable
        // file leaves outWidth at -1, so the size falls back to 1 and the second decode returns
        // null, which clears the view.
        options.inSampleSize = Math.max(1, options.outWidth / 1080);
        options.inJustDecodeBounds = false;
        holder.iv_img.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        public MultiViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
