/*
 * Drives a form for creating or editing a promotion and submits it through getApi(); the promotion
 * has a fullPrice amount (et_tiaojian), a discount (et_money), a start and end date, and a list of
 * commodity ids. onCreate reads the status and id extras, binds the views, builds both date
 * pickers and clears the "com_ids" preference. An id other than "no" loads the stored promotion
 * into datas, which NewSubtractionAdapter shows, while picks returned by a picker activity land in
 * selectDatas and commodityListBeanList, which NewSubtractionCommodityAdapter shows. A row's
 * delete icon writes its index to the "position_id" preference and opens a confirm popup; its sure
 * button removes the row and, for rows not picked in this screen, appends the id to deleteDatas,
 * kept as JSON under "com_ids". tv_next then sends either an add request with the picks or a
 * modify request with the deletions and any picks, and on a "200" result closes the screen and
 * sends a local "newSub" broadcast.
 */
package com.example.nft.nftongapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.CommodityListBean;
import com.example.nft.nftongapp.entity.PromotionAddBean;
import com.example.nft.nftongapp.entity.PromotionModifyBean;
import com.example.nft.nftongapp.entity.PromotionTomodifyBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so one onClick serves the form's own views and also the popup's
 * cancel and sure buttons, which refusalPopupWindow wires to this activity.
 */
