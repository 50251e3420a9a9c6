/*
 * Collects the coupon fields and lets the user pick a start day and an end day from two bottom
 * date pickers, then checks everything again on submit before the request goes out. The start
 * picker refuses days before today and records the chosen day in select_time_start, which both
 * gates and bounds the end picker. addCoupon repeats the day order check on the shown texts,
 * because the start can be changed after an end is set. Day comparisons go through
 * NewSubtractionActivity.compare_date, with -1 taken to mean the first day comes before the
 * second. A "200" answer closes the screen.
 */
package com.example.nft.nftongapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.PromotionAddBean;
import com.example.nft.nftongapp.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新增优惠券: full price, discount, count, per-buyer limit and the validity dates. On success the
 * coupon tab is told to reload through the local broadcast "newCou" (addCou="addCou").
 */
public class NewCouponActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText et_tiaojian, et_money, et_num, et_limit;
    private LinearLayout ll_start, ll_end;
    private TextView tv_start, tv_end, tv_next;
    private TimePickerView pvTime, pvTime2;
    private String companyId;
    /**
     * Empty until a start day is chosen; the end picker stays closed while it is empty.
     */
    private String select_time_start = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_coupon);
        initView();
        // Both pickers come from one builder method; the flag picks whether the start or the end
        // validation runs on selection.
        pvTime = initTimePicker(true);
        pvTime2 = initTimePicker(false);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_tiaojian = findViewById(R.id.et_tiaojian);
        et_money = findViewById(R.id.et_money);
        et_num = findViewById(R.id.et_num);
        et_limit = findViewById(R.id.et_limit);
        ll_start = findViewById(R.id.ll_start);
        ll_start.setOnClickListener(this);
        ll_end = findViewById(R.id.ll_end);
        ll_end.setOnClickListener(this);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // Only the two money fields are limited to two decimals; the count fields get no watcher.
        et_tiaojian.addTextChangedListener(new TwoDecimals());
        et_money.addTextChangedListener(new TwoDecimals());
    }

    /**
     * Cuts the text to two digits after the dot, as the spend-and-save screen does.
     */
    private static class TwoDecimals implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int posDot = text.indexOf(".");
            // No dot, or a dot as the first character, leaves the text untouched, so ".123" is not
            // trimmed.
            if (posDot <= 0) return;
            // For "12.345" the dot is at 2 and three digits follow, so delete(5, 6) removes the
            // "5" and gives "12.34"; each pass removes one character only.
            if (text.length() - posDot - 1 > 2) {
                s.delete(posDot + 3, posDot + 4);
            }
        }
    }

    /**
     * Builds a date picker shown as a bottom dialog; on selection the day is formatted as
     * yyyy-MM-dd and checked, and only a day that passes is written to its text view.
     */
    private TimePickerView initTimePicker(final boolean start) {
        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String select_time = getTime(date);
                if (start) {
                    // Today is accepted; an earlier day is refused.
                    if (NewSubtractionActivity.compare_date(select_time, getTime(new Date())) == -1) {
                        shortToast("请选择大于等于当前时间!");
                    } else {
                        select_time_start = select_time;
                        tv_start.setText(select_time);
                    }
                } else {
                    // The end must be strictly after the start, because compare_date must give -1;
                    // the same day as the start is refused and tv_end keeps its old text.
                    if (NewSubtractionActivity.compare_date(select_time_start, select_time) == -1) {
                        tv_end.setText(select_time);
                    } else {
                        shortToast("请选择大于起始时间!");
                    }
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        Dialog mDialog = picker.getDialog();
        // The dialog container is stretched full width at the bottom and its window gets the slide
        // animation; both steps are skipped when the picker has no dialog.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            picker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        return picker;
    }

    /**
     * Gives yyyy-MM-dd strings, the format that both the comparisons and the request use; a new
     * formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_start:
                pvTime.show(v);
                break;
            case R.id.ll_end:
                // The end picker opens only after a start day has been accepted, since its check
                // compares against select_time_start.
                if (select_time_start.equals("")) {
                    shortToast("请先选择起始时间!");
                } else {
                    pvTime2.show(v);
                }
                break;
            case R.id.tv_next:
                addCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns. No request is sent
     * until every field is filled, the discount is below the full price, the limit fits the count
     * and the end day follows the start.
     */
    private void addCoupon() {
        String fullPrice = et_tiaojian.getText().toString();
        String discount = et_money.getText().toString();
        String num = et_num.getText().toString();
        String limitNum = et_limit.getText().toString();
        if (fullPrice.equals("")) {
            shortToast("请输入使用条件金额!");
            return;
        }
        if (discount.equals("")) {
            shortToast("请输入优惠金额!");
            return;
        }
        if (num.equals("")) {
            shortToast("请输入发放数量!");
            return;
        }
        if (limitNum.equals("")) {
            shortToast("请输入每人限领数量!");
            return;
        }
        if (tv_start.getText().toString().equals("")) {
            shortToast("请选择开始时间!");
            return;
        }
        if (tv_end.getText().toString().equals("")) {
            shortToast("请选择结束时间!");
            return;
        }
        try {
            // Both amounts are parsed here, and a text such as "." throws and gives the amount
            // toast. A full price of 100 with a discount of 100 is refused; 100 with 20 passes.
            if (Double.parseDouble(discount) >= Double.parseDouble(fullPrice)) {
                shortToast("优惠金额必须小于使用条件金额!");
                return;
            }
        } catch (NumberFormatException e) {
            shortToast("请输入正确的金额!");
            return;
        }
        // With 50 coupons, a per-person limit of 60 is refused and 50 passes.
        if (Integer.parseInt(limitNum) > Integer.parseInt(num)) {
            shortToast("每人限领数量不能大于发放数量!");
            return;
        }
        // Any result other than -1 stops here, so equal start and end days are refused as well.
        if (NewSubtractionActivity.compare_date(tv_start.getText().toString(), tv_end.getText().toString()) != -1) {
            shortToast("结束时间要大于开始时间!");
            return;
        }

        // The company id comes from the stored "Overall_companyId" preference and is parsed as an
        // integer in the call below.
        companyId = SpUtils.getString(getApplication(), "Overall_companyId", null);
        showLoading();
        // The arguments follow the Api method's order: company id, discount, end, full price,
        // limit, count, start; the day texts are sent as shown.
        getApi().getPromotionAddCoupon(Integer.parseInt(companyId), Double.parseDouble(discount),
                tv_end.getText().toString(), Double.parseDouble(fullPrice), Integer.parseInt(limitNum),
                Integer.parseInt(num), tv_start.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionAddBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionAddBean promotionAddBean) {
                        // On success the screen closes and the broadcast tells the coupon tab to
                        // reload; finish() only schedules the close, so the lines after it still
                        // run.
                        if (promotionAddBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(promotionAddBean.getResult().getMessage());
                            finish();
                            Intent intent = new Intent("newCou");
                            intent.putExtra("addCou", "addCou");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else {
                            // Any other code keeps the screen open with the entries as typed and
                            // shows the server's message.
                            shortToast(promotionAddBean.getResult().getMessage());
                        }
                    }
                });
    }
}
