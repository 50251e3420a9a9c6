/*
 * Shows a pull-to-refresh, page-by-page list of order comments for the company id kept in SpUtils,
 * and lets the user reply to a comment or open the order it belongs to. onCreateView inflates the
 * layout and calls initView, which wires refresh, load-more and the send button and then fetches
 * the first page through getData. Each row's reply button stores the comment id and slides in the
 * bottom input panel; send copies the typed text into content and putReply posts it, and on
 * success page 1 is fetched again. Tapping a row's state text stores order_id, and getDetails
 * opens the screen that matches the order's status. The fields page, datas, id, order_id and
 * content are shared between these callbacks, so each must be set before the request that reads
 * it.
 */
package com.example.nft.nftongapp.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The inner adapter writes straight into this fragment's fields (id, order_id, lv_popupwindow,
 * et_content), so it only works as a non-static inner class bound to a live fragment view.
 */
public class OrderEvaluation3Fragment extends Fragment {
    private View contentView;
    private RecyclerView mRecyclerView;
    private EditText et_content;
    private TextView tv_put_msg;
    /**
     * Holds the same list object as datas after each page-1 load, so appending to datas is enough
     * for later pages to appear.
     */
    private OrderEvaluationAdapter mAdapter;
    /**
     * Sent to getOrdersCommentlist as its status filter after Integer.parseInt, so it must stay a
     * numeric string.
     */
    private String status = "2";

