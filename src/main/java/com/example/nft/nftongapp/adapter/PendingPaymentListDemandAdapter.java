/*
 * Shows the line items of a demand-type order as RecyclerView rows with name, formatted unit
 * price, detail text and quantity. onBindViewHolder fills a recycled MultiViewHolder only from
 * non-empty fields. The price is parsed and reformatted with grouping and two decimals. An
 * optional OnItemClickLitener gets the row view and its current adapter position, and addData
 * appends more items and redraws the list.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.OrdersShowBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PendingPaymentListDemandAdapter extends RecyclerView.Adapter {

    /**
     * After construction this is the caller's list itself, so addData appends into the caller's
     * list as well.
     */
    private List<OrdersShowBean.DataBean.ItemsBean> list = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;


    private Context context;

    public PendingPaymentListDemandAdapter(List<OrdersShowBean.DataBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_demand_list_center, parent, false);
        return new MultiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;

            // The item's fields must be non-null, because each is compared with .equals; an empty
            // string keeps the recycled row's previous text.
            if (!list.get(position).getSkuName().equals("")) {
                viewHolder.tv_name.setText(list.get(position).getSkuName());
            }

            if (!list.get(position).getPrice().equals("")) {
                // Double.parseDouble throws NumberFormatException on a non-numeric price, which
                // stops the bind.
                double price = Double.parseDouble(list.get(position).getPrice());
                // The pattern adds thousands separators and always shows two decimals; for
                // example, "1234.5" becomes " ¥1,234.50" and "8" becomes " ¥8.00".
                DecimalFormat df = new DecimalFormat("#,##0.00");
                viewHolder.tv_count.setText(" ¥" + df.format(price));
            }

            if (!list.get(position).getDetail().equals("")) {
                viewHolder.tv_content.setText(list.get(position).getDetail());
            }

            if (!list.get(position).getNum().equals("")) {
                // The quantity is shown as given after "x"; for example, num "2" shows "x2".
                viewHolder.tv_total_count.setText("x" + list.get(position).getNum());
            }

            // A listener set after binding reaches only rows bound later; getAdapterPosition
            // reports where the row is at click time.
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
        return list.size();
    }

    /**
     * The views are looked up once per inflated row; rl_bottom is found here but not set during
     * binding.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_count, tv_content, tv_total_count;
        RelativeLayout rl_bottom;

        public MultiViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            tv_total_count = itemView.findViewById(R.id.tv_total_count);
        }
    }


    /**
     * The parameter shadows the field, so this.list is the adapter's list and the argument is
     * appended to it before every row is redrawn.
     */
    public void addData(List<OrdersShowBean.DataBean.ItemsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


}
