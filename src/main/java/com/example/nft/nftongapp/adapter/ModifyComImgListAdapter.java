/*
 * Shows a grid of an edited item's stored images and lets the user remove them, writing each
 * removal to SpUtils so another screen can later read which stored images were dropped. Subclasses
 * give img and id, which pull the path and id out of their own bean type, and pass the two storage
 * keys. Each delete click records the id, rewrites the whole id list as JSON, shrinks the list,
 * stores the new count and redraws.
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
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored images (of type T) of the item being edited. Deleting one removes it from the grid and
 * records its id (JSON list) under idKey; the count left is kept under sizeKey.
 */
public abstract class ModifyComImgListAdapter<T> extends RecyclerView.Adapter<ModifyComImgListAdapter.MultiViewHolder> {
    private List<T> datas;
    private Context context;
    private final String idKey;
    private final String sizeKey;
    /**
     * Only grows over this adapter's life. A new adapter starts empty, so its first deletion
     * overwrites whatever list idKey held. Deleting ids 7 and then 9 stores ["7","9"].
     */
    private List<String> deletedIds = new ArrayList<>();

    ModifyComImgListAdapter(List<T> datas, Context context, String idKey, String sizeKey) {
        this.datas = datas;
        this.context = context;
        this.idKey = idKey;
        this.sizeKey = sizeKey;
    }

    protected abstract String img(T bean);

    protected abstract String id(T bean);

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultiViewHolder holder, int position) {
        T bean = datas.get(position);
        if (img(bean) != null) {
            Glide.with(context).load(Conts.PHOTO_URL + img(bean)).error(R.mipmap.error_img).into(holder.iv_zhanshi);
        }
        holder.iv_zhanshi_del.setVisibility(View.VISIBLE);
        holder.iv_zhanshi_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because removals shift rows. The id must be
                // taken before remove, or it would belong to the next item.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                deletedIds.add(id(datas.get(position)));
                SpUtils.put(idKey, new Gson().toJson(deletedIds));
                datas.remove(position);
                // The count is stored as text: three images with one deleted stores "2".
                SpUtils.put(sizeKey, Integer.toString(datas.size()));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_zhanshi;
        ImageView iv_zhanshi_del;

        public MultiViewHolder(View itemView) {
            super(itemView);
            iv_zhanshi = (ImageView) itemView.findViewById(R.id.iv_zhanshi);
            iv_zhanshi_del = (ImageView) itemView.findViewById(R.id.iv_zhanshi_del);
        }
    }
}