    private String companyId;
    private RefreshLayout refreshLayout;
    private String pageNo = "1";
    /**
     * Parsed with Integer.parseInt for each request and sent as the page size; only page, not
     * pageNo, moves between requests.
     */
    private String pageSize = "10";
    int pageMaxIndex = 0;
    /**
     * Current page, starting at 1: refresh resets it to 1, load-more adds one before the request,
     * and onError takes that step back.
     */
    private int page = 1;
    /**
     * Page 1 replaces this reference with the server's list, and later pages append to it in
     * place.
     */
    private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
    private String content;
    private String id;
    private View lv_popupwindow;
    /**
     * Taken once in initView and used as the end offset of the panel's slide animation.
     */
    private int lv_popupwindowHeight;
    private String order_id;
    private String getAt_value;
    /** The requests still running are dropped with the view: see onDestroyView. */
    private Subscription dataSubscription;
    private Subscription replySubscription;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent; initView must run before it is returned, because
        // every later method reads the views looked up there.
        contentView = inflater.inflate(R.layout.fragment_order_evaluation3, null);
        initView();
        return contentView;
    }

    private void initView() {
        lv_popupwindow = contentView.findViewById(R.id.evaluate_bottom);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        tv_put_msg = (TextView) contentView.findViewById(R.id.tv_put_msg);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // Sets the header's bezier-wave effect off, and the next call stops the list content from
        // moving with the header while pulling.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always goes back to the first page, so onNext replaces the list
                // instead of appending.
                page = 1;
                getData();
                // Tells SmartRefreshLayout to end the refresh animation after 2000 ms; this delay
                // does not wait for the request to finish.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request; if the request fails, onError in
                // getData lowers it again, so a failed load-more can be retried for the same page.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        // Read during onCreateView, so the value is the panel's height at that moment;
        // TranslateView later slides the panel by this amount.
        lv_popupwindowHeight = lv_popupwindow.getHeight();
        getData();
        tv_put_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into the content field first, because putReply reads the
                // field rather than the EditText.
                content = et_content.getText().toString();
                putReply();
            }
        });
    }

    /**
     * Fetches the page held in the page field and merges it into datas. Example: after pages 1 and
     * 2 are loaded, load-more sets page to 3; if that request fails, page falls back to 2, and if
     * it succeeds its rows go after the existing 20.
     */
    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // The company id is read again on every request; Integer.parseInt below needs a stored
        // numeric string and throws on null or non-numeric text.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        // The first observeOn is overridden by the later one, so all three subscriber callbacks
        // run on the Android main thread and may touch views.
        dataSubscription = RetrofitProvider.get().create(Api.class).
        		getOrdersCommentlist(Integer.parseInt(companyId), page, Integer.parseInt(pageSize), Integer.parseInt(status)).
        		subscribeOn(Schedulers.newThread()).
        		observeOn(Schedulers.io()).
        		observeOn(AndroidSchedulers.mainThread()).
        		subscribe(new Subscriber<OrdersCommentlistBean>() {
            @Override
            public void onCompleted() {
                LoadingUtil.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                LoadingUtil.closeDialog();
                // Undoes the page++ of load-more so the page number keeps matching the data that
                // is actually shown; page 1 is never lowered.
                if (page > 1) page--;
            }

            @Override
            public void onNext(OrdersCommentlistBean ordersCommentlistBean) {
                LoadingUtil.closeDialog();
                Log.e("login",ordersCommentlistBean.getData().toString() + "+++getDiffData");
                String code = ordersCommentlistBean.getResult().getCode();
                // Any code other than "200" leaves datas, page and the adapter as they were, and
                // no message is shown.
                if (code.equals("200")) {
                    if (page == 1) {
                        // The list reference is replaced, so the adapter made just below must be
                        // the one that holds it.
                        datas = ordersCommentlistBean.getData().getList();
                    } else {
                        // Appends to the list the current adapter already holds; this assumes a
                        // page-1 load has already set datas to the server list.
                        datas.addAll(ordersCommentlistBean.getData().getList());
                    }
                    // A new adapter over the whole list is set for page 1 or a new view; later
                    // pages only notify it, which keeps the scroll position.
                    if (page == 1 || mRecyclerView.getAdapter() == null) {
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new OrderEvaluationAdapter(datas, getContext());
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    // For appended pages this is the only call that redraws the list; after a
                    // fresh adapter it just triggers the first draw.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Animates the view's translationY from start to end over 200 ms; the click handler that opens
     * the reply panel passes 0 and lv_popupwindowHeight.
     */
    public void TranslateView(View v, float start, float end) {
        ValueAnimator mAnimator = ObjectAnimator.ofFloat(v, "translationY", start, end);//属性动画
        mAnimator.setDuration(200);//动画的持续时间，单位为毫秒
        mAnimator.start();//启动动画。
    }

    /**
     * Sends the reply text for comment id. id must be a numeric string, because Integer.parseInt
     * throws on null or non-numeric text. The server message is shown whatever the code; on
     * success the panel closes and page 1 reloads.
     */
    private void putReply() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        replySubscription = RetrofitProvider.get().create(Api.class).getOrdersReply(content, Integer.parseInt(id)).subscribeOn(Schedulers.newThread())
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
                    }

                    @Override
                    public void onNext(OrdersReplyBean ordersReplyBean) {
                        LoadingUtil.closeDialog();
                        String code = ordersReplyBean.getResult().getCode();
                        if (code.equals("200")) {
                            Toast.makeText(getActivity(), ordersReplyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            lv_popupwindow.setVisibility(View.GONE);
                            page = 1;
                            getData();
                        } else {
                            Toast.makeText(getActivity(), ordersReplyBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the order stored in order_id and opens the screen for its status: "1" PendingPayment,
     * "2" AlreadyPaid, "3" GoodsToTeReceived, "4" Completed. Any other status, or a code other
     * than "200", opens nothing; failures only show the error text as a toast.
     */
    private void getDetails() {
        RetrofitProvider.get().create(Api.class).getOrdersShow(order_id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersShowBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment may already be detached when the error arrives, and then
                        // getContext() is null and no toast is shown.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(OrdersShowBean ordersShowBean) {
                        String code = ordersShowBean.getResult().getCode();
                        if (code.equals("200")) {
                            // Each status is tested on its own; because the values differ, at most
                            // one activity is started for a response.
                            if (ordersShowBean.getData().getStatus().equals("1")) {
                                startActivity(new Intent(getContext(), PendingPaymentActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("2")) {
                                startActivity(new Intent(getContext(), AlreadyPaidActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("3")) {
                                startActivity(new Intent(getContext(), GoodsToTeReceivedActivity.class));
                            }
                            if (ordersShowBean.getData().getStatus().equals("4")) {
                                startActivity(new Intent(getContext(), CompletedActivity.class));
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingUtil.cancel(dataSubscription, replySubscription);
    }

    /**
     * Binds one comment per row: name or the anonymous label, rating text and stars, comment and
     * reply text, order code, avatar, and a nested 3-column image grid, plus the reply and state
     * click handlers.
     */
    public class OrderEvaluationAdapter extends RecyclerView.Adapter {
        /**
         * Overwritten by the constructor, so rows always come from the list the fragment passed
         * in, which is the same object as the fragment's datas.
         */
        private List<OrdersCommentlistBean.DataBean.ListBean> datas = new ArrayList<>();
        private Context context;
        private OnItemClickLitener mOnItemClickLitener;
        OrderEvaluaImgListAdapter adapter;

        public OrderEvaluationAdapter(List<OrdersCommentlistBean.DataBean.ListBean> data, Context context) {
            this.datas = data;
            this.context = context;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_eval_layout, parent, false);
            return new MultiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MultiViewHolder) {
                final MultiViewHolder viewHolder = (MultiViewHolder) holder;
                // Each bind creates a new layout manager and image adapter for the nested grid, so
                // a recycled holder never shows another row's images.
                GridLayoutManager gm = new GridLayoutManager(context,3);
                viewHolder.rv_choose_branch.setLayoutManager(gm);
                // The field keeps only the image adapter of the row bound most recently.
                adapter = new OrderEvaluaImgListAdapter(datas.get(position).getImgs(), context);
                viewHolder.rv_choose_branch.setAdapter(adapter);
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_reply.onTouchEvent(event);
                    }
                });
                viewHolder.rv_choose_branch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewHolder.tv_state.onTouchEvent(event);
                    }
                });
                // When getIsAnonymous() is "1" the name is replaced by a fixed anonymous label; a
                // null client name leaves the text as it was before.
                if (datas.get(position).getClientName() != null) {
                    if (datas.get(position).getIsAnonymous().equals("1")) {
                        viewHolder.tv_client_name.setText("匿名");
                    } else {
                        viewHolder.tv_client_name.setText(datas.get(position).getClientName());
                    }
                }
                if (datas.get(position).getClientName() != null) {
                    viewHolder.tv_level.setText(datas.get(position).getClientName());
                }
                // Level sets how many of the five star views show: "1" shows all five, "2" shows
                // the first three, and "3" shows only the first.
                if (datas.get(position).getLevel() != null) {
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
                if (datas.get(position).getContent() != null) {
                    viewHolder.tv_content.setText(datas.get(position).getContent());
                }
                if (datas.get(position).getReplyContent() != null) {
                    viewHolder.tv_replyContent.setText(datas.get(position).getReplyContent());
                }
                if (datas.get(position).getCode() != null) {
                    viewHolder.tv_code.setText("订单号 : " + datas.get(position).getCode());
                }
                // Status "1" shows the tv_reply button and hides tv_reply_show; any other non-null
                // status shows the reverse. The reply click handler checks the same "1" value.
                if (datas.get(position).getStatus() != null) {
                    if (datas.get(position).getStatus().equals("1")) {
                        viewHolder.tv_reply_show.setVisibility(View.GONE);
                        viewHolder.tv_reply.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_reply_show.setVisibility(View.VISIBLE);
                        viewHolder.tv_reply.setVisibility(View.GONE);
                    }
                }
                // With a path, the avatar loads from Conts.PHOTO_URL plus that path and falls back
                // to the default image if loading fails; with no path, the default image is loaded
                // directly.
                if (datas.get(position).getHeadPortrait() != null) {
                    String headPortrait = datas.get(position).getHeadPortrait();
                    Glide.with(context).load(Conts.PHOTO_URL + headPortrait)
                            .error(R.mipmap.head_portrait).into(viewHolder.iv_head_portrait);
                } else {
                    Glide.with(context).load(R.mipmap.head_portrait).into(viewHolder.iv_head_portrait);
                }
                // The position is the one from binding; the click stores the row's order id in the
                // order_id field and in SpUtils before getDetails reads it.
                viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("tv_state", "点击了此处");
                        // getDetails takes no argument and reads this field, so it must be set
                        // first.
                        order_id = datas.get(position).getOrderId();
                        SpUtils.put("order_id",order_id);
                        getDetails();
                    }
                });
                // Opens the bottom reply panel for this comment; the selected comment id waits in
                // the id field until putReply sends it.
                viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("tv_replay", "点击了此处");
                        // Clicks on a row whose status is not "1" do nothing, matching the hidden
                        // reply button.
                        if (datas.get(position).getStatus().equals("1")) {
                            id = datas.get(position).getId();
                            lv_popupwindow.setVisibility(View.VISIBLE);
                            // The panel is made visible first, then slides from 0 to
                            // lv_popupwindowHeight on the Y axis.
                            TranslateView(lv_popupwindow, 0, lv_popupwindowHeight);
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            et_content.requestFocus();
                            // Focus is requested before showSoftInput, because the keyboard only
                            // opens for a view that has focus.
                            InputMethodManager imm = (InputMethodManager) et_content.getContext().
                                    getSystemService(getContext().INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et_content, 0);
                            Log.e("popupwindow", "弹出评价");
                        }
                    }
                });
                //如果设置了回调，则设置点击事件
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter position at click time is passed on, unlike the
                            // bind-time position used by the other handlers.
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared datas list, so rows appended by getData are counted after
            // notifyDataSetChanged.
            return datas.size();
        }

        /**
         * Every item uses this holder; onBindViewHolder still checks instanceof before casting.
         */
        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_client_name, tv_level, tv_content, tv_code, tv_reply, tv_reply_show, tv_replyContent, tv_state;
            CircleImageView iv_head_portrait;
            ImageView iv_pingjia1, iv_pingjia2, iv_pingjia3, iv_pingjia4, iv_pingjia5;
            RecyclerView rv_choose_branch;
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
