/*
 * Changes the phone number for the account passed in the "account" extra. Tapping next validates
 * the code field and the two password fields in turn. It then sends the account, code and password
 * to getSettingModifyphone. A 200 result returns result code 7171 and closes the screen, and any
 * other code shows the server's message.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.SettingGetCodeBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerificationNewPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RelativeLayout rl_next;
    private EditText et_code, et_new_mm, et_mm_content;
    private TextView tv_zh_content;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_new_phone);
        initIntent();
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_next = findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        et_mm_content = findViewById(R.id.et_mm_content);
        et_new_mm = findViewById(R.id.et_new_mm);
        tv_zh_content = findViewById(R.id.tv_zh_content);
        // Shows the account as passed in. It is also the account sent with the request.
        tv_zh_content.setText(account);
    }

    private void initIntent() {
        account = getIntent().getStringExtra("account");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_next:
                Modifyphone();
                break;
        }

    }

    /**
     * Weighs a string by code unit index: a value from 0 to 255 counts 1 and anything else counts
     * 2. For example, "ab中" weighs 4. A supplementary character counts 4, because its high
     * surrogate yields the full code point and its low surrogate is then read on its own.
     */
    public int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;
        }
        return length;
    }

    /**
     * 设置手机号
     */
    private void Modifyphone() {
        // The code, password and confirmation fields are checked in that order, and only the first
        // empty one is reported.
        if (et_code.getText().toString().equals("")) {
            shortToast("请输入验证码!");
        } else if (et_mm_content.getText().toString().equals("")) {
            shortToast("请输入密码!");
        } else if (et_new_mm.getText().toString().equals("")) {
            shortToast("请再次输入密码!");
        } else {
            String passwordNNew = et_new_mm.getText().toString();
            String password = et_mm_content.getText().toString();
            int len1 = getWordCount(password);
            int len2 = getWordCount(passwordNNew);
            // Both entries must weigh at least 6 before they are compared. For example, "abc中"
            // weighs 5 and is rejected, and "abcd中" weighs 6 and passes.
            if (len1 < 6 || len2 < 6) {
                shortToast("密码长度不能小于6位!");

            } else {
                if (passwordNNew.equals(password)) {
                    showLoading();
                    // The password is read again from et_mm_content, so it matches the value that
                    // was just validated.
                    getApi().getSettingModifyphone(account, et_code.getText().toString(), et_mm_content.getText().toString())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<SettingGetCodeBean>() {
                                @Override
                                public void onCompleted() {
                                    dimissLoading();
                                    Log.e("login", "=onCompleted===");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dimissLoading();
                                    Log.e("login", "=onError===" + e);
                                    // Falls back to toString because getMessage can be null.
                                    shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                                }

                                @Override
                                public void onNext(SettingGetCodeBean bean) {
                                    dimissLoading();

                                    if (bean.getResult().getCode().equals("200")) {
                                        shortToast("手机号修改成功");
                                        // Result code 7171 tells the caller that the number was
                                        // changed.
                                        setResult(7171);
                                        finish();

                                    } else {
                                        // A non-200 answer keeps the screen open so the user can
                                        // correct the input.
                                        shortToast(bean.getResult().getMessage());
                                    }

                                }

                            });
                } else {
                    shortToast("两次输入的密码不一致,请重新输入!");
                }
            }
        }

    }
}
