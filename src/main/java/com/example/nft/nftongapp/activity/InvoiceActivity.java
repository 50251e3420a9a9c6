/*
 * Collects an invoice title, tax number and title type for bills chosen earlier and submits them
 * with the amount passed in. initIntent reads the bill codes, ids, company id and amount and turns
 * the two lists into JSON strings; initView must run after it because it displays the amount.
 * putData checks the inputs, wraps every field as a request body and sends them in one call. On
 * success it returns result code 3131 to the caller and closes.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsAddinvoiceBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 功能:申请开票
 * */

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView btn_commit;
    private RadioButton rb_qiye, rb_feiqiye;
    private RadioGroup rg_btn;
    private EditText et_fptt, et_sh, et_more_msg;
    /**
     * Request fields filled by putData; titleType is set only by the radio group, so it stays null
     * until one option is picked.
     */
    private String titleType, title, number, amount, content;
    private TextView tv_money_number;
    private ImageView iv_delete;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bill codes and ids from the intent, kept in the order received.
     */
    private ArrayList<String> selectCodeDatas = new ArrayList<String>();
    private ArrayList<String> selectDatas = new ArrayList<String>();
    /**
     * ids and codes hold the JSON array text of the two lists, e.g. ["a","b"]; money is both the
     * displayed and the submitted amount.
     */
    private String companyId, money, ids, codes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Must come before initView, which displays money.
        initIntent();
        initView();
    }

    private void initView() {
        rb_qiye = findViewById(R.id.rb_qiye);
        rb_feiqiye = findViewById(R.id.rb_feiqiye);
        et_fptt = findViewById(R.id.et_fptt);
        et_sh = findViewById(R.id.et_sh);
        et_more_msg = findViewById(R.id.et_more_msg);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rg_btn = findViewById(R.id.rg_btn);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        tv_money_number = findViewById(R.id.tv_money_number);
        // A null money leaves the text view blank.
        tv_money_number.setText(money);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        rg_btn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //根据选中的按钮设置抬头类型：企业为2，非企业为1
                if (rb_qiye.getId() == checkedId) {
                    titleType = "2";
                }
                if (rb_feiqiye.getId() == checkedId) {
                    titleType = "1";
                }
            }
        });
    }


    /**
     * 获取传递过来的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        // Either list is null if the caller left the extra out; Gson then produces the text
        // "null".
        selectCodeDatas = intent.getStringArrayListExtra("codes");
        selectDatas = intent.getStringArrayListExtra("ids");
        companyId = intent.getStringExtra("companyId");
        money = intent.getStringExtra("money");
        Gson gson = new Gson();
        //调用toJson()函数，转换成功json字符串
        ids = gson.toJson(selectDatas);
        codes = gson.toJson(selectCodeDatas);
    }


    /**
     * 提交开发票
     */
    private void putData() {
        // Checks run in the order title, tax number, title type; the first one missing shows its
        // prompt and returns before any request.
        if (et_fptt.getText().toString().isEmpty()) {
            shortToast("请输入发票抬头!");
            return;
        } else {
            title = et_fptt.getText().toString();
        }
        if (et_sh.getText().toString().isEmpty()) {
            shortToast("请输入税号!");
            return;
        } else {
            number = et_sh.getText().toString();
        }
        // The amount is the value passed in, not user input, and the content text is fixed.
        amount = money;
        content = "平台服务费";
        if (titleType == null || titleType.equals("")) {
            shortToast("请选择抬头类型!");
            return;
        }
        showLoading();
        // Plain-text parts carry single values while the codes and ids go as JSON; codes fills the
        // billIds slot and ids the billType slot, following the argument order of
        // getFundsAddinvoice.
        RequestBody amountString = RequestBody.create(MediaType.parse("text/plain"), amount);
        RequestBody billIds = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), codes);
        RequestBody billType = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        RequestBody companyIdString = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody contentString = RequestBody.create(MediaType.parse("text/plain"), content);
        RequestBody numberString = RequestBody.create(MediaType.parse("text/plain"), number);
        RequestBody titleString = RequestBody.create(MediaType.parse("text/plain"), title);
        RequestBody titleTypeString = RequestBody.create(MediaType.parse("text/plain"), titleType);
        // Callbacks arrive on the main thread because of the final observeOn, so views and finish
        // can be used there.
        getApi().getFundsAddinvoice(amountString, billIds, companyIdString, contentString, billType, numberString, titleString, titleTypeString)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsAddinvoiceBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsAddinvoiceBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast("提交成功");
                            dimissLoading();
                            // 3131 is the result code the calling screen receives when the invoice
                            // was accepted.
                            setResult(3131);
                            finish();
                        } else {
                            dimissLoading();
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                putData();
                break;
            case R.id.iv_delete:
                // Clears only the invoice title field.
                et_fptt.setText("");
                break;
        }
    }
}
