/*
 * Lets the user take or pick a shop banner image, crop it, preview it, and upload it as a
 * multipart "img" part for companyId. A tap on the photo requests permissions with code 1.
 * permissionSuccess then opens a popup that starts either the camera (request code 1) or the
 * gallery (Crop.pickImage). onActivityResult starts the crop, and handleCrop previews the result
 * and stores its path at the front of imgsBig. The finish button uploads that path, and on a "200"
 * code it sets a result and closes, which makes StoreManagementActivity reload.
 */
package com.example.nft.nftongapp.activity;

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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ModifyMsgBean;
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

/*
* 修改店招
* */
public class StorePhotoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private ImageView iv_back;
    private ImageView iv_photo;
    /**
     * Set by dispatchTakePictureIntent before the camera starts, and read when request code 1
     * returns to crop the captured photo.
     */
    private Uri mCurrentPhotoUri;
    /**
     * Passed to setResult as a result code, not a request code.
     */
    private static final int REQUESTCODE = 1313;
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_photo);
        initIntent();
        initView();
    }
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
        iv_photo = ((ImageView) findViewById(R.id.iv_photo));
        iv_photo.setOnClickListener(this);
        tv_next = ((TextView) findViewById(R.id.tv_next));
        tv_next.setOnClickListener(this);
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_photo:
                // requestPermission belongs to BaseActivity. Once it grants code 1,
                // permissionSuccess opens the source chooser.
                requestPermission( new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE
                        , android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            case R.id.tv_next://完成
                uploadBigtoweb();

                break;

        }
    }
    /**
     * Starts at 0 and is set to 0 on every camera return. handleCrop records a crop only while it
     * is 0.
     */
    private int currpos = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is true only after the gallery button. It is cleared right after the pick
        // result, so the crop result that follows reaches handleCrop through the switch below.
        if (isFromGallery) {//标识从图片选择器返回
            if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                if (data != null) {
                    beginCrop(data.getData());
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
        isFromGallery = false;
        switch (requestCode) {
            // Case 1 matches the tag that permissionSuccess passes to uploadImage, which becomes
            // the camera's request code. The crop starts only on RESULT_OK.
            case 1://拍照
                currpos = 0;
                if (resultCode == RESULT_OK) {
                    beginCrop(mCurrentPhotoUri);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }
    }


    @Override
    public void permissionSuccess(int permissionCode) {
        switch (permissionCode) {
            case 1:
                // The tag 1 passed here becomes the camera request code that onActivityResult
                // checks.
                uploadImage(1);
                break;

        }
        super.permissionSuccess(permissionCode);
    }


    /**
     * Every successful crop goes in at index 0, the one uploadBigtoweb sends, so the latest crop
     * (the one shown) is uploaded.
     */
    List<String> imgsBig = new ArrayList<>();
    private void uploadBigtoweb() {
        // With nothing cropped yet, a toast is shown and no request is sent.
        if(imgsBig.size()==0) {
            shortToast("请上传一张图片!");
            return;
        }
        showLoading();
        File file=new File(imgsBig.get(0));

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        // companyId comes from the intent extra and must parse as an int.
        getApi().getShopSetBanner(Integer.parseInt(companyId),multipartBody)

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
                        dimissLoading();
                        // Shows the exception message, or toString when the message is null.
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ModifyMsgBean bankcardListBean) {
                        Log.e("login",bankcardListBean.getResult().toString());
                          if (bankcardListBean.getResult().getCode().equals("200")){
                              dimissLoading();
                              shortToast("上传店招图成功!");

                              // Result code 1313 goes back to the caller. StoreManagementActivity
                              // reloads whatever code it receives.
                              setResult(REQUESTCODE);
                              finish();
                          } else {
                              shortToast(bankcardListBean.getResult().getMessage());
                          }

                    }
                });

    }
    /*
   * 上传图片
   * */
    private void uploadImage(final int tag) {
        // Shows a bottom popup with camera, gallery and cancel buttons and dims the activity to
        // alpha 0.5. The dismiss listener restores alpha 1 for every way the popup closes,
        // including a touch outside it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //设置触摸外部焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_main,null), Gravity.BOTTOM,0,0);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.5f;
        this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                StorePhotoActivity.this.getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                mCurrentPhotoUri = dispatchTakePictureIntent(tag, cameraIntent);
                startActivityForResult(cameraIntent, tag);
                popupWindow.dismiss();
                isFromGallery = false;
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crop.pickImage(StorePhotoActivity.this);
                popupWindow.dismiss();

                // Set right after launching the picker. The result arrives later in
                // onActivityResult, which reads this flag.
                isFromGallery = true;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private boolean isFromGallery = false;

    /**
     * On RESULT_OK the crop output is previewed and its file path is inserted at index 0.
     * Crop.RESULT_ERROR shows the crop error, and any other code, such as a cancel, is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (currpos == 0) {
                iv_photo.setImageURI((Crop.getOutput(result)));
                LogCustom.e(getClass().getName(), FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result)));
                imgsBig.add(0, FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result)));
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
