/*
 * Shows a shop's saved profile (name, description, region with address, service phone and banner)
 * fetched by company id, and sends each editable row to its own edit screen. onCreate reads the
 * companyId extra, binds the views, then getData requests the shop info. onActivityResult calls
 * getData again for every returning request, so changes made on the edit screens show up here. The
 * address-picker callback writes the region text and sends the chosen district to the
 * modify-address request. Both requests parse companyId as an int.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.addressseletor.Area;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.addressseletor.OnAddressSelectedListener;
import com.example.nft.nftongapp.entity.ModifyMsgBean;
import com.example.nft.nftongapp.entity.ShopInfoBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 管理店信息
* */
public class StoreManagementActivity extends BaseActivity implements View.OnClickListener,OnAddressSelectedListener {
    private TextView tv_next;
    private ImageView iv_back;
    private RelativeLayout rl_details;
    private RelativeLayout rl_photo;
    private BottomDialog dialog;

    private String provinceStr;
    private String cityStr;
    private String countyStr;
    private String streetStr;
    private String communityStr;
    private RelativeLayout rl_address;
    private ImageView iv_store;
    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_regionName;
    private TextView tv_servicePhone;
    private TextView tv_photo_show;
    private RelativeLayout rl_phone;
    /**
     * Comes from the "companyId" intent extra. getData and ShopModifyAddress parse it with
     * Integer.parseInt, which throws on null or non-numeric text. It is also forwarded to the edit
     * screens.
     */
    private String companyId;
    /**
     * Filled from the picked district in onAddressSelected and then sent by ShopModifyAddress, so
     * the two must be set before that request runs.
     */
    private String region_value;
    private String address_value;
    /**
     * Set only from a loaded non-null name and forwarded to StorePageActivity by tv_next. It stays
     * null until the first successful load.
     */
    String store_name;
    /**
     * Request codes given to startActivityForResult. onActivityResult does not tell them apart and
     * reloads for any of them.
     */
    private static final int REQUESTCODE_ADDRESS = 1118;
    private static final int REQUESTCODE = 1313;
    private static final int REQUESTCODE_MS = 1212;
    private static final int REQUESTCODE_PH = 1414;
    private static final int REQUESTCODE_IMG = 1515;
    /*
    * 获得intent
    * */
    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
    }
    /*
    * 初始化布局
    * */
    private void initView() {
        // Binds the clickable rows and the display views. getData writes into the display views,
        // so it must run after this method.
        tv_next = ((TextView) findViewById(R.id.tv_next));
        tv_next.setOnClickListener(this);
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_back.setOnClickListener(this);
        rl_details = ((RelativeLayout) findViewById(R.id.rl_details));
        rl_details.setOnClickListener(this);
        rl_photo = ((RelativeLayout) findViewById(R.id.rl_photo));
        rl_photo.setOnClickListener(this);

        /*
        * 下边的分别要赋值
        * */
        iv_store = ((ImageView) findViewById(R.id.iv_store));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_description = ((TextView) findViewById(R.id.tv_description));
        tv_regionName = ((TextView) findViewById(R.id.tv_regionName));
        tv_servicePhone = ((TextView) findViewById(R.id.tv_servicePhone));
        tv_photo_show = ((TextView) findViewById(R.id.tv_photo_show));

        rl_phone = ((RelativeLayout) findViewById(R.id.rl_phone));
        rl_phone.setOnClickListener(this);
        rl_address = ((RelativeLayout) findViewById(R.id.rl_address));
        rl_address.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_management);
        initIntent();
        initView();
        // initIntent has to run before getData, because getData parses companyId.
        getData();
    }
    /**
     * 网络请求
     * */
    private void getData() {
        // The loading indicator is cleared in onCompleted or onError, and also in onNext on a
        // "200" code.
        showLoading();
        // The callbacks run on the main thread because the last observeOn is the one that applies.
        // That is what lets onNext touch views directly.
        getApi().getShopInfo(Integer.parseInt(companyId))

                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                //回到主线程去显示
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopInfoBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast( "网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ShopInfoBean bankcardListBean) {
                        Log.e("login",bankcardListBean.getResult().toString()+"+++"+bankcardListBean.getData().toString());
                        // The code is compared as a string. Any code other than "200" leaves every
                        // view unchanged.
                        if (bankcardListBean.getResult().getCode().equals("200")){
                            dimissLoading();
                            // Each field is written only when it is non-null, so a missing value
                            // keeps whatever text the view already had.
                            if (bankcardListBean.getData().getName()!=null){
                                tv_name.setText(bankcardListBean.getData().getName().toString());
                            }
                            if (bankcardListBean.getData().getDescription()!=null){
                                tv_description.setText(bankcardListBean.getData().getDescription().toString());
                            }
                            if (bankcardListBean.getData().getRegionName()!=null){
                                // The region name and address are joined by one space, e.g. "A"
                                // and "B" show as "A B". A null address shows as empty text.
                                tv_regionName.setText(bankcardListBean.getData().getRegionName()+" "+(bankcardListBean.getData().getAddress()==null?"":bankcardListBean.getData().getAddress()));
                            }
                            if (bankcardListBean.getData().getServicePhone()!=null){
                                tv_servicePhone.setText(bankcardListBean.getData().getServicePhone().toString());
                            }
                            if (bankcardListBean.getData().getName()!=null){
                                store_name=bankcardListBean.getData().getName();
                            }

                            // The banner value is appended to Conts.PHOTO_URL and loaded with an
                            // error placeholder. Without a banner, the text prompt takes the
                            // image's place.
                            if (bankcardListBean.getData().getBanner()!=null){
                                tv_photo_show.setVisibility(View.GONE);
                                iv_store.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext())
                                        .load(Conts.PHOTO_URL+bankcardListBean.getData().getBanner())
                                        .error(R.mipmap.error_img)
                                        .into(iv_store);
                            }else {
                                tv_photo_show.setVisibility(View.VISIBLE);
                                iv_store.setVisibility(View.GONE);
                            }
                        }

                    }
                });

    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            // The details and phone rows both open ShopDescriptionActivity. The "value" extra
            // ("description" or "phone") tells it which field to edit.
            case R.id.rl_details:
                intent = new Intent(this,ShopDescriptionActivity.class);
                intent.putExtra("value","description");
                intent.putExtra("companyId",companyId);
                startActivityForResult(intent,REQUESTCODE_MS);
                break;
            case R.id.rl_photo://修改店招
                intent = new Intent(this,StorePhotoActivity.class);
                intent.putExtra("companyId",companyId);

                startActivityForResult(intent,REQUESTCODE_IMG);
                break;
            case R.id.tv_next://下一步
                // Opened without a result request, so coming back from the shop page does not
                // reload.
                intent = new Intent(this,StorePageActivity.class);
                intent.putExtra("store_name",store_name);
                intent.putExtra("companyId",companyId);
                startActivity(intent);
                break;
            case R.id.rl_address:
                // No companyId extra is passed here, unlike the other edit screens.
                startActivityForResult(new Intent(this,ModifyAddressActivity.class),REQUESTCODE_ADDRESS);
                break;
            case R.id.rl_phone:
                intent = new Intent(this,ShopDescriptionActivity.class);
                intent.putExtra("value","phone");
                intent.putExtra("companyId",companyId);
                startActivityForResult(intent,REQUESTCODE_PH);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request code and result code, including a cancelled edit.
        getData();
    }

    /*
    * 修改地址
    * */
    private void ShopModifyAddress() {
        showLoading();
        // Sends the district name as the address, the company id, and the district pcode as the
        // region.
        getApi().getShopModifyAddress(address_value,Integer.parseInt(companyId),region_value)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                //回到主线程去显示
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ModifyMsgBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        shortToast( "网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ModifyMsgBean bankcardListBean) {
                        // On a non-"200" code the server's message is shown. The loading indicator
                        // is then cleared by onCompleted.
                        if (bankcardListBean.getResult().getCode().equals("200")){
                            dimissLoading();
                            shortToast("地址修改成功");
                        } else {
                            shortToast(bankcardListBean.getResult().getMessage());
                        }

                    }
                });


    }

    /*
   * 获得地址回调
   * */
    @Override
    public void onAddressSelected(Area province, Area city, Area district) {
        // A null area becomes an empty string. The names are joined with no separator, so "A", "B"
        // and "C" show as "ABC", while getData puts a space before the address.
        provinceStr = province == null ? "" : province.getName();
        cityStr = city == null ? "" : city.getName();
        countyStr = district == null ? "" : district.getName();
        tv_regionName.setText(provinceStr+cityStr+countyStr);
        // Only the district feeds the request: its name becomes the address value and its pcode
        // the region value.
        address_value= district.getName();
        region_value= district.getPcode();
        // The request is started before the dialog is dismissed.
        ShopModifyAddress();
        dialog.dismiss();

    }
}
