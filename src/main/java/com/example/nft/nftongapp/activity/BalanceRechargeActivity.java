/*
 * Takes a recharge amount and hands it on to CashierDeskActivity. The amount field uses the same
 * two-decimal watcher as the withdrawal screen, and tv_next refuses empty or zero input before it
 * starts the cashier screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;

/**
 * 余额充值
 */
public class BalanceRechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_next;
    /**
     * Request code for the cashier screen; onActivityResult does nothing beyond calling super, so
     * the result is not acted on.
     */
    private static final int REQUESTCODE_NEXT = 1333;
    private ImageView iv_back;
    private EditText et_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);

        initView();
    }


    private void initView() {
        et_money =findViewById(R.id.et_money);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //限制小数点后最多两位
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //删除"."后面超过2位后的数据
                int dotIndex = s.toString().indexOf(".");
                // "5.678" has dotIndex 1 and 5 - 1 - 1 = 3 > 2, so the last char is removed and
                // "5.67" remains.
                if (dotIndex > 0 && s.length() - 1 - dotIndex > 2) {
                    s.delete(dotIndex + 3, dotIndex + 4);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // Input is only checked for empty and for zero in any spelling; there is no
                // upper bound. The raw text is passed on as "money".
                if(et_money.getText().toString().equals("")){
                    shortToast("请输入充值金额!");
                    return;
                }
                // Spellings such as "0.", "00" or ".0" are treated as zero as well.
                if(et_money.getText().toString().matches("0+\\.?0*|\\.0+")){
                    shortToast("充值金额不能为0!");
                    return;
                }
                // A lone "." matches neither check and is forwarded as it is.
                Intent intent = new Intent(this, CashierDeskActivity.class);
                intent.putExtra("money",et_money.getText().toString());
                startActivityForResult(intent,REQUESTCODE_NEXT);

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
