/*
 * Checks the message screens under Robolectric against the data from Shop.server: paging through
 * the list opened from the home screen's bell, and picking and deleting messages in the manage
 * screen. The list helper lays the RecyclerView out before any row is read or tapped, and count
 * returns -1 until an adapter exists, so waits keep polling. Deletions are checked both on screen
 * and in the server's messages table, which ids reads in stored order.
 */
package com.example.nft.nftongapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.example.nft.nftongapp.activity.AfterSaleManagementActivity;
import com.example.nft.nftongapp.activity.MsgNotificationActivity;
import com.example.nft.nftongapp.activity.MsgNotificationManageActivity;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.follow;
import static com.example.nft.nftongapp.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's messages, page by page, opened from the home screen's bell; deleting in the manage screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesTest {
    private static RecyclerView list(android.app.Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_choose_branch);
        // measure(0, 0) is an unspecified size in both directions; the fixed 1080 by 4000 layout
        // then gives the loaded rows their holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static void tapItem(android.app.Activity a, int position) {
        // findViewHolderForAdapterPosition finds a holder only once list has laid the rows out.
        list(a).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int count(android.app.Activity a) {
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(R.id.rv_choose_branch)).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }

    /** Lets the refresh layout's 2 s close-up run, as time passes between two pulls. */
    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static List<String> ids(ShopServer s) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : s.table("messages")) ids.add(e.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    @Test
    public void messagesPageByPageAndATapOpensTheAfterSaleScreen() {
        Shop.server();
        Shop.login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.iv_alert);
        MsgNotificationActivity msgs = follow(home, MsgNotificationActivity.class);
        // Page 1 holds the ten newest messages, newest first.
        Shop.await(() -> count(msgs) == 10);
        assertTrue(Shop.texts(list(msgs)).startsWith("退货审核通知\n2024-05-12 15:50:00\n"));

        RefreshLayout refresh = msgs.findViewById(R.id.refreshLayout);
        // Settling between pulls lets the previous refresh close before the next one is asked for.
        settle();
        refresh.autoLoadmore();
        Shop.await(() -> count(msgs) == 12);   // page 2 holds the company's two oldest
        assertTrue(Shop.texts(list(msgs)).endsWith("订单 NO20240501001 的退款申请已提交，请及时审核\n"));
        settle();
        refresh.autoLoadmore();                 // past the end: the list stays
        settle();
        assertEquals(12, count(msgs));
        refresh.autoRefresh();
        // A refresh puts back page 1 only.
        Shop.await(() -> count(msgs) == 10);

        // Row 3's message leads to the after-sale screen.
        tapItem(msgs, 3);
        assertEquals(AfterSaleManagementActivity.class.getName(),
                shadowOf(msgs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedMessagesAndThenAllAreDeletedAndStayDeleted() {
        ShopServer s = Shop.server();
        Shop.login();
        MsgNotificationActivity msgs = Robolectric.buildActivity(MsgNotificationActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        tap(msgs, R.id.tv_manage);
        MsgNotificationManageActivity manage = follow(msgs, MsgNotificationManageActivity.class);
        Shop.await(() -> count(manage) == 10);

        tapItem(manage, 0);   // id 12, then a pull-to-refresh shows it unpicked
        RecyclerView.Adapter before = list(manage).getAdapter();
        ((RefreshLayout) manage.findViewById(R.id.refreshLayout)).autoRefresh();
        // The new adapter object shows the reload has happened.
        Shop.await(() -> list(manage).getAdapter() != before);
        tap(manage, R.id.tv_next);              // nothing picked: nothing is sent
        Shop.awaitToast("请选择要删除的消息!");
        tapItem(manage, 0);   // id 12
        tapItem(manage, 2);   // id 10
        tapItem(manage, 2);   // unpicked again
        tapItem(manage, 1);   // id 11
        tap(manage, R.id.tv_next);
        Shop.awaitToast("删除成功");
        assertEquals(8, count(manage));
        // 12 and 11 are gone on the server, while 10, picked and then unpicked, stays, as does 13.
        assertFalse(ids(s).contains("12") || ids(s).contains("11"));
        assertTrue(ids(s).contains("10") && ids(s).contains("13"));

        CheckBox all = manage.findViewById(R.id.cb_select_all);
        // Select all covers only the loaded rows, ids 10 down to 3 after the first delete; 1 and 2
        // from page 2 were never loaded, so they stay.
        all.performClick();
        assertTrue(all.isChecked());
        tap(manage, R.id.tv_next);
        Shop.await(() -> count(manage) == 0);
        assertEquals(List.of("1", "2", "13"), ids(s));   // the other company's message is not touched

        MsgNotificationActivity again = Robolectric.buildActivity(MsgNotificationActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        // A fresh message screen finds only the two left, ids 1 and 2.
        Shop.await(() -> count(again) == 2);
    }
}
