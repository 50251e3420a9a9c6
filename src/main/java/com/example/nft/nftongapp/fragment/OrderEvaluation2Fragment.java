/*
 * Loads a paged list of order comments for the company id saved in SpUtils, lets the user reply to
 * one comment, and opens an order-status screen when a row's state label is tapped. getData sends
 * the page, pageSize and status fields as ints, then either replaces or appends to datas, which
 * the inner adapter renders. Tapping a row's reply label stores that comment's id and shows the
 * bottom panel. Tapping tv_put_msg reads the text and calls putReply. On success it sends a local
 * "huifu2" broadcast, which this fragment's own receiver answers by reloading page 1. The fields
 * page, datas, id, content and order_id are shared between these callbacks, and all of them run on
 * the main thread.
 */
package com.example.nft.nftongapp.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AlreadyPaidActivity;
import com.example.nft.nftongapp.activity.CompletedActivity;
import com.example.nft.nftongapp.activity.GoodsToTeReceivedActivity;
import com.example.nft.nftongapp.activity.PendingPaymentActivity;
import com.example.nft.nftongapp.adapter.OrderEvaluaImgListAdapter;
import com.example.nft.nftongapp.entity.OrdersCommentlistBean;
import com.example.nft.nftongapp.entity.OrdersReplyBean;
import com.example.nft.nftongapp.entity.OrdersShowBean;
import com.example.nft.nftongapp.ui.CircleImageView;
import com.example.nft.nftongapp.util.LoadingUtil;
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

public class OrderEvaluation2Fragment extends Fragment {

    /**
     * Root of the inflated layout. initView looks up every view inside it, so it must be assigned
     * before initView runs.
     */
    private View contentView;

