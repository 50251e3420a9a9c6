package com.example.nft.nftongapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.nft.nftongapp.McApplication;

/**
 * One SharedPreferences file for the whole app. put/get use the application context.
 */
public class SpUtils {
    private static final String FILE_NAME = "shop_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Booleans, ints, longs and floats keep their type; anything else is stored as its String. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs(McApplication.getContext()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Reads with the type of defaultValue. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs(McApplication.getContext());
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
