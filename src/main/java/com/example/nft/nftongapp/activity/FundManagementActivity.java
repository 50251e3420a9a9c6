/*
 * Shows the company's account balance above an embedded web page and opens the related money
 * screens. The company id comes from the intent and the token from shared preferences, and both go
 * into the web page URL. The balance is fetched in onCreate and again in every onResume, so it
 * refreshes when the user comes back from recharge, withdrawal or any other screen. The raw
 * balance string is kept for the withdrawal screen, which opens only after the balance has loaded.
 * The account-balance label opens a popup with bank-card and balance-detail entries that share the
 * same onClick, and the back key steps through web history before leaving.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsBalanceBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.example.nft.nftongapp.util.X5WebView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundManagementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tv_card and tv_yemx live in the popup layout and are set only when the popup is built. The
     * others come from the activity layout.
     */
    private TextView tv_zhye, tv_kpsq, tv_cz, tv_tx, tv_card, tv_yemx, tv_je;
    X5WebView mX5WebView;
    private ImageView iv_back;
    private View contentView;
    /**
     * Rebuilt on each tap of tv_zhye. The popup entries dismiss it after starting their screen.
     */
    private PopupWindow mPopWindow;
    /**
     * Request codes passed to startActivityForResult, one for each screen started here.
     */
    private static final int REQUESTCODE_CARD = 1112;
    private static final int REQUESTCODE_YEMX = 1113;
    private static final int REQUESTCODE_TX = 1115;
    private static final int REQUESTCODE_CZ = 1222;
    private static final int REQUESTCODE_KPQS = 9191;
    private String companyId;
    private String token;
    /**
     * Raw balance string from the server, not formatted. It stays null until a successful load
     * returns a non-null balance.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_management);
        initHardwareAccelerate();
        // initIntent must run before initView, because initView builds the web page URL from
        // companyId and token.
        initIntent();
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs each time a screen started here returns, so the balance reloads then.
        getData();
    }

    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
        token = SpUtils.getString(getApplicationContext(), "token", null);
    }

    /**
     * 获取账户余额数据
     */
    private void getData() {
        showLoading();
        // The last observeOn decides the thread, so the callbacks run on the main thread and may
        // set tv_je.
        getApi().getFundsBalance(companyId).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsBalanceBean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("login", "=onCompleted===");
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(FundsBalanceBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // Any other result code leaves the balance as it was; onCompleted hides
                        // the loading indicator then.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            // A null balance shows 0.00 and leaves the stored balance unchanged.
                            if (bean.getData().getBalance() != null) {
                                balance = bean.getData().getBalance();
                                // Example: "1234.5" parses to 1234.5, and the pattern #,##0.00
                                // shows it as 1,234.50. A value below one keeps its leading zero,
                                // as in 0.80.
                                double paid_available_limit = Double.parseDouble(bean.getData().getBalance());
                                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                                BigDecimal temp = new BigDecimal(paid_available_limit);
                                tv_je.setText("" + decimalFormat.format(paid_available_limit));
                            } else {
                                tv_je.setText("0.00");
                            }
                        }
                    }
                });
    }

    private void initView() {
        tv_zhye = (TextView) findViewById(R.id.tv_zhye);
        tv_kpsq = (TextView) findViewById(R.id.tv_kpsq);
        tv_zhye.setOnClickListener(this);
        tv_kpsq.setOnClickListener(this);
        tv_cz = (TextView) findViewById(R.id.tv_cz);
        tv_cz.setOnClickListener(this);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        tv_tx.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_je = (TextView) findViewById(R.id.tv_je);

        Log.e("ORDER_URL", companyId + "====");
        mX5WebView = (X5WebView) findViewById(R.id.webView);
        // The page URL is built only once, here, so a later token change does not reload it.
        mX5WebView.loadUrl(Conts.ORDER_URL + "?companyId=" + companyId + "&token=" + token);
        Log.i("webView", Conts.ORDER_URL + "?companyId=" + companyId);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_zhye:

                // The popup and its two entries exist only after this call, so the tv_yemx and
                // tv_card cases below always find mPopWindow set.
                clearMsgPopupWindow();
                break;
            case R.id.tv_kpsq:
                intent = new Intent(this, TicketApplyActivity.class);
//               开票申请
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_KPQS);
                break;
            case R.id.tv_cz:
                intent = new Intent(this, BalanceRechargeActivity.class);
//                余额充值
                startActivityForResult(intent, REQUESTCODE_CZ);
                break;
            case R.id.tv_tx:
                // Without a loaded balance the withdrawal screen can't open; the balance is asked again.
                if (balance == null) {
                    getData();
                    break;
                }
                intent = new Intent(this, BalancePutForwardActivity.class);
//                余额提现
                intent.putExtra("balance", balance);
                startActivityForResult(intent, REQUESTCODE_TX);
                break;
            case R.id.tv_yemx:
                intent = new Intent(this, BalanceFineActivity.class);
//                余额明细
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_YEMX);
                mPopWindow.dismiss();
                break;
            case R.id.tv_card:
                intent = new Intent(this, BankCardActivity.class);
//                银行卡管理
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, REQUESTCODE_CARD);
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //弹窗列表
    private void clearMsgPopupWindow() {
        contentView = LayoutInflater.from(FundManagementActivity.this).inflate(
                R.layout.zjgl_dialog_layout, null);
        // The last argument makes the popup focusable. With outside touch enabled, a tap outside
        // it or the back key closes it.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setOutsideTouchable(true);
        tv_card = (TextView) contentView.findViewById(R.id.tv_card);
        tv_yemx = (TextView) contentView.findViewById(R.id.tv_yemx);
        tv_card.setOnClickListener(this);
        tv_yemx.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(FundManagementActivity.this);
        View mPopView = inflater.inflate(R.layout.activity_fund_management, null);
        int[] location = new int[2];
        tv_zhye.getLocationOnScreen(location);
        Log.e("Location", "location[0]=" + location[0] + "location[1]=" + location[1]);
        // Gravity 0 places the popup at screen coordinates. For example, tv_zhye at (40, 1600) and
        // 120 px high puts the popup at (60, 1360), two label heights above the label's top.
        mPopWindow.showAtLocation(tv_zhye, 0, location[0] + 20,
                location[1] - (tv_zhye.getHeight() * 2));
    }

    /**
     * 开启 Android 硬件加速
     */
    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is the API level as text, and the flag is set only from level 11
            // on. Any exception is swallowed, so the window keeps its default rendering.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous web page while there is web history. Only when there is
            // none does the activity handle the key, which by default closes it.
            if (mX5WebView != null && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, so it goes away together with the
        // activity.
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
        super.onDestroy();
    }
}
