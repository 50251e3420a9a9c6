/*
 * Shows the full detail of one order awaiting receipt. onCreate reads the order id from shared
 * preferences and binds the layout's views. getData then fetches the order with getOrdersShow, and
 * the response reaches onNext on the main thread. There each non-null field is copied into its
 * view, the phone number is masked, money is formatted, and an item adapter is chosen from the
 * order source. Views must be bound before a response arrives, because onNext writes to the fields
 * that initView sets. The back icon is the only click it handles.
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

public class GoodsToTeReceivedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_logisticsNo;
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
    private TextView tv_buyer_message;
    private RecyclerView rv_choose_branch;
    private TextView tv_payMode_name;
    private TextView tv_payTime;
    private TextView tv_consignTime;
    private TextView tv_finishTime;
    /**
     * Order id loaded by initIntent and sent unchanged to getOrdersShow; it stays null when
     * nothing was stored under the preferences key.
     */
    private String id;
    /**
     * For a given response, onNext builds at most one of this adapter and demandAdapter, chosen by
     * the order source.
     */
    private PendingPaymentListAdapter adapter;
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();
    TextView tv_delivery_time;
    TextView tv_pay_time;
    PendingPaymentListDemandAdapter demandAdapter;
    TextView tv_pay_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_to_te_received);
        initIntent();
        initView();
        getData();
    }

    private void initIntent() {

        getIntent();
        // The id comes from the preferences key order_id, not from the launching intent's extras;
        // the default null is kept when the key is absent.
        id = SpUtils.getString(getApplicationContext(), "order_id", null);

    }

    /**
     * Binds every view that onNext writes to, then starts a request, which relies on initIntent
     * having set id.
     */
    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_logisticsNo = (TextView) findViewById(R.id.tv_logisticsNo);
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
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        getData();
    }

    /**
     * Shows the loading indicator and subscribes to the order request, adding the subscription to
     * the subscriptions collection inherited from the base activity.
     */
    private void getData() {
        showLoading();
        // The work is subscribed on a new thread. Because the last observeOn decides where the
        // callbacks run, every callback below runs on the Android main thread, where views may be
        // changed.
        subscriptions.add(getApi().getOrdersShow(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {
                    @Override
                    public void onCompleted() {
                        // Dismissing here, as well as in onNext and onError, covers a non-200
                        // result, for which onNext leaves the indicator showing.
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // String.valueOf turns a null message into the text null instead of
                        // throwing.
                        shortToast(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(final OrdersShowBean listBeans) {
                        Log.e("login", listBeans.getResult().toString() + "+++getDiffData");
                        // Only result code 200, compared as a string, fills the screen; any other
                        // code changes no view.
                        if (listBeans.getResult().getCode().equals("200")){
                            dimissLoading();
                            // The logistics line needs both the carrier name and the number, and
                            // joins them inside the parentheses with no separator.
                            if (listBeans.getData().getLogisticsNo()!=null&&listBeans.getData().getLogisticsName()!=null){
                                tv_logisticsNo.setText("您的订单等待用户签收("+listBeans.getData().getLogisticsName() +listBeans.getData().getLogisticsNo()+")");
                            }

                            if (listBeans.getData().getCode()!=null){

                                tv_code.setText(listBeans.getData().getCode());
                            }

                            if (listBeans.getData().getAddTime()!=null){

                                tv_addTime.setText(listBeans.getData().getAddTime());
                            }
                            if (listBeans.getData().getNote()!=null){

                                tv_buyer_message.setText(listBeans.getData().getNote());
                            }
                            // Codes 1, 2 and 3 map to three fixed payment-method labels; any other
                            // code leaves tv_pay_mode with its layout text.
                            if (listBeans.getData().getPayMode()!=null){
                                if (listBeans.getData().getPayMode().equals("1")){
                                    tv_pay_mode.setText("银联支付");
                                }
                                if (listBeans.getData().getPayMode().equals("2")){
                                    tv_pay_mode.setText("微信支付");
                                }
                                if (listBeans.getData().getPayMode().equals("3")){
                                    tv_pay_mode.setText("支付宝支付");
                                }
                            }
                            if (listBeans.getData().getPayTime()!=null){

                                tv_pay_time.setText(listBeans.getData().getPayTime());
                            }
                            if (listBeans.getData().getConsignTime()!=null){

                                tv_delivery_time.setText(listBeans.getData().getConsignTime());
                            }
                            if (listBeans.getData().getConsignee()!=null){

                                tv_person.setText("收货人 : " + listBeans.getData().getConsignee());
                            }

                            // Masks the five characters at indexes 3 to 7 with four asterisks,
                            // e.g. 13812345678 gives slice 12345 and shows 138****678.
                            // String.replace swaps every occurrence of that slice, so a repeat
                            // elsewhere in the number is masked too. A number shorter than 8
                            // characters is not shown.
                            if (listBeans.getData().getPhone()!=null&&listBeans.getData().getPhone().length()>=8){
                                String phone=listBeans.getData().getPhone();
                                String phone2=phone.substring(3,8);
                                String replace = phone.replace(phone2, "****");
                                tv_phone.setText("联系方式 : " +replace );
                            }
                            if (listBeans.getData().getAddress()!=null){

                                // The region name comes first, then two spaces, then the street
                                // address.
                                tv_address.setText("收货地址 : " + listBeans.getData().getRegionName()+"  "+listBeans.getData().getAddress());
                            }
                            if (listBeans.getData().getItemAmount()!=null){
                                // Amounts arrive as strings, and parseDouble throws on text that
                                // is not a number. The pattern groups thousands with the default
                                // locale's separators and keeps two decimals using half-even
                                // rounding, e.g. 1234.5 becomes 1,234.50.
                                double price = Double.parseDouble(listBeans.getData().getItemAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_itemAmount.setText("¥ "+df.format(price));
                            }
                            if (listBeans.getData().getFullDiscount()!=null){
                                double price = Double.parseDouble(listBeans.getData().getFullDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                // The minus sign on both discounts and the plus sign on freight
                                // are display text only; no total is computed here, since the paid
                                // amount comes from the server.
                                tv_fullDiscount.setText("- ¥ "+df.format(price));
                            }
                            if (listBeans.getData().getCouponDiscount()!=null){
                                double price = Double.parseDouble(listBeans.getData().getCouponDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_couponDiscount.setText("- ¥ "+df.format(price));
                            }
                            if (listBeans.getData().getFreight()!=null){
                                double price = Double.parseDouble(listBeans.getData().getFreight());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_freight.setText("+ ¥ "+df.format(price));
                            }
                            if (listBeans.getData().getAmount()!=null){
                                double price = Double.parseDouble(listBeans.getData().getAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                // tv_totalDiscount shows the order's paid amount under the
                                // actual-payment label, not a discount.
                                tv_totalDiscount.setText("实付款 : ¥ "+df.format(price));
                            }

                            if (listBeans.getData().getOrderSource()!=null){

                                // Source 1 lists items with PendingPaymentListAdapter and source 2
                                // with PendingPaymentListDemandAdapter, both fed the same getItems
                                // list. Any other source gives the list no adapter, so no items
                                // appear.
                                if (listBeans.getData().getOrderSource().equals("1")){


                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                    adapter = new PendingPaymentListAdapter(listBeans.getData().getItems(), getApplicationContext());

                                    rv_choose_branch.setAdapter(adapter);

                                }

                                if (listBeans.getData().getOrderSource().equals("2")){


                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                    demandAdapter = new PendingPaymentListDemandAdapter(listBeans.getData().getItems(), getApplicationContext());

                                    rv_choose_branch.setAdapter(demandAdapter);

                                }
                            }

                        }


                    }
                }));
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;


        }
    }
}
