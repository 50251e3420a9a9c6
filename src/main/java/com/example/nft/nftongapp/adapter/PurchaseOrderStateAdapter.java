/*
 * Binds demand-pool rows that share one status. onBindViewHolder writes the fixed state label, the
 * delivery and quote times, the name, the quantity with its unit, the region, and both the ideal
 * price and the user's own quote formatted to two decimals. Each row also has a dial button for
 * the demand's mobile number and passes row taps to an optional OnItemClickLitener. The three
 * subclasses differ only in the label they pass to the package-private constructor.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.DemandListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 需求池 已报价 / 报价失败 / 已成交列表: the rows of one status, labelled with it.
 */
public class PurchaseOrderStateAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself. getItemCount reads its size without a null check.
     */
    private List<DemandListBean.DataBean.ListBean> datas;
    private Context context;
    private final String state;
    private OnItemClickLitener mOnItemClickLitener;

    PurchaseOrderStateAdapter(List<DemandListBean.DataBean.ListBean> datas, Context context, String state) {
        this.datas = datas;
        this.context = context;
        this.state = state;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder here only makes MultiViewHolder, so the check passes for the holders
        // this class creates.
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            final DemandListBean.DataBean.ListBean item = datas.get(position);
            // Formats with grouping and two decimals. In a locale that groups with commas,
            // "1234.5" shows as 1,234.50, and the default rounding is half-even.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            viewHolder.tv_state.setText(state);
            viewHolder.tv_time.setText(item.getDeliveryTime() == null ? "" : item.getDeliveryTime());
            // The order-number view shows the quote time.
            viewHolder.tv_order_number.setText(item.getQuoteTime() == null ? "" : item.getQuoteTime());
            viewHolder.tv_content.setText(item.getName() == null ? "" : item.getName());
            // Quantity and unit are joined without a space, so "20" and "kg" give 20kg. Either
            // part may be missing.
            viewHolder.tv_num.setText((item.getNum() == null ? "" : item.getNum()) + (item.getUnit() == null ? "" : item.getUnit()));
            // A non-empty price must parse as a double, or parseDouble throws
            // NumberFormatException and the bind fails.
            if (item.getPrice() != null && !item.getPrice().equals("")) {
                viewHolder.tv_money.setText("理想价" + " ¥ " + df.format(Double.parseDouble(item.getPrice())));
            } else {
                viewHolder.tv_money.setText("");
            }
            if (item.getQuote() != null && !item.getQuote().equals("")) {
                viewHolder.tv_baojia.setText("我的报价 ¥ " + df.format(Double.parseDouble(item.getQuote())));
            } else {
                viewHolder.tv_baojia.setText("");
            }
            viewHolder.tv_site.setText(item.getRegionName() == null ? "" : item.getRegionName());
            // Both action buttons of the row layout are hidden on every bind for these lists.
            viewHolder.tv_right.setVisibility(View.GONE);
            viewHolder.tv_left.setVisibility(View.GONE);
            viewHolder.tv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call,
                    // so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMob()));
                    // Starting an activity from a context that is not an Activity needs this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION comes back while the row is being removed or before layout, and
                    // it is not passed on.
                    if (mOnItemClickLitener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_baojia, tv_state, tv_right, tv_left, tv_call_phone, tv_order_number, tv_time, tv_content, tv_num, tv_site, tv_money;

        public MultiViewHolder(View view) {
            super(view);
            tv_baojia = view.findViewById(R.id.tv_baojia);
            tv_state = view.findViewById(R.id.tv_state);
            tv_right = view.findViewById(R.id.tv_right);
            tv_left = view.findViewById(R.id.tv_left);
            tv_call_phone = view.findViewById(R.id.tv_call_phone);
            tv_order_number = view.findViewById(R.id.tv_order_number);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);
            tv_money = view.findViewById(R.id.tv_money);
            tv_site = view.findViewById(R.id.tv_site);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
