/*
 * Runs the first registration step. It validates the phone number, asks the server to send a
 * verification code, then checks the entered code and opens RegisterPersonMsgActivity with that
 * number. Both server calls use the same Rx thread setup and treat result code "200" as success,
 * showing the server message in every case. A 60-second countdown on the send button starts only
 * after the code request succeeds, and it is cancelled when the screen is destroyed. When the next
 * screen returns result 1414, this screen finishes too.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.RegisterCheckCodeResp;
import com.example.nft.nftongapp.entity.RegisterGetCodeResp;
import com.example.nft.nftongapp.util.MyCountDownTimer;
import com.example.nft.nftongapp.util.phoneUtil;

import java.util.Map;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//手机注册的时候，对账号进行第一次的注册时候用到
public class RegisterPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_zh_content;//账号编辑框
    private EditText et_mm_content;//验证码编辑框
    private RelativeLayout rl_next;//下一步按钮
    private TextView tv_send;//发送验证码

    private Map<String,String> map;//请求参数
    private static final int REQUESTCODE=1313;

    /**
     * Bound to tv_send: 60000 ms in total with 1000 ms ticks, which is 60 ticks.
     */
    private MyCountDownTimer myCountDownTimer;//计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone_number);
        initView();//初始化控件,监听事件
        initData();//计时器配置
    }

    private void initView() {
        getIntent();
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        et_zh_content = (EditText) findViewById(R.id.et_zh_content);
        et_mm_content = (EditText) findViewById(R.id.et_mm_content);
    }

    /**
     * Must run after initView, because tv_send is handed to the timer here and would otherwise
     * still be null.
     */
    private void initData(){
        //初始化计时器
        myCountDownTimer = new MyCountDownTimer(60000, 1000, tv_send);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_next://下一步按钮，注册验证。跳转到注册第二个界面
                // Checks run in order: phone empty, phone format through phoneUtil, code empty.
                // The first failure shows its toast and stops.
                if(et_zh_content.getText().toString().equals("")){
                    shortToast("请输入手机号");
                    return;
                }
                //判断手机格式是否正确
                if(!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())){
                    shortToast("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(et_mm_content.getText().toString())){
                    shortToast("验证码不能为空!");
                    return;
                }

                showLoading();
                //下一步
                final String phoneNumber = et_zh_content.getText().toString();
                getApi().getRegisterCheckCode(phoneNumber,et_mm_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RegisterCheckCodeResp>() {
                            @Override
                            public void onCompleted() {
                                dimissLoading();
                                Log.e("login","=onCompleted===");
                            }
                            @Override
                            public void onError(Throwable e) {
                                shortToast(String.valueOf(e.getMessage()));
                                dimissLoading();
                                Log.e("login","=onError==="+e);
                            }
                            @Override
                            public void onNext(RegisterCheckCodeResp registerCheckCodeResp) {
                                Log.e("login",registerCheckCodeResp.getResult().toString()+"+++");
                                // Success is the string code "200". Loading is dismissed here as
                                // well as in onCompleted, before the detail screen opens.
                                if (registerCheckCodeResp.getResult().getCode().equals("200")) {
                                    shortToast(registerCheckCodeResp.getResult().getMessage());
                                    dimissLoading();
                                    Intent intent = new Intent();//跳转详情页面
                                    intent.setClass(RegisterPhoneNumberActivity.this, RegisterPersonMsgActivity.class);
                                    // Passes on the number that was sent with the verification
                                    // request.
                                    intent.putExtra("phoneNumber",phoneNumber);
                                    // The reply is handled in onActivityResult, which switches on
                                    // the result code rather than on REQUESTCODE.
                                    startActivityForResult(intent, REQUESTCODE);
                                } else {
                                    shortToast(registerCheckCodeResp.getResult().getMessage());
                                }
                            }
                        });
                break;
            case R.id.tv_send://发送验证码
                //判断输入是否为空
                if(et_zh_content.getText().toString().equals("")){
                    shortToast("请输入手机号");
                    return;
                }
                //判断手机格式是否正确
                if(!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())){
                    shortToast("手机号码格式不正确");
                    return;
                }

                map = new TreeMap<>();//请求参数
                map.put("account",et_zh_content.getText().toString());
                //申请验证码
                getApi().getcode(et_zh_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RegisterGetCodeResp>() {
                            @Override
                            public void onCompleted() {
                                Log.e("login","=onCompleted===");
                            }
                            @Override
                            public void onError(Throwable e) {
                                shortToast("网络连接失败,请检查网络");
                                Log.e("login","=onError==="+e);
                            }
                            @Override
                            public void onNext(RegisterGetCodeResp getCodeResp) {
                                Log.e("login",getCodeResp.getResult().toString()+"+++");
                                // The countdown starts only when the server reports 200, so a
                                // failed request leaves the timer idle.
                                if (getCodeResp.getResult().getCode().equals("200")) {
                                    shortToast(getCodeResp.getResult().getMessage());
                                    //计时器开始
                                    myCountDownTimer.start();
                                } else {
                                    shortToast(getCodeResp.getResult().getMessage());
                                }
                            }
                        });
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tv_send after the screen is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    //点击finish
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1414 comes from the detail screen after a successful save or the system back key. Any
        // other result, such as its own back arrow, keeps this screen open.
        switch (resultCode){
            case 1414:
                finish();
                break;
        }
    }
}
