package com.example.nft.nftongapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopstub.ShopServer;

/** Test support: one backend stand-in for the whole run, on a free loopback port, and waits on the main looper. */
public final class Shop {
    private static ShopServer server;

    private Shop() {
    }

    /**
     * The running stand-in, with its state back at the seed; the app's setting points at it. Each Robolectric
     * sandbox (one per test configuration) has its own copy of these classes, so each starts its own stand-in and
     * binds its copies of the app's addresses to it at once, before another sandbox moves the setting.
     */
    public static synchronized ShopServer server() {
        try {
            if (server == null) {
                server = new ShopServer().start(0);
                System.setProperty("shop.server", server.url());
                if (!com.example.nft.nftongapp.RXretrofit.RetrofitProvider.ENDPOINT.equals(server.url())
                        || !Conts.PHOTO_URL.startsWith(server.url())) {
                    throw new IllegalStateException("the app read its addresses before the stand-in started");
                }
            }
            server.reset();
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded account in through the app's Api and stores what TabListFragment stores after a login. */
    public static void login() {
        com.example.nft.nftongapp.entity.LoginPasswordResp r =
                com.example.nft.nftongapp.RXretrofit.RetrofitProvider.get().create(Api.class)
                        .getloginbypwd("13800138000", "123456").toBlocking().first();
        com.example.nft.nftongapp.util.SpUtils.put("Overall_companyId", r.getData().getCompanyId());
        com.example.nft.nftongapp.util.SpUtils.put("companyName", r.getData().getCompanyName());
        com.example.nft.nftongapp.util.SpUtils.put("token", r.getData().getAccess_token());
    }

    /** Runs the main looper until the condition holds (the answers arrive on real threads), for at most 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for a second, so that answers still on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** What reached the main thread's uncaught-exception handler (on a device, a crash) while the steps ran. */
    public static java.util.List<Throwable> crashes(Runnable steps) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        java.util.List<Throwable> out = new java.util.ArrayList<>();
        main.setUncaughtExceptionHandler((t, e) -> out.add(e));
        try {
            steps.run();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        return out;
    }

    /** The activity that the app starts next (from any screen), once it is started, built and shown as the system would. */
    public static Activity next() {
        final org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent i = app.getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a finished activity's result back to the activity that started it, as the system does. */
    public static void result(Activity caller, Activity finished) {
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** Waits until a toast with this text shows. */
    public static void awaitToast(final String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    /** All texts that a view tree shows, in order, one a line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append('[').append(h).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
