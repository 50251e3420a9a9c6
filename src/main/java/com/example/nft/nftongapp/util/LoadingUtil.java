package com.example.nft.nftongapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.nft.nftongapp.R;

import rx.Subscription;

/**
 * One loading dialog at a time: createLoadingDialog shows it, closeDialog closes it.
 */
public class LoadingUtil {
    private static Dialog loadingDialog;

    public static Dialog createLoadingDialog(Context context, String msg) {
        closeDialog();
        // A dialog window needs an activity; adapters may hold another context.
        if (!(context instanceof Activity)) {
            Activity current = AppManager.getAppManager().currentActivity();
            if (current != null) {
                context = current;
            }
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);

        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setPadding(0, pad / 2, 0, 0);
        layout.addView(tv);

        Dialog dialog = new Dialog(context, R.style.theme_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    /** Unsubscribes the requests that have not answered yet, and closes the dialog that they left open. */
    public static void cancel(Subscription... requests) {
        for (Subscription request : requests) {
            if (request != null && !request.isUnsubscribed()) {
                request.unsubscribe();
                closeDialog();
            }
        }
    }

    public static void closeDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window was already gone with its activity
                }
            }
            loadingDialog = null;
        }
    }
}
