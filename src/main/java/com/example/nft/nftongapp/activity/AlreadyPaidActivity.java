/*
 * Shows the details of one paid order and lets the user move on to a shipping screen. The order id
 * is read from shared preferences under "order_id", then getData requests that order from the API.
 * On the main thread, onNext copies each non-null field into its view, formats money, turns pay
 * and send mode codes into labels and picks a list adapter by order source. Along the way it keeps
 * the consignee, full phone, address, region, order id and order code in fields. onClick later
 * packs these as extras for DeliverGoodsActivity, so a tap before the answer arrives sends nulls
 * for the ones not yet set.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.PendingPaymentListAdapter;
import com.example.nft.nftongapp.adapter.PendingPaymentListDemandAdapter;
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * showLoading, dimissLoading, shortToast, getApi and subscriptions are inherited, not defined in
 * this class.
 */
public class AlreadyPaidActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_fahuo;
    private ImageView iv_back;
    private TextView tv_code;
    private TextView tv_addTime;
    private TextView tv_person;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_itemAmount;
    private TextView tv_fullDiscount;
    private TextView tv_couponDiscount;
    private TextView tv_freight;
    private TextView tv_totalDiscount;
    private RecyclerView rv_choose_branch;
    private PendingPaymentListAdapter adapter;
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();
    /**
     * Consignee details, set only from the server answer and only when the matching field is
     * non-null; onClick passes them on as extras.
     */
    private String person_name;
    private String person_phone;
    private String person_address;
    private String region_name;
    /**
     * Order id: first read from preferences, then replaced by the id in the server answer; sent as
     * the "id" extra.
     */
    private String id;
    /**
     * Order code from the server answer, sent as the "id_code" extra.
     */
    private String id_code;
    TextView tv_pay_mode;
    TextView tv_pay_time;
    PendingPaymentListDemandAdapter demandAdapter;
    private TextView tv_sendMode;
    private TextView tv_buyer_message;

    /**
     * Takes the order id from preferences under "order_id", or null when nothing is stored there;
     * getData sends this value as the request id.
     */
    private void initIntent() {
        getIntent();
        id =SpUtils.getString(getApplicationContext(),"order_id",null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_paid);
        // initIntent must run before getData, because the request uses id; the views bound in
        // initView are what onNext writes into.
        initIntent();
        initView();
        getData();
    }

    private void initView() {
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        tv_fahuo.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_addTime = (TextView) findViewById(R.id.tv_addTime);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_itemAmount = (TextView) findViewById(R.id.tv_itemAmount);
        tv_fullDiscount = (TextView) findViewById(R.id.tv_fullDiscount);
        tv_couponDiscount = (TextView) findViewById(R.id.tv_couponDiscount);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_totalDiscount = (TextView) findViewById(R.id.tv_totalDiscount);
        tv_sendMode = (TextView) findViewById(R.id.tv_sendMode);
        tv_buyer_message = (TextView) findViewById(R.id.tv_buyer_message);
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        //初始化RecyclerView
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        // Starts the request once every view above is bound, since the answer fills them.
        getData();
    }

    /**
     * Loads one order by id and fills the detail views. The loading indicator is dismissed on any
     * answer or error.
     */
    private void getData() {
        showLoading();
        // Work is subscribed on a new thread, and the last observeOn moves delivery to the Android
        // main thread, so onNext may touch views directly. The subscription is kept in the
        // inherited subscriptions collection.
        subscriptions.add(getApi().getOrdersShow(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {

                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Any error from the request gets the same network toast, and the views
                        // keep their layout defaults.
                        shortToast("网络连接失败,请检查网络");
                    }

                    @Override
                    public void onNext(OrdersShowBean ordersShowBean) {
                        Log.e("login", ordersShowBean.getResult().toString() + "+++getDiffData");
                        // Only result code "200" fills the screen; any other code leaves every
                        // view as it was, and onCompleted still hides the indicator.
                        if (ordersShowBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // Besides showing the code, this replaces id with the server's id and
                            // stores id_code, both later passed to the shipping screen.
                            if (ordersShowBean.getData().getCode()!=null){
                                tv_code.setText(ordersShowBean.getData().getCode());
                                id=ordersShowBean.getData().getId();
                                id_code=ordersShowBean.getData().getCode();
                            }
                            if (ordersShowBean.getData().getAddTime()!=null){
                                tv_addTime.setText(ordersShowBean.getData().getAddTime());
                            }
                            if (ordersShowBean.getData().getConsignee()!=null){
                                tv_person.setText("收货人 : "+ordersShowBean.getData().getConsignee());

                                person_name=ordersShowBean.getData().getConsignee();
                            }
                            // Pay mode "1" is UnionPay, "2" WeChat Pay and "3" Alipay; any other
                            // value leaves the text unchanged.
                            if (ordersShowBean.getData().getPayMode()!=null){
                                if (ordersShowBean.getData().getPayMode().equals("1")){
                                    tv_pay_mode.setText("银联支付");
                                }
                                if (ordersShowBean.getData().getPayMode().equals("2")){
                                    tv_pay_mode.setText("微信支付");
                                }
                                if (ordersShowBean.getData().getPayMode().equals("3")){
                                    tv_pay_mode.setText("支付宝支付");
                                }
                            }
                            if (ordersShowBean.getData().getPayTime()!=null){
                                tv_pay_time.setText(ordersShowBean.getData().getPayTime());
                            }
                            if (ordersShowBean.getData().getNote()!=null){
                                tv_buyer_message.setText(ordersShowBean.getData().getNote());
                            }
                            // Phones shorter than 8 characters are neither shown nor stored.
                            // Otherwise characters 3 to 7 are masked: for "13800001111",
                            // substring(3, 8) is "00001" and the text becomes "138****111".
                            // person_phone keeps the unmasked number.
                            if (ordersShowBean.getData().getPhone() != null && ordersShowBean.getData().getPhone().length() >= 8) {
                                String s = ordersShowBean.getData().getPhone();

                                String p = s.replace(s.substring(3, 8), "****");
                                tv_phone.setText("联系方式 : " + p);
                                person_phone=ordersShowBean.getData().getPhone();
                            }
                            // The region name is stored only together with the address, when the
                            // address is non-null.
                            if (ordersShowBean.getData().getAddress() != null) {
                                tv_address.setText("收货地址 : " + ordersShowBean.getData().getRegionName() + "  " + ordersShowBean.getData().getAddress());
                                person_address=ordersShowBean.getData().getAddress();
                                region_name=ordersShowBean.getData().getRegionName();
                            }
                            // Amounts arrive as strings. parseDouble throws on empty or
                            // non-numeric text, which ends onNext and leaves the later fields
                            // unset. "#,##0.00" groups thousands and keeps two decimals, so
                            // "12345.6" shows as "¥ 12,345.60".
                            if (ordersShowBean.getData().getItemAmount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getItemAmount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_itemAmount.setText("¥ " + dFormat.format(v));
                            }
                            // Both discounts are shown with a minus prefix and freight with a
                            // plus, in the same format.
                            if (ordersShowBean.getData().getFullDiscount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getFullDiscount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_fullDiscount.setText("- ¥ " + dFormat.format(v));
                            }
                            if (ordersShowBean.getData().getCouponDiscount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getCouponDiscount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_couponDiscount.setText("- ¥ " + dFormat.format(v));
                            }
                            if (ordersShowBean.getData().getFreight() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getFreight());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_freight.setText("+ ¥ " + dFormat.format(v));
                            }
                            // The order amount is the paid total shown under tv_totalDiscount.
                            if (ordersShowBean.getData().getAmount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getAmount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_totalDiscount.setText("实付款 : ¥ " + dFormat.format(v));
                            }
                            // Send mode "1" is express or logistics, "2" is self pickup and "3" is
                            // direct delivery; other values leave the label unchanged.
                            if (ordersShowBean.getData().getSendMode()!=null){
                                if (ordersShowBean.getData().getSendMode().equals("1")) {
                                    tv_sendMode.setText("物流方式 : 快递/物流");
                                }
                                if (ordersShowBean.getData().getSendMode().equals("2")) {
                                    tv_sendMode.setText("物流方式 : 自提");
                                }
                                if (ordersShowBean.getData().getSendMode().equals("3")) {
                                    tv_sendMode.setText("物流方式 : 直配");
                                }
                            }
                            // Order source "1" lists items with PendingPaymentListAdapter and "2"
                            // with PendingPaymentListDemandAdapter. Any other source sets no
                            // adapter, so the list stays empty. Both adapters get the item list
                            // from the answer.
                            if (ordersShowBean.getData().getOrderSource()!=null){
                                if (ordersShowBean.getData().getOrderSource().equals("1")){
                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    adapter = new PendingPaymentListAdapter(ordersShowBean.getData().getItems(), getApplicationContext());
                                    rv_choose_branch.setAdapter(adapter);
                                }
                                if (ordersShowBean.getData().getOrderSource().equals("2")){
                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    demandAdapter = new PendingPaymentListDemandAdapter(ordersShowBean.getData().getItems(), getApplicationContext());
                                    rv_choose_branch.setAdapter(demandAdapter);
                                }

                            }

                        }
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen; tv_fahuo opens the shipping screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fahuo:
                // The extras hold whatever the last answer set; before any answer they are null,
                // except id, which still holds the preference value.
                Intent intent = new Intent(this, DeliverGoodsActivity.class);
                intent.putExtra("person_name",person_name);
                intent.putExtra("person_phone",person_phone);
                intent.putExtra("person_address",person_address);
                intent.putExtra("region_name",region_name);
                intent.putExtra("id",id);
                intent.putExtra("id_code",id_code);
                startActivity(intent);
                break;
        }
    }
}
