/*
 * Drives pushing a promotion to picked buyers and managing the push history, starting on the push
 * screen reached from the promotions screen. A push needs a type from a dialog, a promotion from a
 * popup list and at least one buyer from CustomerListActivity, whose picks come back through
 * back(); the stored push is then checked in ShopServer. The history tests pause and resume
 * HistoryPushActivity through its controller so it reloads page 1, and delete pushes from the
 * management screen.
 */
package com.example.nft.nftongapp;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.CustomerListActivity;
import com.example.nft.nftongapp.activity.HistoryPushActivity;
import com.example.nft.nftongapp.activity.HistoryPushManagementActivity;
import com.example.nft.nftongapp.activity.PushServiceActivity;
import com.example.nft.nftongapp.ui.SideLetterBar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.PromoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushing a promotion to picked buyers, and the push history, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPushTest {
    private ShopServer s;

    @Before
    public void setUp() {
        s = Shop.server();
        Shop.login();
    }

    @Test
    public void aSpendAndSaveIsPushedToPickedBuyersAndListsInTheHistory() {
        // The controller is kept so the screen can be paused and resumed around the buyer result.
        ActivityController<PushServiceActivity> c = pushScreen();
        PushServiceActivity ps = c.get();
        tap(ps, R.id.rl_huodong);
        Shop.awaitToast("请先选择活动类型!");
        tap(ps, R.id.rl_type);
        // Confirming without changing the dialog's selection keeps its preselected type.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change_sex_commit).performClick();  // 满减 shown picked
        assertEquals("满减优惠", text(ps, R.id.tv_name_type));
        tap(ps, R.id.rl_huodong);
        ListView offers = popup().findViewById(R.id.lv_data);
        Shop.await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 10);
        // Row 0 of the popup is promotion 12, whose rule then fills tv_content.
        offers.performItemClick(null, 0, 0);                      // promotion 12
        assertTrue(text(ps, R.id.tv_content).contains("满减优惠,满59.00减8.00元"));

        tap(ps, R.id.tv_add);
        Intent pick = next(ps);
        CustomerListActivity cu = open(CustomerListActivity.class, pick);
        RecyclerView people = cu.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(people) == 16);
        // Select-all tapped twice clears every pick, so next is refused.
        tap(cu, R.id.cb_select_all);
        tap(cu, R.id.cb_select_all);
        tap(cu, R.id.tv_next);
        Shop.awaitToast("请选择要推送的人员!");
        // Index 0 is picked and index 1 picked then unpicked, leaving only buyer 11.
        item(people, 0).performClick();                           // 安然 (A)
        item(people, 1).performClick();
        item(people, 1).performClick();
        people.scrollToPosition(0);
        SideLetterBar bar = cu.findViewById(R.id.side_letter_bar);
        Shop.await(() -> bar.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // The touch lands 25.5/27 of the way down the letter bar; at a height of 540 that is y =
        // 510.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        LinearLayoutManager lm = (LinearLayoutManager) people.getLayoutManager();
        // Scrolling from the letter bar picks nobody, so the result below still holds only "11".
        Shop.await(() -> lm.findViewByPosition(13) != null && lm.findFirstVisibleItemPosition() > 0);  // 赵六 (Z)
        tap(cu, R.id.tv_next);
        assertEquals(Arrays.asList("11"), shadowOf(cu).getResultIntent().getStringArrayListExtra("selectDatas"));
        // Android delivers a result to a paused activity before it resumes, so the result is
        // handed over between pause and resume.
        c.pause();
        back(ps, pick, cu);
        c.resume();
        RecyclerView to = ps.findViewById(R.id.rv_choose_branch);
        assertEquals(1, count(to));
        assertTrue(Shop.texts(item(to, 0)).contains("安然"));

        tap(ps, R.id.tv_next);
        Shop.await(ps::isFinishing);
        JsonObject push = s.row("pushes", "id", "14");
        // The stored push records type "2", promotion 12 and the one picked buyer.
        assertEquals("2", ShopServer.str(push, "type"));
        assertEquals("12", ShopServer.str(push, "promId"));
        assertEquals("[\"11\"]", push.get("clientIds").toString());
        tap(ps, R.id.tv_history);
        HistoryPushActivity h = open(HistoryPushActivity.class, next(ps));
        RecyclerView list = h.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(list) == 10);
        String first = Shop.texts(item(list, 0));
        assertTrue(first, first.startsWith("满减优惠\n") && first.contains("\n鲜果优选旗舰店满减优惠,满59.00减8.00元,活动时间"));
    }

    @Test
    public void historyPushesArePickedAndDeleted() {
        PushServiceActivity ps = pushScreen().get();
        tap(ps, R.id.tv_history);
        // Built by hand to keep the controller, so later pause and resume make the history reload
        // page 1.
        ActivityController<HistoryPushActivity> hc = Robolectric.buildActivity(HistoryPushActivity.class, next(ps)).setup();
        HistoryPushActivity h = hc.get();
        RecyclerView list = h.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(list) == 10);
        loadMore(h.getWindow().getDecorView());
        Shop.await(() -> count(list) == 12);
        tap(h, R.id.tv_guanli);
        // Created only, not set up, so select-all and back run before any page has loaded.
        HistoryPushManagementActivity m = Robolectric.buildActivity(HistoryPushManagementActivity.class, next(h)).create().get();
        tap(m, R.id.cb_select_all);                               // before page 1 has answered
        tap(m, R.id.iv_back);
        hc.pause().resume();                                      // back again: page 1 anew
        Shop.await(() -> count(list) == 10);

        tap(h, R.id.tv_guanli);
        m = open(HistoryPushManagementActivity.class, next(h));
        RecyclerView picks = m.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(picks) == 10);
        item(picks, 0).performClick();
        // Refresh replaces the adapter, so a new adapter object marks page 1's answer, and the
        // pick made above is gone.
        RecyclerView.Adapter before = picks.getAdapter();
        refresh(m.getWindow().getDecorView());
        Shop.await(() -> picks.getAdapter() != before);           // page 1 has answered
        tap(m, R.id.tv_delete);
        Shop.awaitToast("请选择需要删除的推送消息");
        loadMore(m.getWindow().getDecorView());
        Shop.await(() -> count(picks) == 12);
        tap(m, R.id.cb_select_all);
        tap(m, R.id.tv_delete);
        Shop.await(m::isFinishing);
        // Select-all covered all twelve pushes of this company; the remaining one belongs to
        // another company.
        assertEquals(1, s.table("pushes").size());                // the other company's push stays
        hc.pause().resume();
        Shop.await(() -> count(list) == 0);
    }

    private ActivityController<PushServiceActivity> pushScreen() {
        View push = promotions().findViewById(R.id.tv_push);
        push.performClick();
        // The view's context is the promotions activity, so next() reads the intent it started;
        // the push screen is built here to return its controller.
        return Robolectric.buildActivity(PushServiceActivity.class, next((android.app.Activity) push.getContext())).setup();
    }
}
