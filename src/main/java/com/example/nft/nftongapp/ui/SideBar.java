package com.example.nft.nftongapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Letter bar of the customer list: touching a letter shows it in the select-letter TextView and calls the listener with it.
 */
public class SideBar extends LetterBar {
    public interface OnLetterTouchedListener {
        void onLetterTouched(String letter);
    }

    private OnLetterTouchedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectLetterTextView(TextView textView) {
        setLetterView(textView);
    }

    public void setOnLetterTouchedListener(OnLetterTouchedListener listener) {
        this.listener = listener;
    }

    @Override
    void onLetter(String letter) {
        if (listener != null) {
            listener.onLetterTouched(letter);
        }
    }
}
