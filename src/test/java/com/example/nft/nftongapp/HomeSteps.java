package com.example.nft.nftongapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Steps that the home, settings and messages tests share: what a person reads, types and taps. */
final class HomeSteps {
    private HomeSteps() {
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The screen that the activity started last, as the system would start it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Logs in, opens the home screen and taps its gear: the settings screen once it shows the account. */
    static com.example.nft.nftongapp.activity.SettingActivity settings() {
        Shop.login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.iv_setting);
        com.example.nft.nftongapp.activity.SettingActivity set =
                follow(home, com.example.nft.nftongapp.activity.SettingActivity.class);
        Shop.await(() -> "张三".equals(text(set, R.id.tv_name)));
        return set;
    }

    /** An order row of the orders area's table. */
    static JsonObject order(String status, String amount, String addTime) {
        JsonObject o = new JsonObject();
        o.addProperty("companyId", "1");
        o.addProperty("status", status);
        o.addProperty("amount", amount);
        o.addProperty("addTime", addTime);
        return o;
    }
}
