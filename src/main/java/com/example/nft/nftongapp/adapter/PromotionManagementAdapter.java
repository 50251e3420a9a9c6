/*
 * Fills a ListView row for each full-reduction promotion in a caller-owned list, showing the
 * threshold and reduction amounts, the date range, and one action label chosen by status. Status
 * "1" rows open NewSubtractionActivity for that promotion, while status "2" rows are greyed and
 * delete it through the Api. Tapping the amount area of any row opens
 * SubtractionActivitiesActivity with the row's values. For a delete, the row's id goes into the
 * shared id field, and delData then sends the request with RxJava and removes matching rows only
 * after the server answers with code "200".
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.nft.nftongapp.activity.NewSubtractionActivity;
import com.example.nft.nftongapp.activity.SubtractionActivitiesActivity;
import com.example.nft.nftongapp.entity.PromotionDelBean;
import com.example.nft.nftongapp.entity.PromotionListBean;
import com.example.nft.nftongapp.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PromotionManagementAdapter extends BaseAdapter {
    /**
     * Refers to the caller's list, so rows removed after a successful delete also leave that list.
     */
    private List<PromotionListBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    /**
     * The delete click sets it right before delData; delData parses it when building the request
     * and compares row ids against it when the answer arrives.
     */
    private String id;
    public PromotionManagementAdapter(List<PromotionListBean.DataBean.ListBean> datas, Context context) {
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
            view=View.inflate(context, R.layout.item_promotion_mange,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_move=view.findViewById(R.id.tv_move);
            viewHolder.tv_manjian=view.findViewById(R.id.tv_manjian);
            viewHolder.tv_number=view.findViewById(R.id.tv_number);
            viewHolder.tv_time=view.findViewById(R.id.tv_time);
            viewHolder.ll_quan=view.findViewById(R.id.ll_quan);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
            // Reset first so a recycled row whose status is neither "1" nor "2" keeps no old label
            // or click action.
            viewHolder.tv_move.setText("");
            viewHolder.tv_move.setOnClickListener(null);
            if (datas.get(position).getStatus()!=null){
                if (datas.get(position).getStatus().equals("1")){
                    viewHolder.tv_move.setText("修改");
                    viewHolder.tv_move.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewSubtractionActivity.class);
                            intent.putExtra("status","2");
                            intent.putExtra("id",datas.get(position).getId());
                            context.startActivity(intent);
                        }
                    });
                }
                if (datas.get(position).getStatus().equals("2")){
                    viewHolder.tv_move.setText("删除");
                    viewHolder.tv_move.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row's id goes into the shared field that delData reads; position
                            // is the value captured when this row was bound.
                            id = datas.get(position).getId();
                            delData();
                        }
                    });
                }
            }
            // Done outside the status block so rows with a null or other status also get the
            // default background back after recycling.
            if (datas.get(position).getStatus()!=null&&datas.get(position).getStatus().equals("2")){
                viewHolder.ll_quan.setBackgroundResource(R.drawable.my_coupon_grey_background);
            } else {
                viewHolder.ll_quan.setBackgroundColor(0xFFFFE0B2);
            }
            // Both amounts are cut at their first '.', so fullPrice "100.00" and discount "10.00"
            // give "满100减10"; each is expected to contain a dot.
            if (datas.get(position).getFullPrice()!=null&&datas.get(position).getDiscount()!=null){
                int i = datas.get(position).getFullPrice().indexOf(".");
                String substring = datas.get(position).getFullPrice().substring(0, i);
                int jian = datas.get(position).getDiscount().indexOf(".");
                String substring1 = datas.get(position).getDiscount().substring(0, jian);
                viewHolder.tv_number.setText("满"+substring+"减"+substring1);
            }
            if (datas.get(position).getStartDate()!=null&&datas.get(position).getEndDate()!=null){
                viewHolder.tv_time.setText(datas.get(position).getStartDate()+"-"+datas.get(position).getEndDate());

            }
            // Set for every row whatever its status, and the amounts are passed as the raw strings
            // with decimals included.
            viewHolder.tv_manjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SubtractionActivitiesActivity.class);
                    intent.putExtra("fullPrice",datas.get(position).getFullPrice());
                    intent.putExtra("discount",datas.get(position).getDiscount());
                    intent.putExtra("id",datas.get(position).getId());
                    context.startActivity(intent);
                }
            });

        return view;
    }

    class ViewHolder{
    private TextView tv_move,tv_manjian,tv_number,tv_time;
        LinearLayout ll_quan;

    }
    /**
     * Unlike the coupon adapter, onCompleted here does not close the dialog, so every branch of
     * onNext and onError closes it itself. The deleted row leaves the list on success.
     */
    private void delData() {
        // The id is parsed when the observable is built, on the calling thread, and the last
        // observeOn puts the callbacks on the main thread.
        LoadingUtil.createLoadingDialog(context, "加载中...");
        RetrofitProvider.get().create(Api.class)
                .getPromotionDel(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())     //请求在新线程执行
                .observeOn(Schedulers.io())              //请求完成后在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionDelBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);

                    }
                    @Override
                    public void onNext(PromotionDelBean getCountyBean) {
                        if (getCountyBean.getResult().getCode().equals("200")){
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, "删除满减活动成功!", Toast.LENGTH_SHORT).show();
                            // Removes every row whose id equals the current id field; i-- makes
                            // the loop test the element that shifted into the removed slot, so
                            // with ids [5, 7, 7] and id "7" both 7s are removed.
                            for (int i = 0; i < datas.size(); i++) if (datas.get(i).getId().equals(id)) datas.remove(i--);
                            notifyDataSetChanged();

                        }else {
                            LoadingUtil.closeDialog();
                            Toast.makeText(context, getCountyBean.getResult().getMeesage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
