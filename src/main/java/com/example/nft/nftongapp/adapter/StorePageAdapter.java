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
import com.example.nft.nftongapp.entity.ShopItemListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 店铺商品列表
 */
public class StorePageAdapter extends RecyclerView.Adapter {
    private List<ShopItemListBean.DataBean.ListBean> datas;
    private Context context;

    public StorePageAdapter(List<ShopItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_goods, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            MultiViewHolder viewHolder = (MultiViewHolder) holder;
            ShopItemListBean.DataBean.ListBean item = datas.get(position);
            viewHolder.tv_title.setText(item.getSaleName() == null ? "" : item.getSaleName());
            viewHolder.tv_name.setText(item.getName() == null ? "" : item.getName());
            if (item.getPrice() != null && !item.getPrice().equals("")) {
                DecimalFormat df = new DecimalFormat("#,##0.00");
                viewHolder.tv_price.setText("¥" + df.format(Double.parseDouble(item.getPrice())));
            } else {
                viewHolder.tv_price.setText("");
            }
            if (item.getDefaultImg() != null) {
                Glide.with(context).load(Conts.PHOTO_URL + item.getDefaultImg()).error(R.mipmap.error_img).into(viewHolder.iv_img);
            } else {
                viewHolder.iv_img.setImageResource(R.mipmap.error_img);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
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
