/*
 * Lists a company's freight templates from the server and lets the user add one through a centred
 * popup form, delete one from a swiped row, or pick one to send back to the calling screen.
 * getData reads the company id from SpUtils and fills the ListView through FreightSettingAdapter.
 * addshipfee and deleteShipfee both call getData again after a 200 result, so the list follows the
 * server. The popup points the et_* fields at its own inputs, so addshipfee must run from the
 * popup's confirm button, and the row's delete handler must set id before deleteShipfee runs. All
 * three requests deliver their callbacks on the main thread.
 */
package com.example.nft.nftongapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.ItemRecommendBean;
import com.example.nft.nftongapp.entity.ItemShipfeelistBean;
import com.example.nft.nftongapp.ui.SwipeLayout;
import com.example.nft.nftongapp.ui.SwipeLayoutManager;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for the back and add buttons in its own layout and for the popup's
 * cancel and confirm buttons.
 */
public class FreightSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult as the result code, not as a request code, so the caller receives it as
     * resultCode together with the name and Id extras.
     */
    private static final int REQUESTCODE_FREIGHT_ID=3131;

    private RecyclerView mRecyclerView;
    private ListView mListView;

    private RefreshLayout refreshLayout;
    private ImageView iv_back;
    private LinearLayout ll_add;

    private FreightSettingAdapter mAdapter;
    private PopupWindow mPopWindow;

    private View contentView;
    private TextView tv_cancel;
    private TextView tv_sure;

    private EditText et_name;
    private EditText et_shou_weight;
    private EditText et_shou_money;
    private EditText et_dan_weight;
    private EditText et_dan_money;

    private String companyId;

    /**
     * Id of the template picked for deletion; the row's delete listener writes it just before
     * deleteShipfee parses it.
     */
    private String id;



    /**
     * Each successful getData replaces this whole list with the server's list, and the new adapter
     * is built on the same list reference.
     */
    private List<ItemShipfeelistBean.DataBean> datas=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_setting);
        initView();
    }

    private void initView() {
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_add=findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        mListView=findViewById(R.id.list);

        // These first bind to views in the activity layout; refusalPopupWindow later points them
        // at the popup's inputs.
        et_name=findViewById(R.id.et_name);
        et_shou_weight=findViewById(R.id.et_shou_weight);
        et_shou_money=findViewById(R.id.et_shou_money);
        et_dan_weight=findViewById(R.id.et_dan_weight);
        et_dan_money=findViewById(R.id.et_dan_money);

        SwipeLayoutManager.getInstance().closeOpenInstance();

        getData();
    }

    @Override
    public void onClick(View v) {
        // The cancel and confirm ids only reach here after refusalPopupWindow has registered this
        // activity on the popup's buttons, so mPopWindow is set by then.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add:
                refusalPopupWindow();
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
            case R.id.tv_sure:
                addshipfee();
                break;
        }
    }

    /**
     * Binds each template to a swipeable row: tapping the row returns the template to the caller,
     * and the second child of the row's delete view deletes it on the server.
     */
    public class FreightSettingAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;

        private List<ItemShipfeelistBean.DataBean> datas=new ArrayList<>();

        public FreightSettingAdapter(List<ItemShipfeelistBean.DataBean> datas, Context context) {
            this.datas=datas;
            this.context=context;
            this.inflater= LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.item_freight_setting,null);

                holder=new ViewHolder();
                holder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);
                holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
                holder.btnDelete=(TextView)convertView.findViewById(R.id.menuText);
                holder.ll_jifei=(LinearLayout)convertView.findViewById(R.id.ll_jifei);
                holder.swipeLayout=(SwipeLayout)convertView.findViewById(R.id.swipelayout);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

                // Listeners are set on every getView call, not only on inflation, so a recycled
                // row always acts on its current position.
                holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
                    @Override
                    public void onClick() {

                        Toast.makeText(getApplicationContext(),"++"+datas.get(position).getName(),Toast.LENGTH_SHORT).show();

                        String id=datas.get(position).getId();
                        String name=datas.get(position).getName();
                        Intent intent=new Intent();

                        // The chosen template's name and Id go back in the Intent, and finishing
                        // right after closes the screen once a choice is made.
                        intent.putExtra("name",datas.get(position).getName());
                        intent.putExtra("Id",datas.get(position).getId());

                        setResult(REQUESTCODE_FREIGHT_ID,intent);
                        finish();
                    }
                });

                ((LinearLayout) holder.swipeLayout.getDeleteView()).getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the activity's id field, which deleteShipfee parses as an
                        // integer; the row stays on screen until the server answers 200 and
                        // getData reloads the list.
                        id=datas.get(position).getId();
                        deleteShipfee();
                        SwipeLayoutManager.getInstance().closeOpenInstance();
                        FreightSettingAdapter.this.notifyDataSetChanged();
                    }
                });

                // A null name leaves whatever text the recycled row showed before.
                if (datas.get(position).getName()!=null) {
                    holder.tv_state.setText(datas.get(position).getName());
                }
                // Only a base weight equal to the string "0" shows the free-shipping label.
                // Otherwise, for base weight 1, base price 10, step weight 0.5 and step price 5,
                // the row reads 首重(毛重)1kg收运费10元   每续重0.5kg收运费5元. getBaseWeight must not be null
                // here.
                if (datas.get(position).getBaseWeight().equals("0")){
                    holder.tv_content.setText("免运费");
                }else {
                    holder.tv_content.setText("首重(毛重)" + datas.get(position).getBaseWeight() + "kg收运费" + datas.get(position).getBasePrice() +
                            "元" + "   每续重" + datas.get(position).getStepWeight() + "kg收运费" + datas.get(position).getStepPrice() + "元");
                }
            return convertView;
        }

        public class ViewHolder{
            public TextView tv_state;
            public TextView tv_content;
            SwipeLayout swipeLayout;
            TextView btnDelete;
            LinearLayout ll_jifei;
        }

    }

    /**
     *获取运费模板
     */
    private void getData(){
        showLoading();
        // companyId must be stored as an integer string under Overall_companyId, because parseInt
        // throws on null or non-numeric text before the request is built.
        companyId= SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        // Of the two observeOn calls the last one applies, so every callback runs on the main
        // thread, where the views can be changed.
        RetrofitProvider.get().create(Api.class)
                .getItemShipfeelist(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemShipfeelistBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onNext(ItemShipfeelistBean bean) {
                        // The loading indicator is dismissed here and again in onCompleted, so it
                        // closes as soon as the data arrives.
                        dimissLoading();
                        String code=bean.getResult().getCode();
                        // Only code 200 replaces the list; any other code keeps the current rows
                        // and shows no message.
                        if (code.equals("200")){
                            /**
                            List是数据bean类*/
                            FreightSettingActivity.this.datas=bean.getData();
                            // A new adapter is built around the new list on each load, rather than
                            // updating the old adapter.
                            mAdapter=new FreightSettingAdapter(datas,getApplicationContext());
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
        });
    }

    /**
     * 新建运费模板
     */
    private void addshipfee(){

        // The checks reject empty fields, then non-numeric amounts or weights. Their order decides
        // which message appears first when several fields are blank.
        if (et_name.getText().toString().equals("")){
            shortToast("请填写模板名称!");
            return;
        }

        if (et_shou_money.getText().toString().equals("")){
            shortToast("请填写毛重运费!");
            return;
        }

        if (et_shou_weight.getText().toString().equals("")){
            shortToast("请填写毛重!");
            return;
        }

        if (et_dan_money.getText().toString().equals("")){
            shortToast("请填写运费!");
            return;
        }

        if (et_dan_weight.getText().toString().equals("")){
            shortToast("请填写续重质量!");
            return;
        }
        // The four values are parsed only after all fields are non-empty. For example, 1.5 parses,
        // but 1,5 throws and stops with the number warning before any request is sent.
        Double shouMoney, shouWeight, danMoney, danWeight;
        try {
            shouMoney = Double.valueOf(et_shou_money.getText().toString());
            shouWeight = Double.valueOf(et_shou_weight.getText().toString());
            danMoney = Double.valueOf(et_dan_money.getText().toString());
            danWeight = Double.valueOf(et_dan_weight.getText().toString());
        } catch (NumberFormatException ex) {
            shortToast("请填写正确的数字!");
            return;
        }
        showLoading();
        // Same precondition as in getData: the stored company id must parse as an integer.
        companyId=SpUtils.getString(getApplicationContext(),"Overall_companyId",null);
        RetrofitProvider.get().create(Api.class)
                .getItemAddshipfee(shouMoney,
                        shouWeight,Integer.parseInt(companyId),
                        et_name.getText().toString(),danMoney,
                        danWeight)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast(e.getMessage() != null ? e.getMessage() : e.toString());
                        dimissLoading();
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        dimissLoading();
                        String code=bean.getResult().getCode();
                        // On 200 the popup closes, which fires its dismiss listener to undim the
                        // screen, and the list reloads. Other codes keep the popup open and show
                        // no message.
                        if (code.equals("200")){
                            mPopWindow.dismiss();
                            getData();
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * 新建运费模板弹窗
     */
    private void refusalPopupWindow() {

        // Each tap on add builds a new popup and view tree and replaces mPopWindow.
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_new_model, null);
        // The true argument makes the popup focusable, so its EditTexts can take keyboard input.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        mPopWindow.setOutsideTouchable(true);

        tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);
        tv_sure=(TextView)contentView.findViewById(R.id.tv_sure);
         // From here on addshipfee reads these popup inputs instead of the activity layout's
         // fields.
         et_name=(EditText)contentView.findViewById(R.id.et_name);
         et_shou_money=(EditText)contentView.findViewById(R.id.et_shou_money);
         et_shou_weight=(EditText)contentView.findViewById(R.id.et_shou_weight);
         et_dan_money=(EditText)contentView.findViewById(R.id.et_dan_money);
         et_dan_weight=(EditText)contentView.findViewById(R.id.et_dan_weight);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_msg_notification, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        // Dims the activity to 30% opacity while the popup is shown. The dismiss listener restores
        // alpha 1 and clears the dim flag, whether cancel, confirm success or an outside touch
        // closed it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp1);
            }
        });
    }

    /**
     * 删除运费模板
     */
    public void deleteShipfee(){

        // Requires id to have been set by a row's delete listener; parseInt throws on a null or
        // non-integer id.
        showLoading();
        RetrofitProvider.get().create(Api.class)
                .getItemDelShipfee(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemRecommendBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        Toast.makeText(getApplicationContext(),e.getMessage() != null ? e.getMessage() : e.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ItemRecommendBean bean) {
                        dimissLoading();
                        String code=bean.getResult().getCode();
                        // Unlike getData, this shows the server's message for failure codes as
                        // well as for success.
                        if (code.equals("200")){
                            // This redraws the current list unchanged; the deleted row only
                            // disappears when getData installs the reloaded list.
                            mAdapter.notifyDataSetChanged();
                            getData();
                            Toast.makeText(getApplicationContext(),bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(),bean.getResult().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


}
