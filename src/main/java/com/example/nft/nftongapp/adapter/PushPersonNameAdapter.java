/*
 * Shows the chosen push recipients, one row each with name and phone, from the list the caller
 * passes. Nothing in the adapter changes that list.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PersonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipients chosen for a push: name and phone.
 */
public class PushPersonNameAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getItemCount throw.
     */
    private List<PersonBean> datas = new ArrayList<>();
    private Context context;

    public PushPersonNameAdapter(List<PersonBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_person_name, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes MultiViewHolder.
        MultiViewHolder viewHolder = (MultiViewHolder) holder;
        PersonBean bean = datas.get(position);
        // A null name or phone shows as blank rather than the text null. Both are set on each
        // bind, so recycled rows are overwritten.
        viewHolder.tv_name.setText(bean.getName() == null ? "" : bean.getName());
        viewHolder.tv_phone.setText(bean.getTel() == null ? "" : bean.getTel());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_phone;

        public MultiViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        }
    }
}
