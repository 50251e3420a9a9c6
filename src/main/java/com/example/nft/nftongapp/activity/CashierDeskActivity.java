/*
 * Shows the amount passed in the "money" intent extra and lets the user pick one of three payment
 * rows, which highlights that row's icon and records the choice in position. It also holds payment
 * flows for the WeChat, Alipay and UnionPay SDKs. Each recharge method reads companyId from
 * SpUtils and asks the backend for payment parameters. Alipay's order string goes through
 * zhifubaoPay to a worker thread, and the result comes back to newHandler. A UnionPay tn either
 * comes from the backend or is fetched by run() on a worker thread and posted through mHandler to
 * handleMessage, which starts the plugin; the plugin's result comes back in onActivityResult.
 * mContext and mHandler are set in onCreate and must exist before run() or a click starts a
 * thread.
 */
package com.example.nft.nftongapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.CashierDeskAdapter;
import com.example.nft.nftongapp.entity.FundsAlipayBean;
import com.example.nft.nftongapp.entity.FundsUnionpayBean;
import com.example.nft.nftongapp.entity.FundsWxpayBean;
import com.example.nft.nftongapp.util.AuthResult;
import com.example.nft.nftongapp.util.PayResult;
import com.example.nft.nftongapp.util.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each interface is served by this one activity: OnClickListener for the layout views,
 * Handler.Callback so mHandler delivers fetched tn values to handleMessage, Runnable for the
 * tn-fetching thread, and IWXAPIEventHandler, whose two callbacks are empty.
 */
public class CashierDeskActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, Runnable,IWXAPIEventHandler {

    private Button btn_zhifu;
    private ImageView iv_back;
    private TextView tv_money_value;
    /**
     * Raw string from the intent. It is shown as-is in labels, and Integer.parseInt is called on
     * it in every recharge method, so a value like "12.5" or null throws NumberFormatException
     * there.
     */
    private String money;
    /**
     * Re-read from SpUtils on each recharge with a null default; if nothing is stored,
     * Integer.parseInt(null) throws NumberFormatException before any request is made.
     */
    String companyId;
    RelativeLayout rl_yinlian;
    RelativeLayout rl_weixin;
    RelativeLayout rl_zhifubao;
    ImageView iv_yinlian;
    ImageView iv_weixi;
    ImageView iv_zhibao;
    private List<String> datas;
    private CashierDeskAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Values of msg.what, which newHandler switches on to tell a pay result map from an auth
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * These five WeChat fields are filled only from a "200" response in weixinRecharge and then
     * copied into a PayReq.
     */
    private String nonceStr;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;
    public static final String LOG_TAG = "PayDemo";
    private static final int REQUESTCODE_ZHIFU = 1444;

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Created just before a tn thread starts; handleMessage dereferences it, so it must already be
     * non-null when a tn message arrives.
     */
    private ProgressDialog mLoadingDialog = null;

    /**
     * Casts the clicked view's tag to Integer, so the tag must be an Integer: a null tag throws on
     * unboxing and any other type throws ClassCastException. It then shows the progress dialog and
     * runs this activity's run() on a new thread.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(LOG_TAG, " " + v.getTag());
            mGoodsIdx = (Integer) v.getTag();
            mLoadingDialog = ProgressDialog.show(mContext, // context
                    "", // title
                    "\u6b63\u5728\u52aa\u529b\u7684\u83b7\u53d6tn\u4e2d,\u8bf7\u7a0d\u5019...", // message
                    true);
            new Thread(CashierDeskActivity.this).start();
        }
    };

    /**
     * Both fields are null until onCreate assigns them, after initView has run.
     */
    private Context mContext = null;
    private int mGoodsIdx = 0;
    private Handler mHandler = null;
    private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
    private IWXAPI msgApi;


