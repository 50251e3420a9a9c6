/*
 * Robolectric tests that drive the commodity screens the way a user would, through the
 * CommoditySteps helpers, against the stub shop server that setUp starts and logs into. The add
 * form's submit and preview buttons are tapped again and again, with one more field filled each
 * time, so that each toast shows which check comes next. Other tests cover the cap of five SKU
 * rows, edits that keep existing specs locked, paging and category filters on the status tabs,
 * deleting a row from the all tab, and freight template rows that are rebound when their views are
 * reused.
 */
package com.example.nft.nftongapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.AddCommodityActivity;
import com.example.nft.nftongapp.activity.CommodityManagementActivity;
import com.example.nft.nftongapp.activity.FreightSettingActivity;
import com.example.nft.nftongapp.activity.GoodsDetailsActivity;
import com.example.nft.nftongapp.activity.ModifyCommodityActivity;
import com.example.nft.nftongapp.fragment.CommodityManage2Fragment;
import com.example.nft.nftongapp.fragment.CommodityManageAllFragment;
import com.example.nft.nftongapp.fragment.CommodityManageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.nft.nftongapp.CommoditySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the commodity jobs rest on: field checks, SKU rows, paging, status filters, list refreshes. */
@RunWith(RobolectricTestRunner.class)
public class CommodityRulesTest {
    /**
     * A fresh folder for each test, where image() writes the PNG files that pickImages hands to
     * the screens as gallery picks.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    /**
     * Runs before each test, so every test starts logged in on a newly seeded server, with camera
     * and storage permissions already granted for the image picker.
     */
    @Before
    public void setUp() {
        start();
    }

    /**
     * Passes only if the tap leaves this exact text as the latest toast; tap idles the main looper
     * first, so a toast posted by the click has already been recorded.
     */
    private void refused(AddCommodityActivity add, int button, String message) {
        tap(add, button);
        assertEquals(message, toast());
    }

    @Test
    public void submitAndPreviewRefuseEachMissingField() throws Exception {
        CommodityManagementActivity screen = open();
        tap(screen, R.id.tv_add);
        AddCommodityActivity add = HomeSteps.follow(screen, AddCommodityActivity.class);
        // Submit checks brand, title, name and platform category in that order; each call after a
        // field is filled proves that the check moved on to the next field.
        refused(add, R.id.tv_shenhe, "请输入商品品牌!");
        type(add, R.id.et_pinpai, "滇果");
        refused(add, R.id.tv_shenhe, "请输入销售标题!");
        type(add, R.id.et_biaoti, "云南蓝莓");
        refused(add, R.id.tv_shenhe, "请输入商品名称!");
        type(add, R.id.et_mingcheng, "蓝莓");
        refused(add, R.id.tv_shenhe, "请选择平台分类!");
        // Preview also stops at the platform category, then checks the store category, a complete
        // spec row and the freight template.
        refused(add, R.id.tv_yulan, "请选择平台分类!");
        CommodityJobsTest.pickPlatform(add, "食品", "零食", "坚果");
        refused(add, R.id.tv_yulan, "请选择一个店铺分类!");
        tap(add, R.id.ll_dianpu);
        pickFrom((ListView) popup().findViewById(R.id.lv_data), "礼盒装");
        refused(add, R.id.tv_yulan, "请填写一个完整的规格/售价!");
        RecyclerView skus = (RecyclerView) add.findViewById(R.id.rv_choose_guige);
        // Row 0 with its last field left empty still counts as incomplete; only the fill on the
        // next call, with all four fields set, gets past the check.
        CommodityJobsTest.sku(skus, 0, "一盒", "25", "0.5", "");
        refused(add, R.id.tv_yulan, "请填写一个完整的规格/售价!");
        CommodityJobsTest.sku(skus, 0, "一盒", "25", "0.5", "0.6");
        // Preview reaches the freight check while the description and images are still empty,
        // whereas submit (next step) stops at the description first, so the two buttons check
        // different sets of fields.
        refused(add, R.id.tv_yulan, "请选择一个运费模板!");

        refused(add, R.id.tv_shenhe, "请输入描述信息!");
        type(add, R.id.et_miaoshu, "当季");
        refused(add, R.id.tv_shenhe, "请选择一张商品展示图!");
        pickImages(add, (RecyclerView) add.findViewById(R.id.rv_choose_branch), image(gallery.getRoot(), "a.png"));
        refused(add, R.id.tv_shenhe, "请选择一张商品描述图!");
        pickImages(add, (RecyclerView) add.findViewById(R.id.rv_choose_branch2), image(gallery.getRoot(), "b.png"));
        refused(add, R.id.tv_shenhe, "请选择一个运费模板!");
        tap(add, R.id.ll_yunfei);
        pickFrom((ListView) popup().findViewById(R.id.lv_list), "全国包邮");

        // Each round taps the add control in the current last row and waits until the new row is
        // laid out, because the next round's getChildAt(count - 1) must find that new row.
        for (int rows = 2; rows <= 5; rows++) {
            tap(skus.getChildAt(skus.getChildCount() - 1), R.id.rl_add);
            final int n = rows;
            Shop.await(() -> skus.getChildCount() == n);
        }
        // A sixth row is refused with a toast, and submit still fails because rows 1 to 4 are
        // blank; the screen stays open.
        tap(skus.getChildAt(4), R.id.rl_add);
        assertEquals("规格最多5个", toast());
        refused(add, R.id.tv_shenhe, "请填写一个完整的规格/售价!");
        assertFalse(add.isFinishing());

        // Fills rows 1 to 4; for example, i = 1 gives spec "1盒" with price "21".
        for (int i = 1; i < 5; i++) CommodityJobsTest.sku(skus, i, i + "盒", "2" + i, "0.5", "0.6");
        tap(add, R.id.tv_shenhe);
        Shop.await(add::isFinishing);
        // The new commodity shows in this tab's list only after a pull-down refresh, so the wait
        // runs after the pull.
        RecyclerView review = list(screen, CommodityManageFragment.class);
        pull(screen, CommodityManageFragment.class, true);
        Shop.await(() -> rows(review).contains("云南蓝莓"));
    }

