/*
 * Lets the user change a shop's address by combining a region picked from a bottom dialog with a
 * typed street address, then sending both to the server with the company id read from shared
 * preferences. Tapping the region label opens the dialog, and its selection callback fills in the
 * label and the region code. Tapping save checks both inputs and then calls the API. On a 200 code
 * the activity sets a result code for its caller and closes; any other outcome leaves the user on
 * the screen with a toast.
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
import com.example.nft.nftongapp.addressseletor.Area;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.addressseletor.OnAddressSelectedListener;
import com.example.nft.nftongapp.entity.ModifyMsgBean;
import com.example.nft.nftongapp.util.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own view clicks and receives the region chosen in BottomDialog through
 * OnAddressSelectedListener.
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private ImageView iv_back;
    private ImageView iv_shanchu;
    private TextView tv_region_name;
    private TextView tv_keep;
    EditText et_address;
    /**
     * Created on the first tap of the region label and reused afterwards, so this activity holds a
     * single dialog instance.
     */
    private BottomDialog dialog;

    private String cityStr;
    private String provinceStr;
    private String countyStr;
    private String streetStr;
    private String communityStr;
    private String companyId;
    /**
     * Code of the selected county, sent as the region parameter; it stays null until a region is
     * picked, and saving is refused while it is null or empty.
     */
    private String region_value;
    private String address_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        initView();
    }

    private void initView() {
        // Read once at startup and null when the preference is missing; it must hold a decimal
        // integer by the time save is tapped, because Integer.parseInt throws
        // NumberFormatException otherwise.
        companyId= SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_shanchu= (ImageView) findViewById(R.id.iv_shanchu);
        iv_back.setOnClickListener(this);
        iv_shanchu.setOnClickListener(this);
        tv_region_name= (TextView) findViewById(R.id.tv_region_name);
        tv_region_name.setOnClickListener(this);
        tv_keep= (TextView) findViewById(R.id.tv_keep);
        tv_keep.setOnClickListener(this);
        et_address= (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shanchu:
                // Clears only the typed address; the chosen region and its code are kept.
                et_address.setText("");
                break;
            case R.id.tv_region_name:
                if (null == dialog) {
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                }
                dialog.show();
                break;
            case R.id.tv_keep:
                ShopModifyAddress();
                break;
        }
    }
    private void ShopModifyAddress(){
        address_value=et_address.getText().toString();
        // The address is checked before the region, so with both missing the user is told about
        // the address first.
        if (address_value.equals("")){
            shortToast("请填写详细地址!");
            return;
        }
        if (region_value == null || region_value.equals("")){
            shortToast("请选择区域!");
            return;
        }
        showLoading();
        // Only the last observeOn decides where the callbacks run, so onNext and onError execute
        // on the main thread and may touch views and toasts, while the request is subscribed on a
        // new thread.
        getApi().getShopModifyAddress(address_value,Integer.parseInt(companyId),region_value).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ModifyMsgBean>() {
                    @Override
                    public void onCompleted() {
                        // Closing the loading indicator here also covers non-200 responses, where
                        // onNext does not close it.
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ModifyMsgBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(bean.getResult().getMessage());
                            // The launching activity receives 1119 as the result code in
                            // onActivityResult.
                            setResult(1119);
                            finish();
                        }else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onAddressSelected(Area province, Area city, Area county) {
        // Missing levels become empty strings, so the label joins only what was chosen, e.g.
        // "Hubei" + "Wuhan" + "" shows "HubeiWuhan".
        provinceStr = province == null ? "" : province.getName();
        cityStr = city == null ? "" : city.getName();
        countyStr = county == null ? "" : county.getName();

        tv_region_name.setText(provinceStr+cityStr+countyStr);

        // Only the county's code is kept for the request; the province and city names serve only
        // the label.
        region_value=county.getPcode();
        dialog.dismiss();
    }
}
