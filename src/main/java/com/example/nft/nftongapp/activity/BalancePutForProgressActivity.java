/*
 * Shows an amount and card details passed in the intent. Next returns result code 1117 to the
 * caller and closes the screen, while back closes it without setting a result.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;

import java.text.DecimalFormat;

public class BalancePutForProgressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult as the result code, so the caller's onActivityResult receives 1117 as
     * resultCode, not as requestCode.
     */
    private static final int REQUESTCODE = 1117;
    private ImageView iv_back;
    private String money;
    private String card;
    private String card_name;
    private TextView tv_cardNumber;
    private TextView tv_money;
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_put_for_progress);
        initIntent();
        initView();
    }

    private void initIntent() {

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        card_name = intent.getStringExtra("card_name");
        card = intent.getStringExtra("card");
    }

    private void initView() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // The "money" extra must be a numeric string, because parseDouble throws on null or
        // non-numeric text. For example, "1234.5" is shown as "¥1,234.50".
        double Money = Double.parseDouble(money);
        DecimalFormat df=new DecimalFormat("#,##0.00");
        tv_money.setText("¥" + df.format(Money));

        tv_cardNumber = (TextView) findViewById(R.id.tv_cardNumber);
        // The card value and the card name are joined with a single space.
        tv_cardNumber.setText(card + " " + card_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
               // Sets the result code just before finishing. Back finishes without calling
               // setResult, so the caller then gets the default canceled result.
               setResult(REQUESTCODE);
                finish();
                break;
        }
    }
}
