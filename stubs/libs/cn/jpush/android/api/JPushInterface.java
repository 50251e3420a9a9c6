// Stand-in for the JPush client JPushInterface (3.x): no push server, so it keeps the bound alias and tags in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "cn.jpush.android.stub";

    private static boolean sDebug;
    private static String sRegistrationId = "";
    private static String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this install: the registration ID is made once and kept in the app's preferences. */
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        sRegistrationId = id;
        log("init, registration id " + id);
    }

    public static synchronized String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        log("setAlias " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        sAlias = null;
        log("deleteAlias");
    }

    /** The bound alias, or null. */
    public static synchronized String getAlias(Context context, int sequence) {
        return sAlias;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags.clear();
        sTags.addAll(tags);
        log("setTags " + sTags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        sTags.addAll(tags);
        log("addTags " + sTags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        sTags.removeAll(tags);
        log("deleteTags " + sTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        sTags.clear();
        log("cleanTags");
    }

    /** A copy of the bound tags. */
    public static synchronized Set<String> getAllTags(Context context, int sequence) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(sTags));
    }

    public static synchronized boolean checkTagBindState(Context context, int sequence, String tag) {
        return sTags.contains(tag);
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
