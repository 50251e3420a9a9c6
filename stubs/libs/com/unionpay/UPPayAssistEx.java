// Stand-in for the UnionPay UPPayAssistEx: no payment plugin here, so startPay starts nothing and reports it missing (nothing is paid).
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.w("UPPayAssistEx", "payment plugin not available, tn " + orderInfo + " not paid");
        return PLUGIN_NOT_FOUND;
    }
}
