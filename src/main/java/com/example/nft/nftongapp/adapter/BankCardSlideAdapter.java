/*
 * Shows a list of bank cards as swipeable rows and deletes a card through a network call when the
 * row's delete area is tapped. getView wraps each inflated row in a SliderView and keeps its
 * widgets in a ViewHolder stored as the view's tag. It then binds the bank name, the account
 * holder and the last four digits of the account. The adapter holds the caller's list object
 * itself, so a successful delete and addData both change that list before the view is notified.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.entity.FundsDelcardBean;
import com.example.nft.nftongapp.ui.SliderView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardSlideAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, not a copy, so
     * changes made here are seen by the caller.
     */
    private List<FundsCardlistbBean.DataBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Same object as this; addData notifies through it.
     */
    private BankCardSlideAdapter adapter = this;

    public BankCardSlideAdapter(List<FundsCardlistbBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift after a card is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is either null or a row this method returned earlier, so the cast holds for
        // views this adapter built.
        SliderView sliderView = (SliderView) convertView;
        ViewHolder holder = null;
        if (sliderView == null) {
            // The layout is inflated without a parent and handed to a new SliderView, which
            // becomes the row the list actually shows.
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_layout, null);
            sliderView = new SliderView(context);
            sliderView.setContentView(contentView);
            holder = new ViewHolder(sliderView);
            // The holder travels with the view as its tag, so reused rows skip the findViewById
            // lookups.
            sliderView.setTag(holder);

        } else {
            holder = (ViewHolder) sliderView.getTag();
        }
        holder.tv_bank_name.setText(datas.get(position).getBankName());
        // A null account holder skips this update instead of setting null text.
        if (datas.get(position).getAccountHolder() != null) {
            holder.tv_card_type.setText(datas.get(position).getAccountHolder());
        }

        String bankAccount = datas.get(position).getBankAccount();
        // Only the last four characters are shown: an account 6222020200001234 displays 1234. An
        // account shorter than four characters skips this update.
        if (bankAccount.length() >= 4) {
            String lastFour = bankAccount.substring(bankAccount.length() - 4, bankAccount.length());
            holder.tv_number.setText(lastFour);
        }

        final FundsCardlistbBean.DataBean item = datas.get(position);
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is the one captured when this row was bound, and it is removed by
                // identity rather than by position.
                String id = item.getId();
                RetrofitProvider.get().create(Api.class)
                        .getFundsDelcard(id)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<FundsDelcardBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows the exception message, or its toString when the message is
                                // null, so the toast always has text.
                                Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(FundsDelcardBean bean) {
                                // The server signals success with the string code 200. Only then
                                // is the card dropped from the list and the list redrawn;
                                // otherwise the row stays and only the server's message is shown.
                                if (bean.getResult().getCode().equals("200")) {
                                    datas.remove(item);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        // Called on every bind, for new and reused rows alike, just before the row is returned.
        sliderView.shrink();
        return sliderView;
    }

    class ViewHolder {
        public TextView tv_bank_name;
        public TextView tv_card_type;
        public ViewGroup deleteHolder;
        public TextView tv_number;

        ViewHolder(View itemView) {
            deleteHolder = (ViewGroup) itemView.findViewById(R.id.holder);
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tv_card_type = (TextView) itemView.findViewById(R.id.tv_card_type);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);

        }
    }

    /**
     * Appends to the same list the delete handler removes from, then redraws the whole list.
     */
    public void addData(List<FundsCardlistbBean.DataBean> list) {
        datas.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
