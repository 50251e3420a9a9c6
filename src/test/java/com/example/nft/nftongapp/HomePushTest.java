package com.example.nft.nftongapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.example.nft.nftongapp.activity.AfterSaleMoneyDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsActivity;
import com.example.nft.nftongapp.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An after-sale notice pushed while the home screen is up, as the push service hands it to the app. */
@RunWith(RobolectricTestRunner.class)
public class HomePushTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity home() {
        Shop.server();
        Shop.login();
        // The support LocalBroadcastManager is one per process and keeps the context it was first made with;
        // each test here has a new Application, so it is pointed at this test's one, as in a real process.
        try {
            java.lang.reflect.Field context = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mAppContext");
            context.setAccessible(true);
            context.set(android.support.v4.content.LocalBroadcastManager.getInstance(app()), app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JPushInterface.deleteAlias(app(), 0);
        JPushInterface.cleanTags(app(), 0);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void push(String action, String textExtra, String text, String extras) {
        Intent push = new Intent(action).addCategory(app().getPackageName());
        push.putExtra(textExtra, text);
        if (extras != null) push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        int before = ShadowDialog.getShownDialogs().size();
        app().sendBroadcast(push);
        Shop.await(() -> ShadowDialog.getShownDialogs().size() > before
                && ShadowDialog.getShownDialogs().get(before).findViewById(R.id.tv_sure) != null);
    }

    /** Taps "确定" on the notice's dialog and returns what it started, if anything. */
    private static Intent answer() {
        Dialog notice = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_sure) != null) notice = d;
        notice.findViewById(R.id.tv_sure).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void aPushedRefundNoticeOpensTheRefundAndHomeBindsThePushAlias() {
        home();
        assertEquals("1", JPushInterface.getAlias(app(), 0));
        assertEquals("[1]", JPushInterface.getAllTags(app(), 0).toString());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "退款审核未通过",
                "{\"type\":\"3\",\"id\":\"7\"}");
        Shop.awaitToast("message : 退款审核未通过\nextras : {\"type\":\"3\",\"id\":\"7\"}\n");
        assertEquals("3", SpUtils.getString(app(), "JPush_type", null));
        Intent open = answer();
        assertEquals(AfterSaleMoneyDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("id"));
    }

    @Test
    public void aReturnNoticeOpensTheReturnAndAnyOtherTypeOnlyToasts() {
        home();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "退货审核未通过",
                "{\"type\":\"4\",\"id\":\"5\"}");
        Intent open = answer();
        assertEquals(AfterSaleReturnsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("id"));

        // a notice without after-sale extras must not open the return of the notice before it
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "系统公告", null);
        assertNull(answer());
        Shop.awaitToast("未知状态!");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "订单提醒", "{\"type\":\"1\",\"id\":\"9\"}");
        assertNull(answer());
        assertEquals("1", SpUtils.getString(app(), "JPush_type", null));
    }
}
