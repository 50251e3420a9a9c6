/*
 * Shows one after-sale application, picked by the "id" extra, and lets the merchant accept or
 * refuse it, as a refund ("money") or a goods return ("goods") according to the "value" extra.
 * onCreate reads the intent, starts the matching fetch and binds the views; either fetch fills the
 * same detail views and stores the item amount, and the goods fetch also builds a photo grid.
 * Accepting a refund calls the agree endpoint at once and shows a success popup. Accepting a
 * return opens a form popup whose region comes from a bottom address dialog, and AgreeReGoods
 * checks that form before sending. Refusing opens a reason popup for either flow, and each
 * completed decision broadcasts locally ("after" or "afterhuo") and finishes the activity.
 */
package com.example.nft.nftongapp.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.ApplicationDetailsAdapter;
import com.example.nft.nftongapp.addressseletor.Area;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.addressseletor.OnAddressSelectedListener;
import com.example.nft.nftongapp.entity.ReturnAgreeBean;
import com.example.nft.nftongapp.entity.ReturnRefundShowBean;
import com.example.nft.nftongapp.entity.ReturnRefuseBean;
import com.example.nft.nftongapp.entity.ReturnReturnShowBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnAddressSelectedListener so the BottomDialog opened from the return form can report
 * the chosen province, city and county back into onAddressSelected.
 */
