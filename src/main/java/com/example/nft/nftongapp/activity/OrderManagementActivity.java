/*
 * Shows an order summary screen with an embedded web page. On creation it reads a company id from
 * the launching Intent and a stored token, loads a page built from both into the web view, and
 * requests a total amount and three order counts from the API to fill the text views. Clicks on
 * the header views open OrderListActivity with a "position" extra ("2", "1" or "4") or
 * OrderEvaluationActivity. One header view opens a popup whose two entries are routed through the
 * same onClick. The back key first steps back through web view history, and the web view is
 * destroyed in onDestroy.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.OrdersIndexBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.example.nft.nftongapp.util.X5WebView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderManagementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each code is paired with one OrderListActivity launch in onClick, so a returned result can
     * be told apart by its code.
     */
    private static final int REQUESTCODE_DDFH = 3131,REQUESTCODE_DDPJ = 5151,REQUESTCODE_DFK = 6161,REQUESTCODE_YWC=7171;
    /**
     * tv_dfk and tv_ywc live inside the popup layout and are only assigned in showPopupWindow, not
     * in initView.
     */
    private TextView tv_ddfh,tv_ddlb,tv_ddpj,tv_je,tv_dfk,tv_ywc,tv_dfh_number,tv_jrxd_number,tv_dfk_number;
    private ImageView iv_back;
    private String companyId,token;
    /**
     * Replaced by a new window on every showPopupWindow call; onClick dismisses whichever window
     * was built last.
     */
    private PopupWindow mPopWindow;
    private View contentView;
    X5WebView mX5WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        // Sets the window flag before initView loads the web page.
        initHardwareAccelerate();
        // initIntent must run before initView, because the page URL is built from companyId and
        // token. getData runs last, because its callbacks write to views that initView looks up.
        initIntent();
        initView();
        getData();
    }


    private void initIntent() {
        companyId = getIntent().getStringExtra("companyId");
        // Falls back to null when no token is stored.
        token = SpUtils.getString(getApplicationContext(),"token",null);
    }

    private void initView() {
        tv_ddfh = (TextView) findViewById(R.id.tv_ddfh);
        tv_ddfh.setOnClickListener(this);
        tv_ddlb = (TextView) findViewById(R.id.tv_ddlb);
        tv_ddlb.setOnClickListener(this);
        tv_ddpj = (TextView) findViewById(R.id.tv_ddpj);
        tv_ddpj.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_je = (TextView) findViewById(R.id.tv_je);
        tv_dfk_number = (TextView) findViewById(R.id.tv_dfk_number);
        tv_dfh_number = (TextView) findViewById(R.id.tv_dfh_number);
        tv_jrxd_number = (TextView) findViewById(R.id.tv_jrxd_number);
        mX5WebView = (X5WebView)findViewById(R.id.webView);
        // Values are appended as they are; for companyId "12" and token "abc" the page is
        // CAPITAL_URL + "?companyId=12&token=abc". A missing extra becomes the text "null" in the
        // URL.
        mX5WebView.loadUrl(Conts.CAPITAL_URL+"?companyId="+companyId+"&token="+token);
    }

    private void getData() {
        showLoading();
        // The last observeOn decides where the callbacks run, so onNext and onError run on the
        // main thread and can touch views.
        subscriptions.add(getApi().getOrdersIndex(companyId).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersIndexBean>() {
                    @Override
                    public void onCompleted() {
                        // Loading is dismissed in both onNext and onCompleted, so it closes even
                        // when onNext is not reached.
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(OrdersIndexBean ordersIndexBean) {
                        dimissLoading();
                        // The code is compared as the string "200". Any other code shows the
                        // result object's toString in a toast.
                        if(ordersIndexBean.getResult().getCode().equals("200")){
                            // An empty total is shown as "0.00", while an empty count leaves that
                            // view's previous text in place.
                            if(!ordersIndexBean.getData().getTotalAmount().equals("")){
                                tv_je.setText(ordersIndexBean.getData().getTotalAmount());
                            }else{
                                tv_je.setText("0.00");
                            }
                            if(!ordersIndexBean.getData().getNoPayNum().equals("")){
                                tv_dfk_number.setText(ordersIndexBean.getData().getNoPayNum());
                            }
                            if(!ordersIndexBean.getData().getNoShipNum().equals("")){
                                tv_dfh_number.setText(ordersIndexBean.getData().getNoShipNum());
                            }
                            if(!ordersIndexBean.getData().getTodayOrderNum().equals("")){
                                tv_jrxd_number.setText(ordersIndexBean.getData().getTodayOrderNum());
                            }
                        }else {
                            shortToast(ordersIndexBean.getResult().toString());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ddfh:
                // The position extra picks the list shown in OrderListActivity: "2" here, "1" and
                // "4" for the two popup entries.
                Intent intent = new Intent(OrderManagementActivity.this,OrderListActivity.class);
                intent.putExtra("companyId",companyId);
                intent.putExtra("position","2");
                startActivityForResult(intent,REQUESTCODE_DDFH);
                break;
            case R.id.tv_ddpj:
                startActivity(new Intent(OrderManagementActivity.this,OrderEvaluationActivity.class));
                break;
            case R.id.tv_ddlb:
                showPopupWindow();
                break;
            case R.id.tv_dfk:
                Intent intent2 = new Intent(OrderManagementActivity.this,OrderListActivity.class);
                intent2.putExtra("companyId",companyId);
                intent2.putExtra("position","1");
                startActivityForResult(intent2,REQUESTCODE_DFK);
                // These cases can only fire from the popup's own views, so mPopWindow has been set
                // by the time dismiss runs.
                mPopWindow.dismiss();
                break;
            case R.id.tv_ywc:
                Intent intent3 = new Intent(OrderManagementActivity.this,OrderListActivity.class);
                intent3.putExtra("companyId",companyId);
                intent3.putExtra("position","4");
                startActivityForResult(intent3,REQUESTCODE_YWC);
                mPopWindow.dismiss();
                break;
        }
    }

    private void showPopupWindow() {
        //设置contentView
        contentView = LayoutInflater.from(OrderManagementActivity.this).inflate(R.layout.ddlb_dialog_layout, null);
        // Passing true makes the popup focusable, so it takes touches, and with outside touch
        // enabled a tap elsewhere closes it.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setOutsideTouchable(true);
        tv_dfk = (TextView) contentView.findViewById(R.id.tv_dfk);
        tv_ywc = (TextView) contentView.findViewById(R.id.tv_ywc);
        tv_dfk.setOnClickListener(this);
        tv_ywc.setOnClickListener(this);
        View rootview = LayoutInflater.from(OrderManagementActivity.this).inflate(R.layout.activity_fund_management, null);
        int[] location = new int[2];
        // Screen coordinates of tv_ddlb. For example, at y=1800 with a height of 60, the popup's
        // top edge is placed at 1800 - 120 = 1680.
        tv_ddlb.getLocationOnScreen(location);
        Log.e("Location", "location[0]="+location[0]+"location[1]="+location[1]);
        // Show above tv_ddlb, two of its heights higher
        mPopWindow.showAtLocation(tv_ddlb, Gravity.NO_GRAVITY,location[0], (location[1] - tv_ddlb.getHeight()*2));
    }


    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string and is parsed here. Any exception is swallowed, so the
            // screen still opens without the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, back navigates inside the page and the key is consumed.
        // Otherwise the normal back handling closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mX5WebView != null && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        if (mX5WebView != null) {
            // The web view is destroyed before super.onDestroy tears down the activity.
            mX5WebView.destroy();
        }
        super.onDestroy();
    }
}
