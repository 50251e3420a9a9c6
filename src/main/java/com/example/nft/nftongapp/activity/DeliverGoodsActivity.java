/*
 * Lets the user ship an order either by courier, entering the logistics company and tracking
 * number, or by own delivery, entering the deliverer's name and phone. Order and recipient details
 * arrive as intent extras in initIntent, and initView shows them read-only. initView also wires
 * the radio group that sets type and swaps which input rows are visible. Confirming dispatches on
 * type to getOrdersShipK or getOrdersShipZ. Each checks its two fields and calls the API with the
 * order id; on code "200" it sends a local broadcast with action "jerry" and closes the screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.OrdersShipBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//发货
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RadioGroup rg_btn;
    private RadioButton rb_kuaidi;
    private RadioButton rb_zhipei;
    private EditText et_company;
    private EditText et_kuaidi_number;
    private EditText et_peisongyuan;
    private EditText et_peisongyuan_number;
    private TextView tv_dingdan;
    private TextView tv_person;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_queren;
    private String id;
    private String logisticsName;
    private String logisticsNo;
    /**
     * Shipping mode used by the confirm dispatcher: "1" for courier, "2" for own delivery.
     * initView sets it to "1", and the radio listener updates it.
     */
    private String type;
    private RelativeLayout rl_company;
    private RelativeLayout rl_danhao;
    private RelativeLayout rl_kuaidiyuan;
    private RelativeLayout rl_kuaidiyuan_number;
    /**
     * Printed before person_address in the address line.
     */
    private String region_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_goods);
        // initIntent must run first, since initView writes the extras into the text views.
        initIntent();
        initView();
    }

    /**
     * Filled from intent extras by initIntent; id_code is shown as the order number.
     */
    private String id_code;
    private String name;
    private String person_name;
    private String phone;
    private String person_phone;
    private String person_address;

    /**
     * "id" must be a numeric string, because it is parsed with parseInt when shipping.
     * "person_phone" is masked in initView only when non-null and at least 8 characters long.
     */
    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        id_code = intent.getStringExtra("id_code");
        person_name = intent.getStringExtra("person_name");
        person_phone = intent.getStringExtra("person_phone");
        person_address = intent.getStringExtra("person_address");
        region_name = intent.getStringExtra("region_name");
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rg_btn = findViewById(R.id.rg_btn);
        rb_kuaidi = findViewById(R.id.rb_kuaidi);
        rb_zhipei = findViewById(R.id.rb_zhipei);
        et_company = findViewById(R.id.et_company);
        et_kuaidi_number = findViewById(R.id.et_kuaidi_number);
        tv_dingdan = findViewById(R.id.tv_dingdan);
        tv_person = findViewById(R.id.tv_person);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_queren = findViewById(R.id.tv_queren);
        tv_queren.setOnClickListener(this);

        tv_dingdan.setText(id_code);
        // String concatenation turns a missing extra into the text "null"; the same holds for the
        // address line below.
        tv_person.setText("收货人 : " + person_name);
        // Masks characters 3 to 7, e.g. "13812345678" -> "12345" -> "138****678". replace swaps
        // every occurrence of that slice, not just the one at index 3. A null or shorter phone
        // leaves the layout's label alone.
        if (person_phone != null && person_phone.length() >= 8) {
            String substring = person_phone.substring(3, 8);
            String replace = person_phone.replace(substring, "****");
            tv_phone.setText("联系方式 : "  + replace);
        }
        tv_address.setText("收货地址 : " + region_name +"  "+ person_address);

        rl_company = findViewById(R.id.rl_company);
        rl_danhao = findViewById(R.id.rl_danhao);
        rl_kuaidiyuan = findViewById(R.id.rl_kuaidiyuan);
        rl_kuaidiyuan_number = findViewById(R.id.rl_kuaidiyuan_number);
        et_peisongyuan = findViewById(R.id.et_peisongyuan);
        et_peisongyuan_number = findViewById(R.id.et_peisongyuan_number);
        et_company = findViewById(R.id.et_company);
        et_kuaidi_number = findViewById(R.id.et_kuaidi_number);

        // The listener is attached after this call, so the default check does not run it. The rows
        // shown at start come from the layout, while type is set by hand to match the courier
        // choice.
        rb_kuaidi.setChecked(true);
        type = "1";
        rg_btn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Courier mode shows the company and tracking-number rows and hides the deliverer
                // rows; own delivery does the reverse. Hidden fields keep any typed text, but only
                // the current mode's fields are checked and sent.
                if (rb_kuaidi.getId() == checkedId){
                    type = "1";
                    rl_company.setVisibility(View.VISIBLE);
                    rl_danhao.setVisibility(View.VISIBLE);
                    rl_kuaidiyuan.setVisibility(View.GONE);
                    rl_kuaidiyuan_number.setVisibility(View.GONE);
                }
                if (rb_zhipei.getId() == checkedId){
                    type = "2";
                    rl_company.setVisibility(View.GONE);
                    rl_danhao.setVisibility(View.GONE);
                    rl_kuaidiyuan.setVisibility(View.VISIBLE);
                    rl_kuaidiyuan_number.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks that company and tracking number are non-empty (spaces count as filled), then sends
     * them with the parsed order id and mode 1. An empty field stops with its own toast before any
     * loading dialog appears.
     */
    private void getOrdersShipK() {
        if (et_company.getText().toString().equals("")){
            shortToast("请输入物流公司名称!");
            return;
        }
        if (et_kuaidi_number.getText().toString().equals("")){
            shortToast("请输入快递单号!");
            return;
        }
        showLoading();
        getApi().getOrdersShipK(Integer.parseInt(id),et_company.getText().toString(),et_kuaidi_number.getText().toString(),1).subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<OrdersShipBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                // Shows the exception's own message when it has one, else the generic
                // network-failure text.
                shortToast(e.getMessage() != null ? e.getMessage() : "网络连接失败,请检查网络");
            }

            @Override
            public void onNext(OrdersShipBean bean) {
                // Dismissed before the code check so both outcomes close the dialog; onCompleted
                // dismisses again afterwards.
                dimissLoading();
                if (bean.getResult().getCode().equals("200")) {
                    shortToast(bean.getResult().getMessage());
                    // Only receivers registered with LocalBroadcastManager for action "jerry" get
                    // this broadcast, with the "shouhuo" extra as its payload. finish then closes
                    // this screen.
                    Intent intent = new Intent("jerry");
                    intent.putExtra("shouhuo", "shouhuo");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);//发送广播
                    finish();
                }else {
                    // A code other than "200" keeps the screen open with the server's message, and
                    // the entered text stays for another try.
                    shortToast(bean.getResult().getMessage());
                }
            }
        });

    }

    /**
     * Same flow as getOrdersShipK for own delivery: the deliverer's name and phone must be
     * non-empty, and mode 2 is sent. The phone is passed as typed, without format checks.
     */
    private void getOrdersShipZ() {
        if (et_peisongyuan.getText().toString().equals("")){
            shortToast("请输入配送员名字!");
            return;
        }
        if (et_peisongyuan_number.getText().toString().equals("")){
            shortToast("请输入配送员电话!");
            return;
        }
        showLoading();
        getApi().getOrdersShipZ(Integer.parseInt(id),et_peisongyuan.getText().toString(),et_peisongyuan_number.getText().toString(),2).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShipBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Unlike the courier path, the exception message is not shown; every error
                        // gives the same toast.
                        shortToast("网络连接失败,请检查网络");
                    }

                    @Override
                    public void onNext(OrdersShipBean bean) {
                        // Logs the whole result on every response, before the code is checked.
                        Log.e("login", bean.getResult().toString() + "+++getDiffData");
                        // On a code other than "200" the server's message is shown. onCompleted
                        // then dismisses the loading dialog.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(bean.getResult().getMessage());
                            Intent intent = new Intent("jerry");
                            intent.putExtra("shouhuo", "shouhuo");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);//发送广播
                            finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Dispatches on type: "1" runs the courier request, "2" runs the own-delivery one, and
            // any other value does nothing. A null type shows a prompt to pick a mode.
            case R.id.tv_queren:
                if (type == null){
                    shortToast("请选择配送方式!");
                    return;
                }
                if (type.equals("1")){
                    getOrdersShipK();
                }
                if (type.equals("2")){
                    getOrdersShipZ();
                }
                break;
        }
    }
}
