/*
 * Drives the refund and return screens, reaching them from MainActivity's after-sale link or by
 * building them directly, with a ShopServer started and logged in before each test. Tests find
 * each list tab's RecyclerView by fragment class, lay rows out to reach them, and follow started
 * intents into real activities. They fill popups and the region sheet, then check both the screen
 * text and the records the server holds, through s.need and s.table. Asynchronous loads are met by
 * waiting on the expected state with Shop.await. Refunds appear in the AfterSaleManMoneyFragment
 * list and the "refunds" table, returns in the AfterSaleManagementFragment list and the "returns"
 * table, and the "money" or "return" extras passed on after an action say which kind was handled.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.activity.AfterSaleManagementActivity;
import com.example.nft.nftongapp.activity.AfterSaleMoneyDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsReceivActivity;
import com.example.nft.nftongapp.activity.AppliDetailsFinishReturnActivity;
import com.example.nft.nftongapp.activity.AppliDetailsNoFinishReturnActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsFinishActivity;
import com.example.nft.nftongapp.addressseletor.BottomDialog;
import com.example.nft.nftongapp.fragment.AfterSaleManMoneyFragment;
import com.example.nft.nftongapp.fragment.AfterSaleManagementFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-sale jobs (refunds and returns) through the app's own screens, from the home screen's link, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    /**
     * The server for the current test, set in setUp. Tests read its tables to check what each
     * screen action stored.
     */
    private ShopServer s;

    /**
     * Runs before every test, so each test gets a new server and a logged-in session before any
     * screen loads its data.
     */
    @Before
    public void setUp() {
        s = Shop.server();
        Shop.login();
    }

    @Test
    public void listsPageAndATapOpensTheScreenForKindAndStatus() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The after-sale icon on the home screen starts the hub. start waits for that intent and
        // builds the hub from it.
        main.findViewById(R.id.iv_shfw).performClick();
        AfterSaleManagementActivity hub = (AfterSaleManagementActivity) start(main);
        // Each tab first loads a page of 10 rows, and a pull-up then loads the last 2, for 12 in
        // all.
        for (Class<? extends Fragment> tab : new Class[]{AfterSaleManMoneyFragment.class, AfterSaleManagementFragment.class}) {
            RecyclerView rv = rv(hub, tab);
            Shop.await(() -> count(rv) == 10);
            pull(hub, tab, false);
            Shop.await(() -> count(rv) == 12);
        }
        RecyclerView money = rv(hub, AfterSaleManMoneyFragment.class);
        RecyclerView goods = rv(hub, AfterSaleManagementFragment.class);
        assertEquals("买家发起退款申请", text(row(money, 0), R.id.tv_title));
        assertEquals("总金额 : ¥126.00", text(row(money, 0), R.id.tv_money));
        assertEquals("买家已成功退款", text(row(money, 5), R.id.tv_title));
        assertEquals("已完成退货退款", text(row(goods, 7), R.id.tv_title));
        assertEquals("已拒绝买家退货申请", text(row(goods, 10), R.id.tv_title));

        // Rows map to records by position: a tap on row i opens the record whose id is i + 1, so
        // row 11 opens id "12". The screen opened depends on the row's kind and status.
        assertOpens(hub, money, 0, AfterSaleMoneyDetailsActivity.class, "1");
        assertOpens(hub, money, 2, ApplicationDetailsFinishActivity.class, "3");
        assertOpens(hub, money, 11, ApplicationDetailsFinishActivity.class, "12");
        assertOpens(hub, goods, 0, AfterSaleReturnsDetailsActivity.class, "1");
        // The received-goods screen also gets the fee and the goods amount as string extras,
        // besides the id.
        Intent receiv = assertOpens(hub, goods, 4, AfterSaleReturnsDetailsReceivActivity.class, "5");
        assertEquals("10.00", receiv.getStringExtra("surcharge"));
        assertEquals("126.00", receiv.getStringExtra("jine"));
        assertOpens(hub, goods, 10, AppliDetailsFinishReturnActivity.class, "11");

        // agreed, waiting for the buyer's goods: the in-progress screen, whose button shows the whole record
        Intent progress = assertOpens(hub, goods, 2, AppliDetailsNoFinishReturnActivity.class, "3");
        // The intent that assertOpens consumed is reused to build the in-progress screen. Its
        // tv_next button starts the full record screen.
        Activity noFinish = Robolectric.buildActivity(AppliDetailsNoFinishReturnActivity.class, progress).setup().get();
        noFinish.findViewById(R.id.tv_next).performClick();
        Activity record = start(noFinish);
        Shop.await(() -> Shop.texts(content(record)).contains("已同意买家的退货的申请,等待用户发货"));
        assertTrue(Shop.texts(content(record)).contains("TH20240512003"));

        // a finished return whose delivery time was never kept: its shipping line shows no "null"
        Activity old = Robolectric.buildActivity(AppliDetailsFinishReturnActivity.class,
                assertOpens(hub, goods, 9, AppliDetailsFinishReturnActivity.class, "10")).setup().get();
        // The finished-return screen is built from the intent that row 9's tap produced. The
        // assertFalse message is the page text, so a failure prints what was shown.
        Shop.await(() -> Shop.texts(content(old)).contains("已完成退货退款"));
        assertFalse(Shop.texts(content(old)), Shop.texts(content(old)).contains("null"));

        // A pull-down refresh takes the money list back to its first page of 10.
        pull(hub, AfterSaleManMoneyFragment.class, true);
        Shop.await(() -> count(money) == 10);
    }

    @Test
    public void refundIsAgreedOrRefusedAndTheListFollows() {
        // Builds the hub directly instead of going through the home screen.
        AfterSaleManagementActivity hub = hub();
        RecyclerView money = rv(hub, AfterSaleManMoneyFragment.class);
        Shop.await(() -> count(money) == 10);

        // Row 0 opens refund 1. Its details must finish loading, shown by the amount text, before
        // the agree button is pressed.
        AfterSaleMoneyDetailsActivity details = (AfterSaleMoneyDetailsActivity) tap(hub, money, 0);
        Shop.await(() -> "退款金额¥126.00".equals(text(details, R.id.tv_tuikuan_money)));
        details.findViewById(R.id.tv_right).performClick();
        Shop.awaitToast("退款成功!");
        // After the success toast, a popup confirms the amount. Closing it starts the next screen
        // with position_value "money".
        View agreed = popup();
        assertTrue(text(agreed, R.id.tv_agree).contains("退款金额¥126.00元"));
        agreed.findViewById(R.id.iv_guanbi).performClick();
        assertEquals("money", shadowOf(details).getNextStartedActivity().getStringExtra("position_value"));
        // Agreeing sets refund 1 to status "2" and its order to "-1".
        assertEquals("2", ShopServer.str(s.need("refunds", "id", "1"), "status"));
        assertEquals("-1", ShopServer.str(s.need("orders", "code", "DD20240516014"), "status"));

        // The row's own tv_right, unlike a tap on the row, opens the shared
        // ApplicationDetailsActivity with value "money".
        row(money, 1).findViewById(R.id.tv_right).performClick();
        ApplicationDetailsActivity handle = (ApplicationDetailsActivity) start(hub);
        assertEquals("money", handle.getIntent().getStringExtra("value"));
        Shop.await(() -> "¥67.00".equals(text(handle, R.id.tv_amount)));
        refuse(handle, "商品已打包发出");
        Shop.await(handle::isFinishing);
        // After the handling screen finishes, row 1's title changes to the refused text without a
        // manual refresh, while row 0 keeps its agreed title.
        Shop.await(() -> "已拒绝买家申请".equals(text(row(money, 1), R.id.tv_title)));
        assertEquals("已同意买家的退货申请", text(row(money, 0), R.id.tv_title));
        assertEquals("2", ShopServer.str(s.need("orders", "code", "DD20240513015"), "status"));

        // The refused row now opens a screen that shows the reason in parentheses after the
        // refusal text.
        Activity closed = tap(hub, money, 1);
        Shop.await(() -> Shop.texts(content(closed)).contains("已拒绝买家退款申请(商品已打包发出)"));
    }

    @Test
    public void returnIsApprovedWithAddressAndFeeOrRefused() {
        AfterSaleManagementActivity hub = hub();
        RecyclerView goods = rv(hub, AfterSaleManagementFragment.class);
        Shop.await(() -> count(goods) == 10);

        AfterSaleReturnsDetailsActivity details = (AfterSaleReturnsDetailsActivity) tap(hub, goods, 0);
        Shop.await(() -> "¥79.80".equals(text(details, R.id.tv_amount)));
        details.findViewById(R.id.tv_right).performClick();
        View form = popup();
        assertEquals("¥79.80", text(form, R.id.tv_jine));
        ((TextView) form.findViewById(R.id.et_fujiafei)).setText("12.5");
        // The refund follows the typed fee: 79.80 − 12.50 = 67.30.
        assertEquals("67.30", text(form, R.id.tv_tuikuan_qian));
        // The area field opens a BottomDialog. pickRegion walks its three levels, and the form
        // joins the three names without spaces.
        form.findViewById(R.id.ll_quyu).performClick();
        pickRegion("广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_quyu));
        ((TextView) form.findViewById(R.id.et_address)).setText("科技园南路 18 号");
        ((TextView) form.findViewById(R.id.et_fa_person)).setText("张三");
        ((TextView) form.findViewById(R.id.et_fa_phone)).setText("13800138000");
        form.findViewById(R.id.tv_sure).performClick();
        Shop.awaitToast("退货成功!");
        assertEquals("return", shadowOf(details).getNextStartedActivity().getStringExtra("position_value"));
        JsonObject r = s.need("returns", "id", "1");
        assertEquals("2", ShopServer.str(r, "status"));
        // The fee is stored with two decimals, and the region name is stored with spaces between
        // its parts.
        assertEquals("12.50", ShopServer.str(r, "extraCharge"));
        assertEquals("广东省 深圳市 南山区", ShopServer.str(r, "returnRegionName"));
        assertEquals("张三", ShopServer.str(r, "returnName"));

        // Return 2 is refused from the shared handling screen with value "goods". Afterwards, both
        // handled rows hide their action button.
        row(goods, 1).findViewById(R.id.tv_right).performClick();
        ApplicationDetailsActivity handle = (ApplicationDetailsActivity) start(hub);
        assertEquals("goods", handle.getIntent().getStringExtra("value"));
        Shop.await(() -> "¥58.00".equals(text(handle, R.id.tv_amount)));
        refuse(handle, "葡萄已售出不退");
        Shop.await(handle::isFinishing);
        Shop.await(() -> row(goods, 1).findViewById(R.id.tv_right).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(goods, 0).findViewById(R.id.tv_right).getVisibility());
        assertEquals("-1", ShopServer.str(s.need("returns", "id", "2"), "status"));
        assertEquals("葡萄已售出不退", ShopServer.str(s.need("returns", "id", "2"), "refuseNote"));
    }

    @Test
    public void receiptCompletesTheReturnAndBooksTheRefund() {
        AfterSaleManagementActivity hub = hub();
        RecyclerView goods = rv(hub, AfterSaleManagementFragment.class);
        Shop.await(() -> count(goods) == 10);
        // The movement count before the receipt. assertMovement expects each new booking at the
        // end of the table, starting at this index.
        int movements = s.table("movements").size();

        // button is used because the nested item rows carry tv_details as well, and only the row's
        // own one opens the shipped screen.
        button(row(goods, 4), R.id.tv_details).performClick();
        Activity shipped = start(hub);
        View receive = shipped.findViewById(R.id.tv_receiving_good);
        // The receive button becomes visible only once the shipped return has loaded.
        Shop.await(() -> receive.getVisibility() == View.VISIBLE);
        // The shipping line shows the carrier, the waybill number and the time, separated by runs
        // of spaces.
        assertTrue(Shop.texts(content(shipped)).contains("顺丰速运   SF9876543210  2024-05-09 10:00:00"));
        receive.performClick();
        Shop.await(shipped::isFinishing);
        assertEquals("return", shadowOf(shipped).getNextStartedActivity().getStringExtra("position_value"));
        JsonObject r = s.need("returns", "id", "5");
        // Receipt sets status "5", records a refund amount of 126.00 and books one movement of
        // −126.00 under the return's code.
        assertEquals("5", ShopServer.str(r, "status"));
        assertEquals("126.00", ShopServer.str(r, "refundAmount"));
        assertMovement(movements, "-126.00", "TH20240508005");

        Activity done = Robolectric.buildActivity(AppliDetailsFinishReturnActivity.class,
                new Intent().putExtra("id", "5")).setup().get();
        Shop.await(() -> Shop.texts(content(done)).contains("已完成退货退款"));
        // The trailing newline checks that the amount is the whole end of its text. The fee is
        // shown as a negative amount.
        assertTrue(Shop.texts(content(done)).contains("退款金额: ¥126.00\n"));
        assertTrue(Shop.texts(content(done)).contains("退货附加费: -¥10.00"));

        // the goods on the way of another return, received from the screen that a tap on its row opens
        AfterSaleReturnsDetailsReceivActivity receiv = (AfterSaleReturnsDetailsReceivActivity) tap(hub, goods, 6);
        // Row 6 opens the received-goods screen. Its tv_finish completes return 7 and books a
        // second movement equal to the tv_youhui amount, 17.30.
        Shop.await(() -> text(receiv, R.id.tv_state).equals("买家已发货:圆通速递  YT6677889900"));
        assertEquals("¥17.30", text(receiv, R.id.tv_youhui));
        assertEquals("¥2.50", text(receiv, R.id.tv_fujia_fei));
        receiv.findViewById(R.id.tv_finish).performClick();
        Shop.await(receiv::isFinishing);
        assertEquals("5", ShopServer.str(s.need("returns", "id", "7"), "status"));
        // That second movement is appended right after the first, at index movements + 1.
        assertMovement(movements + 1, "-17.30", "TH20240504007");
    }

    @Test
    public void refusalNeedsAReasonAndNamesTheRequestsKind() {
        AfterSaleMoneyDetailsActivity details = Robolectric.buildActivity(AfterSaleMoneyDetailsActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        Shop.await(() -> "¥67.00".equals(text(details, R.id.tv_jine)));
        // An empty reason stops at a toast, and refund 2 stays at status "1".
        refuse(details, "");
        Shop.awaitToast("请填写拒绝理由!");
        assertEquals("1", ShopServer.str(s.need("refunds", "id", "2"), "status"));

        // Refusing refund 2 sets it to "-1". Return 2, which shares the id but not the table,
        // stays at "1".
        refuse(details, "已发货");
        Shop.await(details::isFinishing);
        assertEquals("money", shadowOf(details).getNextStartedActivity().getStringExtra("position_value"));
        assertEquals("-1", ShopServer.str(s.need("refunds", "id", "2"), "status"));
        assertEquals("1", ShopServer.str(s.need("returns", "id", "2"), "status"));

        // a request already handled can't be agreed again
        AfterSaleMoneyDetailsActivity handled = Robolectric.buildActivity(AfterSaleMoneyDetailsActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        // Refund 3 was already agreed. Pressing agree again only brings the already-handled toast.
        Shop.await(() -> text(handled, R.id.tv_state).startsWith("已同意买家的退款申请"));
        handled.findViewById(R.id.tv_right).performClick();
        Shop.awaitToast("该申请已处理");
    }

    @Test
    public void extraFeeCannotExceedTheGoodsAmount() {
        AfterSaleReturnsDetailsActivity details = Robolectric.buildActivity(AfterSaleReturnsDetailsActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        Shop.await(() -> "¥58.00".equals(text(details, R.id.tv_amount)));
        details.findViewById(R.id.tv_right).performClick();
        View form = popup();
        ((TextView) form.findViewById(R.id.et_fujiafei)).setText("9");
        ((TextView) form.findViewById(R.id.et_fujiafei)).setText("");
        // Typing 9 and then clearing the field puts the refund back at the full 58.00, so an empty
        // fee counts as zero.
        assertEquals("58.00", text(form, R.id.tv_tuikuan_qian));
        form.findViewById(R.id.ll_quyu).performClick();
        pickRegion("浙江省", "杭州市", "西湖区");
        ((TextView) form.findViewById(R.id.et_address)).setText("文三路 1 号");
        ((TextView) form.findViewById(R.id.et_fa_person)).setText("张三");
        ((TextView) form.findViewById(R.id.et_fa_phone)).setText("13800138000");
        ((TextView) form.findViewById(R.id.et_fujiafei)).setText("58.01");
        // 58.01 is one cent over the goods amount of 58.00, so this screen refuses the fee.
        form.findViewById(R.id.tv_sure).performClick();
        Shop.awaitToast("退货附加费不能大于商品金额!");
        ((TextView) form.findViewById(R.id.et_fujiafei)).setText(".");
        // "." does not parse as a fee. The toast is checked at once, not awaited, so the check
        // runs on the screen itself. The return's status stays "1".
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("退货附加费格式不正确!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ShopServer.str(s.need("returns", "id", "2"), "status"));

        // the other handling screen leaves the check to the stand-in
        ApplicationDetailsActivity handle = Robolectric.buildActivity(ApplicationDetailsActivity.class,
                new Intent().putExtra("id", "2").putExtra("value", "goods")).setup().get();
        Shop.await(() -> "¥58.00".equals(text(handle, R.id.tv_amount)));
        // The shared handling screen has the same form and flow: region, address, sender and fee.
        handle.findViewById(R.id.tv_right).performClick();
        View other = popup();
        other.findViewById(R.id.ll_quyu).performClick();
        pickRegion("浙江省", "杭州市", "西湖区");
        ((TextView) other.findViewById(R.id.et_address)).setText("文三路 1 号");
        ((TextView) other.findViewById(R.id.et_fa_person)).setText("张三");
        ((TextView) other.findViewById(R.id.et_fa_phone)).setText("13800138000");
        ((TextView) other.findViewById(R.id.et_fujiafei)).setText(".");
        other.findViewById(R.id.tv_sure).performClick();
        assertEquals("退货附加费格式不正确!", ShadowToast.getTextOfLatestToast());
        ((TextView) other.findViewById(R.id.et_fujiafei)).setText("60");
        // Clears earlier toasts so that awaitToast waits for a new over-amount toast rather than
        // an earlier one with the same text.
        ShadowToast.reset();
        other.findViewById(R.id.tv_sure).performClick();
        Shop.awaitToast("退货附加费不能大于商品金额!");
        ((TextView) other.findViewById(R.id.et_fujiafei)).setText("58");
        // A fee equal to the goods amount is accepted. The screen finishes, and the fee is stored
        // as "58.00".
        other.findViewById(R.id.tv_sure).performClick();
        Shop.await(handle::isFinishing);
        assertEquals("58.00", ShopServer.str(s.need("returns", "id", "2"), "extraCharge"));
    }

    // ---- steps ----

    private static AfterSaleManagementActivity hub() {
        return Robolectric.buildActivity(AfterSaleManagementActivity.class).setup().get();
    }

    /**
     * Waits until the activity has recorded a started intent, then consumes it and builds that
     * screen through setup. Peeking first avoids consuming an intent that is not there yet.
     */
    private static Activity start(Activity from) {
        Shop.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return build(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent next) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until a fragment of class c is attached with a view, then returns its
     * rv_choose_branch. Both tabs use that id, so the fragment class is what tells the two lists
     * apart.
     */
    private static RecyclerView rv(FragmentActivity a, Class<? extends Fragment> c) {
        Shop.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView().findViewById(R.id.rv_choose_branch);
        }
        throw new AssertionError(c);
    }

    /** A pull down (refresh) or up (load more), after the last pull's indicator has closed. */
    private static void pull(FragmentActivity a, Class<? extends Fragment> tab, boolean down) {
        // Idling the main looper for three seconds of Robolectric time lets the previous pull
        // finish before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View list = (View) rv(a, tab).getParent();
        // The list's parent must be the SmartRefresh RefreshLayout. Down triggers autoRefresh, up
        // triggers autoLoadmore.
        com.scwang.smartrefresh.layout.api.RefreshLayout l = (com.scwang.smartrefresh.layout.api.RefreshLayout) list;
        if (down) l.autoRefresh(); else l.autoLoadmore();
    }

    private static int count(RecyclerView rv) {
        // Gives −1 while no adapter is set, so a wait for a count such as 10 keeps polling instead
        // of throwing.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Row i, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView rv, int i) {
        // Measures and lays the list out at exactly 1080 by 40000 px so every row has a view
        // holder. A row without a holder would give null and throw on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row's own button: the nested item rows use the same id for their detail line, ahead of it. */
    private static View button(View row, int id) {
        // Searches depth-first, and each later match overwrites an earlier one, so the last view
        // in tree order with the id wins. Gives null when no view matches.
        View found = row.getId() == id ? row : null;
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                View v = button(((android.view.ViewGroup) row).getChildAt(i), id);
                if (v != null) found = v;
            }
        }
        return found;
    }

    /**
     * Taps the row, then follows whatever screen it started.
     */
    private static Activity tap(Activity host, RecyclerView rv, int i) {
        row(rv, i).performClick();
        return start(host);
    }

    private static Intent assertOpens(Activity host, RecyclerView rv, int i, Class<? extends Activity> screen, String id) {
        row(rv, i).performClick();
        // Consumes the started intent, checks its target class and its "id" extra, and returns it
        // for building the screen or reading more extras.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        return next;
    }

    private static View popup() {
        // The latest PopupWindow shown anywhere in the application, so it must be read right after
        // the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void refuse(Activity a, String reason) {
        // tv_left opens the reason popup. The reason is typed into et_re_content and confirmed
        // with tv_re_sure.
        a.findViewById(R.id.tv_left).performClick();
        View p = popup();
        ((TextView) p.findViewById(R.id.et_re_content)).setText(reason);
        p.findViewById(R.id.tv_re_sure).performClick();
    }

    /** Picks province, city and county in the address sheet, each list as the stand-in answers it. */
    private static void pickRegion(String... names) {
        Dialog sheet = null;
        // Takes the last BottomDialog among the shown dialogs. If there is none, sheet stays null
        // and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BottomDialog) sheet = d;
        ListView lv = sheet.findViewById(R.id.lv_area);
        for (String name : names) {
            // The sheet's list is refilled for each level, so every name is awaited before its
            // position is clicked. The position is also passed as the item id.
            Shop.await(() -> position(lv, name) >= 0);
            int i = position(lv, name);
            lv.performItemClick(null, i, i);
        }
    }

    private static int position(ListView lv, String name) {
        // A linear search that compares each adapter item with the name by equals. It gives −1
        // when the adapter is missing or the name is not found.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (name.equals(lv.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    private void assertMovement(int index, String amount, String code) {
        JsonArray m = s.table("movements");
        // index is zero-based, and the size must be exactly index + 1, so the checked movement is
        // the last one. It must be type "4" with the given amount and code.
        assertEquals(index + 1, m.size());
        JsonObject last = m.get(index).getAsJsonObject();
        assertEquals("4", ShopServer.str(last, "type"));
        assertEquals(amount, ShopServer.str(last, "amount"));
        assertEquals(code, ShopServer.str(last, "code"));
    }

    private static View content(Activity a) {
        // The activity's content root, whose texts Shop.texts gathers for the contains checks.
        return a.findViewById(android.R.id.content);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
