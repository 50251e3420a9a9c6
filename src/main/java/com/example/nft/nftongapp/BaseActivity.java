package com.example.nft.nftongapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.util.AppManager;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: the Api, the loading dialog, toasts, runtime permissions, camera
 * capture and square cropping. Registers itself with AppManager while alive and drops its requests
 * when destroyed.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Requests added here are unsubscribed when the screen is destroyed, so no late answer reaches it. */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** A new client each time, so that it carries the token stored at this moment. */
    public Api getApi() {
        return RetrofitProvider.get().create(Api.class);
    }

    public void showLoading() {
        LoadingUtil.createLoadingDialog(this, "加载中...");
    }

    public void dimissLoading() {
        LoadingUtil.closeDialog();
    }

    public void shortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /** Lets the content draw under a translucent status bar. */
    public void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Asks for the permissions not yet granted; permissionSuccess(requestCode) runs once all of
     * them are granted (at once if they already are).
     */
    public void requestPermission(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                shortToast("权限被拒绝,请到系统设置中开启");
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    /** Called when the permissions asked with requestCode are granted. */
    public void permissionSuccess(int requestCode) {
    }

    /**
     * Points the camera intent at a new file in the app's pictures folder, as a content Uri from
     * the app's FileProvider, and returns that Uri; the caller starts the intent.
     */
    public Uri dispatchTakePictureIntent(int tag, Intent captureIntent) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + tag + "_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return uri;
    }

    /** Starts a square crop of source; the result comes back with Crop.REQUEST_CROP. */
    public void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        Crop.of(source, destination).asSquare().start(this);
    }

    @Override
    public void onClick(View v) {
    }
}
