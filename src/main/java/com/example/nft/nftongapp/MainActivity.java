/*
 * Shows the shop home screen for the company whose id and name were saved in SpUtils, fills it
 * with summary figures from the API, and opens a management screen when one of the image tiles is
 * tapped. onCreate runs in a fixed order: it reads the saved values and checks notification
 * permission, which binds the JPush alias and tag to the company id, then wires the views,
 * requests the home data, initialises JPush, and registers a receiver that turns pushed messages
 * into toasts. getData runs again in every onResume, so the figures refresh when a child screen
 * closes.
 */
package com.example.nft.nftongapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.nft.nftongapp.activity.AfterSaleManagementActivity;
import com.example.nft.nftongapp.activity.CommodityManagementActivity;
import com.example.nft.nftongapp.activity.CustomerManagementActivity;
import com.example.nft.nftongapp.activity.FundManagementActivity;
import com.example.nft.nftongapp.activity.MsgNotificationActivity;
import com.example.nft.nftongapp.activity.OrderManagementActivity;
import com.example.nft.nftongapp.activity.PromotionManagementActivity;
import com.example.nft.nftongapp.activity.PurchaseOrderActivity;
import com.example.nft.nftongapp.activity.SettingActivity;
import com.example.nft.nftongapp.activity.StoreManagementActivity;
import com.example.nft.nftongapp.entity.InformListResp;
import com.example.nft.nftongapp.entity.ShopHomeResp;
import com.example.nft.nftongapp.util.ExampleUtil;
import com.example.nft.nftongapp.util.LocalBroadcastManager;
import com.example.nft.nftongapp.util.NotificationsUtils;
import com.example.nft.nftongapp.util.SpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener: initView registers it on every tile, and onClick
 * dispatches by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_setting, iv_alert;
    private ImageView iv_dpgl, iv_zjgl, iv_spgl, iv_ddgl, iv_cxgl, iv_shfw, iv_khgl, iv_cggl;
    /**
     * Request codes passed to startActivityForResult, one for each child screen that onClick
     * launches; each value is distinct.
     */
    private static final int REQUESTCODE_DPGL = 276;
    private static final int REQUESTCODE_SHGL = 275;
    private static final int REQUESTCODE_SPGL = 277;
    private static final int REQUESTCODE_KHGL = 278;
    private static final int REQUESTCODE_CGGL = 279;
    private static final int REQUESTCODE_CXGL = 280;
    private static final int REQUESTCODE_ZIJIN = 11313;
    private static final int REQUESTCODE_DDGL = 4141;
    private static final int REQUESTCODE_ALERT = 4242;
    /**
     * Loaded in initIntent from the "Overall_companyId" key, and null if nothing was saved. The
     * same value serves as the JPush alias, as the single push tag, as the argument to both API
     * calls and as the "companyId" extra for child screens.
     */
    private String companyId;
    private String companyName;
    /**
     * REQUESTCODE is the result code that onBackPressed hands to the caller. REQUESTCODE_SET is
     * the request code for the settings screen.
     */
    private static final int REQUESTCODE = 3131;
    private static final int REQUESTCODE_SET = 3232;
    private TextView tv_sr, tv_kyye_value, tv_dfh_value, tv_jrxd_value, tv_new_notice;
    private TextView tv_companyname;
    private List<InformListResp.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Paging arguments for getInformList, sent as strings: the first page, with ten items.
     */
    private String pageNo = "1";
    private String pageSize = "10";
    /**
     * isRead holds the read flag of the item getMsg handled last. UnRead holds the unread count
     * from the home data as a string.
     */
    private String isRead;
    private String UnRead;
    private String tags_id;
    //极光推送
    public static boolean isForeground = false;
    /**
     * The action the receiver filter matches. A sender must use this exact string, put the text
     * under KEY_MESSAGE and may add extras under KEY_EXTRAS.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initIntent must run first, because initView displays companyName and getData sends
        // companyId, and both are loaded there. JPush calls in initIntent come before init(), but
        // McApplication.onCreate has already initialised JPush by then.
        initIntent();
        initView();
        getData();
        init();
        registerMessageReceiver();  // used for receive msg
    }

    LinearLayout ll_yue;

    /**
     * Loads the saved company id and name, then branches on notification permission. When it is
     * enabled, state 1 binds the alias and tag and state 4 queries the bindings. When it is not,
     * the system Settings screen opens on top of this one, and push binding is skipped until the
     * next onCreate.
     */
    private void initIntent() {
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        companyName = SpUtils.getString(getApplicationContext(), "companyName", null);
        boolean notifyEnabled = NotificationsUtils.isNotificationEnabled(this);
        if (notifyEnabled) {
            Log.e("通知权限", "onCreate: 通知权限 已开启");
            setBasicSetup(1);
            setBasicSetup(4);
        } else {
            Log.e("通知权限", "onCreate: 通知权限 未开启");
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(mIntent);

        }

    }

    /**
     * Runs one group of JPush calls chosen by state. State 1 sets the alias to companyId and sets
     * the tags to the one-element set. State 2 deletes the alias and tags, then cleans all tags.
     * State 3 adds the companyId tag. State 4 asks for the current tags, the alias, the bind state
     * of the companyId tag and the registration id. Every call uses sequence 0, and any other
     * state does nothing.
     */
    public void setBasicSetup(int state) {
        if (state == 1) {
            JPushInterface.setAlias(this, 0, companyId);
            JPushInterface.setTags(this, 0, setUserTags());
        }
        if (state == 2) {
            JPushInterface.deleteAlias(this, 0);
            JPushInterface.deleteTags(this, 0, setUserTags());
            JPushInterface.cleanTags(this, 0);
        }
        if (state == 3) {
            JPushInterface.addTags(this, 0, setUserTags());
        }
        if (state == 4) {
            JPushInterface.getAllTags(this, 0);
            JPushInterface.getAlias(this, 0);
            JPushInterface.checkTagBindState(this, 0, companyId);
            JPushInterface.getRegistrationID(this);
        }
    }

    //设置用户标签

    private Set<String> setUserTags() {
        // Builds the tag set from companyId alone, so the set always holds exactly one tag.
        Set<String> tagSet = new HashSet<>();
        tagSet.add(companyId.toString());
        return tagSet;
    }

    private void init() {
        // McApplication.onCreate already calls JPushInterface.init, so this is a second
        // initialisation with the application context.
        JPushInterface.init(getApplicationContext());
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered through the app's own LocalBroadcastManager. onDestroy unregisters through
        // the same class and the same receiver field, so these two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }


    /**
     * A non-static inner class, so onReceive can call this activity's shortToast.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception raised while building or showing the toast is swallowed, so a
            // malformed broadcast leaves the screen unchanged.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    // For example, message "hi" with extras "k" gives the toast "message :
                    // hi\nextras : k\n". Extras that ExampleUtil.isEmpty rejects leave only the
                    // first line, and a missing message prints as "message : null".
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    shortToast(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the home summary for companyId and fills the income, balance, unshipped and
     * today's-order views, plus the new-notice badge. The loading indicator is hidden on success,
     * on completion and on error. A code other than "200" shows the server message as a toast and
     * keeps the old values.
     */
    private void getData() {
        showLoading();
        // The request is subscribed on a new thread. The last observeOn, to the main thread,
        // decides where callbacks run, so onNext, onError and onCompleted all run on the UI thread
        // and may touch views.
        getApi().getShopHome(companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopHomeResp>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ShopHomeResp resp) {
                        Log.e("login", resp.getResult().toString() + "+++" + resp.getData().toString());
                        if (resp.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (resp.getData().getTotalAmount() != null) {
                                // The amount arrives as a string and is formatted with thousands
                                // separators and two decimals. For example, "1234567.5" shows as
                                // 1,234,567.50 and "0" shows as 0.00. A string that is not a
                                // number makes parseDouble throw inside onNext.
                                Double totalAmount = Double.parseDouble(resp.getData().getTotalAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                BigDecimal balance = new BigDecimal(totalAmount);
                                tv_sr.setText("" + df.format(totalAmount));
                            } else {
                                tv_sr.setText("0.00");
                            }
                            if (resp.getData().getBalance() != null) {
                                Double balance1 = Double.parseDouble(resp.getData().getBalance());
                                DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                BigDecimal dfh = new BigDecimal(balance1);
                                tv_kyye_value.setText("" + df1.format(balance1));
                            }
                            // Both counts are shown through toString. A null count leaves that
                            // view's earlier text in place.
                            if (resp.getData().getNoShipNum() != null) {
                                tv_dfh_value.setText(resp.getData().getNoShipNum().toString());
                            }
                            if (resp.getData().getTodayOrderNum() != null) {
                                tv_jrxd_value.setText(resp.getData().getTodayOrderNum().toString());
                            }
                            // Badge visibility follows the unread count: "0" hides it, and any
                            // other value, such as "3", shows it. This value is not null-checked
                            // the way the fields above are.
                            UnRead = resp.getData().getUnRead().toString();
                            if (UnRead.equals("0")) {
                                tv_new_notice.setVisibility(View.GONE);
                            } else {
                                tv_new_notice.setVisibility(View.VISIBLE);
                            }
                        } else {
                            shortToast(resp.getResult().getMessage());
                        }
                    }
                });

    }

    /**
     * Finds every view and attaches this activity as the click listener for the two header icons
     * and eight tiles. TextView shows a null company name as empty text.
     */
    private void initView() {
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_alert = (ImageView) findViewById(R.id.iv_alert);
        iv_alert.setOnClickListener(this);
        iv_dpgl = (ImageView) findViewById(R.id.iv_dpgl);
        iv_dpgl.setOnClickListener(this);
        iv_zjgl = (ImageView) findViewById(R.id.iv_zjgl);
        iv_zjgl.setOnClickListener(this);
        iv_spgl = (ImageView) findViewById(R.id.iv_spgl);
        iv_spgl.setOnClickListener(this);
        iv_ddgl = (ImageView) findViewById(R.id.iv_ddgl);
        iv_ddgl.setOnClickListener(this);
        iv_cxgl = (ImageView) findViewById(R.id.iv_cxgl);
        iv_cxgl.setOnClickListener(this);
        iv_shfw = (ImageView) findViewById(R.id.iv_shfw);
        iv_shfw.setOnClickListener(this);
        iv_khgl = (ImageView) findViewById(R.id.iv_khgl);
        iv_khgl.setOnClickListener(this);
        iv_cggl = (ImageView) findViewById(R.id.iv_cggl);
        iv_cggl.setOnClickListener(this);
        tv_sr = (TextView) findViewById(R.id.tv_sr);
        tv_kyye_value = (TextView) findViewById(R.id.tv_kyye_value);
        tv_dfh_value = (TextView) findViewById(R.id.tv_dfh_value);
        tv_jrxd_value = (TextView) findViewById(R.id.tv_jrxd_value);
        tv_new_notice = (TextView) findViewById(R.id.tv_new_notice);
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_companyname.setText(companyName);
        ll_yue = (LinearLayout) findViewById(R.id.ll_yue);
    }

    @Override
    public void onBackPressed() {
        // The result code is set before the default back handling finishes the activity, so a
        // screen that started this one for a result receives REQUESTCODE.
        MainActivity.this.setResult(REQUESTCODE);
        super.onBackPressed();
        this.finish();

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), REQUESTCODE_SET);
                break;
            case R.id.iv_dpgl:
                intent = new Intent(this, StoreManagementActivity.class);
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_DPGL);
                break;
            case R.id.iv_zjgl:
                intent = new Intent(this, FundManagementActivity.class);
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_ZIJIN);
                break;
            case R.id.iv_spgl:
                startActivityForResult(new Intent(this, CommodityManagementActivity.class), REQUESTCODE_SPGL);
                break;
            case R.id.iv_ddgl:
                intent = new Intent(this, OrderManagementActivity.class);
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_DDGL);
                break;
            case R.id.iv_cxgl:
                startActivityForResult(new Intent(this, PromotionManagementActivity.class), REQUESTCODE_CXGL);
                break;
            case R.id.iv_shfw:
                startActivityForResult(new Intent(this, AfterSaleManagementActivity.class), REQUESTCODE_SHGL);
                break;
            case R.id.iv_khgl:
                startActivityForResult(new Intent(this, CustomerManagementActivity.class), REQUESTCODE_KHGL);
                break;
            case R.id.iv_cggl:
                startActivityForResult(new Intent(this, PurchaseOrderActivity.class), REQUESTCODE_CGGL);
                break;
            case R.id.iv_alert:
                intent = new Intent(this, MsgNotificationActivity.class);
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_ALERT);
                break;
        }
    }

    /**
     * Fetches the first page of notices and sets the badge from their read flags. Each item
     * overwrites the visibility in turn, so the last item decides it: flags ["0","1"] leave the
     * badge hidden, while ["1","0"] show it. An empty list hides it. A code other than "200"
     * changes nothing, and onCompleted hides the loading indicator.
     */
    private void getMsg() {
        showLoading();
        getApi().getInformList(companyId, pageNo, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InformListResp>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(InformListResp resp) {
                        Log.e("login", resp.getResult().toString() + "+++" + resp.getData().toString());
                        if (resp.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (resp.getData().getList().size() == 0) {
                                tv_new_notice.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < resp.getData().getList().size(); i++) {
                                isRead = resp.getData().getList().get(i).getIsRead();
                                if (isRead.equals("0")) {
                                    tv_new_notice.setVisibility(View.VISIBLE);
                                } else {
                                    tv_new_notice.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });


    }

    @Override
    protected void onResume() {
        // isForeground is true only between onResume and onPause. On first launch this getData
        // call follows the one in onCreate, so two home requests go out.
        isForeground = true;
        super.onResume();
        getData();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

}