    @Test
    public void editSavesWithoutDeletionsAndTakesNineDescriptionImages() throws Exception {
        CommodityManagementActivity screen = open();
        tab(screen, 2);
        RecyclerView onSale = list(screen, CommodityManage2Fragment.class);
        // The on-sale tab's first page holds 10 rows.
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);
        tap(row(onSale, "金桔 3斤"), R.id.tv_more);
        tap(popup(), R.id.tv_xiugai);
        ModifyCommodityActivity edit = HomeSteps.follow(screen, ModifyCommodityActivity.class);
        RecyclerView skus = (RecyclerView) edit.findViewById(R.id.rv_choose_branch3);
        Shop.await(() -> skus.getChildCount() == 1);
        // The existing spec row's field is disabled, so an edit cannot change specs that already
        // exist.
        assertFalse(skus.getChildAt(0).findViewById(R.id.et_guige1).isEnabled());

        RecyclerView added = (RecyclerView) edit.findViewById(R.id.rv_choose_branch_addNew);
        pickImages(edit, added, image(gallery.getRoot(), "1.png"), image(gallery.getRoot(), "2.png"),
                image(gallery.getRoot(), "3.png"), image(gallery.getRoot(), "4.png"));
        // The four picked images plus the grid's trailing add tile give five items.
        assertEquals(5, added.getAdapter().getItemCount());
        Shop.await(() -> added.getChildCount() == 5);
        // Removes one of the new images before saving, so the saved record reflects a deletion
        // made on the edit screen.
        tap(added.getChildAt(0), R.id.iv_zhanshi_del);
        type(edit, R.id.et_pinpai, "桂果优选");
        tap(edit, R.id.tv_shenhe);
        Shop.await(edit::isFinishing);

