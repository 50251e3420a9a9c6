/*
 * Checks the home screen against a ShopServer whose tables the test fills before login. The
 * income, balance, to-ship and today's-order figures must follow from the orders and movements
 * rows, a pause and resume must reload them, and each tile must start its own screen. The figures
 * arrive asynchronously, so each test waits on one value before it asserts the rest.
 */
package com.example.nft.nftongapp;

import android.content.Intent;
import android.view.View;

import com.example.nft.nftongapp.activity.AfterSaleManagementActivity;
import com.example.nft.nftongapp.activity.CommodityManagementActivity;
import com.example.nft.nftongapp.activity.CustomerManagementActivity;
import com.example.nft.nftongapp.activity.FundManagementActivity;
import com.example.nft.nftongapp.activity.MsgNotificationActivity;
import com.example.nft.nftongapp.activity.OrderManagementActivity;
import com.example.nft.nftongapp.activity.PromotionManagementActivity;
import com.example.nft.nftongapp.activity.PurchaseOrderActivity;
import com.example.nft.nftongapp.activity.SettingActivity;
import com.example.nft.nftongapp.activity.StoreManagementActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.order;
import static com.example.nft.nftongapp.HomeSteps.tap;
import static com.example.nft.nftongapp.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after a login — its figures come from the state, its tiles open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeShowsTheFiguresOfTheStateAndRefreshesOnReturn() {
        // The tables are filled before Shop.login and before the activity is built, so the first
        // load already sees them.
        ShopServer s = Shop.server();
        // Orders 1 and 2 carry today's date in the same yyyy-MM-dd form, which makes them the two
        // orders counted in tv_jrxd_value.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray orders = new JsonArray();
        orders.add(order("1", "50.00", today + " 08:00:00"));      // unpaid: no income
        orders.add(order("2", "1200.50", today + " 09:00:00"));    // to ship
        orders.add(order("3", "300.00", "2024-05-01 10:00:00"));
        orders.add(order("4", "1000000.00", "2024-04-01 10:00:00"));
        orders.add(order("-1", "80.00", "2024-04-02 10:00:00"));   // cancelled
        s.db.add("orders", orders);
        s.db.add("movements", new JsonArray());
        s.db.getAsJsonArray("movements").add(movement("1000.00"));
        s.db.getAsJsonArray("movements").add(movement("-250.50"));
        Shop.login();

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        // Income counts statuses 2, 3 and 4 but not unpaid 1 or cancelled -1: 1200.50 + 300.00 +
        // 1000000.00 = 1,001,500.50, grouped with commas. Waiting on it first lets the load finish
        // before the other views are read.
        Shop.await(() -> "1,001,500.50".equals(text(home, R.id.tv_sr)));
        assertEquals("鲜果优选旗舰店", text(home, R.id.tv_companyname));
        // The balance is the sum of the signed movements: 1000.00 - 250.50 = 749.50.
        assertEquals("749.50", text(home, R.id.tv_kyye_value));
        // Only order 2 has status 2, so one order waits to ship.
        assertEquals("1", text(home, R.id.tv_dfh_value));
        assertEquals("2", text(home, R.id.tv_jrxd_value));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_new_notice).getVisibility());

        // the bell opens the messages; having seen them, the badge is gone on return
        tap(home, R.id.iv_alert);
        Intent bell = shadowOf(home).getNextStartedActivity();
        // The bell passes the logged-in company's id on to the messages screen.
        assertEquals("1", bell.getStringExtra("companyId"));
        MsgNotificationActivity msgs = Robolectric.buildActivity(MsgNotificationActivity.class, bell).setup().get();
        // An adapter on the list shows the messages were loaded, which is what counts as having
        // seen them before home resumes.
        Shop.await(() -> ((android.support.v7.widget.RecyclerView) msgs.findViewById(R.id.rv_choose_branch))
                .getAdapter() != null);
        // These rows show up only if resume reloads: another status-2 order from today of 99.50,
        // and a movement of the same amount.
        s.db.getAsJsonArray("orders").add(order("2", "99.50", today + " 12:00:00"));
        s.db.getAsJsonArray("movements").add(movement("99.50"));
        // Pause then resume stands for the return from another screen, which makes home fetch
        // again.
        c.pause().resume();
        Shop.await(() -> "2".equals(text(home, R.id.tv_dfh_value)));
        Shop.await(() -> home.findViewById(R.id.tv_new_notice).getVisibility() == View.GONE);
        // After the reload, income is 1,001,500.50 + 99.50 = 1,001,600.00, today's orders are 3,
        // and the balance is 749.50 + 99.50 = 849.00.
        assertEquals("1,001,600.00", text(home, R.id.tv_sr));
        assertEquals("3", text(home, R.id.tv_jrxd_value));
        assertEquals("849.00", text(home, R.id.tv_kyye_value));
    }

    /** A funds movement: its amount is the signed change to the balance. */
    private static JsonObject movement(String amount) {
        JsonObject m = new JsonObject();
        m.addProperty("companyId", "1");
        m.addProperty("amount", amount);
        return m;
    }

    @Test
    public void eachTileOpensItsScreen() {
        Shop.server();
        Shop.login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tiles and screens arrays are parallel: tiles[i] must start screens[i].
        int[] tiles = {R.id.iv_dpgl, R.id.iv_zjgl, R.id.iv_spgl, R.id.iv_ddgl, R.id.iv_cxgl, R.id.iv_shfw,
                R.id.iv_khgl, R.id.iv_cggl, R.id.iv_alert, R.id.iv_setting};
        Class<?>[] screens = {StoreManagementActivity.class, FundManagementActivity.class,
                CommodityManagementActivity.class, OrderManagementActivity.class, PromotionManagementActivity.class,
                AfterSaleManagementActivity.class, CustomerManagementActivity.class, PurchaseOrderActivity.class,
                MsgNotificationActivity.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads what that
            // pass's tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
