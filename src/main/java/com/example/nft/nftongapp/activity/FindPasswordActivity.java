/*
 * Runs the first step of password recovery: checking a phone number with an SMS code. The
 * send-message button checks the number's format, requests a code and, when the server answers
 * "200", starts a 60-second countdown bound to that button. The next button checks the number and
 * a non-empty code, verifies them with the server, and on "200" opens SetPasswordActivity for a
 * result, carrying the phone number. When that screen returns result code 4141, this screen
 * finishes too. The countdown is cancelled in onDestroy.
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
import com.example.nft.nftongapp.entity.LoginGetCodeResp;
import com.example.nft.nftongapp.entity.ResetCheckcodeBean;
import com.example.nft.nftongapp.util.MyCountDownTimer;
import com.example.nft.nftongapp.util.phoneUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_send_msg;
    /**
     * Created in initView, started only after a code is sent, and cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;
    private RelativeLayout rl_next;
    private EditText et_zh_content;
    private EditText et_mm_content;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
    }

    private void initView() {

        //下一步
        rl_next= (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);

        //输入手机号
        et_zh_content= (EditText) findViewById(R.id.et_zh_content);

        //输入验证码
        et_mm_content= (EditText) findViewById(R.id.et_mm_content);

        //发送短信
        tv_send_msg= (TextView) findViewById(R.id.tv_send_msg);
        tv_send_msg.setOnClickListener(this);
        //短信倒计时
        myCountDownTimer=new MyCountDownTimer(60 * 1000,1 * 1000,tv_send_msg);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_next:  //下一步

                // Verification of legitimacy
                if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
                    shortToast("手机号码格式不正确");
                    return ;
                }
                if ( TextUtils.isEmpty(et_mm_content.getText().toString()) ) {
                    shortToast("验证码不能为空!");
                    return ;
                }
                // The dialog is closed in every callback of this request.
                showLoading();
                final String phoneNumber = et_zh_content.getText().toString();
                getApi().getResetCheckcode(phoneNumber,et_mm_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResetCheckcodeBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();

                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onNext(ResetCheckcodeBean bean) {
                        dimissLoading();
                        // On "200" the server's message is shown and the next screen opens. Any
                        // other code only shows the message, and the user stays here.
                        if(bean.getResult().getCode().equals("200")){
                            shortToast(bean.getResult().getMessage());

                            Intent intent=new Intent();
                            intent.setClass(FindPasswordActivity.this,SetPasswordActivity.class);
                            // Passes on the number that was sent with the verification request.
                            intent.putExtra("phoneNumber",phoneNumber);
                            // The reply comes back in onActivityResult, which checks only the
                            // result code.
                            startActivityForResult(intent,REQUESTCODE);
                        }else{
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });

                break;

            //发送短信
            case R.id.tv_send_msg:

                // Verification of legitimacy
                if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
                    shortToast("手机号码格式不正确");
                    return ;
                }

                // The code request sends only the phone number; the code field is not needed yet.
                showLoading();
                getApi().getlogingetcode(et_zh_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginGetCodeResp>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();

                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onNext(LoginGetCodeResp resp) {
                        // The dialog is closed in this method only on success; otherwise it stays
                        // up until onCompleted or onError closes it.
                        if(resp.getResult().getCode().equals("200")){
                            dimissLoading();
                            shortToast(resp.getResult().getMessage());
                            // The countdown starts only after the server accepts the request, so a
                            // failed send does not start it.
                            myCountDownTimer.start();

                        }else{
                            shortToast(resp.getResult().getMessage());
                        }

                    }
                });



                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops it from running on after this screen is destroyed.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Sent with the SetPasswordActivity request; onActivityResult does not compare it.
     */
    private final static int REQUESTCODE=3131;//返回请求码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result 4141 finishes this screen, so after the next step succeeds
        // the user does not come back here.
        if (resultCode == 4141) { // 修改密码成功后，需要finish掉找回密码页面
            finish();

        }
    }



}
