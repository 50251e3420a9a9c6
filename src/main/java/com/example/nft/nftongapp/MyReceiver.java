/*
 * A received custom message or notification is narrowed to a text and a JSON extras string.
 * received() then parses the extras, writes two preference keys and sends up to two local
 * broadcasts in a fixed order. The dialog request always goes out; the MainActivity copy goes out
 * only while that screen reports itself in front. The keys are written before any broadcast, so a
 * listener that reads them sees this push's values.
 */
package com.example.nft.nftongapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.nft.nftongapp.util.ExampleUtil;
import com.example.nft.nftongapp.util.LocalBroadcastManager;
import com.example.nft.nftongapp.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush's custom receiver: a pushed message or notification stores its after-sale type and id
 * (JPush_type, JPush_id, from the extras' "type" and "id") for McApplication's dialog, asks that
 * dialog to show, and hands the message to MainActivity while it is in front.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to read, so the push is dropped.
        if (bundle == null) {
            return;
        }
        // A custom message carries its text in EXTRA_MESSAGE and a notification carries it in
        // EXTRA_ALERT; any other action falls through and does nothing.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            received(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            received(context, bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA));
        }
    }

    private void received(Context context, String message, String extras) {
        String type = null;
        String id = null;
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                // A missing key gives null, not an empty string, and a parse failure also leaves
                // both null after the log line.
                type = json.optString("type", null);
                id = json.optString("id", null);
            } catch (JSONException e) {
                Log.e("MyReceiver", "extras: " + extras, e);
            }
        }
        SpUtils.put("JPush_type", type);
        SpUtils.put("JPush_id", id);

        Intent dialog = new Intent("BroadcastReceiver");
        dialog.putExtra("msg", "msg");
        LocalBroadcastManager.getInstance(context).sendBroadcast(dialog);

        if (MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
