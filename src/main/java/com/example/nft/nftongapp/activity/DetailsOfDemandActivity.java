/*
 * Shows the details of one demand record, fetched by the company id kept in shared preferences and
 * the demand id passed in the starting intent. onCreate reads the intent, binds the views, then
 * starts the request. The response is applied to the views on the main thread, and each non-null
 * field fills its text view. The end time is turned into a status or a countdown text by the two
 * static date helpers, compare_date and getDatePoor. Two rows are hidden when the record has no
 * quote or no quote time. The back icon closes the screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.DemanShowBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailsOfDemandActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    /**
     * Demand id from the starting intent's "id" extra; getData parses it with Integer.parseInt, so
     * it must be a numeric string.
     */
    private String id;
    //需求名称
    private  TextView tv_goods_name;
    //需求数量
    private TextView tv_goods_num;
    //驿站要求到货日期
    private TextView tv_end_time;
    //描述详情
    private TextView tv_miaoshu;
    //我的报价
    private TextView tv_price;
    //发布时间
    private TextView tv_fb_time;
    //报价时间
    private TextView tv_bj_time;
    //理想价格
    private TextView tv_money;
    //厂商名字
    private TextView tv_store_name;
    //厂商地址
    private TextView tv_site;
    //联系人
    private TextView tv_person;
    //联系方式
    private TextView tv_phone;
    //备注
    TextView tv_beizhu_value;
    //您的报价
    LinearLayout ll_mybaojia;
    //报价时间
    LinearLayout ll_baojiatime;
    /**
     * Filled in getData from the "Overall_companyId" preference, then parsed as an int for the
     * request.
     */
    private String companyId;

    //剩余时间
    private TextView tv_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_demand);
        // The order matters: getData parses id, so initIntent must run first, and the response
        // callback writes to views, so initView must bind them before the request starts.
        initIntent();
        initView();
        getData();
    }

    /**
     * 初始化Intent变量
     */
    private void initIntent() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");

    }

    /**
     * 初始化View
     */
    private void initView() {

        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_person= (TextView) findViewById(R.id.tv_person);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_goods_name= (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_num= (TextView) findViewById(R.id.tv_goods_num);
        tv_money= (TextView) findViewById(R.id.tv_money);
        tv_miaoshu= (TextView) findViewById(R.id.tv_miaoshu);
        tv_end_time= (TextView) findViewById(R.id.tv_end_time);
        tv_site= (TextView) findViewById(R.id.tv_site);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_fb_time= (TextView) findViewById(R.id.tv_fb_time);
        tv_bj_time= (TextView) findViewById(R.id.tv_bj_time);
        tv_store_name= (TextView) findViewById(R.id.tv_store_name);
        tv_beizhu_value= (TextView) findViewById(R.id.tv_beizhu_value);

        ll_mybaojia= (LinearLayout) findViewById(R.id.ll_mybaojia);
        ll_baojiatime= (LinearLayout) findViewById(R.id.ll_baojiatime);


    }

    /**
     * 展示详情
     */
    private void  getData(){
        showLoading();
        // The default is null, so when the preference is missing, the parseInt on the next line
        // gets null.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class).getDemanShow(Integer.parseInt(companyId),Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DemanShowBean>() {
            @Override
            public void onCompleted() {
                // All three callbacks close the dialog opened by showLoading, so it goes away on
                // success, on completion and on error.
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onNext(DemanShowBean bean) {
                LoadingUtil.closeDialog();
                Log.e("login", bean.getData().toString() + "+++getDiffData");
                // Only result code "200" fills the views; any other code leaves them as the layout
                // defined them.
                if(bean.getResult().getCode().equals("200"))
                {
                    if(bean.getData().getEndTime()!=null){

                        //时间格式化
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Formatting "now" and parsing it back drops the milliseconds, so "now"
                        // and the end time are both whole seconds and can compare as equal.
                        String currentTimeStr = df.format(new Date()); // new Date()为获取当前系统时间
                        Date nowDate = null;
                        try {
                            nowDate = df.parse(currentTimeStr);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        Date endTime= null;
                        try {
                            endTime = df.parse(bean.getData().getEndTime());
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }


                        // "Now" is the first argument, so 1 means now is later than the end time,
                        // -1 means time is still left and 0 means the same second. The end time is
                        // formatted again into the same pattern before the comparison.
                        int time=compare_date(currentTimeStr, df.format(endTime));
                        Log.e("time_tag",time+"=====");

                        if(time==1){
                            tv_time.setText("已过期");
                        }else if(time ==-1){
                            // The end time is passed first so the difference is positive while
                            // time remains.
                            String  dateTime= getDatePoor(endTime,nowDate);
                            tv_time.setText(dateTime);
                        }else if(time ==0){
                            tv_time.setText("已到期");
                        }
                    }

                    if(bean.getData().getContact()!=null)
                    {
                        tv_person.setText(bean.getData().getContact());
                    }
                    if(bean.getData().getMob()!=null)
                    {
                        tv_phone.setText(bean.getData().getMob());
                    }
                    if(bean.getData().getName()!=null)
                    {
                        tv_goods_name.setText(bean.getData().getName());
                    }
                    if(bean.getData().getNum()!=null)
                    {
                        // The count and the unit are joined with no separator, for example 20 and
                        // "箱" give "20箱".
                        tv_goods_num.setText(bean.getData().getNum()+bean.getData().getUnit());
                    }
                    if(bean.getData().getDescription()!=null)
                    {
                        tv_miaoshu.setText(bean.getData().getDescription());
                    }
                     if(bean.getData().getDeliveryTimeStr()!=null){
                         tv_end_time.setText(bean.getData().getDeliveryTimeStr()); //驿站要求到货日期
                      }
                    if(bean.getData().getRegionName()!=null)
                    {
                        tv_site.setText(bean.getData().getRegionName()); //驿站发布地址
                    }
                    if(bean.getData().getCompanyName()!=null)
                    {
                        tv_store_name.setText(bean.getData().getCompanyName()); //厂商发布人名称
                    }
                    if(bean.getData().getAddTime()!=null)
                    {
                        tv_fb_time.setText(bean.getData().getAddTime()); //发布时间
                    }

                    if(bean.getData().getPrice()!=null)
                    {
                        // The price string must parse as a double. With the pattern "#,##0.00",
                        // the value 12345.6 is shown as "¥12,345.60" inside the ideal-price text.
                        double d =  Double.parseDouble(bean.getData().getPrice());
                        DecimalFormat format=new DecimalFormat("#,##0.00");
                        tv_money.setText("理想价 ¥"+format.format(d)+"元"); //理想价格
                    }

                    // A quote of "0" hides the whole quote row. Any other non-empty value is
                    // parsed and shown with two decimals, and an empty string leaves the row
                    // unchanged.
                    if(!bean.getData().getQuote().equals(""))
                    {
                      if(bean.getData().getQuote().equals("0")){

                          ll_mybaojia.setVisibility(View.GONE);    //我的报价
                      }else{
                          double d =  Double.parseDouble(bean.getData().getQuote());
                          DecimalFormat format=new DecimalFormat("#,##0.00");
                          tv_price.setText("¥"+format.format(d));  //我的报价
                      }

                    }

                    if(bean.getData().getNote()!=null)
                    {
                        tv_beizhu_value.setText(bean.getData().getNote());  //备注
                    }

                    // An empty quote time hides the quote-time row; otherwise the raw string is
                    // shown as it is.
                    if(!bean.getData().getQuoteTime().equals(""))
                    {
                       tv_bj_time.setText(bean.getData().getQuoteTime()); //报价时间
                    }else{
                        ll_baojiatime.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    /**
     *
     * @param date1 目标时间
     * @param date2 当前时间
     * @return  返回时间差天、小时、分，之类
     */

    public static  String getDatePoor(Date date1,Date date2) {
        //获得两个时间的毫秒时间差异
        long diff = date1.getTime() - date2.getTime();
        //计算差多少天
        long day = diff / nd;
        //计算差多少小时
        long hour = diff % nd / nh;
        //计算差多少分钟
        long min = diff % nd % nh / nm;
        // 输出结果
        return day+"天"+hour+"小时"+min+"分钟";
    }


    /**
     * These are 86,400,000, 3,600,000 and 60,000 ms. getDatePoor divides by them in turn, so a
     * difference of 90,061,000 ms gives 1 day, a remainder of 3,661,000 gives 1 hour, and a
     * remainder of 61,000 gives 1 minute: "1天1小时1分钟". Leftover seconds are dropped.
     */
    private static final long nd = 1000*24*60*60;//一天的毫秒数
    private static final long nh = 1000*60*60;//一小时的毫秒数
    private static final long nm = 1000*60;//一分钟的毫秒数



    /*** 比较两个日期的大小，日期格式为yyyy-MM-dd HH:mm:ss
     * @return 前者大返回1，后者大返回-1，相等或解析失败返回0
     */
    public static int compare_date(String DATE1, String DATE2) {
        // A new formatter on each call means this static method shares no formatter state between
        // callers.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // The comparison uses epoch milliseconds: 1 when the first date is later, -1 when it
            // is earlier.
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:           //返回
                finish();
                break;
        }
    }
}
