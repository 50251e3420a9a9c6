/*
 * Shows one order's details on the cancelled-order layout. onCreate reads the stored order id,
 * binds the header views and the item list, then requests that order from the API. The id must be
 * read and the views and adapter set up before getData runs, because the callback uses them. The
 * onNext callback fills each text view only when its field is non-null, masks the phone, formats
 * the money amounts and passes the line items to the adapter. The back icon closes the screen.
 */
package com.example.nft.nftongapp.activity;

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
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelledActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_code;
    ImageView iv_back;
    /**
     * Header and price views; each one keeps its layout text until a successful response supplies
     * a non-null value for it.
     */
    private TextView tv_addTime,tv_person,tv_phone,tv_address,
    tv_itemAmount,tv_fullDiscount,tv_couponDiscount,tv_freight,
    tv_totalDiscount,tv_buyer_message;
    private String id;
    private PendingPaymentListAdapter adapter;
    private RecyclerView rv_choose_branch;
    /**
     * The adapter is built over this list in initView; the response's items are passed to that
     * adapter after a successful load.
     */
    private List<OrdersShowBean.DataBean.ItemsBean> datas =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled);
        initIntent();
        initView();
        getData();
    }

    private void initIntent() {
        getIntent();
        // The order id is read from SpUtils under key order_id with null as the fallback argument,
        // and getData sends it to getOrdersShow as it is.
        id = SpUtils.getString(getApplicationContext(), "order_id", null);
    }

    private void initView() {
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
        tv_buyer_message = (TextView) findViewById(R.id.tv_buyer_message);

        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        // A LinearLayoutManager with its default vertical orientation stacks the order's item rows
        // one per line.
        rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new PendingPaymentListAdapter(datas, getApplicationContext());
        rv_choose_branch.setAdapter(adapter);
    }

    private void getData() {
        showLoading();
        // Adding the subscription to the base class's subscriptions collection keeps a reference
        // to this request there.
        subscriptions.add(getApi().getOrdersShow(id)
                .subscribeOn(Schedulers.newThread())    //请求在新的线程中执行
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
                        // When the throwable has no message, its toString is shown instead, so the
                        // toast still names the error type.
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                    @Override
                    public void onNext(OrdersShowBean model) {
                        Log.e("login", model.getResult().toString()+"+++" + "getDiffData");   //使用log打印，方便查看解析结果
                        // The screen is filled only when the result code is the string 200. Any
                        // other code leaves the views as laid out, and the loading indicator stays
                        // up until onCompleted dismisses it.
                        if (model.getResult().getCode().equals("200")) {
                            dimissLoading();


                            if (model.getData().getCode() != null) {
                                tv_code.setText("订单编号 : " + model.getData().getCode());
                            }
                            if (model.getData().getAddTime() != null) {
                                tv_addTime.setText("下单时间 : " + model.getData().getAddTime());
                            }
                            if (model.getData().getConsignee() != null) {
                                tv_person.setText("收货人 : " + model.getData().getConsignee());
                            }
                            // A null phone, or one shorter than 8 characters, leaves the phone
                            // line unchanged.
                            if (model.getData().getPhone() != null && model.getData().getPhone().length() >= 8) {
                                String phone = model.getData().getPhone();
                                // Example: 13812345678 gives substring(3, 8) = 12345, and replace
                                // turns the number into 138****678 for display.
                                String p = phone.substring(3, 8);
                                String masked = phone.replace(p, "****");
                                tv_phone.setText("联系方式 : " + masked);
                            }
                            if (model.getData().getAddress() != null) {
                                // The region name comes first, then two spaces, then the street
                                // address; only the address is checked for null.
                                tv_address.setText("收货地址 : " + model.getData().getRegionName() + "  " + model.getData().getAddress());
                            }
                            if (model.getData().getNote() != null) {
                                tv_buyer_message.setText(model.getData().getNote());
                            }
                            if (model.getData().getItemAmount() != null) {
                                double iv = Double.parseDouble(model.getData().getItemAmount());
                                // The pattern #,##0.00 groups thousands and keeps two decimals
                                // with the default locale's symbols; in an English locale 1234.5
                                // becomes 1,234.50 and 0 becomes 0.00.
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_itemAmount.setText("¥ " + df.format(iv));
                            }
                            if (model.getData().getFullDiscount() != null) {
                                double iv = Double.parseDouble(model.getData().getFullDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                // Both discount fields are shown with a minus prefix and the
                                // freight with a plus, so the lines read as adjustments to the
                                // item amount.
                                tv_fullDiscount.setText("- ¥ " + df.format(iv));
                            }
                            if (model.getData().getCouponDiscount() != null) {
                                double iv = Double.parseDouble(model.getData().getCouponDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_couponDiscount.setText("- ¥ " + df.format(iv));
                            }
                            if (model.getData().getFreight() != null) {
                                double iv = Double.parseDouble(model.getData().getFreight());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_freight.setText("+ ¥ " + df.format(iv));
                            }
                            if (model.getData().getAmount() != null) {
                                double iv = Double.parseDouble(model.getData().getAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                // The order amount is written into tv_totalDiscount and labelled
                                // as the sum to be paid.
                                tv_totalDiscount.setText("应付款 : ¥ " + df.format(iv));
                            }

                            // The line items go to the adapter that initView built over datas.
                            adapter.addData(model.getData().getItems());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // In this class only the back icon registers this listener, so a click with any other id
        // does nothing.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        }
    }
}
