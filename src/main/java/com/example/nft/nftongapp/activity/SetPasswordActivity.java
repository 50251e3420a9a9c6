/*
 * Stores a password for the phone number passed in the "phoneNumber" extra. The next button checks
 * that both fields count at least 6 by getWordCount and match, then sends the account and password
 * to the register-save service. A 200 code shows the server's message, returns result code 4141
 * and closes. Other codes show the message and the screen stays open. The system back key also
 * returns 4141, while the on-screen back arrow closes without setting a result.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ResetModifypwdResp;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private EditText et_zh_content;
    private EditText et_mm_content;
    private RelativeLayout rl_next;
    /**
     * Sent on success and on the system back key, so the caller gets the same code both ways.
     */
    private static  final int REQUESTCODE=4141;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initIntent();
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_zh_content = (EditText) findViewById(R.id.et_zh_content);
        et_mm_content = (EditText) findViewById(R.id.et_mm_content);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
    }

    private void initIntent() {

        account = getIntent().getStringExtra("phoneNumber");

    }
    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity; a result
        // set after that would not reach the caller.
        setResult(REQUESTCODE);
        super.onBackPressed();
        finish();
    }


    // characters up to 255 count once, all others twice
    public int getWordCount(String s) {
        // Worked case: "abc中" counts 1+1+1+2 = 5, one short of the 6 that onClick demands.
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
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.rl_next:
                String passward = et_mm_content.getText().toString();
                String npassward = et_zh_content.getText().toString();
                int wordCount = getWordCount(passward);
                int wordCount1 = getWordCount(npassward);
                // Worked case: six ASCII characters count 6 and pass. Three characters above 255
                // count 6 and pass as well.
                if (wordCount<6 || wordCount1<6){
                    shortToast("密码长度不能小于6位!");
                    return;
                }
                if (TextUtils.isEmpty(et_mm_content.getText().toString())){
                    shortToast("新密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_zh_content.getText().toString())){
                    shortToast("密码不能为空!");
                    return;
                }
                // Both fields must hold the same text; the text of et_mm_content is the one sent
                // as the password.
                if (!et_zh_content.getText().toString().equals(et_mm_content.getText().toString())){
                    shortToast("两次输入的密码不一致,请重新输入!");
                    return;
                }
                showLoading();
                getApi().getRegisterSave(account,et_mm_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResetModifypwdResp>() {


                            @Override
                            public void onCompleted() {
                                dimissLoading();
                                Log.e("login", "=onCompleted===");

                            }

                            @Override
                            public void onError(Throwable e) {

                                // Only the exception message is shown here, after the loading dialog
                                // is closed.
                                dimissLoading();
                                shortToast(String.valueOf(e.getMessage()));

                            }

                            @Override
                            public void onNext(ResetModifypwdResp liveRewardBean) {

                                // Loading is dismissed before the code check, so both branches
                                // leave the dialog closed. Either way the server's own message is
                                // shown.
                                dimissLoading();
                                if (liveRewardBean.getResult().getCode().equals("200")) {
                                    shortToast(liveRewardBean.getResult().getMessage());
                                    setResult(REQUESTCODE);
                                    finish();
                                }else {
                                    shortToast(liveRewardBean.getResult().getMessage());
                                }
                            }
                        });
            break;
        }

    }
}
