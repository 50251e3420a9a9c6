/*
 * Lists the commodities picked for a full-reduction rule, one item_man_jian row per
 * CommodityListBean, with a label, an image loaded through Glide and a delete icon. A delete tap
 * records the commodity id in a list kept by the adapter, writes that list as JSON through SpUtils
 * to the same "com_ids" key that NewSubtractionAdapter uses, drops the item from the backing list
 * and rebinds all rows. Row taps go to an optional OnItemClickLitener.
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
import com.example.nft.nftongapp.entity.CommodityListBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建满减 规则适配器
 */
public class NewSubtractionCommodityAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list after construction rather than a copy, so the delete handler's
     * removals are visible to whoever passed it in.
     */
    private List<CommodityListBean> commodityListBeanList = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Register this before the rows are bound: onBindViewHolder only attaches a tap handler when a
     * listener is already present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;
    /**
     * Commodity ids removed by the user through this adapter, kept in deletion order and never
     * cleared here.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();


    public NewSubtractionCommodityAdapter(List<CommodityListBean> commodityListBeanList, Context context) {
        this.commodityListBeanList = commodityListBeanList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_man_jian, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MultiViewHolder) {
            final MultiViewHolder multiViewHolder = (MultiViewHolder) viewHolder;
            // The label is saleName and name joined by two spaces, and it is cleared when
            // saleName is null.
            if (commodityListBeanList.get(position).getSaleName() != null) {
                //标题赋值
                multiViewHolder.tv_content.setText(commodityListBeanList.get(position).getSaleName() + "  " + commodityListBeanList.get(position).getName());
            } else {
                // Clearing the text stops a recycled row from showing the previous commodity's
                // label.
                multiViewHolder.tv_content.setText("");
            }
            //图片赋值
            if (commodityListBeanList.get(position).getDefaultImg() != null) {
                // The relative image path is prefixed with Conts.PHOTO_URL, and a failed load
                // falls back to shangchantupian.
                Glide
                        .with(context)
                        .load(Conts.PHOTO_URL + commodityListBeanList.get(position).getDefaultImg())
                        .error(R.mipmap.shangchantupian)
                        .into(multiViewHolder.iv_shangpin);
            } else {
                // The (String) cast resolves which load overload is called. A null model makes
                // Glide show the error drawable in place of whatever picture the reused view held.
                Glide
                        .with(context)
                        .load((String) null)
                        .error(R.mipmap.shangchantupian)
                        .into(multiViewHolder.iv_shangpin);
            }

            multiViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the id from the position this row was last bound at before the item is
                    // removed, so the id is still available to record.
                    selectDatas.add(commodityListBeanList.get(position).getId());
                    // Serialises the entire accumulated list each time. For example, removing "3"
                    // and then "5" stores ["3","5"].
                    SpUtils.put("com_ids", new Gson().toJson(selectDatas));
                    commodityListBeanList.remove(position);
                    // A full refresh is used so that every row is rebound and its delete listener
                    // captures the post-removal position.
                    notifyDataSetChanged();
                }
            });
            if (mOnItemClickLitener != null) {
                multiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is evaluated at tap time, so shifts caused by
                        // deletions are accounted for.
                        mOnItemClickLitener.onItemClick(multiViewHolder.itemView, multiViewHolder.getAdapterPosition());
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // Row count tracks the backing list, which the delete handler shortens.
        return commodityListBeanList.size();
    }

    /**
     * Caches the four child views of item_man_jian once per inflated row.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shangpin;
        TextView tv_content;
        TextView tv_danjia;
        ImageView iv_delete;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_danjia = (TextView) itemView.findViewById(R.id.tv_danjia);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            iv_shangpin = (ImageView) itemView.findViewById(R.id.iv_shangpin);
        }
    }

}
