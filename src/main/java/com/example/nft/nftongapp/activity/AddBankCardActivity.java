/*
 * Collects a card holder's name, card number and phone number, then submits them to add a bank
 * card. The bank name and card type are filled in automatically as the card number is typed. A
 * text watcher stores the card type, and addCard reads it later. On a "200" reply, the screen sets
 * a result code for the caller and closes; any other reply shows the server's message.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.AddbankcardBean;
import com.example.nft.nftongapp.util.BankInfoBean;
import com.example.nft.nftongapp.util.phoneUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_card_name;
    private RelativeLayout rl_card_type;
    private TextView tv_card_type;
    private EditText et_person;
    private EditText et_card;
    private EditText et_phone_number;
    private TextView tv_bank_name;
    private TextView tv_addCard;
    private BankInfoBean bankinfobean;
    private String card_type;
    private String type;
    private String phone;
    private String accountHolder;
    private String bankAccount;
    private String cardNum;
    private String bankName;
    private String companyId;
    /**
     * Passed to setResult only after a successful add, so the caller can tell this case apart.
     */
    private static final int RESULTCODE=3131;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initIntent();
        initView();
    }

    private void initIntent() {
        // Must hold an integer string, because addCard passes it through Integer.parseInt. A
        // missing extra would throw there.
        companyId = getIntent().getStringExtra("companyId");
    }

    /**
     * Checks run in order: name, card number, phone, then bank name. The first failure shows a
     * toast and stops, so no request is sent.
     */
    private void addCard() {
        if (et_person.getText().toString().equals("")){
            shortToast("请输入持卡人姓名!");
            return;
        }
        if (et_card.getText().toString().equals("")){
            shortToast("请输入银行卡卡号!");
            return;
        }
        if (!phoneUtil.isTelPhoneNumber(et_phone_number.getText().toString())){
            shortToast("手机号码格式不正确");
            return;

        }

        // The bank name is empty until the card watcher's BankInfoBean lookup has set it from the
        // typed number.
        if (tv_bank_name.getText().toString().equals("")){
            shortToast("请填写银行卡号后点击获取银行!");
            return;

        }
        // Maps the detected card type to the API's numeric type: "储蓄卡" becomes "1" and "信用卡"
        // becomes "2". Any other value leaves type as it was.
        if (card_type != null){
            if (card_type.equals("储蓄卡")){
                type="1";
            }
            if (card_type.equals("信用卡")){
                type="2";
            }
        }

        showLoading();
        getApi().getFundsAddbankcard(
                et_person.getText().toString(),
                et_card.getText().toString(),
                tv_bank_name.getText().toString(),
                Integer.parseInt(companyId),
                et_phone_number.getText().toString(),
                Integer.parseInt(type)
        )
        .subscribeOn(Schedulers.newThread())//在哪个线程上去执行事件
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())//在哪个线程找那个消费/接受
        .subscribe(new Subscriber<AddbankcardBean>() {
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
            public void onNext(AddbankcardBean addbankcardBean) {
                // Success is judged only by the result code string "200". The loading dialog is
                // dismissed on both branches before any navigation.
                if (addbankcardBean.getResult().getCode().equals("200")){
                    shortToast("添加银行卡成功!");
                    dimissLoading();
                    setResult(RESULTCODE);
                    // finish() comes after setResult, so the caller receives RESULTCODE.
                    finish();
                }else {
                    dimissLoading();
                    shortToast(addbankcardBean.getResult().getMessage());
                }
            }
        });
    }

    private void initView() {
        et_person = (EditText)findViewById(R.id.et_person);
        et_card = (EditText)findViewById(R.id.et_card);
        et_phone_number = (EditText)findViewById(R.id.et_phone_number);
        tv_bank_name = (TextView)findViewById(R.id.tv_bank_name);
        tv_addCard = (TextView)findViewById(R.id.tv_addCard);
        tv_addCard.setOnClickListener(this);



        rl_card_name = (RelativeLayout)findViewById(R.id.rl_card_name);

        // Despite its name, this watcher is attached to the card number field below.
        TextWatcher watcherPhone = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Rebuilds the lookup from the trimmed card number on every edit, so the bank name
                // and card type always follow the current input.
                bankinfobean  = new BankInfoBean(et_card.getText().toString().trim());


                tv_bank_name.setText(bankinfobean.getBankName());
                card_type=bankinfobean.getCardType();

            }
        };
        et_card.addTextChangedListener(watcherPhone);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_addCard:
                addCard();
                break;
        }

    }
}
