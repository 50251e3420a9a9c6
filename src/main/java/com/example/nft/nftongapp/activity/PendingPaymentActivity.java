/*
 * Shows one pending-payment order and lets the seller either remind the buyer to pay or change the
 * order's freight. onCreate reads the order id from stored preferences and binds the views, then
 * getData fetches the order and fills the header, price lines, action buttons and item list. The
 * left button opens a popup whose confirm button calls getOrdersModifyfare, and the right button
 * calls putRemindPay. On a "200" result, either action closes the screen and sends a local
 * broadcast with action "jerry". All three requests use Rx subscribers whose callbacks run on the
 * main thread.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.PendingPaymentListAdapter;
import com.example.nft.nftongapp.adapter.PendingPaymentListDemandAdapter;
import com.example.nft.nftongapp.entity.OrdersModifyfareBean;
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener: onClick dispatches by view id for both the title bar and the
 * popup's buttons.
 */
public class PendingPaymentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private TextView tv_code;
    private TextView tv_addTime;
    private TextView tv_person;
    private TextView tv_phone;
    private TextView tv_address;
    private List<OrdersShowBean.DataBean.ItemsBean> datas = new ArrayList<>();
    private PendingPaymentListAdapter adapter;
    private RecyclerView rv_choose_branch;
    private TextView tv_itemAmount;
    private TextView tv_fullDiscount;
    private TextView tv_couponDiscount;
    private TextView tv_freight;
    private TextView tv_totalDiscount;
    private TextView tv_left;
    /**
     * Holds the last freight text sent by getOrdersModifyfare; it is set only when the input field
     * is non-empty.
     */
    private String freight;
    /**
     * Order id kept as text: it is parsed to int for the remind and freight calls but passed as a
     * string to getOrdersShow.
     */
    private String id;
    /**
     * Recreated on every showPopupWindow call, together with contentView, tv_sure, tv_cancel and
     * et_freight, so these stay null until the popup has been opened once.
     */
    private PopupWindow mPopWindow;
    private View contentView;
    private TextView tv_sure;
    private TextView tv_cancel;
    private EditText et_freight;
    private ImageView iv_back;
    PendingPaymentListDemandAdapter demandAdapter;
    TextView tv_buyer_message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_payment);

        initIntent();
        initView();
    }

    private void initIntent() {
        getIntent();
        // The order id is read from preferences under "order_id", with null passed as the
        // fallback, rather than from the launching Intent.
        id = SpUtils.getString(getApplicationContext(), "order_id", null);
    }

    private void initView() {


        //标题栏
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_left.setVisibility(View.VISIBLE);
        //内容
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


        // getData must come after the lookups above, because its onNext writes into these views.
        getData();
    }

    /*
           订单提醒 */
    private void putRemindPay() {
        showLoading();
        // The second argument is always 1. The last observeOn decides where the subscriber runs,
        // so every callback below executes on the main thread and may touch views and show toasts.
        getApi().getOrdersRemind(Integer.parseInt(id), Integer.parseInt("1"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersModifyfareBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(OrdersModifyfareBean ordersRemindBean) {
                        Log.e("login", ordersRemindBean.getResult().toString() + "+++getDiffData");
                        // Only code "200" counts as success; any other code keeps the screen open
                        // and just shows the server's message.
                        if (ordersRemindBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(ordersRemindBean.getResult().getMessage());
                            finish();
                            // Action "jerry" with extra "yunfei" is the signal sent to receivers
                            // registered with LocalBroadcastManager; the code after finish() still
                            // runs to its end.
                            Intent intent = new Intent("jerry");//广播的action，就是个标记
                            intent.putExtra("yunfei","yunfei");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else {
                            shortToast(ordersRemindBean.getResult().getMessage());
                        }
                    }
                });
    }

    /*
     修改运费
 */
    private void getOrdersModifyfare() {

        // An empty field stops here with a toast; because onClick has already dismissed the popup,
        // the user must open it again to retry.
        if (et_freight.getText().toString().equals("")) {
            shortToast("请输入要修改的运费!");
        } else {
            freight = et_freight.getText().toString();
            showLoading();
            // Freight goes first and the id second; both must be whole-number text, because
            // Integer.parseInt rejects input such as "12.5".
            getApi().getOrdersModifyfare(Integer.parseInt(freight), Integer.parseInt(id))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrdersModifyfareBean>() {
                        @Override
                        public void onCompleted() {
                            dimissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure shows a fixed network message rather than the exception
                            // text used by the other two requests.
                            dimissLoading();
                            shortToast("网络连接失败,请检查网络");
                        }

                        @Override
                        public void onNext(OrdersModifyfareBean ordersModifyfareBean) {
                            Log.e("login", ordersModifyfareBean.getResult().toString() + "+++getDiffData");
                            if (ordersModifyfareBean.getResult().getCode().equals("200")) {
                                dimissLoading();
                                shortToast("运费修改成功！");
                                finish();
                                Intent intent = new Intent("jerry");//广播的action，就是个标记
                                intent.putExtra("yunfei","yunfei");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } else {
                                shortToast(ordersModifyfareBean.getResult().getMessage());
                            }
                        }
                    });
        }

    }

    private void getData() {
        showLoading();
        // This subscription is added to subscriptions, the list held by BaseActivity.
        subscriptions.add(getApi().getOrdersShow(id) //订单ID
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
                        shortToast(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(OrdersShowBean ordersShowBean) {
                        // Loading is dismissed before the result code is checked, so a non-200
                        // reply leaves every view at its layout default with no message.
                        dimissLoading();
                        if (ordersShowBean.getResult().getCode().equals("200")) {


                            // Each field is written only when the server sent it; a null keeps the
                            // layout's default text in place.
                            if (ordersShowBean.getData().getCode() != null) {
                                tv_code.setText(ordersShowBean.getData().getCode());
                            }

                            if (ordersShowBean.getData().getAddTime() != null) {
                                tv_addTime.setText(ordersShowBean.getData().getAddTime());
                            }

                            if (ordersShowBean.getData().getConsignee() != null) {
                                tv_person.setText("收货人 : " + ordersShowBean.getData().getConsignee());
                            }

                            if (ordersShowBean.getData().getNote() != null) {
                                tv_buyer_message.setText(ordersShowBean.getData().getNote());
                            }

                            // The phone is shown only when non-null and at least 8 characters long.
                            // Characters 3 to 7 become "****", so "13812345678" gives
                            // "138****678". String.replace swaps every occurrence of that
                            // five-character run, not only the one at index 3.
                            if (ordersShowBean.getData().getPhone() != null && ordersShowBean.getData().getPhone().length() >= 8) {
                                String phone = ordersShowBean.getData().getPhone();
                                String replace = phone.replace(phone.substring(3, 8), "****");
                                tv_phone.setText("联系方式 : " + replace);
                            }

                            if (ordersShowBean.getData().getAddress() != null) {
                                // The region name and the street address are joined with two
                                // spaces.
                                tv_address.setText("收货地址 : " + ordersShowBean.getData().getRegionName() + "  " + ordersShowBean.getData().getAddress());
                            }

                            if (ordersShowBean.getData().getItemAmount() != null) {
                                // Amounts arrive as strings, are parsed as double and formatted
                                // with grouping and two decimals, so "1234.5" shows as "¥
                                // 1,234.50" and "0" as "¥ 0.00".
                                double v = Double.parseDouble(ordersShowBean.getData().getItemAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                String itemAmount = df.format(v);
                                tv_itemAmount.setText("¥ " + itemAmount);
                            }


                            if (ordersShowBean.getData().getFullDiscount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getFullDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                String FullDiscount = df.format(v);
                                // Discount lines carry a minus prefix and freight a plus prefix,
                                // so the block reads as item amount, less discounts, plus freight.
                                tv_fullDiscount.setText("- ¥ " + FullDiscount);
                            }

                            if (ordersShowBean.getData().getCouponDiscount() != null) {
                                double v = Double.parseDouble(ordersShowBean.getData().getCouponDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                String CouponDiscount = df.format(v);
                                tv_couponDiscount.setText("- ¥ " + CouponDiscount);
                            }

                            if (ordersShowBean.getData().getFreight() != null) {
                                double v1 = Double.parseDouble(ordersShowBean.getData().getFreight());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                String Freight = df1.format(v1);
                                tv_freight.setText("+ ¥ " + Freight);
                            }


                            if (ordersShowBean.getData().getAmount() != null) {
                                double v3 = Double.parseDouble(ordersShowBean.getData().getAmount());
                                DecimalFormat df3 = new DecimalFormat("#,##0.00");
                                String totalDiscount = df3.format(v3);
                                // The paid total is the server's amount shown as is; it is not
                                // computed from the lines above.
                                tv_totalDiscount.setText("实付款 : ¥ " + totalDiscount);
                            }


                            // A "1" means a reminder was already sent: the right button is
                            // relabelled and disabled, so clicks no longer reach putRemindPay.
                            if (ordersShowBean.getData().getIsRemindPay().equals("1")) {
                                tv_right.setText("已提醒");
                                tv_right.setEnabled(false);
                            } else {
                                tv_right.setText("提醒支付");
                                tv_right.setEnabled(true);
                            }


                            // The same rule applies to freight: once it has been changed, the left
                            // button is disabled and the popup can no longer be opened.
                            if (ordersShowBean.getData().getIsUpdateFreight().equals("1")) {
                                tv_left.setText("已修改");
                                tv_left.setEnabled(false);
                            } else {
                                tv_left.setText("修改运费");
                                tv_left.setEnabled(true);
                            }


                            // Sources "1" and "2" pick different row adapters over the same item
                            // list; any other value, or null, leaves the list without an adapter.
                            if (ordersShowBean.getData().getOrderSource() != null) {

                                if (ordersShowBean.getData().getOrderSource().equals("1")) {
                                    rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    adapter = new PendingPaymentListAdapter(ordersShowBean.getData().getItems(), getApplicationContext());
                                    rv_choose_branch.setAdapter(adapter);
                                }


                                if (ordersShowBean.getData().getOrderSource().equals("2")) {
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
        // tv_cancel and tv_sure belong to the popup, so they reach this method only after
        // showPopupWindow has registered them.
        switch (v.getId()) {
            case R.id.tv_left:
                showPopupWindow();
                break;
            case R.id.tv_right:
                putRemindPay();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_sure:
                // Dismissing first also runs the dismiss listener, which restores the window's
                // brightness before the freight request starts.
                mPopWindow.dismiss();
                getOrdersModifyfare();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup on every call, shows it centred and dims the activity until it closes.
     */
    private void showPopupWindow() {
        //加载弹出框的布局
        contentView = LayoutInflater.from(this).inflate(R.layout.pend_payment_layout, null);
        //创建PopupWindow对象
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的内容view
        mPopWindow.setContentView(contentView);
        //点击外部关闭
        mPopWindow.setOutsideTouchable(true);
        //初始化控件
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        // The popup was created focusable (fourth constructor argument true), so et_freight can
        // receive keyboard input.
        et_freight = (EditText) contentView.findViewById(R.id.et_freight);

        // Both buttons route to this activity's onClick, which tells them apart by id.
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        //显示PopupWindow的位置
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        // rootView is a freshly inflated layout passed as the parent argument; Gravity.CENTER with
        // zero offsets places the popup in the middle.
        mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.3 together with FLAG_DIM_BEHIND darkens the activity behind the popup.
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        //设置popupWindow关闭监听，设置背景透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by cancel, by confirm or by an outside touch runs this
                // listener, which sets alpha back to 1 and clears the dim flag.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }


}
