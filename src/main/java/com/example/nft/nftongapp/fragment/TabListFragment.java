/*
 * Password login screen. Two links open the registration and password-recovery screens for a
 * result. The login button checks the account and password and then calls getloginbypwd through
 * getApi from BaseFragment. On result code "200" it stores the company id, company name and token
 * in SpUtils, the keys the store page reads, then opens MainActivity with the company extras and
 * finishes the hosting activity. showLoading is called before the request, and dimissLoading is
 * called from its callbacks.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.MainActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.FindPasswordActivity;
import com.example.nft.nftongapp.activity.RegisterPhoneNumberActivity;
import com.example.nft.nftongapp.entity.LoginPasswordResp;
import com.example.nft.nftongapp.util.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabListFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;
    private TextView tv_zczh;
    private TextView tv_wjmm;
    private RelativeLayout rl_login;
    private EditText tv_zh_content;
    private EditText tv_mm_content;
    private static final String EXTRA_CONTENT = "content";
    /**
     * Request codes for the registration, password-recovery and main screens; the code-login
     * fragment uses the same three values.
     */
    private final static int REQUESTCODE = 1212;
    private final static int REQUESTCODE_MAIN = 11212;
    private final static int REQUESTCODE_PASSWORD = 2121;
    private ListView mContentLv;
    int sequence = 0;
    String alias = "";
    public static final int ACTION_SET = 2;
    int action = -1;
    private String sr_mm_String;


    /**
     * Puts param1 in the arguments bundle under "gc_id"; arguments are kept by the framework when
     * the fragment is re-created.
     */
    public static TabListFragment getiniturl(String param1) {
        TabListFragment fragment = new TabListFragment();
        Bundle args = new Bundle();
        args.putString("gc_id", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_tab_list, null);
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
        tv_zh_content = contentView.findViewById(R.id.tv_zh_content);
        tv_mm_content = contentView.findViewById(R.id.tv_mm_content);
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
                // The account is checked untrimmed, so a value of only spaces passes here, while
                // the password check below trims.
                if (TextUtils.isEmpty(tv_zh_content.getText().toString())) {
                    shortToast("账号不能为空!");
                    return;
                }
                // Saved before the password check, so the phone is stored even when login stops on
                // an empty password.
                SpUtils.put("person_phone", tv_zh_content.getText().toString());
                if (TextUtils.isEmpty(tv_mm_content.getText().toString().trim())) {
                    shortToast("密码不能为空!");
                    return;
                }
                showLoading();
                // The account is sent as typed and the password trimmed, e.g. " abc " is sent as
                // "abc".
                getApi().getloginbypwd(tv_zh_content.getText().toString(), tv_mm_content.getText().toString().trim())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginPasswordResp>() {

                            @Override
                            public void onCompleted() {
                                dimissLoading();
                                Log.e("login", "=onCompleted===");
                            }


                            @Override
                            public void onError(Throwable e) {
                                // onCompleted does not follow an error in RxJava, so the loading
                                // indicator is closed here as well.
                                Log.e("login", "=onError===" + e);
                                shortToast(String.valueOf(e.getMessage()));
                                dimissLoading();
                            }

                            @Override
                            public void onNext(LoginPasswordResp tRespouseData) {
                                // The login screen was left while the request was in flight.
                                if (getActivity() == null) return;
                                // The result code is compared as a string; any other code shows
                                // the server's message.
                                if (tRespouseData.getResult().getCode().equals("200")) {
                                    shortToast("登录成功");
                                    dimissLoading();
                                    // StorePageFragment reads "Overall_companyId" back and parses
                                    // it with Integer.parseInt, so the id must be a decimal
                                    // integer string.
                                    SpUtils.put("Overall_companyId", tRespouseData.getData().getCompanyId());
                                    SpUtils.put("companyName", tRespouseData.getData().getCompanyName());
                                    SpUtils.put("token", tRespouseData.getData().getAccess_token());
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("companyId", tRespouseData.getData().getCompanyId());
                                    intent.putExtra("companyName", tRespouseData.getData().getCompanyName());
                                    alias = tRespouseData.getData().getCompanyName();
                                    // Parsed with Integer.parseInt; a non-numeric company id would
                                    // throw here, after the values are stored but before
                                    // MainActivity starts.
                                    sequence = Integer.parseInt(tRespouseData.getData().getCompanyId());
                                    startActivityForResult(intent, REQUESTCODE_MAIN);
                                    // Finishing the host takes the login screen out of the back
                                    // stack, so Back from the main screen does not return to it.
                                    getActivity().finish();
                                } else {
                                    shortToast(tRespouseData.getResult().getMessage());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Only passes results to the superclass; the screens started from here get no handling of
     * their results in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
