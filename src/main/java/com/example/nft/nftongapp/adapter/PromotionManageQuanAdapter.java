/*
 * Fills a ListView row for each coupon in a caller-owned list, showing discount, minimum spend,
 * validity dates, issued and claimed counts, and a label and action chosen by status. Status "1"
 * rows get an end action, and status "2" rows get a grey background and a delete action. Both
 * actions store the row's id in the shared id field and then send a request through the Retrofit
 * Api with RxJava, showing a loading dialog until the callbacks close it. Ending a coupon reports
 * success through a local broadcast and leaves the list alone, while deleting removes the row
 * locally at once.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.PromotionCouponlistBean;
import com.example.nft.nftongapp.entity.PromotionFinishCouponBean;
import com.example.nft.nftongapp.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PromotionManageQuanAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so removals made here also change the caller's
     * list; the constructor replaces the initial empty list.
     */
    private List<PromotionCouponlistBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Id of the coupon most recently acted on; a click handler sets it right before a request
     * method reads it with Integer.parseInt, so it must hold a decimal integer.
     */
    private String id;

    public PromotionManageQuanAdapter(List<PromotionCouponlistBean.DataBean.ListBean> datas, Context context) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            // inflate is static on View, so calling it through the null view reference still
            // works; no parent is given to the new row.
            view=view.inflate(context, R.layout.item_promotion_quan,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_tiaojian=view.findViewById(R.id.tv_tiaojian);
            viewHolder.tv_money=view.findViewById(R.id.tv_money);
            viewHolder.tv_start_num=view.findViewById(R.id.tv_start_num);
            viewHolder.tv_end_num=view.findViewById(R.id.tv_end_num);
            viewHolder.tv_time=view.findViewById(R.id.tv_time);
            viewHolder.tv_fasong=view.findViewById(R.id.tv_fasong);
            viewHolder.tv_status=view.findViewById(R.id.tv_status);
            viewHolder.ll_quan=view.findViewById(R.id.ll_quan);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
            // The discount string is cut at its first '.', so "20.00" shows "20"; the value is
            // expected to contain a dot.
            if (datas.get(position).getDiscount()!=null){
                int i = datas.get(position).getDiscount().indexOf(".");
                String substring = datas.get(position).getDiscount().substring(0, i);
                viewHolder.tv_tiaojian.setText(substring);
            }

            // This check sits outside the status block below so every recycled row gets its
            // background reset, including rows whose status is null.
            if (datas.get(position).getStatus()!=null&&datas.get(position).getStatus().equals("2")){
                viewHolder.ll_quan.setBackgroundResource(R.drawable.my_coupon_grey_background);
            } else {
                viewHolder.ll_quan.setBackgroundColor(0xFFFFE0B2);
            }
            // Cut at the first '.' like the discount, so a fullPrice of "100.00" becomes "满100可用".
            if (datas.get(position).getFullPrice()!=null){
                int i = datas.get(position).getFullPrice().indexOf(".");
                String substring = datas.get(position).getFullPrice().substring(0, i);
                viewHolder.tv_money.setText("满"+substring+"可用");
            }

            // Both dates are shown as received, joined by a hyphen, and the text is set only when
            // both are present.
            if (datas.get(position).getStartDate()!=null&&datas.get(position).getEndDate()!=null){
                viewHolder.tv_time.setText("有效期  "+datas.get(position).getStartDate()+"-"+datas.get(position).getEndDate());
            }
            if (datas.get(position).getNum()!=null){
                viewHolder.tv_start_num.setText("发放数量  "+datas.get(position).getNum());
            }
            if (datas.get(position).getOrderNum()!=null){
                viewHolder.tv_end_num.setText("领取数量  "+datas.get(position).getOrderNum());
            }
            // Cleared before the status checks so a recycled row whose new status is neither "1"
            // nor "2" shows no label and keeps no old click action.
            viewHolder.tv_fasong.setText("");
            viewHolder.tv_status.setText("");
            viewHolder.tv_status.setOnClickListener(null);
            if (datas.get(position).getStatus()!=null){
                if (datas.get(position).getStatus().equals("1")){
                    viewHolder.tv_fasong.setText("发送中");
                    viewHolder.tv_status.setText("结束");
                    viewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position was captured as final at bind time, so the click acts on
                            // the row that was bound, and the id is stored before the request
                            // method reads it.
                            id = datas.get(position).getId();
                            getPromotionFinishCoupon();
                        }
                    });
                }
                if (datas.get(position).getStatus().equals("2")){
                    viewHolder.tv_fasong.setText("已结束");
                    viewHolder.tv_status.setText("删除");
                    viewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            id = datas.get(position).getId();
                            getPromotionDelCoupon();
                            // The row is removed as soon as the request is sent, without waiting
                            // for the server's answer; notifyDataSetChanged then rebinds the
                            // visible rows with their new positions.
                            datas.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            }

        return view;
    }

    private void getPromotionFinishCoupon() {
        LoadingUtil.createLoadingDialog(context, "加载中...");
        // Integer.parseInt(id) runs here on the calling thread while the observable is built, so
        // the id is read at click time. Because the last observeOn wins, the subscriber's
        // callbacks run on the main thread, where the Toast and dialog calls belong.
        RetrofitProvider.get().create(Api.class)
                .getPromotionFinishCoupon(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())     //请求在新线程执行
                .observeOn(Schedulers.io())              //请求完成后在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionFinishCouponBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows a successful onNext, so it also closes the dialog
                        // after the non-200 branch, where onNext leaves it open.
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onCompleted, never both, so this branch
                        // must close the dialog itself.
                        Toast.makeText(context, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(PromotionFinishCouponBean getCountyBean) {
                        // Success is judged by the result code string "200" inside the response
                        // body.
                        if (getCountyBean.getResult().getCode().equals("200")){
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, getCountyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            // Sends a local broadcast with action "endCou" so receivers registered
                            // in the app can react; this adapter does not change the row itself.
                            Intent intentep = new Intent("endCou");
                            intentep.putExtra("finishAc", "finishAc");
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(intentep);
                        }else {
                            Toast.makeText(context, getCountyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
    /**
     * Uses the same request pattern as getPromotionFinishCoupon but on the delete endpoint, and
     * only reports the server's message, since the click handler has already removed the row.
     */
    private void getPromotionDelCoupon() {
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getPromotionDelCoupon(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())     //请求在新线程执行
                .observeOn(Schedulers.io())              //请求完成后在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionFinishCouponBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(PromotionFinishCouponBean getCountyBean) {
                        if (getCountyBean.getResult().getCode().equals("200")){
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, getCountyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(context, getCountyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
    /**
     * Caches the row's views in the view tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        TextView tv_tiaojian,tv_money,tv_start_num,tv_end_num,tv_time,tv_fasong,tv_status;
        LinearLayout ll_quan;

    }
}
