/*
 * Lets a user write a promotion push message and send it to chosen customers. The user first picks
 * an activity type in a bottom dialog, which sets type to "1" for coupons or "2" for
 * full-reduction offers. The activity row then opens a popup that loads the matching list from the
 * server, and picking an item fills promId, the promotion name and a prefilled message text.
 * Recipients come back from CustomerListActivity through onActivityResult into selectDatas and
 * personBeans, and onResume rebuilds the grid adapter from personBeans. pushMsg checks the inputs
 * and posts the recipient ids, company, content, promotion and type as separate request bodies.
 */
package com.example.nft.nftongapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.PushPersonNameAdapter;
import com.example.nft.nftongapp.adapter.PushServiceAdapter;
import com.example.nft.nftongapp.adapter.PushServiceManjianAdapter;
import com.example.nft.nftongapp.entity.PersonBean;
import com.example.nft.nftongapp.entity.PromotionCouponlistBean;
import com.example.nft.nftongapp.entity.PromotionListBean;
import com.example.nft.nftongapp.entity.PromotionPushServiceBean;
import com.example.nft.nftongapp.util.DensityUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_next, tv_add, tv_history;
    private ImageView iv_back;
    private RecyclerView rv_choose_branch;
    private View mcontentView;
    private PopupWindow cPopWindow;
    private RelativeLayout rl_huodong,rl_type;
    private TextView tv_name_type,tv_hd_name,tv_content;
    private ListView lv_data, lv_manjian;
    private List<String> datas;
    /**
     * pageNo and pageSize are kept as strings and parsed to int for each list request, so both
     * lists ask for page 1 with 10 items.
     */
    private String pageNo = "1";
    private String pageSize = "10";
    /**
     * companyId is reread from shared preferences under "Overall_companyId" right before each
     * request, while companyName is read once in initView and goes at the front of every generated
     * message text.
     */
    private String companyId, promId, companyName,position;
 /**
  * Decides whether a list response replaces the current list (page 1) or is appended to it.
  */
 private int page = 1;
    /**
     * Coupon promotions behind lv_data; a clicked position indexes into this list, so it must be
     * the same list the adapter on that ListView wraps.
     */
    private List<PromotionCouponlistBean.DataBean.ListBean> list = new ArrayList<>();
    private PushServiceAdapter Adapter;

    /**
     * User ids of the chosen recipients, serialized to a JSON array in pushMsg; it stays empty
     * until CustomerListActivity returns result code 3131.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
   private PushPersonNameAdapter mAdapter;
    /**
     * Recipients shown in the two-column grid; onActivityResult replaces this list, and the
     * adapter made in the next onResume picks it up.
     */
    List<PersonBean> personBeans = new ArrayList<>();
    /**
     * Request code for the recipient picker; onActivityResult branches on the result code, not on
     * this value.
     */
    private static final int REQUESTCODE = 7112;
    private Dialog dialogsex;
    /**
     * Promotion type id sent to the server: "" until chosen, then "1" for coupons or "2" for
     * full-reduction; rl_huodong will not open a list while it is empty.
     */
    private String type = "";
    private List<PromotionListBean.DataBean.ListBean> manjian_list = new ArrayList<>();//满减列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_service);
        initView();
    }

    /**
     * Binds the views and their click listeners, all routed to this activity's onClick, and reads
     * companyName and the stored promotion position once from shared preferences.
     */
    private void initView() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        tv_hd_name = (TextView) findViewById(R.id.tv_hd_name);
        rl_huodong = (RelativeLayout) findViewById(R.id.rl_huodong);
        rl_huodong.setOnClickListener(this);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        rl_type.setOnClickListener(this);
        tv_name_type = (TextView) findViewById(R.id.tv_name_type);
        tv_content = (TextView) findViewById(R.id.tv_content);
        companyName = SpUtils.getString(getApplicationContext(), "companyName", null);
        position= SpUtils.getString(getApplicationContext(), "Promotion_position", null);

    }
     /**
      * The grid adapter is rebuilt on every resume rather than once in onCreate; since
      * onActivityResult runs before onResume when the picker returns, this is how a newly chosen
      * personBeans list reaches the screen.
      */
     @Override
    protected void onResume() {
        super.onResume();
        mAdapter = new PushPersonNameAdapter(personBeans,getApplicationContext());
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        rv_choose_branch.setLayoutManager(manager);
        rv_choose_branch.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                pushMsg();//推送消息
                break;
            case R.id.tv_add:// 添加接收人
                startActivityForResult(new Intent(this, CustomerListActivity.class), REQUESTCODE);
                break;
            case R.id.tv_history:
                startActivity(new Intent(this,HistoryPushActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            // The list shown depends on the type: "2" opens the full-reduction popup, and any
            // other non-empty value opens the coupon popup.
            case R.id.rl_huodong:
                if(type.equals("")){
                    shortToast("请先选择活动类型!");
                }else {
                    if (type.equals("2")) {
                        manjianPopupWindow();
                    } else {
                        agreePopupWindow();
                    }
                }
                break;
            case R.id.rl_type:
                showChangeSexDialog();
                break;

        }

    }

    /**
     * Checks run in the order content, promotion, type, and only the first failing one is
     * reported. Example: with recipient ids "12" and "34", selectDatas becomes the JSON body
     * ["12","34"] sent as application/json, while company id, content, promotion id and type go as
     * plain-text bodies.
     */
    private void pushMsg() {
        if (tv_content.getText().toString().equals("")){
            shortToast("请输入推送内容!");
        }else if (promId==null){
            shortToast("请选择推送活动!");
        }else if (type==null){
            shortToast("请选择活动类型!");
        }else {
            showLoading();
            companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        String userId_list = new Gson().toJson(selectDatas);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),userId_list);

        RequestBody companyId_id = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody promContent = RequestBody.create(MediaType.parse("text/plain"), tv_content.getText().toString());
        RequestBody promotionId = RequestBody.create(MediaType.parse("text/plain"), promId);
        RequestBody promTypeId = RequestBody.create(MediaType.parse("text/plain"), type);
        // Callbacks run on the main thread because the last observeOn decides delivery; the
        // loading dialog is dismissed in whichever of onCompleted or onError ends the stream.
        getApi().getPromotionPushService(requestBody,companyId_id, promContent, promotionId,promTypeId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionPushServiceBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionPushServiceBean promotionPushServiceBean) {
                        // Success is the string code "200"; only then is the screen closed, while
                        // other codes leave it open with the server message so the user can edit
                        // and send again.
                        if (promotionPushServiceBean.getResult().getCode().equals("200")) {
                            shortToast(promotionPushServiceBean.getResult().getMessage());
                            dimissLoading();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), promotionPushServiceBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }}

    /**
     * rb_men maps to type "1" and the label "好券优惠", rb_women to type "2" and "满减优惠". The
     * preselection follows the current label, so any label other than "好券优惠" opens the dialog with
     * rb_women checked.
     */
    private void showChangeSexDialog() {

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_change_type, null);
        RadioGroup rg_choose_sex = (RadioGroup) view.findViewById(R.id.rg_choose_sex);
        final TextView tv_change_sex_commit = (TextView) view.findViewById(R.id.tv_change_sex_commit);
        final RadioButton rb_men = (RadioButton) view.findViewById(R.id.rb_men);
        final RadioButton rb_women = (RadioButton) view.findViewById(R.id.rb_women);
        if (tv_name_type.getText().toString().equals("好券优惠")){
            rb_men.setChecked(true);
        }else {
            rb_women.setChecked(true);
        }

        dialogsex = new Dialog(this, R.style.bottom_dialog_sex);

        // The radio is preselected before this listener is attached; the commit button sets type
        // from whichever button is checked.
        rg_choose_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A picked promotion belongs to the previous type, so it is cleared on a change.
                promId = null;
                tv_hd_name.setText("");
                if (checkedId == rb_men.getId()) {
                    tv_name_type.setText("好券优惠");
                    type = "1";
                    rb_men.setChecked(true);
                } else {
                    tv_name_type.setText("满减优惠");
                    rb_women.setChecked(true);
                    type = "2";
                }

            }
        });
        tv_change_sex_commit.setClickable(true);
        tv_change_sex_commit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The type follows the button shown checked, also when it was only preselected.
                type = rb_men.isChecked() ? "1" : "2";
                tv_name_type.setText(rb_men.isChecked() ? "好券优惠" : "满减优惠");
                dialogsex.dismiss();
            }
        });
        dialogsex.setContentView(view);
        Window dialogWindow = dialogsex.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed 256 dp converted to pixels for the screen density; the width fills
        // the screen and the gravity pins the dialog to the bottom.
        lp.height = DensityUtil.dip2px(this, 256);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogsex.show();

    }
    PushServiceManjianAdapter manjianAdapter;
    /**
     * Opens a bottom popup for full-reduction promotions and starts loading them; the ListView
     * stays empty until getManJianList sets its adapter, and clicks index into manjian_list, so
     * the list and the adapter must hold the same data.
     */
    private void manjianPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_list, null);
        lv_manjian = (ListView) contentView.findViewById(R.id.lv_data);
        final PopupWindow pw = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pw.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(PushServiceActivity.this).inflate(R.layout.activity_main, null);
        pw.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Dims the whole activity window to half opacity while the popup shows; the dismiss
        // listener sets it back to 1, also when the popup closes by a touch outside it, which the
        // background drawable and setOutsideTouchable allow.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv_manjian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: an item with discount 20, full price 100 and dates A and B sets the
                // name "满减券 ¥20元" and the message "<companyName>满减优惠,满100减20元,活动时间A-B,快来参加哦!".
                tv_hd_name.setText("满减券 " + "¥" + manjian_list.get(position).getDiscount() + "元");
                promId = manjian_list.get(position).getId();
                tv_content.setText(companyName + "满减优惠,满" + manjian_list.get(position).getFullPrice() + "减" + manjian_list.get(position).getDiscount() + "元,活动时间" + manjian_list.get(position).getStartDate() + "-" + manjian_list.get(position).getEndDate() + ",快来参加哦!");
                pw.dismiss();
            }
        });
        getManJianList();
    }

    /**
     * Same popup flow as manjianPopupWindow, but for coupon promotions held in list and shown in
     * lv_data.
     */
    private void agreePopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_list, null);
        lv_data = (ListView) contentView.findViewById(R.id.lv_data);
        final PopupWindow pw = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pw.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(PushServiceActivity.this).inflate(R.layout.activity_main, null);
        pw.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // promId and the content text stay from the last pick until another item is
                // chosen; a type change clears promId.
                tv_hd_name.setText("优惠券 "+"¥"+list.get(position).getDiscount()+"元");
                // Prefills the message from the chosen coupon; a discount of 5 with dates A and B
                // gives companyName followed by "好券优惠,优惠金额¥5元,活动时间A-B,数量有限,快来领取哦!".
                tv_content.setText(companyName+"好券优惠,"+"优惠金额"+"¥"+list.get(position).getDiscount()+"元,活动时间"+list.get(position).getStartDate()+"-"+list.get(position).getEndDate()+",数量有限,快来领取哦!");
                promId=list.get(position).getId();
                pw.dismiss();
            }
        });

                getCouponList();//获取优惠券列表

    }

    /**
     * Loads one page of coupon promotions for the stored company and binds it to lv_data. A "200"
     * response with an empty list changes nothing, so a list loaded earlier stays on screen; other
     * codes only show the server message.
     */
    private void getCouponList() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class)
                .getPromotionCouponlist(Integer.parseInt(companyId), Integer.parseInt(pageNo), Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionCouponlistBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionCouponlistBean promotionCouponlistBean) {
                        if (promotionCouponlistBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (promotionCouponlistBean.getData().getList().size() == 0) {
                            } else {
                                if (page == 1) {
                                    list = promotionCouponlistBean.getData().getList();

                                } else {
                                    list.addAll(promotionCouponlistBean.getData().getList());
                                }
                                // A new adapter is built for each response instead of updating the
                                // old one, so it always wraps the list object just assigned;
                                // notifyDataSetChanged right after setAdapter only asks for a
                                // redraw.
                                Adapter = new PushServiceAdapter(list, getApplicationContext());
                                lv_data.setAdapter(Adapter);
                                Adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), promotionCouponlistBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    //满减
    private void getManJianList() {
        // Mirrors getCouponList for full-reduction promotions through getPromotionList, filling
        // manjian_list and lv_manjian with the same replace-or-append and empty-list rules.
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class)
                .getPromotionList(Integer.parseInt(companyId), Integer.parseInt(pageNo), Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionListBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionListBean promotionCouponlistBean) {
                        if (promotionCouponlistBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            if (promotionCouponlistBean.getData().getList().size() == 0) {
                            } else {
                                if (page == 1) {
                                    manjian_list = promotionCouponlistBean.getData().getList();

                                } else {
                                    manjian_list.addAll(promotionCouponlistBean.getData().getList());
                                }
                                manjianAdapter = new PushServiceManjianAdapter(manjian_list, getApplicationContext());
                                lv_manjian.setAdapter(manjianAdapter);
                                manjianAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), promotionCouponlistBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    /**
     * Acts only on result code 3131, whatever request code started the picker; other results leave
     * the previous recipients as they were. The extras "selectDatas" and "person" replace both
     * lists, which pushMsg and the next onResume then use.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case 3131:
                selectDatas= data.getStringArrayListExtra("selectDatas");
                personBeans = (List<PersonBean>) data.getSerializableExtra("person");
                Log.i("person_list",personBeans.toString());
                break;

        }
    }
}
