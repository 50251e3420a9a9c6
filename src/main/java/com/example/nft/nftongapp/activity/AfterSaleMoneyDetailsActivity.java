/*
 * Shows the after-sale refund record whose id arrives as the "id" Intent extra, and lets the
 * seller agree to or refuse the refund. onCreate binds the views, then reads the id and loads the
 * details, so every view exists before the response fills it. Agreeing sends a request and, on
 * code "200", opens a confirmation popup whose close button returns to
 * AfterSaleManagementActivity. Refusing opens a popup that collects a reason and sends it. All
 * three requests are subscribed on a new thread and delivered on the main thread, and they share
 * the id, total_money and popup fields.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ReturnAgreeBean;
import com.example.nft.nftongapp.entity.ReturnRefundShowBean;
import com.example.nft.nftongapp.entity.ReturnRefuseBean;
import com.example.nft.nftongapp.util.LoadingUtil;

import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 售后退款详情
 */

public class AfterSaleMoneyDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw "id" extra; each request turns it into a number with Integer.parseInt, so it must hold a
     * decimal integer string.
     */
    String id;

    TextView tv_tuikuan_money;
    TextView tv_tuikuan_mode;
    TextView tv_shouhou_code;
    TextView tv_dingdan_code;
    TextView tv_leixing;
    TextView tv_yuanyin;
    TextView tv_jine;
    TextView tv_person;
    TextView tv_tel;
    TextView tv_state;
    ImageView iv_back;

    //底部
    LinearLayout ll_faqi_tuikuan;   //卖家发起退款
    LinearLayout ll_tongyi_tuikuan; //同意买家申请退款
    LinearLayout ll_finish;         //退款已完结

    TextView tv_right;  //同意
    TextView tv_left;   //拒绝

    TextView tv_agree;

    /**
     * Amount string from the detail response, kept unformatted so agreePopupWindow can parse and
     * format it again.
     */
    private String total_money;
    /**
     * The refusal popup and its inflated layout, rebuilt on every call to refusalPopupWindow;
     * tv_re_cancel and ReturnRefuse dismiss it.
     */
    private PopupWindow wPopWindow;
    private View contentView;
    /**
     * The confirmation popup shown after a successful agree request, plus its layout; iv_guanbi
     * dismisses it.
     */
    private PopupWindow cPopWindow;
    private View mcontentView;
    private ImageView iv_guanbi;
    private TextView tv_re_cancel;
    private TextView tv_re_sure;
    /**
     * Refusal reason typed in the refusal popup; ReturnRefuse reads it, so it is only set once
     * that popup has been opened.
     */
    private EditText et_re_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_money_details);
        // initView ends by calling initIntent, which starts the detail request.
        initView();
    }

    private void initIntent() {
        // Read here rather than in onCreate so the detail request is only started after initView
        // has bound the views.
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void initView(){
        tv_tuikuan_money = findViewById(R.id.tv_tuikuan_money);
        tv_tuikuan_mode = findViewById(R.id.tv_tuikuan_mode);
        tv_shouhou_code = findViewById(R.id.tv_shouhou_code);
        tv_dingdan_code = findViewById(R.id.tv_dingdan_code);
        tv_leixing = findViewById(R.id.tv_leixing);
        tv_yuanyin = findViewById(R.id.tv_yuanyin);
        tv_jine = findViewById(R.id.tv_jine);
        tv_person = findViewById(R.id.tv_person);
        tv_tel = findViewById(R.id.tv_tel);
        tv_state = findViewById(R.id.tv_state);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_faqi_tuikuan = findViewById(R.id.ll_faqi_tuikuan);
        ll_tongyi_tuikuan = findViewById(R.id.ll_tongyi_tuikuan);
        ll_finish = findViewById(R.id.ll_finish);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_left = findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        // Kept last so every findViewById above has run before getData's callbacks write into the
        // views.
        initIntent();
    }

    private void getData() {
        showLoading();
        // The request runs on a new thread; the last observeOn decides where the callbacks run,
        // the main thread, which lets onNext update views.
        getApi().
                getReturnRefundShow(Integer.parseInt(id)).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnRefundShowBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ReturnRefundShowBean mannge) {
                Log.e("login", mannge.getData().toString() + "+++getmanage");

                // Only result code "200" fills the views; any other code leaves the layout's
                // default text and shows nothing.
                if (mannge.getResult().getCode().equals("200")) {
                    LoadingUtil.closeDialog();
                    if (mannge.getData().getAmount() != null && !mannge.getData().getAmount().equals("")) {
                        double money = Double.parseDouble(mannge.getData().getAmount());
                        // Two decimals with thousands grouping; for example the amount "1234.5"
                        // shows as 退款金额¥1,234.50, and "0" shows as 退款金额¥0.00.
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        tv_tuikuan_money.setText("退款金额¥" + df.format(money));
                        // total_money is set only here and only when the amount is non-empty.
                        // agreePopupWindow leaves the amount out of its text while it is null.
                        total_money = mannge.getData().getAmount();
                    }
                    // Each field is written only when non-null, so a missing field keeps whatever
                    // the layout put there.
                    if (mannge.getData().getCode() != null){
                        tv_shouhou_code.setText(mannge.getData().getCode());
                    }
                    if (mannge.getData().getOrderCode() != null){
                        tv_dingdan_code.setText(mannge.getData().getOrderCode());
                    }
                    if (mannge.getData().getReason() != null){
                        tv_yuanyin.setText(mannge.getData().getReason());
                    }
                    if (mannge.getData().getAmount() != null && !mannge.getData().getAmount().equals("")){
                        double money = Double.parseDouble(mannge.getData().getAmount());
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        tv_jine.setText("¥"+df.format(money));
                    }
                    if (mannge.getData().getClientName() != null){
                        tv_person.setText(mannge.getData().getClientName());
                    }
                    if (mannge.getData().getClientPhone() != null){
                        tv_tel.setText(mannge.getData().getClientPhone());
                    }
                    // Status "1" means awaiting handling, "2" agreed, "3" user refunded and "-1"
                    // refused; the values are distinct, so at most one branch runs, and any other
                    // value leaves tv_state unchanged.
                    if (mannge.getData().getStatus() != null){
                        if (mannge.getData().getStatus().equals("1")){
                            tv_state.setText("买家发起退款申请,等待处理");
                        }
                        if (mannge.getData().getStatus().equals("2")){
                            tv_state.setText("已同意买家的退款申请,等待用户处理");
                        }
                        if (mannge.getData().getStatus().equals("3")){
                            tv_state.setText("用户已退款,等待商家处理");
                        }
                        if (mannge.getData().getStatus().equals("-1")){
                            // String concatenation prints a null refuse note as "null" inside the
                            // parentheses.
                            tv_state.setText("已拒绝买家退款申请("+mannge.getData().getRefuseNote()+")");
                        }
                    }
                }

            }
        });
    }

    /**
     * Inflates a fresh layout on each call and replaces wPopWindow, tv_re_cancel, tv_re_sure and
     * et_re_content with the new instances.
     */
    private void refusalPopupWindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_refusal, null);
        //创建PopupWindow
        wPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        wPopWindow.setContentView(contentView);
        wPopWindow.setOutsideTouchable(true);

        tv_re_cancel = contentView.findViewById(R.id.tv_re_cancel);
        tv_re_sure = contentView.findViewById(R.id.tv_re_sure);
        et_re_content = contentView.findViewById(R.id.et_re_content);

        tv_re_cancel.setOnClickListener(this);
        tv_re_sure.setOnClickListener(this);

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        wPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fades the activity window to 30% opacity behind the popup; the dismiss listener below
        // puts alpha back to 1 and clears the dim flag.
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        wPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Sends the agree request for this record. On code "200" it shows the confirmation popup; on
     * any other code it shows the server message and the page stays as it is.
     */
    private void getReturnAgreeMoney(){
        showLoading();
        getApi().
                getReturnAgree1("",Integer.parseInt(id),"","","",1).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnAgreeBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // Every failure shows the same fixed network message, whatever error was
                        // raised.
                        Toast.makeText(getApplicationContext(),"网络连接失败,请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnAgreeBean returnAgreeBean) {
                        Log.e("login", returnAgreeBean.getResult().toString() + "+++getmanage");
                        if (returnAgreeBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast("退款成功!");
                            // After success the only route out of the page offered here is
                            // iv_guanbi in this popup.
                            agreePopupWindow();
                        } else {
                            shortToast(returnAgreeBean.getResult().getMessage());

                        }
                    }
                });

    }

    /**
     * Confirmation dialog after agreeing. It shows total_money when the detail request delivered
     * an amount, and leaves the amount out otherwise.
     */
    private void agreePopupWindow(){
        // Built and dimmed the same way as the refusal popup, but with its own fields, so both
        // popups can exist side by side.
        mcontentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_agree, null);
        //创建PopupWindow
        cPopWindow = new PopupWindow(mcontentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cPopWindow.setContentView(mcontentView);
        cPopWindow.setOutsideTouchable(true);

        tv_agree = mcontentView.findViewById(R.id.tv_agree);
        if (total_money != null) {
            // For example total_money "88" gives the text ¥88.00元.
            double money = Double.parseDouble(total_money);
            DecimalFormat df = new DecimalFormat("#,##0.00");
            String money1 = df.format(money);
            tv_agree.setText("您已经同意买家的退款申请,退款金额¥"+ money1+ "元将在3~5个工作日内退还买家账户!");
        } else {
            tv_agree.setText("您已经同意买家的退款申请,退款金额将在3~5个工作日内退还买家账户!");
        }

        iv_guanbi = mcontentView.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(this);

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        cPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        cPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Only an exactly empty reason is rejected; a reason made only of spaces passes and is sent.
     */
    private void ReturnRefuse(){
        if (et_re_content.getText().toString().equals("")){
            shortToast("请填写拒绝理由!");
        }else {
            showLoading();
            getApi().
                    getReturnRefuse(Integer.parseInt(id),et_re_content.getText().toString(),1).
                    subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReturnRefuseBean>() {
                        @Override
                        public void onCompleted() {
                            dimissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dimissLoading();
                            Toast.makeText(getApplicationContext(),"网络连接失败,请检查网络",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ReturnRefuseBean returnRefuseBean) {
                            // The loading indicator is dismissed before the code is checked, so it
                            // closes on both success and server rejection.
                            dimissLoading();
                            if (returnRefuseBean.getResult().getCode().equals("200")){
                                shortToast(returnRefuseBean.getResult().getMessage());
                                // Dismissing runs the popup's dismiss listener, which restores the
                                // window's opacity before the activity is replaced.
                                wPopWindow.dismiss();
                                // Goes back to the management list with position_value "money" and
                                // finishes this page, so Back does not return to the record that
                                // was just refused.
                                Intent intent = new Intent(getApplicationContext(), AfterSaleManagementActivity.class);
                                intent.putExtra("position_value","money");
                                startActivity(intent);
                                AfterSaleMoneyDetailsActivity.this.finish();
                            }else {
                                dimissLoading();
                                shortToast(returnRefuseBean.getResult().getMessage());
                            }

                        }
                    });
        }

    }

    @Override
    public void onClick(View view) {
        // Views in the activity layout and in both popups all share this one listener; the popup
        // ids only arrive once their popup has been created.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                getReturnAgreeMoney();
                break;
            case R.id.tv_left:
                refusalPopupWindow();
                break;
            case R.id.iv_guanbi:
                // Confirmation close: dismisses the popup, then takes the same route back to the
                // management list as a successful refusal.
                cPopWindow.dismiss();
                Intent intent1 = new Intent(this, AfterSaleManagementActivity.class);
                intent1.putExtra("position_value","money");
                startActivity(intent1);
                AfterSaleMoneyDetailsActivity.this.finish();
                break;
            case R.id.tv_re_cancel:
                wPopWindow.dismiss();
                break;
            case R.id.tv_re_sure:
                ReturnRefuse();
                // The refusal popup stays open until the refusal request succeeds.
                break;
        }
    }
}
