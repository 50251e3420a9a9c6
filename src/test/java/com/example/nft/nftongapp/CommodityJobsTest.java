/*
 * Tests commodity management through CommodityManagementActivity, using CommoditySteps' static
 * helpers and HomeSteps.follow to move between screens. It covers listing by tab, category and
 * page, adding a shop category, adding and editing a commodity, the row actions that move items
 * between tabs, and freight templates. Each test calls start() first. Image picks use files placed
 * in a per-test temporary folder. Results between screens, such as preview back to add or freight
 * back to add or edit, are handed over by hand with receiveResult.
 */
package com.example.nft.nftongapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.activity.AddCommodityActivity;
import com.example.nft.nftongapp.activity.CommodityDetailsActivity;
import com.example.nft.nftongapp.activity.CommodityManagementActivity;
import com.example.nft.nftongapp.activity.FreightSettingActivity;
import com.example.nft.nftongapp.activity.GoodsDetailsActivity;
import com.example.nft.nftongapp.activity.ModifyCommodityActivity;
import com.example.nft.nftongapp.fragment.CommodityManage2Fragment;
import com.example.nft.nftongapp.fragment.CommodityManage3Fragment;
import com.example.nft.nftongapp.fragment.CommodityManageAllFragment;
import com.example.nft.nftongapp.fragment.CommodityManageFragment;
import com.example.nft.nftongapp.ui.SwipeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.example.nft.nftongapp.CommoditySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commodity jobs through the real screens, from the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommodityJobsTest {
    /**
     * A JUnit TemporaryFolder, made new for each test and removed after it. The image files given
     * to pickImages are created in its root.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs the CommoditySteps start() before every test.
        start();
    }

    @Test
    public void listsTheCompanysItemsByTabCategoryAndPage() {
        CommodityManagementActivity screen = open();
        RecyclerView all = list(screen, CommodityManageAllFragment.class);
        // The all tab shows a first page of 10, and a pull-up brings the total to 17.
        Shop.await(() -> all.getAdapter().getItemCount() == 10);
        pull(screen, CommodityManageAllFragment.class, false);
        Shop.await(() -> all.getAdapter().getItemCount() == 17);
        assertFalse(rows(all).contains("别家"));
        // The online-time label must appear in the rows. The (?s) regex fails if any text after
        // that label on the same line contains "=".
        assertTrue(rows(all).contains("上线时间:") && !rows(all).matches("(?s).*上线时间:[^\\n]*=.*"));

        // Tapping the "礼盒装" category in the tab strip narrows the all tab to its 3 items. The list
        // is looked up again after the tap.
        tapChild((ViewGroup) page(screen, CommodityManageAllFragment.class).findViewById(R.id.rv_title), "礼盒装");
        Shop.await(() -> list(screen, CommodityManageAllFragment.class).getAdapter().getItemCount() == 3);
        String boxes = rows(list(screen, CommodityManageAllFragment.class));
        assertTrue(boxes, boxes.contains("苹果脆片 10袋") && boxes.contains("每日坚果礼盒 30包") && boxes.contains("精选水果礼盒"));

        RecyclerView review = list(screen, CommodityManageFragment.class);
        Shop.await(() -> review.getAdapter().getItemCount() == 2);
        // The review tab holds 2 items, all pending review, with no online ones.
        assertTrue(rows(review).contains("待审核") && !rows(review).contains("已上线"));
        // Tab index 3 is the offline tab, and its rows begin with the offline-time label.
        tab(screen, 3);
        RecyclerView down = list(screen, CommodityManage3Fragment.class);
        Shop.await(() -> down.getAdapter().getItemCount() == 3);
        assertTrue(rows(down).startsWith("下线时间"));

        tab(screen, 2);
        RecyclerView onSale = list(screen, CommodityManage2Fragment.class);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);
        // Waits for laid-out children as well as the adapter count, since getChildAt(0) needs a
        // real child view.
        Shop.await(() -> onSale.getChildCount() > 0);
        onSale.getChildAt(0).performClick();
        GoodsDetailsActivity details = HomeSteps.follow(screen, GoodsDetailsActivity.class);
        Shop.await(() -> Shop.texts(details.getWindow().getDecorView()).contains("金桔 3斤"));
        assertTrue(Shop.texts(details.getWindow().getDecorView()).contains("¥18.00"));
    }

    @Test
    public void addedShopCategoryShowsAmongTheTabs() {
        CommodityManagementActivity screen = open();
        tap(screen, R.id.tv_add);
        AddCommodityActivity add = HomeSteps.follow(screen, AddCommodityActivity.class);
        tap(add, R.id.tv_add_fenlei);
        View form = popup();
        type(form, R.id.et_fenlei, "时令鲜果");
        tap(form, R.id.tv_sure);
        Shop.await(() -> "成功".equals(toast()));

        CommodityManagementActivity again = open();
        View tabs = page(again, CommodityManageAllFragment.class).findViewById(R.id.rv_title);
        Shop.await(() -> Shop.texts(tabs).contains("时令鲜果"));
        // Texts are gathered one per line. The new category comes last, after "全部" and the two
        // existing ones.
        assertEquals("全部\n新鲜水果\n礼盒装\n时令鲜果\n", Shop.texts(tabs));
    }

    @Test
    public void addedCommodityListsUnderReview() throws Exception {
        CommodityManagementActivity screen = open();
        tap(screen, R.id.tv_add);
        AddCommodityActivity add = HomeSteps.follow(screen, AddCommodityActivity.class);
        type(add, R.id.et_biaoti, "云南蓝莓 4盒装");
        type(add, R.id.et_pinpai, "滇果");
        type(add, R.id.et_mingcheng, "蓝莓");
        type(add, R.id.et_miaoshu, "当季采摘");
        pickPlatform(add, "生鲜", "水果", "苹果");
        // The platform picker joins the three chosen levels with no separator.
        assertEquals("生鲜水果苹果", ((TextView) add.findViewById(R.id.tv_pingtai)).getText().toString());
        tap(add, R.id.ll_dianpu);
        pickFrom((ListView) popup().findViewById(R.id.lv_data), "新鲜水果");
        tap(add, R.id.ll_yunfei);
        pickFrom((ListView) popup().findViewById(R.id.lv_list), "首重计费");
        RecyclerView skus = (RecyclerView) add.findViewById(R.id.rv_choose_guige);
        sku(skus, 0, "一盒", "25", "0.5", "0.6");
        // rl_add on a SKU row appends another row, so the second row exists only after this tap.
        tap(skus.getChildAt(0), R.id.rl_add);
        Shop.await(() -> skus.getChildCount() == 2);
        sku(skus, 1, "四盒", "88", "2", "2.2");
        RecyclerView show = (RecyclerView) add.findViewById(R.id.rv_choose_branch);
        pickImages(add, show, image(gallery.getRoot(), "a.png"), image(gallery.getRoot(), "b.png"));
        // After two images are picked the display list has 3 children. Deleting the first one
        // leaves the single image that the details screen later shows.
        Shop.await(() -> show.getChildCount() == 3);
        tap(show.getChildAt(0), R.id.iv_zhanshi_del);
        pickImages(add, (RecyclerView) add.findViewById(R.id.rv_choose_branch2), image(gallery.getRoot(), "c.png"));

        tap(add, R.id.tv_yulan);
        // The intent is peeked, not consumed, because it is needed later to hand the preview's
        // result back. follow then consumes it.
        Intent previewing = shadowOf(add).peekNextStartedActivity();
        CommodityDetailsActivity preview = HomeSteps.follow(add, CommodityDetailsActivity.class);
        String shown = Shop.texts(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("滇果 蓝莓") && shown.contains("¥25") && shown.contains("当季采摘"));
        tap(preview, R.id.tv_finish);
        Shop.await(preview::isFinishing);
        // Robolectric does not deliver activity results on its own. Passing the preview's result
        // code back makes the add screen finish.
        shadowOf(add).receiveResult(previewing, shadowOf(preview).getResultCode(), null);
        assertTrue(add.isFinishing());

        RecyclerView review = list(screen, CommodityManageFragment.class);
        pull(screen, CommodityManageFragment.class, true);
        // A pull-down refresh on the review tab shows the new commodity as the first of 3 rows.
        Shop.await(() -> review.getAdapter().getItemCount() == 3);
        assertTrue(Shop.texts(row(review, 0)).contains("云南蓝莓 4盒装"));
        tapChild(review, "云南蓝莓 4盒装");
        GoodsDetailsActivity details = HomeSteps.follow(screen, GoodsDetailsActivity.class);
        RecyclerView shownImages = (RecyclerView) details.findViewById(R.id.rv_show);
        Shop.await(() -> shownImages.getAdapter() != null);
        assertEquals(1, shownImages.getAdapter().getItemCount());
        // One line per SKU, in the order entered. The stock shows 0 because no stock was typed.
        assertEquals("一盒 ¥25 库存:0 净重0.5kg  毛重0.6kg \n四盒 ¥88 库存:0 净重2kg  毛重2.2kg \n",
                rows((RecyclerView) details.findViewById(R.id.rv_sku)));
    }

    @Test
    public void editedCommodityShowsTheChanges() throws Exception {
        CommodityManagementActivity screen = open();
        tab(screen, 2);
        RecyclerView onSale = list(screen, CommodityManage2Fragment.class);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);
        tap(row(onSale, "金桔 3斤"), R.id.tv_more);
        tap(popup(), R.id.tv_xiugai);
        ModifyCommodityActivity edit = HomeSteps.follow(screen, ModifyCommodityActivity.class);
        // The stored SKU shows as one row before any edit. Two new rows are added and the third is
        // filled.
        RecyclerView skus = (RecyclerView) edit.findViewById(R.id.rv_choose_branch3);
        Shop.await(() -> skus.getChildCount() == 1);
        type(edit, R.id.et_biaoti, "金桔 新货 3斤");
        tap(skus.getChildAt(0), R.id.rl_add);
        Shop.await(() -> skus.getChildCount() == 2);
        tap(skus.getChildAt(1), R.id.rl_add);
        Shop.await(() -> skus.getChildCount() == 3);
        sku(skus, 2, "两斤装", "12", "1", "1.2");
        tap(skus.getChildAt(1), R.id.iv_delete);        // a new row deleted, then the stored one
        Shop.await(() -> skus.getChildCount() == 2);
        tap(skus.getChildAt(0), R.id.iv_delete);
        Shop.await(() -> skus.getChildCount() == 1);

        RecyclerView shown = (RecyclerView) edit.findViewById(R.id.rv_choose_branch);
        Shop.await(() -> shown.getChildCount() == 1);
        // The stored display image is removed and n.png is added through the add list. d.png goes
        // to the addNew list, which the details screen later counts among 2 description images.
        tap(shown.getChildAt(0), R.id.iv_zhanshi_del);
        pickImages(edit, (RecyclerView) edit.findViewById(R.id.rv_choose_branch_add), image(gallery.getRoot(), "n.png"));
        pickImages(edit, (RecyclerView) edit.findViewById(R.id.rv_choose_branch_addNew), image(gallery.getRoot(), "d.png"));

        tap(edit, R.id.rl_yunfei);
        // The freight screen's result is handed back by hand, like the preview's, and the picked
        // template name then shows on the edit screen.
        Intent request = shadowOf(edit).peekNextStartedActivity();
        FreightSettingActivity freight = HomeSteps.follow(edit, FreightSettingActivity.class);
        tapChild((ListView) freight.findViewById(R.id.list), "全国包邮");
        shadowOf(edit).receiveResult(request, shadowOf(freight).getResultCode(), shadowOf(freight).getResultIntent());
        assertEquals("全国包邮", ((TextView) edit.findViewById(R.id.tv_yunfei)).getText().toString());
        tap(edit, R.id.tv_shenhe);
        Shop.await(edit::isFinishing);

        // A refresh of the on-sale tab shows the new title. The details show the new SKU, and
        // "标准装" is gone.
        pull(screen, CommodityManage2Fragment.class, true);
        Shop.await(() -> rows(onSale).contains("金桔 新货 3斤"));
        tapChild(onSale, "金桔 新货 3斤");
        GoodsDetailsActivity details = HomeSteps.follow(screen, GoodsDetailsActivity.class);
        Shop.await(() -> Shop.texts(details.getWindow().getDecorView()).contains("两斤装"));
        String shownNow = Shop.texts(details.getWindow().getDecorView());
        assertTrue(shownNow, shownNow.contains("金桔 新货 3斤") && !shownNow.contains("标准装"));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_show)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_describe)).getAdapter().getItemCount());
    }

    @Test
    public void rowActionsMoveItemsBetweenTabs() {
        CommodityManagementActivity screen = open();
        tab(screen, 2);
        RecyclerView onSale = list(screen, CommodityManage2Fragment.class);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);
        // tv_right toggles the recommendation, so the row then shows the cancel-recommendation
        // label.
        tap(row(onSale, "金桔 3斤"), R.id.tv_right);
        Shop.await(() -> Shop.texts(row(onSale, "金桔 3斤")).contains("取消推荐"));
        tap(row(onSale, "金桔 3斤"), R.id.tv_more);
        // The more popup's tv_xiajia takes the item off sale, and it leaves the on-sale list.
        tap(popup(), R.id.tv_xiajia);
        Shop.await(() -> !rows(onSale).contains("金桔"));

        tab(screen, 3);
        RecyclerView down = list(screen, CommodityManage3Fragment.class);
        pull(screen, CommodityManage3Fragment.class, true);
        Shop.await(() -> rows(down).contains("金桔 3斤"));
        // In the offline tab, tv_right and tv_more each remove their row at once, with no popup,
        // so 4 rows drop to 2.
        tap(row(down, "金桔 3斤"), R.id.tv_right);
        Shop.await(() -> !rows(down).contains("金桔"));
        tap(row(down, "永春芦柑 5斤"), R.id.tv_more);
        Shop.await(() -> !rows(down).contains("芦柑"));
        assertEquals(2, down.getAdapter().getItemCount());

        tab(screen, 0);
        RecyclerView all = list(screen, CommodityManageAllFragment.class);
        pull(screen, CommodityManageAllFragment.class, true);
        Shop.await(() -> rows(all).contains("金桔 3斤"));
        // The all tab, refreshed, shows the item back with the online label.
        assertTrue(Shop.texts(row(all, "金桔 3斤")).contains("已上线"));
    }

    @Test
    public void freightTemplatesAreAddedDeletedAndPicked() {
        CommodityManagementActivity screen = open();
        tap(screen, R.id.tv_add);
        AddCommodityActivity add = HomeSteps.follow(screen, AddCommodityActivity.class);
        tap(add, R.id.ll_add_yunfei);
        Intent request = shadowOf(add).peekNextStartedActivity();
        FreightSettingActivity freight = HomeSteps.follow(add, FreightSettingActivity.class);
        ListView templates = (ListView) freight.findViewById(R.id.list);
        Shop.await(() -> templates.getChildCount() == 2);
        // Two templates are listed at the start. Each one's text is its name, a freight summary
        // and a delete label.
        assertTrue(Shop.texts(templates), Shop.texts(templates).contains("全国包邮\n免运费\n删除\n首重计费\n首重(毛重)1kg收运费10元"));

        tap(freight, R.id.ll_add);
        View form = popup();
        type(form, R.id.et_name, "偏远地区");
        type(form, R.id.et_shou_weight, "1");
        type(form, R.id.et_shou_money, "20");
        type(form, R.id.et_dan_weight, "0.5");
        type(form, R.id.et_dan_money, "8");
        tap(form, R.id.tv_sure);
        Shop.await(() -> templates.getChildCount() == 3);
        // The new template's summary shows the first-weight fee and the additional-weight fee from
        // the form.
        assertTrue(Shop.texts(templates).contains("偏远地区\n首重(毛重)1kg收运费20元   每续重0.5kg收运费8元"));

        SwipeLayout third = (SwipeLayout) templates.getChildAt(2);
        // The new row is a SwipeLayout, and the left swipe scrolls it open to show its delete
        // menu.
        swipeLeft(third);
        assertTrue(third.getScrollX() > 0);
        tap(third, R.id.menuText);
        Shop.await(() -> templates.getChildCount() == 2);

        // Tapping a template picks it and finishes the freight screen. Its result is then handed
        // back to the add screen.
        templates.getChildAt(1).performClick();
        assertTrue(freight.isFinishing());
        shadowOf(add).receiveResult(request, shadowOf(freight).getResultCode(), shadowOf(freight).getResultIntent());
        assertEquals("首重计费", ((TextView) add.findViewById(R.id.tv_yunfei)).getText().toString());
    }

    // ---- steps ----

    /** Walks the platform category picker down its levels. */
    static void pickPlatform(AddCommodityActivity add, String... names) {
        // Opens the picker and takes the latest dialog. Each level's name is awaited before it is
        // chosen, because each list loads after the previous pick.
        tap(add, R.id.ll_pingtai);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView levels = find(dialog.getWindow().getDecorView());
        for (String name : names) {
            Shop.await(() -> Shop.texts(levels).contains(name));
            pickFrom(levels, name);
        }
    }

    private static ListView find(View v) {
        // A depth-first search that returns the first ListView in tree order, or null if there is
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Types one SKU row: spec, price, net and gross weight. */
    static void sku(RecyclerView skus, int i, String norms, String price, String net, String gross) {
        // Waits until row i exists, then types the spec, the price, and the net and gross weights
        // into its four fields.
        Shop.await(() -> skus.getChildCount() > i);
        View row = skus.getChildAt(i);
        type(row, R.id.et_guige1, norms);
        type(row, R.id.et_guige2, price);
        type(row, R.id.et_shoujia1, net);
        type(row, R.id.et_shoujia2, gross);
    }

    /** A finger dragged leftwards across the row. */
    static void swipeLeft(View row) {
        // A down at x 300, moves to 200 and then 20, and an up at 20, at half the row's height
        // over 150 ms, so a left drag of 280 px.
        long t = System.currentTimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, y, 0));
        Shop.await(() -> true);
    }
}
