/*
 * Robolectric tests for the customer list, the demand pool and quoting, run against the stub
 * ShopServer that each test seeds and logs into. The customer list is checked for its sort order,
 * its letter bar, a refresh that picks up a buyer added on the server, and the details screen. The
 * demand pool's four pager tabs are checked for their rows and paging, and for the details screen
 * opened from them. The quote form is checked for the move of a sent quote to the quoted tab, and
 * for its refusals. Shared steps come from HomeSteps and StoreJobsTest.
 */
package com.example.nft.nftongapp;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.nft.nftongapp.activity.CustomerDetailsActivity;
import com.example.nft.nftongapp.activity.CustomerManagementActivity;
import com.example.nft.nftongapp.activity.DetailsOfDemandActivity;
import com.example.nft.nftongapp.activity.OrderQuotationActivity;
import com.example.nft.nftongapp.activity.PurchaseOrderActivity;
import com.example.nft.nftongapp.adapter.CustomerDetailsAdapter;
import com.example.nft.nftongapp.adapter.PurchaseOrderAdapter;
import com.example.nft.nftongapp.adapter.PurchaseOrderDealAdapter;
import com.example.nft.nftongapp.adapter.PurchaseOrderDetailsAdapter;
import com.example.nft.nftongapp.adapter.PurchaseOrderPriceAdapter;
import com.example.nft.nftongapp.entity.UserList;
import com.example.nft.nftongapp.ui.SideBar;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.tap;
import static com.example.nft.nftongapp.HomeSteps.text;
import static com.example.nft.nftongapp.HomeSteps.type;
import static com.example.nft.nftongapp.StoreJobsTest.open;
import static com.example.nft.nftongapp.StoreJobsTest.refresh;
import static com.example.nft.nftongapp.StoreJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customers, the demand pool and quoting, from the screens the home screen's tiles open. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /**
     * Kept so that tests can add rows to the server's tables and read stored records directly.
     */
    private ShopServer s;

    @Before
    public void start() {
        s = Shop.server();
        Shop.login();
    }

    /**
     * Returns realName in adapter order, which is display order; it assumes every item is a
     * UserList.
     */
    static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((UserList) lv.getAdapter().getItem(i)).getRealName());
        return out;
    }

    @Test
    public void customersAreSortedByPinyinWithALetterBarRefreshAndDetails() {
        CustomerManagementActivity a = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        Shop.await(() -> lv.getAdapter() != null);
        // Names sort by pinyin initial, a Latin name falls under its own letter (Tom between the M
        // and W entries), and a name that starts with a digit comes last.
        assertEquals("[安然, 白雪, 陈晨, 程伟, 丁磊, 方芳, 高峰, 李四, 刘洋, 马丽, Tom, 王五, 吴敏, 赵六, 周杰, 8号驿站]",
                names(lv).toString());

        // Band 3 is D, and 丁磊, the first D name, sits at position 4, so the list must scroll there
        // and the overlay must show the letter.
        touchLetter(a.findViewById(R.id.side_letter_bar), 3);           // D
        Shop.await(() -> lv.getFirstVisiblePosition() == 4);
        assertEquals("D", text(a, R.id.select_letter_text_view));

        JsonObject cao = new JsonObject();
        cao.addProperty("id", 18);
        cao.addProperty("companyId", "1");
        cao.addProperty("realName", "曹操");
        // A buyer added straight to the server's table appears only after the refresh; 17 rows
        // with 曹操 sorted under C before 陈晨 show that the refreshed list is sorted again.
        s.table("buyers").add(cao);
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        Shop.await(() -> lv.getAdapter().getCount() == 17);
        assertEquals("[安然, 白雪, 曹操, 陈晨]", names(lv).subList(0, 4).toString());

        // After the insert, position 8 is 李四; the click is made with a null view, so the list's
        // listener must work from the position alone.
        lv.performItemClick(null, 8, 8);                                // 李四
        CustomerDetailsActivity d = open(a, CustomerDetailsActivity.class);
        Shop.await(() -> text(d, R.id.tv_number).equals("13900000001"));
        assertEquals("广东省 深圳市 南山区", text(d, R.id.tv_site));
        // The details screen lists five order rows for this customer, the first with the order
        // number checked below.
        Shop.await(() -> rows(d.findViewById(android.R.id.content), CustomerDetailsAdapter.class).size() == 5);
        assertTrue(rows(d.findViewById(android.R.id.content), CustomerDetailsAdapter.class).get(0)
                .contains("DD20240520001"));
    }

    /**
     * Dispatches only a DOWN event, near the left edge, in the middle of band index out of 27
     * equal bands; for example, a height of 540 with index 3 gives y = 3.5 * 540 / 27 = 70.
     */
    static void touchLetter(View bar, int index) {
        float y = (index + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    static PurchaseOrderActivity pool() {
        return Robolectric.buildActivity(PurchaseOrderActivity.class).setup().get();
    }

    /**
     * Moves the pager, idles the main looper, and returns the pager so that rows() can search the
     * current page.
     */
    static View tab(PurchaseOrderActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.vp_pager)).setCurrentItem(i);
        Shop.await(() -> true);
        return a.findViewById(R.id.vp_pager);
    }

    @Test
    public void demandPoolTabsListByStatusPagedAndOpenTheDetails() {
        PurchaseOrderActivity a = pool();
        View pager = a.findViewById(R.id.vp_pager);
        // The open-demand tab loads 10 rows, and a load-more pull adds the remaining 2, with the
        // last one the apple demand.
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() == 10);
        assertTrue(rows(pager, PurchaseOrderAdapter.class).get(0).contains("蓝莓"));
        refresh(pager, PurchaseOrderAdapter.class).autoLoadmore();
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() == 12);
        assertTrue(rows(pager, PurchaseOrderAdapter.class).get(11).contains("红富士苹果"));
        StoreJobsTest.tapRow(pager, PurchaseOrderAdapter.class, 0);
        DetailsOfDemandActivity open = open(a, DetailsOfDemandActivity.class);
        Shop.await(() -> text(open, R.id.tv_goods_name).equals("蓝莓"));
        // An open demand shows a countdown in days, hours and minutes, and the sections for the
        // user's quote and quote time stay hidden.
        assertTrue(text(open, R.id.tv_time).matches("\\d+天\\d+小时\\d+分钟"));
        assertEquals("理想价 ¥1,100.00元", text(open, R.id.tv_money));
        assertEquals(View.GONE, open.findViewById(R.id.ll_mybaojia).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.ll_baojiatime).getVisibility());

        // Tabs 1 to 3 each hold one demand, with the status label for quoted, failed and closed as
        // a deal.
        Shop.await(() -> rows(tab(a, 1), PurchaseOrderDetailsAdapter.class).size() == 1);
        has(rows(pager, PurchaseOrderDetailsAdapter.class).get(0), "已报价", "百香果", "我的报价 ¥ 600.00");
        Shop.await(() -> rows(tab(a, 2), PurchaseOrderPriceAdapter.class).size() == 1);
        has(rows(pager, PurchaseOrderPriceAdapter.class).get(0), "报价失败", "椰青");
        Shop.await(() -> rows(tab(a, 3), PurchaseOrderDealAdapter.class).size() == 1);
        has(rows(pager, PurchaseOrderDealAdapter.class).get(0), "已成交", "沃柑");

        StoreJobsTest.tapRow(pager, PurchaseOrderDealAdapter.class, 0);
        DetailsOfDemandActivity d = open(a, DetailsOfDemandActivity.class);
        Shop.await(() -> text(d, R.id.tv_goods_name).equals("沃柑"));
        // A closed demand shows the expired label, the user's quote price and the time the quote
        // was made.
        assertEquals("已过期", text(d, R.id.tv_time));
        assertEquals("¥480.00", text(d, R.id.tv_price));
        assertEquals("2024-04-04 10:00:00", text(d, R.id.tv_bj_time));
    }

    /**
     * The failure message names both the row and the missing part.
     */
    static void has(String row, String... parts) {
        for (String p : parts) assertTrue(row + " lacks " + p, row.contains(p));
    }

    /**
     * Waits for a laid-out holder at position 0 and clicks its real button, so the activity's own
     * listener starts the quote screen rather than a detached bound copy.
     */
    static OrderQuotationActivity quoteFirstOpenDemand(PurchaseOrderActivity a) {
        View pager = a.findViewById(R.id.vp_pager);
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() >= 10);
        RecyclerView rv = StoreJobsTest.list(pager, PurchaseOrderAdapter.class);
        Shop.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right).performClick();
        return open(a, OrderQuotationActivity.class);
    }

    @Test
    public void aQuoteMovesTheDemandToTheQuotedTab() {
        PurchaseOrderActivity a = pool();
        View pager = a.findViewById(R.id.vp_pager);
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() == 10);
        refresh(pager, PurchaseOrderAdapter.class).autoLoadmore();  // after a pull-up the reload starts at page 1
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() == 12);
        OrderQuotationActivity q = quoteFirstOpenDemand(a);
        Shop.await(() -> text(q, R.id.tv_content).equals("蓝莓  20斤"));
        assertEquals("理想价 ¥1,100.00元", text(q, R.id.tv_money));
        assertEquals("福田12号驿站", text(q, R.id.tv_store));
        type(q, R.id.et_baojia, "1050");
        type(q, R.id.et_person, "张三");
        type(q, R.id.et_lianxi, "13800138000");
        tap(q, R.id.tv_put_msg);
        Shop.await(q::isFinishing);
        // After the send, the list reloads from page 1: 10 rows, with a different demand now
        // first.
        Shop.await(() -> rows(pager, PurchaseOrderAdapter.class).size() == 10
                && rows(pager, PurchaseOrderAdapter.class).get(0).contains("车厘子"));

        tab(a, 1);
        refresh(pager, PurchaseOrderDetailsAdapter.class).autoRefresh();
        // The quoted tab needs a refresh to show the new quote beside the earlier one.
        Shop.await(() -> rows(pager, PurchaseOrderDetailsAdapter.class).size() == 2);
        has(rows(pager, PurchaseOrderDetailsAdapter.class).toString(), "蓝莓 20斤 理想价 ¥ 1,100.00 我的报价 ¥ 1,050.00");
    }

    @Test
    public void quoteRefusesEmptyFieldsAndDemandsItCannotTake() {
        OrderQuotationActivity q = quoteFirstOpenDemand(pool());
        Shop.await(() -> text(q, R.id.tv_content).length() > 0);
        // The form checks price, then contact, then phone, and it neither finishes nor stores a
        // quote on demand 12 while any of them is empty.
        tap(q, R.id.tv_put_msg);
        Shop.awaitToast("请输入报价!");
        type(q, R.id.et_baojia, "1050");
        tap(q, R.id.tv_put_msg);
        Shop.awaitToast("请输入联系人!");
        type(q, R.id.et_person, "张三");
        tap(q, R.id.tv_put_msg);
        Shop.awaitToast("请输入电话!");
        assertFalse(q.isFinishing());
        assertEquals(0, s.need("demands", "id", "12").getAsJsonArray("quotes").size());

        // Opening the form directly for demand 13 or 16 shows the matching refusal toast on setup.
        for (String[] refused : new String[][]{{"13", "您已报过价"}, {"16", "该需求已结束"}}) {
            Robolectric.buildActivity(OrderQuotationActivity.class, new Intent().putExtra("id", refused[0])).setup();
            Shop.awaitToast(refused[1]);
        }
    }
}
