/*
 * Moves content and menu together by scrolling the whole layout horizontally, from scrollX 0
 * (closed) to the menu's measured width (open). A horizontal drag past the touch slop scrolls the
 * row under the finger; on release it opens past half the menu width and closes otherwise.
 * SwipeLayoutManager holds one shared open row. A new touch or an open closes any other row, and
 * open and close register or clear this row there.
 */
package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides left to show a menu. The first child is the content, the second child the
 * menu (delete view) laid out to the right of the content. A tap on the closed row is reported to
 * the OnSwipeLayoutClickListener; a tap on an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    private View contentView;
    private View deleteView;
    private OnSwipeLayoutClickListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        this.listener = listener;
    }

    public View getDeleteView() {
        return deleteView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index once XML inflation finishes; a layout built in code without
        // inflation leaves both null, and menuWidth is then 0.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            // Content fills the row, and the menu sits just past its right edge, seen only once
            // the layout scrolls.
            contentView.layout(0, 0, width, height);
        }
        if (deleteView != null) {
            deleteView.layout(width, 0, width + deleteView.getMeasuredWidth(), height);
        }
    }

    private int menuWidth() {
        // Uses the last measured width, so it is 0 before the first measure pass.
        return deleteView == null ? 0 : deleteView.getMeasuredWidth();
    }

    public void open() {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        // Any other open row is closed before this one opens and becomes the registered open row.
        if (manager.hasOtherOpen(this)) {
            manager.closeOpenInstance();
        }
        scrollTo(menuWidth(), 0);
        manager.setOpenInstance(this);
    }

    public void close() {
        scrollTo(0, 0);
        // The manager clears its record only if this row is the one registered.
        SwipeLayoutManager.getInstance().clearOpenInstance(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Interception happens only for a clear horizontal move, taking the gesture from a
                // clickable child so the row can slide.
                if (Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScrollX = getScrollX();
        dragging = false;
        // Touching any row closes whichever other row is open before this gesture goes on.
        if (SwipeLayoutManager.getInstance().hasOtherOpen(this)) {
            SwipeLayoutManager.getInstance().closeOpenInstance();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child took the down, startGesture runs a second time here; it records
                // the same values, so the repeat changes nothing.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx grows as the finger moves left, matching scrollX growing towards open.
                float dx = downX - ev.getX();
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // With a 150 px menu, scrolled 0 at the down, a 60 px leftward move scrolls to
                    // 60; a 200 px move clamps to 150.
                    int x = (int) (downScrollX + dx);
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // With a 150 px menu the threshold is 75: scrollX 80 opens, and 75 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else {
                    // A release without a drag counts as a tap and goes through performClick.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag always closes; a row not being dragged keeps its state.
                    close();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        // super.performClick runs first, so any ordinary OnClickListener fires whether or not the
        // row is open.
        boolean handled = super.performClick();
        // On an open row a tap only closes it, and the swipe listener is not called.
        if (getScrollX() != 0) {
            close();
            return true;
        }
        if (listener != null) {
            listener.onClick();
            return true;
        }
        return handled;
    }
}
