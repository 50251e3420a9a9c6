// Stand-in for SmartRefreshLayout 1.0.x: a container for one content view with a refresh header and a load-more footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private View mContent;
    private View mHeaderView;
    private TextView mFooterView;
    private boolean mEnableHeaderTranslationContent = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private int mDragging; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header.getView();
        mHeaderView.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        showHeader(true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        showFooter(true);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore(2000);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
                showHeader(false);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                showFooter(false);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private void showHeader(boolean show) {
        // With no header set, a refresh shows nothing here, whereas the library supplies a default
        // header of its own.
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setVisibility(show ? VISIBLE : GONE);
        if (mContent != null) {
            float offset = 0;
            if (show && mEnableHeaderTranslationContent) {
                mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                offset = mHeaderView.getMeasuredHeight();
            }
            mContent.setTranslationY(offset);
        }
    }

    private void showFooter(boolean show) {
        if (mFooterView == null) {
            if (!show) {
                return;
            }
            // The footer is a plain text label made on the first load-more, unlike the library,
            // which has footer views of its own and lets the app set one.
            mFooterView = new TextView(getContext());
            mFooterView.setText("正在加载...");
            mFooterView.setTextSize(14);
            mFooterView.setTextColor(0xFF666666);
            mFooterView.setBackgroundColor(0xFFEEEEEE);
            mFooterView.setGravity(Gravity.CENTER);
            int pad = mTriggerDistance / 4;
            mFooterView.setPadding(0, pad, 0, pad);
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mFooterView.setVisibility(show ? VISIBLE : GONE);
    }

    // Pull gesture: a drag past the trigger distance at the top starts a refresh, at the bottom a load-more.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    startDrag(ev.getY() - mDownY);
                }
                return true;
            // Nothing moves during the drag: the header appears only once the release starts a
            // refresh, whereas in the library the header and content follow the finger.
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mDragging == 1 && dy > mTriggerDistance) {
                    autoRefresh();
                } else if (mDragging == -1 && -dy > mTriggerDistance) {
                    autoLoadmore();
                }
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startDrag(float dy) {
        if (mRefreshing || mLoading) {
            return false;
        }
        // Pulling down needs a refresh listener here, whereas the library allows pull-to-refresh
        // by default, with or without one.
        if (dy > mTouchSlop && mRefreshListener != null && (mContent == null || !mContent.canScrollVertically(-1))) {
            mDragging = 1;
        } else if (-dy > mTouchSlop && mLoadmoreListener != null && (mContent == null || !mContent.canScrollVertically(1))) {
            mDragging = -1;
        }
        return mDragging != 0;
    }
}
