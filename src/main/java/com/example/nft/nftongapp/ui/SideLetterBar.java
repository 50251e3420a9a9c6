package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Letter bar of the push recipients list: touching a letter shows it in the overlay TextView and calls the listener with it.
 */
public class SideLetterBar extends LetterBar {
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private OnLetterChangedListener listener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverlay(TextView textView) {
        setLetterView(textView);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    void onLetter(String letter) {
        if (listener != null) {
            listener.onLetterChanged(letter);
        }
    }
}
