/*
 * Loads one commodity for editing, lets the user change its text fields, SKU rows and images, and
 * submits the changes as one multipart update. onCreate clears stored deletion ids, binds views,
 * then getData fetches the record by the id stored under "commodity_id" and fills the form and the
 * three lists. The existing image counts it stores in SpUtils are read back by the image choosers
 * and by handleCrop, so those must run after the load. New picks go into imgs_data and
 * imgs_newdata, SKU edits into skuList, and putMsg reads all of these plus the deletion ids from
 * SpUtils to build the request.
 */
package com.example.nft.nftongapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.AddComImgListAdapter;
import com.example.nft.nftongapp.adapter.AddComImgListNewAdapter;
import com.example.nft.nftongapp.adapter.ModifyComDescribeListAdapter;
import com.example.nft.nftongapp.adapter.ModifyComShowListAdapter;
import com.example.nft.nftongapp.entity.ItemToupdateBean;
import com.example.nft.nftongapp.entity.ItemUpdateBean;
import com.example.nft.nftongapp.util.ImgUtils;
import com.example.nft.nftongapp.util.PicassoImageLoader;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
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
 * Handles clicks for the back icon, the submit text and the freight row; permission grants arrive
 * through permissionSuccess, which this class overrides.
 */
public class ModifyCommodityActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_biaoti,et_pinpai,et_miaoshu;
    TextView tv_mame,tv_pingtai,tv_dianpu,tv_yunfei;
    private RelativeLayout rl_yunfei;
    /**
     * Replaced by the server list in getData and then handed to the SKU adapter, so the adapter's
     * datas and this field are the same list; the adapter's watchers and add/delete buttons edit
     * it, and putMsg reads it back.
     */
    private List<ItemToupdateBean.DataBean.SkuList> skuList=new ArrayList<>();
    private List<ItemToupdateBean.DataBean.DescribeList> describeList=new ArrayList<>();
    private List<ItemToupdateBean.DataBean.ShowList> showList=new ArrayList<>();
    /**
     * Local paths of newly picked images; putMsg rebuilds both lists from imgs_newdata and
     * imgs_data before uploading, so the appends made in onActivityResult are replaced at submit
     * time.
     */
    List<String> imgsDes=new ArrayList<>();
    List<String> imgsShow=new ArrayList<>();

    /**
     * 0 selects the show-image grid and 1 the description-image grid; handleCrop uses it to decide
     * which count and limit to check.
     */
    private  int currpos=0;
    /**
     * Set to true when a picker is launched and reset on every onActivityResult, so the Crop
     * branches run only for the result that follows a picker launch.
     */
    private boolean isFromGallery = false;

    private Uri mCurrentPhotoUri;
    ImagePicker imagePicker1;
    ImagePicker imagePicker2;
    /**
     * Used only to launch FreightSettingActivity; its answer is recognised by result code 3131,
     * not by this request code.
     */
    private static final int REQUESTCODE_FREIGHT = 2121;
    /**
     * Sent as "0" unless a freight template has been chosen in this session.
     */
    private String shipfeeId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_commodity);
        // Both pickers hide the camera button and enable cropping; the select limit is set later,
        // just before each launch.
        imagePicker1 = ImagePicker.getInstance();
        imagePicker1.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker1.setShowCamera(false);                      //不显示拍照按钮
        imagePicker1.setCrop(true);
        imagePicker2 = ImagePicker.getInstance();
        imagePicker2.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker2.setShowCamera(false);                      //不显示拍照按钮
        imagePicker2.setCrop(true);
        // Clears deleted show-image ids left from an earlier edit, since putMsg sends whatever
        // this key holds.
        SpUtils.put("showImg_id","");
        Log.i("showImg_id____Create", SpUtils.getString(getApplicationContext(),"showImg_id",null)+" +");
        // initView must run before getData, because onNext writes into the views it binds.
        initIntent();
        initView();
        getData();


    }
    @Override
    protected void onDestroy() {
        // Clears all three deletion-id keys so the next edit screen does not start with ids from
        // this one.
        super.onDestroy();
        SpUtils.put("showImg_id","");
        Log.i("showImg_id____Destory", SpUtils.getString(getApplicationContext(),"showImg_id",null)+" +");
        SpUtils.put("describeImg_id","");
        SpUtils.put("guige_id", "");
    }
    private ImageView iv_back,iv_miaoshu_add,iv_zhanshi_add;
    private RecyclerView rv_choose_branch,rv_choose_branch2,rv_choose_branch3;
    private TextView tv_shenhe;
    RecyclerView rv_choose_branch_add,rv_choose_branch_addNew;
    AddComImgListAdapter addAdapter;
    AddComImgListNewAdapter addNewAdapter;
    ModifyComDescribeListAdapter adapterDes;
    ModifyComShowListAdapter adapterShow;
    ModifyCommoditySkuListAdapter adapterSkus;

    /**
     * Binds the form and sets up two grids for newly picked images: show images in 4 columns
     * capped by num, description images in 3 columns capped by num_add. imgs_data, imgs_newdata,
     * num and num_add are field initialisers, so they are already set here even though they are
     * declared further down.
     */
    private void initView() {
        et_biaoti= (EditText) findViewById(R.id.et_biaoti);
        et_pinpai= (EditText) findViewById(R.id.et_pinpai);
        tv_mame= (TextView) findViewById(R.id.tv_mame);
        et_miaoshu= (EditText) findViewById(R.id.et_miaoshu);
        tv_pingtai= (TextView) findViewById(R.id.tv_pingtai);
        tv_dianpu= (TextView) findViewById(R.id.tv_dianpu);
        tv_yunfei= (TextView) findViewById(R.id.tv_yunfei);
        rv_choose_branch= (RecyclerView) findViewById(R.id.rv_choose_branch);
        rv_choose_branch2= (RecyclerView) findViewById(R.id.rv_choose_branch2);
        rv_choose_branch3= (RecyclerView) findViewById(R.id.rv_choose_branch3);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_shenhe= (TextView) findViewById(R.id.tv_shenhe);
        tv_shenhe.setOnClickListener(this);
        rv_choose_branch_add =(RecyclerView) findViewById(R.id.rv_choose_branch_add);
        rv_choose_branch_addNew =(RecyclerView) findViewById(R.id.rv_choose_branch_addNew);
        rl_yunfei= (RelativeLayout) findViewById(R.id.rl_yunfei);
        rl_yunfei.setOnClickListener(this);
        addAdapter = new AddComImgListAdapter(imgs_data,getApplicationContext(),num);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        rv_choose_branch_add.setLayoutManager(manager);
        rv_choose_branch_add.setAdapter(addAdapter);
        addAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position imgs_data.size() is one past the last picked image; a tap there while
                // fewer than num are picked asks for camera and storage permissions under code 1.
                // For example, with 2 picks, position 2 qualifies because 4 > 2.
                if(position==imgs_data.size()&&num>imgs_data.size()){
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        addNewAdapter = new AddComImgListNewAdapter(imgs_newdata,getApplicationContext(),num_add);
        GridLayoutManager manager1 = new GridLayoutManager(getApplicationContext(), 3);
        rv_choose_branch_addNew.setLayoutManager(manager1);
        rv_choose_branch_addNew.setAdapter(addNewAdapter);
        addNewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same check for the description grid against num_add, using permission code 2 so
                // permissionSuccess opens the description chooser.
                if(position==imgs_newdata.size()&&num_add>imgs_newdata.size()){
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Shows the loader, then requests the commodity whose id is stored under "commodity_id";
     * Integer.parseInt throws if that value is null or not numeric.
     */
    private void getData(){
        showLoading();
        id=SpUtils.getString(getApplicationContext(),"commodity_id",null);
        // Work is subscribed on a new thread and the last observeOn moves delivery to the main
        // thread, so the subscriber can touch views.
        getApi().getItemToupdate(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemToupdateBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is toasted and the screen closes, because there
                        // is no record to edit.
                        dimissLoading();
                        shortToast(String.valueOf(e.getMessage()));
                        finish();
                    }

                    @Override
                    public void onNext(ItemToupdateBean itemToupdateBean) {
                        dimissLoading();
                        // Each text field is set only when the server value is non-null; otherwise
                        // the layout's own text stays.
                        if(itemToupdateBean.getData().getSaleName()!=null){
                            et_biaoti.setText(itemToupdateBean.getData().getSaleName());
                        }
                        if(itemToupdateBean.getData().getBrand()!=null){
                            et_pinpai.setText(itemToupdateBean.getData().getBrand());
                        }
                        if(itemToupdateBean.getData().getName()!=null){
                            tv_mame.setText(itemToupdateBean.getData().getName());
                        }
                        if(itemToupdateBean.getData().getSkuName()!=null){
                            tv_pingtai.setText(itemToupdateBean.getData().getSkuName());
                        }
                        if(itemToupdateBean.getData().getCategoryName()!=null){
                            tv_dianpu.setText(itemToupdateBean.getData().getCategoryName());
                        }
                        if(itemToupdateBean.getData().getShipfeeName()!=null){
                            tv_yunfei.setText(itemToupdateBean.getData().getShipfeeName());
                        }
                       if(itemToupdateBean.getData().getDescription()!=null){
                            et_miaoshu.setText(itemToupdateBean.getData().getDescription());
                        }
                        rv_choose_branch3.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // Server SKUs are marked type 1: the adapter shows them read-only, and
                        // putMsg leaves them out of the new-SKU map.
                        skuList=itemToupdateBean.getData().getSkuList();
                        for(ItemToupdateBean.DataBean.SkuList skuList1:skuList){
                            skuList1.setType(1);
                        }
                        // With no server SKUs, one blank editable type 2 row is added, so the list
                        // always has a last row that carries the add button.
                        if(skuList.size()==0){
                            ItemToupdateBean itemToupdate=new ItemToupdateBean();
                            ItemToupdateBean.DataBean dataBean = itemToupdate.new DataBean();
                            ItemToupdateBean.DataBean.SkuList skuList1 = dataBean.new SkuList();
                            skuList1.setNorms("");
                            skuList1.setPrice("");
                            skuList1.setGrossWeight("");
                            skuList1.setNetWeight("");
                            skuList1.setType(2);
                            skuList.add(skuList1);
                        }
                        /////////////////////////////商品规格
                        adapterSkus=new ModifyCommoditySkuListAdapter(skuList,getApplicationContext());
                        rv_choose_branch3.setAdapter(adapterSkus);
                        /////////////////////////////////////描述图片
                        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
                        rv_choose_branch2.setLayoutManager(manager);
                        describeList=itemToupdateBean.getData().getDescribeList();
                        adapterDes=new ModifyComDescribeListAdapter(describeList,getApplicationContext());
                        rv_choose_branch2.setAdapter(adapterDes);
                        // Count of existing description images, stored as a string; uploadImage1
                        // and handleCrop parse it and add it to the new picks to check the total
                        // against 9.
                        SpUtils.put("desribeImg_size",Integer.toString(describeList.size()));
                        //////////////////////////////////展示图片
                        GridLayoutManager manager1 = new GridLayoutManager(getApplicationContext(), 4);
                        rv_choose_branch.setLayoutManager(manager1);
                        showList=itemToupdateBean.getData().getShowList();
                        adapterShow=new ModifyComShowListAdapter(showList,getApplicationContext());
                        rv_choose_branch.setAdapter(adapterShow);
                        // Count of existing show images, read back the same way against the limit
                        // of 4.
                        SpUtils.put("showImg_size",Integer.toString(showList.size()));
                    }
                });
    }
    /**
     * Caps on existing plus new images: 4 for the show grid and 9 for the description grid.
     */
    int num=4; //总图片数量 展示
    int num_add=9; //总图片数量 描述
    ArrayList<ImageItem> images = new ArrayList<>();
    ArrayList<ImageItem> images_add= new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results: request 100 appends to the show grid, 200 to the description grid, each
        // path stored both as a Uri for the adapter and as a plain path.
        if(resultCode==ImagePicker.RESULT_CODE_ITEMS){
            if (data != null&&requestCode==100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for(int i=0;i<images.size();i++){
                    imgs_data.add(Uri.parse(images.get(i).path));
                    imgsShow.add(images.get(i).path);
               }
                addAdapter.notifyDataSetChanged();
            }
            if (data != null&&requestCode==200) {
                images_add = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for(int i=0;i<images_add.size();i++){
                    imgs_newdata.add(Uri.parse(images_add.get(i).path));
                    imgsDes.add(images_add.get(i).path);
                }
                addNewAdapter.notifyDataSetChanged();
            }
        }
        // A gallery pick starts cropping the chosen Uri; a crop result from that flow goes to
        // handleCrop.
        if(isFromGallery&&requestCode == Crop.REQUEST_PICK&&resultCode==RESULT_OK){
            beginCrop(data.getData());
        }else if(isFromGallery&&requestCode==Crop.REQUEST_CROP){
            handleCrop(resultCode, data);
        }
        isFromGallery=false;
        // Codes 1 and 2 set currpos to the matching grid and crop mCurrentPhotoUri; a crop result
        // is passed to handleCrop here as well.
        switch (requestCode) {
            case 1:
                currpos=0;
                beginCrop(mCurrentPhotoUri);
                break;
            case 2:
                currpos=1;
                beginCrop(mCurrentPhotoUri);
                break;
            case  Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }
        // 运费模板选择返回
        if(resultCode==3131){
            // The freight screen is recognised by result code 3131 for any request code; its name
            // is shown and its Id kept for putMsg.
            String name = data.getStringExtra("name");
            shipfeeId = data.getStringExtra("Id");
            tv_yunfei.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, submit runs putMsg, and the freight row opens the template
        // chooser for a result.
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_shenhe:
                putMsg();
                break;
            case R.id.rl_yunfei:
                Intent intent = new Intent(this, FreightSettingActivity.class);
               startActivityForResult(intent,REQUESTCODE_FREIGHT);
                break;
        }
    }
   /**
    * Values gathered by putMsg just before the request; id is also set by getData.
    */
   private  String brand,companyId,delMSImg,delSku,delZSImg,describeImgs,description,id,newSku,saleName,showImgs;
    RequestBody requestBody,requestBody1;
    /**
     * Checks brand, title and description in that order; the first empty one shows a toast and
     * returns before anything is compressed or sent.
     */
    private void putMsg() {
        if(et_pinpai.getText().toString().isEmpty()){
            shortToast("请填写商品品牌!");
            return;
        }
        if(et_biaoti.getText().toString().isEmpty()){
            shortToast("请填写销售标题!");
            return;
        }
        if(et_miaoshu.getText().toString().isEmpty()){
            shortToast("请填写描述内容!");
            return;
        }
        //*****************************图片路径 描述图片
        // The upload paths follow the images still shown, so a deleted pick is not sent.
        imgsShow.clear(); for (Uri uri : imgs_data) imgsShow.add(uri.getPath());
        imgsDes.clear(); for (Uri uri : imgs_newdata) imgsDes.add(uri.getPath());
        // Description images become multipart parts, one per picked path, keyed by index.
        Map<String, RequestBody> params1 = new HashMap<>();
        for(int i=0;i<imgsDes.size();i++){
            // The output name appends the whole source path under /download/, so /a/b.png becomes
            // <external storage>/download//a/b.png.jpg.
            String outpath = Environment.getExternalStorageDirectory() + "/download/"+ imgsDes.get(i)+".jpg";
            // ImgUtils.compressImage is called with quality argument 30, and the path it returns
            // is the file that gets uploaded.
            String compressImage = ImgUtils.compressImage(imgsDes.get(i), outpath, 30);
            File file = new File(compressImage);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // The key carries its own filename clause, so inside a form-data name="…" header
                // it reads name="describeImgs"; filename="icon0.png" for i = 0.
                params1.put("describeImgs\"; filename=\"icon"+i+".png", requestBody);
            }
        }
        	//品牌
        brand=et_pinpai.getText().toString();
           //描述图片删除的id
        delMSImg= SpUtils.getString(getApplicationContext(),"describeImg_id","");
         //规格删除的id
        delSku = SpUtils.getString(getApplicationContext(),"guige_id","");
        // Unlike the two reads above, this one defaults to null, though onCreate has already set
        // it to "".
        delZSImg= SpUtils.getString(getApplicationContext(),"showImg_id",null);
        description=et_miaoshu.getText().toString();
        // The commodity id is read again from SpUtils, so the update targets the same record
        // getData loaded.
        id=SpUtils.getString(getApplicationContext(), "commodity_id", null);
      //规格

        Map<String, Object> skusMap = new HashMap<>();
        // Only type 2 rows are sent, as [norms, price, net weight, gross weight] under "sku" plus
        // their 1-based index. For example, rows [type 1, type 2 "M","10","1","2"] give
        // {"sku2":["M","10","1","2"]}.
        for(int i=0;i<skuList.size();i++){
            if(skuList.get(i).getType()==2){  //type为1时证明已经上传过（云端数据） 为2时证明是新加的信息
                String[] sku = new String[4];
                sku[0] = skuList.get(i).getNorms();
                sku[1] = skuList.get(i).getPrice();
                sku[2] = skuList.get(i).getNetWeight();
                sku[3] = skuList.get(i).getGrossWeight();
                skusMap.put("sku" + (i + 1), sku);
            }
            // Every row, old or new, must have all four fields filled; the first incomplete row
            // stops the submit with a toast before any request is made.
            if(skuList.get(i).getGrossWeight().equals("")||skuList.get(i).getNetWeight().equals("")||skuList.get(i).getPrice().equals("")||skuList.get(i).getNorms().equals("")){
                shortToast("请填写一个完整的规格/售价!");
                return;
            }
        }
        // With no new rows the map is empty and Gson produces "{}".
        String skus=new Gson().toJson(skusMap);
        Log.i("stringskusMap",skus);
        //销售标题
        saleName=et_biaoti.getText().toString();
        //展示图片
        Map<String, RequestBody> params = new HashMap<>();
        // Show images are compressed and keyed the same way as description images, under
        // "showImgs".
        for(int i=0;i<imgsShow.size();i++){
            String outpath = Environment.getExternalStorageDirectory() + "/download/"+ imgsShow.get(i)+".jpg";
            String compressImage = ImgUtils.compressImage(imgsShow.get(i), outpath, 30);
            File file = new File(compressImage);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                params.put("showImgs\"; filename=\"icon"+i+".png", requestBody);
            }
        }
       //品牌
        RequestBody bran = RequestBody.create(MediaType.parse("text/plain"), brand);
         //描述图片删除的id
        RequestBody delMsImg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), delMSImg);
        //规格删除的id
        RequestBody delSkuu = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), delSku);
        //展示图片删除的id
        RequestBody delZsImg = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), delZSImg);
        RequestBody desip = RequestBody.create(MediaType.parse("text/plain"), description);
        RequestBody idd = RequestBody.create(MediaType.parse("text/plain"), id);
        //sku
        RequestBody skuss = RequestBody.create(MediaType.parse("text/plain"), skus);
      //销售标题
        RequestBody saleNamee = RequestBody.create(MediaType.parse("text/plain"), saleName);
        //运费模板
        RequestBody shipfeeß = RequestBody.create(MediaType.parse("text/plain"), shipfeeId);
        // The eleven bodies and maps are passed to getItemUpdate by position, so their order must
        // match its parameters.
        showLoading();
        getApi().getItemUpdate(bran,delMsImg,delSkuu,delZsImg,params1,desip,idd,skuss,saleNamee,shipfeeß,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemUpdateBean>() {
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
                    public void onNext(ItemUpdateBean itemUpdateBean) {
                        dimissLoading();
                        // The result code is compared as the string "200"; on success the message
                        // is toasted and the screen closes, otherwise the message is shown and the
                        // form stays open for another try.
                        if (itemUpdateBean.getResult().getCode().equals("200")) {
                            shortToast(itemUpdateBean.getResult().getMessage());
                            finish();
                        } else {
                            shortToast(itemUpdateBean.getResult().getMessage());
                        }
                    }
                });

    }
    @Override
    public void permissionSuccess(int requestCode) {
        // Code 1 opens the show-image chooser and code 2 the description chooser, then currpos
        // records which grid is active.
        switch (requestCode) {
            case 1:
                uploadImage(1);
                currpos=0;
                break;
            case 2:
                uploadImage1(2);
                currpos=1;
                break;
        }

        super.permissionSuccess(requestCode);
    }
    /*******************************************/
    private void uploadImage(final int requestCode) {
       // Read once when the popup opens; it relies on getData's onNext having stored the count,
       // because Integer.parseInt throws on null.
       final String des_size = SpUtils.getString(getApplicationContext(),"showImg_size",null);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // Dims the activity to alpha 0.5 while the popup shows; the dismiss listener sets it back
        // to 1 whichever button closes it.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining show slots are num minus picked minus existing: with 1 existing and 1
                // picked, 4 - 2 = 2.
                imagePicker1.setSelectLimit(num-(imgs_data.size()+Integer.parseInt(des_size)));
                Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent1, 100);
                mPopupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker1.setSelectLimit(num-(imgs_data.size()+Integer.parseInt(des_size)));
                Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent1, 100);
                mPopupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    /**
     * Same popup for the description grid, launching the picker for request 200 with imagePicker2.
     */
    private void uploadImage1(final int requestCode) {
        final String des_size = SpUtils.getString(getApplicationContext(),"desribeImg_size",null);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining description slots are num_add minus picked minus existing: with 3
                // existing and 2 picked, 9 - 5 = 4.
                imagePicker2.setSelectLimit(num_add-(imgs_newdata.size()+Integer.parseInt(des_size)));
                Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent1, 200);
                mPopupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker2.setSelectLimit(num_add-(imgs_newdata.size()+Integer.parseInt(des_size)));
                Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent1, 200);
                mPopupWindow.dismiss();
                isFromGallery = true;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    /**
     * New show images not yet uploaded; addAdapter is built on this list, so onActivityResult adds
     * to it and calls notifyDataSetChanged.
     */
    private List<Uri> imgs_data = new ArrayList<>();
    /**
     * New description images not yet uploaded, shown through addNewAdapter in the same way.
     */
    private List<Uri> imgs_newdata = new ArrayList<>();
    /**
     * After a successful crop, only checks the grid chosen by currpos and shows a toast when
     * existing plus new equals the cap or equals 1. For example, 3 existing show images plus 1 new
     * equals 4 and shows the cap toast. On Crop.RESULT_ERROR it shows the crop error message;
     * other result codes do nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if(currpos==0){

                final  String des_size = SpUtils.getString(getApplicationContext(),"showImg_size",null);

               if(Integer.parseInt(des_size)+imgs_data.size()==4){
                   Toast.makeText(getApplicationContext(),"最多只能展示4张图片",Toast.LENGTH_SHORT).show();
                   return;
               }else if(Integer.parseInt(des_size)+imgs_data.size()==1){
                   Toast.makeText(getApplicationContext(),"至少要保留一张图片",Toast.LENGTH_SHORT).show();
                   return;
               }
            }
            if (currpos == 1) {
                final  String des_size = SpUtils.getString(getApplicationContext(),"desribeImg_size",null);


                if(Integer.parseInt(des_size)+imgs_newdata.size()==9){
                    Toast.makeText(getApplicationContext(),"最多只能展示9张图片",Toast.LENGTH_SHORT).show();
                    return;
                }else if(Integer.parseInt(des_size)+imgs_newdata.size()==1){
                    Toast.makeText(getApplicationContext(),"至少要保留一张图片",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void initIntent() {
    }

    /**
     * An inner class, so it reads and changes the activity's skuList directly, which is the same
     * list it holds as datas; it renders one editable row per SKU and records deleted server SKUs.
     */
    public class ModifyCommoditySkuListAdapter extends RecyclerView.Adapter<ModifyCommoditySkuListAdapter.MultiViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;
        /**
         * Ids of removed server SKUs; the whole list is written to "guige_id" as JSON after each
         * removal, so putMsg sends all of them. Each adapter built in getData starts it empty.
         */
        private List<String> guige_id=new ArrayList<>();
        private List<ItemToupdateBean.DataBean.SkuList> datas;
        private Context context;

        public ModifyCommoditySkuListAdapter(List<ItemToupdateBean.DataBean.SkuList> datas, Context context) {
            this.datas = datas;
            this.context=context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MultiViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guige_view, parent, false);
            MultiViewHolder multiViewHolder = new MultiViewHolder(view);
            return multiViewHolder;
        }

        @Override
        public void onBindViewHolder(final MultiViewHolder viewHolder, final int position) {
            // 禁止回收
            viewHolder.setIsRecyclable(false);
            // Only the last row shows the add button, with its delete icon hidden; every other row
            // shows delete instead.
            if(position==datas.size()-1){
                viewHolder.rl_add.setVisibility(View.VISIBLE);
                viewHolder.iv_delte.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.rl_add.setVisibility(View.INVISIBLE);
                viewHolder.iv_delte.setVisibility(View.VISIBLE);
            }
            // Server rows (type 1) are filled in and disabled; new rows start empty and editable,
            // and any text already typed is put back further down.
            if(datas.get(position).getType()==1){
                viewHolder.et_guige1.setText(datas.get(position).getNorms());
                viewHolder.et_guige1.setEnabled(false);
                viewHolder.et_guige2.setText(datas.get(position).getPrice());
                viewHolder.et_guige2.setEnabled(false);
                viewHolder.et_shoujia1.setText(datas.get(position).getNetWeight());
                viewHolder.et_shoujia1.setEnabled(false);
                viewHolder.et_shoujia2.setText(datas.get(position).getGrossWeight());
                viewHolder.et_shoujia2.setEnabled(false);
            }else{
                viewHolder.et_guige1.setText("");
                viewHolder.et_guige1.setEnabled(true);
                viewHolder.et_guige2.setText("");
                viewHolder.et_guige2.setEnabled(true);
                viewHolder.et_shoujia1.setText("");
                viewHolder.et_shoujia1.setEnabled(true);
                viewHolder.et_shoujia2.setText("");
                viewHolder.et_shoujia2.setEnabled(true);
            }
            // The four watchers write trimmed text back into skuList at the position captured for
            // this bind: norms, price, net weight and gross weight.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    skuList.get(position).setNorms(viewHolder.et_guige1.getText().toString().trim()
                            );
                }
            };
            TextWatcher watcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    skuList.get(position).setPrice(viewHolder.et_guige2.getText().toString().trim()
                    );
                }
            };
            TextWatcher watcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            skuList.get(position).setNetWeight(viewHolder.et_shoujia1.getText().toString().trim()
            );
        }
    };
            TextWatcher watcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    skuList.get(position).setGrossWeight(viewHolder.et_shoujia2.getText().toString().trim()
                    );
                }
            };
            viewHolder.et_guige1.removeTextChangedListener(watcher);
            viewHolder.et_guige2.removeTextChangedListener(watcher1);
            viewHolder.et_shoujia1.removeTextChangedListener(watcher2);
            viewHolder.et_shoujia2.removeTextChangedListener(watcher3);
           // Non-empty stored values are written back into the fields, so a new row keeps its
           // typed text when notifyDataSetChanged rebinds it.
           if(!datas.get(position).getNorms().isEmpty()){
               viewHolder.et_guige1.setText(datas.get(position).getNorms());
           }
            if(!datas.get(position).getPrice().isEmpty()){
                viewHolder.et_guige2.setText(datas.get(position).getPrice());
            }
            if(!datas.get(position).getNetWeight().isEmpty()){
                viewHolder.et_shoujia1.setText(datas.get(position).getNetWeight());
            }
            if(!datas.get(position).getGrossWeight().isEmpty()){
                viewHolder.et_shoujia2.setText(datas.get(position).getGrossWeight());
            }
            // The watchers are attached only after the fields are filled, so the setText calls
            // above do not trigger them.
            viewHolder.et_guige1.addTextChangedListener(watcher);
            viewHolder.et_guige2.addTextChangedListener(watcher1);
            viewHolder.et_shoujia1.addTextChangedListener(watcher2);
            viewHolder.et_shoujia2.addTextChangedListener(watcher3);

            viewHolder.rl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps the list at 5 rows; otherwise a blank type 2 row is appended and the
                    // full refresh moves the add button to it.
                    if(skuList.size()==5){
                        showToast("规格最多5个");
                        return;
                    }
                    ItemToupdateBean itemToupdate=new ItemToupdateBean();
                    ItemToupdateBean.DataBean dataBean = itemToupdate.new DataBean();
                    ItemToupdateBean.DataBean.SkuList skuList1 = dataBean.new SkuList();
                    skuList1.setNorms("");
                    skuList1.setPrice("");
                    skuList1.setGrossWeight("");
                    skuList1.setNetWeight("");
                    skuList1.setType(2);
                    skuList.add(skuList1);
                    notifyDataSetChanged();
                }
            });
            viewHolder.iv_delte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson=new Gson();
                    // Only server rows (type 1) have ids to report; for example, removing server
                    // SKUs "7" and then "9" stores ["7","9"]. New rows are simply dropped.
                    if(skuList.get(position).getType()==1){
                        //加入id
                        guige_id.add(datas.get(position).getId());
                        SpUtils.put("guige_id", gson.toJson(guige_id));
                    }
                    Log.i("showImg_id____Adapter",datas.get(position).getId()+" -----+"+position);
                    // Removal changes the shared list itself, and the full refresh rebinds every
                    // row so the captured positions match the list again.
                    skuList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Row clicks are wired only when a listener was set, and they report
            // getAdapterPosition at click time.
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

        //define viewHolder
        class MultiViewHolder extends RecyclerView.ViewHolder {

            EditText et_guige1;
            EditText et_guige2;
            EditText et_shoujia1;
            EditText et_shoujia2;
            RelativeLayout rl_add;
            private ImageView iv_delte;

            public MultiViewHolder(View itemView) {
                super(itemView);

                et_guige1 = (EditText) itemView.findViewById(R.id.et_guige1);
                et_guige2 = (EditText) itemView.findViewById(R.id.et_guige2);
                et_shoujia1 = (EditText) itemView.findViewById(R.id.et_shoujia1);
                et_shoujia2 = (EditText) itemView.findViewById(R.id.et_shoujia2);
                iv_delte = (ImageView) itemView.findViewById(R.id.iv_delete);
                rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);

            }
        }
    }
}
