/*
 * Shows customer rows with a selection box, account number, time, avatar and a name cut to two
 * characters. A letter header appears above a row when the first initial of its name differs from
 * the previous row's. The two private helpers build that initial: each character of the name
 * becomes its pinyin first letter through pinyin4j, stays as is if it is an ASCII letter, or
 * becomes '#'. Headers are computed against the row above only, so each group shows once only if
 * the list is already ordered by initial.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.UserList;
import com.example.nft.nftongapp.ui.CircleImageView;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Row taps go to the registered `OnItemClickLitener`, and the rows carry no other action handlers.
 */
public class CustomerListAdapter extends RecyclerView.Adapter  {
    private Context context;
    // 数据集
    private List<UserList> datas;
    private OnItemClickLitener mOnItemClickLitener;
    public CustomerListAdapter(List<UserList> datas, Context context) {
        this.datas = datas;
        this.context=context;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_list, parent, false);
        return new MultiViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            // The check state comes from the entity's `isSelect` flag. This adapter never changes
            // it, so the caller must update the entity and notify the adapter.
            viewHolder.mCheckBox.setChecked(datas.get(position).isSelect());
            if (datas.get(position).getAccountNo()!=null){
                viewHolder.tv_phone.setText("("+datas.get(position).getAccountNo()+")");
            }
            if (datas.get(position).getTimeStr()!=null){
                viewHolder.tv_time.setText(datas.get(position).getTimeStr());
            }
            if (datas.get(position).getHeadPortrait()!=null){
                // The avatar path is relative and gets `Conts.PHOTO_URL` prefixed.
                Glide.with(context).load(Conts.PHOTO_URL+datas.get(position).getHeadPortrait()).error(R.mipmap.shangchantupian).into(viewHolder.iv_head);
            }
            if (datas.get(position).getRealName()!=null){
                // Names longer than two characters show only their first two, so "Alexander"
                // displays "Al".
                if (datas.get(position).getRealName().length()<=2){
                    viewHolder.name.setText(datas.get(position).getRealName());
                }else {
                    viewHolder.name.setText(datas.get(position).getRealName().substring(0,2));
                }
                // The first row always shows a header, since there is no row above to compare
                // with.
                if (position == 0) {
                    viewHolder.catalog.setText(getFirstPinYinString(datas.get(position).getRealName()));
                    viewHolder.catalog.setVisibility(View.VISIBLE);
                } else {
                                            /* 如果和上一个item的实体类的catalog不同，则显示catalog */
                    String lastName = datas.get(position - 1).getRealName();
                    // A previous row without a name gives a null catalog, and the non-null
                    // `nextCatalog` never equals null, so the current row shows a header.
                    String lastCatalog = lastName == null ? null : getFirstPinYinString(lastName);
                    String nextCatalog = getFirstPinYinString(datas.get(position).getRealName());
                    // For example, a previous row "Bob" gives "B" and a current row "ben" also
                    // gives "B", so the header is hidden; a current row "carl" gives "C" and shows
                    // one.
                    if (!nextCatalog.equals(lastCatalog)) {
                        // The computed single letter goes through `getFirstPinYinString` again,
                        // which returns it unchanged: "C" stays "C" and "#" stays "#".
                        viewHolder.catalog.setText(getFirstPinYinString(nextCatalog));
                        viewHolder.catalog.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.catalog.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.name.setText("");
                viewHolder.catalog.setVisibility(View.GONE);
            }
            if (mOnItemClickLitener!=null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        CircleImageView iv_head;
        TextView tv_phone;
        TextView tv_time;
        TextView name;
        TextView catalog;
        public MultiViewHolder(View itemView) {
            super(itemView);
            mCheckBox= (CheckBox) itemView.findViewById(R.id.cb_select);
            name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            iv_head= (CircleImageView) itemView.findViewById(R.id.iv_head);
            tv_phone= (TextView) itemView.findViewById(R.id.tv_phone);
            catalog= (TextView) itemView.findViewById(R.id.catalog);
        }
    }
    /**
     * 获取拼音首字母
     *
     * @param str 汉字
     * @return 拼音大写首字母
     */
    private String getFirstPinYinString(String str) {
        // An empty initials string, from an empty name, maps to "#". Otherwise the first initial
        // is uppercased, so "李" gives "l" and then "L".
        String upperCase = getAllFirstPinYinString(str);
        if (upperCase.isEmpty()) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(upperCase.charAt(0)));
    }
    /**
     * 汉字转换首字母拼音字符串
     *
     * @param src 汉字
     * @return 所有拼音的首字母
     */
    private String getAllFirstPinYinString(String src) {
        // Only the first character of the first reading is used, so toneless lowercase output only
        // affects that letter's case, which the caller then uppercases.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 设置小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置不需要音调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String t0;
        StringBuffer t = new StringBuffer();
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Characters above 128 go to pinyin4j. For a character with several readings `a[0]`
            // picks the first one, and a character with no reading returns null and becomes '#'.
            if (chars[i] > 128) {
                try {
                    String[] a = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    if (a != null) {
                        t.append(a[0].charAt(0));
                    } else {
                        // 未找到拼音，设为#
                        t.append('#');
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // When the exception is thrown nothing is appended, so the result is shorter
                    // than the input by one character.
                    e.printStackTrace();
                }
            } else if (chars[i] >= 'A' && chars[i] <= 'Z' || chars[i] >= 'a' && chars[i] <= 'z') {
                // ASCII letters are kept in their own case, and digits, spaces and punctuation
                // become '#', so "李a1" gives "la#".
                t.append(chars[i]);
            } else {
                // 非大小写字母，设为#
                t.append('#');
            }
        }
        t0 = t.toString();
        return t0;
    }
}
