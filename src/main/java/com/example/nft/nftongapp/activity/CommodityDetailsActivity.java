/*
 * Shows a preview of a product listing built entirely from the launching Intent, then uploads it.
 * The preview has an auto-playing banner of up to four image URIs, a vertical image list, brand
 * plus name, a description, and the first spec and price entry. Tapping the spec row opens a
 * bottom popup grid of specs, and picking one updates the price and spec on both the popup and the
 * page. Tapping finish compresses the chosen image files, wraps every field as a multipart body
 * and posts them through getApi().getItemAdditem. initIntent must run before initViews, because
 * initViews reads the fields it fills.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.CommodityDetailsImgAdapter;
import com.example.nft.nftongapp.adapter.CommodityDetailsItemAdapter;
import com.example.nft.nftongapp.entity.ItemAdditemBean;
import com.example.nft.nftongapp.entity.ItemValueBean;
import com.example.nft.nftongapp.util.ImgUtils;
import com.example.nft.nftongapp.util.SpUtils;
import com.example.nft.nftongapp.xbanner.XBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView rv_choose_guige;
    CommodityDetailsImgAdapter adapter;
    CommodityDetailsItemAdapter commodityDetailsItemAdapter;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_money;
    private TextView tv_guige;
    private LinearLayout ll_guige;
    private RelativeLayout rl_guige;

    private LinearLayout ll_point_container;
    private int previousSelectedPosition = 0;
    boolean isRunning = false;
    private ArrayList<ImageView> imageViewList;

    private Uri uri_1;
    private Uri uri_2;
    private TextView tv_content;
    private TextView tv_finish;
    private String name;
    private String pinpai;
    private String content;
    private String title;
    private String categoryId;
    private String platformCategoryId;
    private ArrayList<String> list_guige=new ArrayList<>();
    private ArrayList<String> list_money=new ArrayList<>();
    private int[] imageResIds;
    private String[] contentDescs;
    private String img_String;
    private String img_newString;
    private TextView tv_desc;
    private XBanner banner1;
    /**
     * Banner image URIs read from the "img_String" extra; its first entry is also the popup
     * thumbnail.
     */
    private List<Uri> list_img = new ArrayList<>();
    private List<Uri> list_Newimg = new ArrayList<>();
    RecyclerView rl_list;
    private TextView tv_cuxiao;
    private String shipfeeId;
    private String companyId;
    PopupWindow popupWindow;
    private TextView tv_po_title;
    private TextView tv_po_money;
    private TextView tv_picture_count;
    private ImageView iv_first;
    /**
     * URIs from the "img_newString" extra, shown in the vertical rv_choose_guige list.
     */
    List<Uri> stringList = new ArrayList<>();
    /**
     * Raw text sent unchanged as the skusMap text part of the upload.
     */
    private String stringskusMap;
    ImageView iv_delete;
    /**
     * Spec and price entries; index 0 is the default shown before any popup selection, so the list
     * must not be empty.
     */
    List<ItemValueBean> itemValueBeans = new ArrayList<>();
    /**
     * File paths of the images uploaded under the showImgs key; imgsBig_next holds those uploaded
     * under describeImgs.
     */
    List<String> imgsBig = new ArrayList<>();
    List<String> imgsBig_next = new ArrayList<>();
    /**
     * Array form of list_img handed to the banner, with titles holding one caption per entry.
     */
    Uri[] list_uri = null;
    String[] list_string = null;
    List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        initIntent();
        initViews();

    }

    /**
     * Copies every extra into fields; the list extras are cast unchecked, so they must have been
     * put as serializable lists of the expected element types.
     */
    private void initIntent() {
        Intent intent = getIntent();
        stringList = (List<Uri>) intent.getSerializableExtra("img_newString");
        list_img = (List<Uri>) intent.getSerializableExtra("img_String");
        Log.e("imgs_size",list_img.size()+"===");
        // Only counts of 1 to 4 are handled. For any other count, list_uri stays null and titles
        // stays an empty list. Each branch gives titles one empty string per image, so both arrays
        // have the same length.
        if (list_img.size() == 1) {
            list_uri = new Uri[1];
            list_uri[0] = list_img.get(0);
            titles = Arrays.asList("");
        }
        if (list_img.size() == 2) {
            list_uri = new Uri[2];
            list_uri[0] = list_img.get(0);
            list_uri[1] = list_img.get(1);
            titles = Arrays.asList("", "");
        }
        if (list_img.size() == 3) {
            list_uri = new Uri[3];
            list_uri[0] = list_img.get(0);
            list_uri[1] = list_img.get(1);
            list_uri[2] = list_img.get(2);
            titles = Arrays.asList("", "", "");
        }
        if (list_img.size() == 4) {
            list_uri = new Uri[4];
            list_uri[0] = list_img.get(0);
            list_uri[1] = list_img.get(1);
            list_uri[2] = list_img.get(2);
            list_uri[3] = list_img.get(3);
            titles = Arrays.asList("", "", "", "");
        }
        itemValueBeans = (List<ItemValueBean>) intent.getSerializableExtra("itemValueBeans");
        name = intent.getStringExtra("name");
        pinpai = intent.getStringExtra("pinpai");
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        platformCategoryId = intent.getStringExtra("platformCategoryId");
        categoryId = intent.getStringExtra("categoryId");
        shipfeeId = intent.getStringExtra("shipfeeId");
        stringskusMap = intent.getStringExtra("stringskusMap");
        imgsBig=intent.getStringArrayListExtra("imgsBig");
        imgsBig_next=intent.getStringArrayListExtra("imgsBig_next");
        Log.e("list_Newimg",Integer.toString(list_Newimg.size()));
        Log.e("imgs_size",imgsBig.size()+"===");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Releases the banner started in initViews; banner1 is assigned there, so onCreate must
        // have completed.
        banner1.releaseBanner();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);
        rl_guige = (RelativeLayout) findViewById(R.id.rl_guige);
        rl_guige.setOnClickListener(this);
        rv_choose_guige = (RecyclerView) findViewById(R.id.rv_choose_guige);
        rv_choose_guige.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The vertical image list is fed from stringList, not from the banner images.
        adapter = new CommodityDetailsImgAdapter(stringList, getApplicationContext());
        rv_choose_guige.setAdapter(adapter);
        tv_title.setText(pinpai + " " + name);
        // The page starts with entry 0's price and spec; onItemClick in the popup overwrites these
        // same two views.
        tv_money.setText("¥" + itemValueBeans.get(0).getMoney());
        tv_guige.setText(itemValueBeans.get(0).getSpec());
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        banner1 = ((XBanner) findViewById(R.id.banner));


        // The builder chain sets FIT_XY scaling, banner type 4, the empty titles with height 120
        // and ellipsize type 1, and auto-play with a 3000 delay, then starts it.
        banner1.setImageScaleType(ImageView.ScaleType.FIT_XY).setImageuUri(list_uri).
                setBannerTypes(4).
                setTitles(titles).
                setTitleHeight(120).setEllipsizeType(1).
                isAutoPlay(true).setDelay(3000).start();


    }

    /**
     * Each call inflates a fresh view, adapter and PopupWindow and replaces the popupWindow field,
     * so iv_delete and onClick always act on the latest popup.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_com_details, null);
        rl_list = contentView.findViewById(R.id.rl_list);
        iv_delete = contentView.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        tv_po_money = contentView.findViewById(R.id.tv_po_money);
        tv_po_title = contentView.findViewById(R.id.tv_po_title);
        iv_first = contentView.findViewById(R.id.iv_first);
        tv_po_title.setText(pinpai + " " + name);
        iv_first.setImageURI(list_img.get(0));
        commodityDetailsItemAdapter = new CommodityDetailsItemAdapter(itemValueBeans, getApplicationContext());
        // Three-column grid of spec entries; clicked positions index straight into itemValueBeans
        // because the adapter is built from that same list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        rl_list.setLayoutManager(gridLayoutManager);
        rl_list.setAdapter(commodityDetailsItemAdapter);
        tv_po_money.setText("¥" + itemValueBeans.get(0).getMoney());
        commodityDetailsItemAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A selection updates both the popup price and the page price and spec, so the
                // page keeps the last choice after the popup closes.
                CommodityDetailsActivity.this.tv_po_money.
                        setText("¥" + itemValueBeans.get(position).getMoney());

                CommodityDetailsActivity.this.tv_money.
                        setText("¥" + itemValueBeans.get(position).getMoney());
                CommodityDetailsActivity.this.tv_guige.setText(itemValueBeans.get(position).getSpec());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT );
        // The transparent background drawable is set together with setOutsideTouchable so that a
        // touch outside the popup closes it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable
                (android.R.color.transparent));

        //设置点外关闭popuWindow
        popupWindow.setOutsideTouchable(true);

        // A freshly inflated activity_main view is passed only as the parent argument for
        // showAtLocation, and the popup is placed at the bottom with no offset.
        final View popupView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        //使popuwindow出现的时候activity背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity. The same params object is captured by
        // the dismiss listener, which sets alpha back to 1, so every dismissal path restores the
        // brightness.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Builds file parts and text parts and sends one add-item request, closing the screen on
     * success.
     */
    private void putMsg() {
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int m = 0; m < imgsBig.size(); m++) {
            File file = new File(imgsBig.get(m));

            if (file != null) {
                // MediaType.parse() 里面是上传的文件类型。
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                // 参数分别为， 请求key ，文件名称 ， RequestBody
                mBuilder.addFormDataPart("showImgs", file.getName(), body).build();
            }
        }
        Map<String, RequestBody> map = new HashMap<>();
        for (int m = 0; m < imgsBig.size(); m++) {
            // The output path appends the whole source path plus ".jpg" under the external
            // download folder. For example, "/a/b.png" becomes "<external>/download//a/b.png.jpg".
            // The file is then compressed with 30 as the quality argument.
            String outPath = Environment.getExternalStorageDirectory() + "/download/" + imgsBig.get(m)+".jpg";
            String s=ImgUtils.compressImage(imgsBig.get(m),outPath,30);

            File file = new File(s);
            if (file != null) {
                // MediaType.parse() 里面是上传的文件类型。
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                // The key embeds a closing quote and a filename clause. When it is written inside
                // a quoted name field, m = 1 gives name="showImgs"; filename="icon1.png", so every
                // image becomes its own file part under the same field name.
                map.put("showImgs" + "\"; filename=\"icon" + m + ".png", body);
            }
        }
        Map<String, RequestBody> map_next = new HashMap<>();
        for (int m = 0; m < imgsBig_next.size(); m++) {
            String outPath = Environment.getExternalStorageDirectory() + "/download/" + imgsBig_next.get(m)+".jpg";

            String s=ImgUtils.compressImage(imgsBig_next.get(m),outPath,30);
            File file = new File(s);
            if (file != null) {
                // MediaType.parse() 里面是上传的文件类型。
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                // Same key technique for the description images, under describeImgs, numbered from
                // icon0 within this map.
                map_next.put("describeImgs" + "\"; filename=\"icon" + m + ".png", body);
            }
        }
        showLoading();
        // Reads the company id saved under "Overall_companyId", with null as the default when
        // nothing is stored.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        // Each form field is sent as a text/plain body. Note that title_key carries name and
        // short_title carries title.
        RequestBody brand = RequestBody.create(MediaType.parse("text/plain"), pinpai);
        RequestBody categoryId_key = RequestBody.create(MediaType.parse("text/plain"), categoryId);
        RequestBody companyIdId = RequestBody.create(MediaType.parse("text/plain"), companyId);
        RequestBody describe = RequestBody.create(MediaType.parse("text/plain"), content);
        RequestBody title_key = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody platformCategoryId_key = RequestBody.create(MediaType.parse("text/plain"), platformCategoryId);
        RequestBody short_title = RequestBody.create(MediaType.parse("text/plain"), title);
        RequestBody shipfeeId_key = RequestBody.create(MediaType.parse("text/plain"), shipfeeId);
        RequestBody skusMap = RequestBody.create(MediaType.parse("text/plain"), stringskusMap.toString());
        // Work is subscribed on a new thread. The last observeOn wins, so the subscriber callbacks
        // run on the main thread, where the toasts and finish must run.
        getApi().getItemAdditem(brand, categoryId_key, companyIdId, map_next, describe, title_key,
                platformCategoryId_key, short_title, shipfeeId_key, map, skusMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemAdditemBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        shortToast(String.valueOf(e.getMessage()));
                        dimissLoading();
                    }

                    @Override
                    public void onNext(ItemAdditemBean bean) {
                        dimissLoading();
                        // Only the exact code string "200" counts as success. Success shows the
                        // server message, returns result code 9292 to the caller and closes the
                        // screen. Any other code shows the message and keeps the screen open for
                        // another try.
                        if (bean.getResult().getCode().equals("200")) {
                            shortToast(bean.getResult().getMessage());
                            setResult(9292);
                            finish();
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. iv_delete exists only after showPopupWindow has run, and that
        // same call sets popupWindow before the delete button can be tapped.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_guige:
                showPopupWindow();
                break;
            case R.id.iv_delete:
                popupWindow.dismiss();
                break;
            case R.id.tv_finish:
                putMsg();
                break;
        }
    }



}