    /**
     * Sent to getOrdersCommentlist through Integer.parseInt, so it must stay a numeric string; "1"
     * becomes 1.
     */
    private String status="1";
    private String pageNo="1";
    /**
     * Parsed to 10 on every request, so each page asks for ten comments.
     */
    private String pageSize = "10";
    private String companyId;
    int pageMaxIndex = 0;
    private String mTitle;
    private TextView tv_put_msg;
    private EditText et_content;
    /**
     * Both are set by click handlers and read by putReply. id must hold a numeric string, and only
     * a reply tap on a row whose status is "1" sets it.
     */
    private String content,id;
    private OrderEvaluationAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View lv_popupwindow;
    /**
     * Read once in initView and used as the end offset of the reply panel's translationY
     * animation.
     */
    private int lv_popupwindowHeight;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page sent to the server. Refresh resets it to 1, load-more increments it, and
     * onError rolls back a failed increment without going below 1.
     */
    private int page=1;   //分页加载第一页
    /**
     * Page 1 swaps in the server's list object, while later pages are appended to it in place.
     */
    private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * order_id is set by a row's state-label tap and is read by getDetails, which runs right
     * after.
     */
    private  String order_id,getAt_value;
    LocalBroadcastManager broadcastManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_evaluation2, null);
        // initView triggers the first getData, so the list starts loading before the receiver is
        // registered.
        initView();
        registerReceiver();
        return contentView;
    }

    private void registerReceiver() {

        // The filter matches only the "huifu2" action. putReply sends that action, and onDetach
        // unregisters the receiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("huifu2");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant sits on the left, so an intent without the "huifu" extra (null) is
            // ignored instead of throwing.
            if ("huifu".equals(intent.getStringExtra("huifu"))){
                // Posting defers the reload to a later pass of the current thread's looper.
                // Resetting page to 1 makes getData replace the list rather than append to it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                });
            }
        }
    };
    @Override
    public void onDetach() {
        super.onDetach();
        // broadcastManager is assigned in onCreateView, so this expects the view to have been
        // created at least once.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    private void initView() {
        lv_popupwindow = contentView.findViewById(R.id.evaluate_bottom);
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        et_content = contentView.findViewById(R.id.et_content);
        tv_put_msg = contentView.findViewById(R.id.tv_put_msg);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        //设置 Header 为 Material 样式，不显示贝塞尔波浪
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        //刷新时内容不跟随 Header 移动
        refreshLayout.setEnableHeaderTranslationContent(false);
        // Refresh always restarts from page 1. finishRefresh(2000) closes the header after 2000 ms
        // whether or not the response has arrived.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request. If it fails, onError lowers it again so the
                // next load-more asks for the same page.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        lv_popupwindowHeight = lv_popupwindow.getHeight();
        getData();
        tv_put_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured at tap time into the content field, which putReply sends
                // together with the stored comment id.
                content = et_content.getText().toString();
                putReply();
            }
        });


    }

    //获取网络数据
    private void getData() {
        // The loading dialog is opened here and closed in each of the three subscriber callbacks.
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        // The default is null. If the key is missing, Integer.parseInt below throws
        // NumberFormatException before any request is made.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // For example, a second load-more after a refresh calls getOrdersCommentlist(companyId, 2,
        // 10, 1). Only the last observeOn decides where callbacks run, so onNext touches views on
        // the main thread.
        RetrofitProvider.get()
                .create(Api.class)
                .getOrdersCommentlist(Integer.parseInt(companyId), page, Integer.parseInt(pageSize), Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())//请求在新的线程中执行
                .observeOn(Schedulers.io())//请求完成后在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行
                .subscribe(new Subscriber<OrdersCommentlistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Worked case: if loading page 3 fails, page returns to 2, so the next
                        // load-more asks for 3 again. A failed page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }


                    @Override
                    public void onNext(OrdersCommentlistBean status2Bean) {
                        LoadingUtil.closeDialog();
                        Log.e("login", status2Bean.getData().toString() + "+++getDiffData");
                        // Any code other than "200" leaves datas, the adapter and the visible list
                        // unchanged.
                        if (status2Bean.getResult().getCode().equals("200")) {  //如果等于200就执行
                            if (page == 1) {
                                datas = status2Bean.getData().getList();
                            } else {
                                // Appending keeps the same list object the adapter holds. For
                                // example, ten rows plus a ten-item page 2 gives getItemCount 20
                                // after the notify below.
                                datas.addAll(status2Bean.getData().getList());
                            }
                            // Page 1, or the first response, builds a new layout manager and adapter
                            // over datas, so the adapter always holds the current list reference,
                            // even after page 1 replaced it. Later pages only notify it.
                            if (page == 1 || mAdapter == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new OrderEvaluationAdapter(datas,OrderEvaluation2Fragment.this.getContext());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    /**
     * Animates the view's translationY from startY to endY over 200 ms. The reply tap uses 0 to
     * lv_popupwindowHeight.
     */
    public void TranslateView(View view, float startY, float endY) {
        ValueAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        translateAnimator.setDuration(200);
        translateAnimator.start();
    }

    /**
     * Inner (non-static) adapter, so its click handlers can write the fragment's id and order_id
     * fields and drive its reply panel. It renders each comment with item_order_eval_layout.
     */
    public class OrderEvaluationAdapter extends RecyclerView.Adapter {
        private OnItemClickLitener mOnItemClickLitener;
        /**
         * The empty initializer is replaced by the constructor argument, which is the fragment's
         * datas list itself.
         */
        private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
        private Context context;
        /**
         * Overwritten on every bind, so it only refers to the image adapter of the row bound last.
         */
        OrderEvaluaImgListAdapter adapter;

        public OrderEvaluationAdapter(List<OrdersCommentlistBean.DataBean.ListBean> data, Context context) {
            this.datas = data;
            this.context = context;
        }

        /**
         * Rows get an item click listener only if this was called before they are bound.
         */
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_eval_layout, parent, false);
            return new MultiViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder only creates MultiViewHolder, so this check passes for every
            // holder.
            if (holder instanceof com.example.nft.nftongapp.fragment.OrderEvaluation2Fragment.OrderEvaluationAdapter.MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;

                // Each bind gives the row's nested image list a fresh three-column grid and a new
                // adapter over that comment's images.
                GridLayoutManager manager = new GridLayoutManager(context, 3);

                viewHolder.rv_choose_branch.setLayoutManager(manager);

                adapter = new OrderEvaluaImgListAdapter(datas.get(position).getImgs(), context);
                viewHolder.rv_choose_branch.setAdapter(adapter);
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {//回复按钮
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_reply.onTouchEvent(event);
                    }

                });
                // A view keeps only its latest touch listener. This one replaces the one above, so
                // touches on the image grid go to tv_state's own touch handling.
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_state.onTouchEvent(event);
                    }

                });



                // When content is null, the recycled holder keeps the text it showed for an
                // earlier row.
                if (datas.get(position).getContent() != null) {
                    viewHolder.tv_content.setText(datas.get(position).getContent());

                }

                //评价
                if (datas.get(position).getLevel() != null) {

                    // Level "1" shows all five star images, "2" shows the first three and "3"
                    // shows the first one. Any other value leaves the label and stars as the
                    // recycled holder had them.
                    if (datas.get(position).getLevel().equals("1")) {
                        viewHolder.tv_level.setText("好评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia3.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia4.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia5.setVisibility(View.VISIBLE);
                    }
                    if (datas.get(position).getLevel().equals("2")) {
                        viewHolder.tv_level.setText("中评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia3.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia4.setVisibility(View.GONE);
                        viewHolder.iv_pingjia5.setVisibility(View.GONE);
                    }
                    if (datas.get(position).getLevel().equals("3")) {
                        viewHolder.tv_level.setText("差评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.GONE);
                        viewHolder.iv_pingjia3.setVisibility(View.GONE);
                        viewHolder.iv_pingjia4.setVisibility(View.GONE);
                        viewHolder.iv_pingjia5.setVisibility(View.GONE);
                    }
                    }


                    if (datas.get(position).getClientName() != null) {
                        // An anonymity flag of "1" replaces the name with a fixed label. The flag
                        // is only checked when the client name is non-null, and getIsAnonymous
                        // must then be non-null.
                        if (datas.get(position).getIsAnonymous().equals("1")) {
                            viewHolder.tv_client_name.setText("匿名");
                        } else {
                            viewHolder.tv_client_name.setText(datas.get(position).getClientName());
                        }

                    }


                    // getReplyContent must be non-null. An empty string hides the reply block, and
                    // any other text is shown after a fixed prefix.
                    if (!datas.get(position).getReplyContent().equals("")) {

                        viewHolder.ll_replyContent.setVisibility(View.VISIBLE);
                        viewHolder.tv_replyContent.setText("掌柜回复:  " + datas.get(position).getReplyContent());

                    } else {
                        viewHolder.ll_replyContent.setVisibility(View.GONE);
                    }


                    if (datas.get(position).getCode() != null) {
                        viewHolder.tv_code.setText("订单号 : " + datas.get(position).getCode());
                    }


                    if (datas.get(position).getStatus() != null) {
                        // Status "1" shows the reply button and hides tv_reply_show; any other
                        // status does the reverse. The reply tap checks "1" again before opening
                        // the panel.
                        if (datas.get(position).getStatus().equals("1")) {
                            viewHolder.tv_reply_show.setVisibility(View.GONE);
                            viewHolder.tv_reply.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tv_reply_show.setVisibility(View.VISIBLE);
                            viewHolder.tv_reply.setVisibility(View.GONE);
                        }
                    }


                    if (datas.get(position).getHeadPortrait() != null) {
                        String url = datas.get(position).getHeadPortrait();
                        // The avatar path is appended to Conts.PHOTO_URL. Both a failed load and a
                        // null path fall back to the bundled head_portrait image.
                        Glide.with(context)
                                .load(Conts.PHOTO_URL + url)
                                .error(R.mipmap.head_portrait)
                                .into(viewHolder.iv_head_portrait);
                    } else {
                        Glide.with(context).load(R.mipmap.head_portrait).into(viewHolder.iv_head_portrait);
                    }


                    viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("tv_state","点击了此处");
                            // Saves the order id under the SpUtils key "order_id" before
                            // getDetails, because the opened activity receives no extras from this
                            // code.
                            order_id = datas.get(position).getOrderId();
                            SpUtils.put("order_id", order_id);

                            getDetails();
                        }
                    });

                    viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("tv_replay","点击了此处");
                            if (datas.get(position).getStatus().equals("1")) {
                                // Stores the comment id that putReply will send, then shows the
                                // panel, moves it and focuses the EditText. showSoftInput acts on
                                // the focused view, so requestFocus comes first.
                                id = datas.get(position).getId();
                                lv_popupwindow.setVisibility(View.VISIBLE);
                                TranslateView(lv_popupwindow, 0, lv_popupwindowHeight);
                                et_content.setFocusable(true);
                                et_content.setFocusableInTouchMode(true);
                                et_content.requestFocus();
                                InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(et_content, 0);
                                Log.e("popupwindow", "弹出评价");
                            }

                        }
                    });

                    // The click reports getAdapterPosition, which is the row's current position
                    // rather than the position captured when it was bound.
                    if (mOnItemClickLitener != null) {
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                            }
                        });
                    }
                }

            }

        /**
         * Caches each row's views once per holder, so binding does not repeat findViewById.
         */
        class MultiViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name,tv_client_name,tv_state,tv_level,tv_content,tv_replyContent,tv_code,tv_reply,tv_reply_show;
            CircleImageView iv_head_portrait;
            RecyclerView rv_choose_branch;
            ImageView iv_pingjia1, iv_pingjia2, iv_pingjia3, iv_pingjia4, iv_pingjia5;
            LinearLayout ll_replyContent;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_client_name = itemView.findViewById(R.id.tv_client_name);
                tv_state = itemView.findViewById(R.id.tv_state);
                tv_level = itemView.findViewById(R.id.tv_level);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_replyContent = itemView.findViewById(R.id.tv_replyContent);
                tv_code = itemView.findViewById(R.id.tv_code);
                tv_reply_show = itemView.findViewById(R.id.tv_reply_show);
                tv_reply = itemView.findViewById(R.id.tv_reply);
                iv_head_portrait = itemView.findViewById(R.id.iv_head_portrait);
                rv_choose_branch = itemView.findViewById(R.id.rv_choose_branch);
                iv_pingjia1 = itemView.findViewById(R.id.iv_pingjia1);
                iv_pingjia2 = itemView.findViewById(R.id.iv_pingjia2);
                iv_pingjia3 = itemView.findViewById(R.id.iv_pingjia3);
                iv_pingjia4 = itemView.findViewById(R.id.iv_pingjia4);
                iv_pingjia5 = itemView.findViewById(R.id.iv_pingjia5);
                ll_replyContent = itemView.findViewById(R.id.ll_replyContent);

            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so appends made in getData show up once notifyDataSetChanged
            // runs.
            return datas.size();
        }
    }

    /**
     * Sends the captured content and Integer.parseInt(id). On code "200" it hides the panel and
     * broadcasts a reload. Any other code only shows the server message and leaves the panel open.
     */
    private void putReply() {
        LoadingUtil.createLoadingDialog(getActivity(),"加载中...");
        RetrofitProvider.get()
                .create(Api.class)
                .getOrdersReply(content, Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersReplyBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersReplyBean versionBean) {
                        LoadingUtil.closeDialog();
                        if (versionBean.getResult().getCode().equals("200")) {
                            Toast.makeText(getActivity(), versionBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            lv_popupwindow.setVisibility(View.GONE);
                            // The action must match the receiver's filter and the extra must equal
                            // "huifu". Changing either one stops the list from reloading after a
                            // reply.
                            Intent mintent = new Intent("huifu2");
                            mintent.putExtra("huifu", "huifu");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(mintent);  //发送广播
                        } else {
                            Toast.makeText(getActivity(), versionBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    /**
     * No loading dialog is shown here. On code "200", order statuses "1" to "4" each open one of
     * four activities, and any other status opens nothing.
     */
    private void getDetails() {

        RetrofitProvider.get()
                .create(Api.class)
                .getOrdersShow(order_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the exception message, and no activity is
                        // started.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onNext(OrdersShowBean showBean) {

                        if (showBean.getResult().getCode().equals("200")) {
                            if (showBean.getData().getStatus().equals("1")) {
                                startActivity(new Intent(getContext(), PendingPaymentActivity.class));
                            }
                            if (showBean.getData().getStatus().equals("2")) {
                                startActivity(new Intent(getContext(), AlreadyPaidActivity.class));
                            }
                            if (showBean.getData().getStatus().equals("3")) {
                                startActivity(new Intent(getContext(), GoodsToTeReceivedActivity.class));
                            }
                            if (showBean.getData().getStatus().equals("4")) {
                                startActivity(new Intent(getContext(), CompletedActivity.class));
                            }
                        }
                    }
                });

    }

}
