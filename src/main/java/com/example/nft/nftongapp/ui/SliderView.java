/*
 * Inflates fund_slider_view and slides the content frame by translationX, from 0 (closed) to minus
 * the holder's width (open). Touch state is shared by onInterceptTouchEvent and onTouchEvent. A
 * down records the start point and translation. A mostly horizontal move past the touch slop
 * becomes a drag the row takes from its parent, and on release the row snaps open or closed at the
 * halfway point.
 */
package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.example.nft.nftongapp.R;

/**
 * A list row that slides left to reveal its delete area (R.id.holder) behind the content.
 */
public class SliderView extends FrameLayout {

    private final FrameLayout mContent;
    private final View mHolder;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Translation when the gesture or drag began; during a drag the new translation is this plus
     * the finger's x offset.
     */
    private float mStartTranslation;
    private boolean mDragging;
    /**
     * Set when a down lands on the visible content of an open row; the following up then closes
     * the row.
     */
    private boolean mCloseOnUp;

    public SliderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fund_slider_view, this, true);
        mContent = (FrameLayout) findViewById(R.id.fund_slider_content);
        mHolder = findViewById(R.id.holder);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        mContent.removeAllViews();
        // Any earlier content is removed first, so a recycled row holds only the new view.
        mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Closes the row at once. */
    public void shrink() {
        // The running animation is cancelled first; otherwise an open or close still in progress
        // would move the row again after the reset.
        mContent.animate().cancel();
        mContent.setTranslationX(0);
    }

    boolean isOpen() {
        // Any nonzero translation counts as open, including a partial drag or a close animation
        // still running.
        return mContent.getTranslationX() != 0;
    }

    void smoothClose() {
        mContent.animate().translationX(0).setDuration(150).start();
    }

    private void smoothOpen() {
        // The holder's width is read when called; while it is 0 the row animates to 0 and stays
        // closed.
        mContent.animate().translationX(-mHolder.getWidth()).setDuration(150).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                mCloseOnUp = false;
                // A tap on the visible content of an open row closes it instead of reaching the content.
                if (isOpen() && ev.getX() < getWidth() - mHolder.getWidth()) {
                    mCloseOnUp = true;
                    // Intercepting takes the rest of the gesture into onTouchEvent, so the content
                    // never receives this tap.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // A move is intercepted only once it qualifies as a drag, so ordinary taps and
                // vertical moves reach the content.
                return checkDragStart(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down makes later moves and the up arrive here when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    float tx = mStartTranslation + ev.getX() - mDownX;
                    // With a 120 px holder and a start of 0, a 200 px leftward move clamps to
                    // -120, and a rightward move clamps to 0.
                    tx = Math.max(-mHolder.getWidth(), Math.min(0, tx));
                    mContent.setTranslationX(tx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // With a 120 px holder, -70 is past -60 and opens, while -50 closes.
                    if (mContent.getTranslationX() < -mHolder.getWidth() / 2f) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (mCloseOnUp) {
                    smoothClose();
                }
                mDragging = false;
                mCloseOnUp = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartTranslation = mContent.getTranslationX();
        mDragging = false;
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (!mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // Horizontal wins only when |dx| exceeds both the slop and |dy|, so vertical scrolls
            // stay with the list.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
                mCloseOnUp = false;
                mContent.animate().cancel();
                // Re-basing on the point where the drag starts keeps the row from jumping by the
                // slop distance.
                mStartTranslation = mContent.getTranslationX();
                mDownX = ev.getX();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops the list from taking the gesture for a vertical scroll while the row
                    // is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return mDragging;
    }
}
