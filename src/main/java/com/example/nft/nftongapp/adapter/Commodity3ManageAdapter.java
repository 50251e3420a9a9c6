/*
 * Renders a merchant's commodity list for management: each row shows an image, name, category,
 * brand, a state label and a time, and gets action buttons that depend on its state code ("2"
 * pending review, "3" online, "-1" offline, "-2" rejected). Every action first writes the item id,
 * and where needed a status, into the shared fields id and status, then calls putDel, putOffline
 * or putRecommend, which read those fields. Each request shows a loading dialog. When the server
 * answers code "200", it sends the local broadcast "comMan3" so a receiver elsewhere can reload
 * the list; the adapter never edits its own data. The tv_more button opens a popup whose entries
 * come back through onClick and reuse the id that the click stored.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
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
 * Implements View.OnClickListener only to serve the popup entries built in clearMsgPopupWindow;
 * row buttons use their own anonymous listeners.
 */
public class Commodity3ManageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * Replaced by a new PopupWindow on each tv_more click; onClick dismisses whichever one is
     * current.
     */
    private PopupWindow mPopWindow;
    private View popuContentView;
    /**
     * Popup entries, looked up again each time the popup is built, with all three pointed at this
     * adapter's onClick.
     */
    private TextView tv_xiugai, tv_xiajia, tv_shanchu;
    /**
     * The constructor replaces this empty list with the caller's list itself, so rows and
     * getItemCount follow whatever that list holds when the adapter is notified.
     */
    private List<ItemItemListBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Commodity id of the last action clicked, kept as a string; each request turns it into an int
     * with Integer.parseInt, so it must hold digits.
     */
    private String id;
    /**
     * Second argument for putOffline and putRecommend: "1" restores or recommends, "0" takes
     * offline or cancels the recommendation. putDel does not read it.
     */
    private String status;
    private TextView tv_more;

    /**
     * The Context serves Glide, toasts, the loading dialog, the popup's inflater, starting the
     * modify screen and the local broadcast.
     */
    public Commodity3ManageAdapter(List<ItemItemListBean.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Read only during binding, so rows bound before this is set get no item click until they are
     * bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_com_management, parent, false);
        RecyclerView.ViewHolder holdersFeed = new MultiViewHolder(view);
        return holdersFeed;

    }

    /**
     * Holders are recycled, so each state branch below sets the visibility, texts and listeners it
     * depends on instead of relying on what the previous row left. The button listeners capture
     * this bound position and read datas at click time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;

            if (datas.get(position).getDefaultImg() != null) {
                Glide.with(context).load(Conts.PHOTO_URL + datas.get(position).getDefaultImg()).error(R.mipmap.head_portrait).into(viewHolder.iv_shangpin);
            } else {
                // Clearing cancels any load still pending for this recycled ImageView, so an image
                // requested for an earlier row cannot replace the placeholder afterwards.
                Glide.clear(viewHolder.iv_shangpin);
                viewHolder.iv_shangpin.setImageResource(R.mipmap.head_portrait);
            }
            if (datas.get(position).getSaleName() != null) {
                viewHolder.tv_content.setText(datas.get(position).getSaleName());
            }
            if (datas.get(position).getCategoryName() != null) {
                viewHolder.tv_fenlei.setText("分类:" + datas.get(position).getCategoryName());
            }

            if (datas.get(position).getBrand() != null) {
                viewHolder.tv_pinpai.setText("品牌:" + datas.get(position).getBrand());
            }

            // The four status codes are distinct strings, so at most one branch below runs for a
            // row.
            if (datas.get(position).getStatus() != null) {

                //待审核
                if (datas.get(position).getStatus().equals("2")) {
                    viewHolder.tv_state.setText("待审核");
                    if (datas.get(position).getAddTime() != null) {
                        viewHolder.tv_time.setText("提交时间:" + datas.get(position).getAddTime());
                    }

                    // Pending items offer no actions, so both buttons are hidden.
                    viewHolder.tv_right.setVisibility(View.GONE);
                    viewHolder.tv_more.setVisibility(View.GONE);
                }

                //已上线
                if (datas.get(position).getStatus().equals("3")) {
                    viewHolder.tv_state.setText("已上线");
                    if (datas.get(position).getAuditTime() != null) {
                        viewHolder.tv_time.setText("上线时间:" + datas.get(position).getAuditTime());
                    }
                    viewHolder.tv_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    // rightText and moreText are the layout's own texts, captured when the holder
                    // was created; they undo the "恢复" and "删除" that an offline row may have left
                    // on this recycled holder.
                    viewHolder.tv_right.setText(viewHolder.rightText);
                    viewHolder.tv_more.setText(viewHolder.moreText);
                    // Drops any restore listener left by an offline row; the recommend block below
                    // sets a new one when isExtend is present.
                    viewHolder.tv_right.setOnClickListener(null);
                }
                //下线
                if (datas.get(position).getStatus().equals("-1")) {
                    viewHolder.tv_state.setText("已下线");
                    if (datas.get(position).getDownlineTime() != null) {
                        viewHolder.tv_time.setText("下线时间:" + datas.get(position).getDownlineTime());
                    }
                    viewHolder.tv_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    // An offline row restores through the same endpoint that takes items offline,
                    // with status "1", and its tv_more deletes straight away without the popup.
                    viewHolder.tv_right.setText("恢复");
                    viewHolder.tv_more.setText("删除");
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // id and status are fields read inside putOffline, so both must be set
                            // before the call.
                            id = datas.get(position).getId();
                            status = "1";
                            putOffline();
                        }
                    });
                    viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            id = datas.get(position).getId();
                            putDel();
                        }
                    });

                }


                //审核拒绝
                if (datas.get(position).getStatus().equals("-2")) {
                    viewHolder.tv_state.setText("审核拒绝");
                    // Cleared explicitly because this state has no time of its own, and a recycled
                    // holder would otherwise show another row's time.
                    viewHolder.tv_time.setText("");
                    viewHolder.tv_right.setVisibility(View.GONE);
                    viewHolder.tv_more.setVisibility(View.GONE);

                }
            }


            //是否推荐
            if (datas.get(position).getIsExtend() != null && !"-1".equals(datas.get(position).getStatus())) {
                // This runs after the status block and sets tv_right's text and click listener,
                // except on offline items, which keep "恢复". "0" (not recommended) shows 推荐 and
                // sends status 1. Any other value shows 取消推荐 and sends 0.
                if (datas.get(position).getIsExtend().equals("0")) {


                    viewHolder.tv_right.setText("推荐");
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // status "1" asks the server to mark the item recommended;
                            // putRecommend reads both fields after this.
                            status = "1";
                            id = datas.get(position).getId();
                            //设置该商品推荐商品
                            putRecommend();

                        }
                    });
                } else {

                    viewHolder.tv_right.setText("取消推荐");
                    viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // status "0" removes the recommendation.
                            status = "0";
                            id = datas.get(position).getId();
                            //设置该商品推荐商品
                            putRecommend();

                        }
                    });
                }
            }


            if (mOnItemClickLitener != null) {

                //为item添加点击事件
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Position is read at click time rather than captured at bind time; it is
                        // RecyclerView.NO_POSITION (-1) if the item was removed and the layout has
                        // not caught up.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }


            // Bound last, so tv_more opens the popup in every status but offline, whose row keeps
            // its 删除 listener. The id is kept both in the field and under "commodity_id" in
            // SpUtils for the popup actions.
            if (!"-1".equals(datas.get(position).getStatus()))
            viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    id = datas.get(position).getId();
                    SpUtils.put("commodity_id", datas.get(position).getId());
                    Log.e("commodity_id", datas.get(position).getId());
                    //设置点击事件--》商品管理编辑--》修改商品/下架/删除
                    clearMsgPopupWindow(view);
                }
            });
        }
    }

    //删除商品
    private void putDel() {
        // Sends the delete request for the item in id. The dialog opened here is closed on every
        // outcome: onNext closes it and onCompleted closes it again, while onError closes it after
        // the toast.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        Subscriber subscriber = new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Some throwables carry no message, so toString is the fallback, which at least
                // names the exception class.
                Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                // Success is the result code "200"; any other code shows the server's message and
                // leaves the list as it is.
                if (bean.getResult().getCode().equals("200")) {

                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    // The broadcast carries action "comMan3" and the extra change=change; a
                    // receiver registered with LocalBroadcastManager for that action is what
                    // refreshes the list.
                    Intent intent = new Intent("comMan3");
                    intent.putExtra("change", "change");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                } else {


                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Integer.parseInt runs on the calling thread before subscription, so a non-numeric id
        // throws here instead of reaching onError. The request runs on a new thread, and the last
        // observeOn wins, so all three callbacks run on the main thread, where toasts and the
        // dialog can be touched.
        RetrofitProvider.get().create(Api.class).getItemDel(
                /*商品id*/
                Integer.parseInt(id)
        )
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    //设置商品上下架
    private void putOffline() {
        // Same flow as putDel, but sends id and status together; status "0" comes from the popup's
        // take-offline entry and "1" from an offline row's restore button.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        Subscriber subscriber = new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                if (bean.getResult().getCode().equals("200")) {

                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("comMan3");
                    intent.putExtra("change", "change");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                } else {


                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        RetrofitProvider.get().create(Api.class).getItemOffLine(
                /*商品id*/
                Integer.parseInt(id),/*status*/
                Integer.parseInt(status)
        )
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    //设置推荐商品
    private void putRecommend() {
        // Same flow as putDel for the recommend endpoint, with status "1" from 推荐 and "0" from
        // 取消推荐.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        Subscriber subscriber = new Subscriber<ItemRecommendBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(ItemRecommendBean bean) {
                LoadingUtil.closeDialog();
                if (bean.getResult().getCode().equals("200")) {

                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("comMan3");
                    intent.putExtra("change", "change");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                } else {


                    Toast.makeText(context, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        RetrofitProvider.get().create(Api.class).getItemRecommend(
                /*商品id*/
                Integer.parseInt(id),/*status*/
                Integer.parseInt(status)
        )
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }




    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Looks up each view once per inflated row, so binding does no findViewById.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_state, tv_fenlei, tv_pinpai, tv_danjia, tv_content, tv_right, tv_time, tv_more;
        ImageView iv_shangpin;
        CharSequence rightText, moreText;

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
            // Read right after inflation, before any binding changes them, so these keep the
            // layout's default button texts for the online state to restore.
            rightText = tv_right.getText();
            moreText = tv_more.getText();
        }
    }

    /**
     * Serves only the popup entries; the id used is the one stored by the tv_more click that
     * opened the popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //修改
            case R.id.tv_xiugai:
                mPopWindow.dismiss();
                // The intent carries no extras; the same click also stored the id under
                // "commodity_id" in SpUtils.
                Intent intent = new Intent(context, ModifyCommodityActivity.class);
                context.startActivity(intent);
                break;
            //下架
            case R.id.tv_xiajia:
                // Taking an item offline sends status "0" to the same endpoint that an offline
                // row's restore uses with "1". The request starts before the popup is dismissed.
                status = "0";
                putOffline();
                mPopWindow.dismiss();
                break;

            //删除
            case R.id.tv_shanchu:
                // Deletes the item whose id the tv_more click stored.
                putDel();
                mPopWindow.dismiss();
                break;
        }


    }


    /**
     * 创建PopupWindow
     *
     * @param view
     */
    private void clearMsgPopupWindow(View view) {
        // Builds a fresh popup on every call and replaces mPopWindow. Passing true for focusable
        // lets the popup take focus, and with setOutsideTouchable a touch outside it dismisses it.
        popuContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_more_state, null);
        mPopWindow = new PopupWindow(popuContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popuContentView);
        mPopWindow.setOutsideTouchable(true);
        tv_xiugai = (TextView) popuContentView.findViewById(R.id.tv_xiugai);
        tv_xiajia = (TextView) popuContentView.findViewById(R.id.tv_xiajia);
        tv_shanchu = (TextView) popuContentView.findViewById(R.id.tv_shanchu);
        tv_xiugai.setOnClickListener(this);
        tv_xiajia.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);

        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_fund_management, null);
        // Filled with the screen coordinates of the tapped button's top-left corner.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Log.e("Location", "location[0]=" + location[0] + "location[1]=" + location[1]);
        // With NO_GRAVITY, x and y are measured from the screen's top-left, so the popup sits 2 px
        // under the button, aligned with its left edge. For example, a button at (600, 1000) with
        // height 80 puts the popup at (600, 1082).
        mPopWindow.showAtLocation(view,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] + 2 + view.getHeight());
    }
}
