/*
 * Lists fund records that can be invoiced, each with a selection box, code, order amount, time and
 * service fee. The box shows the bean's select flag on each bind, so the caller changes that flag
 * and rebinds; taps and long presses go to the listener with the row's current position.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsInvoiceListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Invoiceable fund records with a selection box; a row tap goes to the caller's listener.
 */
public class TicketApplyListViewAdapter extends RecyclerView.Adapter {
    private List<FundsInvoiceListBean.DataBean.ListBean> datas;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public TicketApplyListViewAdapter(List<FundsInvoiceListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_item_ticket_apply, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder r, int position) {
        final MultiViewHolder holder = (MultiViewHolder) r;
        FundsInvoiceListBean.DataBean.ListBean bean = datas.get(position);
        // Set from the bean on every bind because rows are recycled and would otherwise keep
        // another record's tick.
        holder.cb_select.setChecked(bean.isSelect());
        holder.tv_code.setText("编号: " + (bean.getCode() == null ? "" : bean.getCode()));
        holder.tv_amount.setText("订单金额: " + money(bean.getAmount()));
        holder.tv_time.setText(bean.getAddTime());
        holder.tv_commission.setText("服务费 " + money(bean.getCommission()));
        // Listeners are attached only if one was set, so setOnItemClickLitener has to be called
        // before the rows are bound for them to reach it.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since the bound one may be stale after the
                    // list changes.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary tap follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Turns an amount string into money text: "1500" gives "¥1,500.00" and null gives blank; a
     * non-numeric value throws NumberFormatException.
     */
    private String money(String value) {
        if (value == null) {
            return "";
        }
        return "¥" + new DecimalFormat("#,##0.00").format(Double.parseDouble(value));
    }

    /**
     * The id is the position, so it moves with the row rather than staying with a record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_select;
        TextView tv_code, tv_amount, tv_time, tv_commission;

        MultiViewHolder(View view) {
            super(view);
            cb_select = view.findViewById(R.id.fund_cb_select);
            tv_code = view.findViewById(R.id.fund_tv_code);
            tv_amount = view.findViewById(R.id.fund_tv_amount);
            tv_time = view.findViewById(R.id.fund_tv_time);
            tv_commission = view.findViewById(R.id.fund_tv_commission);
        }
    }
}
