/*
 * Shows the company's client list in a pull-to-refresh ListView with a side letter bar. The client
 * data comes from the API grouped, and is flattened into one list. The company id is read from
 * shared preferences. getData fetches on open and on each refresh, then refills the shared list
 * and sets a new SortAdapter on it. Touching a letter scans that same list for the first name
 * whose pinyin initial matches and scrolls there. Tapping a row opens CustomerDetailsActivity with
 * that client's id.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.SortAdapter;
import com.example.nft.nftongapp.entity.ClientListBean;
import com.example.nft.nftongapp.entity.UserList;
import com.example.nft.nftongapp.ui.SideBar;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView select_letter_text_view;
    private SideBar mLetterBar;
    private ListView listView;
    /**
     * Single list passed to each new adapter and read by the letter-bar lookup and by row clicks,
     * which both treat its indices as ListView positions.
     */
    private List<UserList> list = new ArrayList<>();
    private String companyId;
    private RecyclerView rv_choose_branch;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_management);
        // getData runs before initView, but its callbacks are posted to the main thread, so they
        // run only after onCreate has returned and listView has been found.
        getData();
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        select_letter_text_view = findViewById(R.id.select_letter_text_view);
        mLetterBar = findViewById(R.id.side_letter_bar);
        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // 指定顶部View
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()).setShowBezierWave(false));

        // Keeps the list in place while the header is pulled, instead of shifting the content down
        // with it.
        refreshLayout.setEnableHeaderTranslationContent(false);
        // 刷新的动作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                // The header closes 2000 ms after the pull whether or not the request has finished
                // or succeeded; getData shows its own loading dialog meanwhile.
                refreshLayout.finishRefresh(2000);
            }
        });
         //添加监听
        mLetterBar.setSelectLetterTextView(select_letter_text_view);
        mLetterBar.setOnLetterTouchedListener(new SideBar.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(String letter) {
                // Linear scan from the top, so the first matching client wins; if no name starts
                // with the touched letter, the list does not move. Names that map to "#" match
                // only a "#" letter.
                for (int i = 0; i < list.size(); i++) {
                    String firstLetter = getFirstPinYinString(list.get(i).getRealName());
                    if (firstLetter.equals(letter)) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomerManagementActivity.this,CustomerDetailsActivity.class);
                // position is used directly as an index into list, relying on the adapter showing
                // list's rows in list order.
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });

    }

    private void getData() {
        showLoading();
        // The stored value must be a numeric string: parseInt throws NumberFormatException on null
        // or non-numeric text, before any request is made.
        companyId = SpUtils.getString(getApplicationContext(), "Overall_companyId", null);
        getApi().getClientList(Integer.parseInt(companyId)).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClientListBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a successful call, so the dialog is also closed
                        // when the code is not "200" and onNext leaves it open.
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
                        // Any other code leaves list and the current adapter unchanged.
                        if (bean.getResult().getCode().equals("200")) {
                            dimissLoading();
                            List<ClientListBean.DataBean> data = bean.getData();
                            // Old entries are cleared here, right before the new adapter is set,
                            // so a refresh does not duplicate them.
                            list.clear();
                            // Each DataBean carries its own sublist, and they are appended in
                            // server order into one flat list; for example, groups of 2 and 3
                            // clients give 5 rows.
                            for (int i = 0; i < data.size(); i++) {
                                list.addAll(bean.getData().get(i).getList());
                            }
                            Log.e("list", list.toString());

                            // A fresh adapter is built on each successful load rather than
                            // notifying the old one.
                            SortAdapter adapter = new SortAdapter(getApplication(), list);
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    //获取拼音首字母，如果是其它字符就返回‘#’。
    private String getFirstPinYinString(String name) {
        // Null and empty names both give "#". Example: "Li Ming" maps to "Li#Ming" (the space
        // becomes '#'), and its first char 'L' is upper-cased to "L"; a name starting with '3'
        // gives "#".
        String allFirst = name == null ? "" : getAllFirstPinYinString(name);
        if (allFirst.isEmpty()) {
            return "#";
        }
        char firstChar = allFirst.charAt(0);
        firstChar = Character.toUpperCase(firstChar);
        return String.valueOf(firstChar);
    }
    //获取每个字符的拼音首字母，字母原样保留，其它字符返回#。
    private String getAllFirstPinYinString(String ChineseLanguage ){
        // Produces one char per input char, except that a char whose pinyin lookup throws the
        // format exception adds nothing.
        char[] cl_chars = ChineseLanguage.toCharArray();
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuffer stringBuffer = new StringBuffer() ;
        for (int i = 0; i < cl_chars.length; i++) {
            // Chars above 128 go to pinyin4j. Only the first reading of a multi-reading character
            // is used, and a null result (not a Chinese character) gives '#'. Char 128 itself and
            // ASCII non-letters fall to the last branch.
            if (cl_chars[i] > 128) {
                try {
                    String[] pinYinArray = PinyinHelper.toHanyuPinyinStringArray(cl_chars[i],hanyuPinyinOutputFormat);
                    if (pinYinArray != null) {
                        stringBuffer.append(pinYinArray[0].charAt(0));
                    } else {
                        stringBuffer.append('#');
                    }
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else if(cl_chars[i] >= 65 && cl_chars[i] <= 90 || cl_chars[i] >= 97 && cl_chars[i] <= 122){
                stringBuffer.append(cl_chars[i]);
            } else {
                stringBuffer.append('#');
            }
        }
        return stringBuffer.toString() ;
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
