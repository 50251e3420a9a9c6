/*
 * Lists customers in a ListView with name, phone, time and avatar, and puts a letter header above
 * the first row of each run of names that share an initial. getView reuses rows through the holder
 * tag. For the header, it computes getFirstPinYinString for the current row and the one before,
 * and shows the letter only where the two differ. Rows with the same initial share one header only
 * if they are next to each other.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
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
 * 客户管理列表（ListView），首字母分组显示
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<UserList> datas;

    public SortAdapter(Context context, List<UserList> datas) {
        this.context = context;
        this.datas = datas;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_sort, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserList user = datas.get(position);
        holder.tv_name.setText(user.getRealName() == null ? "" : user.getRealName());
        // A null account number shows nothing rather than empty parentheses.
        holder.tv_phone.setText(user.getAccountNo() == null ? "" : "(" + user.getAccountNo() + ")");
        holder.tv_time.setText(user.getTimeStr() == null ? "" : user.getTimeStr());
        // The placeholder is set when there is no avatar, so a reused row does not keep the
        // previous customer's image. It also stands in when loading fails.
        if (user.getHeadPortrait() != null) {
            Glide.with(context).load(Conts.PHOTO_URL + user.getHeadPortrait()).error(R.mipmap.shangchantupian).into(holder.iv_head);
        } else {
            holder.iv_head.setImageResource(R.mipmap.shangchantupian);
        }
        String letter = getFirstPinYinString(user.getRealName());
        // Position 0 always gets a header. Later rows get one only when their initial differs from
        // the row above, for example W after L.
        if (position == 0 || !letter.equals(getFirstPinYinString(datas.get(position - 1).getRealName()))) {
            holder.catalog.setText(letter);
            holder.catalog.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView catalog, tv_name, tv_phone, tv_time;
        CircleImageView iv_head;
    }

    //获取拼音首字母，其它字符返回#
    private String getFirstPinYinString(String name) {
        // Null or empty names are grouped under #.
        if (name == null || name.length() == 0) {
            return "#";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Case and tone are fixed so that the first syllable starts with a plain letter, which is
        // upper-cased below.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char c = name.charAt(0);
        // Characters above 128 go to the pinyin lookup. It gives null for characters that are not
        // Han characters, so those fall to #. For a character with several readings the first is
        // used; for example, 王 gives wang and so W.
        if (c > 128) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyin != null) {
                    return String.valueOf(Character.toUpperCase(pinyin[0].charAt(0)));
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            return "#";
        } else if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            return String.valueOf(Character.toUpperCase(c));
        }
        return "#";
    }
}
