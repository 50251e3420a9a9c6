/*
 * Lets the user withdraw part of the account balance to a bank card. The balance arrives as an
 * intent string, is shown formatted, and is the upper bound for the amount typed into et_money,
 * which a watcher trims to two decimals. Tapping the card row opens SelectBankActivity, and its
 * result fills cardId and the card labels. putMsg needs cardId before it sends the withdrawal
 * request with the company id read from SpUtils. On success it opens BalancePutForProgressActivity
 * with the amount and the card labels, and a result code of REQUESTCODE from any child screen
 * closes this one. agreePopupWindow and getCouponList offer a popup list that sets cardId from a
 * fetched card list.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.BalancePutListAdapter;
import com.example.nft.nftongapp.entity.FundsAccountoutBean;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.util.InputMethodUtil;
import com.example.nft.nftongapp.util.SpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 余额提现
 */
public class BalancePutForwardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_next;
    private static final int REQUESTCODE_NEXT = 1116;
    /**
     * onActivityResult compares this against the result code, not the request code, and finishes
     * the screen when it matches.
     */
    private static final int REQUESTCODE = 1117;
    /**
     * Passed as the request code to SelectBankActivity and also tested against the result code in
     * onActivityResult.
     */
    private static final int REQUESTCODE_SELECT = 1119;
    private ImageView iv_back;
    /**
     * Cards shown in the popup list; a page-1 response replaces this reference with the response's
     * own list.
     */
    private List<FundsCardlistbBean.DataBean> list = new ArrayList<>();
    private ListView lv_data;
    BalancePutListAdapter Adapter;
    private EditText et_money;
    private TextView tv_card_name,tv_type,tv_yue_money;
    private RelativeLayout rl_card;
    /**
     * balance is the raw intent string parsed in initView and putMsg; cardId stays null until a
     * card is chosen and is later parsed with Integer.parseInt.
     */
    private String balance,companyId,cardId;
    /**
     * Stays 1 here because nothing in this class changes it, so each card-list response replaces
     * the list.
     */
    private int page =1;
    private String type_name,card_number;
    /**
     * Filled from the extras of the card picker's result.
     */
    String account_person,Bankaccount,bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward);

        initIntent();
        initView();
    }


    private void initIntent() {
        // If the extra is absent this is null, and Double.parseDouble in initView then throws a
        // NullPointerException.
        balance =  getIntent().getStringExtra("balance");
    }
    private void initView() {
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_money =findViewById(R.id.et_money);

        tv_card_name = findViewById(R.id.tv_card_name);
        tv_type = findViewById(R.id.tv_type);
        rl_card = findViewById(R.id.rl_card);
        rl_card.setOnClickListener(this);
        tv_yue_money = findViewById(R.id.tv_yue_money);

        //格式化金额千位逗号
        double  money_zhifu = Double.parseDouble(balance);
        // The pattern adds thousands separators and forces two decimals, so a balance of "1234.5"
        // shows as "¥1,234.50".
        DecimalFormat myformat = new DecimalFormat("#,##0.00");
        BigDecimal decimal = new BigDecimal(money_zhifu);
        tv_yue_money.setText("¥"+myformat.format(money_zhifu));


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
                // With "12.345", dotIndex is 2 and 6 - 1 - 2 = 3 > 2, so the char at index 5 is
                // removed, giving "12.34". Editing s re-runs this watcher, so a longer pasted tail
                // loses one char per pass until only two decimals remain. A dot at index 0 is
                // skipped, so ".123" is not trimmed.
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
                putMsg();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_card:  //选择银行卡
                // The keyboard is closed before leaving so it does not stay over the card picker.
                InputMethodUtil.closeInputMethod(BalancePutForwardActivity.this);
                Intent intent = new Intent(this, SelectBankActivity.class);
                // The chosen card comes back through onActivityResult.
                startActivityForResult(intent,REQUESTCODE_SELECT);

                break;
        }
    }


    /**
     * Shows the card list in a bottom popup; choosing a row sets the card labels and cardId and
     * then dismisses the popup.
     */
    private void  agreePopupWindow(){
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_list
                , null);
        lv_data = view.findViewById(R.id.lv_data);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_main, null),Gravity.BOTTOM,0,0);

        //弹出时背景变暗，关闭后恢复
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to half alpha while the popup is open; the same params object is
        // reset to 1 in onDismiss.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override

            public void onDismiss() {

                params.alpha = 1f;
                getWindow().setAttributes(params);

            }

        });


        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tv_card_name.setText(list.get(position).getBankName());  //银行卡-名称
                //type 为 "1" 是储蓄卡，否则为信用卡
                if(list.get(position).getType()!=null){
                    if(list.get(position).getType().equals("1")){
                        type_name = "储蓄卡";
                    }else{
                        type_name = "信用卡";
                    }
                    if(list.get(position).getBankAccount()!=null) {
                        card_number = list.get(position).getBankAccount();
                        // An account of "12345678" on a type "1" card shows "尾号5678  储蓄卡".
                        tv_type.setText("尾号" + card_number.substring(card_number.length() - 4, card_number.length())+"  "+type_name);  //银行卡后 4  位
                    }
                }
                // cardId is taken even when type or account is null, so putMsg accepts the card.
                cardId = list.get(position).getId();
                popupWindow.dismiss();

            }
        });
        // The list is fetched after the popup is shown, and the rows appear when the response
        // arrives.
        getCouponList();
    }


    /**
     *  弹出框中的银行列表
     */
    private void getCouponList() {
        // Null when the preference has not been stored.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        // Because the last observeOn wins, every callback below runs on the main thread and can
        // touch the views.
        RetrofitProvider.get().create(Api.class).getFundsCardlist(companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsCardlistbBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsCardlistbBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            // An empty data list leaves the previous list and adapter as they
                            // were.
                            if(bean.getData().size()!=0){
                                if (page == 1) {
                                    list = bean.getData();
                                } else {
                                    list.addAll(bean.getData());
                                }
                                // A new adapter is built for each response instead of updating the
                                // existing one.
                                Adapter = new BalancePutListAdapter(list, getApplicationContext());
                                lv_data.setAdapter(Adapter);
                                Adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), bean.getResult().getResult(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 下一步
     */
    private void putMsg() {
        // These are rejected first because Double.parseDouble throws a NumberFormatException on ""
        // and on ".".
        if(et_money.getText().toString().equals("")||et_money.getText().toString().equals(".")){
            shortToast("请输入提现金额!");
            return;
        }
        // Zero in any spelling ("0", "0.", "00", ".0", ...) counts as zero; the watcher already
        // caps input at two decimals.
        if(et_money.getText().toString().matches("0+\\.?0*|\\.0+")){
            shortToast("提现金额不能为0!");
            return;
        }
        // With a balance of "100", an input of "100.01" is refused and "100" passes, since only a
        // strictly larger amount fails.
        double  money_zhifu = Double.parseDouble(balance);
        double  money_input = Double.parseDouble(et_money.getText().toString());
        if(money_zhifu<money_input){
            shortToast("输入的提现金额不能大于余额!");
            return;
        }
        // Null or a single space means no card is chosen; any other non-numeric id would throw in
        // Integer.parseInt below.
        if(" ".equals(cardId)||cardId==null){
                shortToast("请选择银行卡!");
                return;
        }
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        // The loading view is closed in onError and in both onNext branches, but not in
        // onCompleted.
        showLoading();
        getApi().getFundsAccountout(Double.valueOf(et_money.getText().toString()), Integer.parseInt(cardId), Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsAccountoutBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsAccountoutBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                            dimissLoading();
                            // The labels are passed exactly as displayed, so card_name holds
                            // whatever tv_type shows, either the card tail and type or the account
                            // holder.
                            Intent intent = new Intent(getApplicationContext(), BalancePutForProgressActivity.class);
                            intent.putExtra("money", et_money.getText().toString());
                            intent.putExtra("card_name", tv_type.getText().toString());
                            intent.putExtra("card", tv_card_name.getText().toString());
                            startActivityForResult(intent,REQUESTCODE_NEXT);
                        } else {
                            shortToast(bean.getResult().getMessage());
                            dimissLoading();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test resultCode, so the child screen picks the branch through the result
        // code it sets.
        if(resultCode==REQUESTCODE){
            finish();
        }
        if(resultCode==REQUESTCODE_SELECT){

            // data is read without a null check, so this branch expects the picker to return an
            // Intent.
            bankName = data.getStringExtra("bankName"); //银行卡名字
            account_person = data.getStringExtra("account");
            Bankaccount = data.getStringExtra("Bankaccount");
            // cardId is overwritten even when the extra is missing, and null sends putMsg back to
            // asking for a card.
            cardId = data.getStringExtra("id"); //银行卡 id
            if(bankName!=null){
                // For example, bank "X" and account "1234" display as "X(1234)".
                tv_card_name.setText(bankName+"("+Bankaccount+")");
            }
            if(account_person!=null){
                tv_type.setText(account_person);
            }

            Log.i("msg",bankName+"===="+account_person+"====="+Bankaccount);
        }
    }
}
