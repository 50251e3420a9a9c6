/*
 * SMS-code login screen. The send button checks the phone number with phoneUtil.isTelPhoneNumber
 * and calls getlogingetcode; on result code "200" it starts a countdown bound to that button. The
 * login button checks the phone format and a non-empty code, then calls getloginbycode. On "200"
 * it stores the company id, company name and token in SpUtils as the password login does, opens
 * MainActivity and finishes the hosting activity. onDestroyView cancels the countdown.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.MainActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.FindPasswordActivity;
import com.example.nft.nftongapp.activity.RegisterPhoneNumberActivity;
import com.example.nft.nftongapp.entity.LoginCodeResp;
import com.example.nft.nftongapp.entity.LoginGetCodeResp;
import com.example.nft.nftongapp.util.MyCountDownTimer;
import com.example.nft.nftongapp.util.SpUtils;
import com.example.nft.nftongapp.util.phoneUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabListMsgFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;
    private TextView tv_zczh;
    private TextView tv_wjmm;
    private RelativeLayout rl_login;
    private EditText et_zh_content;
    private EditText et_mm_content;
    private final static int REQUESTCODE = 1212;
    private final static int REQUESTCODE_MAIN = 11212;
    private final static int REQUESTCODE_PASSWORD = 2121;
    int sequence = 0;
    String alias = "";
    private TextView tv_send_msg;
    /**
     * Built once per view in initView, bound to the send button, and started only after a
     * successful code request.
     */
    private MyCountDownTimer myCountDownTimer;

    public static TabListMsgFragment getiniturl(String param1) {
        TabListMsgFragment fragment = new TabListMsgFragment();
        Bundle args = new Bundle();
        args.putString("gc_id", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_tab_msg_list, null);
        initView();
        return contentView;
    }

    private void initView() {
        tv_zczh = contentView.findViewById(R.id.tv_zczh);
        tv_zczh.setOnClickListener(this);
        tv_wjmm = contentView.findViewById(R.id.tv_wjmm);
        tv_wjmm.setOnClickListener(this);
        rl_login = contentView.findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        et_zh_content = contentView.findViewById(R.id.et_zh_content);
        et_mm_content = contentView.findViewById(R.id.et_mm_content);
        tv_send_msg = contentView.findViewById(R.id.tv_send_msg);
        tv_send_msg.setOnClickListener(this);

        // Receives 60 * 1000 = 60000 and 1000 along with the send button it is bound to.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000, tv_send_msg);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView because the timer holds the send button of the view
        // being torn down; initView always creates it, so it is never null here.
        myCountDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zczh:
                startActivityForResult(new Intent(getActivity(), RegisterPhoneNumberActivity.class), REQUESTCODE);
                break;
            case R.id.tv_wjmm:
                startActivityForResult(new Intent(getActivity(), FindPasswordActivity.class), REQUESTCODE_PASSWORD);
                break;
            case R.id.rl_login:
                // The same format check guards the send button, so a code can only be requested
                // and used for a number that passes it.
                if (!phoneUtil.isTelPhoneNumber(et_zh_content.getText().toString())) {
                    shortToast("手机号码格式不正确");
                    return;
                }
                // The code is not trimmed, unlike the password on the password screen, so a value
                // of only spaces passes and is sent as is.
                if (TextUtils.isEmpty(et_mm_content.getText().toString())) {
                    shortToast("验证码不能为空!");
                    return;
                }
                // Stored only after both checks pass, unlike the password screen, which stores it
                // before checking the password.
                SpUtils.put("person_phone", et_zh_content.getText().toString());
                showLoading();
                getApi().getloginbycode(et_zh_content.getText().toString(), et_mm_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginCodeResp>() {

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
                            public void onNext(LoginCodeResp tRespouseData) {
                                // The login screen was left while the request was in flight.
                                if (getActivity() == null) return;
                                if (tRespouseData.getResult().getCode().equals("200")) {
                                    // On success the server's own message is shown rather than a
                                    // fixed text.
                                    shortToast(tRespouseData.getResult().getMessage());
                                    dimissLoading();
                                    // The same keys as the password login; StorePageFragment
                                    // parses "Overall_companyId" with Integer.parseInt.
                                    SpUtils.put("Overall_companyId", tRespouseData.getData().getCompanyId());
                                    SpUtils.put("companyName", tRespouseData.getData().getCompanyName());
                                    SpUtils.put("token", tRespouseData.getData().getAccess_token());
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("companyId", tRespouseData.getData().getCompanyId());
                                    intent.putExtra("companyName", tRespouseData.getData().getCompanyName());
                                    startActivityForResult(intent, REQUESTCODE_MAIN);
                                    getActivity().finish();
                                } else {
                                    shortToast(tRespouseData.getResult().getMessage());
                                    // Closed here as well as in onCompleted, so a rejected code
                                    // ends the loading state as soon as the response is handled.
                                    dimissLoading();
                                }
                            }
                        });
                break;
            case R.id.tv_send_msg:
                // Read once for the format check; the request below reads the field again.
                String phone = et_zh_content.getText().toString();

                if (!phoneUtil.isTelPhoneNumber(phone)) {
                    shortToast("手机号码格式不正确");
                    return;
                }
                showLoading();
                getApi().getlogingetcode(et_zh_content.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginGetCodeResp>() {

                            @Override
                            public void onCompleted() {
                                dimissLoading();
                                Log.e("login", "=onCompleted===");
                            }


                            @Override
                            public void onError(Throwable e) {
                                Log.e("login", "=onError===" + e);
                                shortToast(String.valueOf(e.getMessage()));
                                dimissLoading();
                            }

                            @Override
                            public void onNext(LoginGetCodeResp tRespouseData) {
                                Log.e("login", tRespouseData.getResult().toString() + "+++");
                                // Compared as a string; any other result code leaves the countdown
                                // stopped.
                                if (tRespouseData.getResult().getCode().equals("200")) {
                                    shortToast(tRespouseData.getResult().getMessage());
                                    dimissLoading();
                                    // Started only on code "200", so a failed request does not
                                    // start the countdown.
                                    myCountDownTimer.start();
                                } else {
                                    // The indicator stays until onCompleted closes it once the
                                    // stream ends.
                                    shortToast(tRespouseData.getResult().getMessage());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

}
