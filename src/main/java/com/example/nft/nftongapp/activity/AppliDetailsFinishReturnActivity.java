/*
 * Shows one customer return-and-refund request, fetched by the id passed in the starting intent,
 * and lets the merchant confirm that the returned goods arrived. onCreate reads the id and starts
 * the fetch before binding views. The response is delivered on the main thread after onCreate
 * returns, so the view fields are bound by then. The success handler fills the amounts, refund
 * method, codes, contact details and timestamps. A switch on the status string then chooses which
 * progress rows (initiated, agreed, shipped, received, finished) are visible. Tapping the receive
 * button posts a receipt confirmation for the same id and, on success, opens the after-sale list
 * and closes this screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.ApplicationDetailsAdapter;
import com.example.nft.nftongapp.entity.ReceiptResultBean;
import com.example.nft.nftongapp.entity.ReturnReturnShowBean;

import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客户申请退货退款
 */
public class AppliDetailsFinishReturnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Headline amount text, first filled with the formatted amount and then rewritten by several
     * of the status branches in the success handler.
     */
    private TextView tv_kuan_money;
    private TextView tv_tui_mode;
    private TextView tv_shou_code;
    private TextView tv_dan_code;
    private TextView tv_reson;
    private TextView tv_person;
    private TextView tv_tel;
    private TextView tv_shen_time;
    private TextView tv_agree_time;
    private TextView tv_chuli_time;
    private TextView tv_fahuo;
    private TextView tv_finish_time;
    private TextView tv_kuan_time;
    private TextView tv_tui_money;
    /**
     * Three-column grid of the request's images. It gets an adapter only when the response carries
     * at least one image.
     */
    RecyclerView rv_choose_branch;
    LinearLayout ll_faqi;
    LinearLayout ll_tongyi;
    LinearLayout ll_fahuo;
    LinearLayout ll_shouhuo;
    LinearLayout ll_finish;
    ImageView iv_back;
    private TextView tv_youhui;
    LinearLayout ll_youhui;

    /**
     * Record id from the "id" intent extra, kept as a string and parsed with Integer.parseInt by
     * both requests. It must be present and a plain decimal integer, or parsing throws
     * NumberFormatException.
     */
    String id;
    /**
     * Views whose text or visibility depends on the status: the status headline, the receive
     * button, the agree/refuse label, the net refund and the extra fee.
     */
    TextView tv_refund_reason,  tv_receiving_good,  tv_tong_ju,  tv_tui_qian,  tv_fujia_fei;
    /**
     * Fee section, hidden only when the response has neither an amount nor an extra charge.
     */
    RelativeLayout rl_feiyong;
    /**
     * The layout must be set before initView looks up views. Running initIntent first is harmless
     * because the request's results are posted to the main thread and cannot arrive while onCreate
     * is still running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appli_details_finish_return);
        initIntent();
        initView();
    }

    /**
     * Reads the id and immediately starts loading, so every creation of this screen issues one
     * fetch.
     */
    private void initIntent() {
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void initView() {
        tv_kuan_money = (TextView) findViewById(R.id.tv_kuan_money);
        tv_tui_mode = (TextView) findViewById(R.id.tv_tui_mode);
        tv_shou_code = (TextView) findViewById(R.id.tv_shou_code);
        tv_dan_code = (TextView) findViewById(R.id.tv_dan_code);
        tv_reson = (TextView) findViewById(R.id.tv_reson);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_shen_time = (TextView) findViewById(R.id.tv_shen_time);
        tv_agree_time = (TextView) findViewById(R.id.tv_agree_time);
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_kuan_time = (TextView) findViewById(R.id.tv_kuan_time);
        tv_tui_money = (TextView) findViewById(R.id.tv_tui_money);
        tv_youhui= (TextView) findViewById(R.id.tv_youhui);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The back arrow and the receive button share this activity as their click listener;
        // onClick tells them apart by view id.
        iv_back.setOnClickListener(this);
        rv_choose_branch= (RecyclerView) findViewById(R.id.rv_choose_branch);

        ll_youhui= (LinearLayout) findViewById(R.id.ll_youhui);
        tv_fahuo = (TextView) findViewById(R.id.tv_fahuo);
        tv_agree_time= (TextView) findViewById(R.id.tv_agree_time);
        ll_faqi = (LinearLayout) findViewById(R.id.ll_faqi);
        ll_tongyi = (LinearLayout) findViewById(R.id.ll_tongyi);
        ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);
        ll_shouhuo = (LinearLayout) findViewById(R.id.ll_shouhuo);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_shen_time= (TextView) findViewById(R.id.tv_shen_time);
        tv_refund_reason= (TextView) findViewById(R.id.tv_refund_reason);
        tv_receiving_good= (TextView) findViewById(R.id.tv_receiving_good);
        // Tapping this starts the receipt confirmation; the status 3 branch of the fetch is where
        // it is made visible.
        tv_receiving_good.setOnClickListener(this);
        tv_tong_ju= (TextView) findViewById(R.id.tv_tong_ju);
        tv_tui_qian= (TextView) findViewById(R.id.tv_tui_qian);
        tv_fujia_fei= (TextView) findViewById(R.id.tv_fujia_fei);
        rl_feiyong= (RelativeLayout) findViewById(R.id.rl_feiyong);
    }

    // 加载数据
    private void getData() {
        // Each of onNext, onCompleted and onError dismisses the indicator, so it is cleared on
        // success, on a non-200 result and on failure.
        showLoading();
        // The request runs off the main thread. The last observeOn decides delivery, so every
        // callback below runs on the main thread and may touch views directly.
        subscriptions.add(getApi().getReturnReturnShow(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnReturnShowBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        // String.valueOf turns a null exception message into the text "null", so
                        // the toast always gets a non-null string.
                        Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(final ReturnReturnShowBean bean) {
                        dimissLoading();
                        // Only a result code of exactly "200" fills the screen. Any other code
                        // just toasts the server's message and leaves the layout as inflated.
                        if (bean.getResult().getCode().equals("200")) {
                            if(bean.getData().getAmount()!=null){
                                // Amounts arrive as strings and are parsed as doubles. The pattern
                                // groups thousands and keeps two decimals, so "1234.5" shows as
                                // ¥1,234.50 and "0" as ¥0.00.
                                double db = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_kuan_money.setText("退款金额"+"" + "\u00A5" + df.format(db));
                            }

                            // Pay mode "1" is bank, "2" WeChat and "3" Alipay. Any other value
                            // leaves the refund-method text as the layout defines it.
                            if (bean.getData().getPayMode()!=null){
                                if (bean.getData().getPayMode().equals("1")){
                                    tv_tui_mode.setText("退款方式:"+"银行退款");
                                }if (bean.getData().getPayMode().equals("2")){
                                    tv_tui_mode.setText("退款方式:"+"微信退款");
                                }if (bean.getData().getPayMode().equals("3")){
                                    tv_tui_mode.setText("退款方式:"+"支付宝退款");
                                }
                            }
                            // Each field is written only when its value is non-null, so a missing
                            // value keeps the layout's text. The empty-string prefix converts each
                            // value to a string.
                            if(bean.getData().getCode()!=null){
                                tv_shou_code.setText(""+bean.getData().getCode());
                            }if(bean.getData().getOrderCode()!=null){
                                tv_dan_code.setText(""+bean.getData().getOrderCode());
                            } if(bean.getData().getReason()!=null){
                                tv_reson.setText(""+bean.getData().getReason());
                            } if(bean.getData().getAmount()!=null){
                                double db = Double.parseDouble(bean.getData().getAmount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_tui_money.setText("\u00A5"+df.format(db));
                            } if(bean.getData().getClientName()!=null){
                                tv_person.setText(""+bean.getData().getClientName());
                            }if(bean.getData().getClientPhone()!=null){
                                tv_tel.setText(""+bean.getData().getClientPhone());
                            } if(bean.getData().getAddTime()!=null){
                                tv_shen_time.setText(""+bean.getData().getAddTime());
                            }if(bean.getData().getLogisticsName()!=null&&bean.getData().getLogisticsNo()!=null&&bean.getData().getDeliveryTime()!=null){
                                tv_fahuo.setText(""+bean.getData().getLogisticsName()+" "+bean.getData().getLogisticsNo()+" "+bean.getData().getDeliveryTime());
                            }
                            // Hiding the fee section needs both values absent. If only one is
                            // present, the section stays and only the texts whose inputs exist are
                            // filled.
                            if(bean.getData().getAmount()==null&&bean.getData().getExtraCharge()==null){
                                rl_feiyong.setVisibility(View.GONE);
                            }else{
                                if (bean.getData().getAmount()!=null&&bean.getData().getExtraCharge()!=null){
                                    // Net refund is amount minus extra charge; for example, amount
                                    // "100" and charge "12.5" give 87.5, shown as ¥87.50.
                                    double money=Double.parseDouble(bean.getData().getAmount())-Double.parseDouble(bean.getData().getExtraCharge());
                                    DecimalFormat df = new DecimalFormat("#,##0.00");
                                    tv_tui_qian.setText("退款金额: \u00A5" + df.format(money));
                                }
                                if (bean.getData().getExtraCharge()!=null){
                                    double feiyong=Double.parseDouble(bean.getData().getExtraCharge());
                                    DecimalFormat df = new DecimalFormat("#,##0.00");
                                    // The fee is shown with a leading minus sign as a deduction; a
                                    // charge of "12.5" ends the text with -¥12.50.
                                    tv_fujia_fei.setText("退货附加费: -"+"\u00A5"+df.format(feiyong));
                                }
                            }

                           // The image list is read directly, so it must be non-null here. An
                           // empty list leaves the grid without an adapter.
                           if (bean.getData().getImgs().size()!=0){
                               final ApplicationDetailsAdapter adapter = new ApplicationDetailsAdapter(bean.getData().getImgs(), getApplicationContext());
                               GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
                               rv_choose_branch.setLayoutManager(manager);
                               rv_choose_branch.setAdapter(adapter);
                               adapter.setOnItemClickLitener(new OnItemClickLitener() {
                                   @Override
                                   public void onItemClick(View view, int position) {
                                       Intent intent = new Intent(getApplicationContext(), PhotoShowActivity.class);
                                       // The clicked position indexes the same list given to the
                                       // adapter, so the photo passed on is the one shown in that
                                       // cell.
                                       intent.putExtra("photo", bean.getData().getImgs().get(position));
                                       startActivity(intent);

                                   }

                                   // Long presses on an image do nothing.
                                   @Override
                                   public void onItemLongClick(View view, int position) {

                                   }
                               });
                           }
                            // The discount row shows only when the total discount is non-null and
                            // not the exact string "0". A value such as "0.00" is not equal to
                            // "0", so it still shows the row, reading ¥0.00.
                            if (bean.getData().getTotalDiscount()!=null&&!bean.getData().getTotalDiscount().equals("0")){
                                ll_youhui.setVisibility(View.VISIBLE);
                                double db = Double.parseDouble(bean.getData().getTotalDiscount());
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                tv_youhui.setText("此订单有优惠,订单优惠总额"+"" + "\u00A5" + df.format(db));
                            }else {
                                ll_youhui.setVisibility(View.GONE);
                            }
                           // Statuses "1" to "5" reveal the progress rows cumulatively: "1" shows
                           // only the initiated row, each later status adds the next row, and "5"
                           // shows all five. Status must be non-null, since equals is called on
                           // it.
                           if (bean.getData().getStatus().equals("1")){
                               tv_refund_reason.setText("买家发起退货申请,等待处理");
                               ll_faqi.setVisibility(View.VISIBLE);
                               ll_tongyi.setVisibility(View.GONE);
                               ll_fahuo.setVisibility(View.GONE);
                               ll_shouhuo.setVisibility(View.GONE);
                               ll_finish.setVisibility(View.GONE);
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               }

                           }else if (bean.getData().getStatus().equals("2")){
                               tv_refund_reason.setText("已同意买家的退货的申请,等待用户发货");
                               tv_kuan_money.setText(bean.getData().getAddTime());
                               tv_tui_mode.setVisibility(View.GONE);
                               ll_faqi.setVisibility(View.VISIBLE);
                               ll_tongyi.setVisibility(View.VISIBLE);
                               ll_fahuo.setVisibility(View.GONE);
                               ll_shouhuo.setVisibility(View.GONE);
                               ll_finish.setVisibility(View.GONE);
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               } if (bean.getData().getAuditTime()!=null){
                                   tv_agree_time.setText(""+bean.getData().getAuditTime());
                               }

                           }else if (bean.getData().getStatus().equals("3")){
                               tv_refund_reason.setText("用户已发货,等待签收");
                               tv_kuan_money.setText(bean.getData().getAddTime());
                               tv_tui_mode.setVisibility(View.GONE);
                               // Status 3, goods shipped by the customer, is the only branch here
                               // that makes the receive button visible.
                               tv_receiving_good.setVisibility(View.VISIBLE);
                               ll_faqi.setVisibility(View.VISIBLE);
                               ll_tongyi.setVisibility(View.VISIBLE);
                               ll_fahuo.setVisibility(View.VISIBLE);
                               ll_shouhuo.setVisibility(View.GONE);
                               ll_finish.setVisibility(View.GONE);
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               } if (bean.getData().getAuditTime()!=null){
                                   tv_agree_time.setText(""+bean.getData().getAuditTime());
                               }
                               // Only the delivery time is checked before company, tracking number
                               // and time are joined. String concatenation renders a null company
                               // or number as the text "null".
                               if (bean.getData().getDeliveryTime()!=null){
                                   tv_fahuo.setText(""+bean.getData().getLogisticsName()+"   "+bean.getData().getLogisticsNo()+"  "+bean.getData().getDeliveryTime());
                               }



                           }else if (bean.getData().getStatus().equals("4")){
                               tv_refund_reason.setText("收货完成,等待平台退款");
                               ll_faqi.setVisibility(View.VISIBLE);
                               ll_tongyi.setVisibility(View.VISIBLE);
                               ll_fahuo.setVisibility(View.VISIBLE);
                               ll_shouhuo.setVisibility(View.VISIBLE);
                               ll_finish.setVisibility(View.GONE);
                               // This branch parses amount and extra charge without the null
                               // checks used above, so status 4 expects both to be present. With
                               // amount "100" and charge "12.5", the headline reads ¥87.50.
                               double money=Double.parseDouble(bean.getData().getAmount())-Double.parseDouble(bean.getData().getExtraCharge());
                               DecimalFormat df = new DecimalFormat("#,##0.00");
                               tv_kuan_money.setText("退款金额"+"\u00A5"+df.format(money));
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               } if (bean.getData().getAuditTime()!=null){
                                   tv_agree_time.setText(""+bean.getData().getAuditTime());
                               }
                               if (bean.getData().getDeliveryTime()!=null){
                                   tv_fahuo.setText(""+bean.getData().getLogisticsName()+"   "+bean.getData().getLogisticsNo()+"  "+bean.getData().getDeliveryTime());
                               }  if (bean.getData().getSignTime()!=null){
                                   tv_finish_time.setText(""+bean.getData().getSignTime());
                               }

                           }else if (bean.getData().getStatus().equals("5")){
                               tv_refund_reason.setText("已完成退货退款");
                               tv_kuan_money.setText(bean.getData().getAddTime());
                               tv_tui_mode.setVisibility(View.GONE);
                               ll_faqi.setVisibility(View.VISIBLE);
                               ll_tongyi.setVisibility(View.VISIBLE);
                               ll_fahuo.setVisibility(View.VISIBLE);
                               ll_shouhuo.setVisibility(View.VISIBLE);
                               ll_finish.setVisibility(View.VISIBLE);
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               } if (bean.getData().getAuditTime()!=null){
                                   tv_agree_time.setText(""+bean.getData().getAuditTime());
                               }
                               if (bean.getData().getDeliveryTime()!=null){
                                   tv_fahuo.setText(""+bean.getData().getLogisticsName()+"   "+bean.getData().getLogisticsNo()+"  "+bean.getData().getDeliveryTime());
                               }  if (bean.getData().getSignTime()!=null){
                                   tv_finish_time.setText(""+bean.getData().getSignTime());
                               }  if (bean.getData().getFinishTime()!=null){
                                   tv_kuan_time.setText(""+bean.getData().getFinishTime());
                               }
                           }else if (bean.getData().getStatus().equals("-1")){
                               // Status -1 puts the refusal note inside parentheses in the
                               // headline, relabels the agree row as a refusal and uses its time
                               // slot for the audit time.
                               tv_refund_reason.setText("已拒绝买家退货申请("+bean.getData().getRefuseNote()+")");
                               tv_tong_ju.setText("商家拒绝退货:");
                               if (bean.getData().getAddTime()!=null){
                                   tv_shen_time.setText(""+bean.getData().getAddTime());
                               } if (bean.getData().getAuditTime()!=null){
                                 tv_agree_time.setText(""+bean.getData().getAuditTime());
                               }
                               // With the return refused, the extra fee line and the shipping,
                               // received and finished rows are hidden. The initiated and agree
                               // rows keep whatever visibility they already have.
                               tv_fujia_fei.setVisibility(View.GONE);

                               ll_fahuo.setVisibility(View.GONE);
                               ll_shouhuo.setVisibility(View.GONE);
                               ll_finish.setVisibility(View.GONE);
                           } else{
                               // Any other status value hides all five progress rows.
                               ll_faqi.setVisibility(View.GONE);
                               ll_tongyi.setVisibility(View.GONE);
                               ll_fahuo.setVisibility(View.GONE);
                               ll_shouhuo.setVisibility(View.GONE);
                               ll_finish.setVisibility(View.GONE);
                           }


                        } else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                }));
    }

    // 确认收货
    private void getConfirmReceipt(){
        // Confirms receipt of the returned goods for the same id the fetch used. The loading
        // indicator is dismissed in each callback, as in getData.
        showLoading();
        subscriptions.add(getApi().getReceipt(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReceiptResultBean>() {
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
                    public void onNext(ReceiptResultBean bean) {
                        dimissLoading();
                        // On code "200", the after-sale list is opened with position_value
                        // "return" and this screen is finished. Other codes toast the server
                        // message and keep this screen open.
                        if (bean.getResult().getCode().equals("200")) {
                            Intent intent=new Intent(getApplicationContext(), AfterSaleManagementActivity.class);
                            intent.putExtra("position_value","return");
                            startActivity(intent);
                            finish();

                        } else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                }));
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back arrow closes the screen and the receive button starts
        // the confirmation request.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_receiving_good:
                getConfirmReceipt();
                break;



        }
    }
}
