/*
 * Handles a change of the account's phone number. It shows the number saved under the preference
 * key person_phone, takes a new number, asks for confirmation in a dimmed popup, and then requests
 * a code for the typed number. Clicks from the back button, the next button and both popup buttons
 * all pass through the single onClick switch. phoneUtil checks the number before the popup opens
 * and again before the request is sent. On a 200 reply it opens VerificationNewPhoneActivity for a
 * result, and when that screen returns 7171 this one finishes with 5151 for its own caller.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.SettingGetCodeBean;
import com.example.nft.nftongapp.util.MyCountDownTimer;
import com.example.nft.nftongapp.util.SpUtils;
import com.example.nft.nftongapp.util.phoneUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//验证旧手机号
public class VerificationOldPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RelativeLayout rl_next;
    private EditText et_zh_content;
    /**
     * refusalPopupWindow replaces this with a new window each time it runs. The cancel and sure
     * cases dismiss whichever window is current, and they can only be clicked once a popup has
     * been built.
     */
    private PopupWindow wPopWindow;
    private View contentView;
    private TextView tv_re_cancel, tv_re_sure;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Request code used to start VerificationNewPhoneActivity. onActivityResult decides only on
     * the result code 7171.
     */
    private static final int REQUESTCODE_PHONE = 8181;//换新手机验证码
    /**
     * Result code handed back to whoever started this activity once the new-number screen reports
     * 7171.
     */
    private static final int RESULT_PHONE = 5151;//换新手机结果码
    private TextView tv_phone, tv_quyu;
    /**
     * Saved number shown for reference only. The code request uses the typed number, not this one.
     */
    String Phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_old_phone);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        et_zh_content = (EditText) findViewById(R.id.et_zh_content);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // When nothing is stored, the default null is concatenated, so the label reads
        // 当前手机号是:null.
        Phone_number = SpUtils.getString(getApplicationContext(), "person_phone", null);
        tv_phone.setText("当前手机号是:" + Phone_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_next:
                // An invalid number never opens the confirmation popup. getCode repeats the same
                // check before sending.
                if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
                    shortToast("手机号码格式不正确");
                    return;
                }
                refusalPopupWindow();
                break;
            case R.id.tv_re_cancel:
                wPopWindow.dismiss();
                break;
            case R.id.tv_re_sure:
                // Dismissing first runs the dismiss listener, which restores full window
                // brightness before the loading indicator appears.
                wPopWindow.dismiss();
                getCode();
                break;
        }
    }

    private void getCode() {
        if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
            shortToast("手机号码格式不正确");
            return;
        }
        showLoading();
        final String phoneNumber = et_zh_content.getText().toString();
        // The last observeOn decides where results are delivered, so every callback below runs on
        // the main thread and may touch views. The earlier switch to io is superseded.
        getApi().getSettingGetCode(phoneNumber).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SettingGetCodeBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
                Log.e("login", "=onCompleted===");
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                Log.e("login", "=onError===" + e);
                // String.valueOf turns a null exception message into the text null instead of
                // throwing.
                shortToast(String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(SettingGetCodeBean data) {
                dimissLoading();
                // Only the literal code "200" counts as sent. Any other code shows 验证失败 and the
                // user stays on this screen.
                if (data.getResult().getCode().equals("200")) {
                    shortToast("验证码发送成功!");
                    Intent intent = new Intent(getApplicationContext(), VerificationNewPhoneActivity.class);
                    // The number from the input field that the code was sent to, not the stored
                    // one, is passed on as "account".
                    intent.putExtra("account", phoneNumber);
                    // Started for a result so the new-number screen's reply comes back to
                    // onActivityResult below.
                    startActivityForResult(intent, REQUESTCODE_PHONE);
                } else {
                    shortToast("验证失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7171 is the only result this screen reacts to. Any other result, including a back press
        // on the next screen, leaves the user here.
        if (resultCode == 7171) {
            setResult(RESULT_PHONE);
            finish();
        }
    }

    /**
     * Builds a new popup on every call from the popupwindow_code layout and wires both buttons
     * back to onClick. The popup is focusable, closes on an outside touch, and is centred relative
     * to a freshly inflated activity_msg_notification view.
     */
    private void refusalPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.popupwindow_code, null);
        wPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        wPopWindow.setContentView(contentView);
        wPopWindow.setOutsideTouchable(true);
        tv_re_cancel = (TextView) contentView.findViewById(R.id.tv_re_cancel);
        tv_re_sure = (TextView) contentView.findViewById(R.id.tv_re_sure);
        tv_re_cancel.setOnClickListener(this);
        tv_re_sure.setOnClickListener(this);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        wPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.3 alpha while the popup is up. The dismiss listener sets
        // it back to 1 and clears the flag, so every way of closing the popup restores the window.
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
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

}
