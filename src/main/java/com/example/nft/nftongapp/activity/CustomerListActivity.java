/*
 * Lets the user pick customers and returns the picks to the calling screen. getCustomerList
 * fetches the company's customer groups, joins every group's members into one flat list, and shows
 * them with CustomerListAdapter. Row clicks and the select-all box keep three things in step: each
 * UserList's select flag, the ids in selectDatas, and the name and account pairs in personBeans.
 * tv_next returns both lists with result code 3131. The side letter bar scrolls to the first row
 * whose name starts with the chosen pinyin initial.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.CustomerListAdapter;
import com.example.nft.nftongapp.entity.ClientListBean;
import com.example.nft.nftongapp.entity.PersonBean;
import com.example.nft.nftongapp.entity.UserList;
import com.example.nft.nftongapp.ui.SideLetterBar;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择客户列表界面
 */

public class CustomerListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private RecyclerView rv_choose_branch;
    private CheckBox cb_select_all;
    private RefreshLayout refreshLayout;
    private List<String> datas;
    private SideLetterBar mLetterBar;
    private CustomerListAdapter mAdapter;
    private String companyId;
    /**
     * Passed to setResult. The calling screen must check for 3131 to read the picks.
     */
    private static final int RESULT_CODE = 3131;
    boolean isChanged = false;
    private List<UserList> list = new ArrayList<>();
    /**
     * selectDatas and personBeans are parallel lists: index k in both refers to the same customer.
     * The deselect branch depends on this to remove the matching contact.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();
    private Map<String, String> person_list = new HashMap<>();
    ArrayList<Map<String, String>> perDataList = new ArrayList<>();
    List<PersonBean> personBeans = new ArrayList<>();
    /**
     * Replaced with a new object for every pick, so each entry in personBeans is a separate
     * instance.
     */
    PersonBean personBean = new PersonBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        initView();
        getCustomerList();
    }

    private void initView() {
        TextView dialogTV = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        rv_choose_branch = findViewById(R.id.rv_choose_branch);
        refreshLayout = findViewById(R.id.refreshLayout);
        cb_select_all = findViewById(R.id.cb_select_all);
        cb_select_all.setOnClickListener(this);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        rv_choose_branch.setHasFixedSize(true);
        rv_choose_branch.setLayoutManager(new LinearLayoutManager(this));

        mLetterBar.setOverlay(dialogTV);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                //该字母首次出现的位置
                for (int i = 0; i < list.size(); i++) {
                    // Linear scan in list order, computing each row's initial again on every
                    // letter change. If no name matches, the list does not scroll.
                    if (getFirstPinYinString(list.get(i).getRealName()).equals(letter)) {
                        ((LinearLayoutManager) rv_choose_branch.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }

            }
        });


    }

    private void getCustomerList() {
        showLoading();
        // The company id comes from shared preferences. A null or non-numeric value makes parseInt
        // throw before the request is sent.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        getApi().getClientList(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClientListBean>() {
                    @Override
                    public void onCompleted() {
                        // The loading indicator is hidden on completion, on error, and again on a
                        // "200" result.
                        dimissLoading();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        shortToast("网络连接失败,请检查网络");
                        dimissLoading();
                        Log.e("login", "=onError===" + e.getMessage());
                    }

                    @Override
                    public void onNext(ClientListBean bean) {
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();

                            // Each data element is one group. Its members are appended in server
                            // order, and list is never cleared, so the rows keep that combined
                            // order.
                            for (int i = 0; i < bean.getData().size(); i++) {

                                list.addAll(bean.getData().get(i).getList());
                            }

                            Log.e("list", list.toString());
                            mAdapter = new CustomerListAdapter(
                                    list,
                                    getApplicationContext()
                            );
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only the row at position is toggled. When it becomes
                                    // selected, its id is appended to selectDatas and its name and
                                    // account number to personBeans; unticked, both are dropped.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == position) {
                                            Log.e("-position---->", position + "");
                                            list.get(i).setSelect(!list.get(i).isSelect());

                                            if (list.get(i).isSelect()) {
                                                selectDatas.add(list.get(i).getId());
                                                personBean = new PersonBean();
                                                personBean.setName(list.get(i).getRealName());
                                                personBean.setTel(list.get(i).getAccountNo());
                                                personBeans.add(personBean);
                                            } else {
                                                // The index must be looked up before the id is
                                                // removed. Since indexOf returns an int, remove(int)
                                                // deletes by position. For example, with selectDatas
                                                // ["7","9"] and personBeans [A,B], unticking "9"
                                                // finds index 1, removes B, then removes "9".
                                                personBeans.remove(selectDatas.indexOf(list.get(i).getId()));
                                                selectDatas.remove(list.get(i).getId());
                                            }
                                        }
                                    }

                                    // The flag ends true only if every row is selected, so an
                                    // empty list leaves the box unchecked.
                                    boolean isAllSelect = false;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (!list.get(i).isSelect()) {
                                            isAllSelect = false;
                                            break;
                                        } else {
                                            isAllSelect = true;
                                        }
                                    }
                                    // setChecked changes the box without firing its click
                                    // listener, so the select-all rebuild below does not run here.
                                    cb_select_all.setChecked(isAllSelect);

                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                            rv_choose_branch.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();


                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_select_all:

                // Both lists are cleared first, so the rebuilt picks follow list order with no
                // entries left over from earlier row clicks.
                selectDatas.clear();
                personBeans.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Every row takes the checkbox's new state. The picks are rebuilt: rows that
                    // end up selected append their id and contact, as a row click does.
                    list.get(i).setSelect(cb_select_all.isChecked());
                    if (list.get(i).isSelect()) {
                        selectDatas.add(list.get(i).getId());
                        personBean = new PersonBean();
                        personBean.setName(list.get(i).getRealName());
                        personBean.setTel(list.get(i).getAccountNo());
                        personBeans.add(personBean);
                    }

                }

                // The box can be clicked before the response has created the adapter, hence the
                // null check.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_next:

                // With nothing picked, a toast asks for a selection and the screen stays open.
                if (selectDatas.size() == 0) {

                    shortToast("请选择要推送的人员!");

                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectDatas", selectDatas);
                    // personBeans is sent as a Serializable extra; the ArrayList behind it is
                    // Serializable.
                    intent.putExtra("person", (Serializable) personBeans);
                    setResult(RESULT_CODE, intent);
                    finish();
                }


                break;

        }
    }

    //汉字转化
    private String getFirstPinYinString(String string) {
        // Returns the upper-cased first initial: "张三" gives "zs" and then "Z". A null or empty
        // name gives "#".
        String allFirst = string == null ? "" : getAllFirstPinYinString(string);
        if (allFirst.isEmpty()) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(allFirst.charAt(0)));
    }

    //全体汉字转化（获取所有汉字进行转化）
    private String getAllFirstPinYinString(String string) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Lowercase pinyin without tones, so initials come out lowercase and getFirstPinYinString
        // upper-cases them afterwards.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuffer pingyinSB = new StringBuffer();
        char[] strArr = string.toCharArray();
        for (int i = 0; i < strArr.length; i++) {
            // Characters above 128 are looked up with pinyin4j, and the first letter of the first
            // reading is used. A null result, such as for a non-Han symbol, adds '#'. ASCII
            // letters are kept as they are and anything else adds '#'. For example, "Li明" gives
            // "Lim". If the format exception is caught, nothing is appended for that character.
            if (strArr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(strArr[i], format);
                    if (null != temp) {
                        pingyinSB.append(temp[0].charAt(0));
                    } else {
                        pingyinSB.append('#');
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if (strArr[i] >= 65 && strArr[i] <= 90 || strArr[i] >= 97 && strArr[i] <= 122) {
                pingyinSB.append(strArr[i]);
            } else {
                pingyinSB.append('#');
            }
        }
        return pingyinSB.toString();
    }


}
