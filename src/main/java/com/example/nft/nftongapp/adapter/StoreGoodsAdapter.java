/*
 * Binds the goods rows of the store pages: each subclass's bind pulls the fields out of its own
 * item type and hands them to show, which writes the texts, a formatted price and a Glide-loaded
 * image into the shared row holder.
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
import com.example.nft.nftongapp.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Goods rows of the store pages (item_store_goods): sale name, name, price and picture of a T.
 */
public abstract class StoreGoodsAdapter<T> extends RecyclerView.Adapter {
    private List<T> datas;
    private Context context;

    /**
     * Package-private, so subclasses have to live in this package.
     */
    StoreGoodsAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /** Shows the item through show(...). */
    protected abstract void bind(MultiViewHolder viewHolder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_goods, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            bind((MultiViewHolder) holder, datas.get(position));
        }
    }

    /**
     * Null texts show as blank. A price "1234.5" reads "¥1,234.50"; a null or empty price shows
     * nothing, and a non-numeric one throws NumberFormatException from parseDouble.
     */
    protected void show(MultiViewHolder viewHolder, String saleName, String name, String price, String defaultImg) {
        // Every field is written on each bind, so recycled rows keep nothing from a previous item.
        viewHolder.tv_title.setText(saleName == null ? "" : saleName);
        viewHolder.tv_name.setText(name == null ? "" : name);
        if (price != null && !price.equals("")) {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            viewHolder.tv_price.setText("¥" + df.format(Double.parseDouble(price)));
        } else {
            viewHolder.tv_price.setText("");
        }
        // Stored image paths are relative, so they get the Conts.PHOTO_URL prefix; the error image
        // covers a failed load, and a null path sets it directly without a request.
        if (defaultImg != null) {
            Glide.with(context).load(Conts.PHOTO_URL + defaultImg).error(R.mipmap.error_img).into(viewHolder.iv_img);
        } else {
            viewHolder.iv_img.setImageResource(R.mipmap.error_img);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_title, tv_name, tv_price;

        public MultiViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
