/*
 * Renames the user. The finish button sends the text of et_name to the modify-name service with no
 * local check, so an empty name is sent as well. A 200 code shows a success toast, returns result
 * code 1414 and closes. Any other code shows the server's message and leaves the screen open for
 * another try.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.SettingModifynameBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPersonNameActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_finish;
    private EditText et_name;
    /**
     * Result code the caller receives after the server accepts the new name.
     */
    private static  final int REQUESTCODE=1414;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_person_name);
        initView();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_finish:
                // The result is set and the screen closes once the server has taken the name.
                ModifyName();

                break;

        }
    }

    private void ModifyName() {

        showLoading();
        getApi().getSettingModifyname(et_name.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingModifynameBean>() {

                    @Override
                    public void onCompleted() {

                        // For a non-200 code onNext leaves the loading dialog open, so in that
                        // case it closes here, when the call completes.
                        dimissLoading();
                        Log.e("login", "=onCompleted===");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the call lands here: loading closes, a network message is
                        // shown, and the screen stays open.
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(SettingModifynameBean bean) {

                        Log.e("login", bean.getResult().toString());
                        if (bean.getResult().getCode().equals("200")){
                            shortToast("修改成功");
                            dimissLoading();
                            setResult(REQUESTCODE);
                            finish();
                        }else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });

    }

}