    /**
     * Order matters: mHandler is built here on the main thread with this activity as its Callback,
     * so messages posted from run() are handled on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        initIntent();
        initView();
        mContext = this;
        mHandler = new Handler(this);
    }

    private void initIntent() {
        // Null when the extra is absent; the label then reads "null" followed by the suffix,
        // because Java string concatenation prints null that way.
        money = getIntent().getStringExtra("money");
    }

    private void initView() {
        btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
        btn_zhifu.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_money_value = (TextView) findViewById(R.id.tv_money_value);
        // Shows the raw amount followed by a fixed unit suffix, e.g. money "100" gives "100" plus
        // the suffix.
        tv_money_value.setText(money + "\u5143");
        rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        // Only this row gets a tag, the Integer 0, which is the type mClickListener's cast
        // expects.
        rl_yinlian.setTag(0);
        rl_yinlian.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
        iv_weixi = (ImageView) findViewById(R.id.iv_weixi);
        iv_zhibao = (ImageView) findViewById(R.id.iv_zhibao);

    }

    @Override
    public void onClick(View view) {
        // Each row case stores a code in position, rewrites the pay button's label as a fixed
        // prefix plus money plus the suffix, and gives the chosen row's icon fahuo_1 and the other
        // two fahuo_0, so only one icon is highlighted at a time.
        switch (view.getId()) {
            case R.id.btn_zhifu:
                // Payment is not enabled yet
                Toast.makeText(getApplicationContext(), "\u6b64\u529f\u80fd\u6682\u672a\u5f00\u901a!",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_weixin:
                position = "2";
                btn_zhifu.setText("\u5fae\u4fe1\u652f\u4ed8" + money + "\u5143");
                Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.fahuo_1);
                iv_weixi.setBackgroundDrawable(drawable);
                Drawable drawable0 = getBaseContext().getResources().getDrawable(R.drawable.fahuo_0);
                iv_yinlian.setBackgroundDrawable(drawable0);
                iv_zhibao.setBackgroundDrawable(drawable0);
                break;
            case R.id.rl_yinlian:
                position = "1";
                btn_zhifu.setText("\u94f6\u8054\u652f\u4ed8" + money + "\u5143");
                Drawable yinlian = getBaseContext().getResources().getDrawable(R.drawable.fahuo_1);
                iv_yinlian.setBackgroundDrawable(yinlian);
                Drawable weixin = getBaseContext().getResources().getDrawable(R.drawable.fahuo_0);
                iv_weixi.setBackgroundDrawable(weixin);
                iv_zhibao.setBackgroundDrawable(weixin);
                break;
            case R.id.rl_zhifubao:
                position = "3";
                btn_zhifu.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8" + money + "\u5143");
                Drawable zhifubao = getBaseContext().getResources().getDrawable(R.drawable.fahuo_1);
                iv_zhibao.setBackgroundDrawable(zhifubao);
                Drawable yinlian0 = getBaseContext().getResources().getDrawable(R.drawable.fahuo_0);
                iv_yinlian.setBackgroundDrawable(yinlian0);
                iv_weixi.setBackgroundDrawable(yinlian0);
                break;
        }
    }

    /**
     * Last picked row: "" before any pick, "1" for the UnionPay row, "2" for WeChat and "3" for
     * Alipay; only onClick writes it.
     */
    String position = "";

