/*
 * Fetches one funds-account entry by the id passed in the intent, which BalanceFineActivity sets
 * when a list row is tapped. It shows the entry's amount, time, code, remaining balance and type.
 * The request runs off the main thread and its result is delivered on the main thread, where each
 * non-empty field is written to its view. Money values are parsed and formatted with two decimals
 * and thousands grouping, and the numeric type code is turned into a fixed label.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsAccountDetailShowBean;

import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceFineDetailsActivity extends BaseActivity implements View.OnClickListener{

    private String id;
    private ImageView iv_back;
    private TextView tv_lx;
    private TextView tv_time;
    private TextView tv_sy_money;
    private TextView tv_number;
    private TextView tv_rz_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_fine_details);
        initIntent();
        initView();
        getData();
    }

    private void initView() {
        tv_rz_money = (TextView) findViewById(R.id.tv_rz_money);
        tv_lx = (TextView) findViewById(R.id.tv_lx);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_sy_money = (TextView) findViewById(R.id.tv_sy_money);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    private void initIntent() {
        Intent intent = getIntent();
        // The "id" extra is passed to the request unchanged; it is null if the caller did not set
        // it.
        id = intent.getStringExtra("id");
    }
    private void getData() {
        showLoading();
        getApi().getFundsAccountDetailShow(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsAccountDetailShowBean>() {
                    @Override
                    public void onCompleted() {
                        // Clears loading on normal completion, which also covers a non-200 reply,
                        // where onNext does not clear it.
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString when the exception has no message, so the toast
                        // is never built from a null message.
                        shortToast(  e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsAccountDetailShowBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Only a "200" result fills the views; for any other code the views keep
                        // their layout text.
                        if (bean.getResult().getCode().equals("200"))
                        {
                            dimissLoading();
                            // Each field is checked against the empty string, and an empty one is
                            // skipped, so its view stays as laid out.
                            if (!bean.getData().getAmount().equals(""))
                            {
                                // Example: an amount of "2500" is shown as "2,500.00".
                                double money = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                tv_rz_money.setText(df.format(money));
                            }
                            if (!bean.getData().getAddTime().equals(""))
                            {
                                tv_time.setText(bean.getData().getAddTime());
                            }
                            if (!bean.getData().getCode().equals(""))
                            {
                                tv_number.setText(bean.getData().getCode());
                            }

                            if (!bean.getData().getNewBalance().equals(""))
                            {
                                // The balance after this entry is formatted the same way as the
                                // amount, so "100" becomes "100.00".
                                double money = Double.parseDouble(bean.getData().getNewBalance());
                                DecimalFormat df=new DecimalFormat("#,##0.00");
                                tv_sy_money.setText(df.format(money));
                            }

                            if (!bean.getData().getType().equals(""))
                            {
                                // Codes "1" to "5" map to withdrawal, top-up, order income, refund
                                // and commission; any other code leaves tv_lx unchanged. The
                                // checks are separate ifs, but at most one can match because the
                                // code equals a single string.
                                if (bean.getData().getType().equals("1"))
                                {
                                    tv_lx.setText("提现");
                                }
                                if (bean.getData().getType().equals("2"))
                                {
                                    tv_lx.setText("充值");
                                }
                                if (bean.getData().getType().equals("3"))
                                {
                                    tv_lx.setText("订单收入");
                                }
                                if (bean.getData().getType().equals("4"))
                                {
                                    tv_lx.setText("退款");

                                }
                                if (bean.getData().getType().equals("5"))
                                {
                                    tv_lx.setText("佣金");
                                }

                            }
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
        }
    }
}
