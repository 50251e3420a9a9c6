/*
 * Robolectric tests of the store screens against a ShopServer reset to its seed for each test,
 * after a login. They open StoreManagementActivity or StorePageActivity, follow the screens these
 * start through open, and hand results back through back, which looks up the intent that open
 * recorded. Views are read through adapters and view trees (rows, list, texts) and answers are
 * awaited, because the server answers on other threads. Some tests hold the server's monitor so
 * that screens are left or closed before their answers arrive, then check that nothing is counted
 * twice and nothing crashes.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.ModifyAddressActivity;
import com.example.nft.nftongapp.activity.ShopDescriptionActivity;
import com.example.nft.nftongapp.activity.StoreManagementActivity;
import com.example.nft.nftongapp.activity.StorePageActivity;
import com.example.nft.nftongapp.activity.StorePhotoActivity;
import com.example.nft.nftongapp.adapter.CommodityListTitleAdapter;
import com.example.nft.nftongapp.adapter.ShopHomeAdapter;
import com.example.nft.nftongapp.adapter.SpecialHorListAdapter;
import com.example.nft.nftongapp.adapter.SpecialListTitleAdapter;
import com.example.nft.nftongapp.adapter.StorePageAdapter;
import com.example.nft.nftongapp.fragment.PickOfTheWeekFragment;
import com.example.nft.nftongapp.fragment.PickofStorePage2Fragment;
import com.example.nft.nftongapp.fragment.PickofStorePage3Fragment;
import com.example.nft.nftongapp.fragment.PickofStorePageFragment;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.tap;
import static com.example.nft.nftongapp.HomeSteps.text;
import static com.example.nft.nftongapp.HomeSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The store's information, its edits and banner, and the store page, from StoreManagementActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobsTest {
    /**
     * Server handle used to read and change seeded rows: items, promotions, shops and companies.
     */
    private ShopServer s;

    @Before
    public void start() {
        s = Shop.server();
        Shop.login();
    }

    /** The store screen as the home screen's tile opens it, once its information has come. */
    static StoreManagementActivity store() {
        // Company "1" is the seeded shop; its name arrives asynchronously, so a non-empty tv_name
        // marks the screen as loaded.
        StoreManagementActivity a = Robolectric.buildActivity(StoreManagementActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        Shop.await(() -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    /** Follows the screen that `from` started; when it finishes, hands its result back as the system does. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call follows exactly
        // one started screen, checked by class name before it is built.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T child = Robolectric.buildActivity(cls, i).setup().get();
        // Records the starting intent, so that back can pass it as the request intent of the
        // result.
        started.put(child, i);
        return child;
    }

    /**
     * Static map from each opened child to its intent, shared by every test in the class.
     */
    private static final java.util.Map<Activity, Intent> started = new java.util.HashMap<>();

    static void back(Activity from, Activity child) {
        // The child's result code and intent are read only after it is finishing, so that the
        // result it set is the one handed back.
        Shop.await(child::isFinishing);
        shadowOf(from).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void storeInformationIsTheShopsAsInfoGivesIt() {
        StoreManagementActivity a = store();
        assertEquals("鲜果优选旗舰店", text(a, R.id.tv_name));
        assertEquals("产地直供的新鲜水果", text(a, R.id.tv_description));
        // The region is shown as province, city, district and street joined by spaces.
        assertEquals("广东省 深圳市 南山区 科技园南路 18 号", text(a, R.id.tv_regionName));
        assertEquals("0755-86001234", text(a, R.id.tv_servicePhone));
        // With no banner yet, the placeholder text shows and the image view is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_photo_show).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_store).getVisibility());
    }

    @Test
    public void descriptionAndServicePhoneAreSavedAndShownOnReturn() {
        StoreManagementActivity a = store();
        tap(a, R.id.rl_details);
        // Both rows open ShopDescriptionActivity; only its title tells which field is being
        // edited.
        ShopDescriptionActivity d = open(a, ShopDescriptionActivity.class);
        assertEquals("店铺描述", text(d, R.id.tv_title));
        type(d, R.id.et_descripition, "当季水果，次日达");
        tap(d, R.id.tv_finish);
        Shop.awaitToast("修改店铺描述成功！");
        back(a, d);
        // The new text shows only after the result is handed back and the screen updates, so it is
        // awaited.
        Shop.await(() -> text(a, R.id.tv_description).equals("当季水果，次日达"));

        tap(a, R.id.rl_phone);
        ShopDescriptionActivity p = open(a, ShopDescriptionActivity.class);
        assertEquals("修改客服电话", text(p, R.id.tv_title));
        type(p, R.id.et_descripition, "4008-123-456");
        tap(p, R.id.tv_finish);
        Shop.awaitToast("修改客服电话成功！");
        back(a, p);
        Shop.await(() -> text(a, R.id.tv_servicePhone).equals("4008-123-456"));
    }

    @Test
    public void addressIsPickedSavedAndShownOnReturn() {
        StoreManagementActivity a = store();
        tap(a, R.id.rl_address);
        ModifyAddressActivity m = open(a, ModifyAddressActivity.class);
        tap(m, R.id.tv_region_name);
        Dialog picker = ShadowDialog.getLatestDialog();
        // One dialog walks the three levels: each pick loads the next level into the same list.
        for (String name : new String[]{"广东省", "深圳市", "福田区"}) pick(picker, name);
        // The edit screen joins the picked names with no spaces; the store screen adds spaces, as
        // the later check shows.
        assertEquals("广东省深圳市福田区", text(m, R.id.tv_region_name));
        type(m, R.id.et_address, "车公庙 1 号");
        tap(m, R.id.tv_keep);
        back(a, m);
        Shop.await(() -> text(a, R.id.tv_regionName).equals("广东省 深圳市 福田区 车公庙 1 号"));
    }

    static void pick(Dialog picker, String name) {
        ListView lv = picker.findViewById(R.id.lv_area);
        // Waits until some shown line ends with the name, which means this level's entries have
        // arrived.
        Shop.await(() -> Shop.texts(lv).contains(name + "\n"));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals, and every matching position is
            // clicked, since the loop does not stop.
            if (name.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        }
    }

    @Test
    public void bannerFromTheGalleryIsCroppedUploadedAndShownOnReturn() throws IOException {
        // Granting the camera and storage permissions up front lets the photo steps run with no
        // request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreManagementActivity a = store();
        tap(a, R.id.rl_photo);
        StorePhotoActivity p = open(a, StorePhotoActivity.class);
        tap(p, R.id.tv_next);
        // Tapping next with no picture gives this refusal.
        Shop.awaitToast("请上传一张图片!");
        byte[] second = Base64.getDecoder().decode(BLUE);
        pickAndCrop(p, Base64.getDecoder().decode(RED));
        pickAndCrop(p, second);          // the one picked last is the one uploaded
        tap(p, R.id.tv_next);
        Shop.awaitToast("上传店招图成功!");
        back(a, p);
        Shop.await(() -> a.findViewById(R.id.iv_store).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_photo_show).getVisibility());
        // The shop row's banner field names the stored image, and its bytes must equal the last
        // cropped bytes exactly.
        String banner = ShopServer.str(s.row("shops", "companyId", "1"), "banner");
        assertArrayEquals(second, s.image(banner));
    }

    /**
     * Two different payloads written as the crop output, so the test can tell which one was
     * uploaded.
     */
    static final String RED = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    static final String BLUE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC";

    /** Gallery in the popup, a picture chosen, and the crop screen's answer. */
    static void pickAndCrop(StorePhotoActivity p, byte[] cropped) throws IOException {
        tap(p, R.id.iv_photo);
        // The gallery choice is in a popup window, so it is found through the application's latest
        // popup rather than the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_photo).performClick();
        Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answer must come first: the crop request is only started once a picture has
        // been chosen.
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop request names its output file through EXTRA_OUTPUT, and the test writes the
        // bytes there as a crop screen would.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            f.write(cropped);
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    @Test
    public void storePageShowsTheShopAndItsFourTabs() {
        StoreManagementActivity a = store();
        tap(a, R.id.tv_next);
        StorePageActivity page = open(a, StorePageActivity.class);
        // The favourites count shows once the shop's information has come.
        Shop.await(() -> text(page, R.id.tv_guanzhu).equals("收藏:3"));
        assertEquals("鲜果优选旗舰店", text(page, R.id.tv_store_name));
        assertEquals("客服电话:0755-86001234", text(page, R.id.tv_phone));
        View root = page.findViewById(R.id.fl);
        Shop.await(() -> Shop.texts(root).contains("部分商品满100.00减20.00"));
        assertEquals("[¥10.00 满100.00可用, ¥25.00 满200.00可用, ¥5.00 满50.00可用]",
                rows(root, ShopHomeAdapter.class).toString().replaceAll(" 2024-06-01~2030-12-31", ""));
        // The first page of goods holds ten rows.
        Shop.await(() -> rows(root, StorePageAdapter.class).size() == 10);
        assertEquals("烟台红富士苹果 5斤装 红富士苹果 ¥39.90", rows(root, StorePageAdapter.class).get(0));

        tap(page, R.id.btn2);                       // this week's picks: the recommended goods
        Shop.await(() -> rows(root, StorePageAdapter.class).size() == 2);
        assertEquals("赣南脐橙 10斤装 赣南脐橙 ¥59.00", rows(root, StorePageAdapter.class).get(1));

        tap(page, R.id.btn3);                       // special offers: titles, then the picked one's goods
        Shop.await(() -> rows(root, SpecialListTitleAdapter.class).size() == 3);
        // Title row 1's promotion lists two goods.
        tapRow(root, SpecialListTitleAdapter.class, 1);
        Shop.await(() -> rows(root, SpecialHorListAdapter.class).size() == 2);
        assertEquals("四川不知火丑橘 5斤 丑橘 ¥35.00", rows(root, SpecialHorListAdapter.class).get(1));

        tap(page, R.id.btn4);                       // the introduction
        Shop.await(() -> Shop.texts(root).contains("产地直供的新鲜水果"));
    }

    @Test
    public void weekPicksTabsLeftBeforeTheirAnswersListTheirCategoriesOnce() {
        StorePageActivity page = storePage();
        ViewPager vp;
        // Opens the first tab, then jumps to the third so the pager drops the first tab's view,
        // then back to the first so the third tab's view is dropped; both tabs rebuild their views
        // while their first answers are still pending.
        synchronized (s) {                          // the shop answers once the two outer tabs were left
            tap(page, R.id.btn2);
            Shop.await(() -> pickTab(page, PickofStorePageFragment.class) != null);
            vp = (ViewPager) pickTab(page, PickofStorePageFragment.class).getParent();
            vp.setCurrentItem(2, false);
            Shop.await(() -> pickTab(page, PickofStorePageFragment.class) == null);
            vp.setCurrentItem(0, false);
            Shop.await(() -> pickTab(page, PickofStorePage3Fragment.class) == null);
        }
        // Waits for the first answers, then settles for a second so that any later answer also
        // lands before counting.
        Shop.await(() -> categories(page, PickofStorePageFragment.class) > 0);
        Shop.settle();
        // The middle tab was never left, so its category count is the reference; a rebuilt tab
        // that received two answers would count more.
        int categories = categories(page, PickofStorePage2Fragment.class);
        assertEquals(categories, categories(page, PickofStorePageFragment.class));
        vp.setCurrentItem(2, false);
        Shop.await(() -> pickTab(page, PickofStorePage3Fragment.class) != null);
        Shop.await(() -> categories(page, PickofStorePage3Fragment.class) > 0);
        Shop.settle();
        assertEquals(categories, categories(page, PickofStorePage3Fragment.class));
    }

    /** A tab of this week's picks, while the pager holds its view. */
    static View pickTab(StorePageActivity page, Class<?> tab) {
        // Looks only inside PickOfTheWeekFragment's child fragments and matches the exact class,
        // not subclasses; a fragment whose view the pager dropped gives null.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof PickOfTheWeekFragment)) continue;
            for (Fragment t : f.getChildFragmentManager().getFragments()) {
                if (t.getClass() == tab && t.getView() != null) return t.getView();
            }
        }
        return null;
    }

    static int categories(StorePageActivity page, Class<?> tab) {
        // The caller must have awaited a non-null tab; before the answer, the adapter is null and
        // the count is 0.
        RecyclerView.Adapter a = ((RecyclerView) pickTab(page, tab).findViewById(R.id.rv_title)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void storePageLeftBeforeItsAnswersCrashesNothing() {
        // crashes returns whatever reached the main thread's uncaught-exception handler, so "[]"
        // means none did.
        assertEquals("[]", Shop.crashes(() -> {
            synchronized (s) {                      // the session ends and the page closes before the shop answers
                ActivityController<StorePageActivity> c = Robolectric.buildActivity(StorePageActivity.class,
                        new Intent().putExtra("store_name", "鲜果优选旗舰店").putExtra("companyId", "1")).setup();
                // Waits until the page's layout is in place before ending the session.
                Shop.await(() -> c.get().findViewById(R.id.rv_title) != null);
                // Ends the server session for the token that login stored, so the pending requests
                // are answered for a logged-out session.
                s.logout((String) SpUtils.get("token", ""));
                // The page is destroyed while the monitor is still held, so every answer arrives
                // after destruction.
                c.pause().stop().destroy();
            }
            // Once the monitor is released, settle lets those late answers reach the main looper.
            Shop.settle();
        }).toString());
    }

    static StorePageActivity storePage() {
        return Robolectric.buildActivity(StorePageActivity.class,
                new Intent().putExtra("store_name", "鲜果优选旗舰店").putExtra("companyId", "1")).setup().get();
    }

    /** The prices of the goods on sale (in a shop category, or all with null), as the price tab should list them. */
    List<String> prices(boolean descending, String category) {
        // Only items with status "3", optionally limited to one categoryId, are counted.
        List<Double> p = new ArrayList<>();
        for (JsonObject i : s.rows("items", "companyId", "1")) {
            if ("3".equals(ShopServer.str(i, "status"))
                    && (category == null || category.equals(ShopServer.str(i, "categoryId")))) p.add(ShopServer.dbl(i, "price"));
        }
        p.sort(descending ? Comparator.reverseOrder() : Comparator.naturalOrder());
        List<String> out = new ArrayList<>();
        // Formats with grouping and two decimals, e.g. 39.9 gives "¥39.90" and 1234.5 gives
        // "¥1,234.50".
        for (double d : p) out.add("¥" + new DecimalFormat("#,##0.00").format(d));
        return out;
    }

    static List<String> shownPrices(View root) {
        List<String> out = new ArrayList<>();
        // The price is the row's text from its last ¥, e.g. "烟台红富士苹果 5斤装 红富士苹果 ¥39.90" gives
        // "¥39.90".
        for (String row : rows(root, StorePageAdapter.class)) out.add(row.substring(row.lastIndexOf('¥')));
        return out;
    }

    @Test
    public void priceTabSortsFromItsFirstTapAndKeepsTheOrderWhenPaging() {
        View root = storePage().findViewById(R.id.fl);
        Shop.await(() -> rows(root, StorePageAdapter.class).size() == 10);
        // The first tap on rl3 sorts descending, so the first page must be the ten highest prices.
        root.findViewById(R.id.rl3).performClick();                 // descending
        Shop.await(() -> shownPrices(root).equals(prices(true, null).subList(0, 10)));
        refresh(root, StorePageAdapter.class).autoLoadmore();
        // Loading more must append the rest in the same order, giving every on-sale item.
        Shop.await(() -> shownPrices(root).equals(prices(true, null)));
        tapRow(root, CommodityListTitleAdapter.class, 2);           // 礼盒装: its first page, still descending
        Shop.await(() -> shownPrices(root).equals(prices(true, "2")));
        tapRow(root, CommodityListTitleAdapter.class, 0);
        // Going back to row 0 starts again from the first page, still descending.
        Shop.await(() -> shownPrices(root).equals(prices(true, null).subList(0, 10)));
        root.findViewById(R.id.rl3).performClick();                 // ascending, from the first page
        // A second tap reverses the order and restarts from the first page.
        Shop.await(() -> shownPrices(root).equals(prices(false, null).subList(0, 10)));
    }

    @Test
    public void specialOffersPageThroughThePickedPromotion() {
        // Gathers the ids of every on-sale item; add replaces promotion 12's itemIds with them, so
        // its goods fill more than one page.
        JsonArray all = new JsonArray();
        for (JsonObject i : s.rows("items", "companyId", "1")) {
            if ("3".equals(ShopServer.str(i, "status"))) all.add(ShopServer.str(i, "id"));
        }
        s.row("promotions", "id", "12").add("itemIds", all);       // more goods than a page
        StorePageActivity page = storePage();
        View root = page.findViewById(R.id.fl);
        tap(page, R.id.btn3);
        Shop.await(() -> rows(root, SpecialListTitleAdapter.class).size() == 3);
        tapRow(root, SpecialListTitleAdapter.class, 2);
        Shop.await(() -> rows(root, SpecialHorListAdapter.class).size() == 10);
        refresh(root, SpecialHorListAdapter.class).autoLoadmore();
        // Ten on the first page plus two more, while the title list keeps its three rows.
        Shop.await(() -> rows(root, SpecialHorListAdapter.class).size() == 12);
        assertEquals(3, rows(root, SpecialListTitleAdapter.class).size());
        tapRow(root, SpecialListTitleAdapter.class, 0);              // another promotion: its first page
        // Another promotion replaces the goods list with its own first page of three instead of
        // appending.
        Shop.await(() -> rows(root, SpecialHorListAdapter.class).size() == 3);
    }

    @Test
    public void emptyEditsAreRefused() {
        // Each pair is the "value" extra that picks the field and the toast an empty edit must
        // give.
        for (String[] e : new String[][]{{"description", "请输入店铺描述!"}, {"phone", "请输入店铺客服电话!"}}) {
            ShopDescriptionActivity d = Robolectric.buildActivity(ShopDescriptionActivity.class,
                    new Intent().putExtra("value", e[0]).putExtra("companyId", "1")).setup().get();
            tap(d, R.id.tv_finish);
            Shop.awaitToast(e[1]);
            // A refused edit leaves the screen open.
            assertFalse(d.isFinishing());
        }
        ModifyAddressActivity m = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
        // The address is checked before the region: with both empty, only the address toast is
        // expected first.
        tap(m, R.id.tv_keep);
        Shop.awaitToast("请填写详细地址!");
        type(m, R.id.et_address, "车公庙 1 号");
        tap(m, R.id.tv_keep);
        Shop.awaitToast("请选择区域!");
        assertFalse(m.isFinishing());
        // The refusals sent nothing, so the company's description and region are still the seeded
        // ones.
        assertEquals("产地直供的新鲜水果", ShopServer.str(s.row("companies", "id", "1"), "description"));
        assertEquals("440305", ShopServer.str(s.row("companies", "id", "1"), "region"));
    }

    /** The pull-to-refresh layout around that list. */
    static RefreshLayout refresh(View root, Class<?> adapter) {
        View v = list(root, adapter);
        while (!(v instanceof RefreshLayout)) v = (View) v.getParent();
        return (RefreshLayout) v;
    }

    /** The shown list whose adapter is of the class. */
    static RecyclerView list(View root, Class<?> adapter) {
        // Hidden subtrees are skipped, so lists on pages not shown never match; the first match
        // found depth-first is returned.
        if (!root.isShown()) return null;
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i), adapter);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The texts of every row of that list, as its adapter binds them (one string a row). */
    static List<String> rows(View root, Class<?> adapter) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(root, adapter);
        // Each position is bound into a fresh holder instead of being read from the laid-out
        // children, so rows off screen are included too; a missing list gives an empty result.
        for (int i = 0; rv != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(h, i);
            // A row's shown texts are joined by single spaces.
            out.add(Shop.texts(h.itemView).trim().replace('\n', ' '));
        }
        return out;
    }

    static void tapRow(View root, Class<?> adapter, int position) {
        Shop.await(() -> list(root, adapter) != null);
        RecyclerView rv = list(root, adapter);
        // A holder exists only for laid-out rows, so the list scrolls to the position and waits
        // for its holder before the click.
        rv.scrollToPosition(position);
        Shop.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
