package com.example.nft.nftongapp.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend-code countdown on a TextView: disabled and showing the seconds left while running,
 * enabled again with "重新获取" when finished.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView textView;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        textView.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
