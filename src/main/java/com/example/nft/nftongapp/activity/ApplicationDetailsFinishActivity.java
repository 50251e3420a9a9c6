/*
 * Shows one after-sales refund request and how far it has progressed. The id comes in as a string
 * intent extra and is parsed to an int for getReturnRefundShow. On a "200" result, onNext fills
 * the amounts, refund method, order codes, reason, customer and times, then shows the timeline
 * sections that match the status. The request is started from initIntent, before initView binds
 * the views. This works because the answer is delivered through the main-thread scheduler, so
 * onNext cannot run before onCreate returns.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ReturnRefundShowBean;
import com.example.nft.nftongapp.util.LoadingUtil;

import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplicationDetailsFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * String extra "id"; it must hold an integer, since getData parses it with Integer.parseInt,
     * which throws on null or non-numeric text.
     */
    String id;
    TextView tv_tuikuan_money;//退款金额
    TextView tv_tuikuan_mode; // 退款方式
    TextView tv_shouhou_code;//售后单编号
    TextView tv_dingdan_code;//订单编号
    TextView tv_leixing; //类型
    TextView tv_yuanyin;//原因
    TextView tv_jine;//金额
    TextView tv_person;//人
    TextView tv_tel;//电话
    TextView tv_tui_time;//退货时间
    TextView tv_tongyi_time;//同意退款时间
    TextView tv_finish_time;//完成时间
    TextView tv_tong_ju;//同意和拒绝字
    ImageView iv_back; //返回
    TextView tv_state;
    /**
     * Timeline sections for request raised, request agreed and refund finished; the status decides
     * which ones show.
     */
    LinearLayout ll_faqi_tuikuan;
    LinearLayout ll_tongyi_tuikuan;
    LinearLayout ll_finish;
    TextView tv_tuikuan_qian;
    /**
     * Row with the refund amount, hidden when the amount is null or empty.
     */
    LinearLayout ll_tuikuan_qian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_details_finish);
        initIntent();
        initView();
    }

    private void initIntent() {
        id = getIntent().getStringExtra("id");
        // The request starts here, before the views exist; see the overview for why that still
        // works.
        getData();
    }

    private void initView() {
        tv_tuikuan_money = (TextView) findViewById(R.id.tv_tuikuan_money);
        tv_tuikuan_mode = (TextView) findViewById(R.id.tv_tuikuan_mode);
        tv_shouhou_code = (TextView) findViewById(R.id.tv_shouhou_code);
        tv_dingdan_code = (TextView) findViewById(R.id.tv_dingdan_code);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        tv_yuanyin = (TextView) findViewById(R.id.tv_yuanyin);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_tui_time = (TextView) findViewById(R.id.tv_tui_time);
        tv_tongyi_time = (TextView) findViewById(R.id.tv_tongyi_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_tong_ju = (TextView) findViewById(R.id.tv_tong_ju);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_state =(TextView) findViewById(R.id.tv_state);
        ll_faqi_tuikuan =(LinearLayout) findViewById(R.id.ll_faqi_tuikuan);
        ll_tongyi_tuikuan =(LinearLayout) findViewById(R.id.ll_tongyi_tuikuan);
        ll_finish =(LinearLayout)findViewById(R.id.ll_finish);
        tv_tuikuan_qian =(TextView) findViewById(R.id.tv_tuikuan_qian);
        ll_tuikuan_qian =(LinearLayout) findViewById(R.id.ll_tuikuan_qian);
    }

    private void getData() {
        showLoading();
        // A missing or non-numeric id throws here, before any request is made.
        subscriptions.add(getApi().getReturnRefundShow(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnRefundShowBean>() {

                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Shows the raw exception message; String.valueOf turns a null message
                        // into the text "null".
                        Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnRefundShowBean returnRefundShowBean) {
                        Log.e("login", returnRefundShowBean.getData().toString() + "+++getmanage");
                        // Only result code "200" updates the screen; other codes leave the layout
                        // defaults.
                        if (returnRefundShowBean.getResult().getCode().equals("200")) {
                            LoadingUtil.closeDialog();
                            // Empty text is checked as well as null because parseDouble throws on
                            // "". The same amount appears three times in this format: "1234.5"
                            // shows as "退款金额¥1,234.50" here, "¥1,234.50" in tv_jine and in the
                            // refund row below.
                            if (returnRefundShowBean.getData().getAmount()!=null && !returnRefundShowBean.getData().getAmount().equals("")){
                                double v = Double.parseDouble(returnRefundShowBean.getData().getAmount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_tuikuan_money.setText("退款金额¥"+dFormat.format(v));
                            }
                            // Pay mode "1" means UnionPay refund, "2" WeChat Pay and "3" Alipay;
                            // other values leave the text unchanged.
                            if (returnRefundShowBean.getData().getPayMode() !=null){
                                if (returnRefundShowBean.getData().getPayMode().equals("1")){
                                    tv_tuikuan_mode.setText("退款方式:银联退款");
                                }
                                if (returnRefundShowBean.getData().getPayMode().equals("2")){
                                    tv_tuikuan_mode.setText("退款方式:微信退款");

                                }
                                if (returnRefundShowBean.getData().getPayMode().equals("3")){
                                    tv_tuikuan_mode.setText("退款方式:支付宝退款");
                                }
                            }
                            if (returnRefundShowBean.getData().getCode()!=null){
                                tv_shouhou_code.setText(returnRefundShowBean.getData().getCode());
                            }
                            if (returnRefundShowBean.getData().getOrderCode() !=null){
                                tv_dingdan_code.setText(returnRefundShowBean.getData().getOrderCode());
                            }
                            if (returnRefundShowBean.getData().getReason()!=null){
                                tv_yuanyin.setText(returnRefundShowBean.getData().getReason());
                            }
                            if (returnRefundShowBean.getData().getAmount()!=null && !returnRefundShowBean.getData().getAmount().equals("")){
                                double v = Double.parseDouble(returnRefundShowBean.getData().getAmount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_jine.setText("¥"+dFormat.format(v));
                            }
                            if (returnRefundShowBean.getData().getClientName() !=null){
                                tv_person.setText(returnRefundShowBean.getData().getClientName());
                            }
                            if (returnRefundShowBean.getData().getClientPhone() !=null){
                                tv_tel.setText(returnRefundShowBean.getData().getClientPhone());
                            }
                            // Hides the refund row when there is no amount; otherwise fills it
                            // with a spaced label.
                            if (returnRefundShowBean.getData().getAmount()==null || returnRefundShowBean.getData().getAmount().equals("")){
                                ll_tuikuan_qian.setVisibility(View.GONE);
                            }else {
                                double v = Double.parseDouble(returnRefundShowBean.getData().getAmount());
                                DecimalFormat dFormat = new DecimalFormat("#,##0.00");
                                tv_tuikuan_qian.setText("退 款 金 额:    ¥"+dFormat.format(v));
                            }
                            // Status must be non-null, or equals throws. "1" shows only the raised
                            // section, "2" adds the agreed section, "3" shows all three with their
                            // times, "-1" marks a refusal, and any other value hides all three.
                            if (returnRefundShowBean.getData().getStatus().equals("1")){
                                tv_state.setText("买家发起退款申请,等待处理");
                                ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                ll_tongyi_tuikuan.setVisibility(View.GONE);
                                ll_finish.setVisibility(View.GONE);
                                if (returnRefundShowBean.getData().getAddTime()!=null)
                                tv_tui_time.setText(returnRefundShowBean.getData().getAddTime());
                            }else if (returnRefundShowBean.getData().getStatus().equals("2")){
                                tv_state.setText("已同意买家的退款申请,等待用户处理");
                                ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                ll_finish.setVisibility(View.GONE);
                                if (returnRefundShowBean.getData().getAddTime()!=null)
                                tv_tui_time.setText(returnRefundShowBean.getData().getAddTime());
                                if (returnRefundShowBean.getData().getAuditTime()!=null)
                                    tv_tongyi_time.setText(returnRefundShowBean.getData().getAuditTime());
                            }else if (returnRefundShowBean.getData().getStatus().equals("3")){
                                tv_state.setText("用户已退款,等待商家处理");
                                ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                                ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                                ll_finish.setVisibility(View.VISIBLE);
                                if (returnRefundShowBean.getData().getAddTime()!=null)
                                tv_tui_time.setText(returnRefundShowBean.getData().getAddTime());
                                if (returnRefundShowBean.getData().getAuditTime()!=null)
                                    tv_tongyi_time.setText(returnRefundShowBean.getData().getAuditTime());
                                if (returnRefundShowBean.getData().getRefundTime()!=null)
                                    tv_finish_time.setText(returnRefundShowBean.getData().getRefundTime());
                            }else if (returnRefundShowBean.getData().getStatus().equals("-1")){
                                // A refusal appends the refuse note in parentheses and reuses the
                                // agreed row for it: its label becomes the merchant-refused text
                                // and its time shows the audit time. The raised and agreed
                                // sections keep the visibility set by the layout; only the
                                // finished section is hidden.
                                tv_state.setText("已拒绝买家退款申请("+returnRefundShowBean.getData().getRefuseNote()+")");
                                if (returnRefundShowBean.getData().getAddTime()!=null)
                                    tv_tui_time.setText(returnRefundShowBean.getData().getAddTime());
                                tv_tong_ju.setText("商家拒绝退款:");
                                if (returnRefundShowBean.getData().getAuditTime()!=null)
                                    tv_tongyi_time.setText(returnRefundShowBean.getData().getAuditTime());
                                ll_finish.setVisibility(View.GONE);
                            }else {
                                // An unknown status hides the whole timeline, but the amounts and
                                // codes filled above still show.
                                ll_faqi_tuikuan.setVisibility(View.GONE);
                                ll_tongyi_tuikuan.setVisibility(View.GONE);
                                ll_finish.setVisibility(View.GONE);
                            }
                            }
                        }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a listener here, and it closes the screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
