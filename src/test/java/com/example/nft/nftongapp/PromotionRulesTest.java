/*
 * Robolectric tests that drive the promotion screens against a ShopServer reset to its seed and a
 * logged-in session. The first checks that the date pickers on the new-subtraction and new-coupon
 * screens refuse a start before today and an end not after the start, leaving the field empty. The
 * second deletes one item from an existing promotion and checks what the server stored. The third
 * picks the coupon type on the push screen and checks that the chosen coupon's amount fills its
 * name and content. Answers come on other threads, so each step that needs them waits through
 * Shop.await.
 */
package com.example.nft.nftongapp;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.NewCouponActivity;
import com.example.nft.nftongapp.activity.NewSubtractionActivity;
import com.example.nft.nftongapp.activity.PromotionManagementActivity;
import com.example.nft.nftongapp.activity.PushServiceActivity;
import com.example.nft.nftongapp.fragment.PromotionManageQuanFragment;
import com.example.nft.nftongapp.fragment.PromotionManagementFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.PromoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the promotion jobs rest on: the date pickers, a delete-only edit, the push type. */
@RunWith(RobolectricTestRunner.class)
public class PromotionRulesTest {
    /**
     * Server handle kept so a test can read the rows it stored, as the delete-only edit does with
     * promotions.
     */
    private ShopServer s;

    @Before
    public void setUp() {
        // Shop.server() puts the data back at the seed before each test; login comes after because
        // it asks that server and stores the company id and token the screens read.
        s = Shop.server();
        Shop.login();
    }

    @Test
    public void datePickersRefuseAPastStartAndAnEndNotAfterTheStart() {
        PromotionManagementActivity pm = promotions();
        ListView lv = fragmentView(pm, PromotionManagementFragment.class).findViewById(R.id.lv_list);
        // The footer is only tapped once the first page of ten promotions has arrived.
        Shop.await(() -> rows(lv) == 10);
        footer(lv).performClick();
        NewSubtractionActivity ns = open(NewSubtractionActivity.class, next(pm));
        tap(ns, R.id.ll_end);
        // Tapping the end before any start gives this toast instead of a picker.
        Shop.awaitToast("请先选择起始时间!");
        // Yesterday is refused, so tv_start stays empty.
        pickDay(ns, R.id.ll_start, LocalDate.now().minusDays(1));
        Shop.awaitToast("请选择大于等于当前时间!");
        assertEquals("", text(ns, R.id.tv_start));
        pickDay(ns, R.id.ll_start, LocalDate.now().plusDays(2));
        // An end on the same day as the start is refused: the end must be strictly later, so day+2
        // fails and day+3 passes.
        pickDay(ns, R.id.ll_end, LocalDate.now().plusDays(2));
        Shop.awaitToast("请选择大于起始时间!");
        assertEquals("", text(ns, R.id.tv_end));
        pickDay(ns, R.id.ll_end, LocalDate.now().plusDays(3));
        // LocalDate.toString gives yyyy-MM-dd, the form the field is expected to show.
        assertEquals(LocalDate.now().plusDays(3).toString(), text(ns, R.id.tv_end));

        ListView coupons = fragmentView(pm, PromotionManageQuanFragment.class).findViewById(R.id.lv_list);
        Shop.await(() -> rows(coupons) == 10);
        footer(coupons).performClick();
        NewCouponActivity nc = open(NewCouponActivity.class, next(pm));
        pickDay(nc, R.id.ll_start, LocalDate.now().minusDays(1));
        assertEquals("", text(nc, R.id.tv_start));
        tap(nc, R.id.ll_end);
        // The same toast already showed on the first screen, so showedToast would pass anyway;
        // only the latest toast proves this tap raised it.
        assertEquals("请先选择起始时间!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditThatOnlyDeletesSendsOneRequest() {
        PromotionManagementActivity pm = promotions();
        ListView lv = fragmentView(pm, PromotionManagementFragment.class).findViewById(R.id.lv_list);
        Shop.await(() -> rows(lv) == 10);
        row(lv, 2).findViewById(R.id.tv_move).performClick();     // promotion 10: items 1, 2, 3
        NewSubtractionActivity ed = open(NewSubtractionActivity.class, next(pm));
        RecyclerView picked = ed.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> count(picked) == 3);
        // Deletes the first picked item (item 1) and confirms in the popup, leaving items 2 and 3.
        item(picked, 0).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        tap(ed, R.id.tv_next);
        Shop.await(ed::isFinishing);
        // The stored itemIds is a JSON array holding only the two remaining ids.
        assertEquals("[\"2\",\"3\"]", s.row("promotions", "id", "10").get("itemIds").toString());
        // Runs the main looper for one more second so that a later answer's toast, if any, would
        // show before the check.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("请至少修改一个商品"));
    }

    @Test
    public void theCouponTypeOffersTheCoupons() {
        PromotionManagementActivity pm = promotions();
        tap(pm, R.id.tv_push);
        PushServiceActivity ps = open(PushServiceActivity.class, next(pm));
        tap(ps, R.id.rl_type);
        // In the type dialog, rb_men followed by tv_change_sex_commit selects the coupon type.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_men).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change_sex_commit).performClick();
        assertEquals("好券优惠", text(ps, R.id.tv_name_type));
        tap(ps, R.id.rl_huodong);
        ListView offers = popup().findViewById(R.id.lv_data);
        // The adapter is null until the coupon list answers, so both the null check and the count
        // of ten are awaited.
        Shop.await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 10);
        offers.performItemClick(null, 1, 1);                      // coupon 11
        // The 25.00 amount is shown with two decimals in both the name and the generated content.
        assertEquals("优惠券 ¥25.00元", text(ps, R.id.tv_hd_name));
        assertTrue(text(ps, R.id.tv_content).contains("好券优惠,优惠金额¥25.00元"));
    }
}
