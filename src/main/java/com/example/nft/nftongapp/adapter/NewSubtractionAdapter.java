/*
 * Shows a list of promotion items. Each row has a label, an image loaded through Glide and a
 * delete icon. A delete tap adds the row's id to a list kept by the adapter, stores that whole
 * list as JSON through SpUtils under "com_ids", removes the row from the backing list and rebinds
 * every row. Taps on a row go to an OnItemClickLitener, which has to be registered before rows are
 * bound.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionTomodifyBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建满减 规则适配器
 */
public class NewSubtractionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list for the rows. The constructor replaces this default with the caller's own list,
     * so the delete handler's removals also change the caller's list.
     */
    private List<PromotionTomodifyBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Ids of the rows deleted through this adapter, in the order they were deleted. Nothing in the
     * adapter ever removes an entry, so the list only grows.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private PopupWindow mPopWindow;
    TextView tv_sure;
    TextView tv_cancel;
    EditText et_fenlei;
    private View contentView;

    /**
     * The listener is checked in onBindViewHolder, so a row that was bound before this call has no
     * tap handler until it is bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;

    public NewSubtractionAdapter(List<PromotionTomodifyBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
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
            // The label is saleName and name joined by two spaces; for example "Spring" and "Tea"
            // give "Spring  Tea". A null saleName clears the label even when name is set.
            if (datas.get(position).getSaleName() != null) {
                //标题赋值
                multiViewHolder.tv_content.setText(datas.get(position).getSaleName() + "  " + datas.get(position).getName());
            } else {
                multiViewHolder.tv_content.setText("");
            }
            //图片赋值
            if (datas.get(position).getDefaultImg() != null) {
                // The image path is appended to Conts.PHOTO_URL, and shangchantupian is shown if
                // the load fails.
                Glide
                        .with(context)
                        .load(Conts.PHOTO_URL + datas.get(position).getDefaultImg())
                        .error(R.mipmap.shangchantupian)
                        .into(multiViewHolder.iv_shangpin);
            } else {
                // The cast picks the load(String) overload. With a null model Glide shows the
                // error drawable, so a recycled row does not keep the previous item's picture.
                Glide
                        .with(context)
                        .load((String) null)
                        .error(R.mipmap.shangchantupian)
                        .into(multiViewHolder.iv_shangpin);
            }
            multiViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDatas.add(datas.get(position).getId());
                    // The whole list collected so far is written on every delete. For example,
                    // deleting ids "7" and then "9" stores ["7","9"].
                    SpUtils.put("com_ids", new Gson().toJson(selectDatas));
                    datas.remove(position);
                    // The full refresh rebinds every row, so each delete listener takes the index
                    // its row holds after the list has shifted.
                    notifyDataSetChanged();
                }
            });
            if (mOnItemClickLitener != null) {
                multiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens rather than when the row was
                        // bound, so it reflects earlier removals. It is RecyclerView.NO_POSITION
                        // (-1) if the row has left the adapter.
                        mOnItemClickLitener.onItemClick(multiViewHolder.itemView, multiViewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the backing list, so a delete shrinks it on the next
        // layout pass.
        return datas.size();
    }

    /**
     * Looks up the item_man_jian child views once per inflated row so that binding does not have
     * to search the view tree again.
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

    @Override
    public void onClick(View v) {

    }
}
