/*
 * Lists the user's products with state, category, brand and image, and lets the user recommend a
 * product, cancel its recommendation, or use a popup menu to edit it, take it offline or delete
 * it. Row buttons write the target product into the shared id and status fields, and a request
 * method then reads those fields, parses them as integers and calls the server through Retrofit
 * with RxJava. Each request shows a loading dialog, closes it on every outcome and toasts the
 * server's message. On code 200 it sends the local broadcast comMan2 rather than changing the
 * adapter's own list. The popup is rebuilt on each tap of a row's more button, and its entries are
 * routed to this class's onClick.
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
 * 商品管理senond
 */

public class Commodity2ManageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Set to the caller's list by the constructor; getItemCount and every bind read it directly.
     */
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    private PopupWindow mPopWindow;
    /**
     * Shared request parameters. Any tap that sets them overwrites the previous values, and
     * putOffline, putRecommend and putDel read whatever the most recent tap left here.
     */
    private String status;
    private String id;
    /**
     * Popup widgets; clearMsgPopupWindow replaces them each time it builds a new popup.
     */
    private TextView tv_xiugai;
    private TextView tv_xiajia;
    private TextView tv_shanchu;
    private View popuContentView;
    private TextView tv_more;

    public Commodity2ManageAdapter(List<ItemItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;

    }

    /**
     * Set this before rows are bound, because rows bound earlier get no item click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_com_management, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // When there is no image path, a load with a null model replaces any earlier request
            // on this view, so a reused row is not left with another product's load.
            if (datas.get(position).getDefaultImg() != null) {
                // The stored path is relative, so Conts.PHOTO_URL is put in front; a failed load
                // shows error_img.
                Glide.with(context)
                        .load(Conts.PHOTO_URL + datas.get(position).getDefaultImg())
                        .error(R.mipmap.error_img)
                        .into(viewHolder.iv_shangpin);
            } else {
                Glide.with(context).load((String) null).into(viewHolder.iv_shangpin);
            }
            // Each text field is set to an empty string when its value is null, so a reused row
            // never shows another product's text.
            if (datas.get(position).getSaleName() != null) {
                viewHolder.tv_sale_name.setText(datas.get(position).getSaleName());
            } else {
                viewHolder.tv_sale_name.setText("");
            }
            if (datas.get(position).getName() != null) {
                viewHolder.tv_content.setText(datas.get(position).getName());
            } else {
                viewHolder.tv_content.setText("");
            }
            if (datas.get(position).getCategoryName() != null) {
                viewHolder.tv_fenlei.setText("分类:" + datas.get(position).getCategoryName());
            } else {
                viewHolder.tv_fenlei.setText("");
            }
            if (datas.get(position).getBrand() != null) {
                viewHolder.tv_pinpai.setText("品牌:" + datas.get(position).getBrand());
            } else {
                viewHolder.tv_pinpai.setText("");
            }
            // A null status skips this whole block, including the recommend button. Statuses other
            // than 2 and 3 set no state text or visibility here.
            if (datas.get(position).getStatus() != null) {
                // Status 2 hides both action buttons and shows the submission time.
                if (datas.get(position).getStatus().equals("2")) {
                    viewHolder.tv_state.setText("待审核");
                    if (datas.get(position).getAddTime() != null) {
                        viewHolder.tv_time.setText("提交时间:" + datas.get(position).getAddTime());
                    }
                    viewHolder.tv_right.setVisibility(View.GONE);
                    viewHolder.tv_more.setVisibility(View.GONE);
                }
                // Status 3 shows both buttons and uses the audit time as the online time.
                if (datas.get(position).getStatus().equals("3")) {
                    viewHolder.tv_state.setText("已上线");
                    if (datas.get(position).getAuditTime() != null) {
                        viewHolder.tv_time.setText("上线时间:" + datas.get(position).getAuditTime());
                    }

                    viewHolder.tv_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                }
                // This runs for every non-null status, so a button hidden by status 2 still gets
                // its text and listener.
                if (datas.get(position).getIsExtend() != null) {
                    // isExtend 0 shows the recommend label and sends status 1. Any other value
                    // shows the cancel label and sends status 0.
                    if (datas.get(position).getIsExtend().equals("0")) {
                        viewHolder.tv_right.setText("推荐");
                        viewHolder.tv_right.setBackgroundResource(R.drawable.xi_blue_btn);
                        viewHolder.tv_right.setTextColor(Color.parseColor("#1087e1"));
                        viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row's id and the requested status go into the shared fields
                                // before putRecommend reads them.
                                status = "1";
                                id = datas.get(position).getId();
                                putRecommend();
                            }
                        });
                    } else {
                        viewHolder.tv_right.setText("取消推荐");
                        viewHolder.tv_right.setBackgroundResource(R.drawable.xi_gray_btn);
                        viewHolder.tv_right.setTextColor(Color.parseColor("#999999"));
                        viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                status = "0";
                                id = datas.get(position).getId();
                                putRecommend();
                            }
                        });
                    }
                } else {
                    // Without an isExtend value the recommend button is hidden.
                    viewHolder.tv_right.setVisibility(View.GONE);
                }
            }

            if (mOnItemClickLitener != null) {
                //为ItemView设置监听器
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current place, which can differ from
                        // the position this bind received once items have moved.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }

                });
            }
            viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the product id for the popup's take-offline and delete actions, and
                    // stores it under commodity_id before the popup opens.
                    id = datas.get(position).getId();
                    SpUtils.put("commodity_id", datas.get(position).getId());
                    Log.e("commodity_id", datas.get(position).getId());
                    clearMsgPopupWindow(view);
                }
            });
        }
    }


    /**
     * 下架
     */
    private void putOffline() {
        // Takes a product offline, using the shared id and the status set by onClick, which is
        // always 0 on that path.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        // Both fields are parsed with parseInt, so non-numeric text throws NumberFormatException.
        // subscribeOn runs the request on a new thread, and the last observeOn takes effect, so
        // the callbacks below run on the main thread where toasts and dialogs are allowed.
        RetrofitProvider.get().create(Api.class)
                .getItemOffLine(Integer.parseInt(id), Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        // closeDialog is called here, again from onCompleted, and from onError on
                        // failure, so every outcome dismisses the dialog.
                        LoadingUtil.closeDialog();
                        // Success is the string code 200. The adapter's list is left unchanged,
                        // and the change is announced through a local broadcast with action
                        // comMan2 and extra change.
                        if (bean.getResult().getCode().equals("200")) {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("comMan2");
                            intent.putExtra("change", "change");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * putRecommend 推荐
     */
    private void putRecommend() {
        // Recommends (status 1) or cancels the recommendation (status 0) for the product in the
        // shared id, with the same threading, dialog and broadcast handling as putOffline.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getItemRecommend(Integer.parseInt(id), Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        LoadingUtil.closeDialog();
                        if (bean.getResult().getCode().equals("200")) {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("comMan2");
                            intent.putExtra("change", "change");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 删除
     */
    private void putDel() {
        // Deletes the product in the shared id. Only the id is sent, and success is announced by
        // the same comMan2 broadcast.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getItemDel(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        LoadingUtil.closeDialog();
                        if (bean.getResult().getCode().equals("200")) {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("comMan2");
                            intent.putExtra("change", "change");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Handles the three popup entries, which the code tells apart by view id; each branch
        // dismisses the popup stored in mPopWindow.
        switch (view.getId()) {
            case R.id.tv_xiugai:
                mPopWindow.dismiss();
                // Opens the edit screen without extras; the product id was stored under
                // commodity_id when the more button was tapped.
                Intent intent=new Intent(context,ModifyCommodityActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_xiajia:
                // Offline requests always send status 0, written just before putOffline reads it.
                status = "0";
                putOffline();
                mPopWindow.dismiss();
                break;
            case R.id.tv_shanchu:
                // putDel reads the id that the more button set for the row whose popup is open.
                putDel();
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void clearMsgPopupWindow(View v) {
        // 一个自定义的布局，作为显示的内容
        popuContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_more_state, null);
        // A new popup is built on every tap, sized to wrap its content and created focusable.
        mPopWindow = new PopupWindow(popuContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popuContentView);    // 设置弹出层的布局
        mPopWindow.setOutsideTouchable(true);    // 设置点击popupwindown外边窗口时popupwindown消失， focusable属性

        tv_xiugai = (TextView) popuContentView.findViewById(R.id.tv_xiugai);
        tv_xiajia = (TextView) popuContentView.findViewById(R.id.tv_xiajia);
        tv_shanchu = (TextView) popuContentView.findViewById(R.id.tv_shanchu);

        // All three entries share this adapter's onClick.
        tv_xiugai.setOnClickListener(this);
        tv_xiajia.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);


        LayoutInflater inflater = LayoutInflater.from(context);
        View view1 = inflater.inflate(R.layout.activity_fund_management, null);

        // getLocationOnScreen fills x then y in screen coordinates, which matches showAtLocation
        // with NO_GRAVITY.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Log.e("Location", "location[0]=" + location[0] + "location[1]=" + location[1]);
        // Places the popup just below the tapped view and aligns it left with that view; for a
        // view at screen y 300 with height 40, the popup's top is 300 + 2 + 40 = 342.
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 2 + v.getHeight());
    }

    /**
     * Looks up the row's views once per created holder, so onBindViewHolder only sets their
     * content.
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

        public MultiViewHolder(View view) {
            super(view);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_fenlei = (TextView) view.findViewById(R.id.tv_fenlei);
            tv_pinpai = (TextView) view.findViewById(R.id.tv_pinpai);
            tv_danjia = (TextView) view.findViewById(R.id.tv_danjia);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_shangpin = (ImageView) view.findViewById(R.id.iv_shangpin);
            tv_sale_name = (TextView) view.findViewById(R.id.tv_sale_name);
        }
    }

}
