/*
 * Shows a paged list of order comments for the company id kept in SpUtils, lets the user write a
 * reply to one comment through a bottom input panel, and opens an order-status screen for a tapped
 * order. getData fills the shared datas list and the inner adapter renders it. Row clicks write
 * the fragment fields id and order_id, which putReply and getDetails then read. A successful
 * putReply sends the local "dafu" broadcast, and this fragment's own receiver catches it and
 * reloads page 1. onCreateView runs initView, which makes the first request, and then registers
 * the receiver.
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

/**
 * Holds the paging state (page, datas) and the row selection (id for a reply, order_id for
 * details). The inner adapter writes these fields and the network callbacks read them.
 */
public class OrderEvaluationFragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private OrderEvaluationAdapter mAdapter;
    private String status = "0";
    private String pageNo = "1";
    /**
     * Passed through Integer.parseInt on every getData call, so it must stay a decimal integer
     * string. status is parsed the same way and sent as the list filter.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    private View lv_popupwindow;
    private RefreshLayout refreshLayout;
    private EditText et_content;
    private TextView tv_put_msg;
    private String content;
    private String companyId;
    /**
     * Read once in initView and used as the end translationY when the reply panel slides in.
     */
    private int lv_popupwindowHeight;
    private boolean isShow;
    private String getAt_value;
    /**
     * Set by a tv_state click just before getDetails, which sends it as the order to look up.
     */
    private String order_id;
    /**
     * Id of the comment being answered, set by a tv_reply click. putReply parses it as an int, so
     * a reply can only be sent after such a click.
     */
    private String id;
    /**
     * 1-based page number. Refresh and the broadcast reset it to 1, load-more increments it, and a
     * failed request above page 1 steps it back.
     */
    private int page = 1;
    /**
     * Page 1 replaces this reference with the response list, and later pages append to it. The
     * adapter keeps the same reference, so appends reach it directly.
     */
    private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_order_evaluation1, null);
        initView();
        // Registered after initView, so the views exist before any reload broadcast can arrive.
        registerReceiver();
        return contentView;
    }
    LocalBroadcastManager broadcastManager;
    /**
     * Listens for the process-local action "dafu". The registration is undone in onDestroyView and
     * onDetach.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dafu");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onCreateView, so each newly created view registers
        // again.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    /**
     * Reloads only for intents whose "dafu1" extra equals "dafu1". putReply sends exactly that
     * after a successful reply, so the replied comment shows its new state from page 1.
     */
    private BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dafu1".equals(intent.getStringExtra("dafu1"))) {
                // Posting defers the reload to a later main-looper message, so onReceive returns
                // before the dialog opens and the request starts.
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
    /**
     * Binds the views, wires pull-to-refresh and load-more to getData, starts the first load, and
     * hooks the send button to putReply.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        lv_popupwindow = contentView.findViewById(R.id.evaluate_bottom);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        tv_put_msg = (TextView) contentView.findViewById(R.id.tv_put_msg);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        //刷新头部
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        //内容不随头部下移
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With page back at 1, onNext replaces datas and builds a fresh adapter instead of
                // appending.
                page = 1;
                // 方便加载更多后使用刷新数据
                getData();
                // Ends the header animation after a fixed 2000 ms, independent of when the request
                // actually finishes.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request. If it fails, onError undoes it; for example, page 3
                // becomes 4, the load fails, and page is back at 3.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Taken at this point in initView and kept for every later slide-in of the reply panel.
        lv_popupwindowHeight = lv_popupwindow.getHeight();
        // First load, with page still at its initial 1.
        getData();
        tv_put_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发表评论 内容不为空才能提交
                content = et_content.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces is still sent.
                if (et_content.getText().toString().equals("")){
                    Toast.makeText(getContext(), "请输入评价内容!", Toast.LENGTH_SHORT).show();
                }else {
                    putReply();
                }

            }
        });
    }

    /**
     * Posts the typed content as a reply to the comment whose id the last tv_reply click stored.
     * It shows a loading dialog that is closed in whichever callback runs.
     */
    private void putReply() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The request runs on a new thread. The final observeOn(mainThread) is the one that
        // delivers the callbacks, so they can touch views and show toasts.
        RetrofitProvider.get().create(Api.class)
                .getOrdersReply(content,(Integer.parseInt(id)))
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
                        // The fragment may already be detached when the error arrives, and
                        // getActivity is then null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "回复失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(OrdersReplyBean ordersReplyBean) {
                        LoadingUtil.closeDialog();
                        // Success is only a result code string equal to "200"; any other code just
                        // shows the server's message.
                        if (ordersReplyBean.getResult().getCode().equals("200")) {
                            Toast.makeText(getActivity(), ordersReplyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            lv_popupwindow.setVisibility(View.GONE);
                            // This broadcast reaches this fragment's own receiver, which reloads
                            // the list from page 1.
                            Intent intent1 = new Intent("dafu");
                            intent1.putExtra("dafu1", "dafu1");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent1);
                        } else {
                            Toast.makeText(getActivity(), ordersReplyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * 动画的实现
     * @param view
     * @param from
     * @param to
     */
    public void TranslateView(View view,float from,float to) {
        // Animates translationY, an offset from the laid-out position, from `from` to `to` pixels.
        // For example, 0 to 120 moves the view 120 px down over the 200 ms below.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY",from, to);
        animator.setDuration(200);// 设置属性动画持续时间为200毫秒
        animator.start();
    }
    /**
     * Loads one page of comments for the company id stored in SpUtils under "Overall_companyId",
     * which is read again on every call. The result either replaces or extends datas, depending on
     * page.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        RetrofitProvider.get()
                .create(Api.class)
                .getOrdersCommentlist(
                        Integer.parseInt(companyId),
                        page,
                        Integer.parseInt(pageSize),
                        Integer.parseInt(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersCommentlistBean>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(OrdersCommentlistBean ordersCommentlistBean) {
                        LoadingUtil.closeDialog();
                        Log.e("login",ordersCommentlistBean.getData().toString()+"+++getDiffData");
                        if (ordersCommentlistBean.getResult().getCode().equals("200")) {
                            if (page == 1) {
                                // Replacing the reference leaves any old adapter holding the old
                                // list, which is why page 1 also builds a new adapter below.
                                datas = ordersCommentlistBean.getData().getList();
                            } else {
                                datas.addAll(ordersCommentlistBean.getData().getList());
                            }
                            // The layout manager is set once. A new adapter is built for the
                            // first page, later pages reuse it, and the adapter shares the datas
                            // list.
                            if (mRecyclerView.getLayoutManager() == null) {
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            }
                            if (page == 1 || mRecyclerView.getAdapter() == null) {
                                mAdapter = new OrderEvaluationAdapter(datas,getContext());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Covers both cases: a freshly set adapter and items appended to the
                            // list an existing adapter already holds.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), ordersCommentlistBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    /**
     * Looks up the order stored in order_id and opens the activity that matches its status, "1" to
     * "4". Other statuses and non-"200" codes open nothing. No intent extras are passed; the order
     * id is handed on only through the SpUtils "order_id" entry written before this call.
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
                        // Falls back to toString when the throwable has no message, so the toast
                        // is never given null text.
                        Toast.makeText(getContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrdersShowBean ordersShowBean) {
                        if (ordersShowBean.getResult().getCode().equals("200")){
                            // Each status string is checked on its own; at most one matches, so
                            // one activity is started.
                            if (ordersShowBean.getData().getStatus().equals("1")){
                                startActivity(new Intent(getContext(), PendingPaymentActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("2")){
                                startActivity(new Intent(getContext(), AlreadyPaidActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("3")){
                                startActivity(new Intent(getContext(), GoodsToTeReceivedActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("4")){
                                startActivity(new Intent(getContext(), CompletedActivity.class));
                            }
                        }
                    }

                });
    }
    /**
     * Inner, non-static adapter, so its click handlers can write the fragment's id and order_id,
     * show lv_popupwindow and call getDetails and TranslateView.
     */
    public class OrderEvaluationAdapter extends RecyclerView.Adapter{
        private Context context;
        /**
         * Replaced on every bind, so it refers to the image adapter of the most recently bound
         * row.
         */
        OrderEvaluaImgListAdapter adapter;
        private OnItemClickLitener mOnItemClickLitener;
        private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
        /**
         * Keeps the caller's list reference rather than a copy, so the fragment's addAll calls are
         * visible here.
         */
        public OrderEvaluationAdapter(List<OrdersCommentlistBean.DataBean.ListBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }
        /**
         * Checked only inside onBindViewHolder, so it affects only rows bound after it is set.
         */
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent, without attaching, lets the row's layout params be
            // resolved against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_eval_layout, parent, false);
            return new MultiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder){
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;
                // Each bind builds a new three-column grid and image adapter for that row's image
                // list.
                GridLayoutManager gl = new GridLayoutManager(context,3);
                viewHolder.rv_choose_branch.setLayoutManager(gl);
                adapter = new OrderEvaluaImgListAdapter(datas.get(position).getImgs(),context);
                viewHolder.rv_choose_branch.setAdapter(adapter);
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_reply.onTouchEvent(event);
                    }
                });
                // Touch events on the image grid go to tv_state's own touch handling, and the grid
                // reports them consumed when tv_state does.
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_state.onTouchEvent(event);
                    }
                });
                if ( datas.get(position).getContent() != null) {
                    viewHolder.tv_content.setText( datas.get(position).getContent());
                }
                // Level "1" shows good-review text and five stars, "2" neutral text and three, "3"
                // bad text and one. Any other value, or null, leaves what the recycled holder last
                // showed.
                if ( datas.get(position).getLevel() != null) {
                    if (datas.get(position).getLevel().equals("1")){
                        viewHolder.tv_level.setText("好评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia3.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia4.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia5.setVisibility(View.VISIBLE);
                    }if (datas.get(position).getLevel().equals("2")){
                        viewHolder.tv_level.setText("中评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia3.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia4.setVisibility(View.GONE);
                        viewHolder.iv_pingjia5.setVisibility(View.GONE);
                    }if (datas.get(position).getLevel().equals("3")){
                        viewHolder.tv_level.setText("差评");
                        viewHolder.iv_pingjia1.setVisibility(View.VISIBLE);
                        viewHolder.iv_pingjia2.setVisibility(View.GONE);
                        viewHolder.iv_pingjia3.setVisibility(View.GONE);
                        viewHolder.iv_pingjia4.setVisibility(View.GONE);
                        viewHolder.iv_pingjia5.setVisibility(View.GONE);
                    }
                }
                // When isAnonymous is "1", the anonymous label replaces the name. A null client
                // name skips this block, even for anonymous comments.
                if ( datas.get(position).getClientName() != null) {
                    if (datas.get(position).getIsAnonymous() != null){
                        if (datas.get(position).getIsAnonymous().equals("1")){
                            viewHolder.tv_client_name.setText("匿名");
                        }else {
                            viewHolder.tv_client_name.setText( datas.get(position).getClientName());
                        }
                    }else {
                        viewHolder.tv_client_name.setText( datas.get(position).getClientName());
                    }
                }
                // 判断是否有掌柜回复的内容
                if (!datas.get(position).getReplyContent().equals("")) {
                    // Reached when the comment has a non-empty shop reply; it is shown with the
                    // shop-reply label in front.
                    viewHolder.ll_replyContent.setVisibility(View.VISIBLE);
                    viewHolder.tv_replyContent.setText("掌柜回复:  "+ datas.get(position).getReplyContent());
                } else {
                    viewHolder.ll_replyContent.setVisibility(View.GONE);
                }
                if ( datas.get(position).getCode() != null) {
                    // Prefixed with the order-number label.
                    viewHolder.tv_code.setText("订单号 : "+datas.get(position).getCode());
                }
                // Status "1" shows the reply button (tv_reply). Any other non-null status shows
                // tv_reply_show instead.
                if (datas.get(position).getStatus() != null){
                    if (datas.get(position).getStatus().equals("1")){
                        viewHolder.tv_reply_show.setVisibility(View.GONE);
                        viewHolder.tv_reply.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tv_reply_show.setVisibility(View.VISIBLE);
                        viewHolder.tv_reply.setVisibility(View.GONE);
                    }
                }
                if (datas.get(position).getHeadPortrait() != null){
                    String headPortrait = datas.get(position).getHeadPortrait();
                    // The stored value is a path appended to Conts.PHOTO_URL, with an error image
                    // if loading fails. The else branch shows the default portrait.
                    Glide.with(context).load(Conts.PHOTO_URL + headPortrait).error(R.mipmap.error_img).into(viewHolder.iv_head_portrait);
                } else {
                    Glide.with(context).load(R.mipmap.head_portrait).into(viewHolder.iv_head_portrait);
                }

                // Stores the row's order id in both the fragment field and SpUtils before
                // getDetails runs.
                viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tv_state", "点击了此处");
                        // position is the index captured at bind time, used to look up the row's
                        // order id.
                        order_id = datas.get(position).getOrderId();
                        SpUtils.put("order_id", order_id);
                        getDetails();
                    }
                });
                // Acts only for rows whose status is "1", the same rows that show this button.
                viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tv_replay", "点击了此处");

                        if (datas.get(position).getStatus().equals("1")) {
                            // getDetails is not involved here. This id is what putReply sends, so
                            // tapping another row's reply button retargets the pending reply.
                            id = datas.get(position).getId();
                            lv_popupwindow.setVisibility(View.VISIBLE);
                            // Slides the panel from its laid-out position down by the height
                            // captured in initView.
                            TranslateView(lv_popupwindow, 0, lv_popupwindowHeight);
                            // Focusability is set before requestFocus, because requestFocus does
                            // nothing on a view that cannot take focus.
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            // Focus is moved to the reply input so showSoftInput has a focused
                            // view to attach the keyboard to.
                            et_content.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager)et_content.getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                            // Flag 0 requests the keyboard without the implicit-only or forced
                            // options.
                            inputManager.showSoftInput(et_content, 0);
                            Log.e("popupwindow", "弹出评价");
                        }
                    }
                });
                // getAdapterPosition is used inside the click so the current position is reported
                // even after items shift.
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so appended pages are counted once notifyDataSetChanged
            // runs.
            return datas.size();
        }
        /**
         * Caches the row's views once per inflated layout, so binding does not repeat
         * findViewById.
         */
        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_state;
            TextView tv_client_name;
            TextView tv_level;
            TextView tv_content;
            TextView tv_replyContent;
            TextView tv_code;
            TextView tv_reply_show;
            TextView tv_reply;
            CircleImageView iv_head_portrait;
            RecyclerView rv_choose_branch;
            ImageView iv_pingjia1;
            ImageView iv_pingjia2;
            ImageView iv_pingjia3;
            ImageView iv_pingjia4;
            ImageView iv_pingjia5;
            LinearLayout ll_replyContent;

            public MultiViewHolder(View view) {
                super(view);
                tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_level = (TextView) view.findViewById(R.id.tv_level);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_replyContent = (TextView) view.findViewById(R.id.tv_replyContent);
                tv_code = (TextView) view.findViewById(R.id.tv_code);
                tv_reply_show = (TextView) view.findViewById(R.id.tv_reply_show);
                tv_reply = (TextView) view.findViewById(R.id.tv_reply);
                iv_head_portrait = (CircleImageView) view.findViewById(R.id.iv_head_portrait);
                // Looked up inside the row view, so it finds the row's own image grid rather than
                // the fragment's list with the same id.
                rv_choose_branch = (RecyclerView) view.findViewById(R.id.rv_choose_branch);

                iv_pingjia1 = (ImageView) view.findViewById(R.id.iv_pingjia1);
                iv_pingjia2 = (ImageView) view.findViewById(R.id.iv_pingjia2);
                iv_pingjia3 = (ImageView) view.findViewById(R.id.iv_pingjia3);
                iv_pingjia4 = (ImageView) view.findViewById(R.id.iv_pingjia4);
                iv_pingjia5 = (ImageView) view.findViewById(R.id.iv_pingjia5);
                ll_replyContent = (LinearLayout) view.findViewById(R.id.ll_replyContent);
            }
        }
    }
}