    /**
     * Shows the loading UI and requests WeChat pay parameters for the parsed money and companyId.
     * On code "200" it copies the five returned fields and builds a PayReq from them locally; any
     * other code toasts the server's message.
     */
    private void weixinRecharge() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        // subscribeOn runs the request on a new thread; the last observeOn overrides the earlier
        // io one, so every callback below runs on the main thread and may touch views.
        getApi().getFundsWxpay(Integer.parseInt(money), Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsWxpayBean>() {
                    @Override
                    public void onCompleted() {
                        // This is the only place a non-"200" reply hides the loading UI, because
                        // onNext dismisses it only on success.
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(FundsWxpayBean fundsWxpayBean) {
                        // The code is compared as the string "200"; calling equals on a null code
                        // would throw inside onNext.
                        if (fundsWxpayBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            nonceStr = fundsWxpayBean.getData().getNonceStr();
                            partnerId = fundsWxpayBean.getData().getPartnerId();
                            prepayId = fundsWxpayBean.getData().getPrepayId();
                            sign = fundsWxpayBean.getData().getSign();
                            timeStamp = fundsWxpayBean.getData().getTimeStamp();


                            PayReq request = new PayReq();
                            request.partnerId = partnerId;
                            request.prepayId = prepayId;
                            request.nonceStr = nonceStr;
                            request.timeStamp = timeStamp;
                            // Fixed package value placed in every request, unlike the other
                            // fields, which come from the server.
                            request.packageValue = "Sign=WXPay";
                            request.sign = sign;

                        } else {
                            shortToast(fundsWxpayBean.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * Same request pattern as weixinRecharge, but for Alipay. A "200" reply with a non-null order
     * string stores it in orderInfo and starts zhifubaoPay; a "200" reply with a null order string
     * does nothing beyond hiding the loading UI.
     */
    private void zhifubaoRecharge() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        getApi().getFundsAlipay(Integer.parseInt(money), Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsAlipayBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(FundsAlipayBean fundsAlipayBean) {
                        if (fundsAlipayBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (fundsAlipayBean.getData().getOrderString() != null) {
                                orderInfo = fundsAlipayBean.getData().getOrderString();
                                Log.e("login", "=onNext===" + orderInfo);
                                zhifubaoPay();
                            }
                        } else {
                            shortToast(fundsAlipayBean.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * Written on the main thread in zhifubaoRecharge and read later by the pay thread in
     * zhifubaoPay, so it must be set before zhifubaoPay is called.
     */
    String orderInfo;

    /**
     * Set from the UnionPay backend reply; run() and handleMessage declare their own local tn and
     * do not touch this field.
     */
    String tn;

    /**
     * The worker thread builds a PayTask bound to this activity, passes orderInfo to payV2, and
     * sends the returned map to newHandler tagged SDK_PAY_FLAG.
     */
    public void zhifubaoPay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierDeskActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // newHandler was built with the no-argument constructor while the activity was
                // being created on the main thread, so its handleMessage runs on the UI thread,
                // where the toasts are allowed.
                newHandler.sendMessage(msg);
            }
        };

        // Alipay's payV2 blocks, so it runs off the main thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same request pattern for UnionPay: on "200" it stores the returned tn and starts the plugin
     * with the application context and mMode; other codes toast the server's message.
     */
    private void yinlianRecharge() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        getApi().getFundsUnionpay(Integer.parseInt(money), Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsUnionpayBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);

                    }

                    @Override
                    public void onNext(FundsUnionpayBean fundsUnionpayBean) {
                        if (fundsUnionpayBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            tn = fundsUnionpayBean.getData().getTn();
                            UPPayAssistEx.startPay(getApplicationContext(), null, null, tn, mMode);
                            Log.i("tn", "\u6b63\u5728\u542f\u52a8\u652f\u4ed8\u63d2\u4ef6");
                        } else {
                            shortToast(fundsUnionpayBean.getResult().getMessage());
                        }
                    }
                });
    }

    int startpay(Activity act, String tn, int serverType) {
        return 0;
    }

    /*
     * Receives the Alipay pay and auth results
     */
    @SuppressWarnings("deprecation")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Handler newHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SDK_PAY_FLAG and SDK_AUTH_FLAG are acted on; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.i("Pay", "Pay:"+payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus "9000" means the payment succeeded
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CashierDeskActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CashierDeskActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Auth succeeded only if resultStatus is "9000" and result_code is "200"
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The alert text is a fixed prefix followed by authResult's string form.
                        showAlert(CashierDeskActivity.this, "\u6388\u6743\u6210\u529f: " + authResult);
                    } else {
                        showAlert(CashierDeskActivity.this, "\u6388\u6743\u5931\u8d25: " + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Only request code 1002 is handled. An empty grantResults array and any denied entry both
     * give the same denial toast; the success toast needs every entry granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length == 0) {
                showToast("\u65e0\u6cd5\u83b7\u53d6\u652f\u4ed8\u5b9d SDK \u6240\u9700\u7684\u6743\u9650" +
                        ", \u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f");
            } else {
                for (int grantResult : grantResults) {
                    // -1 is the value of PackageManager.PERMISSION_DENIED. The loop returns at the
                    // first denial, so at most one toast is shown.
                    if (grantResult == -1) {
                        showToast("\u65e0\u6cd5\u83b7\u53d6\u652f\u4ed8\u5b9d SDK \u6240\u9700\u7684\u6743\u9650" +
                                ", \u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f");
                        return;
                    }
                }
                showToast("\u652f\u4ed8\u5b9d SDK \u6240\u9700\u7684\u6743\u9650\u5df2\u7ecf\u6b63\u5e38\u83b7\u53d6");
            }
        }
    }

    /**
     * Passes a null dismiss listener, so nothing runs when the dialog closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton("\u786e\u5b9a", null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
    }

    /**
     * Mode string passed unchanged to UPPayAssistEx.startPay in both places that start the
     * UnionPay plugin.
     */
    private final String mMode = "01";

    /**
     * Same steps as mClickListener without reading a tag: show the progress dialog, then fetch the
     * tn on a new thread; the result arrives in handleMessage.
     */
    private void YinLian() {
        mLoadingDialog = ProgressDialog.show(mContext, // context
                "", // title
                "\u6b63\u5728\u52aa\u529b\u7684\u83b7\u53d6tn\u4e2d,\u8bf7\u7a0d\u5019...", // message
                true);
        new Thread(CashierDeskActivity.this).start();

    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.e(LOG_TAG, " " + msg.obj);
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        String tn = null;
        // A missing or empty tn means fetching it failed
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u9519\u8bef\u63d0\u793a");
            builder.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
            builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            tn = (String) msg.obj;
            // This path starts the plugin with the activity as the context, while yinlianRecharge
            // passes the application context.
            UPPayAssistEx.startPay(this, null, null, tn, mMode);
            Log.i("tn", "\u6b63\u5728\u542f\u52a8\u652f\u4ed8\u63d2\u4ef6");
        }
        return false;
    }

    // Signature check is not implemented; every result is accepted
    private boolean verify(String msg, String sign64, String mode) {
        return true;
    }

    /*
     * Shows the result returned by the UnionPay plugin
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String msg = "";
        // getString returns null for a missing key, so result may be null here; the hasExtra check
        // below keeps it away from the JSONObject constructor.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            String result = data.getExtras().getString("result_data");
            if (data.hasExtra("result_data")) {
                try {
                    // verify's return value is not used and JSON errors are swallowed, so the
                    // success message is shown whether or not result_data parses.
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    verify(dataOrg, sign, "01");
                } catch (JSONException e) {
                }
            }
            msg = "\u652f\u4ed8\u6210\u529f\uff01";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "\u652f\u4ed8\u5931\u8d25\uff01";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "\u7528\u6237\u53d6\u6d88\u4e86\u652f\u4ed8";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u652f\u4ed8\u7ed3\u679c\u901a\u77e5");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches a tn from the test server and hands it to handleMessage.
     */
    @Override
    public void run() {
        String tn = null;

        String url = TN_URL_01;

        URL myURL = null;
        URLConnection ucon = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            Log.i("tn", "\u6b63\u5728\u83b7\u53d6tn\u503c");
            myURL = new URL(url);
            ucon = myURL.openConnection();
            // 120000 ms is a two-minute connect limit; no read timeout is set, so the connection's
            // default read timeout applies once it is connected.
            ucon.setConnectTimeout(120000);

            is = ucon.getInputStream();
            int i = -1;
            bos = new ByteArrayOutputStream();
            while ((i = is.read()) != -1) {
                bos.write(i);
            }

            tn = bos.toString();
            Log.i("tn", tn);
            // The stream is closed here on success and again in finally, which covers the
            // exception path; HttpURLConnection is also disconnected there.
            is.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ucon instanceof HttpURLConnection) {
                ((HttpURLConnection) ucon).disconnect();
            }
        }

        // obtainMessage reuses a pooled Message with what left at 0, which handleMessage ignores;
        // mHandler must already be set by onCreate.
        Message msg = mHandler.obtainMessage();
        msg.obj = tn;
        mHandler.sendMessage(msg);
    }

    /**
     * Both WeChat callbacks are empty, so no response from the WeChat SDK changes any state here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

    }
}
