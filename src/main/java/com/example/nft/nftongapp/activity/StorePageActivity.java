/*
 * Shop home page: a header with the store name passed in and a collection count and service phone
 * loaded from the server, plus four radio tabs that switch among four fragments inside R.id.fl.
 * The fragments are created once in initView, and only the home fragment is added at start. The
 * others are added the first time their tab is chosen and are then hidden and shown, so each keeps
 * its state. getData takes the company id from stored preferences, not from the intent.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.ShopIndexBean;
import com.example.nft.nftongapp.fragment.PickOfTheWeekFragment;
import com.example.nft.nftongapp.fragment.ShopIntroductionFragment;
import com.example.nft.nftongapp.fragment.SpecialHorListFragment;
import com.example.nft.nftongapp.util.SpUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 店铺主页
* */
public class StorePageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * btns and fragments are parallel arrays: button i shows fragments[i]. currentIndex starts at
     * 0, which matches the home fragment added first.
     */
    private RadioButton[] btns;
    private Fragment[] fragments;
    private int currentIndex;
    private int selectIndex;
    private List<Fragment> fragmentList;
    //店招,全部宝贝,爆款批发,实惠专区,等等UI布局
    private ShopHomeFragment mShopHomeFragment;
    private PickOfTheWeekFragment mPickOfTheWeekFragment;
    private SpecialHorListFragment mSpecialConcessionFragment;
    private ShopIntroductionFragment mShopIntroductionFragment;
    private ImageView iv_back;
    private TextView tv_store_name;
    private TextView tv_phone;
    private TextView tv_guanzhu;
    String store_name;
    private String companyId;
    private String collection_count;
    private RecyclerView rv_choose_branch;
    private String service_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_page);
        initIntent();
        initView();
    }


    /*
    * 获得intent
    * */
    private void initIntent() {
        // Only the store name is read from the intent. The "companyId" extra sent by
        // StoreManagementActivity is not read here.
        store_name = getIntent().getStringExtra("store_name");
    }

    /*
    * 初始化布局
    * */
    private void initView() {

        iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_back.setOnClickListener(this);
        //功能模块
        btns = new RadioButton[4];

        btns[0] = ((RadioButton) findViewById(R.id.btn1));
        btns[1] = ((RadioButton) findViewById(R.id.btn2));
        btns[2] = ((RadioButton) findViewById(R.id.btn3));
        btns[3] = ((RadioButton) findViewById(R.id.btn4));


        // Each button gets its own listener instance, and all of them behave the same way.
        for (int i =0;i<4;i++){
            btns[i].setOnClickListener(new MyBtnClickListener());
        }
        //添加fragment
        mShopHomeFragment = new ShopHomeFragment();
        mPickOfTheWeekFragment = new PickOfTheWeekFragment();
        mSpecialConcessionFragment = new SpecialHorListFragment();
        mShopIntroductionFragment = new ShopIntroductionFragment();
        fragments = new Fragment[]{mShopHomeFragment,mPickOfTheWeekFragment,mSpecialConcessionFragment,mShopIntroductionFragment};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the home fragment is added now. MyBtnClickListener adds the others when they are
        // first selected.
        transaction.add(R.id.fl,mShopHomeFragment);
        transaction.show(mShopHomeFragment);
        transaction.commit();

        //设置第一的副标题红色部分
        btns[0].setChecked(true);


        tv_guanzhu = ((TextView) findViewById(R.id.tv_guanzhu));
        tv_store_name = ((TextView) findViewById(R.id.tv_store_name));//获得店铺名
        tv_store_name.setText(store_name);
        tv_phone = ((TextView) findViewById(R.id.tv_phone));

       // Called last because its callbacks write into tv_guanzhu and tv_phone, which are bound
       // just above.
       getData();

    }
    /*
   * 获取店铺数据
   * */
    private void getData() {
        // Read from the "Overall_companyId" preference with a null default. Integer.parseInt
        // throws if nothing is stored.
        companyId=SpUtils.getString(getApplicationContext(), "Overall_companyId",null);
        showLoading();
        // The subscription is kept in subscriptions, a collection that belongs to BaseActivity.
        subscriptions.add(RetrofitProvider.get().create(Api.class).getShopIndex(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                //回到主线程去显示
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopIndexBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                        Log.e("login","=onCompleted===");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null".
                        Toast.makeText(getApplicationContext(),String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                        dimissLoading();
                        Log.e("login","=onError==="+e);
                    }
                    @Override
                    public void onNext(ShopIndexBean shopIndexBean) {
                        Log.e("login",shopIndexBean.getResult().toString()+"+++"+shopIndexBean.getData().toString());
                        if (shopIndexBean.getResult().getCode().equals("200")){
                            dimissLoading();
                            // The count is shown after the "收藏:" prefix. The phone line is written
                            // only when a number came back; otherwise the layout's text stays.
                            collection_count= shopIndexBean.getData().getNum();
                            tv_guanzhu.setText("收藏:"+collection_count);
                            service_no = shopIndexBean.getData().getServicePhone();
                            if (service_no!=null){
                                tv_phone.setText("客服电话:"+service_no);
                            }


                            Log.i("ServicePhone",service_no+"==================");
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
        }
    }
    /*
    * 选择点击监听类
    * */
    private class MyBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Picks the target index from the clicked button id. An id with no case keeps the
            // earlier selectIndex.
            switch (v.getId()){
                //点击第一个按钮
                case R.id.btn1://首页
                    selectIndex=0;
                    break;
                //点击第二个按钮
                case R.id.btn2://全部宝贝
                    selectIndex=1;
                    break;
                //点击第三个按钮
                case R.id.btn3://爆款批发
                    selectIndex=2;
                    break;
                //点击第四个按钮
                case R.id.btn4://实惠专区
                    selectIndex = 3;
                    break;
            }
            //如果要显示的id和正在显示的id不一致,则进行切换
            //不用每次都add
            if (selectIndex != currentIndex){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragments[currentIndex]);
                if (!fragments[selectIndex].isAdded()){
                    transaction.add(R.id.fl,fragments[selectIndex]);
                }
                transaction.show(fragments[selectIndex]);
                transaction.commit();
                btns[selectIndex].setChecked(true);
                //把当前显示的fragment记录
                currentIndex = selectIndex;
            }
        }
    }
}
