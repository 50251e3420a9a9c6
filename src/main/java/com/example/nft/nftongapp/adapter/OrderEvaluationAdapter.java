/*
 * Fills a ListView-style list of order reviews, one item_order_eval_layout row per entry. Each row
 * shows the reviewer or a rating label, the review text, the reply text, the order number and an
 * avatar. A ViewHolder stored as the row's tag lets a recycled convertView skip the findViewById
 * lookups. The status decides which of the two reply views is visible.
 */
package com.example.nft.nftongapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.OrdersCommentlistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价适配器
 */
public class OrderEvaluationAdapter extends BaseAdapter  {
    /**
     * The constructor swaps this default for the caller's list, so getCount and getItem always
     * reflect that list.
     */
    private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();

    private Context context;

    public OrderEvaluationAdapter( List<OrdersCommentlistBean.DataBean.ListBean>  datas, Context context) {
        this.datas = datas;
        this.context = context;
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
        // The item id is simply the row index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse. The layout is inflated and
        // its children are looked up once, then the holder is kept as the view's tag for later
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_eval_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_replyContent = (TextView) convertView.findViewById(R.id.tv_replyContent);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_reply_show = (TextView) convertView.findViewById(R.id.tv_reply_show);
            viewHolder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.iv_head_portrait = (ImageView) convertView.findViewById(R.id.iv_head_portrait);
            viewHolder.rv_choose_branch = (RecyclerView) convertView.findViewById(R.id.rv_choose_branch);
            convertView.setTag(viewHolder);
        } else {
            // A reused view already carries its holder as its tag, so no view lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //客户名称
        if (datas.get(position).getClientName() != null) {
            // The client name is written into tv_level first; a recognised level below replaces it
            // in the same view.
            viewHolder.tv_level.setText(datas.get(position).getClientName());
        }
        //等级
        if (datas.get(position).getLevel() != null) {
           // Level "1", "2" and "3" map to the good, neutral and bad review labels. Any other
           // non-null level leaves the client name that was set just above.
           if (datas.get(position).getLevel().equals("1")){
               viewHolder.tv_level.setText("好评");
           }
            if (datas.get(position).getLevel().equals("2")){
                viewHolder.tv_level.setText("中评");
            }
            if (datas.get(position).getLevel().equals("3")){
                viewHolder.tv_level.setText("差评");
            }
        }
        //内容
        if (datas.get(position).getContent() != null) {
            viewHolder.tv_content.setText(datas.get(position).getContent());
        } else {
            viewHolder.tv_content.setText("");
        }
        //回复内容
        if (datas.get(position).getReplyContent() != null) {
            viewHolder.tv_replyContent.setText(datas.get(position).getReplyContent());
        } else {
            viewHolder.tv_replyContent.setText("");
        }
        //订单号
        if (datas.get(position).getCode() != null) {
            // Shows the order number after a fixed label; for example code "A100" is shown after
            // that label and a colon.
            viewHolder.tv_code.setText("订单号 : "+datas.get(position).getCode());
        } else {
            viewHolder.tv_code.setText("");
        }

        //状态
        if (datas.get(position).getStatus() != null) {
            // Status "1" shows tv_reply and hides tv_reply_show, and any other non-null status
            // does the opposite. A null status is treated like any status other than "1".
            if (datas.get(position).getStatus().equals("1")){
                viewHolder.tv_reply_show.setVisibility(View.GONE);
                viewHolder.tv_reply.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_reply_show.setVisibility(View.VISIBLE);
                viewHolder.tv_reply.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_reply_show.setVisibility(View.VISIBLE);
            viewHolder.tv_reply.setVisibility(View.GONE);
        }
        //图片

        if (datas.get(position).getHeadPortrait() != null) {
            // A non-null avatar path is appended to Conts.PHOTO_URL, and head_portrait is shown if
            // that load fails.
            String url= datas.get(position).getHeadPortrait();
            Glide
                    .with(context)
                    .load(Conts.PHOTO_URL+url)
                    .error(R.mipmap.head_portrait)
                    .into(viewHolder.iv_head_portrait);
        } else {
            // With no avatar path the bundled head_portrait resource is loaded through Glide,
            // which also replaces a picture left in a recycled row.
            Glide.with(context).load(R.mipmap.head_portrait).into(viewHolder.iv_head_portrait);
        }
        viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.tv_reply_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The same view object is returned whether it was newly inflated or recycled.
        return convertView;
    }

    /**
     * Cached child views of one row, created on first inflate and reused through the view tag.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_level;
        TextView tv_content;
        TextView tv_replyContent;
        TextView tv_code;
        TextView tv_reply_show;
        TextView tv_reply;
        ImageView iv_head_portrait;
        RecyclerView rv_choose_branch;

    }


    OrderEvaluaImgListAdapter adapter;
    private List<String>  list=new ArrayList<>();
}
