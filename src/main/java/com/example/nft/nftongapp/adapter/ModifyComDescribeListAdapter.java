package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ItemToupdateBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored description images of the item being edited. Deleting one removes it from the grid and
 * records its id (JSON list) under "describeImg_id", which the update sends as delMSImg; the count
 * left is kept under "desribeImg_size".
 */
public class ModifyComDescribeListAdapter extends RecyclerView.Adapter<ModifyComDescribeListAdapter.MultiViewHolder> {
    private List<ItemToupdateBean.DataBean.DescribeList> datas;
    private Context context;
    private List<String> describeImg_id = new ArrayList<>();

    public ModifyComDescribeListAdapter(List<ItemToupdateBean.DataBean.DescribeList> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultiViewHolder holder, int position) {
        ItemToupdateBean.DataBean.DescribeList bean = datas.get(position);
        if (bean.getImg() != null) {
            Glide.with(context).load(Conts.PHOTO_URL + bean.getImg()).error(R.mipmap.error_img).into(holder.iv_zhanshi);
        }
        holder.iv_zhanshi_del.setVisibility(View.VISIBLE);
        holder.iv_zhanshi_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                describeImg_id.add(datas.get(position).getId());
                SpUtils.put("describeImg_id", new Gson().toJson(describeImg_id));
                datas.remove(position);
                SpUtils.put("desribeImg_size", Integer.toString(datas.size()));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_zhanshi;
        ImageView iv_zhanshi_del;

        public MultiViewHolder(View itemView) {
            super(itemView);
            iv_zhanshi = (ImageView) itemView.findViewById(R.id.iv_zhanshi);
            iv_zhanshi_del = (ImageView) itemView.findViewById(R.id.iv_zhanshi_del);
        }
    }
}
