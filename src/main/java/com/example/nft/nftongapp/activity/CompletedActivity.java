/*
 * Shows the details of one completed order. onCreate first reads the order id that was stored
 * under "order_id" through SpUtils. It then binds every view, and initView ends by calling
 * getData. getData requests getOrdersShow(id). On a "200" result it fills each text view whose
 * field is present, formats the money fields, and picks one of two list adapters for the order
 * items based on orderSource. The request's subscription is added to the subscriptions collection
 * inherited from BaseActivity.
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
import com.example.nft.nftongapp.adapter.PendingPaymentListDemandAdapter;
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompletedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_logisticsNo, tv_code, tv_addTime, tv_payMode_name, tv_payTime, tv_consignTime;
    private TextView tv_finishTime,tv_person,tv_phone,tv_address,tv_itemAmount,tv_fullDiscount,tv_couponDiscount,tv_freight;
    private TextView tv_totalDiscount,tv_commission;
    private RecyclerView rv_choose_branch;
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();
    private PendingPaymentListAdapter adapter;
    /**
     * Order id read in initIntent. If nothing is stored under "order_id" it stays null and is
     * passed to getOrdersShow unchanged.
     */
    private String id;
    TextView tv_buyer_message;
    /**
     * At most one of adapter and demandAdapter is built per response, depending on orderSource.
     */
    PendingPaymentListDemandAdapter demandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        // initIntent must run before initView, because initView ends with getData, which sends id.
        initIntent();
        initView();

    }

    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_logisticsNo = findViewById(R.id.tv_logisticsNo);
        tv_code = findViewById(R.id.tv_code);
        tv_addTime = findViewById(R.id.tv_addTime);
        tv_payMode_name = findViewById(R.id.tv_payMode_name);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_consignTime = findViewById(R.id.tv_consignTime);
        tv_finishTime = findViewById(R.id.tv_finishTime);

        tv_person = findViewById(R.id.tv_person);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);


        tv_itemAmount = findViewById(R.id.tv_itemAmount);
        tv_fullDiscount = findViewById(R.id.tv_fullDiscount);
        tv_couponDiscount = findViewById(R.id.tv_couponDiscount);
        tv_freight = findViewById(R.id.tv_freight);
        tv_totalDiscount = findViewById(R.id.tv_totalDiscount);
        tv_commission = findViewById(R.id.tv_commission);
        tv_buyer_message=findViewById(R.id.tv_buyer_message);

        rv_choose_branch = findViewById(R.id.rv_choose_branch);

        // Called last so that every view the response writes to is already bound.
        getData();

    }

    private void initIntent() {
        getIntent();
        // The id comes from shared preferences under "order_id", not from the intent extras.
        id= SpUtils.getString(getApplicationContext(),"order_id",null);

    }

    private void getData() {

        // The request runs on a new thread. Because the last observeOn is the main thread, all
        // callbacks below run there and may touch views directly.
        subscriptions.add(getApi().getOrdersShow(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a toast, and every field keeps the text from the
                        // layout.
                        shortToast("网络连接失败,请检查网络");
                    }

                    @Override
                    public void onNext(OrdersShowBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++getDiffData");
                        // Only result code "200" fills the screen; any other code is ignored
                        // without a message. Each field below has its own null check, so a missing
                        // field leaves its view with the layout's text.
                        if (bean.getResult().getCode().equals("200")) {
                            // The logistics line is written only when both the carrier name and
                            // the tracking number are present.
                            if (bean.getData().getLogisticsNo()!=null&&bean.getData().getLogisticsName()!=null){
                                tv_logisticsNo.setText("您的订单已成功签收("+
                                       bean.getData().getLogisticsName()+"  "+ bean.getData().getLogisticsNo()+")");
                            }
                            if (bean.getData().getCode()!=null){
                                tv_code.setText(bean.getData().getCode());
                            }
                            if (bean.getData().getAddTime()!=null){
                                tv_addTime.setText(bean.getData().getAddTime());
                            }
                            if (bean.getData().getPayMode()!=null){
                                // Pay mode codes "1", "2" and "3" each map to a fixed label. Any
                                // other value leaves tv_payMode_name unchanged.
                                if (bean.getData().getPayMode().equals("1")){
                                    tv_payMode_name.setText("银联支付");
                                }
                                if (bean.getData().getPayMode().equals("2")){
                                    tv_payMode_name.setText("微信支付");
                                }
                                if (bean.getData().getPayMode().equals("3")){
                                    tv_payMode_name.setText("支付宝支付");
                                }
                            }
                            if (bean.getData().getNote()!=null){
                                tv_buyer_message.setText(bean.getData().getNote());
                            }
                            if (bean.getData().getPayTime()!=null){
                                tv_payTime.setText(bean.getData().getPayTime());
                            }
                            if (bean.getData().getConsignTime()!=null){
                                tv_consignTime.setText(bean.getData().getConsignTime());
                            }
                            if (bean.getData().getFinishTime()!=null){
                                tv_finishTime.setText(bean.getData().getFinishTime());
                            }

                            if (bean.getData().getConsignee()!=null){
                                tv_person.setText("收货人 : "+bean.getData().getConsignee());
                            }
                            // The phone is shown only when present with at least 8 characters,
                            // which substring(3, 8) needs.
                            if (bean.getData().getPhone()!=null&&bean.getData().getPhone().length()>=8){

                                String phone = bean.getData().getPhone();
                                // Five characters of the phone number are masked. For example,
                                // "13812345678" has substring(3,8) "12345", so the view shows
                                // "138****678". String.replace swaps every occurrence of that
                                // substring, not just the one at index 3.
                                String newPhone = phone.replace(phone.substring(3,8), "****");
                                tv_phone.setText("联系方式 : "+newPhone);
                            }
                            if (bean.getData().getAddress()!=null){
                                // Displayed as the region name, two spaces, then the street
                                // address.
                                tv_address.setText("收货地址 : "+bean.getData().getRegionName()+"  "
                                        +bean.getData().getAddress());
                            }
                            if (bean.getData().getItemAmount()!=null){
                                // Amounts arrive as strings and are parsed to double. The pattern
                                // "#,##0.00" always shows two decimals and groups thousands, so
                                // 1234.5 becomes "1,234.50" and 0 becomes "0.00".
                                double itemAmount = Double.parseDouble(bean.getData().getItemAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_itemAmount.setText("¥ "+df.format(itemAmount));
                            }
                            if (bean.getData().getFullDiscount()!=null){
                                double fullDiscount = Double.parseDouble(bean.getData().getFullDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                // The prefixes are display only: discounts carry "- ¥" and freight
                                // carries "+ ¥". No arithmetic combines these fields.
                                tv_fullDiscount.setText("- ¥ "+df.format(fullDiscount));
                            }
                            if (bean.getData().getCouponDiscount()!=null){
                                double couponDiscount = Double.parseDouble(bean.getData().getCouponDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_couponDiscount.setText("- ¥ "+df.format(couponDiscount));
                            }
                            if (bean.getData().getFreight()!=null){
                                double freight = Double.parseDouble(bean.getData().getFreight());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_freight.setText("+ ¥ "+df.format(freight));
                            }
                            if (bean.getData().getAmount()!=null){
                                // The order's amount field goes into tv_totalDiscount with the
                                // label for the amount actually paid.
                                double amount = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_totalDiscount.setText("实付款 : ¥ "+df.format(amount));
                            }
                            if (bean.getData().getCommission()!=null){
                                // The shown commission is the commission field multiplied by
                                // itemAmount. For example, "0.05" and "200" give 10.0, shown as
                                // "10.00".
                                double commission = Double.parseDouble(bean.getData().getCommission())
                                        *Double.parseDouble(bean.getData().getItemAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_commission.setText("平台扣除佣金 : - ¥ "+df.format(commission));
                            }
                            if (bean.getData().getOrderSource()!=null){
                                // orderSource "1" lists the items with PendingPaymentListAdapter
                                // and "2" with PendingPaymentListDemandAdapter. Both use the same
                                // items list. Any other value leaves the recycler without an
                                // adapter.
                                if (bean.getData().getOrderSource().equals("1")){

                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(
                                            getApplicationContext()));
                                    adapter = new PendingPaymentListAdapter(
                                            bean.getData().getItems(),
                                            getApplicationContext()
                                    );

                                    rv_choose_branch.setAdapter(adapter);
                                }
                                if (bean.getData().getOrderSource().equals("2")){

                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(
                                            getApplicationContext()));
                                    demandAdapter = new PendingPaymentListDemandAdapter(
                                            bean.getData().getItems(),
                                            getApplicationContext()
                                    );

                                    rv_choose_branch.setAdapter(demandAdapter);
                                }
                            }
                        }
                    }
                }));




    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The back icon closes the screen without setting a result.
            case R.id.iv_back:
                finish();
                break;

        }

    }
}
