/*
 * Shows the line items of one order, one item_order_demand_list_center row per ItemsBean: SKU
 * name, formatted unit price, detail text and quantity. Each text field is only written when its
 * value is non-empty. The price string is parsed as a double and formatted with two decimals. Row
 * taps go to an optional OnItemClickLitener.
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
import com.example.nft.nftongapp.entity.OrdersListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderItemDemandListAdapter extends RecyclerView.Adapter {
    /**
     * After construction this references the caller's item list directly.
     */
    private List<OrdersListBean.DataBean.ListBean.ItemsBean> list = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener is attached during binding, so it has to be set before rows are bound to take
     * effect on them.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;

    public OrderItemDemandListAdapter(List<OrdersListBean.DataBean.ListBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_demand_list_center, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MultiViewHolder) {
            final MultiViewHolder multiViewHolder = (MultiViewHolder) viewHolder;
            //名称
            if (!list.get(position).getSkuName().equals("")) {
                // getSkuName, getPrice, getDetail and getNum must all return non-null values,
                // because equals is called on each result.
                multiViewHolder.tv_name.setText(list.get(position).getSkuName());
            }
            //多少钱
            if (!list.get(position).getPrice().equals("")) {
                // Price must be a numeric string, because Double.parseDouble throws
                // NumberFormatException otherwise.
                String price = list.get(position).getPrice();
                double totamounstr=Double.parseDouble(price);
                // "#,##0.00" groups thousands and keeps exactly two decimals. For example "1234.5"
                // becomes "1,234.50", shown as " ¥1,234.50" with a leading space and the yen/yuan
                // sign.
                DecimalFormat df=new DecimalFormat("#,##0.00");
                multiViewHolder.tv_count.setText(" "+"\u00a5"+df.format(totamounstr));

            }
            //内容
            if (!list.get(position).getDetail().equals("")) {
                multiViewHolder.tv_content.setText(list.get( position).getDetail());
            }
            //数量
            if (!list.get(position).getNum().equals("")) {
                // Quantity is prefixed with "x"; for example num "3" shows "x3".
                multiViewHolder.tv_total_count.setText("x"+list.get( position).getNum());
            }

            if (mOnItemClickLitener != null) {
                multiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken when the tap happens, so it matches the adapter's
                        // current contents.
                        mOnItemClickLitener.onItemClick(multiViewHolder.itemView, multiViewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {

        // One row per line item in the list.
        return list.size();
    }

    /**
     * Holds the item_order_demand_list_center child views, which are looked up once per inflated
     * row.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_count;
        TextView tv_content;
       RelativeLayout rl_bottom;
        TextView tv_total_count;

        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tv_total_count = (TextView) itemView.findViewById(R.id.tv_total_count);
        }
    }

}
