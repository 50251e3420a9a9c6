/*
 * Collects the fields of a new product and either previews it or uploads it as one multipart
 * request. The show-image grid (up to 4) and description-image grid (up to 9) are backed by
 * imgs_data and imgs_newdata, which the adapters share by reference and which are filled from
 * picker or crop results in onActivityResult. SKU rows live in skuList and itemValueBeans, edited
 * in place by the inner SKU adapter's text watchers. The store category, freight template and
 * platform category are chosen through popups, a bottom dialog and SharedPreferences. Preview and
 * submit both revalidate everything and rebuild the upload path lists from the grids first.
 * onDestroy resets the stored platform category so the next screen starts with none.
 */
package com.example.nft.nftongapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.adapter.AddComClassListAdapter;
import com.example.nft.nftongapp.adapter.AddComImgListNewAdapter;
import com.example.nft.nftongapp.adapter.NewFreightSettingAdapter;
import com.example.nft.nftongapp.classifyseletor.BottomDialog2;
import com.example.nft.nftongapp.classifyseletor.ClassData;
import com.example.nft.nftongapp.classifyseletor.OnClassSelectedListener;
import com.example.nft.nftongapp.entity.ItemAdditemBean;
import com.example.nft.nftongapp.entity.ItemCategorylistBean;
import com.example.nft.nftongapp.entity.ItemRecommendBean;
import com.example.nft.nftongapp.entity.ItemShipfeelistBean;
import com.example.nft.nftongapp.entity.ItemToupdateBean;
import com.example.nft.nftongapp.entity.ItemValueBean;
import com.example.nft.nftongapp.uploadheader.FileUtil;
import com.example.nft.nftongapp.util.ImgUtils;
import com.example.nft.nftongapp.util.PicassoImageLoader;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  添加商品
 *
 */
public class AddCommodityActivity extends BaseActivity implements View.OnClickListener,OnClassSelectedListener {
    ImagePicker imagePicker1;
    ImagePicker imagePicker2;

    private ImageView iv_back;//回退
    private TextView tv_add_fenlei;//添加分类

    private List<Uri> showImgs,describeImgs;


    private TextView tv_cancel;//取消
    private TextView tv_sure;//确定
    private LinearLayout ll_add_yunfei;// 添加运费模板
    private EditText et_mingcheng;//商品名称
    private TextView tv_pingtai;//平台分类
    private EditText et_biaoti;//标题
    private EditText et_pinpai;//商品品牌
    private EditText et_fenlei;//分类名称
    private RecyclerView rv_choose_branch;//商品展示
    private RecyclerView rv_choose_branch2;//商品描述
    private EditText et_miaoshu;//描述
    private RecyclerView rv_choose_guige;//添加规格
    private LinearLayout ll_dianpu;//店铺分类
    private TextView tv_dianpu;//店铺分类
    private LinearLayout ll_add;// 添加
    private LinearLayout rl_zhanshi;//展示图片
    private LinearLayout ll_pingtai;
    private TextView tv_shenhe;//审核
    private TextView tv_yulan;//预览
    private LinearLayout ll_yunfei;
    private TextView tv_yunfei;////选择运费模板

    /**
     * 运费模板
     */
    private ListView mListView;
    private RelativeLayout rl_add_guige;
    private ImageView iv_add;
    private ImageView iv_add_yunfei;
    private EditText et_guige1;
    private EditText et_guige2;
    private EditText et_shoujia1;
    private EditText et_shoujia2;
    private ImageView iv_miaoshu_add;

    /**
     * 分类数据
     */
    private View contentView;
    private PopupWindow mPopWindow;
    private PopupWindow cPopWindow;// 运费模板
    private View mcontentView;
    private ListView lv_data;


    AddCommodityActivity.AddComImgListAdapter addAdapter;
    /**
     * Request code for FreightSettingActivity. Its answer is recognised in onActivityResult by
     * result code 3131, not by this request code.
     */
    private static final int REQUESTCODE_FREIGHT = 2121;
    /**
     * Store categories from the last getcategorylist response. A tapped row in the category popup
     * is looked up here by its position.
     */
    private List<ItemCategorylistBean.DataBean> list = new ArrayList<>();
    private AddComClassListAdapter Adapter;
    private BottomDialog2 dialog;
    private ImageView iv_zhanshi_add;

    AddComImgListNewAdapter addNewAdapter;
    /**
     * Re-read from SpUtils just before preview and submit. A single space means no platform
     * category has been picked.
     */
    private String platformCategoryId;

    private String companyId;
    private String description;
    private String brand;
    private String name;
    private String saleName;
    ArrayList<String> skus_list;
    private Uri mCurrentPhotoUri;


    private String provinceStr;// 省
    private String cityStr;// 市
    private String countyStr;// 区
    int count = 0;
    int count_add = 0;
    int count_count = 0;
    /**
     * Chooses which grid handleCrop appends to: 0 means the show images, 1 means the description
     * images. It is set in permissionSuccess and in onActivityResult.
     */
    private int currpos = 0;
    /**
     * Set to true when the image picker is launched. It gates the 9162 and 6709 branches in
     * onActivityResult and is cleared after every result.
     */
    private boolean isFromGallery = false;
    private List<String> imgs = new ArrayList<>();
    /**
     * Uris shown in the show-image grid. addAdapter holds this same list, so its delete button
     * removes entries from it directly.
     */
    private List<Uri> imgs_data = new ArrayList<>();
    /**
     * Uris shown in the description-image grid, shared in the same way with addNewAdapter.
     */
    private List<Uri> imgs_newdata = new ArrayList<>();
    /**
     * Paths sent for upload. The picker and crop handlers append to it, but preview and submit
     * rebuild it from imgs_data before use.
     */
    List<String> imgsBig = new ArrayList<>();//商品展示
    List<String> imgsBig_next = new ArrayList<>();//商品描述

