/*
 * Loads one order's details from the server and fills a read-only order screen with them, using an
 * id stored in preferences. onCreate reads the id, binds the views and the list adapter, then
 * starts the request. The response arrives on the main thread, where each present field is written
 * into its label and money fields are formatted to two decimals. The order's line items go to a
 * PendingPaymentListAdapter that shares the datas list created with the activity. The back icon
 * only closes the screen.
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

public class ApplicationForRefundActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_back;
    private TextView tv_code;
    private TextView tv_freight;
    private TextView tv_logisticsNo;
    private TextView tv_addTime;
    private TextView tv_person;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_itemAmount;
    private TextView tv_fullDiscount;
    private TextView tv_couponDiscount;
    private TextView tv_totalDiscount;
    private TextView tv_payTime;
    private TextView tv_finishTime;
    private TextView tv_consignTime;
    private TextView tv_payMode_name;
    private TextView tv_buyer_message;
    private TextView tv_pay_mode;
    private TextView tv_pay_time;
    private RecyclerView rv_choose_branch;
    private String id;
    private PendingPaymentListAdapter adapter;
    /**
     * Handed to the adapter in initView, so the adapter and this field refer to the same list.
     */
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_refund);

        // Order matters: the id must be read before getData sends it, and the views must be bound
        // before the response callback writes into them.
        initIntent();
        initView();
        getData();
    }

    private void initIntent() {
        getIntent();
        // The order id comes from the "order_id" key through SpUtils rather than from the intent,
        // with null passed as the fallback when no id has been saved.
        id = SpUtils.getString(getApplicationContext(),"order_id",null);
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
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);

        // A vertical linear list; the adapter starts with the empty datas list and receives items
        // only when the response arrives.
        rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new PendingPaymentListAdapter(datas, getApplicationContext());
        rv_choose_branch.setAdapter(adapter);

    }
    private void getData() {
        showLoading();
        // The subscription is added to the inherited subscriptions container. observeOn is called
        // twice, but the last call wins, so all the callbacks run on the main thread and may touch
        // views directly.
        subscriptions.add(getApi().getOrdersShow(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {
                    @Override
                    public void onCompleted() {
                        // Loading is dismissed here, in onError, and in onNext on a "200" result,
                        // so a non-200 reply still clears it when the stream completes.
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        shortToast(  String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(OrdersShowBean bean) {
                        Log.e("login",bean.getResult().toString()+ "+++" +"getDiffData");
                        // Only a "200" result code fills the screen; any other code leaves every
                        // label unchanged.
                        if (bean.getResult().getCode().equals("200"))
                        {
                            dimissLoading();
                            // Each field is written only when present, so a missing value keeps
                            // whatever text the layout gives that view.
                            if (bean.getData().getCode()!=null)
                            {
                                tv_code.setText("订单编号 : " + bean.getData().getCode());
                            }
                            if (bean.getData().getAddTime()!=null)
                            {
                                tv_addTime.setText("下单时间 : " + bean.getData().getAddTime());
                            }
                            // Codes "1", "2" and "3" map to three fixed payment-method labels; any
                            // other code leaves tv_pay_mode untouched.
                            if (bean.getData().getPayMode()!=null)
                            {
                                if (bean.getData().getPayMode().equals("1"))
                                {
                                    tv_pay_mode.setText("支付方式:  银联支付");
                                }
                                if (bean.getData().getPayMode().equals("2"))
                                {
                                    tv_pay_mode.setText("支付方式:  微信支付");
                                }
                                if (bean.getData().getPayMode().equals("3"))
                                {
                                    tv_pay_mode.setText("支付方式:  支付宝支付");
                                }
                            }

                            if (bean.getData().getPayTime()!=null)
                            {
                                tv_pay_time.setText("支付时间:  " + bean.getData().getPayTime());
                            }
                            if (bean.getData().getConsignee()!=null)
                            {
                                tv_person.setText("收货人 : " + bean.getData().getConsignee());
                            }
                            // Unlike the neighbouring fields, the phone is tested against the
                            // empty string rather than against null.
                            if (!bean.getData().getPhone().equals(""))
                            {
                                // Example: "13812345678" gives "138" + "****" + "678", which is
                                // "138****678". Characters 3 to 7 become four asterisks, and a
                                // number shorter than 8 characters is shown unchanged.
                                String phone = bean.getData().getPhone();
                                // mask the middle digits by position only
                                String replace = phone.length() >= 8 ? phone.substring(0, 3) + "****" + phone.substring(8) : phone;

                                tv_phone.setText("联系方式 : " + replace);
                            }
                            if (bean.getData().getAddress()!=null)
                            {
                                // The region name and the street address are joined with two
                                // spaces, and the region is included whenever the address is
                                // non-null.
                                tv_address.setText("收货地址 : " + bean.getData().getRegionName() +"  "+bean.getData().getAddress());
                            }
                            if (bean.getData().getNote()!=null)
                            {
                                tv_buyer_message.setText(bean.getData().getNote()+ "");
                            }
                            //商品总价
                            if (bean.getData().getItemAmount()!=null)
                            {
                                // Amounts arrive as strings and are parsed to double before
                                // formatting. The pattern "#,##0.00" groups thousands and keeps
                                // two decimals, so "1234.5" shows as "1,234.50".
                                double money = Double.parseDouble(bean.getData().getItemAmount());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                tv_itemAmount.setText("¥ "+ df.format(money));
                            }
                            //满减优惠:
                            if (bean.getData().getFullDiscount()!=null)
                            {

                                double money = Double.parseDouble(bean.getData().getFullDiscount());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                // Discounts get a minus sign and freight gets a plus sign, so
                                // these lines read as adjustments to the item total.
                                tv_fullDiscount.setText("- ¥ "+ df.format(money));
                            }
                            //优惠券优惠:
                            if (bean.getData().getCouponDiscount()!=null)
                            {

                                double money = Double.parseDouble(bean.getData().getCouponDiscount());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                tv_couponDiscount.setText("- ¥ "+ df.format(money));
                            }
                            //运费:
                            if (bean.getData().getFreight()!=null)
                            {
                                double money = Double.parseDouble(bean.getData().getFreight());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                tv_freight.setText("+ ¥ "+ df.format(money));

                            }
                            //实付款: amount
                            if (bean.getData().getAmount()!=null)
                            {
                                double money = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                // The paid amount is shown as the server sends it; it is not
                                // recomputed from the item amount, discounts and freight above.
                                tv_totalDiscount.setText("实付款 : ¥ "+ df.format(money));
                            }
                            // Runs only after all the labels are set, and hands the order's item
                            // list to the adapter.
                            adapter.addData(bean.getData().getItems());
                        }
                    }
                }));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon is registered with this listener, so this is the single case.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
