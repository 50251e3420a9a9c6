/*
 * Sets a new password for the account passed in the "account" extra. Tapping the next button runs
 * setChangePassword. It checks that both fields count at least 6 by getWordCount and hold the same
 * text, then sends the password to the reset service. A 200 code returns result code 4141 and
 * closes the screen. Any other code or a network failure keeps the screen open with a message.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.UploadPortraitBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private EditText et_mm_content;
    private EditText et_zh_content;
    private String account;
    private RelativeLayout rl_next;
    /**
     * Result code the caller receives after a successful change; it is set only on a 200 response.
     */
    private static final int RESULT_SETPAD=4141;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        initIntent();
        initView();

    }

    private void initIntent() {

        account = getIntent().getStringExtra("account");

    }

    // characters up to 255 count once, all others twice
    public int getWordCount(String s) {
        // Worked case: "abc中" counts 1+1+1+2 = 5, so it falls short of the 6 that
        // setChangePassword requires.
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
    private void setChangePassword() {
        String passward = et_mm_content.getText().toString();
        String npassward = et_zh_content.getText().toString();
        int wordCount = getWordCount(passward);
        int wordCount1 = getWordCount(npassward);
        // Both fields must reach 6 by getWordCount. Six ASCII characters pass, and so do three
        // characters above 255.
        if (wordCount<6 || wordCount1<6){
            shortToast("密码长度不能小于6位!");
            return;
        }
        // The two fields are a password and its repeat. Only a match reaches the server, and the
        // text of et_mm_content is what gets sent.
        if (npassward.equals(passward)){
            showLoading();
            getApi().getResetModifypwd(account,et_mm_content.getText().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UploadPortraitBean>() {

                        @Override
                        public void onCompleted() {
                            // Loading is not dismissed here, so each branch of onNext, and
                            // onError, closes it itself.
                            Log.e("login", "=onCompleted===");
                        }

                        @Override
                        public void onError(Throwable e) {
                            shortToast("网络连接失败,请检查网络");
                            dimissLoading();
                            Log.e("login", "=onError===" + e);

                        }

                        @Override
                        public void onNext(UploadPortraitBean resp) {
                            Log.e("login", resp.getResult().toString());
                            // Only a 200 code sets the result and closes. Other codes dismiss
                            // loading and show a failure message.
                            if (resp.getResult().getCode().equals("200")){
                                shortToast("密码修改成功!");
                                dimissLoading();
                                setResult(RESULT_SETPAD);
                                finish();
                            }else{
                                dimissLoading();
                                shortToast("密码修改失败,请重试!");
                            }
                        }
                    });
        }else{
            shortToast("新旧密码不一致,请重新填写!");
            return;
        }
    }
    private void initView() {
        et_mm_content = (EditText) findViewById(R.id.et_mm_content);
        et_zh_content = (EditText) findViewById(R.id.et_zh_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.rl_next:
                setChangePassword();
                break;
        }

    }
}
