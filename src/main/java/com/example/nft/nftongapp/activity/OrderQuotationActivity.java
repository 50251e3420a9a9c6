/*
 * Shows one demand and lets the current company submit a quote for it. The demand id comes from
 * the launching Intent, and the company id from stored preferences. On creation getData fetches
 * the demand and fills the time, content, ideal price and company name views. The submit view runs
 * putData, which checks the quote, contact and phone fields and posts them. On a "200" result it
 * closes the screen and sends a local broadcast with action "Purchase" and extra change=change.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.DemandReceiveBean;
import com.example.nft.nftongapp.entity.DemandToReceiveBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderQuotationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_time,tv_content,tv_money,tv_store,tv_put_msg;
    private EditText et_baojia,et_person,et_lianxi;
    /**
     * companyId is re-read from storage before each request, while id is read once from the
     * Intent.
     */
    private String companyId,id;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_quotation);
        initIntent();
        initView();
        // getData runs after initView, because its success callback writes to the views initView
        // looks up.
        getData();

    }
    private void initIntent() {
        // The id is later passed through Integer.parseInt for both requests, so it must be a
        // decimal integer string such as "42".
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_store = (TextView) findViewById(R.id.tv_store);
        et_baojia = (EditText) findViewById(R.id.et_baojia);
        et_person = (EditText) findViewById(R.id.et_person);
        et_lianxi = (EditText) findViewById(R.id.et_lianxi);
        tv_put_msg = (TextView) findViewById(R.id.tv_put_msg);
        tv_put_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_put_msg:
                putData();
                break;
        }
    }

    private void putData() {

        // The contact fields reject only empty text, so whitespace passes. The checks run in this
        // order, so only the first missing field is reported.
        if(et_baojia.getText().toString().equals("")){
            shortToast("请输入报价!");
            return;
        }
        final double baojia;
        try {
            // Text such as "abc" throws here and gets the same toast as an empty field.
            baojia = Double.parseDouble(et_baojia.getText().toString());
        } catch (NumberFormatException e) {
            shortToast("请输入报价!");
            return;
        }
        if(et_person.getText().toString().equals("")){
            shortToast("请输入联系人!");
            return;
        }
        if(et_lianxi.getText().toString().equals("")){
            shortToast("请输入电话!");
            return;
        }
        // Read just before sending, so the stored value at submit time is what gets posted.
        companyId = SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        // Loading is dismissed in onCompleted, in onError, or early in onNext on success.
        showLoading();
        // The quote text must parse as a double, for example "12.5"; anything else is rejected
        // above before the request is sent.
        getApi().getDemandReceive(Integer.parseInt(companyId),et_person.getText().toString(),Integer.parseInt(id),et_lianxi.getText().toString(),baojia)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DemandReceiveBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Exceptions with no message fall back to toString, so the toast is never
                        // empty.
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }

                    @Override
                    public void onNext(DemandReceiveBean demandReceiveBean) {
                        // On a non-200 code only the server message is shown and the screen stays
                        // open for another try.
                        if(demandReceiveBean.getResult().getCode().equals("200")){
                            dimissLoading();
                            shortToast(demandReceiveBean.getResult().getMessage());
                            // finish only asks for the screen to close, so the broadcast below
                            // still goes out. Receivers registered for "Purchase" through
                            // LocalBroadcastManager in this process receive it.
                            finish();

                            Intent mIntent = new Intent("Purchase");
                            //发送广播
                            mIntent.putExtra("change","change");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
                        }else{
                            shortToast(demandReceiveBean.getResult().getMessage());
                        }
                    }
                });
    }

    private void getData() {
        companyId = SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        showLoading();
        getApi().getDemandToReceive(Integer.parseInt(companyId),Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DemandToReceiveBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(DemandToReceiveBean demandToReceiveBean) {
                        // On success the server message is also shown as a toast, before the
                        // fields are filled.
                        if(demandToReceiveBean.getResult().getCode().equals("200")){
                            shortToast(demandToReceiveBean.getResult().getMessage());
                            dimissLoading();
                            // Each field is null-checked on its own, so a missing value leaves
                            // that view's layout text unchanged.
                            if(demandToReceiveBean.getData().getAddTime()!=null){
                                tv_time.setText(demandToReceiveBean.getData().getAddTime());
                            }
                            if(demandToReceiveBean.getData().getName()!=null){
                                // Name, number and unit are joined as, for example, "Rice" + two
                                // spaces + "10" + "kg", giving "Rice  10kg".
                                tv_content.setText(demandToReceiveBean.getData().getName()+"  "+demandToReceiveBean.getData().getNum()+demandToReceiveBean.getData().getUnit());
                            }
                            if(demandToReceiveBean.getData().getPrice()!=null){
                                // The price string must parse as a double. The pattern gives two
                                // decimals with grouping, so "12345.6" shows as "12,345.60" in a
                                // locale that groups with commas.
                                double price = Double.parseDouble(demandToReceiveBean.getData().getPrice());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_money.setText("理想价 ¥"+df.format(price)+"元");

                            }
                            if(demandToReceiveBean.getData().getCompanyName()!=null){
                                tv_store.setText(demandToReceiveBean.getData().getCompanyName());
                            }
                        }else{
                            // Non-200 responses only show the server message, and the views keep
                            // their layout text.
                            shortToast(demandToReceiveBean.getResult().getMessage());
                        }
                    }
                });
    }
}
