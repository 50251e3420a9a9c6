/*
 * Loads the account on creation and fills the views, then reacts to clicks. The edit rows open
 * other screens for a result, logout ends the session, and the portrait and licence rows run a
 * picture round. That round goes from permission request to popup, camera or gallery, square crop,
 * local preview and multipart upload, with photoTag carrying which picture it is from the popup
 * click to the upload. A return from any edit screen, and every upload answer, reloads the account
 * with getData so the views match the server.
 */
package com.example.nft.nftongapp.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.LoginLogoutBean;
import com.example.nft.nftongapp.entity.SettingShowBean;
import com.example.nft.nftongapp.entity.UploadPortraitBean;
import com.example.nft.nftongapp.ui.CircleImageView;
import com.example.nft.nftongapp.uploadheader.FileUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Account settings: shows the account's portrait, name, phone, address and business licence,
 * uploads a new portrait or licence, opens the name, phone and password screens, and logs out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private CircleImageView iv_portrait;
    private ImageView iv_licence;
    private TextView tv_name, tv_phone, tv_address, tv_logout;
    private LinearLayout ll_portrait, ll_name, ll_phone, ll_password, ll_licence;

    /** Camera request codes, also used as the permission codes; they tell which picture is taken. */
    private static final int TAG_PORTRAIT = 1;
    private static final int TAG_LICENCE = 2;
    /**
     * Request codes for the name, phone and password screens; since onActivityResult switches on
     * them, they must differ from each other, from the picture tags and from the Crop codes.
     */
    private static final int REQUESTCODE_NAME = 1414;
    private static final int REQUESTCODE_PHONE = 5151;
    private static final int REQUESTCODE_PASSWORD = 6161;

    /** Which picture the running camera/gallery/crop round is for. */
    private int photoTag = TAG_PORTRAIT;
    /**
     * Set only by the gallery button; a REQUEST_PICK result is cropped only while it is true.
     */
    private boolean isFromGallery = false;
    /**
     * The file the camera was asked to write, set before the camera starts and cropped when the
     * camera returns RESULT_OK.
     */
    private Uri mCurrentPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        getData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_portrait = (CircleImageView) findViewById(R.id.iv_portrait);
        iv_licence = (ImageView) findViewById(R.id.iv_licence);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
        ll_portrait.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(this);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        ll_password.setOnClickListener(this);
        ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
        ll_licence.setOnClickListener(this);
    }

    /**
     * Runs on creation, after an edit screen returns and after each upload answer; on failure the
     * views keep their last values.
     */
    private void getData() {
        showLoading();
        getApi().getSettingShow()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingShowBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast("网络连接失败,请检查网络");
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(SettingShowBean bean) {
                        dimissLoading();
                        if (bean.getResult().getCode().equals("200")) {
                            SettingShowBean.DataBean data = bean.getData();
                            tv_name.setText(data.getName());
                            tv_phone.setText(data.getPhone());
                            // Region "A区" and address "B路" give "A区 B路"; without a region only the
                            // address shows, and without both the text is empty.
                            tv_address.setText((data.getRegionName() == null ? "" : data.getRegionName() + " ")
                                    + (data.getAddress() == null ? "" : data.getAddress()));
                            // A missing portrait or licence name starts no load and leaves the
                            // view's image as it is.
                            if (data.getPortrait() != null) {
                                Glide.with(SettingActivity.this).load(Conts.PHOTO_URL + data.getPortrait())
                                        .error(R.mipmap.head_portrait).into(iv_portrait);
                            }
                            if (data.getBusinessUrl() != null) {
                                Glide.with(SettingActivity.this).load(Conts.PHOTO_URL + data.getBusinessUrl())
                                        .error(R.mipmap.error_img).into(iv_licence);
                            }
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_portrait:
                // The permission code is the picture tag, so permissionSuccess knows which picture
                // to ask for; a denial ends in BaseActivity's toast.
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAG_PORTRAIT);
                break;
            case R.id.ll_licence:
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAG_LICENCE);
                break;
            case R.id.ll_name:
                // The three edit screens are opened for a result, and whatever they return,
                // onActivityResult reloads the account.
                startActivityForResult(new Intent(this, SetPersonNameActivity.class), REQUESTCODE_NAME);
                break;
            case R.id.ll_phone:
                startActivityForResult(new Intent(this, VerificationOldPhoneActivity.class), REQUESTCODE_PHONE);
                break;
            case R.id.ll_password:
                startActivityForResult(new Intent(this, VerificationPhoneActivity.class), REQUESTCODE_PASSWORD);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Logs out on the server first; only a "200" answer clears the stored token, so a failure
     * keeps the session.
     */
    private void logout() {
        showLoading();
        getApi().getLoginLogout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginLogoutBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast("网络连接失败,请检查网络");
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(LoginLogoutBean bean) {
                        dimissLoading();
                        if (bean.getResult().getCode().equals("200")) {
                            // The token is stored as an empty string rather than removed.
                            SpUtils.put("token", "");
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes
                            // every activity of the old one, so back cannot return to a signed-in
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void permissionSuccess(int requestCode) {
        // Reached from requestPermission at once when all permissions were already granted, or
        // after the system dialog grants them; other codes only go on to the base method.
        switch (requestCode) {
            case TAG_PORTRAIT:
            case TAG_LICENCE:
                choosePhoto(requestCode);
                break;
            default:
                break;
        }
        super.permissionSuccess(requestCode);
    }

    /** Bottom popup offering camera, gallery or cancel, as the other photo screens do. */
    private void choosePhoto(final int tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        // Full width and content height, with a transparent background; a touch outside closes it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity is dimmed to half opacity while the popup is up; the dismiss listener
        // restores full opacity however the popup closes, by a button or by a touch outside.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoTag must be set before leaving the screen, since handleCrop reads it when
                // the crop returns.
                photoTag = tag;
                isFromGallery = false;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to the FileProvider Uri from BaseActivity, and the request
                // code is the tag, which routes the result to the camera case of onActivityResult.
                mCurrentPhotoUri = dispatchTakePictureIntent(tag, intent);
                startActivityForResult(intent, tag);
                popupWindow.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoTag = tag;
                isFromGallery = true;
                // The picked image comes back under Crop.REQUEST_PICK, not under the tag, so
                // isFromGallery and photoTag carry the round.
                Crop.pickImage(SettingActivity.this);
                popupWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Routes each step of the round: a picked or captured image goes to beginCrop, whose
        // square result returns with REQUEST_CROP, and the edit screens reload the account.
        switch (requestCode) {
            case Crop.REQUEST_PICK:
                // The picked image's Uri is in result.getData(); a cancel or a missing result
                // starts nothing.
                if (isFromGallery && resultCode == RESULT_OK && result != null) {
                    beginCrop(result.getData());
                }
                // Cleared on every pick result, accepted or not, so only a pick started from the
                // popup is cropped.
                isFromGallery = false;
                break;
            case TAG_PORTRAIT:
            case TAG_LICENCE:
                // A cancelled camera starts no crop and leaves photoTag as it was set.
                if (resultCode == RESULT_OK) {
                    beginCrop(mCurrentPhotoUri);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, result);
                break;
            case REQUESTCODE_NAME:
            case REQUESTCODE_PHONE:
            case REQUESTCODE_PASSWORD:
                getData();
                break;
            default:
                break;
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success the cropped image is shown at once and then uploaded; the reload after the
        // answer loads the server's copy into the same view.
        if (resultCode == RESULT_OK) {
            Uri output = Crop.getOutput(result);
            // The crop output Uri is turned into a file path for the upload, while the preview
            // uses the Uri directly.
            String path = FileUtil.getRealFilePathFromUri(this, output);
            if (photoTag == TAG_PORTRAIT) {
                iv_portrait.setImageURI(output);
            } else {
                iv_licence.setImageURI(output);
            }
            upload(photoTag, path);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void upload(final int tag, String path) {
        File file = new File(path);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        // Only one of the two calls is built, and nothing is sent until subscribe below.
        Observable<UploadPortraitBean> call = tag == TAG_PORTRAIT
                ? getApi().getUploadportrait(multipartBody)
                : getApi().getSettingModifybusinessurl(multipartBody);
        showLoading();
        call.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadPortraitBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast("网络连接失败,请检查网络");
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(UploadPortraitBean bean) {
                        dimissLoading();
                        if (bean.getResult().getCode().equals("200")) {
                            // The toast names which picture was saved, using the tag captured when
                            // the upload started.
                            shortToast(tag == TAG_PORTRAIT ? "头像上传成功" : "营业执照上传成功");
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                        // Shows what the server holds now, the new picture or the old one.
                        getData();
                    }
                });
    }
}
