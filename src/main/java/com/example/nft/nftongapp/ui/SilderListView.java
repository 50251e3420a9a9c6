/*
 * On each finger-down, finds the row under the finger and smooth-closes every other visible
 * SliderView row that is open. The event then goes on to ListView's normal interception, so the
 * touched row still gets its gesture.
 */
package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView of SliderView rows that keeps at most one row open: touching any row closes the others.
 */
public class SilderListView extends ListView {

    public SilderListView(Context context) {
        super(context);
    }

    public SilderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = null;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A touch on empty space or between rows leaves touched null, so every open visible
            // row closes.
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index.
                touched = getChildAt(position - getFirstVisiblePosition());
            }
            // Only attached children are checked; rows scrolled off screen are not touched here.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SliderView && ((SliderView) child).isOpen()) {
                    ((SliderView) child).smoothClose();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
