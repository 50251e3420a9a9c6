package com.example.nft.nftongapp.util;

import android.util.Log;

public class LogCustom {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
