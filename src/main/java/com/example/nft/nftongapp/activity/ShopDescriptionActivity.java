/*
 * Edits either a shop's description or its customer-service phone number in one shared text field.
 * The mode comes from the "value" extra, which initIntent reads before initView runs. initView
 * sets the title and, for any mode other than "description", limits input to 12 phone characters.
 * Tapping finish checks that the field is not empty, then calls ModifyDescription or ModifyPhone,
 * which send companyId and the text to the server. A reply code of "200" sets result code 1313 and
 * closes the screen; any other code shows a failure toast and keeps the screen open.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ModifyMsgBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDescriptionActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private String companyId;
    private TextView tv_finish;
    private TextView tv_title;
    private String value;
    private EditText et_descripition;
    /**
     * Passed to setResult as the result code, not as a request code, when a save succeeds.
     */
    private static final int REQUESTCODE=1313;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_description);
        // Must run before initView, because initView branches on value.
        initIntent();
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_descripition = (EditText) findViewById(R.id.et_descripition);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        // Any value other than "description", including "phone", gets the phone title and the
        // input rules below.
        if (value.equals("description"))
        {
            tv_title.setText("店铺描述");
        }
        else
        {
            tv_title.setText("修改客服电话");
            // Caps input at 12 characters; the new array replaces any filters the field already
            // had.
            et_descripition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            et_descripition.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }
    private void initIntent() {
        Intent intent=getIntent();
        value = intent.getStringExtra("value");
        companyId=intent.getStringExtra("companyId");
    }
    /**
     * Sends the field text as the new phone number. companyId must be a decimal integer string,
     * since parseInt runs before any request is made.
     */
    private void ModifyPhone() {
        showLoading();
        // The last observeOn decides where callbacks run, so every callback below runs on the main
        // thread and can show toasts and finish the activity.
        getApi().getShopModifyServicePhone(Integer.parseInt(companyId),et_descripition.getText().toString()).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ModifyMsgBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the exception's toString when it has no message, so the
                        // toast always has text.
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ModifyMsgBean loginBean) {
                        String code = loginBean.getResult().getCode();
                        // Only code "200" finishes the screen. Any other code leaves the screen
                        // open with a failure message, and onCompleted closes the loading dialog.
                        if (code.equals("200")){
                            shortToast("修改客服电话成功！");
                            dimissLoading();
                            // Result code 1313 tells the caller that the save went through; finish
                            // then hands control back to it.
                            setResult(REQUESTCODE);
                            finish();
                        } else {
                            shortToast("修改客服电话失败！");
                        }
                    }
                });
    }
    /**
     * Same flow as ModifyPhone, but sends the text as the shop description.
     */
    private void ModifyDescription() {
        showLoading();
        getApi().getShopModifyDescription(Integer.parseInt(companyId),et_descripition.getText().toString()).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ModifyMsgBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ModifyMsgBean loginBean) {
                        String code = loginBean.getResult().getCode();
                        // A non-200 code only shows the failure toast, and the typed text stays in
                        // the field so the user can try again.
                        if (code.equals("200")){
                            shortToast("修改店铺描述成功！");
                            dimissLoading();
                            setResult(REQUESTCODE);
                            finish();
                        } else {
                            shortToast("修改店铺描述失败！");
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
            case R.id.tv_finish:
                // The two checks are independent, so a value that is neither "description" nor
                // "phone" makes finish do nothing.
                if(value.equals("description")){
                    // Only an exactly empty string is rejected; text made only of spaces is still
                    // sent.
                    if(et_descripition.getText().toString().equals("")){
                        shortToast("请输入店铺描述!");
                    }else {
                        ModifyDescription();
                    }
                }
                if(value.equals("phone")){
                    if(et_descripition.getText().toString().equals("")){
                        shortToast("请输入店铺客服电话!");
                    }else {
                        ModifyPhone();
                    }
                }

                break;
        }
    }
}
