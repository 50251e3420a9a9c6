/*
 * Shows the details of one after-sale return request and lets the merchant approve it with a
 * return address and an optional surcharge, or refuse it with a reason. onCreate reads the "id"
 * extra and starts the detail request before initView binds the views. The response is delivered
 * through AndroidSchedulers.mainThread(), which posts to the main looper, so the views are bound
 * by the time it arrives. The approval popup recomputes a refund figure from commodity_amount,
 * which is set only when the detail response carries an amount, so the approve button will not
 * open the popup before then. A bottom address dialog stores the chosen county code in
 * region_value, and approval requires it; a successful approval opens the management list, and a
 * successful refusal sends a local broadcast and closes the screen.
 */
package com.example.nft.nftongapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.ApplicationDetailsAdapter;
import com.example.nft.nftongapp.addressseletor.Area;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.addressseletor.OnAddressSelectedListener;
import com.example.nft.nftongapp.entity.ReturnAgreeBean;
import com.example.nft.nftongapp.entity.ReturnRefuseBean;
import com.example.nft.nftongapp.entity.ReturnReturnShowBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AfterSaleReturnsDetailsActivity extends BaseActivity implements View.OnClickListener,OnAddressSelectedListener {

    /**
     * Raw amount string from the detail response, or null until a response with an amount arrives.
     * It gates addressPopupWindow, is the minuend in the live refund figure, and is the upper
     * bound for the surcharge check.
     */
    private String commodity_amount;
    private TextView tv_time,tv_code,tv_orderCode,tv_reason,tv_amount,tv_clientName,tv_clientPhone,tv_leixing,tv_state;
    public String get_id;
    /**
     * Request id from the intent. Each request runs Integer.parseInt on it, so a missing or
     * non-numeric extra throws before any network call.
     */
    public String id;
    public String value;

    TextView tv_youhui,tv_tui_qian,tv_fujia_fei;
    private LinearLayout ll_imgs,ll_quyu;
    RecyclerView rv_choose_branch;
    private ImageView iv_back;
    private TextView tv_left, tv_right;
    /**
     * Approval popup, rebuilt on each tv_right tap. tv_cancel and the success path dismiss it, and
     * its dismiss listener removes the window dim.
     */
    private PopupWindow mPopWindow;
    private View contentView;
    /**
     * tv_cancel and tv_sure are first bound to views in the activity layout without listeners.
     * addressPopupWindow then rebinds them to the popup's views, and only those get click
     * handling.
     */
    private TextView tv_cancel, tv_sure, tv_jine, tv_quyu;
    private PopupWindow cPopWindow;
    /**
     * Refusal popup, rebuilt on each tv_left tap; tv_re_cancel and a valid tv_re_sure dismiss it.
     */
    private PopupWindow wPopWindow;
    private View mcontentView;

    private TextView tv_re_cancel;
    private TextView tv_re_sure;
    private ImageView iv_guanbi;
    /**
     * Region picker, created on the first ll_quyu tap and reused afterwards, so a later reopen
     * starts from the same dialog instance.
     */
    private BottomDialog dialog;
    private EditText et_address;
    private EditText et_re_content;

    private LinearLayout ll_pinzheng;

    /**
     * Surcharge text and refund-figure text captured when the merchant confirms; in this class
     * they only feed the log line in AgreeReGoods.
     */
    String surcharge,jine;
    TextView tv_tuikuan_qian;
    EditText et_fujiafei;
    private EditText et_fa_person;
    private EditText et_fa_phone;
    TextView tv_faqi_tuikuan;
    TextView tv_tongyi_tuikuan;
    TextView tv_fahuo;
    TextView tv_shouhuo;
    TextView tv_tuikuan;
    /**
     * County name from the last region selection; an empty string when no county was picked.
     */
    private String address_value;
    LinearLayout ll_faqi_tuikuan,ll_tongyi_tuikuan,ll_fahuo,ll_shouhuo,ll_tuikuan;

    /**
     * Image strings from the detail response; replaced by the response list when it is non-empty.
     */
    private List<String> img_list=new ArrayList<>();
    private String countyStr;
    private String provinceStr;
    private String streetStr;
    private String communityStr;
    /**
     * County code from the last region selection. It stays null until a county is chosen, and
     * AgreeReGoods refuses to submit while it is null.
     */
    private String region_value;
    private String cityStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_returns_details);


        // initIntent must run first because getGoodsData reads id. The view lookups can follow
        // because results reach the views only through a later main-thread callback.
        initIntent();
        initView();

    }

    @SuppressLint("LongLogTag")
    private void initIntent() {
        // value is stored but not read again in this class; only id drives the requests.
        Intent intent = getIntent();
        id =intent.getStringExtra("id");
        value =intent.getStringExtra("value");
        // Starts the detail request as soon as the id is known.
        getGoodsData();

    }

    @SuppressLint("LongLogTag")
    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ll_pinzheng = (LinearLayout) findViewById(R.id.ll_pinzheng);

        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_clientName = (TextView) findViewById(R.id.tv_clientName);
        tv_clientPhone = (TextView) findViewById(R.id.tv_clientPhone);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        // The type label and the initial state line are fixed here. The fetched status controls
        // only the timeline rows below, not this state text.
        tv_leixing.setText("退货");
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state.setText("买家发起了退货申请,等待商家处理");

        ll_faqi_tuikuan = (LinearLayout) findViewById(R.id.ll_faqi_tuikuan);
        ll_tongyi_tuikuan = (LinearLayout) findViewById(R.id.ll_tongyi_tuikuan);
        ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);
        ll_shouhuo = (LinearLayout) findViewById(R.id.ll_shouhuo);
        ll_tuikuan = (LinearLayout) findViewById(R.id.ll_tuikuan);

        tv_faqi_tuikuan = (TextView) findViewById(R.id.tv_faqi_tuikuan);
        tv_tongyi_tuikuan = (TextView) findViewById(R.id.tv_tongyi_tuikuan);
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        tv_shouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);

    }


    @SuppressLint("LongLogTag")
    private void getGoodsData() {
        // Shows the loading indicator before the request. Every terminal path (onNext, onError,
        // onCompleted) dismisses it, so a reply followed by completion dismisses it twice.
        showLoading();
        getApi().getReturnReturnShow(Integer.parseInt(id)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnReturnShowBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                // Transport or parsing failures show the raw exception message; String.valueOf
                // turns a null message into the text "null" instead of throwing.
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final ReturnReturnShowBean registerGetCodeResp) {
            dimissLoading();
                // Views are filled only for result code "200". Any other code shows the server
                // message and leaves every view with its layout defaults.
                if (registerGetCodeResp.getResult().getCode().equals("200")) {
                    // Each field is null-checked on its own, so a partial response still fills the
                    // fields it has and leaves the rest as laid out.
                    if (registerGetCodeResp.getData().getAddTime() != null) {
                        tv_time.setText(registerGetCodeResp.getData().getAddTime());
                    }
                    if (registerGetCodeResp.getData().getCode() != null) {
                        tv_code.setText(registerGetCodeResp.getData().getCode());
                    }
                    if (registerGetCodeResp.getData().getOrderCode() != null) {
                        tv_orderCode.setText(registerGetCodeResp.getData().getOrderCode());
                    }

                    if (registerGetCodeResp.getData().getReason() != null) {
                        tv_reason.setText(registerGetCodeResp.getData().getReason());
                    }
                    if (registerGetCodeResp.getData().getAmount() != null) {
                        // The raw string is stored before parsing. If the amount is not numeric,
                        // parseDouble throws after commodity_amount is already set, and the
                        // approval popup will fail on the same parse.
                        commodity_amount = registerGetCodeResp.getData().getAmount();
                        double a = Double.parseDouble(registerGetCodeResp.getData().getAmount());
                        // Grouped two-decimal format: "1234.5" shows as "¥1,234.50" and "7" as
                        // "¥7.00".
                        DecimalFormat df1 =new DecimalFormat("#,##0.00");
                        tv_amount.setText("¥"+df1.format(a));
                    }
                    if (registerGetCodeResp.getData().getClientName() != null) {
                        tv_clientName.setText(registerGetCodeResp.getData().getClientName());
                    }
                    if (registerGetCodeResp.getData().getClientPhone() != null) {
                        tv_clientPhone.setText(registerGetCodeResp.getData().getClientPhone());
                    }
                    // The image list is read without a null check. An empty list hides both the
                    // image container and the voucher section instead of showing an empty grid.
                    if (registerGetCodeResp.getData().getImgs().size()!=0) {
                        img_list = registerGetCodeResp.getData().getImgs();
                        ApplicationDetailsAdapter adapter = new ApplicationDetailsAdapter(img_list, getApplicationContext());
                        // Images are laid out three per row; seven images fill three rows, the
                        // last holding one.
                        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                        rv_choose_branch.setLayoutManager(layoutManager);
                        rv_choose_branch.setAdapter(adapter);
                        adapter.setOnItemClickLitener(new OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getApplicationContext(), PhotoShowActivity.class);
                                // Opens the full-size viewer with the image string at the tapped
                                // position, taken from the same response list the adapter shows.
                                intent.putExtra("photo", registerGetCodeResp.getData().getImgs().get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });
                    }else {
                        ll_imgs.setVisibility(View.GONE);
                        ll_pinzheng.setVisibility(View.GONE);
                    }

                    // The status codes are separate if checks, but a string equals only one of
                    // them. Each status shows a growing prefix of the five timeline rows: "1"
                    // shows only the request row, "2" adds approval, "3" adds shipping, "4" adds
                    // receipt, and "5" shows all five. Any other status leaves the rows as the
                    // layout has them.
                    if (registerGetCodeResp.getData().getStatus() != null) {
                        //未审核
                        if (registerGetCodeResp.getData().getStatus().equals("1")) {
                            ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAddTime()!=null) {
                                tv_faqi_tuikuan.setText("买家发起退货申请:"+registerGetCodeResp.getData().getAddTime());
                            }
                            ll_tongyi_tuikuan.setVisibility(View.GONE);
                            ll_fahuo.setVisibility(View.GONE);
                            ll_shouhuo.setVisibility(View.GONE);
                            ll_tuikuan.setVisibility(View.GONE);

                        }
                        //同意退货
                        if (registerGetCodeResp.getData().getStatus().equals("2")) {
                            ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAddTime()!=null) {
                                tv_faqi_tuikuan.setText("买家发起退货申请:"+registerGetCodeResp.getData().getAddTime());
                            }
                            ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAuditTime()!=null) {
                                tv_tongyi_tuikuan.setText("商家同意退货:"+registerGetCodeResp.getData().getAuditTime());
                            }
                            ll_fahuo.setVisibility(View.GONE);
                            ll_shouhuo.setVisibility(View.GONE);
                            ll_tuikuan.setVisibility(View.GONE);

                        }

                        //买家发货
                        if (registerGetCodeResp.getData().getStatus().equals("3")) {
                            ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAddTime()!=null) {
                                tv_faqi_tuikuan.setText("买家发起退货申请:"+registerGetCodeResp.getData().getAddTime());
                            }
                            ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAuditTime()!=null) {
                                tv_tongyi_tuikuan.setText("商家同意退货:"+registerGetCodeResp.getData().getAuditTime());
                            }
                            ll_fahuo.setVisibility(View.VISIBLE);
                            // The shipping row becomes visible even when a logistics field is
                            // missing. Its text is set only when carrier name, tracking number and
                            // delivery time are all present; otherwise the layout's default text
                            // stays.
                            if (registerGetCodeResp.getData().getLogisticsName()!=null && registerGetCodeResp.getData().getLogisticsNo()!=null && registerGetCodeResp.getData().getDeliveryTime()!=null) {
                                tv_fahuo.setText("买家发货:"+registerGetCodeResp.getData().getLogisticsName()+" "+registerGetCodeResp.getData().getLogisticsNo()+" "+registerGetCodeResp.getData().getDeliveryTime());
                            }

                            ll_shouhuo.setVisibility(View.GONE);
                            ll_tuikuan.setVisibility(View.GONE);

                        }


                        //商家收货
                        if (registerGetCodeResp.getData().getStatus().equals("4")) {
                            ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAddTime()!=null) {
                                tv_faqi_tuikuan.setText("买家发起退货申请:"+registerGetCodeResp.getData().getAddTime());
                            }
                            ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAuditTime()!=null) {
                                tv_tongyi_tuikuan.setText("商家同意退货:"+registerGetCodeResp.getData().getAuditTime());
                            }
                            ll_fahuo.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getLogisticsName()!=null && registerGetCodeResp.getData().getLogisticsNo()!=null && registerGetCodeResp.getData().getDeliveryTime()!=null) {
                                tv_fahuo.setText("买家发货:"+registerGetCodeResp.getData().getLogisticsName()+" "+registerGetCodeResp.getData().getLogisticsNo()+" "+registerGetCodeResp.getData().getDeliveryTime());
                            }
                            ll_shouhuo.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getSignTime()!=null) {
                                tv_shouhuo.setText("商家收货完成:"+registerGetCodeResp.getData().getSignTime());
                            }
                            ll_tuikuan.setVisibility(View.GONE);
                        }
                        //退款
                        if (registerGetCodeResp.getData().getStatus().equals("5")) {
                            ll_faqi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAddTime()!=null) {
                                tv_faqi_tuikuan.setText("买家发起退货申请:"+registerGetCodeResp.getData().getAddTime());
                            }
                            ll_tongyi_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getAuditTime()!=null) {
                                tv_tongyi_tuikuan.setText("商家同意退货:"+registerGetCodeResp.getData().getAuditTime());
                            }
                            ll_fahuo.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getLogisticsName()!=null && registerGetCodeResp.getData().getLogisticsNo()!=null && registerGetCodeResp.getData().getDeliveryTime()!=null) {
                                tv_fahuo.setText("买家发货:"+registerGetCodeResp.getData().getLogisticsName()+" "+registerGetCodeResp.getData().getLogisticsNo()+" "+registerGetCodeResp.getData().getDeliveryTime());
                            }
                            ll_shouhuo.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getSignTime()!=null) {
                                tv_shouhuo.setText("商家收货完成:"+registerGetCodeResp.getData().getSignTime());
                            }
                            ll_tuikuan.setVisibility(View.VISIBLE);
                            if (registerGetCodeResp.getData().getFinishTime()!=null) {
                                tv_tuikuan.setText("退款完成:"+registerGetCodeResp.getData().getFinishTime());
                            }

                        }

                    }

                } else {
                    shortToast(registerGetCodeResp.getResult().getMessage());

                }


            }

        });
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        // One listener serves both the activity buttons and the popup buttons. The popup cases can
        // fire only after the matching popup has been built and these listeners attached, so
        // mPopWindow and wPopWindow are non-null when tv_cancel or tv_re_cancel is clicked.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left://拒绝
                refusalPopupWindow();
                break;
            case R.id.tv_right://审核通过
                // Approval goes through the address popup; nothing is sent until its tv_sure
                // passes AgreeReGoods' checks.
                addressPopupWindow();
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_re_cancel:
                wPopWindow.dismiss();
                break;
            case R.id.tv_sure:
                // These reads happen again inside AgreeReGoods, so the stored values always
                // reflect the fields at submit time.
                surcharge = et_fujiafei.getText().toString();
                jine = tv_tuikuan_qian.getText().toString();
                AgreeReGoods();
                break;
            case R.id.tv_re_sure:
                // ReturnRefuse closes the popup once it sends; an empty reason keeps it open.
                ReturnRefuse();
                break;
            case R.id.ll_quyu:
                // The dialog is built once and registers this activity as its selection callback,
                // which is how onAddressSelected is reached.
                if(dialog == null){
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Each call inflates a fresh layout and replaces wPopWindow and the refusal field references.
     * Text typed into an earlier refusal popup is therefore gone when it is reopened.
     */
    private void refusalPopupWindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_refusal, null);
        // The final true makes the popup focusable, which the reason EditText needs to receive
        // keyboard input.
        wPopWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        //调用setContentView方法显示视图
        wPopWindow.setContentView(contentView);

        //设置PopupWindow外部区域是否可触摸
        wPopWindow.setOutsideTouchable(true);

        tv_re_cancel = (TextView) contentView.findViewById(R.id.tv_re_cancel);
        tv_re_sure = (TextView) contentView.findViewById(R.id.tv_re_sure);
        et_re_content = (EditText) contentView.findViewById(R.id.et_re_content);

        tv_re_cancel.setOnClickListener(this);
        tv_re_sure.setOnClickListener(this);

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        wPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);


        // Dims the whole activity window to 30% while the popup is up. The dismiss listener puts
        // alpha back to 1 and clears the dim flag, so any way the popup closes also undoes the
        // dim.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(lp);

        wPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {
                // A fresh attributes object is fetched here because the window's attributes may
                // have changed since the popup opened.
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                lp.alpha = 1;

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                getWindow().setAttributes(lp);
            }

        });
    }

    private void addressPopupWindow() {
        // Without a fetched amount there is nothing to show or to subtract the surcharge from, so
        // the popup is not built at all.
        if (commodity_amount == null) {
            shortToast("商品金额获取失败!");
            return;
        }
        mcontentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_address_return, null);
        mPopWindow = new PopupWindow(mcontentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        //调用setContentView方法显示视图
        mPopWindow.setContentView(mcontentView);
        //设置PopupWindow外部区域是否可触摸
        mPopWindow.setOutsideTouchable(true);

        tv_cancel = (TextView) mcontentView.findViewById(R.id.tv_cancel);
        tv_jine = (TextView) mcontentView.findViewById(R.id.tv_jine);
        //格式化显示
        double a = Double.parseDouble(commodity_amount);
        DecimalFormat df1 =new DecimalFormat("#,##0.00");
        tv_jine.setText("¥"+df1.format(a));


        tv_sure = (TextView) mcontentView.findViewById(R.id.tv_sure);
        ll_quyu = (LinearLayout) mcontentView.findViewById(R.id.ll_quyu);
        tv_quyu = (TextView) mcontentView.findViewById(R.id.tv_quyu);
        et_address = (EditText) mcontentView.findViewById(R.id.et_address);
        et_fa_person = (EditText) mcontentView.findViewById(R.id.et_fa_person);
        et_fa_phone = (EditText) mcontentView.findViewById(R.id.et_fa_phone);
        et_fujiafei = (EditText) mcontentView.findViewById(R.id.et_fujiafei);
        // The refund figure keeps its layout text until the merchant first edits the surcharge
        // field, since the watcher below is the only place that writes it.
        tv_tuikuan_qian = (TextView) mcontentView.findViewById(R.id.tv_tuikuan_qian);

        et_fujiafei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the refund as amount minus surcharge on every edit, formatted without
                // grouping. With amount "100", "12.5" gives "87.50", "150" gives "-50.00", and
                // clearing the field gives "100.00".
                if (!et_fujiafei.getText().toString().trim().isEmpty()) {
                    Double a = Double.valueOf(commodity_amount);
                    Double b;
                    try {
                        b = Double.valueOf(et_fujiafei.getText().toString());
                    } catch (NumberFormatException e) {
                        // Partial input that is not yet a number, such as "." or "-", leaves the
                        // previous figure in place instead of clearing it.
                        return;
                    }
                    double c = a - b;
                    double d = Double.parseDouble(Double.toString(c));
                    // This pattern has no thousands separator: 1234.5 shows as "1234.50", unlike
                    // the "¥1,234.50" above.
                    DecimalFormat df = new DecimalFormat("###0.00");
                    tv_tuikuan_qian.setText(df.format(d));


                } else {
                    double a = Double.parseDouble(commodity_amount);
                    DecimalFormat df = new DecimalFormat("###0.00");
                    tv_tuikuan_qian.setText(df.format(a));
                }
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        // The region row opens the address dialog through the shared onClick; its result lands in
        // tv_quyu, which exists only after this popup is built.
        ll_quyu.setOnClickListener(this);

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);


        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(lp);

        // Same dim-and-restore pairing as the refusal popup, so closing by tv_cancel, by an
        // outside touch or on success all undo the dim.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                lp.alpha = 1;

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                getWindow().setAttributes(lp);
            }

        });
    }

    @SuppressLint("LongLogTag")
    private void AgreeReGoods() {

        // Checks run in a fixed order and stop at the first failure: region, address, contact,
        // phone, then surcharge. Only one message shows at a time, and the popup stays open for
        // correction.
        if (region_value == null) {
            shortToast("请选择退货区域!");
            return;
        }
        // Only an exactly empty field is rejected; text made only of spaces passes these three
        // checks.
        if (et_address.getText().toString().equals("")) {
            shortToast("请填写退货地址!");
            return;
        }
        if (et_fa_person.getText().toString().equals("")) {
            shortToast("请填写联系人!");
            return;
        }
        if (et_fa_phone.getText().toString().equals("")) {
            shortToast("请填写联系电话!");
            return;
        }

        surcharge = et_fujiafei.getText().toString();
        jine = tv_tuikuan_qian.getText().toString();
        Log.e("surcharge", surcharge+"==="+jine);
        // an empty surcharge means no extra fee
        try {
            // An empty or blank surcharge skips the limit. Otherwise it must not exceed the
            // amount: with amount "100", "100" passes and "100.01" is rejected. Unparsable text is
            // caught and reported as a format error.
            if (!et_fujiafei.getText().toString().trim().isEmpty()
                    && Double.parseDouble(et_fujiafei.getText().toString())>Double.parseDouble(commodity_amount)){
                shortToast("退货附加费不能大于商品金额!");
                return;
            }
        } catch (NumberFormatException e) {
            shortToast("退货附加费格式不正确!");
            return;
        }

        showLoading();
        // Sends the surcharge text as typed (it may be empty), the numeric id, the contact
        // details, the region code and a fixed 2.
        getApi().getReturnAgree2(et_address.getText().toString(),et_fujiafei.getText().toString(), Integer.parseInt(id),
                et_fa_person.getText().toString(), et_fa_phone.getText().toString(),region_value, 2).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnAgreeBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ReturnAgreeBean registerGetCodeResp) {
                dimissLoading();
                // Only code "200" counts as success. Any other code shows the server message and
                // keeps the popup open with the merchant's input intact.
                if (registerGetCodeResp.getResult().getCode().equals("200")) {
                    shortToast("退货成功!");
                    // Dismissing first runs the dim-restore listener. The screen then opens the
                    // management list on its "return" tab and finishes this activity.
                    mPopWindow.dismiss();
                    Intent intent = new Intent(getApplicationContext(), AfterSaleManagementActivity.class);
                    intent.putExtra("position_value", "return");
                    startActivity(intent);
                    AfterSaleReturnsDetailsActivity.this.finish();

                } else {
                    shortToast(registerGetCodeResp.getResult().getMessage());
                }
            }
        });

    }

    @SuppressLint("LongLogTag")
    private void ReturnRefuse() {
        // An empty reason keeps the popup open with a prompt. Otherwise the popup is dismissed
        // before the request, so after a failure the merchant must reopen it with tv_left and type
        // the reason again.
        if (et_re_content.getText().toString().equals("")) {
            shortToast("请填写拒绝理由!");
            return;
        }
        wPopWindow.dismiss();
        showLoading();
        // The refusal sends the numeric id, the reason text and a fixed 2.
        getApi().getReturnRefuse(Integer.parseInt(id), et_re_content.getText().toString(), 2).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnRefuseBean>() {
            @Override
            public void onCompleted() {
                dimissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dimissLoading();
                // Any failure here shows a fixed network-error message instead of the exception
                // text used by the other two requests.
                Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ReturnRefuseBean registerGetCodeResp) {
                dimissLoading();
                if (registerGetCodeResp.getResult().getCode().equals("200")) {
                    shortToast("已完成拒绝申请!");
                    // Sends a local broadcast with the action "afterSale" and the extra "tuihuo"
                    // to any LocalBroadcastManager receiver registered for that action in this
                    // process, then finishes.
                    Intent intent =new Intent("afterSale");
                    intent.putExtra("tuihuo","tuihuo");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    AfterSaleReturnsDetailsActivity.this.finish();

                } else {
                    // A non-200 refusal clears the loading state and shows the server's message.
                    // The screen stays open.
                    dimissLoading();
                    shortToast(registerGetCodeResp.getResult().getMessage());
                }
            }
        });
    }

    @Override
    public void onAddressSelected(Area province, Area city, Area county) {
        // A missing level becomes an empty string in the label, so province "A", city "B" and no
        // county show as "AB".
        provinceStr = province==null?"":province.getName();
        cityStr = city==null?"":city.getName();
        countyStr = county==null?"":county.getName();



        tv_quyu.setText(provinceStr + cityStr + countyStr);
        address_value = countyStr;
        // Without a county, region_value returns to null even if an earlier pick had set it, so
        // AgreeReGoods blocks until a full selection is made.
        region_value= county==null?null:county.getPcode();

        // dialog is non-null here because this callback is registered only on that dialog when it
        // is created.
        dialog.dismiss();
    }
}
