/*
 * Checks a phone number by SMS code before a password reset. The send button requests a code for
 * the typed number, and on a 200 reply it starts a countdown built around that button. The next
 * button validates the number and the code, sends both for checking, and on a 200 reply opens
 * SetNewPasswordActivity with the number. When that screen returns 4141 this one finishes, and
 * onDestroy cancels the countdown.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ResetCheckcodeBean;
import com.example.nft.nftongapp.entity.UploadPortraitBean;
import com.example.nft.nftongapp.util.MyCountDownTimer;
import com.example.nft.nftongapp.util.phoneUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//修改密码--验证手机号
public class VerificationPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RelativeLayout rl_next;
    private TextView tv_send;
    private EditText et_zh_content, et_mm_content;
    /**
     * Built once in initData with the send button. It is started only after a successful code
     * request.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Request code for SetNewPasswordActivity. onActivityResult reacts to the result code 4141
     * without checking this value.
     */
    private static final int REQUESTCODE_SETPAD = 3131;//设置新密码请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);
        // initView must run first. initData hands tv_send to the timer, which would receive null
        // if the views had not yet been looked up.
        initView();
        initData();
    }

    private void initData() {
        // The arguments are 120000 and 1000 milliseconds plus the send button. Every successful
        // send calls start on this same instance.
        myCountDownTimer = new MyCountDownTimer(120000, 1000, tv_send);
    }

    private void initView() {
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        et_zh_content = (EditText) findViewById(R.id.et_zh_content);
        et_mm_content = (EditText) findViewById(R.id.et_mm_content);
    }

    /**
     * Sends the typed number to getResetGetcode, and the final observeOn delivers the reply on the
     * main thread. The loading indicator is cleared in onCompleted, in onError, or on a 200 in
     * onNext, so a non-200 reply relies on onCompleted to clear it.
     */
    private void getPasswordCode() {
        if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
            shortToast("手机号码格式不正确");
            return;
        }
        showLoading();
        getApi().getResetGetcode(et_zh_content.getText().toString()).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UploadPortraitBean>() {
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
            public void onNext(UploadPortraitBean data) {
                Log.e("login", data.getResult().toString());
                // On 200 the server's message is shown and the countdown begins. Otherwise only
                // the message is shown and no countdown starts.
                if (data.getResult().getCode().equals("200")) {
                    shortToast(data.getResult().getMessage());
                    dimissLoading();
                    myCountDownTimer.start();
                } else {
                    shortToast(data.getResult().getMessage());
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
            case R.id.rl_next:
                // The number is read from the field again here, so the one checked is whatever the
                // field holds now. It can differ from the number a code was sent to.
                if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
                    shortToast("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(et_mm_content.getText().toString())) {
                    shortToast("验证码不能为空!");
                    return;
                }
                showLoading();
                // Captured as final so the callback passes this same number to the next screen,
                // even if the field changes while the request runs.
                final String phoneNumber = et_zh_content.getText().toString();
                getApi().getResetCheckcode(phoneNumber, et_mm_content.getText().toString()).subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResetCheckcodeBean>() {
                    // This onCompleted does not clear the loading indicator, so each onNext branch
                    // and onError clear it themselves.
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ResetCheckcodeBean data) {
                        Log.e("login", data.getResult() + "+++" + data.getData());
                        // Only code "200" advances. SetNewPasswordActivity receives the number as
                        // account and is started for a result, so its 4141 can close this screen
                        // too.
                        if (data.getResult().getCode().equals("200")) {
                            shortToast("验证成功");
                            dimissLoading();
                            Intent intent = new Intent(getApplicationContext(), SetNewPasswordActivity.class);
                            intent.putExtra("account", phoneNumber);
                            startActivityForResult(intent, REQUESTCODE_SETPAD);
                        } else {
                            shortToast("验证失败");
                            dimissLoading();
                        }
                    }
                });
                break;
            case R.id.tv_send:
                getPasswordCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData ran. Cancelling stops the
        // countdown from running on after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a plain back press from the password screen, returns
        // the user here to try again.
        if (resultCode == 4141) {
            finish();
        }
    }
}
