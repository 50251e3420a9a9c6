/*
 * Lets the user pick one of the company's bank cards and hands it back to the calling screen.
 * initView wires the back arrow and the pull-to-refresh layout, then calls getData. getData reads
 * the saved company id, requests the card list and, on a 200 code, refills the list field and
 * installs a fresh adapter and row click handler. A row click marks that row, returns the card's
 * bank name, holder, account and id as result extras, and closes. The adapter and the click
 * handler read the same list object, so both see the data from the latest response.
 */
package com.example.nft.nftongapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectBankActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private RefreshLayout refreshLayout;
    private ListView lv_list;
    /**
     * Index of the row the user picked; -1 means no row is checked. MyAdapter.getView compares
     * each position against it to set the radio button.
     */
    private int selectPosition=-1;
    /**
     * Filled only by getData on a 200 response. The same object is handed to MyAdapter and read by
     * the row click handler, so a clear plus addAll updates both.
     */
    private List<FundsCardlistbBean.DataBean> list=new ArrayList<>();
    private String companyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        initView();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        // Pulling down requests the list again. The header closes after 2000 ms whether or not the
        // request has finished by then.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                getData();
                refreshLayout.finishRefresh(2000);
            }
        });
        // Load-more only closes the footer after 2000 ms; no further page is requested.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override

            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
            }
        });
        // The first load starts as soon as the views are wired, without waiting for a pull.
        getData();
    }

    private void getData() {
        // The company id is read from preferences on every call, so a refresh picks up a changed
        // id. The default is null when nothing is stored.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        showLoading();
        // The last observeOn decides the callback thread, so onNext, onError and onCompleted run
        // on the main thread and may touch views.
        getApi().getFundsCardlist(companyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundsCardlistbBean>() {

                    @Override
                    public void onCompleted() {

                        // For a non-200 code onNext leaves the loading dialog open, so in that
                        // case it closes here, when the call completes.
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
                    public void onNext(FundsCardlistbBean bean) {

                        Log.e("login", bean.getResult().toString()+"+++"+bean.getData().toString());

                        if (bean.getResult().getCode().equals("200")){
                            dimissLoading();
                            // a refresh reloads the whole list
                            list.clear();
                            list.addAll(bean.getData());

                            // A new adapter and click listener are installed on each successful
                            // load. The final local lets the listener refresh exactly this
                            // adapter.
                            final MyAdapter myAdapter = new MyAdapter(getApplicationContext(), list);
                            lv_list.setAdapter(myAdapter);
                            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // Storing the position and notifying the adapter checks the
                                    // tapped row's radio button before the screen closes.
                                    selectPosition=position;
                                    myAdapter.notifyDataSetChanged();
                                    Intent intent=new Intent();
                                    intent.putExtra("bankName",list.get(position).getBankName());
                                    intent.putExtra("account",list.get(position).getAccountHolder());
                                    intent.putExtra("Bankaccount",list.get(position).getBankAccount());
                                    intent.putExtra("id",list.get(position).getId());
                                    // The caller reads the four extras under result code 1119. The
                                    // id extra keeps whatever type getId returns.
                                    setResult(1119,intent);
                                    finish();

                                }
                            });
                        }else {
                            shortToast(bean.getResult().toString());
                        }

                    }
                });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;

        }
    }

    /**
     * Binds each card to a row layout. datas is the same list object that the activity refills;
     * the constructor assigns the reference and makes no copy.
     */
    public class  MyAdapter extends BaseAdapter {

        Context context;
        private List<FundsCardlistbBean.DataBean> datas = new ArrayList<FundsCardlistbBean.DataBean>();
        LayoutInflater mInflater;

        public MyAdapter(Context context, List<FundsCardlistbBean.DataBean> datas) {
            this.context = context;
            this.datas = datas;
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled. A new view is inflated and its ViewHolder stored as the tag only when
         * the ListView passes no view; otherwise the cached holder is reused.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = mInflater
                        .inflate(R.layout.item_select_bank, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_bank_name= (TextView) view.findViewById(R.id.tv_bank_name);
                viewHolder.tv_card_type= (TextView) view.findViewById(R.id.tv_card_type);
                viewHolder.tv_number= (TextView) view.findViewById(R.id.tv_number);
                viewHolder.select= (RadioButton) view.findViewById(R.id.select);
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) view.getTag();
            }
            // A null bank name or holder shows that field as blank.
            if (datas.get(i).getBankName()!=null){
                viewHolder.tv_bank_name.setText(datas.get(i).getBankName());
            }else {
                viewHolder.tv_bank_name.setText("");
            }
            if (datas.get(i).getAccountHolder()!=null){
                viewHolder.tv_card_type.setText(datas.get(i).getAccountHolder());
            }else {
                viewHolder.tv_card_type.setText("");
            }
            // only the last four digits of the account are shown
            String bankAccount = datas.get(i).getBankAccount();
            // For example, "6222021234" shows as "1234". A null account or one shorter than four
            // characters shows tv_number as blank.
            if (bankAccount!=null && bankAccount.length()>=4){
                bankAccount=bankAccount.substring(bankAccount.length()-4,bankAccount.length());
                viewHolder.tv_number.setText(bankAccount);
            }else {
                viewHolder.tv_number.setText("");
            }
            // The check state is set on every bind because a recycled row keeps the state of the
            // card it last showed.
            if (selectPosition==i){
                viewHolder.select.setChecked(true);
            }else {
                viewHolder.select.setChecked(false);
            }
            return view;
        }

    }

    /**
     * Holds a row's four views so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder{
        TextView tv_bank_name;
        TextView tv_number;
        RadioButton select;
        TextView tv_card_type;
    }
}
