/*
 * Renders each product row of a management list and runs the row's actions: recommend or cancel
 * recommendation, restore, delete, and a 更多 popup offering 修改, 下架 and 删除. Every action handler
 * first writes the row's id, and where needed a target status, into the shared fields `id` and
 * `status`. It then calls `putRecommend`, `putOffline` or `putDel`, which read those fields, send
 * the matching `Api` request through Retrofit and RxJava, and show a loading dialog until the
 * request ends. On a result code of "200" the handlers send a local broadcast with the extra
 * "change", so a receiver can reload the list. The popup keeps no id of its own and acts on
 * whatever `id` held when it was opened.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.ModifyCommodityActivity;
import com.example.nft.nftongapp.entity.ItemItemListBean;
import com.example.nft.nftongapp.entity.ItemRecommendBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapter is itself the click listener only for the three popup entries wired in
 * `clearMsgPopupWindow`; the row buttons use anonymous listeners instead.
 */
public class CommodityManageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    // 数据集
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * `context` is used for Glide loads, toasts, the loading dialog, local broadcasts, starting
     * the edit activity and inflating the popup.
     */
    public CommodityManageAdapter(List<ItemItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context=context;
    }
    /**
     * Set this before rows are bound, because `onBindViewHolder` attaches the row click handler
     * only when the listener is non-null at bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with the parent and `false` applies the parent's layout params without
        // attaching the view, since RecyclerView attaches it itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_com_management, parent, false);
        return new MultiViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // There is one view type, so every holder made by `onCreateViewHolder` passes this check.
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // The stored image path is relative and gets `Conts.PHOTO_URL` prefixed. A null path
            // still issues a load, so a recycled holder does not keep the previous row's picture.
            if (datas.get(position).getDefaultImg()!=null){
                Glide.with(context).load(Conts.PHOTO_URL+datas.get(position).getDefaultImg()).error(R.mipmap.error_img).into(viewHolder.iv_shangpin);
            }else {
                Glide.with(context).load((String) null).into(viewHolder.iv_shangpin);
            }
            // Null text fields are set to "" rather than skipped, so recycled holders don't show
            // another row's text.
            if (datas.get(position).getSaleName()!=null){
                viewHolder.tv_sale_name.setText(datas.get(position).getSaleName());
            }else {
                viewHolder.tv_sale_name.setText("");
            }
            if (datas.get(position).getName()!=null){
                viewHolder.tv_content.setText(datas.get(position).getName());
            }else {
                viewHolder.tv_content.setText("");
            }
            if (datas.get(position).getCategoryName()!=null){
                viewHolder.tv_fenlei.setText("分类:"+datas.get(position).getCategoryName());
            }else {
                viewHolder.tv_fenlei.setText("");
            }
            if (datas.get(position).getBrand()!=null){
                viewHolder.tv_pinpai.setText("品牌:"+datas.get(position).getBrand());
            }else {
                viewHolder.tv_pinpai.setText("");
            }
            if (datas.get(position).getStatus()!=null){
                // Status "2" (待审核, pending review) hides both buttons, so a pending row offers no
                // action except the row click.
                if (datas.get(position).getStatus().equals("2")){
                    viewHolder.tv_state.setText("待审核");
                    if (datas.get(position).getAddTime()!=null){
                        viewHolder.tv_time.setText("提交时间:"+datas.get(position).getAddTime());
                    }
                    viewHolder.tv_right.setVisibility(View.GONE);
                    viewHolder.tv_more.setVisibility(View.GONE);
                }
                // Status "3" (已上线, online) shows 更多, which opens the popup through the listener
                // attached further down, and uses `tv_right` to toggle recommendation according to
                // `isExtend`.
                if (datas.get(position).getStatus().equals("3")){
                    viewHolder.tv_state.setText("已上线");
                    if (datas.get(position).getAuditTime()!=null){
                        viewHolder.tv_time.setText("上线时间:"+datas.get(position).getAuditTime());
                    }
                    viewHolder.tv_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setText("更多");
                    viewHolder.tv_more.setBackgroundResource(R.drawable.xi_blue_btn);
                    viewHolder.tv_more.setTextColor(Color.parseColor("#1087e1"));
                    if (datas.get(position).getIsExtend()!=null){
                        // An `isExtend` of "0" means not recommended, so the button sends status
                        // "1"; any other non-null value offers 取消推荐 and sends "0". For example, a
                        // row with id "15" and `isExtend` "0" leads to `getItemRecommend(15, 1)`.
                        if (datas.get(position).getIsExtend().equals("0")){
                            viewHolder.tv_right.setText("推荐");
                            viewHolder.tv_right.setBackgroundResource(R.drawable.xi_blue_btn);
                            viewHolder.tv_right.setTextColor(Color.parseColor("#1087e1"));
                            // Each listener captures the bind-time `position` and reads the row's
                            // id from `datas` only when clicked.
                            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    status="1";
                                    id=datas.get(position).getId();
                                    putRecommend();
                                }
                            });
                        }else {
                            viewHolder.tv_right.setText("取消推荐");
                            viewHolder.tv_right.setBackgroundResource(R.drawable.xi_gray_btn);
                            viewHolder.tv_right.setTextColor(Color.parseColor("#999999"));
                            viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    status="0";
                                    id=datas.get(position).getId();
                                    putRecommend();
                                }
                            });
                        }
                    }else {
                        // With no `isExtend` value there is no recommendation state to toggle, so
                        // the button is hidden.
                        viewHolder.tv_right.setVisibility(View.GONE);
                    }
                }
                // Status "-1" (已下线, offline) turns `tv_right` into 恢复, which calls `putOffline`
                // with status "1", and `tv_more` into 删除, which calls `putDel`.
                if (datas.get(position).getStatus().equals("-1")){
                    viewHolder.tv_state.setText("已下线");
                    if (datas.get(position).getDownlineTime()!=null){
                        viewHolder.tv_time.setText("下线时间:"+datas.get(position).getDownlineTime());
                    }
                    viewHolder.tv_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    viewHolder.tv_right.setText("恢复");
                    viewHolder.tv_more.setText("删除");
                    viewHolder.tv_right.setBackgroundResource(R.drawable.xi_gray_btn);
                    viewHolder.tv_right.setTextColor(Color.parseColor("#999999"));
                    viewHolder.tv_more.setBackgroundResource(R.drawable.xi_gray_btn);
                    viewHolder.tv_more.setTextColor(Color.parseColor("#999999"));
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // `id` and `status` must be written before the call, because the
                                // request methods take their arguments from these shared fields.
                                id=datas.get(position).getId();
                                status="1";
                                putOffline();
                        }
                    });
                    viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                id=datas.get(position).getId();
                                putDel();
                        }
                    });
                }
            }
            // The item click reports `getAdapterPosition()` at click time, so the position
            // reflects later inserts or removals rather than the bind-time index.
            if (mOnItemClickLitener!=null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                    }
                });
            }
            // An offline row keeps its 删除 listener from the status block above.
            if (!"-1".equals(datas.get(position).getStatus()))
            viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Opening the popup fixes `id` as the row its actions apply to. The Intent
                        // built for 修改 carries no extras, and the id is also stored under
                        // "commodity_id" in SpUtils.
                        id=datas.get(position).getId();
                        SpUtils.put("commodity_id",datas.get(position).getId());
                        Log.e("commodity_id",datas.get(position).getId());
                        clearMsgPopupWindow(view);
                }
            });
        }

    }
    /**
     * These fields are shared by every row: the most recent click overwrites them, and `id` must
     * parse as an integer or `Integer.parseInt` throws.
     */
    private String id;
    private String status;
    /**
     * Deletes the item in `id`. On success the broadcast action depends on the stored
     * "comMan_position": "0" or "1" sends "comMan", "2" sends "comMan2", "3" sends "comMan3", and
     * any other value sends nothing.
     */
    private void putDel() {
        LoadingUtil.createLoadingDialog(context,"加载中...");
        // A non-numeric `id` makes `Integer.parseInt` throw on the clicking thread before any
        // request is made.
        RetrofitProvider.get().create(Api.class)
                .getItemDel(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                // The dialog is closed on every path: `onNext` for a response, and then either
                // `onCompleted` or `onError`.
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // `String.valueOf` turns a null exception message into the text "null" instead of
                // passing null to the Toast.
                Toast.makeText(context,String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                // The result code is compared as the string "200". Any other code only toasts the
                // server's message and sends no refresh broadcast.
                if (bean.getResult().getCode().equals("200")){
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                    String comMan_position = SpUtils.getString(context, "comMan_position", null);
                    if (comMan_position.equals("0")){
                        Intent intent1=new Intent("comMan");
                        intent1.putExtra("change","change");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }
                    if (comMan_position.equals("1")){
                        Intent intent1=new Intent("comMan");
                        intent1.putExtra("change","change");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }
                    if (comMan_position.equals("2")){
                        Intent intent1=new Intent("comMan2");
                        intent1.putExtra("change","change");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }
                    if (comMan_position.equals("3")){
                        Intent intent1=new Intent("comMan3");
                        intent1.putExtra("change","change");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }
                }else {
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the online state of the item in `id` to `status`. It serves both 下架 from the popup
     * (status "0") and 恢复 on offline rows (status "1"), and on success it always broadcasts
     * "comMan".
     */
    private void putOffline() {
        LoadingUtil.createLoadingDialog(context,"加载中...");
        RetrofitProvider.get().create(Api.class)
                .getItemOffLine(Integer.parseInt(id),Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context,String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                if (bean.getResult().getCode().equals("200")){
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                    Intent intent1=new Intent("comMan");
                    intent1.putExtra("change","change");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                }else {
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends `status` "1" to recommend or "0" to cancel the item in `id`. On success it broadcasts
     * "comMan" so the list can rebind with the new `isExtend`.
     */
    private void putRecommend() {
        LoadingUtil.createLoadingDialog(context,"加载中...");
        RetrofitProvider.get().create(Api.class)
                .getItemRecommend(Integer.parseInt(id),Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context,String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                if (bean.getResult().getCode().equals("200")){
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                    Intent intent1=new Intent("comMan");
                    intent1.putExtra("change","change");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                }else {
                    Toast.makeText(context,bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * `findViewById`.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state;
        TextView tv_fenlei;
        TextView tv_pinpai;
        TextView tv_danjia;
        TextView tv_content;
        TextView tv_right;
        TextView tv_more;
        TextView tv_time;
        ImageView iv_shangpin;
        TextView tv_sale_name;
        public MultiViewHolder(View itemView) {
            super(itemView);
            tv_state= (TextView) itemView.findViewById(R.id.tv_state);
            tv_fenlei= (TextView) itemView.findViewById(R.id.tv_fenlei);
            tv_pinpai= (TextView) itemView.findViewById(R.id.tv_pinpai);
            tv_danjia= (TextView) itemView.findViewById(R.id.tv_danjia);
            tv_content= (TextView) itemView.findViewById(R.id.tv_content);
            tv_right= (TextView) itemView.findViewById(R.id.tv_right);
            tv_more= (TextView) itemView.findViewById(R.id.tv_more);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            iv_shangpin= (ImageView) itemView.findViewById(R.id.iv_shangpin);
            tv_sale_name= (TextView) itemView.findViewById(R.id.tv_sale_name);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the popup entries. The target row is the `id` stored when the popup's 更多 button
        // was clicked.
        switch (view.getId()){
            case R.id.tv_xiugai:
                mPopWindow.dismiss();
                Intent intent=new Intent(context,ModifyCommodityActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_xiajia:
                // `status` must be set before `putOffline` reads it. For example, 更多 on the row
                // with id "15" followed by 下架 sends `getItemOffLine(15, 0)`.
                status="0";
                putOffline();
                mPopWindow.dismiss();
                break;
            case R.id.tv_shanchu:
                putDel();
                mPopWindow.dismiss();
                break;
        }
    }
    /**
     * Each popup open reassigns these fields, so `mPopWindow` always refers to the most recently
     * shown popup.
     */
    private View popuContentView;
    private PopupWindow mPopWindow;
    private TextView tv_xiugai;
    private TextView tv_xiajia;
    private TextView tv_shanchu;
    private TextView tv_more;
    /**
     * 更多操作弹出窗（修改、下架、删除）
     */
    private void clearMsgPopupWindow(View v) {
        // 设置布局文件
        popuContentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_more_state, null);
        // Passing `true` makes the popup focusable, and together with `setOutsideTouchable` a
        // touch outside it dismisses it.
        mPopWindow = new PopupWindow(popuContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popuContentView);
        mPopWindow.setOutsideTouchable(true);
        tv_xiugai= (TextView) popuContentView.findViewById(R.id.tv_xiugai);
        tv_xiajia= (TextView) popuContentView.findViewById(R.id.tv_xiajia);
        tv_shanchu= (TextView) popuContentView.findViewById(R.id.tv_shanchu);
        tv_xiugai.setOnClickListener(this);
        tv_xiajia.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);

        View vg = LayoutInflater.from(context).inflate(
                R.layout.activity_fund_management, null);
        // 在指定位置显示
        int[] location=new int[2];
        // The popup is placed at the anchor's screen x and 2 px below its bottom edge. For
        // example, an anchor at (600, 900) that is 60 px tall puts the popup at (600, 962).
        v.getLocationOnScreen(location);
        Log.e("Location","location[0]="+location[0]+"location[1]="+location[1]);
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY,location[0], location[1]+2+v.getHeight());
    }


}