public class NewSubtractionActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_start, ll_end;

    private TextView tv_start, tv_end;

    /**
     * et_tiaojian's text is sent as fullPrice and et_money's as discount; initView caps both at
     * two decimal places, and edit mode disables both.
     */
    private EditText et_tiaojian, et_money;

    EditText et_fenlei;

    private ImageView iv_back;

    private RecyclerView rv_choose_branch;

    private TextView tv_add, tv_next;

    /**
     * pvTime picks the start date and pvTime2 the end date; both are built once in onCreate and
     * shown from onClick.
     */
    private TimePickerView pvTime, pvTime2;

    /**
     * Assigned only in onActivityResult, over commodityListBeanList; each picker result builds a
     * new one because the previous instance still points at the list it was given.
     */
    NewSubtractionCommodityAdapter adapter;

    /**
     * Built in getPromotionTomodify over datas, so it exists only after a stored promotion has
     * loaded.
     */
    private NewSubtractionAdapter mAdapter;

    /**
     * Items of the stored promotion, filled once by getPromotionTomodify; while rows are deleted
     * it stays index-aligned with manjian_id_list and commodityListBeanList.
     */
    private List<PromotionTomodifyBean.DataBean.ListBean> datas = new ArrayList<>();

    /**
     * Taken from the launching intent: "no" selects the add path, and any other value is parsed as
     * an int to load the promotion and sent as text in the modify requests.
     */
    private String id;

    private TextView tv_title;

    /**
     * Launch extra; "2" locks the amount fields and date rows and routes tv_add to
     * CommodityListActivity, while any other value keeps them editable.
     */
    private String status;

    /**
     * Read from the "Overall_companyId" preference just before an add request is built.
     */
    private String companyId;

    private List<String> delIds = new ArrayList<>();
    private List<String> newIds = new ArrayList<>();

    private List<String> ids = new ArrayList<>();

    /**
     * Commodity ids returned by the picker activity: replaced on result 4141, appended on 5151,
     * shrunk when a row picked in this screen is deleted, and sent as a JSON array by the add and
     * modify requests.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();

    private ArrayList<String> comIdList = new ArrayList<>();

    /**
     * Ids of the listed items: seeded from datas after loading and extended on result 5151; the
     * two tv_sure branches remove from it by value and by index respectively.
     */
    private List<String> manjian_id_list = new ArrayList<>();

    //要显示的商品
    private List<CommodityListBean> commodityListBeanList = new ArrayList<>();
    /**
     * Holds only the latest batch from a 5151 result before that batch is appended to
     * commodityListBeanList.
     */
    private List<CommodityListBean> commodityList = new ArrayList<>();
    /**
     * Scratch bean for getPromotionTomodify, which assigns a new instance on each loop pass so
     * every list entry is a separate object.
     */
    CommodityListBean commodityListBean = new CommodityListBean();


    //存储的商品
    private List<PromotionTomodifyBean.DataBean.ListBean> Adddatas = new ArrayList<>();

    /**
     * Layout of the delete confirmation popup, inflated anew on each refusalPopupWindow call.
     */
    private View contentView;

    //弹出层显示内容
    private PopupWindow mPopWindow;

    /**
     * tv_cancel and tv_sure come from the popup layout, not the activity layout; onClick tells
     * them apart by view id.
     */
    TextView tv_cancel;

    TextView tv_sure;

    /**
     * Set from the picker result; "1" makes tv_sure delete from commodityListBeanList and
     * selectDatas, while any other value, including the initial "", makes it delete from datas.
     */
    private String commodity_count = "";

    /**
     * Request code for both picker launches; onActivityResult branches only on resultCode and
     * never reads it.
     */
    private static final int REQUESTCODE = 1212;

    private ArrayList<String> delIdsList = new ArrayList<>();
    private ArrayList<String> newIdsList = new ArrayList<>();
    /**
     * Row index last tapped in NewSubtractionCommodityAdapter; the value tv_sure actually reads is
     * the string copy in the "position_id" preference.
     */
    int position_id;

    /**
     * Every id removed in this screen that was not a fresh pick; serialized whole into "com_ids"
     * after each deletion.
     */
    private ArrayList<String> deleteDatas = new ArrayList<>();
    /**
     * Id and string index of the row being deleted, both filled in the tv_sure case.
     */
    String delete_id;
    String delete_position_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subtraction);

        // Must run before initView, which reads status; a load started here delivers its result
        // through the main-thread scheduler, so it cannot reach the views before onCreate has
        // returned.
        initIntent();

        initView();

        initTimePicker();

        initTimePicker2();

        // Clears deletions left in the preference by an earlier visit; tv_next and the modify
        // requests read "" as no deletions.
        SpUtils.put("com_ids", "");

    }

    /**
     * Set on each start pick before the today check, so it holds the last picked date whether
     * tv_start accepted it or not; while it is "" the end picker stays closed.
     */
    String select_time_start = "";

    /**
     * Builds the start picker as a bottom dialog showing year, month and day only. A pick is
     * compared as yyyy-MM-dd text with today: compare_date returns -1 only for a strictly earlier
     * day, so today itself is accepted, while a past day shows a toast and leaves tv_start
     * unchanged.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String s = format.format(new Date());

                select_time_start = getTime(date);


                if (compare_date(select_time_start, s) == -1) {
                    Toast.makeText(getApplicationContext(), "请选择大于等于当前时间!", Toast.LENGTH_SHORT).show();
                } else {
                    tv_start.setText(getTime(date));
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        // getDialog is checked for null before its container and window are changed; the container
        // becomes full width at the bottom with zero side margins, and the window gets a slide
        // animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.example.nft.nftongapp.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Formats to yyyy-MM-dd, dropping the time of day, so every date comparison in this form is by
     * calendar day; the log line prints the raw millis.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds the end picker the same way as initTimePicker; a pick is accepted only when
     * compare_date(select_time_start, pick) is -1, that is, a strictly later day.
     */
    private void initTimePicker2() {//Dialog 模式下，在底部弹出

        pvTime2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String s = format.format(new Date());

                String select_time = getTime(date);


                // A pick on the same day as the start gives 0 and is rejected. So is any pick when
                // a date fails to parse, since compare_date also returns 0 then.
                if (compare_date(select_time_start, select_time) == -1) {
                    tv_end.setText(getTime(date));

                } else {
                    Toast.makeText(getApplicationContext(), "请选择大于起始时间!", Toast.LENGTH_SHORT).show();
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        Dialog mDialog = pvTime2.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime2.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.example.nft.nftongapp.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Reads the status and id extras; id must be present, since equals is called on it.
     */
    private void initIntent() {
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        id = intent.getStringExtra("id");
        // Any value other than "no" starts loading the stored promotion; that value must be a
        // numeric string because getPromotionTomodify parses it with Integer.parseInt.
        if (!id.equals("no")) {
            getPromotionTomodify();
        }
    }


    /**
     * Binds the views and click listeners, applies the edit-mode lock chosen by status and adds
     * the two-decimal watchers; it needs status set, so initIntent runs first.
     */
    private void initView() {
        et_tiaojian = findViewById(R.id.et_tiaojian);

        et_money = findViewById(R.id.et_money);

        rv_choose_branch = findViewById(R.id.rv_choose_branch);

        tv_add = findViewById(R.id.tv_add);

        tv_add.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        ll_start = findViewById(R.id.ll_start);

        ll_start.setOnClickListener(this);

        ll_end = findViewById(R.id.ll_end);

        ll_end.setOnClickListener(this);

        tv_start = findViewById(R.id.tv_start);

        tv_end = findViewById(R.id.tv_end);

        tv_title = findViewById(R.id.tv_title);

        tv_next = findViewById(R.id.tv_next);

        tv_next.setOnClickListener(this);

        // In edit mode only the commodity list can change; the add path keeps the layout's title
        // text, as only this branch sets tv_title.
        if (status.equals("2")) {//修改

            et_tiaojian.setEnabled(false);
            et_money.setEnabled(false);
            ll_start.setEnabled(false);
            ll_end.setEnabled(false);
            tv_title.setText("修改满减");
        } else {//新增
            et_tiaojian.setEnabled(true);
            et_money.setEnabled(true);
            ll_start.setEnabled(true);
            ll_end.setEnabled(true);
        }


        //优惠金额输入框 小数点最多输入两位
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims a third decimal as it is typed. For "12.345", posDot is 2 and 6 - 2 - 1 =
                // 3 > 2, so delete(5, 6) drops the "5" and leaves "12.34". The delete fires this
                // watcher again, so a pasted "1.2345" loses one digit per pass until two remain.
                String text = s.toString();
                /*
                 * 在小数点后输入文字 -
                 * 通过字符串截取判断输入字符的小数位是否多于保留位数  也可以 字符串截取判断已经出现的小数点的位置  但是感觉没有这个简便
                 */
                int posDot = text.indexOf(".");
                // indexOf gives -1 with no dot and 0 for a leading dot; both return without
                // trimming, so ".123" stays as typed.
                if (posDot <= 0) return;

                if (text.length() - posDot - 1 > 2)//这里重前一位截取，所以不能超过2位
                {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });


        //达标金额输入框
        et_tiaojian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same two-decimal rule as the et_money watcher, including the early return for a
                // missing or leading dot.
                String text = s.toString();
                /*
                 * 在小数点后输入文字 -
                 * 通过字符串截取判断输入字符的小数位是否多于保留位数  也可以 字符串截取判断已经出现的小数点的位置  但是感觉没有这个简便
                 */
                int posDot = text.indexOf(".");
                if (posDot <= 0) return;

                if (text.length() - posDot - 1 > 2)//这里重前一位截取，所以不能超过2位
                {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });


    }

    //比较日期大小 1标识前面的时间大于后面的时间  -1标识前面时间小于后面的时间
    public static int compare_date(String s, String e) {

        // Parses both strings as yyyy-MM-dd and returns 1 when s is the later day, -1 when it is
        // the earlier and 0 when they are equal. A parse failure is printed and also returns 0, so
        // every caller here, which acts on -1 only, treats unparseable text like equal days.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = format.parse(s);
            Date date2 = format.parse(e);
            if (date1.getTime() > date2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    /**
     * Single click handler for the form's views and the popup buttons, keyed on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add://添加商品

                // Edit mode opens CommodityListActivity with the promotion id and the listed ids;
                // add mode opens FullReductionAddProductActivity with only the id. Both use
                // REQUESTCODE, and whatever they return is handled in onActivityResult by result
                // code.
                if (status.equals("2")) {//修改

                    Intent intent = new Intent(NewSubtractionActivity.this, CommodityListActivity.class);
                    intent.putExtra("id", id);
                    // This list is kept in step with the rows through deletions and picks, so the
                    // picker refuses ids already shown.
                    intent.putStringArrayListExtra("manjian_id_list", (ArrayList<String>) manjian_id_list);
                    startActivityForResult(intent, REQUESTCODE);

                }else {//新增

                    Intent intent = new Intent(NewSubtractionActivity.this, FullReductionAddProductActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, REQUESTCODE);

                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_start:
                pvTime.show(v);
                break;
            case R.id.ll_end:

                // The end picker stays closed until a start date has been picked, because pvTime2
                // compares against select_time_start.
                if (select_time_start.equals("")) {
                    shortToast("请先选择起始时间!");
                } else {
                    pvTime2.show(v);
                }
                break;

            case R.id.tv_next:

                // Edit path, taken whenever a stored promotion id was passed in.
                if (!id.equals("no")) {//修改接口

                    Log.e("delete_list_value", commodityListBeanList.toString() + "====" + datas.toString());

                    // Needs at least one listed row, and either loaded items or new picks, before
                    // choosing which modify request to send.
                    if (commodityListBeanList.size() == 0 || (datas.size() == 0 && selectDatas.size() == 0)) {
                        shortToast("请添加一个商品!");
                    } else {
                        // com_ids is "" after onCreate until tv_sure writes a JSON array of
                        // deleted ids.
                        String com_ids = SpUtils.getString(getApplication(), "com_ids", null);

                        //有删除
                        if (selectDatas.size() == 0 && !com_ids.equals("")) {
                            // Deletions but no new picks: only the deletion list is sent.
                            putMsg2();
                        } else if (selectDatas.size() == 0 && com_ids.equals("")) {
                            // Neither deletions nor picks, so there is nothing to send.
                            shortToast("请选择你要修改的商品");

                        } else {
                            // New picks exist, so both lists go out, with com_ids possibly still
                            // "".
                            putMsg();
                        }
                    }

                } else {  //新增

                    // The add path checks only that something was picked here; getPromotionAdd
                    // validates the amounts and dates.
                    if (selectDatas.size() == 0) {
                        shortToast("请添加满减活动商品!");
                    } else {
                        getPromotionAdd();
                    }
                }
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_sure:
                // Dismissing first runs the popup's OnDismissListener, which restores the dimmed
                // window.
                mPopWindow.dismiss();
                if (commodity_count.equals("1")) {//显示添加的商品数目在一个以内,新增和删除都同时在一个集合里面
                    // The row index comes back from the "position_id" preference as the string the
                    // adapter's delete icon wrote, and is parsed at each use below.
                    delete_position_id = SpUtils.getString(getApplicationContext(), "position_id", null);

                    // deleteDatas grows with each deletion in this screen and is serialized whole
                    // each time, so com_ids always holds every id removed so far as one JSON
                    // array. An item picked in this screen only leaves the picks.
                    delete_id = commodityListBeanList.get(Integer.parseInt(delete_position_id)).getId();
                    // Example: with picks ["7"] and rows for ids 3 and 7, deleting 7 only removes
                    // it from selectDatas, while deleting 3 appends "3" to deleteDatas.
                    if (!selectDatas.remove(delete_id)) deleteDatas.add(delete_id);

                    Gson gson = new Gson();
                    String json = gson.toJson(deleteDatas);

                    SpUtils.put("com_ids", json);
                    Log.e("com_ids_commodityList", json);

                    // delete_id is a String, so this is remove(Object) and drops the first equal
                    // id, whereas the next line removes by int index.
                    manjian_id_list.remove(delete_id);
                    commodityListBeanList.remove(Integer.parseInt(delete_position_id));
                    // This branch changes commodityListBeanList, which the commodity adapter
                    // shows.
                    adapter.notifyDataSetChanged();
                    Log.e("positionid_comm", "" + delete_position_id);

                } else {
                    delete_position_id = SpUtils.getString(getApplicationContext(), "position_id", null);

                    // The id is read before the removals below, which would shift the index.
                    deleteDatas.add(datas.get(Integer.parseInt(delete_position_id)).getId());

                    Gson gson = new Gson();
                    String json = gson.toJson(deleteDatas);

                    SpUtils.put("com_ids", json);
                    Log.e("com_ids_data", json);

                    // datas, manjian_id_list and commodityListBeanList share indexes, so all three
                    // lose the same position together.
                    manjian_id_list.remove(Integer.parseInt(delete_position_id));
                    datas.remove(Integer.parseInt(delete_position_id));
                    commodityListBeanList.remove(Integer.parseInt(delete_position_id));
                    // This branch changes datas, which mAdapter shows.
                    mAdapter.notifyDataSetChanged();

                    Log.e("positionid_data", "" + delete_position_id);

                }
                break;
            default:
                break;

        }
    }

    /**
     * Validates the form and sends an add request. Each of the four inputs must be non-empty, the
     * discount may be at most half of fullPrice, and the end must fall on a later day than the
     * start; the first failed check shows a toast and returns.
     */
    private void getPromotionAdd() {
        if (et_tiaojian.getText().toString().equals("")) {
            shortToast("请输入达标金额!");
            return;
        }
        if (et_money.getText().toString().equals("")) {
            shortToast("请输入优惠金额!");
            return;
        }
        if (tv_start.getText().toString().equals("")) {
            shortToast("请选择开始时间!");
            return;
        }
        if (tv_end.getText().toString().equals("")) {
            shortToast("请选择结束时间!");
            return;
        }

        try {
            // Example: fullPrice 100 and discount 50 pass, since 50 > 50 is false, while 50.01 is
            // refused. Text that parseDouble cannot read, such as ".", lands in the catch instead.
            if (Double.parseDouble(et_money.getText().toString()) > Double.parseDouble(et_tiaojian.getText().toString()) / 2) {
                shortToast("优惠金额必须小于等于满减总额的一半!");
                return;
            }
        } catch (NumberFormatException e) {
            shortToast("请输入正确的金额!");
            return;
        }

        // Only -1, a start strictly before the end, lets the request go out.
        int i = compare_date(tv_start.getText().toString(), tv_end.getText().toString());

        if (i != -1) {
            Toast.makeText(getApplicationContext(), "结束时间要大于开始时间!", Toast.LENGTH_SHORT).show();

        } else {

            companyId = SpUtils.getString(getApplication(), "Overall_companyId", null);

            Gson gson = new Gson();
            // The picks go out as a JSON array of id strings, for example ["7","9"].
            String json = gson.toJson(selectDatas);

            // Scalar fields are text/plain parts and the id list is a JSON part.
            RequestBody companyId_msg = RequestBody.create(MediaType.parse("text/plain"), companyId);
            RequestBody discount_msg = RequestBody.create(MediaType.parse("text/plain"), et_money.getText().toString());
            RequestBody endDate_msg = RequestBody.create(MediaType.parse("text/plain"), tv_end.getText().toString());
            RequestBody fullPrice_msg = RequestBody.create(MediaType.parse("text/plain"), et_tiaojian.getText().toString());
            RequestBody cirCommodity_msg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            RequestBody startDate_msg = RequestBody.create(MediaType.parse("text/plain"), tv_start.getText().toString());

            //加载loading
            showLoading();

            // Work starts on a new thread; the last observeOn decides where the Subscriber runs,
            // so every callback below runs on the main thread and may touch views.
            getApi().getPromotionAdd(companyId_msg, discount_msg, endDate_msg, fullPrice_msg, cirCommodity_msg, startDate_msg).
                    subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PromotionAddBean>() {
                        @Override
                        public void onCompleted() {
                            dimissLoading();
                            Log.e("login", "=onCompleted===");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The same toast is shown for every error delivered here.
                            shortToast("网络连接失败,请检查网络");
                            dimissLoading();
                            Log.e("login", "=onError===" + e);
                        }

                        @Override
                        public void onNext(PromotionAddBean promotionAddBean) {
                            // Code "200" closes the form and sends the local "newSub" broadcast
                            // with the addSub extra. Any other code only shows the server message
                            // and keeps the form open, leaving dimissLoading to onCompleted.
                            if (promotionAddBean.getResult().getCode().equals("200")) {
                                dimissLoading();
                                shortToast(promotionAddBean.getResult().getMessage());
                                finish();
                                Intent intent = new Intent("newSub");
                                intent.putExtra("addSub", "addSub");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                            } else {
                                shortToast(promotionAddBean.getResult().getMessage());
                            }
                        }
                    });

        }

    }

    /**
     * Loads the stored promotion by its int id and, on code "200", fills the form and the three
     * parallel item lists and shows them through NewSubtractionAdapter. Null fields leave the
     * matching view as it is; any other code changes nothing on screen.
     */
    private void getPromotionTomodify() {
        //加载loading
        showLoading();

        // Integer.parseInt runs before the request is built, so a non-numeric id throws here
        // rather than reaching onError.
        getApi().getPromotionTomodify(Integer.valueOf(Integer.parseInt(id))).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionTomodifyBean>() {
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
                    public void onNext(PromotionTomodifyBean promotionTomodifyBean) {
                        Log.e("login", promotionTomodifyBean.getResult().toString() + "+++" + promotionTomodifyBean.getData().toString());
                        if (promotionTomodifyBean.getResult().getCode().equals("200")) {
                            dimissLoading();

                            if (promotionTomodifyBean.getData().getFullPrice() != null) {
                                et_tiaojian.setText(promotionTomodifyBean.getData().getFullPrice());
                            }

                            if (promotionTomodifyBean.getData().getDiscount() != null) {
                                et_money.setText(promotionTomodifyBean.getData().getDiscount());
                            }

                            if (promotionTomodifyBean.getData().getStartDate() != null) {
                                tv_start.setText(promotionTomodifyBean.getData().getStartDate());
                            }
                            if (promotionTomodifyBean.getData().getEndDate() != null) {
                                tv_end.setText(promotionTomodifyBean.getData().getEndDate());
                            }

                            // datas, commodityListBeanList and manjian_id_list are filled in the
                            // same order from the same list, so index i names the same item in all
                            // three, which the datas branch of tv_sure depends on.
                            datas.addAll(promotionTomodifyBean.getData().getList());
                            for (int i = 0; i < promotionTomodifyBean.getData().getList().size(); i++) {
                                commodityListBean = new CommodityListBean();
                                commodityListBean.setDefaultImg(promotionTomodifyBean.getData().getList().get(i).getDefaultImg());
                                commodityListBean.setId(promotionTomodifyBean.getData().getList().get(i).getId());
                                commodityListBean.setName(promotionTomodifyBean.getData().getList().get(i).getName());
                                commodityListBean.setSaleName(promotionTomodifyBean.getData().getList().get(i).getSaleName());

                                commodityListBeanList.add(commodityListBean);
                            }

                            for (int i = 0; i < datas.size(); i++) {
                                manjian_id_list.add(datas.get(i).getId());
                            }

                            // The list shows datas through mAdapter; commodityListBeanList is only
                            // displayed after a picker result swaps in the other adapter.
                            rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplication()));
                            mAdapter = new NewSubtractionAdapter(datas, getApplicationContext());
                            rv_choose_branch.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();


                        }

                    }
                });
    }

    /**
     * Sends an edit carrying both deletions and additions: com_ids as the delete part, selectDatas
     * as JSON for the add part, plus the promotion id. When neither has content it returns with a
     * toast.
     */
    private void putMsg() {
        String com_ids = SpUtils.getString(getApplication(), "com_ids", null);
        if (com_ids.equals("") && selectDatas.size() == 0) {
            shortToast("请至少修改一个商品!");
            return;
        }
        Gson gson = new Gson();
        String json1 = gson.toJson(selectDatas);

        RequestBody id_msg = RequestBody.create(MediaType.parse("text/plain"), id);
        // com_ids goes out as stored, either a JSON array such as ["3"] or "" when nothing was
        // deleted.
        RequestBody delete_id_msg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), com_ids);
        RequestBody add_id_msg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json1);

        //加载loading
        showLoading();

        getApi().getPromotionModify(delete_id_msg, id_msg, add_id_msg).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionModifyBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception's own message; String.valueOf turns a null message
                        // into the text "null".
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionModifyBean promotionModifyBean) {
                        // Same success handling as the add request: finish, then the local
                        // "newSub" broadcast.
                        if (promotionModifyBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(promotionModifyBean.getResult().getMessage());
                            finish();
                            Intent intent = new Intent("newSub");
                            intent.putExtra("addSub", "addSub");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else {
                            shortToast(promotionModifyBean.getResult().getMessage());
                        }
                    }
                });
    }

    private void putMsg1() {
        String com_ids = SpUtils.getString(getApplication(), "com_ids", null);
        Gson gson = new Gson();
        String json1 = gson.toJson(selectDatas);

        if (json1.equals("") && com_ids.equals("")) {
            shortToast("请至少修改一个商品!");
            return;
        }

        RequestBody id_msg = RequestBody.create(MediaType.parse("text/plain"), id);
        RequestBody delete_id_msg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json1);


        //加载loading
        showLoading();

        getApi().getPromotionModify1(id_msg, delete_id_msg).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionModifyBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionModifyBean promotionModifyBean) {
                        if (promotionModifyBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(promotionModifyBean.getResult().getMessage());
                            finish();
                            Intent intent = new Intent("newSub");
                            intent.putExtra("addSub", "addSub");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else {
                            shortToast(promotionModifyBean.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * Sends an edit that carries only the deleted ids and the promotion id, for the case where
     * nothing was picked in this screen.
     */
    private void putMsg2() {
        String com_ids = SpUtils.getString(getApplication(), "com_ids", null);

        // tv_next reaches this method only with a non-empty com_ids, so this check does not fire
        // from there.
        if (com_ids.equals("") && selectDatas.size() == 0) {
            shortToast("请至少修改一个商品!");
            return;
        }
        RequestBody id_msg = RequestBody.create(MediaType.parse("text/plain"), id);
        RequestBody delete_id_msg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), com_ids);


        //加载loading
        showLoading();

        getApi().getPromotionModify2(delete_id_msg, id_msg).
                subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PromotionModifyBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(PromotionModifyBean promotionModifyBean) {
                        if (promotionModifyBean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            shortToast(promotionModifyBean.getResult().getMessage());
                            finish();
                            Intent intent = new Intent("newSub");
                            intent.putExtra("addSub", "addSub");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        } else {
                            shortToast(promotionModifyBean.getResult().getMessage());
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only resultCode is checked; codes other than 4141 and 5151, such as a cancelled picker,
        // leave every list as it was.
        super.onActivityResult(requestCode, resultCode, intent);

        // 4141 replaces the shown items with the picker's list. 5151 below appends the picker's
        // items to those already shown. Both take commodity_count from the result; 4141 replaces
        // selectDatas with the result's ids and 5151 adds them to it.
        if (resultCode == 4141) {
            commodity_count = intent.getStringExtra("commodity_count");
            // From here on, both lists are the objects taken from the intent, so later deletions
            // and 5151 appends change them.
            selectDatas = intent.getStringArrayListExtra("selectDatas");
            // Replacing this list drops any rows built from datas in getPromotionTomodify.
            commodityListBeanList = (List<CommodityListBean>) intent.getSerializableExtra("commodity");

            Log.i("selectDatas", selectDatas.toString());

            // A new adapter is needed because the previous one holds the old list; this also
            // replaces mAdapter on screen.
            rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplication()));
            adapter = new NewSubtractionCommodityAdapter(commodityListBeanList, getApplicationContext());
            rv_choose_branch.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }


        if (resultCode == 5151) {
            commodity_count = intent.getStringExtra("commodity_count");
            // Picks are appended here without any duplicate check.
            selectDatas.addAll(intent.getStringArrayListExtra("selectDatas"));
            // The same ids join manjian_id_list, so the next CommodityListActivity launch receives
            // them.
            manjian_id_list.addAll(intent.getStringArrayListExtra("selectDatas"));

            commodityList = (List<CommodityListBean>) intent.getSerializableExtra("commodity");

            // New rows follow the ones already listed, so existing indexes are unchanged.
            commodityListBeanList.addAll(commodityList);

            rv_choose_branch.setLayoutManager(new LinearLayoutManager(getApplication()));
            // Rebuilt over the grown list, replacing whichever adapter was showing.
            adapter = new NewSubtractionCommodityAdapter(commodityListBeanList, getApplicationContext());
            rv_choose_branch.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            Log.i("selectDatas", selectDatas.toString());
        }


    }

    /**
     * Shows commodityListBeanList rows with a delete icon. As an inner class it writes the
     * activity's position_id and opens the activity's confirm popup. It keeps the list object it
     * was given, so the activity's removals appear after notifyDataSetChanged.
     */
    public class NewSubtractionCommodityAdapter extends RecyclerView.Adapter<NewSubtractionCommodityAdapter.MultiViewHolder> {


        private OnItemClickLitener mOnItemClickLitener;
        /**
         * Shadows the activity field of the same name; it holds the list passed to the
         * constructor.
         */
        private List<CommodityListBean> commodityListBeanList = new ArrayList<>();
        private ArrayList<String> selectDatas = new ArrayList<>();
        private Context context;

        public NewSubtractionCommodityAdapter(List<CommodityListBean> commodityListBeanList, Context context) {
            this.commodityListBeanList = commodityListBeanList;
            this.context = context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        class MultiViewHolder extends RecyclerView.ViewHolder {

            TextView tv_content;
            TextView tv_danjia;
            ImageView iv_delete;
            ImageView iv_shangpin;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_danjia = itemView.findViewById(R.id.tv_danjia);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                iv_shangpin = itemView.findViewById(R.id.iv_shangpin);
            }
        }

        @Override
        public NewSubtractionActivity.NewSubtractionCommodityAdapter.MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_man_jian, parent, false);
            return new NewSubtractionActivity.NewSubtractionCommodityAdapter.MultiViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final NewSubtractionActivity.NewSubtractionCommodityAdapter.MultiViewHolder holder, int position) {
            // Holders are never recycled, and every deletion is followed by notifyDataSetChanged,
            // so each row is rebound and the position captured by its delete listener matches the
            // current list.
            holder.setIsRecyclable(false);
            // Without a saleName the row keeps the layout's default text.
            if (commodityListBeanList.get(position).getSaleName() != null) {
                holder.tv_content.setText(commodityListBeanList.get(position).getSaleName() + "  " + commodityListBeanList.get(position).getName());
            }

            if (commodityListBeanList.get(position).getDefaultImg() != null) {
                // The image path is appended to Conts.PHOTO_URL; a failed load shows the mipmap
                // placeholder, and a null path skips loading.
                Glide.with(context)
                        .load(Conts.PHOTO_URL + commodityListBeanList.get(position).getDefaultImg())
                        .error(R.mipmap.shangchantupian)
                        .into(holder.iv_shangpin);
            }

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; the popup's sure button reads the string
                    // copy from the "position_id" preference.
                    position_id = position;
                    Log.e("ShangpinID_com", commodityListBeanList.get(position).getId());
                    Log.e("positionid_com", "" + position_id);
                    SpUtils.put("position_id", "" + position_id);
                    refusalPopupWindow();
                }
            });


            // Row clicks are wired only if a listener was set before binding; getAdapterPosition
            // gives the position at click time.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return commodityListBeanList.size();
        }
    }

    /**
     * Same row layout and delete flow, over the loaded datas. Its own position_id field shadows
     * the activity's, so its delete clicks reach the activity only through the "position_id"
     * preference.
     */
    public class NewSubtractionAdapter extends RecyclerView.Adapter<NewSubtractionAdapter.MultiViewHolder> {


        private OnItemClickLitener mOnItemClickLitener;
        int position_id;
        private List<PromotionTomodifyBean.DataBean.ListBean> datas = new ArrayList<>();
        private ArrayList<String> selectDatas = new ArrayList<>();
        private Context context;

        public NewSubtractionAdapter(List<PromotionTomodifyBean.DataBean.ListBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        class MultiViewHolder extends RecyclerView.ViewHolder {

            TextView tv_content;
            TextView tv_danjia;
            ImageView iv_delete;
            ImageView iv_shangpin;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_danjia = itemView.findViewById(R.id.tv_danjia);
                iv_delete = itemView.findViewById(R.id.iv_delete);
                iv_shangpin = itemView.findViewById(R.id.iv_shangpin);
            }
        }

        @Override
        public NewSubtractionActivity.NewSubtractionAdapter.MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_man_jian, parent, false);
            return new NewSubtractionActivity.NewSubtractionAdapter.MultiViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final NewSubtractionActivity.NewSubtractionAdapter.MultiViewHolder holder, int position) {
            // Not recycled, like the commodity adapter, so each rebind after a deletion refreshes
            // the captured position.
            holder.setIsRecyclable(false);
            if (datas.get(position).getSaleName() != null) {
                holder.tv_content.setText(datas.get(position).getSaleName() + "  " + datas.get(position).getName());
            }

            if (datas.get(position).getDefaultImg() != null) {
                Glide.with(context)
                        .load(Conts.PHOTO_URL + datas.get(position).getDefaultImg())
                        .error(R.mipmap.shangchantupian)
                        .into(holder.iv_shangpin);
            }

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the index for tv_sure; the activity's commodity_count decides which
                    // list tv_sure removes it from.
                    position_id = position;
                    Log.e("ShangpinID_data", datas.get(position).getId());
                    SpUtils.put("position_id", "" + position_id);
                    Log.e("positionid_data", "" + position_id);
                    refusalPopupWindow();
                }
            });


            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Shows a focusable confirmation popup, centred on screen and dismissed by an outside touch,
     * and dims the activity window behind it. Each call builds a new popup and layout and routes
     * cancel and sure to this activity's onClick, where mPopWindow is the popup those cases
     * dismiss.
     */
    private void refusalPopupWindow() {
        contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.popuwindow_delete_comdity, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setOutsideTouchable(true);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        View rootview = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_msg_notification, null);

        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        //改变背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.3 with FLAG_DIM_BEHIND dims the activity; the dismiss listener below puts back
        // 1.0 and clears the flag, so cancel, sure and an outside touch all restore it.
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
}