public class ApplicationDetailsActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    /**
     * iv_guanbi is first looked up in the activity layout, then replaced by the close icon of the
     * success popup each time agreePopupWindow runs.
     */
    private ImageView iv_back, iv_guanbi;
    private TextView tv_left, tv_right;
    private TextView tv_time, tv_code, tv_orderCode, tv_reason, tv_amount, tv_clientName, tv_clientPhone, tv_tuikuan_money, tv_leixing, tv_state;
    private LinearLayout ll_imgs, ll_pinzheng;
    RecyclerView rv_choose_branch;
    LinearLayout ll_tuikuan_qian;
    /**
     * Photo URLs of the return evidence; it starts empty and only getGoodsData fills it before
     * handing it to the grid adapter.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * Application id kept as the intent string; every request parses it with Integer.parseInt.
     */
    public String id;
    public String value;//money 或 goods
    String return_id;//1退款   2退货
    public String get_id;

    //拒绝
    private PopupWindow wPopWindow;
    private View contentView;
    private TextView tv_re_cancel, tv_re_sure;
    private EditText et_re_content;
    //同意
    private PopupWindow cPopWindow;
    /**
     * Shared by the success popup and the return form, so it holds whichever of the two was built
     * last.
     */
    private View mcontentView;

    //退货
    private PopupWindow mPopWindow;
    private TextView tv_cancel, tv_sure, tv_quyu, tv_jine, tv_tuikuan_qian;
    private LinearLayout ll_quyu;
    private EditText et_address, et_fa_person, et_fa_phone, et_fujiafei;
    //选择地址
    private BottomDialog dialog;
    /**
     * region_value holds the chosen county's pcode and is the region sent to the server;
     * AgreeReGoods will not send while it is still null.
     */
    private String provinceStr, cityStr, countyStr, streetStr, communityStr, address_value,region_value;
    /**
     * Raw amount string from the server, set by either fetch; the return form reads it to show the
     * amount and to compute the refund preview.
     */
    private String commodity_amount;//退货  商品金额
    /**
     * Holds the extra-charge text that AgreeReGoods has just checked to be a number.
     */
    String extraCharge;//退货 附加费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_details);

        // initIntent must run first because it sets value, which initView branches on; the fetch
        // it starts reports back through the main-thread scheduler, so its results are applied
        // after onCreate has returned and the views are bound.
        initIntent();
        initView();

    }

    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        value = intent.getStringExtra("value");
        // Both tests are equals on value, so any value other than "money" or "goods" starts no
        // fetch and the detail views keep their layout defaults.
        if (value.equals("money")) {
            getData();
        }
        if (value.equals("goods")) {
            getGoodsData();
        }

    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        // In initView only tv_left, tv_right and iv_back get click listeners; the popup controls
        // register theirs when each popup is built.
        tv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_pinzheng = (LinearLayout) findViewById(R.id.ll_pinzheng);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

        tv_clientName = (TextView) findViewById(R.id.tv_clientName);
        tv_clientPhone = (TextView) findViewById(R.id.tv_clientPhone);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        tv_tuikuan_money = (TextView) findViewById(R.id.tv_tuikuan_money);
        ll_tuikuan_qian = (LinearLayout) findViewById(R.id.ll_tuikuan_qian);
        // Goods returns show the evidence block; getGoodsData hides ll_pinzheng again if the
        // response holds no images.
        if (value.equals("goods")) {
            ll_imgs.setVisibility(View.VISIBLE);
            ll_pinzheng.setVisibility(View.VISIBLE);
        }
        if (value.equals("money")) {
            ll_imgs.setVisibility(View.GONE);
            ll_pinzheng.setVisibility(View.GONE);
        }
        // Any value other than "money" is labeled and described as a goods return.
        if (value.equals("money")) {
            tv_leixing.setText("退款");
        } else {
            tv_leixing.setText("退货");
        }
        tv_state = (TextView) findViewById(R.id.tv_state);
        if (value.equals("money")) {
            tv_state.setText("买家发起了退款申请,等待商家处理");
        } else {
            tv_state.setText("买家发起了退货申请,等待商家处理");
        }

    }

    /**
     * Fetches the refund detail and copies each non-null field into its view, so a null field
     * leaves the layout's default text.
     */
    private void getData() {
        showLoading();
        // Work is subscribed on a new thread; of the two observeOn calls the last one, mainThread,
        // decides where onNext and the other callbacks run, which is where views may be touched.
        getApi().getReturnRefundShow(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnRefundShowBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Falls back to toString when the throwable has no message, so the toast
                        // never gets null text.
                        Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnRefundShowBean bean) {
                        dimissLoading();
                        // The business status is the string "200" in result; any other code shows
                        // the server's message and leaves the views as they were.
                        if (bean.getResult().getCode().equals("200")) {

                            if (bean.getData().getAddTime() != null) {
                                tv_time.setText(bean.getData().getAddTime());
                            }
                            if (bean.getData().getCode() != null) {
                                tv_code.setText(bean.getData().getCode());
                            }
                            if (bean.getData().getOrderCode() != null) {
                                tv_orderCode.setText(bean.getData().getOrderCode());
                            }
                            if (bean.getData().getReason() != null) {
                                tv_reason.setText(bean.getData().getReason());
                            }
                            // Example: an amount of "1234.5" is stored raw in commodity_amount and
                            // shown as "¥1,234.50", with grouping and two decimals; a null or
                            // empty amount leaves commodity_amount unset.
                            if (bean.getData().getAmount() != null && !bean.getData().getAmount().equals("")) {
                                commodity_amount = bean.getData().getAmount();
                                double dou1 = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                tv_amount.setText("¥" + df1.format(dou1));
                            }
                            if (bean.getData().getClientName() != null) {
                                tv_clientName.setText(bean.getData().getClientName());
                            }
                            if (bean.getData().getClientPhone() != null) {
                                tv_clientPhone.setText(bean.getData().getClientPhone());
                            }
                            // The same amount fills the refund line; without an amount the whole
                            // refund row is hidden.
                            if (bean.getData().getAmount() != null && !bean.getData().getAmount().equals("")) {
                                double dou1 = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                tv_tuikuan_money.setText("退款金额:  ¥" + df1.format(dou1));
                            } else {
                                ll_tuikuan_qian.setVisibility(View.GONE);
                            }

                        } else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });
    }

    //退货
    private void getGoodsData() {
        // Does what getData does for a goods return, and also builds the evidence photo grid.
        showLoading();
        getApi().getReturnReturnShow(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnReturnShowBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnReturnShowBean bean) {
                        dimissLoading();
                        if (bean.getResult().getCode().equals("200")) {

                            if (bean.getData().getAddTime() != null) {
                                tv_time.setText(bean.getData().getAddTime());
                            }
                            if (bean.getData().getCode() != null) {
                                tv_code.setText(bean.getData().getCode());
                            }
                            if (bean.getData().getOrderCode() != null) {
                                tv_orderCode.setText(bean.getData().getOrderCode());
                            }
                            if (bean.getData().getReason() != null) {
                                tv_reason.setText(bean.getData().getReason());
                            }
                            if (bean.getData().getAmount() != null) {
                                // Setting commodity_amount here is what lets tv_right open the
                                // return form, which parses it.
                                commodity_amount = bean.getData().getAmount();
                                double dou1 = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                tv_amount.setText("¥" + df1.format(dou1));
                            }
                            if (bean.getData().getClientName() != null) {
                                tv_clientName.setText(bean.getData().getClientName());
                            }
                            if (bean.getData().getClientPhone() != null) {
                                tv_clientPhone.setText(bean.getData().getClientPhone());
                            }
                            // Photos go into a grid three columns wide; since img_list was empty
                            // before addAll, its positions match the response list that the click
                            // handler reads the URL from.
                            if (bean.getData().getImgs().size() != 0) {
                                img_list.addAll(bean.getData().getImgs());
                                ApplicationDetailsAdapter mine_Cargo_Adapter = new ApplicationDetailsAdapter(img_list, getApplicationContext());
                                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
                                rv_choose_branch.setLayoutManager(manager);
                                rv_choose_branch.setAdapter(mine_Cargo_Adapter);
                                mine_Cargo_Adapter.setOnItemClickLitener(new OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(getApplicationContext(), PhotoShowActivity.class);
                                        // Opens PhotoShowActivity with the tapped photo's URL as
                                        // the "photo" extra.
                                        intent.putExtra("photo", bean.getData().getImgs().get(position));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {
                                    }
                                });
                            } else {
                                // With no photos the whole evidence section is hidden.
                                ll_pinzheng.setVisibility(View.GONE);
                            }

                        } else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Handles clicks for the activity and its three popups by view id; popup ids only arrive
        // once the matching popup has set this activity as its listener.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_guanbi:
                // Closing the success popup tells "after" listeners that a refund was handled and
                // then finishes the activity.
                cPopWindow.dismiss();
                Intent intent1 = new Intent("after");
                intent1.putExtra("tuikuan", "tuikuan");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                this.finish();
                break;
            case R.id.ll_quyu:
                // Region row of the return form; the dialog reports back through
                // onAddressSelected.
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                }
                dialog.show();
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_left:
                refusalPopupWindow();
                break;
            case R.id.tv_re_cancel:
                wPopWindow.dismiss();
                break;
            // The popup closes once ReturnRefuse sends. An empty reason only shows a toast and
            // keeps the popup open.
            case R.id.tv_re_sure:
                ReturnRefuse();
                break;
            case R.id.tv_right:
                // A refund is agreed at once; for goods the form opens only once commodity_amount
                // has arrived, so a tap before the fetch finishes does nothing.
                if (value.equals("money")) {
                    getReturnAgreeMoney();
                }
                if (value.equals("goods") && commodity_amount != null) {
                    addressPopupWindow();
                }
                break;
            case R.id.tv_sure:
                // Submit button of the return form; the checks live in AgreeReGoods.
                AgreeReGoods();
                break;

        }
    }

    //退款  同意退款申请
    private void getReturnAgreeMoney() {
        showLoading();
        getApi().getReturnAgree1("", Integer.parseInt(id), "", "", "", 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnAgreeBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Network failures show a fixed connection message instead of the
                        // exception text.
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnAgreeBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++getmanage");
                        // On a non-200 code this branch does not end the loading state;
                        // onCompleted does that.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast("退款成功!");
                            agreePopupWindow();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    // 同意退货申请
    private void AgreeReGoods() {
        if (region_value == null) {
            shortToast("请选择退货区域!");
            return;
        }
        if (et_address.getText().toString().equals("")) {
            shortToast("请填写退货地址!");
            return;
        }
        if (et_fa_person.getText().toString().equals("")) {
            shortToast("请填写联系人!");
            return;
        }
        if (et_fa_phone.getText().toString().equals("")) {
            shortToast("请填写联系电话!");
            return;
        }
        if (et_fujiafei.getText().toString().equals("")) {
            shortToast("请填写退货附加费!");
            return;
        }
        // The extra charge is sent as a double; text that is not a number, such as ".", is refused.
        extraCharge = et_fujiafei.getText().toString();
        try {
            Double.parseDouble(extraCharge);
        } catch (NumberFormatException e) {
            shortToast("退货附加费格式不正确!");
            return;
        }
        showLoading();
        // Sends type 2 with the parsed charge; example: "12.5" goes out as 12.5 together with the
        // address text, contact, phone and the county pcode.
        getApi().getReturnAgree(et_address.getText().toString(), Double.parseDouble(extraCharge), Integer.parseInt(id), et_fa_person.getText().toString(), et_fa_phone.getText().toString(), region_value, 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnAgreeBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnAgreeBean bean) {
                        dimissLoading();
                        // Success closes the form, broadcasts "afterhuo" so return listeners can
                        // react, and finishes the activity.
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast("退货成功!");
                            mPopWindow.dismiss();
                            Intent intent = new Intent("afterhuo");
                            intent.putExtra("tuihuo", "tuihuo");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            ApplicationDetailsActivity.this.finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    // 拒绝退货或退款
    private void ReturnRefuse() {

        // An empty reason shows a toast and sends nothing.
        if (et_re_content.getText().toString().equals("")) {
            shortToast("请填写拒绝理由!");
            return;
        }
        wPopWindow.dismiss();
        showLoading();

        // The request gets 1 for "money" and 2 for any other value, after a round trip through the
        // return_id string.
        if (value.equals("money")) {
            return_id = "1";
        } else {
            return_id = "2";
        }
        getApi().getReturnRefuse(Integer.parseInt(id), et_re_content.getText().toString(), Integer.parseInt(return_id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnRefuseBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnRefuseBean bean) {
                        dimissLoading();
                        // The broadcast matches the flow: "after" with tuikuan for refunds and
                        // "afterhuo" with tuihuo for returns, then the activity finishes.
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                            if (value.equals("money")) {
                                Intent intent = new Intent("after");
                                intent.putExtra("tuikuan", "tuikuan");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } else {
                                Intent intent = new Intent("afterhuo");
                                intent.putExtra("tuihuo", "tuihuo");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                            ApplicationDetailsActivity.this.finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    // 拒绝  拒绝理由PopupWindow
    private void refusalPopupWindow() {

        // Builds a focusable popup with the reason field, centers it, and dims the activity to 0.3
        // alpha until it closes.
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_refusal, null);
        wPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        wPopWindow.setContentView(contentView);

        // With outside touches allowed, a tap outside the popup closes it as well as the cancel
        // button does.
        wPopWindow.setOutsideTouchable(true);

        tv_re_cancel = (TextView) contentView.findViewById(R.id.tv_re_cancel);
        tv_re_sure = (TextView) contentView.findViewById(R.id.tv_re_sure);
        et_re_content = (EditText) contentView.findViewById(R.id.et_re_content);

        tv_re_cancel.setOnClickListener(this);
        tv_re_sure.setOnClickListener(this);

        View rootview = LayoutInflater.from(ApplicationDetailsActivity.this).inflate(R.layout.activity_msg_notification, null);
        wPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//注意紧接着要设置这个WindowManager的flag，才能使设置的alpha生效
        getWindow().setAttributes(lp);

        // Restores full alpha and clears the dim flag however the popup closes, so the screen is
        // never left dimmed.
        wPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    // 同意  成功PopupWindow
    private void agreePopupWindow() {
        // Success popup shown after a refund is agreed; closing it by an outside touch only
        // restores the window, and the broadcast and finish happen only through iv_guanbi.
        mcontentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_agree, null);

        cPopWindow = new PopupWindow(mcontentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        cPopWindow.setContentView(mcontentView);

        cPopWindow.setOutsideTouchable(true);

        // Replaces the iv_guanbi found in initView, so the onClick case for that id now refers to
        // this popup's icon.
        iv_guanbi = (ImageView) mcontentView.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(this);

        View rootview = LayoutInflater.from(ApplicationDetailsActivity.this).inflate(R.layout.activity_msg_notification, null);
        cPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//注意紧接着要设置这个WindowManager的flag，才能使设置的alpha生效
        getWindow().setAttributes(lp);

        // Undims the activity when the success popup closes by any route.
        cPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    // 同意  退货信息PopupWindow

    private void addressPopupWindow() {

        // Builds the return form, shows the item amount and a live refund preview, and wires its
        // buttons and region row to onClick.
        mcontentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_address_return, null);

        mPopWindow = new PopupWindow(mcontentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setContentView(mcontentView);

        mPopWindow.setOutsideTouchable(true);

        tv_cancel = (TextView) mcontentView.findViewById(R.id.tv_cancel);
        tv_jine = (TextView) mcontentView.findViewById(R.id.tv_jine);
        // commodity_amount is set here because onClick only calls this method once it is non-null;
        // example: "1234.5" shows as "¥1,234.50".
        double dou1 = Double.parseDouble(commodity_amount);
        DecimalFormat df1 = new DecimalFormat("#,##0.00");
        tv_jine.setText("¥" + df1.format(dou1));
        tv_sure = (TextView) mcontentView.findViewById(R.id.tv_sure);
        ll_quyu = (LinearLayout) mcontentView.findViewById(R.id.ll_quyu);
        tv_quyu = (TextView) mcontentView.findViewById(R.id.tv_quyu);
        et_address = (EditText) mcontentView.findViewById(R.id.et_address);
        et_fa_person = (EditText) mcontentView.findViewById(R.id.et_fa_person);
        et_fa_phone = (EditText) mcontentView.findViewById(R.id.et_fa_phone);
        et_fujiafei = (EditText) mcontentView.findViewById(R.id.et_fujiafei);
        tv_tuikuan_qian = (TextView) mcontentView.findViewById(R.id.tv_tuikuan_qian);

        // Live refund preview: item amount minus the typed extra charge. Example: amount "100" and
        // fee "12.5" show "87.50", a fee of "120" shows "-20.00", and an empty field shows the
        // full "100.00".
        et_fujiafei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et_fujiafei.getText().toString().trim().isEmpty()) {

                    double fee;
                    try {
                        fee = Double.valueOf(et_fujiafei.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Text that is not yet a number, such as "-" while typing, keeps the
                        // previous preview.
                        return;
                    }
                    double total_promotional_1 = Double.valueOf(commodity_amount)
                            - fee;
                    // Turning the double into a string and back gives the same value, so
                    // change_profiTwo equals total_promotional_1.
                    double change_profiTwo = Double
                            .parseDouble(Double.toString(total_promotional_1));

                    // No thousands grouping here, unlike tv_jine: 1234.5 shows as "1234.50".
                    DecimalFormat df = new DecimalFormat("###0.00");

                    tv_tuikuan_qian.setText(df.format(change_profiTwo));
                } else {
                    double dou1 = Double.parseDouble(commodity_amount);
                    DecimalFormat df1 = new DecimalFormat("###0.00");

                    tv_tuikuan_qian.setText(df1.format(dou1));
                }
            }
        });

        // Cancel, submit and region taps all go to onClick.
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        ll_quyu.setOnClickListener(this);
        View rootview = LayoutInflater.from(ApplicationDetailsActivity.this).inflate(R.layout.activity_msg_notification, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//注意紧接着要设置这个WindowManager的flag，才能使设置的alpha生效
        getWindow().setAttributes(lp);

        // Undims the activity when the return form closes, whether by cancel, success or an
        // outside touch.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });


    }


    @Override
    public void onAddressSelected(Area province, Area city, Area county) {

        // Null parts become empty strings in the label; example: province A, city B, county C show
        // "ABC".
        provinceStr = province == null ? "" : province.getName();
        cityStr = city == null ? "" : city.getName();
        countyStr = county == null ? "" : county.getName();
        tv_quyu.setText(provinceStr + cityStr + countyStr);
        address_value = county.getName();
        // The county's pcode becomes region_value, which AgreeReGoods requires and sends as the
        // region.
        region_value = county.getPcode();
        // Closes the bottom dialog once the selection has been applied to the form.
        dialog.dismiss();
    }
}
