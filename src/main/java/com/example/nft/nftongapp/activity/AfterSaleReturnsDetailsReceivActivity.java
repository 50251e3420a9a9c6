/*
 * Shows one after-sale return record to the merchant and lets them confirm that the returned goods
 * have arrived. onCreate binds the views first and then reads the intent extras, so the two money
 * fields filled from the extras already exist. The record id from the intent is used twice: once
 * to load the return details, and again when tv_finish is tapped to send the receipt confirmation.
 * The details response fills text fields, a three-column image grid and a timeline that shows more
 * rows the higher the status. Both requests are added to the inherited subscriptions collection.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.ApplicationDetailsAdapter;
import com.example.nft.nftongapp.entity.ReceiptResultBean;
import com.example.nft.nftongapp.entity.ReturnReturnShowBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AfterSaleReturnsDetailsReceivActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_pinzheng;
    private TextView tv_finish, tv_code, tv_orderCode, tv_reason, tv_amount, tv_clientName, tv_clientPhone, tv_leixing, tv_state;
    RecyclerView rv_choose_branch;
    /**
     * Return record id taken from the intent and passed through Integer.parseInt in both requests,
     * so a missing or non-numeric value throws NumberFormatException before any request is sent.
     */
    private String id;
    /**
     * Starts empty and is replaced by the server's image list only when that list is non-empty.
     */
    private List<String> img_list = new ArrayList<>();
    private LinearLayout ll_imgs;
    /**
     * Raw extra strings that are only parsed and shown with a yuan sign; they are not sent back to
     * the server.
     */
    private String surcharge;
    private String jine;
    /**
     * Timeline rows in order: application, approval, buyer shipment, merchant receipt, refund;
     * their visibility is set by the status in the details response.
     */
    LinearLayout ll_faqi_tuikuan, ll_tongyi_tuikuan, ll_fahuo, ll_shouhuo, ll_tuikuan;
    TextView tv_faqi_tuikuan, tv_tongyi_tuikuan, tv_fahuo, tv_shouhuo, tv_tuikuan, tv_youhui, tv_fujia_fei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns views from this
        // layout.
        setContentView(R.layout.activity_after_sale_returns_details_receiv);
        // 初始化控件
        initView();
        //初始化跳转过来的页面
        initIntent();
    }

    //初始化跳转过来的页面
    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        surcharge = intent.getStringExtra("surcharge");
        jine = intent.getStringExtra("jine");
        // A null or non-numeric "jine" extra makes Double.parseDouble throw, which ends onCreate
        // before the details request is made.
        double toal = Double.parseDouble(jine);
        // With a locale that uses comma grouping and dot decimals, 1234.5 is shown as "¥1,234.50".
        DecimalFormat df1 = new DecimalFormat("#,##0.00");
        tv_youhui.setText("¥" + df1.format(toal));
        // The surcharge goes through the same steps as the amount above. For example, "5" becomes
        // "¥5.00".
        double feizhi = Double.parseDouble(surcharge);
        DecimalFormat df2 = new DecimalFormat("#,##0.00");
        tv_fujia_fei.setText("¥" + df2.format(feizhi));
        // 获取退货详情数据
        getGoodsData();
    }

    //获取控件
    private void initView() {
        // initView must run before initIntent and getGoodsData, which write into these fields;
        // otherwise they would still be null.
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_clientName = (TextView) findViewById(R.id.tv_clientName);
        tv_clientPhone = (TextView) findViewById(R.id.tv_clientPhone);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        ll_pinzheng = (LinearLayout) findViewById(R.id.ll_pinzheng);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        // Registering the activity as the listener sends taps to onClick below, which starts the
        // receipt confirmation.
        tv_finish.setOnClickListener(this);
        // The type label is always set to the return type here and is never changed by the server
        // data.
        tv_leixing.setText("退货");
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_faqi_tuikuan = (LinearLayout) findViewById(R.id.ll_faqi_tuikuan);
        ll_tongyi_tuikuan = (LinearLayout) findViewById(R.id.ll_tongyi_tuikuan);
        ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);
        ll_shouhuo = (LinearLayout) findViewById(R.id.ll_shouhuo);
        ll_tuikuan = (LinearLayout) findViewById(R.id.ll_tuikuan);
        tv_faqi_tuikuan = (TextView) findViewById(R.id.tv_faqi_tuikuan);
        tv_tongyi_tuikuan = (TextView) findViewById(R.id.tv_tongyi_tuikuan);
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        tv_shouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_fujia_fei = (TextView) findViewById(R.id.tv_fujia_fei);

    }

    /**
     * Shows the loader and requests the return details for id; all view updates happen in onNext.
     */
    private void getGoodsData() {
        showLoading();
        // The final observeOn moves callbacks to the main thread, which is why onNext can change
        // views directly.
        subscriptions.add(getApi().getReturnReturnShow(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnReturnShowBean>() {
                    @Override
                    public void onCompleted() {
                        // The loader is also dismissed in onNext and onError, so every way this
                        // request can end removes it.
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Falls back to toString when the exception has no message, so the toast
                        // never shows the bare text "null".
                        Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnReturnShowBean returnReturnshowBean) {
                        dimissLoading();
                        // The result code is compared as the string "200". For any other code,
                        // none of the fields are filled and only the server message is shown.
                        if (returnReturnshowBean.getResult().getCode().equals("200")) {
                            // Only the logistics name is checked; when it exists, the name and
                            // number are shown together in the state line.
                            if (returnReturnshowBean.getData().getLogisticsName() != null) {
                                tv_state.setText("买家已发货:" + returnReturnshowBean.getData().getLogisticsName() + "  " + returnReturnshowBean.getData().getLogisticsNo());
                            }
                            // Each field is written only when its value is non-null, so a missing
                            // value keeps whatever text the layout has.
                            if (returnReturnshowBean.getData().getCode() != null) {
                                tv_code.setText(returnReturnshowBean.getData().getCode());
                            }
                            if (returnReturnshowBean.getData().getOrderCode() != null) {
                                tv_orderCode.setText(returnReturnshowBean.getData().getOrderCode());
                            }
                            if (returnReturnshowBean.getData().getReason() != null) {
                                tv_reason.setText(returnReturnshowBean.getData().getReason());
                            }
                            if (returnReturnshowBean.getData().getAmount() != null) {
                                // The amount string is parsed and formatted like the intent
                                // values. For example, "88" becomes "¥88.00".
                                double toal = Double.parseDouble(returnReturnshowBean.getData().getAmount());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                tv_amount.setText("¥" + df1.format(toal));
                            }
                            if (returnReturnshowBean.getData().getClientName() != null) {
                                tv_clientName.setText(returnReturnshowBean.getData().getClientName());
                            }
                            if (returnReturnshowBean.getData().getClientPhone() != null) {
                                tv_clientPhone.setText(returnReturnshowBean.getData().getClientPhone());
                            }
                            // An empty image list hides both the image container and the voucher
                            // section. Otherwise the images are laid out three per row, so five
                            // images fill two rows of three and two.
                            if (returnReturnshowBean.getData().getImgs().size() == 0) {
                                ll_imgs.setVisibility(View.GONE);
                                ll_pinzheng.setVisibility(View.GONE);
                            } else {
                                img_list = returnReturnshowBean.getData().getImgs();
                                // 创建适配器并设置数据
                                ApplicationDetailsAdapter adapter = new ApplicationDetailsAdapter(img_list, getApplicationContext());
                                // The application context is used for the grid's layout manager
                                // and for the adapter.
                                GridLayoutManager layoutmanager = new GridLayoutManager(getApplicationContext(), 3);
                                rv_choose_branch.setLayoutManager(layoutmanager);
                                rv_choose_branch.setAdapter(adapter);
                            }
                            // The status values are checked with separate ifs, and each matching
                            // branch sets all five rows explicitly. "1" shows only the application
                            // row, "2" adds approval, "3" adds shipment, "4" adds receipt and "5"
                            // shows all five. Any other value leaves the rows as the layout
                            // defines them.
                            if (returnReturnshowBean.getData().getStatus() != null) {
                                if (returnReturnshowBean.getData().getStatus().equals("1")) {
                                    ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                    // The application time is shown after its label as returned,
                                    // without reformatting.
                                    tv_faqi_tuikuan.setText("买家发起退货申请:" + returnReturnshowBean.getData().getAddTime());
                                    ll_tongyi_tuikuan.setVisibility(View.GONE);
                                    ll_fahuo.setVisibility(View.GONE);
                                    ll_shouhuo.setVisibility(View.GONE);
                                    ll_tuikuan.setVisibility(View.GONE);
                                }
                                if (returnReturnshowBean.getData().getStatus().equals("2")) {
                                    ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_faqi_tuikuan.setText("买家发起退货申请:" + returnReturnshowBean.getData().getAddTime());
                                    ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_tongyi_tuikuan.setText("商家同意退货:" + returnReturnshowBean.getData().getAuditTime());
                                    ll_fahuo.setVisibility(View.GONE);
                                    ll_shouhuo.setVisibility(View.GONE);
                                    ll_tuikuan.setVisibility(View.GONE);
                                }
                                if (returnReturnshowBean.getData().getStatus().equals("3")) {
                                    ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_faqi_tuikuan.setText("买家发起退货申请:" + returnReturnshowBean.getData().getAddTime());
                                    ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_tongyi_tuikuan.setText("商家同意退货:" + returnReturnshowBean.getData().getAuditTime());
                                    ll_fahuo.setVisibility(View.VISIBLE);
                                    // The shipment row joins the logistics name, tracking number
                                    // and delivery time, separated by single spaces.
                                    tv_fahuo.setText("买家发货:" + returnReturnshowBean.getData().getLogisticsName() + " " + returnReturnshowBean.getData().getLogisticsNo() + " " + returnReturnshowBean.getData().getDeliveryTime());
                                    ll_shouhuo.setVisibility(View.GONE);
                                    ll_tuikuan.setVisibility(View.GONE);
                                }
                                if (returnReturnshowBean.getData().getStatus().equals("4")) {
                                    ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_faqi_tuikuan.setText("买家发起退货申请:" + returnReturnshowBean.getData().getAddTime());
                                    ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_tongyi_tuikuan.setText("商家同意退货:" + returnReturnshowBean.getData().getAuditTime());
                                    ll_fahuo.setVisibility(View.VISIBLE);
                                    tv_fahuo.setText("买家发货:" + returnReturnshowBean.getData().getLogisticsName() + " " + returnReturnshowBean.getData().getLogisticsNo() + " " + returnReturnshowBean.getData().getDeliveryTime());
                                    ll_shouhuo.setVisibility(View.VISIBLE);
                                    // Receipt uses the sign time, and refund below uses the finish
                                    // time; each appears only from its own status upward.
                                    tv_shouhuo.setText("商家收货完成:" + returnReturnshowBean.getData().getSignTime());
                                    ll_tuikuan.setVisibility(View.GONE);
                                }
                                if (returnReturnshowBean.getData().getStatus().equals("5")) {
                                    ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_faqi_tuikuan.setText("买家发起退货申请:" + returnReturnshowBean.getData().getAddTime());
                                    ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                    tv_tongyi_tuikuan.setText("商家同意退货:" + returnReturnshowBean.getData().getAuditTime());
                                    ll_fahuo.setVisibility(View.VISIBLE);
                                    tv_fahuo.setText("买家发货:" + returnReturnshowBean.getData().getLogisticsName() + " " + returnReturnshowBean.getData().getLogisticsNo() + " " + returnReturnshowBean.getData().getDeliveryTime());
                                    ll_shouhuo.setVisibility(View.VISIBLE);
                                    tv_shouhuo.setText("商家收货完成:" + returnReturnshowBean.getData().getSignTime());
                                    ll_tuikuan.setVisibility(View.VISIBLE);
                                    tv_tuikuan.setText("退款完成:" + returnReturnshowBean.getData().getFinishTime());
                                }

                            }
                        } else {
                            // The server message is shown when the code is not "200"; no view
                            // changes are made in this case.
                            shortToast(returnReturnshowBean.getResult().getMessage());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // The tap is passed to the base class first, then only tv_finish is handled here; any
        // other view id does nothing more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                //确认收货
                getConfirmReceipt();
                break;
        }
    }

    /**
     * Confirms receipt of the returned goods for the same id, using the same loader and thread
     * steps as the details request.
     */
    private void getConfirmReceipt() {
        showLoading();
        subscriptions.add(getApi().getReceipt(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReceiptResultBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Same fallback as the details request: use the exception message, or
                        // toString when there is none.
                        Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReceiptResultBean receiptResultBean) {
                        dimissLoading();
                        // Success is again the string code "200". On success the screen moves on;
                        // otherwise it stays open with the server message shown.
                        if (receiptResultBean.getResult().getCode().equals("200")) {
                            Intent intent = new Intent(getApplicationContext(), AfterSaleManagementActivity.class);
                            // The extra value "return" is passed to the management screen under
                            // the key "position_value".
                            intent.putExtra("position_value", "return");
                            startActivity(intent);
                            // finish removes this details screen, so pressing back from the
                            // management screen does not return to an already confirmed record.
                            finish();
                        } else {
                            shortToast(receiptResultBean.getResult().getMessage());
                        }
                    }
                }));
    }
}