    /**
     * Empty until a row is tapped in the store-category popup. While it is empty, both preview and
     * submit stop with a toast.
     */
    private String categoryId = "";// 分类ID
    /**
     * Set either by the freight popup or by a FreightSettingActivity result with code 3131.
     * Preview and submit refuse to continue while it is empty.
     */
    private String shipfeeId = "";//模板Id

    private int flag = 0;// 判断
    private ArrayList<String> data_list = new ArrayList<>(); // 分类列表

    /**
     * sku
     */
    private List<ItemToupdateBean.DataBean.SkuList> skuList = new ArrayList<>();
    private ArrayList<String> list_guige = new ArrayList<>();// 规格
    private ArrayList<String> list_money = new ArrayList<>();// 金额
    /**
     * Kept parallel to skuList: both lists are appended together, so index i in one matches index
     * i in the other. It carries spec and money to the preview screen.
     */
    private List<ItemValueBean> itemValueBeans = new ArrayList<>();


    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Capacity of the show-image grid. It is passed to addAdapter and used to compute the picker's
     * remaining selection limit.
     */
    public int num = 4;// 商品
    AddCommoditySkuListAdapter adapterSkus;
    /**
     * Capacity of the description-image grid, used the same way with addNewAdapter.
     */
    int num_add = 9;//商品描述
    /**
     * Freight templates from the last getFreightData response, indexed by the position of the
     * tapped popup row.
     */
    private List<ItemShipfeelistBean.DataBean> datas_freight = new ArrayList<>();
    NewFreightSettingAdapter newFreightSettingAdapter;
    ArrayList<ImageItem> images = new ArrayList<>();
    ArrayList<ImageItem> images_add = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commodity);

        // The selection limits set here do not last: before each picker launch, uploadImage and
        // uploadImage1 reset the limit to the number of slots still free.
        imagePicker1 = ImagePicker.getInstance();
        imagePicker1.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker1.setShowCamera(true);                      //显示拍照按钮
        imagePicker1.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker1.setSelectLimit(4);                        //选中数量限制

        imagePicker2 = ImagePicker.getInstance();
        imagePicker2.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker2.setShowCamera(true);                      //显示拍照按钮
        imagePicker2.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker2.setSelectLimit(9);                        //选中数量限制

        initView();
    }


    /**
     * 获取控件
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_add_fenlei = (TextView) findViewById(R.id.tv_add_fenlei);
        tv_add_fenlei.setOnClickListener(this);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ll_add_yunfei = (LinearLayout) findViewById(R.id.ll_add_yunfei);
        ll_add_yunfei.setOnClickListener(this);

        tv_pingtai = (TextView) findViewById(R.id.tv_pingtai);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);


        tv_yulan = (TextView) findViewById(R.id.tv_yulan);
        tv_yulan.setOnClickListener(this);
        tv_shenhe = (TextView) findViewById(R.id.tv_shenhe);
        tv_shenhe.setOnClickListener(this);

        tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);
        et_biaoti = (EditText) findViewById(R.id.et_biaoti);
        et_pinpai = (EditText) findViewById(R.id.et_pinpai);
        et_mingcheng = (EditText) findViewById(R.id.et_mingcheng);
        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);

        ll_dianpu = (LinearLayout) findViewById(R.id.ll_dianpu);
        ll_dianpu.setOnClickListener(this);
        et_fenlei = (EditText) findViewById(R.id.et_fenlei);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);

        ll_pingtai = (LinearLayout) findViewById(R.id.ll_pingtai);
        ll_pingtai.setOnClickListener(this);

        rl_zhanshi = (LinearLayout) findViewById(R.id.rl_zhanshi);
        rv_choose_branch = (RecyclerView) findViewById(R.id.rv_choose_branch);
        rv_choose_branch2 = (RecyclerView) findViewById(R.id.rv_choose_branch2);

        //SKU
        ItemToupdateBean.DataBean.SkuList bean = new ItemToupdateBean().new DataBean().new SkuList();
        bean.setNorms("");
        bean.setPrice("");
        bean.setGrossWeight("");
        bean.setNetWeight("");
        skuList.add(bean);
        // A matching ItemValueBean is added so itemValueBeans stays the same length as skuList.
        ItemValueBean bean1 = new ItemValueBean();
        itemValueBeans.add(bean1);
        rv_choose_guige = (RecyclerView) findViewById(R.id.rv_choose_guige);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_choose_guige.setLayoutManager(linearLayoutManager);
        adapterSkus = new AddCommoditySkuListAdapter(skuList, getApplicationContext());
        rv_choose_guige.setAdapter(adapterSkus);

        // addAdapter receives imgs_data itself, not a copy, so appending to imgs_data and
        // notifying is enough to show new images. The 4 grid columns match num.
        addAdapter = new AddCommodityActivity.AddComImgListAdapter(imgs_data, num, getApplicationContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        rv_choose_branch.setLayoutManager(gridLayoutManager);
        rv_choose_branch.setAdapter(addAdapter);
        addAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击添加事件
                Log.e("--->>", "222");
                // The add tile sits one past the last image. For example, with 2 images, positions
                // 0 and 1 are images and position 2 is the tile. Tapping it while below num asks
                // for camera and storage permissions with code 1, and permissionSuccess then opens
                // the show-image picker sheet.
                if (position == imgs_data.size())
                    if (num > imgs_data.size()) {
                        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The description grid has 3 columns and uses permission code 2, so its picks are routed
        // to imgs_newdata.
        addNewAdapter = new AddComImgListNewAdapter(imgs_newdata, getApplicationContext(), num_add);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        rv_choose_branch2.setLayoutManager(gridLayoutManager1);
        rv_choose_branch2.setAdapter(addNewAdapter);
        addNewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击添加事件
                if (position == imgs_newdata.size())
                    if (num_add > imgs_newdata.size()) {
                        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        ll_yunfei = (LinearLayout) findViewById(R.id.ll_yunfei);
        ll_yunfei.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // tv_cancel and tv_sure only get this listener inside refusalPopupWindow, so those two
        // cases only fire from the add-category popup.
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //添加分类
            case R.id.tv_add_fenlei:
                refusalPopupWindow();
                break;
            // 取消分类
            case R.id.tv_cancel:
                // mPopWindow is assigned in refusalPopupWindow. That popup is open whenever its
                // cancel button can be tapped.
                mPopWindow.dismiss();
                break;
            // 商品审核
            case R.id.tv_shenhe:
                AddGoods();
                break;
            case R.id.ll_dianpu:
                // 点击显示分类
                agreePopupWindow();
                break;
            // 点击分类添加
            case R.id.tv_sure:
                Addcategory();
                break;
            //平台分类
            case R.id.ll_pingtai:
                // The dialog is created once and reused. The chosen names arrive in
                // onClassSelected.
                if (dialog == null) {
                    dialog = new BottomDialog2(this);
                    dialog.setOnClassSelectedListener(this);
                }
                dialog.show();
                break;
            //添加运费模板
            case R.id.ll_add_yunfei:
                // FreightSettingActivity hands back the template name and id under result code
                // 3131. onActivityResult reads them into tv_yunfei and shipfeeId.
                Intent intent = new Intent(this,FreightSettingActivity.class);
                startActivityForResult(intent,REQUESTCODE_FREIGHT);
                break;
            case R.id.ll_yunfei:
                FreightPopupWindow();
                break;
            // 预览
            case R.id.tv_yulan:
                // The checks run in order, and the first one that fails shows its toast and leaves
                // the method.
                if (et_biaoti.getText().toString().equals("")) {
                    shortToast("请输入销售标题!");
                    return;
                }
                if (et_pinpai.getText().toString().equals("")) {
                    shortToast("请输入品牌!");
                    return;
                }
                if (et_mingcheng.getText().toString().equals("")) {
                    shortToast("请输入名称!");
                    return;
                }
                platformCategoryId = SpUtils.getString(getApplicationContext(), "platformCategoryId", " ");
                Log.e("platformCategoryId", platformCategoryId + "-----------");
                // The platform category id comes from SpUtils, not from onClassSelected. A single
                // space (or nothing stored yet) means none has been picked since the last onDestroy.
                if (platformCategoryId.equals(" ")) {
                    shortToast("请选择平台分类!");
                    return;
                }
                if (categoryId.equals("")){
                    shortToast("请选择一个店铺分类!");
                    return;
                }
                // Preview checks only the first SKU row. AddGoods checks every row before
                // uploading.
                if (skuList.get(0).getGrossWeight().equals("") || skuList.get(0).getNetWeight().equals("") || skuList.get(0).getPrice().equals("") || skuList.get(0).getNorms().equals("")){
                    shortToast("请填写一个完整的规格/售价!");
                    return;
                }
                if (shipfeeId.equals("")) {
                    shortToast("请选择一个运费模板!");
                    return;
                }
                if (et_miaoshu.getText().toString().equals("")) {
                    shortToast("请输入描述内容");
                    return;
                }

                if (imgs_data.size() == 0) {
                    shortToast("最少选择一张展示图片");
                    return;
                }

                if (imgs_newdata.size() == 0) {
                    shortToast("最少选择一张描述图片");
                    return;
                }
                // The upload paths follow the images still shown, so a deleted pick is not sent.
                imgsBig.clear(); for (Uri uri : imgs_data) imgsBig.add(uri.getPath());
                imgsBig_next.clear(); for (Uri uri : imgs_newdata) imgsBig_next.add(uri.getPath());
                Intent intent1 = new Intent(this, CommodityDetailsActivity.class);
                intent1.putExtra("img_newString", (Serializable) imgs_newdata);
                intent1.putExtra("img_String", (Serializable) imgs_data);
                intent1.putExtra("content", et_miaoshu.getText().toString());
                intent1.putExtra("itemValueBeans", (Serializable) itemValueBeans);
                intent1.putExtra("pinpai", et_pinpai.getText().toString());
                intent1.putExtra("name", et_mingcheng.getText().toString());
                intent1.putExtra("title", et_biaoti.getText().toString());
                intent1.putExtra("platformCategoryId", platformCategoryId);
                intent1.putExtra("categoryId", categoryId);
                intent1.putExtra("shipfeeId", shipfeeId);
                // Each row becomes a four-element array of norms, price, net weight and gross
                // weight, keyed sku1 to skuN. For example, two rows serialise as
                // {"sku1":[...],"sku2":[...]}. Because this is a HashMap, the key order in the
                // JSON need not follow row order.
                Map<String, String[]> maps = new HashMap<>();
                for (int i = 0; i < skuList.size(); i++) {
                    String[] strings = new String[4];
                    strings[0] = skuList.get(i).getNorms();
                    strings[1] = skuList.get(i).getPrice();
                    strings[2] = skuList.get(i).getNetWeight();
                    strings[3] = skuList.get(i).getGrossWeight();
                    int count = (i + 1);
                    maps.put("sku" + count, strings);
                }
                intent1.putExtra("stringskusMap", new Gson().toJson(maps));
                intent1.putStringArrayListExtra("imgsBig", (ArrayList<String>) imgsBig);
                intent1.putStringArrayListExtra("imgsBig_next", (ArrayList<String>) imgsBig_next);
                // If the preview screen returns result code 9292, onActivityResult finishes this
                // activity too.
                startActivityForResult(intent1, 7474);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the single-space marker that the preview and submit checks treat as "no platform
        // category chosen". This means a later launch of this screen does not inherit an old
        // choice.
        SpUtils.put("platformCategoryId", " ");
    }

    /**
     * 运费模板列表展示
     */
    private void FreightPopupWindow() {
        // The popup content is inflated fresh on every call. The list is still empty when it
        // appears and is filled when getFreightData's response arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.freight_popuwindow_list, null);
        mListView = (ListView) view.findViewById(R.id.lv_list);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        // The popup is anchored to the bottom using a freshly inflated activity_main view as its
        // parent. The window is dimmed to alpha 0.5 and brought back to 1 when the popup is
        // dismissed.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes datas_freight, which the response replaced. The list
                // adapter is built from that same list, so rows and entries line up.
                tv_yunfei.setText(datas_freight.get(position).getName());
                shipfeeId = datas_freight.get(position).getId();
                popupWindow.dismiss();
            }
        });
        getFreightData();
    }

    private void getFreightData() {
        showLoading();
        // Overall_companyId must be a numeric string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text before any request is made.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        // The request is subscribed on a new thread, and because the last observeOn is the main
        // thread, the callbacks can touch views.
        RetrofitProvider.get().create(Api.class).getItemShipfeelist(Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemShipfeelistBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                    }

                    @Override
                    public void onNext(ItemShipfeelistBean bean) {
                        dimissLoading();
                        Log.i("itemBean", "+++" + bean.toString());
                        // On a non-200 code the previous list and adapter are left as they were,
                        // and no message is shown.
                        if (bean.getResult().getCode().equals("200")) {
                            datas_freight = bean.getData();
                            newFreightSettingAdapter = new NewFreightSettingAdapter(datas_freight, getApplicationContext());
                            mListView.setAdapter(newFreightSettingAdapter);
                            newFreightSettingAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * 添加分类
     */
    private void Addcategory() {
        // A name that is blank after trimming is rejected, but the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(et_fenlei.getText().toString().trim())) {
            shortToast("请填写分类名称!");
            return;
        }
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class).getItemAddcategory(
                Integer.parseInt(companyId),
                et_fenlei.getText().toString()
        ).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        dimissLoading();
                        // On success only the popup closes. The store-category list is fetched
                        // fresh the next time agreePopupWindow opens.
                        if (bean.getResult().getCode().equals("200")) {
                            mPopWindow.dismiss();
                            shortToast(bean.getResult().getMessage());
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results come back with result code 1004. Request 100 fills the show grid and
        // request 200 the description grid, and each pick is appended both as a Uri and as a raw
        // path.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                int i;
                for (i = 0; i < images.size(); i++) {
                    imgs_data.add(Uri.parse(images.get(i).path));
                    imgsBig.add(images.get(i).path);
                }
                addAdapter.notifyDataSetChanged();
            }
            if (data != null && requestCode == 200) {
                images_add = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                int i;
                for (i = 0; i < images_add.size(); i++) {
                    imgs_newdata.add(Uri.parse(images_add.get(i).path));
                    imgsBig_next.add(images_add.get(i).path);
                }
                addNewAdapter.notifyDataSetChanged();
            }
        }

        // The 9162 and 6709 branches apply only while isFromGallery is set, that is, right after
        // this screen launched the picker.
        if (isFromGallery && requestCode == 9162 && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (isFromGallery && requestCode == 6709) {
            handleCrop(resultCode, data);
        }
        isFromGallery = false;

        // Requests 1 and 2 set currpos to the target grid before beginCrop(mCurrentPhotoUri).
        // Request 6709 hands the crop result to handleCrop, which uses currpos to decide where the
        // image goes.
        switch (requestCode) {
            case 1:
                currpos = 0;
                beginCrop(mCurrentPhotoUri);
                break;
            case 2:
                currpos = 1;
                beginCrop(mCurrentPhotoUri);
                break;
            case 6709:
                handleCrop(resultCode, data);
                break;
        }

        // Result code 3131 comes from FreightSettingActivity, which supplies the template's
        // display name and id.
        if (resultCode == 3131) {
            String name = data.getStringExtra("name");
            shipfeeId = data.getStringExtra("Id");
            tv_yunfei.setText(name);
        }
        if (resultCode == 9292) {
            finish();
        }
    }

    /**
     * Fetches the store categories and only shows the server's message on success. It does not
     * update list or any adapter.
     */
    private void addMsg() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class).getItemCategorylist(
                Integer.parseInt(companyId)
        ).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        dimissLoading();

                        Log.e("login", bean.getData().toString() + "+++getDiffData");
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                        }

                    }
                });

    }


    /**
     * 添加商品
     */
    private void AddGoods() {
        // Text fields and the platform category are checked before any image work. The freight,
        // store-category and SKU checks only run after both image maps have been built.
        if (et_pinpai.getText().toString().equals("")) {
            shortToast("请输入商品品牌!");
            return;
        }
        if (et_biaoti.getText().toString().equals("")) {
            shortToast("请输入销售标题!");
            return;
        }
        if (et_mingcheng.getText().toString().equals("")) {
            shortToast("请输入商品名称!");
            return;
        }
        platformCategoryId = SpUtils.getString(getApplicationContext(), "platformCategoryId", " ");
        if (platformCategoryId.equals(" ")) {
            shortToast("请选择平台分类!");
            return;
        }

        if (et_miaoshu.getText().toString().equals("")) {
            shortToast("请输入描述信息!");
            return;
        }

        // The upload paths are rebuilt from the Uris still shown in the grids, so images deleted
        // in a grid are not uploaded.
        imgsBig.clear(); for (Uri uri : imgs_data) imgsBig.add(uri.getPath());
        imgsBig_next.clear(); for (Uri uri : imgs_newdata) imgsBig_next.add(uri.getPath());
        if (imgsBig.size() == 0) {
            shortToast("请选择一张商品展示图!");
            return;
        }
        // 键名中带上文件名，作为 multipart 的文件部分上传
        Map<String, RequestBody> showMap = new HashMap<>();
        for (int i = 0; i < imgsBig.size(); i++) {
            // The target path appends the whole source path plus ".jpg" under the external
            // download folder. For example, a source of /DCIM/a.jpg becomes <external
            // storage>/download//DCIM/a.jpg.jpg.
            String destPath = Environment.getExternalStorageDirectory()
                    + "/download/" + imgsBig.get(i) + ".jpg";
            String newPath = ImgUtils.compressImage(imgsBig.get(i), destPath, 30);
            File file = new File(newPath);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // The key closes the name and adds a filename, so each entry is sent as a file
                // part named showImgs. With two images the filenames are icon0.png and icon1.png,
                // and the index keeps the map keys distinct.
                showMap.put("showImgs\"; filename=\"icon" + i + ".png", requestBody);
            }
        }

        if (imgsBig_next.size() == 0) {
            shortToast("请选择一张商品描述图!");
            return;
        }
        Log.i("imgsBig_next", imgsBig_next.toString());
        Map<String, RequestBody> describeMap = new HashMap<>();
        for (int i = 0; i < imgsBig_next.size(); i++) {
            String destPath = Environment.getExternalStorageDirectory()
                    + "/download/" + imgsBig_next.get(i) + ".jpg";
            String newPath = ImgUtils.compressImage(imgsBig_next.get(i), destPath, 30);
            File file = new File(newPath);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // Built the same way as the show images, but the part name is describeImgs. Since
                // the index restarts at 0, both maps contain icon0.png.
                describeMap.put("describeImgs\"; filename=\"icon" + i + ".png", requestBody);
            }
        }
        if (shipfeeId.equals("")){
            shortToast("请选择一个运费模板!");
            return;
        }
        if (categoryId.equals("")){
            shortToast("请选择一个店铺分类!");
            return;
        }
        Log.i("skuList", skuList.toString());
        // Each row is added to the map and then checked. At the first row with an empty field the
        // method toasts and returns without sending anything. For example, if row 2 of 3 has no
        // price, the request is not made.
        Map<String, String[]> maps = new HashMap<>();
        for (int i = 0; i < skuList.size(); i++) {
            String[] strings = new String[4];
            strings[0] = skuList.get(i).getNorms();
            strings[1] = skuList.get(i).getPrice();
            strings[2] = skuList.get(i).getNetWeight();
            strings[3] = skuList.get(i).getGrossWeight();
            int count = (i + 1);
            maps.put("sku" + count, strings);
            if (skuList.get(i).getGrossWeight().equals("") || skuList.get(i).getNetWeight().equals("") || skuList.get(i).getPrice().equals("") || skuList.get(i).getNorms().equals("")){
                shortToast("请填写一个完整的规格/售价!");
                return;
            }
        }

        String json = new Gson().toJson(maps);
        Log.i("stringskusMapM", json.toString());
        // The loading indicator only appears once every check has passed, so an early return never
        // leaves it showing.
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);


        // Plain fields are wrapped as text/plain parts to sit beside the image maps in the same
        // multipart request.
        RequestBody brand = RequestBody.create(MediaType.parse("text/plain"), et_pinpai.getText().toString());
        RequestBody categoryId_new = RequestBody.create(MediaType.parse("text/plain"), categoryId);
        RequestBody companyId_new = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), et_miaoshu.getText().toString());
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), et_mingcheng.getText().toString());
        RequestBody platformCategoryId_new = RequestBody.create(MediaType.parse("text/plain"), platformCategoryId);
        RequestBody saleName = RequestBody.create(MediaType.parse("text/plain"), et_biaoti.getText().toString());
        RequestBody shipfeeId_new = RequestBody.create(MediaType.parse("text/plain"), shipfeeId);
        RequestBody sku = RequestBody.create(MediaType.parse("text/plain"), json.toString());
        getApi().getItemAdditem(
                brand,
                categoryId_new,
                companyId_new,
                describeMap,
                description,
                name,
                platformCategoryId_new,
                saleName,
                shipfeeId_new,
                showMap,
                sku
        ).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemAdditemBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                    }

                    @Override
                    public void onNext(ItemAdditemBean bean) {
                        dimissLoading();
                        // On success a local "AddCommodity" broadcast with a refresh extra goes
                        // out before finishing, so receivers registered for that action can reload
                        // their lists.
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                            Intent intent = new Intent("AddCommodity");
                            intent.putExtra("refresh", "refresh");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });


    }

    /**
     * 点击弹出所属分类列表
     */
    private void agreePopupWindow() {
        // Each call inflates a new list view into lv_data. getcategorylist then attaches its
        // adapter to that view once the response arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_list, null);
        lv_data = (ListView) view.findViewById(R.id.lv_data);


        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, which getcategorylist replaced, so the shown name and
                // the stored categoryId come from the same entry.
                tv_dianpu.setText(list.get(position).getName());
                categoryId = list.get(position).getId();
                popupWindow.dismiss();
            }
        });
        getcategorylist();
    }

    /**
     * 获取所属分类
     */
    private void getcategorylist() {
        showLoading();
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        RetrofitProvider.get().create(Api.class).getItemCategorylist(
                Integer.parseInt(companyId)
        ).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemCategorylistBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ItemCategorylistBean bean) {
                        dimissLoading();

                        Log.e("login", bean.getData().toString() + "+++getDiffData");
                        if (bean.getResult().getCode().equals("200")) {
                            // Both the list and the adapter are replaced, which keeps popup
                            // positions aligned with list indexes.
                            list = bean.getData();
                            Adapter = new AddComClassListAdapter(list, getApplicationContext());
                            lv_data.setAdapter(Adapter);
                            Adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * 点击添加分类
     */

    private void refusalPopupWindow() {

        // The layout is inflated again on every call, and tv_cancel, tv_sure and et_fenlei are
        // rebound to its views. This is why Addcategory reads the name typed into this popup
        // rather than a field on the main screen.
        contentView = LayoutInflater.from(AddCommodityActivity.this).inflate(
                R.layout.popupwindow_fenlei_layout, null);
        // 通过LayoutInflater的inflate()方法找到要展示的布局，第一个参数是布局的id,第二个参数一般是null

        // 得到加载view
        mPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 第二、第三个参数为布局的宽和高
        mPopWindow.setContentView(contentView);
        // 将要展示的布局加载进PopupWindow
        mPopWindow.setOutsideTouchable(true);
        // 设置点击空白处时，隐藏掉pop窗口

        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        et_fenlei = (EditText) contentView.findViewById(R.id.et_fenlei);

        // 给展示的布局中的控件设置点击事件
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        View rootView = LayoutInflater.from(AddCommodityActivity.this).inflate(
                R.layout.activity_msg_notification, null);
        // 将一开始从指定布局中找到的根布局再次从xml中展示
        mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        //将要展示的View显示在指定的父容器中（如果我们要展示在ListView的某个Item上方，则这个父类容器必须是ListView的某个父类容器，不能是ListView以及子类，否则会报错）

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dimming uses both a lower alpha and FLAG_DIM_BEHIND. The dismiss listener undoes both,
        // so the main window returns to normal.
        attributes.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
            }
        });

    }

    /**
     * 用户选择平台分类，回调。
     *
     * @param province
     * @param city
     * @param county
     */
    @Override
    public void onClassSelected(ClassData province, ClassData city, ClassData county) {
        // A null level becomes "", so only the chosen levels are joined. For example, two names A
        // and B with a null third give "AB". No id is stored here: preview and submit read the
        // platform category id from SpUtils.
        provinceStr = province == null ? "" : province.getName();
        cityStr = city == null ? "" : city.getName();
        countyStr = county == null ? "" : county.getName();
        tv_pingtai.setText(provinceStr + cityStr + countyStr);
        dialog.dismiss();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        // Code 1 opens the show-image sheet and targets grid 0. Code 2 opens the description sheet
        // and targets grid 1. currpos is set to match the grid that will receive the crop.
        switch (requestCode) {
            case 1:
                uploadImage(1);
                currpos = 0;
                break;
            case 2:
                uploadImage1(2);
                currpos = 1;
                break;
        }
        super.permissionSuccess(requestCode);
    }

    /**
     * 商品展示拍照页面
     *
     * @param requestCode
     */
    private void uploadImage(int requestCode) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is the number of slots still free. For example, with 1 image out of
                // num 4, up to 3 can be picked. The result arrives with request code 100.
                ImagePicker.getInstance().setSelectLimit(num - imgs_data.size());
                Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent, 100);

                popupWindow.dismiss();
                // Marks that a picker result is expected, so onActivityResult's 9162/6709 branches
                // may run.
                isFromGallery = true;
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo button launches the same picker with the same limit and request code
                // as the camera button.
                ImagePicker.getInstance().setSelectLimit(num - imgs_data.size());
                Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent, 100);

                popupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 商品描述展示拍照页面
     *
     * @param requestCode
     */
    private void uploadImage1(int requestCode) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remaining-slot limit is computed from num_add. For example, with 7 of 9
                // images, 2 more can be picked. Request code 200 routes the result to
                // imgs_newdata.
                ImagePicker.getInstance().setSelectLimit(num_add - imgs_newdata.size());
                Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent, 200);
                popupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setSelectLimit(num_add - imgs_newdata.size());
                Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent, 200);

                popupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A successful crop is appended to the grid chosen by currpos, unless that grid already holds
     * its maximum of 4 or 9. The grid then gets a fresh adapter and layout manager, and the crop's
     * real file path is added to the matching path list.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (currpos == 0) {
                if (imgs_data.size() == 4) {
                    Toast.makeText(getApplicationContext(), "最多只能展示4张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgs_data.add(Crop.getOutput(result));
                addAdapter = new AddCommodityActivity.AddComImgListAdapter(imgs_data, num, getApplicationContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
                rv_choose_branch.setLayoutManager(gridLayoutManager);
                rv_choose_branch.setAdapter(addAdapter);
                String imgString = FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result));
                imgsBig.add(imgString);
            }
            if (currpos == 1) {
                if (imgs_newdata.size() == 9) {
                    Toast.makeText(getApplicationContext(), "最多只能展示9张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgs_newdata.add(Crop.getOutput(result));
                addNewAdapter = new AddComImgListNewAdapter(imgs_newdata, getApplicationContext(), num_add);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                rv_choose_branch2.setLayoutManager(gridLayoutManager);
                rv_choose_branch2.setAdapter(addNewAdapter);
                String imgString = FileUtil.getRealFilePathFromUri(this, Crop.getOutput(result));
                imgsBig_next.add(imgString);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // The crop library's error result supplies a Throwable whose message is shown.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 商品图片列表Adapter
     */
    public class AddComImgListAdapter extends RecyclerView.Adapter {
        /**
         * Grid adapter for the show images. The trailing add tile and the delete buttons work
         * directly on the list passed in.
         */
        Context context;
        private List<Uri> datas;
        private int num;

        private OnItemClickLitener mOnItemClickLitener;

        public AddComImgListAdapter(List<Uri> datas, int num, Context context) {
            this.datas = datas;
            this.num = num;
            this.context = context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list, parent, false);

            return new MultiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof MultiViewHolder) {
                final MultiViewHolder mholder = (MultiViewHolder) holder;

                // When the list is full there is no add tile, so every cell is an image with its
                // delete button shown.
                if (datas.size() == num) {
                    // 删除按钮
                    if (datas.get(position) != null) {
                        mholder.iv_zhanshi_del.setVisibility(View.VISIBLE);

                        // The Uri's string form is decoded as a file path. This matches the plain
                        // paths the picker returns.
                        Bitmap bitmap = sampleImage(datas.get(position) + "");
                        mholder.iv_zhanshi.setImageBitmap(bitmap);
                    }
                } else {
                    // 添加图标
                    if (position == datas.size()) {
                        Log.e("----->>", "");
                        mholder.iv_zhanshi_del.setVisibility(View.GONE);
                        mholder.iv_zhanshi.setImageResource(R.mipmap.shangchantupian);
                    } else {
                        mholder.iv_zhanshi_del.setVisibility(View.VISIBLE);
                        if (datas.get(position) != null) {

                            Bitmap bitmap = sampleImage(datas.get(position) + "");
                            mholder.iv_zhanshi.setImageBitmap(bitmap);
                        }
                    }
                }

                mholder.iv_zhanshi_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除
                        datas.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // The click reports getAdapterPosition, so the activity can tell the add tile
                // (position equal to the image count) from an image.
                if (mOnItemClickLitener != null) {
                    mholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(mholder.itemView, mholder.getAdapterPosition());
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // With num 4: 2 images give 3 cells (2 images plus the add tile), and 4 images give
            // exactly 4 cells with no tile.
            return datas.size() == num ? num : datas.size() + 1;
        }

        //加载商品展示图片列表
        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_order_number;
            TextView tv_state;
            private ImageView iv_zhanshi;//展示
            private ImageView iv_zhanshi_del;//删除

            public MultiViewHolder(View itemView) {
                super(itemView);
                iv_zhanshi = (ImageView) itemView.findViewById(R.id.iv_zhanshi);
                iv_zhanshi_del = (ImageView) itemView.findViewById(R.id.iv_zhanshi_del);
            }
        }
    }


    /**
     * Edits SKU rows in place. Each row's four fields write straight into the activity's skuList
     * and itemValueBeans, so nothing has to be collected on submit.
     */
    public class AddCommoditySkuListAdapter extends RecyclerView.Adapter<AddCommodityActivity.AddCommoditySkuListAdapter.MultiViewHolder> {
        private List<ItemToupdateBean.DataBean.SkuList> datas;
        private Context context;

        private OnItemClickLitener mOnItemClickLitener;

        public AddCommoditySkuListAdapter(List<ItemToupdateBean.DataBean.SkuList> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guige_view1, parent, false);
            return new MultiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MultiViewHolder viewHolder, final int position) {
            // Each row keeps its own holder, so watchers bound to one position are not reused for
            // a different row.
            viewHolder.setIsRecyclable(false);

                // Writes the spec field into both the SKU row and its parallel ItemValueBean at
                // the same index.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        skuList.get(position).setNorms(viewHolder.et_guige1.getText().toString().trim());
                        itemValueBeans.get(position).setSpec(viewHolder.et_guige1.getText().toString().trim());
                    }
                };

                // The price field also updates the money field of the parallel ItemValueBean,
                // which is what the preview screen receives.
                TextWatcher textWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        skuList.get(position).setPrice(viewHolder.et_guige2.getText().toString().trim());
                        itemValueBeans.get(position).setMoney(viewHolder.et_guige2.getText().toString().trim());
                        Log.e("----->>", position + "--->" + viewHolder.et_guige2.getText().toString().trim());
                    }
                };

                TextWatcher textWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        skuList.get(position).setNetWeight(viewHolder.et_shoujia1.getText().toString().trim());
                    }
                };

                TextWatcher textWatcher3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        skuList.get(position).setGrossWeight(viewHolder.et_shoujia2.getText().toString().trim());
                    }
                };

                // Only the last row shows the add button, so new rows are always appended at the
                // end.
                if (position == datas.size() - 1){
                    viewHolder.rl_add.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.rl_add.setVisibility(View.INVISIBLE);
                }
                viewHolder.et_guige1.removeTextChangedListener(textWatcher);
                viewHolder.et_guige2.removeTextChangedListener(textWatcher1);
                viewHolder.et_shoujia1.removeTextChangedListener(textWatcher2);
                viewHolder.et_shoujia2.removeTextChangedListener(textWatcher3);

                // Saved values are written back only when non-empty. This happens before the
                // watchers are attached, so these setText calls do not echo back into skuList.
                if (!datas.get(position).getNorms().isEmpty()) {
                    viewHolder.et_guige1.setText(datas.get(position).getNorms());
                }
                if (!datas.get(position).getPrice().isEmpty()) {
                    viewHolder.et_guige2.setText(datas.get(position).getPrice());
                }
                if (!datas.get(position).getNetWeight().isEmpty()) {
                    viewHolder.et_shoujia1.setText(datas.get(position).getNetWeight());
                }
                if (!datas.get(position).getGrossWeight().isEmpty()) {
                    viewHolder.et_shoujia2.setText(datas.get(position).getGrossWeight());
                }
                // If et_guige1 is tagged true, binding stops here: the row gets no text watchers
                // and no add-button listener.
                if (viewHolder.et_guige1.getTag() != null && ((Boolean) viewHolder.et_guige1.getTag())) {
                    return;
                }
                viewHolder.et_guige1.addTextChangedListener(textWatcher);
                viewHolder.et_guige2.addTextChangedListener(textWatcher1);
                viewHolder.et_shoujia1.addTextChangedListener(textWatcher2);
                viewHolder.et_shoujia2.addTextChangedListener(textWatcher3);


                viewHolder.rl_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At 5 rows no more can be added.
                        if (skuList.size() == 5){
                            showToast("规格最多5个");
                            return;
                        }
                        // A new row starts with empty strings in every field, and a matching
                        // ItemValueBean keeps the two lists the same length.
                        ItemToupdateBean.DataBean.SkuList bean = new ItemToupdateBean().new DataBean().new SkuList();
                        bean.setNorms("");
                        bean.setPrice("");
                        bean.setGrossWeight("");
                        bean.setNetWeight("");
                        skuList.add(bean);
                        ItemValueBean bean1 = new ItemValueBean();
                        itemValueBeans.add(bean1);
                        // 添加规格
                        notifyDataSetChanged();
                    }
                });
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        //商品规格列表
        class MultiViewHolder extends RecyclerView.ViewHolder {
            EditText et_guige1;
            EditText et_guige2;
            EditText et_shoujia1;
            EditText et_shoujia2;
            RelativeLayout rl_add;
            private ImageView iv_delte;//删除图标


            public MultiViewHolder(View itemView) {
                super(itemView);
                et_guige1 = (EditText) itemView.findViewById(R.id.et_guige1);
                et_guige2 = (EditText) itemView.findViewById(R.id.et_guige2);
                et_shoujia1 = (EditText) itemView.findViewById(R.id.et_shoujia1);
                et_shoujia2 = (EditText) itemView.findViewById(R.id.et_shoujia2);
                rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            }
        }
    }


    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes scaled
     * down by about one three-hundredth of the larger side. For example, 3000x1200 gives max(10,
     * 4) = 10, which the decoder rounds down to 8. Images under 300 pixels give 0, which the
     * decoder treats as 1, so they load at full size.
     */
    public Bitmap sampleImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = Math.max(imageHeight / 300, imageWidth / 300);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
