package com.example.nft.nftongapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.nft.nftongapp.R;

/**
 * A centred dialog on a layout; a click on any of the listened view ids goes to the
 * OnCenterItemClickListener and closes the dialog.
 */
public class MyDialog1 extends Dialog implements View.OnClickListener {
    private OnCenterItemClickListener listener;

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialog1 dialog, View view);
    }

    public MyDialog1(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.theme_dialog);
        setContentView(layoutResID);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }
}
