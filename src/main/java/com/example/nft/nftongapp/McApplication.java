/*
 * Starts the app. It keeps the application context for the static getContext, registers a local
 * broadcast receiver, records the version name, and initialises JPush and the X5 web engine
 * through QbSdk. When a local broadcast with action "BroadcastReceiver" carries a "msg" extra
 * equal to "msg", a two-button dialog appears over the activity that AppManager reports as
 * current. Confirming opens an after-sale detail screen chosen by the JPush type and id stored in
 * SpUtils.
 */
package com.example.nft.nftongapp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.nft.nftongapp.activity.AfterSaleMoneyDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsActivity;
import com.example.nft.nftongapp.util.AppManager;
import com.example.nft.nftongapp.util.MyDialog1;
import com.example.nft.nftongapp.util.SpUtils;
import com.tencent.smtt.sdk.QbSdk;

public class McApplication extends MultiDexApplication implements MyDialog1.OnCenterItemClickListener {
    /**
     * Assigned at the start of onCreate, before registerReceiver, because registerReceiver gets
     * the broadcast manager through getContext(). Swapping that order would hand it null.
     */
    private static Context context;
    public static McApplication application;
    /**
     * Filled once by getVersionName, and set to "1.0" if the package lookup fails.
     */
    public static String versionNum;
    LocalBroadcastManager broadcastManager;
    private MyDialog1 myDialog1;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerReceiver();
        application = this;
        versionNum = getVersionName(this);
        // Debug logging is switched on before init. The registration id logged just after may be
        // empty if JPush has not finished registering.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.e("1099", "run:--------->registrationId： " + JPushInterface.getRegistrationID(this));
        // This callback only logs whether the X5 view initialisation finished successfully. It is
        // passed to initX5Environment below.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    // 获取当前应用版本
    public String getVersionName(Context context) {
        // The default that is returned when the package manager cannot find this package.
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        //msg信息广播
        IntentFilter filter = new IntentFilter();
        // Only intents whose action is literally "BroadcastReceiver" match. The support
        // LocalBroadcastManager delivers them within this process, and the receiver stays
        // registered for the application's whole lifetime.
        filter.addAction("BroadcastReceiver");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, filter);
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other intents on this action are ignored. Local broadcasts are dispatched on the
            // main thread, so the new Handler posts the dialog work to the UI looper, and it runs
            // after the current dispatch.
            if ("msg".equals(intent.getStringExtra("msg"))) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the view and the dialog use the activity that AppManager reports as
                        // current, because a dialog needs an activity window rather than the
                        // application context.
                        final View structureView = View.inflate(AppManager.getAppManager().currentActivity(), R.layout.dialog_myreceiver_msg, null);
                        final Dialog mAlertDialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.theme_dialog);
                        mAlertDialog.setContentView(structureView);
                        final TextView tv_cancel = (TextView) structureView.findViewById(R.id.tv_cancel);
                        final TextView tv_sure = (TextView) structureView.findViewById(R.id.tv_sure);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mAlertDialog.dismiss();
                            }
                        });
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The stored type and id are read when the user taps, not when the
                                // broadcast arrived. Type "3" opens the money detail screen and
                                // "4" opens the returns detail screen, each with the id as the
                                // "id" extra. Any other value, including nothing stored, shows a
                                // toast. The context here is the one LocalBroadcastManager passes
                                // to onReceive, which is not an activity, so
                                // FLAG_ACTIVITY_NEW_TASK is required.
                                String state = SpUtils.getString(context, "JPush_type", null);
                                String id = SpUtils.getString(context, "JPush_id", null);
                                if ("3".equals(state)) {//退款审核不通过
                                    Intent intent = new Intent(context, AfterSaleMoneyDetailsActivity.class);
                                    intent.putExtra("id", id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else if ("4".equals(state)) {//退货审核不通过
                                    Intent intent = new Intent(context, AfterSaleReturnsDetailsActivity.class);
                                    intent.putExtra("id", id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {

                                    Toast.makeText(context, "未知状态!", Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes after every branch, including the unknown-type
                                // toast.
                                mAlertDialog.dismiss();
                            }
                        });
                        mAlertDialog.show();
                    }
                });

            }
        }
    };

    @Override
    public void OnCenterItemClick(MyDialog1 dialog, View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_sure:
                break;
        }
    }


    /**
     * Returns the context stored in onCreate, or null if called before Application.onCreate has
     * run.
     */
    public static Context getContext() {
        return context;
    }
}