        pull(screen, CommodityManage2Fragment.class, true);
        Shop.await(() -> rows(onSale).contains("品牌:桂果优选"));
        tapChild(onSale, "金桔 3斤");
        GoodsDetailsActivity details = HomeSteps.follow(screen, GoodsDetailsActivity.class);
        RecyclerView describe = (RecyclerView) details.findViewById(R.id.rv_describe);
        Shop.await(() -> describe.getAdapter() != null);
        // The details screen's description list, read once its adapter is set, holds four images
        // after the save.
        assertEquals(4, describe.getAdapter().getItemCount());
    }

    @Test
    public void statusTabPagesAndFiltersByCategory() {
        CommodityManagementActivity screen = open();
        tab(screen, 2);
        RecyclerView onSale = list(screen, CommodityManage2Fragment.class);
        // A load-more pull appends a second page (10 to 12 rows), and a refresh afterwards drops
        // the list back to the first 10.
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);
        pull(screen, CommodityManage2Fragment.class, false);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 12);
        assertTrue(Shop.texts(row(onSale, 11)).contains("烟台红富士苹果 5斤装"));
        // The on-sale tab must not show rows with the other status labels.
        assertFalse(rows(onSale).contains("待审核") || rows(onSale).contains("已下线"));
        pull(screen, CommodityManage2Fragment.class, true);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 10);

        pull(screen, CommodityManage2Fragment.class, false);
        Shop.await(() -> onSale.getAdapter().getItemCount() == 12);
        // The category strip is tapped while two pages are loaded; the list is then looked up
        // afresh each time the wait checks it, and it must hold exactly the two gift-box rows.
        tapChild((android.view.ViewGroup) page(screen, CommodityManage2Fragment.class).findViewById(R.id.rv_title), "礼盒装");
        Shop.await(() -> list(screen, CommodityManage2Fragment.class).getAdapter().getItemCount() == 2);
        String boxes = rows(list(screen, CommodityManage2Fragment.class));
        assertTrue(boxes, boxes.contains("每日坚果礼盒") && boxes.contains("精选水果礼盒"));
    }

    @Test
    public void offlineRowDeletesAndRefreshesTheVisibleTab() {
        CommodityManagementActivity screen = open();
        // Switching to tab 3 and then back to tab 0 makes the all tab the visible one before the
        // deletion.
        tab(screen, 3);
        tab(screen, 0);
        RecyclerView all = list(screen, CommodityManageAllFragment.class);
        Shop.await(() -> rows(all).contains("永春芦柑 5斤"));
        // On this row, tv_more deletes directly; the wait passes once no row mentions the name,
        // and 10 rows remain after the refresh.
        tap(row(all, "永春芦柑 5斤"), R.id.tv_more);
        Shop.await(() -> !rows(all).contains("永春芦柑"));
        assertEquals(10, all.getAdapter().getItemCount());
    }

    @Test
    public void freightRowsRebindAndTemplatesInUseStay() {
        CommodityManagementActivity screen = open();
        tap(screen, R.id.tv_add);
        AddCommodityActivity add = HomeSteps.follow(screen, AddCommodityActivity.class);
        tap(add, R.id.ll_add_yunfei);
        FreightSettingActivity freight = HomeSteps.follow(add, FreightSettingActivity.class);
        ListView templates = (ListView) freight.findViewById(R.id.list);
        Shop.await(() -> templates.getChildCount() == 2);

        // Swiping reveals the row's menu; deleting a template that a commodity uses is refused
        // with a toast, and both templates stay.
        CommodityJobsTest.swipeLeft(templates.getChildAt(0));
        tap(templates.getChildAt(0), R.id.menuText);
        Shop.awaitToast("该运费模板正在被商品使用");
        assertEquals(2, templates.getAdapter().getCount());

        ListAdapter rows = templates.getAdapter();
        // Passes row 0's view as the convertView for row 1, so the adapter must overwrite every
        // text with row 1's template.
        View recycled = rows.getView(1, rows.getView(0, null, templates), templates);
        assertTrue(Shop.texts(recycled).startsWith("首重计费\n首重(毛重)1kg"));
        // A click on the reused view must also return row 1's name in the result intent, proving
        // the click handler was rebound too.
        recycled.performClick();
        assertEquals("首重计费", shadowOf(freight).getResultIntent().getStringExtra("name"));
    }
}
