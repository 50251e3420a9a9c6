/*
 * Drives the spend-and-save and coupon screens end to end under Robolectric, starting from the
 * home screen through PromoSteps.promotions(), and checks both what the lists show and what the
 * ShopServer tables hold afterwards. Screens are chained by catching the next started intent with
 * next(), opening it with open(), and handing a picker's result back with back(). List pages
 * arrive asynchronously, so every wait goes through Shop.await, and loadMore or refresh advance
 * the main looper two seconds so the refresh layout finishes. The row counts and ids asserted rely
 * on the data the server holds after setUp.
 */
package com.example.nft.nftongapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.CommodityListActivity;
import com.example.nft.nftongapp.activity.FullReductionAddProductActivity;
import com.example.nft.nftongapp.activity.NewCouponActivity;
import com.example.nft.nftongapp.activity.NewSubtractionActivity;
import com.example.nft.nftongapp.activity.PromotionManagementActivity;
import com.example.nft.nftongapp.activity.SubtractionActivitiesActivity;
import com.example.nft.nftongapp.fragment.PromotionManageQuanFragment;
import com.example.nft.nftongapp.fragment.PromotionManagementFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Arrays;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.PromoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spend-and-save and coupon jobs through the app's own screens, from the home screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {
    /**
     * The tests read and edit this server's tables directly, both to check what the app sent and
     * to change what it will see next.
     */
    private ShopServer s;

    @Before
    public void setUp() {
        s = Shop.server();
        // Every test starts with a session; the crash test reads that session's token back from
        // SpUtils to end it.
        Shop.login();
    }

    @Test
    public void spendAndSaveListPagesShowsItsItemsAndDeletesAnEndedOne() {
        PromotionManagementActivity pm = promotions();
        android.view.View tab = fragmentView(pm, PromotionManagementFragment.class);
        ListView lv = tab.findViewById(R.id.lv_list);
        // The first page holds ten rows; loadMore's second page brings two more, so twelve shows
        // the page is appended rather than replacing the first.
        Shop.await(() -> rows(lv) == 10);
        // The last text of a row is its action label; row 3 below, an ended promotion, carries a
        // different label from this running one.
        assertTrue(Shop.texts(row(lv, 0)).contains("满59减8\n2024-06-01-2030-12-31\n活动商品\n修改"));
        loadMore(tab);
        Shop.await(() -> rows(lv) == 12);

        row(lv, 0).findViewById(R.id.tv_manjian).performClick();
        SubtractionActivitiesActivity items = open(SubtractionActivitiesActivity.class, next(pm));
        // The items screen shows both amounts with two decimals, while the list row trims them.
        assertEquals("满59.00减8.00", text(items, R.id.tv_manjian));
        RecyclerView rv = items.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(rv) == 2);
        assertTrue(Shop.texts(item(rv, 0)).contains("精选水果礼盒"));

        // newest first: row 3 is the ended promotion 9
        assertTrue(Shop.texts(row(lv, 3)).contains("满99减9\n2024-01-01-2024-01-20\n活动商品\n删除"));
        // On an ended row tv_move deletes; on a running one, as in the editing test, the same view
        // opens the editor.
        row(lv, 3).findViewById(R.id.tv_move).performClick();
        Shop.awaitToast("删除满减活动成功!");
        assertNull(s.row("promotions", "id", "9"));
        // Checked right after the toast without a refresh, so the row must already be gone from
        // the adapter.
        assertEquals(11, rows(lv));
        java.util.List<JsonObject> left = s.rows("promotions", "companyId", "1");
        // The list is newest first, so the loop assumes s.rows returns the promotions oldest
        // first: row 0 pairs with left.get(10), row 10 with left.get(0). Amounts "59.00" and
        // "8.00" become the rule "满59减8"; the trailing line break in the prefix stops a shorter
        // rule from matching a longer one.
        for (int i = 0; i < 11; i++) {
            JsonObject p = left.get(10 - i);
            String rule = "满" + ShopServer.str(p, "fullPrice").replace(".00", "") + "减" + ShopServer.str(p, "discount").replace(".00", "");
            assertTrue(rule, Shop.texts(row(lv, i)).startsWith(rule + "\n"));
        }

        for (JsonObject p : left) s.table("promotions").remove(p);   // all deleted: page 1 comes back empty
        refresh(tab);
        // rows() is -1 when there is no adapter, so the 0 below means an adapter that is present
        // but empty.
        Shop.await(() -> tab.findViewById(R.id.rl_add).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, rows(lv));
    }

    @Test
    public void spendAndSaveListLeftBeforeItsAnswerCrashesNothing() {
        // Shop.crashes collects what was thrown while the block ran; "[]" means nothing was.
        assertEquals("[]", Shop.crashes(() -> {
            // Shop.settle runs only after the lock is released, so any late reply reaches a
            // fragment whose activity is already destroyed and whose session has ended.
            synchronized (s) {                      // the session ends and the screen closes before the shop answers
                ActivityController<PromotionManagementActivity> c =
                        Robolectric.buildActivity(PromotionManagementActivity.class).setup();
                // Waits until the fragment has built its view, so the fragment has started loading
                // before the session ends.
                fragmentView(c.get(), PromotionManagementFragment.class);
                s.logout((String) com.example.nft.nftongapp.util.SpUtils.get("token", ""));
                c.pause().stop().destroy();
            }
            Shop.settle();
        }).toString());
    }

    @Test
    public void newSpendAndSaveTakesItsFieldsAndPickedItemsThenLists() {
        PromotionManagementActivity pm = promotions();
        ListView lv = fragmentView(pm, PromotionManagementFragment.class).findViewById(R.id.lv_list);
        Shop.await(() -> rows(lv) == 10);
        footer(lv).performClick();
        NewSubtractionActivity ns = open(NewSubtractionActivity.class, next(pm));
        tap(ns, R.id.tv_next);
        // Items are checked before any other field, so this toast comes first even though every
        // field is empty.
        Shop.awaitToast("请添加满减活动商品!");

        tap(ns, R.id.tv_add);
        Intent pick = next(ns);
        FullReductionAddProductActivity fr = open(FullReductionAddProductActivity.class, pick);
        RecyclerView goods = fr.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(goods) == 10);
        loadMore(fr.getWindow().getDecorView());
        Shop.await(() -> count(goods) == 12);
        // Taps toggle: item 0 is picked, item 1 picked and unpicked.
        item(goods, 0).performClick();
        item(goods, 1).performClick();
        item(goods, 1).performClick();
        RecyclerView tabs = fr.findViewById(R.id.rv_title);
        Shop.await(() -> count(tabs) == 3);
        item(tabs, 2).performClick();                 // 礼盒装: items 10 and 9, the picks go
        Shop.await(() -> count(goods) == 2);
        // Item 1 is tapped three times and so ends picked; with the earlier picks dropped, the
        // result is items 10 and 9 in tap order.
        item(goods, 0).performClick();
        item(goods, 1).performClick();
        item(goods, 1).performClick();
        item(goods, 1).performClick();
        tap(fr, R.id.tv_put_msg);
        assertEquals(Arrays.asList("10", "9"), shadowOf(fr).getResultIntent().getStringArrayListExtra("selectDatas"));
        back(ns, pick, fr);

        RecyclerView picked = ns.findViewById(R.id.rv_choose_branch);
        assertEquals(2, count(picked));
        // Deleting needs the popup's confirm; removing entry 0 (item 10) leaves item 9, which is
        // the stored itemIds below.
        item(picked, 0).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        assertEquals(1, count(picked));

        tap(ns, R.id.tv_next);
        Shop.awaitToast("请输入达标金额!");
        type(ns, R.id.et_tiaojian, "100");
        tap(ns, R.id.tv_next);
        Shop.awaitToast("请输入优惠金额!");
        type(ns, R.id.et_money, "50.019");
        // The field truncates to two decimals instead of rounding: "50.019" becomes "50.01", not
        // "50.02".
        assertEquals("50.01", text(ns, R.id.et_money));
        tap(ns, R.id.tv_next);
        Shop.awaitToast("请选择开始时间!");
        pickDay(ns, R.id.ll_start, LocalDate.now());
        tap(ns, R.id.tv_next);
        Shop.awaitToast("请选择结束时间!");
        pickDay(ns, R.id.ll_end, LocalDate.now().plusDays(7));
        tap(ns, R.id.tv_next);
        // Checked only once every field is filled: with a threshold of 100 the discount may be at
        // most 50, so 50.01 fails and 50 passes.
        Shop.awaitToast("优惠金额必须小于等于满减总额的一半!");
        type(ns, R.id.et_money, "50");
        tap(ns, R.id.tv_next);
        Shop.await(ns::isFinishing);

        // The new promotion is expected at id 14, and its discount is stored with two decimals.
        JsonObject p = s.row("promotions", "id", "14");
        assertEquals("[\"9\"]", p.get("itemIds").toString());
        assertEquals("50.00", ShopServer.str(p, "discount"));
        assertEquals(LocalDate.now().plusDays(7).toString(), ShopServer.str(p, "endDate"));
        // The list reloads after the editor finishes, and the new promotion shows in row 0.
        Shop.await(() -> Shop.texts(row(lv, 0)).contains("满100减50"));
    }

    @Test
    public void editingARunningOneAddsNewItemsOnlyAndRemovesItems() {
        PromotionManagementActivity pm = promotions();
        ListView lv = fragmentView(pm, PromotionManagementFragment.class).findViewById(R.id.lv_list);
        Shop.await(() -> rows(lv) == 10);
        row(lv, 0).findViewById(R.id.tv_move).performClick();     // promotion 12: items 9, 10
        NewSubtractionActivity ed = open(NewSubtractionActivity.class, next(pm));
        // Waiting for the prefilled threshold means the promotion has loaded; for a running
        // promotion the threshold and start date are then locked.
        Shop.await(() -> "59.00".equals(text(ed, R.id.et_tiaojian)));
        assertFalse(ed.findViewById(R.id.et_tiaojian).isEnabled());
        assertFalse(ed.findViewById(R.id.ll_start).isEnabled());
        RecyclerView picked = ed.findViewById(R.id.rv_choose_branch);
        assertEquals(2, count(picked));

        tap(ed, R.id.tv_add);
        Intent pick = next(ed);
        CommodityListActivity cl = open(CommodityListActivity.class, pick);
        RecyclerView goods = cl.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(goods) == 10);                   // items 12, 11, 10 ... 3
        // Index 9 of the first page is item 3; this pick is dropped by the tab change below.
        item(goods, 9).performClick();
        RecyclerView tabs = cl.findViewById(R.id.rv_title);
        Shop.await(() -> count(tabs) == 3);
        // Moving items 9 and 10 out of that category on the server makes the tab come back empty.
        for (String id : new String[]{"9", "10"}) s.row("items", "id", id).addProperty("categoryId", "1");
        item(tabs, 2).performClick();                          // 礼盒装, now empty: the list and the pick go
        Shop.await(() -> count(goods) == 0);
        item(tabs, 0).performClick();
        Shop.await(() -> count(goods) == 10);
        // Index 2 is item 10, already in the promotion, so it is refused with a toast instead of
        // being picked.
        item(goods, 2).performClick();
        Shop.awaitToast("不能添加已存在的商品!");
        item(goods, 0).performClick();
        item(goods, 1).performClick();
        item(goods, 1).performClick();
        loadMore(cl.getWindow().getDecorView());
        Shop.await(() -> count(goods) == 12);
        // Only after loadMore does index 11 exist; the result holds the new picks only, items 12
        // and 1, not the ones already in the promotion.
        item(goods, 11).performClick();                         // item 1
        tap(cl, R.id.tv_put_msg);
        assertEquals(Arrays.asList("12", "1"), shadowOf(cl).getResultIntent().getStringArrayListExtra("selectDatas"));
        back(ed, pick, cl);

        assertEquals(4, count(picked));                         // 9, 10, 12, 1
        item(picked, 0).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        // After the first delete the list is 10, 12, 1, so index 2 removes item 1, leaving the
        // stored ["10","12"].
        item(picked, 2).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        assertEquals(2, count(picked));
        tap(ed, R.id.tv_next);
        Shop.await(ed::isFinishing);
        assertEquals("[\"10\",\"12\"]", s.row("promotions", "id", "12").get("itemIds").toString());

        // Waiting for ten rows again lets the list reload after the edit before row 0 is opened.
        Shop.await(() -> rows(lv) == 10);
        row(lv, 0).findViewById(R.id.tv_manjian).performClick();
        SubtractionActivitiesActivity items = open(SubtractionActivitiesActivity.class, next(pm));
        RecyclerView rv = items.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(rv) == 2);
        assertTrue(Shop.texts(item(rv, 1)).contains("金桔 3斤"));
    }

    @Test
    public void couponsPageAndANewOneIsEndedThenDeleted() {
        PromotionManagementActivity pm = promotions();
        android.view.View tab = fragmentView(pm, PromotionManageQuanFragment.class);
        ListView lv = tab.findViewById(R.id.lv_list);
        Shop.await(() -> rows(lv) == 10);
        loadMore(tab);
        Shop.await(() -> rows(lv) == 12);
        refresh(tab);
        // A refresh brings the list back to the first page of ten.
        Shop.await(() -> rows(lv) == 10);

        footer(lv).performClick();
        NewCouponActivity nc = open(NewCouponActivity.class, next(pm));
        tap(nc, R.id.tv_next);
        Shop.awaitToast("请输入使用条件金额!");
        type(nc, R.id.et_tiaojian, "100");
        type(nc, R.id.et_money, "100");
        type(nc, R.id.et_num, "50");
        type(nc, R.id.et_limit, "60");
        pickDay(nc, R.id.ll_start, LocalDate.now());
        pickDay(nc, R.id.ll_end, LocalDate.now().plusDays(30));
        // A lone "." is still empty-looking text the form must reject as an amount, checked after
        // every other field is filled.
        type(nc, R.id.et_money, ".");
        tap(nc, R.id.tv_next);
        Shop.awaitToast("请输入正确的金额!");
        type(nc, R.id.et_money, "100");
        tap(nc, R.id.tv_next);
        // The discount must be strictly less than the condition: 100 against 100 is refused.
        Shop.awaitToast("优惠金额必须小于使用条件金额!");
        type(nc, R.id.et_money, "15");
        tap(nc, R.id.tv_next);
        // 60 per person against 50 issued is refused; 2 passes.
        Shop.awaitToast("每人限领数量不能大于发放数量!");
        type(nc, R.id.et_limit, "2");
        tap(nc, R.id.tv_next);
        Shop.await(nc::isFinishing);
        Shop.await(() -> Shop.texts(row(lv, 0)).contains("15\n满100可用"));
        assertTrue(Shop.texts(row(lv, 0)).contains("发放数量  50\n领取数量  0\n发送中\n结束"));

        // The first tap on tv_status ends the coupon (stored status "2"); on the ended coupon the
        // same view deletes it.
        row(lv, 0).findViewById(R.id.tv_status).performClick();
        Shop.await(() -> Shop.texts(row(lv, 0)).contains("已结束\n删除"));
        assertEquals("2", ShopServer.str(s.row("coupons", "id", "14"), "status"));
        row(lv, 0).findViewById(R.id.tv_status).performClick();
        // The row leaves the list at once, before the server deletion is confirmed, which is
        // awaited last.
        assertEquals(9, rows(lv));
        assertTrue(Shop.texts(row(lv, 0)).contains("5\n满50可用"));
        assertTrue(Shop.texts(row(lv, 0)).contains("发送中\n结束"));
        Shop.await(() -> s.row("coupons", "id", "14") == null);
    }
}
