/*
 * Collects the password, contact, region, detail address, shop name, shop description and a
 * cropped licence photo for the account number passed in by the previous screen, then posts them
 * all in one multipart registration request. The region comes from a BottomDialog, and its
 * callback stores the region code that submission requires. The licence photo goes through a
 * permission request, a camera-or-gallery popup, onActivityResult and cropping, and handleCrop
 * then records the cropped file path in imgs. A successful save and the system back key both
 * finish with result code 1414, and the phone-number screen closes itself on that code.
 */
package com.example.nft.nftongapp.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.addressseletor.Area;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.addressseletor.OnAddressSelectedListener;
import com.example.nft.nftongapp.entity.RegisterSaveResp;
import com.example.nft.nftongapp.uploadheader.FileUtil;
import com.example.nft.nftongapp.util.LogCustom;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//手机注册的时候，对账号进行第一次的注册时候用到。对人及店铺信息完善
public class RegisterPersonMsgActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private ImageView iv_back;//返回键

    private EditText et_sr_mm,et_sr_qrmm,et_lxr,et_xxdz,et_dpmc,et_dpms;//密码，确认密码，联系人，详细地址，店铺名称，店铺描述
    private ImageView iv_photo;//店铺营业执照
    private Button btn_register;//完成按钮

    /**
     * Created on the first address click and then reused, so the listener is attached only once.
     */
    private BottomDialog dialog;

    private TextView tv_city;
    private RelativeLayout rl_lxdz;

    /**
     * region_value is set only in onAddressSelected, and submission is refused while it is empty.
     */
    private String address_value,region_value,account,mm_value,sr_mm_String,sr_qrmm_String;//地址名，地址区域编码，账号，密码

    /**
     * handleCrop records a crop only while this is 0, and the camera path sets it back to 0 before
     * cropping.
     */
    private int currpos = 0;
    /**
     * Output location for the camera capture, from dispatchTakePictureIntent; it is cropped when
     * the camera returns RESULT_OK.
     */
    private Uri mCurrentPhotoUri;

    private String provinceStr;
    private String cityStr;
    private String countyStr;//省，市，区
    private String streetStr;//街道地址
    private String communityStr;//小区地址
    private static final int REQUESTCODE=1414;
    /**
     * Marks that the next result belongs to the gallery picker. onActivityResult clears it after
     * every result, so the crop that follows a gallery pick is handled by the switch alone.
     */
    private boolean isFromGallery=false;

    private int tag = 1;
    /**
     * Paths of cropped licence images. Each successful crop appends one, and submission uploads
     * the last one.
     */
    List<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_person_msg);
        initIntent();//记录账号
        initView();//初始化控件,监听事件
    }

    private void initView() {
        et_sr_mm = (EditText) findViewById(R.id.et_sr_mm);
        et_sr_qrmm = (EditText) findViewById(R.id.et_sr_qrmm);
        et_lxr = (EditText) findViewById(R.id.et_lxr);
        et_xxdz = (EditText) findViewById(R.id.et_xxdz);
        et_dpmc = (EditText) findViewById(R.id.et_dpmc);
        et_dpms = (EditText) findViewById(R.id.et_dpms);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        rl_lxdz = (RelativeLayout) findViewById(R.id.rl_lxdz);
        rl_lxdz.setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);

    }



    private void initIntent(){
        // The phone number extra is sent unchanged as the account argument, and it is null if the
        // caller did not supply it.
        account = getIntent().getStringExtra("phoneNumber");
    }
    /**
     * 点击系统返回键
     */
    @Override
    public void onBackPressed() {
        // The calling screen finishes itself on result 1414; it is set before the screen finishes.
        setResult(1414);
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lxdz://联系地址
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                }
                dialog.show();
                break;
            case R.id.btn_register://完成按钮，将地址名，地址区域编码，账号，密码，上传
                // The checks run in order and the first failure shows its toast and stops. The
                // order is: confirm length, password length (at least 6 characters each),
                // equality, contact, region, detail address, shop name, shop description, licence
                // image. For example, a confirm field holding "12345" fails before the first field
                // is even checked.
                if(et_sr_qrmm.getText().toString().length()<6){
                    shortToast("输入的密码不能少于6位数!");
                    return;
                }
                if(et_sr_mm.getText().toString().length()<6){
                    shortToast("输入的密码不能少于6位数!");
                    return;
                }
                if(!et_sr_mm.getText().toString().equals(et_sr_qrmm.getText().toString())){
                    shortToast("两次输入的密码不一致!");
                    return;
                }
                if (TextUtils.isEmpty(et_lxr.getText().toString())) {
                    shortToast("联系人不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(region_value)) {
                    shortToast("请选择联系地址!");
                    return;
                }
                if (TextUtils.isEmpty(et_xxdz.getText().toString())) {
                    shortToast("详细地址不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_dpmc.getText().toString())) {
                    shortToast("店铺名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_dpms.getText().toString())) {
                    shortToast("店铺描述不能为空!");
                    return;
                }
                // At least one cropped image is required; only the latest one is sent.
                if(imgs.size()==0){
                    shortToast("请添加营业执照!");
                    return;
                }

                if(TextUtils.isEmpty(et_sr_mm.getText().toString())&&TextUtils.isEmpty(et_sr_qrmm.getText().toString())){
                    mm_value = "";
                }else {
                    mm_value = et_sr_mm.getText().toString();
                }

                showLoading();
                // The latest crop, the one shown in iv_photo, is uploaded.
                final File file = new File(imgs.get(imgs.size() - 1));
                //创建requestBody
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("img",file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                // The text fields and the region code go as separate call arguments next to the
                // multipart body. Work starts on a new thread, and because the last observeOn
                // applies to the subscriber, the callbacks run on the main thread, where toasts
                // and finish are allowed.
                getApi().getRegisterSave(account,et_xxdz.getText().toString(),
                        et_dpmc.getText().toString(),
                        et_dpms.getText().toString(),multipartBody,et_lxr.getText().toString(),mm_value,region_value)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RegisterSaveResp>() {
                            @Override
                            public void onCompleted() {
                                dimissLoading();
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Loading is dismissed in both onCompleted and onError, because a
                                // stream ends with only one of them.
                                dimissLoading();
                                shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                            }
                            @Override
                            public void onNext(RegisterSaveResp getCodeResp) {

                                Log.e("login",getCodeResp.getResult().toString()+"+++");
                                // A string code "200" means the data was saved. Result 1414 makes
                                // the phone-number screen finish as well. Any other code keeps
                                // this screen open and shows the server message.
                                if (getCodeResp.getResult().getCode().equals("200")) {
                                    shortToast(getCodeResp.getResult().getMessage());
                                    RegisterPersonMsgActivity.this.setResult(1414);
                                    RegisterPersonMsgActivity.this.finish();
                                } else {
                                    shortToast(getCodeResp.getResult().getMessage());
                                }
                            }
                        });
                break;
            case R.id.iv_photo://营业执照
                // Request code 1 comes back to permissionSuccess, which opens the camera/gallery
                // popup.
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            case R.id.iv_back://返回
                // Closes without setting 1414, unlike the system back key, so the phone-number
                // screen stays open.
                finish();
                break;
            case R.id.tv_xieyi://入驻协议
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RetrofitProvider.XIYIURL)));
                break;
        }
    }

    /**
     * 获取权限成功
     *
     * @param requestCode
     */
    @Override
    public void permissionSuccess(int requestCode) {
        // Only request code 1, the one from the licence image click, opens the popup.
        switch (requestCode) {
            case 1:
                uploadImage(1);
                break;

            default:
                break;
        }
        super.permissionSuccess(requestCode);
    }

    /**
     * 上传证件照
     */
    private void uploadImage(final int tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView cameraBtn = (TextView) view.findViewById(R.id.btn_camera);
        TextView photoBtn = (TextView) view.findViewById(R.id.btn_photo);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击外部消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity while the popup is shown. The dismiss listener
        // restores full opacity, so every way of closing the popup, whether a button or an outside
        // touch, undoes the dimming.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = .5f;//设置透明度
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started with request code tag, which is 1 from permissionSuccess
                // and matches case 1 in onActivityResult. The returned URI is kept so cropping can
                // start from the captured file.
                mCurrentPhotoUri = dispatchTakePictureIntent(tag, intent);
                startActivityForResult(intent, tag);
                popupWindow.dismiss();
                isFromGallery = false;
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker answers with Crop.REQUEST_PICK. The flag set just below is what lets
                // onActivityResult accept that answer.
                Crop.pickImage(RegisterPersonMsgActivity.this);
                popupWindow.dismiss();
                isFromGallery = true;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        //在相册里面选择好相片之后调回到现在的这个activity中
        if (isFromGallery && requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            if (result != null) {
                beginCrop(result.getData());
            }
        } else if (isFromGallery && requestCode == Crop.REQUEST_CROP) {

            handleCrop(resultCode, result);
        }
        isFromGallery = false;
        // Camera trace: request code 1 with RESULT_OK → beginCrop(mCurrentPhotoUri) → result
        // Crop.REQUEST_CROP → handleCrop. The gallery trace joins it at the same crop result.
        switch (requestCode) {
            case 1://拍照返回，裁剪照片
                // Only a RESULT_OK from the camera leads to a crop of mCurrentPhotoUri.
                if (resultCode == RESULT_OK) {
                    currpos = 0;
                    beginCrop(mCurrentPhotoUri);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, result);
                break;
            default:
                break;
        }
    }

    //显示照片
    private void handleCrop(int resultCode, Intent result) {
        // On success the preview shows the crop output, and its real file path is appended to
        // imgs. Crop.RESULT_ERROR shows the library's error message. Any other code, such as a
        // cancel, leaves imgs unchanged.
        if (resultCode == RESULT_OK) {
            if (currpos == 0) {
                iv_photo.setImageURI(Crop.getOutput(result));
                LogCustom.e(getClass().getName(), FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result)));
                imgs.add(FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result)));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddressSelected(Area province, Area city, Area county) {
        // Missing province, city or county names become empty strings, so the label joins only the
        // names present instead of printing "null".
        provinceStr = province == null?"":province.getName();
        cityStr = city == null?"":city.getName();
        countyStr = county == null?"":county.getName();
        tv_city.setText(provinceStr+cityStr+countyStr);
        // address_value keeps only the county name. region_value takes the county's pcode, and
        // that is the value submission checks.
        address_value = countyStr;
        region_value = county.getPcode();
        dialog.dismiss();
    }


    /**
     * On every edit this stores the first password field in sr_mm_String and warns while the text
     * is shorter than 6 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            sr_mm_String = et_sr_mm.getText().toString();
            if (s.length() < 6){
                Toast.makeText(RegisterPersonMsgActivity.this, "输入的密码不能少于6位数！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    TextWatcher mTextWatchernew = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            sr_qrmm_String = et_sr_qrmm.getText().toString();
            // Compares against sr_mm_String as last captured by mTextWatcher, not the live
            // contents of the first field.
            if(!sr_mm_String.equals(sr_qrmm_String)){
                shortToast("两次输入的密码不一致!");
            }
            if (s.length() < 6){
                Toast.makeText(RegisterPersonMsgActivity.this, "输入的密码不能少于6位数！", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
