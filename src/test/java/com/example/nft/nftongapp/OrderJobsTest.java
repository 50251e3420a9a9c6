/*
 * Drives the order screens from the home screen's order tile and the dashboard's links, against a
 * ShopServer whose seeded orders and reviews fix the counts, codes and amounts asserted. Lists are
 * read through helpers. rv finds a fragment's RecyclerView once its view exists, and count gives
 * the adapter's size. row binds one position into a new holder, so its texts and buttons can be
 * used without scrolling, and start brings up whatever activity the last click started. Server
 * work is asynchronous, so each step waits on a visible result before the next one. refresh and
 * loadMore first advance the main looper so the previous pull has ended.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.nft.nftongapp.activity.CompletedActivity;
import com.example.nft.nftongapp.activity.DeliverGoodsActivity;
import com.example.nft.nftongapp.activity.GoodsToTeReceivedActivity;
import com.example.nft.nftongapp.activity.OrderEvaluationActivity;
import com.example.nft.nftongapp.activity.OrderListActivity;
import com.example.nft.nftongapp.activity.OrderManagementActivity;
import com.example.nft.nftongapp.activity.PendingPaymentActivity;
import com.example.nft.nftongapp.fragment.OrderEvaluation2Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluation3Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluationFragment;
import com.example.nft.nftongapp.fragment.OrderList2Fragment;
import com.example.nft.nftongapp.fragment.OrderList3Fragment;
import com.example.nft.nftongapp.fragment.OrderList4Fragment;
import com.example.nft.nftongapp.fragment.OrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Scanner;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs through the app's own screens, from the home screen's order link, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The current test's server, kept so tests can read and change its rows directly.
     */
    private ShopServer s;

    /**
     * Each test starts on a new server with a fresh login, so no test sees another's changes.
     */
    @Before
    public void setUp() {
        s = Shop.server();
        Shop.login();
    }

    @Test
    public void dashboardShowsFiguresFromTheStateAndLinksToTheLists() throws Exception {
        // Moving order 1 to today makes it the only order counted as placed today.
        s.need("orders", "id", "1").addProperty("addTime", LocalDate.now() + " 08:00:00");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_ddgl).performClick();
        OrderManagementActivity dash = (OrderManagementActivity) start(main);
        TextView je = dash.findViewById(R.id.tv_je);
        // Waiting on the amount lets the load finish before the counts are read.
        Shop.await(() -> "786.70".equals(je.getText().toString()));
        assertEquals("3", text(dash, R.id.tv_dfk_number));
        assertEquals("3", text(dash, R.id.tv_dfh_number));
        assertEquals("1", text(dash, R.id.tv_jrxd_number));

        // The WebView is given a page URL with the company id and token. The test fetches that URL
        // itself to check that the served table agrees with the native figures: 3 to ship and 1
        // placed today.
        String url = shadowOf((android.webkit.WebView) dash.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("h5/orders.html?companyId=1&token="));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("<td>待发货</td><td>3</td>") && html.contains("今日下单: 1"));
        }

        dash.findViewById(R.id.tv_ddfh).performClick();
        // The to-ship link opens the lists at position "2", while the list menu's to-pay item
        // opens them at "1", which the pager then shows as its current item.
        assertEquals("2", shadowOf(dash).getNextStartedActivity().getStringExtra("position"));
        dash.findViewById(R.id.tv_ddlb).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_dfk).performClick();
        Intent toPay = shadowOf(dash).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("1", toPay.getStringExtra("position"));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, toPay).setup().get();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_pager)).getCurrentItem());
        dash.findViewById(R.id.tv_ddpj).performClick();
        assertEquals(OrderEvaluationActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsShowEachStatusAndATapOpensThatOrdersScreen() {
        OrderListActivity list = lists().get();
        RecyclerView toPay = rv(list, OrderList2Fragment.class);
        Shop.await(() -> count(toPay) == 3);
        RecyclerView all = rv(list, OrderListFragment.class);
        Shop.await(() -> count(all) == 10);
        RecyclerView.ViewHolder h = all.getAdapter().createViewHolder(all, 0);   // one holder for all, as a scroll reuses it
        // Binding one holder to each of the 10 positions twice checks that every bind sets
        // rl_bottom. It is hidden only for "已申请退款" rows and must show again when the holder is
        // reused for any other state.
        for (int i = 0; i < 20; i++) {
            all.getAdapter().bindViewHolder(h, i % 10);
            boolean bar = !text(h.itemView, R.id.tv_state).equals("已申请退款");
            assertEquals(bar ? View.VISIBLE : View.GONE, h.itemView.findViewById(R.id.rl_bottom).getVisibility());
        }
        // The to-pay tab holds only "待付款" rows and the to-ship tab only "已付款" rows, 3 of each.
        for (int i = 0; i < 3; i++) assertTrue(Shop.texts(row(toPay, i)).contains("待付款"));
        RecyclerView toShip = rv(list, OrderList3Fragment.class);
        Shop.await(() -> count(toShip) == 3);
        for (int i = 0; i < 3; i++) assertTrue(Shop.texts(row(toShip, i)).contains("已付款"));

        // Clicking a bound row's ll_details runs the listener the adapter set, so the started
        // screen is the one a real tap would open.
        row(toPay, 0).findViewById(R.id.ll_details).performClick();
        Activity detail = start(list);
        assertTrue(detail instanceof PendingPaymentActivity);
        // Row 0, the newest unpaid order, is DD20240520002, and its detail shows its total to pay.
        Shop.await(() -> Shop.texts(detail.getWindow().getDecorView()).contains("DD20240520002"));
        assertTrue(Shop.texts(detail.getWindow().getDecorView()).contains("实付款 : ¥ 81.80"));
    }

    @Test
    public void remindAndFreightChangeReachTheUnpaidOrder() {
        OrderListActivity list = lists().get();
        RecyclerView toPay = rv(list, OrderList2Fragment.class);
        Shop.await(() -> count(toPay) == 3);
        // newest first: row 1 is order 1 (items 79.80, coupon 5.00, freight 10.00)
        row(toPay, 1).findViewById(R.id.tv_right).performClick();
        // The row shows the reminder as done once the server answers.
        Shop.await(() -> Shop.texts(row(toPay, 1)).contains("已提醒"));

        row(toPay, 1).findViewById(R.id.tv_left).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Pressing sure with an empty freight field is refused with a toast, and the popup stays
        // up for the value.
        popup.findViewById(R.id.tv_sure).performClick();
        Shop.awaitToast("请输入要修改的运费!");
        ((EditText) popup.findViewById(R.id.et_freight)).setText("25");
        popup.findViewById(R.id.tv_sure).performClick();
        Shop.await(() -> Shop.texts(row(toPay, 1)).contains("已修改"));
        // A freight of 25 replaces 10: 79.80 - 5.00 + 25.00 = 99.80 to pay.
        assertTrue(Shop.texts(row(toPay, 1)).contains("需付款 : ¥99.80"));

        row(toPay, 1).findViewById(R.id.ll_details).performClick();
        Activity detail = start(list);
        // The detail screen reads the changed order from the server and shows the new freight and
        // total.
        Shop.await(() -> Shop.texts(detail.getWindow().getDecorView()).contains("+ ¥ 25.00"));
        assertTrue(Shop.texts(detail.getWindow().getDecorView()).contains("实付款 : ¥ 99.80"));
    }

    @Test
    public void shippingByCourierAndByOwnDeliveryMovesTheOrderToShipped() {
        OrderListActivity list = lists().get();
        RecyclerView all = rv(list, OrderListFragment.class);
        Shop.await(() -> count(all) == 10);
        // the all tab, newest first: row 3 is order 5 (paid), shipped from the all tab by courier
        row(all, 3).findViewById(R.id.tv_right).performClick();
        // The paid order's right button opens DeliverGoodsActivity filled with the order's
        // delivery address.
        DeliverGoodsActivity courier = (DeliverGoodsActivity) start(list);
        assertEquals("收货地址 : 广东省 广州市 天河区  天河路 100 号 1202", text(courier, R.id.tv_address));
        courier.findViewById(R.id.tv_queren).performClick();
        // Courier shipping asks for the company first, then the tracking number, with one toast
        // per missing field.
        Shop.awaitToast("请输入物流公司名称!");
        ((EditText) courier.findViewById(R.id.et_company)).setText("顺丰速运");
        courier.findViewById(R.id.tv_queren).performClick();
        Shop.awaitToast("请输入快递单号!");
        ((EditText) courier.findViewById(R.id.et_kuaidi_number)).setText("SF0001");
        courier.findViewById(R.id.tv_queren).performClick();
        Shop.await(courier::isFinishing);

        RecyclerView toShip = rv(list, OrderList3Fragment.class);
        // The to-ship tab was loaded before order 5 shipped, so it is pulled down to reload and
        // drops from 3 orders to 2.
        refresh(list, OrderList3Fragment.class);
        Shop.await(() -> count(toShip) == 2);
        row(toShip, 0).findViewById(R.id.tv_right).performClick();
        DeliverGoodsActivity own = (DeliverGoodsActivity) start(list);
        ((RadioButton) own.findViewById(R.id.rb_zhipei)).setChecked(true);
        ((EditText) own.findViewById(R.id.et_peisongyuan)).setText("陈师傅");
        own.findViewById(R.id.tv_queren).performClick();
        Shop.awaitToast("请输入配送员电话!");
        ((EditText) own.findViewById(R.id.et_peisongyuan_number)).setText("13511112222");
        own.findViewById(R.id.tv_queren).performClick();
        Shop.await(own::isFinishing);

        ((ViewPager) list.findViewById(R.id.vp_pager)).setCurrentItem(3);
        RecyclerView shipped = rv(list, OrderList4Fragment.class);
        // The shipped tab holds 4 orders, newest first, with the two just shipped in rows 0 and 1.
        Shop.await(() -> count(shipped) == 4);
        String codes = Shop.texts(row(shipped, 0)) + Shop.texts(row(shipped, 1));
        assertTrue(codes, codes.contains("DD20240518005") && codes.contains("DD20240518004"));
        // Order 5's server row now has status "3", the status mapped to GoodsToTeReceivedActivity
        // below.
        assertEquals("3", ShopServer.str(s.need("orders", "id", "5"), "status"));
        for (int i = 0; i < 2; i++) {
            row(shipped, i).findViewById(R.id.ll_details).performClick();
            Activity detail = start(list);
            assertTrue(detail instanceof GoodsToTeReceivedActivity);
            Shop.await(() -> text(detail, R.id.tv_logisticsNo).startsWith("您的订单等待用户签收("));
            String line = text(detail, R.id.tv_logisticsNo);
            // Each detail line names how that order went out: the courier company and number, or
            // the delivery person and phone.
            assertTrue(line, line.contains("顺丰速运SF0001") || line.contains("陈师傅13511112222"));
        }
    }

    @Test
    public void replyingToAReviewShowsTheReplyAndMovesItToReplied() {
        // The dashboard is built directly, with the company id it would get from home.
        Activity dash = Robolectric.buildActivity(OrderManagementActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        dash.findViewById(R.id.tv_ddpj).performClick();
        FragmentActivity reviews = (FragmentActivity) start(dash);
        ((ViewPager) reviews.findViewById(R.id.vp_pager)).setCurrentItem(1);
        RecyclerView open = rv(reviews, OrderEvaluation2Fragment.class);
        Shop.await(() -> count(open) == 7);
        View first = row(open, 0);
        String content = text(first, R.id.tv_content);
        // The reply panel belongs to the fragment rather than the row, so it is looked up in the
        // fragment's view.
        View panel = fragment(reviews, OrderEvaluation2Fragment.class).getView().findViewById(R.id.evaluate_bottom);
        first.findViewById(R.id.tv_reply).performClick();
        Shop.await(() -> panel.isShown() && panel.getTranslationY() == 0);    // the panel shows in place

        ((EditText) panel.findViewById(R.id.et_content)).setText("感谢惠顾");
        panel.findViewById(R.id.tv_put_msg).performClick();
        // After the reply the review leaves the open tab (7 to 6) and the panel is hidden again.
        Shop.await(() -> count(open) == 6);
        assertEquals(View.GONE, panel.getVisibility());

        ((ViewPager) reviews.findViewById(R.id.vp_pager)).setCurrentItem(2);
        RecyclerView replied = rv(reviews, OrderEvaluation3Fragment.class);
        // The replied tab shows 5 until it is pulled down, and 6 after the pull, the new reply
        // included.
        Shop.await(() -> count(replied) == 5);
        refresh(reviews, OrderEvaluation3Fragment.class);
        Shop.await(() -> count(replied) == 6);
        // n counts rows whose content matches the answered review, so 1 means it is listed exactly
        // once, with the reply text and no reply button.
        int n = 0;
        for (int i = 0; i < 6; i++) {
            View r = row(replied, i);
            if (text(r, R.id.tv_content).equals(content)) {
                n++;
                assertTrue(Shop.texts(r), Shop.texts(r).contains("感谢惠顾\n"));
                assertEquals(View.GONE, r.findViewById(R.id.tv_reply).getVisibility());
            }
        }
        assertEquals(1, n);
    }

    @Test
    public void eachStatusOpensItsOwnDetailScreen() {
        OrderListActivity list = lists().get();
        RecyclerView all = rv(list, OrderListFragment.class);
        Shop.await(() -> count(all) == 10);
        // The first page holds 10 orders and one pull up adds 5, so all 15 rows are checked.
        loadMore(list, OrderListFragment.class);
        Shop.await(() -> count(all) == 15);
        // Each pair is an order status and the detail activity that status must open.
        String[][] screens = {{"1", "PendingPaymentActivity"}, {"2", "AlreadyPaidActivity"},
                {"3", "GoodsToTeReceivedActivity"}, {"4", "CompletedActivity"}, {"-1", "CancelledActivity"},
                {"-2", "ApplicationForRefundActivity"}};
        Activity completed = null;
        for (int i = 0; i < 15; i++) {
            View r = row(all, i);
            String code = text(r, R.id.tv_order_number).replace("订单号:", "");
            // The status comes from the server row with the row's order code rather than from the
            // row's text, so each check rests on the seeded data.
            String status = ShopServer.str(s.need("orders", "code", code), "status");
            r.findViewById(R.id.ll_details).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            for (String[] sc : screens) {
                // getShortClassName is relative to the package, which is why ".activity." is
                // prefixed.
                if (sc[0].equals(status)) assertEquals(code, ".activity." + sc[1], next.getComponent().getShortClassName());
            }
            // Only DD20240510009 is brought up, as the completed order whose commission is
            // checked.
            if (code.equals("DD20240510009")) completed = Robolectric.buildActivity(CompletedActivity.class, next).setup().get();
        }
        // completed is assigned inside the loop, so it is not effectively final and is copied for
        // the lambda.
        Activity done = completed;
        // 1% of 79.50 is 0.795, shown to two places as 0.80.
        Shop.await(() -> "平台扣除佣金 : - ¥ 0.80".equals(text(done, R.id.tv_commission)));   // 1% of its ¥79.50 goods
    }

    @Test
    public void reloadsAfterLoadMoreStartFromTheFirstPage() {
        ActivityController<OrderListActivity> c = lists();
        RecyclerView all = rv(c.get(), OrderListFragment.class);
        Shop.await(() -> count(all) == 10);
        loadMore(c.get(), OrderListFragment.class);
        Shop.await(() -> count(all) == 15);
        // Leaving and returning reloads from the first page, so 15 becomes 10 rather than staying
        // at 15 or growing.
        c.pause().resume();
        // Waiting for any change and then asserting 10 makes a wrong count show its value in the
        // failure.
        Shop.await(() -> count(all) != 15);
        assertEquals(10, count(all));
        loadMore(c.get(), OrderListFragment.class);
        Shop.await(() -> count(all) == 15);
        // A pull down after a pull up also starts again from page 1.
        refresh(c.get(), OrderListFragment.class);
        Shop.await(() -> count(all) == 10);

        Activity dash = Robolectric.buildActivity(OrderManagementActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        dash.findViewById(R.id.tv_ddpj).performClick();
        FragmentActivity reviews = (FragmentActivity) start(dash);
        RecyclerView every = rv(reviews, OrderEvaluationFragment.class);
        // The all-reviews tab has 10 on its first page and 12 after one pull up.
        Shop.await(() -> count(every) == 10);
        loadMore(reviews, OrderEvaluationFragment.class);
        Shop.await(() -> count(every) == 12);
        View open = null;
        // The first row whose reply button shows is a review still open for a reply.
        for (int i = 0; i < 12 && open == null; i++) {
            if (row(every, i).findViewById(R.id.tv_reply).getVisibility() == View.VISIBLE) open = row(every, i);
        }
        open.findViewById(R.id.tv_reply).performClick();
        View panel = fragment(reviews, OrderEvaluationFragment.class).getView()
                .findViewById(R.id.evaluate_bottom);
        panel.findViewById(R.id.tv_put_msg).performClick();
        // An empty reply is refused with a toast.
        Shop.awaitToast("请输入评价内容!");
        ((EditText) panel.findViewById(R.id.et_content)).setText("谢谢");
        panel.findViewById(R.id.tv_put_msg).performClick();
        // After a reply the reviews reload from page 1, so 12 becomes 10.
        Shop.await(() -> count(every) != 12);
        assertEquals(10, count(every));
    }

    // ---- steps through the screens ----

    /** The order lists as the dashboard's list menu opens them, on the to-pay tab. */
    static ActivityController<OrderListActivity> lists() {
        // The lists are reached as a user reaches them, through the dashboard, its list menu and
        // the to-pay item, so the pager starts on item 1.
        Activity dash = Robolectric.buildActivity(OrderManagementActivity.class,
                new Intent().putExtra("companyId", "1")).setup().get();
        dash.findViewById(R.id.tv_ddlb).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dfk).performClick();
        Shop.await(() -> shadowOf(dash).peekNextStartedActivity() != null);
        // The controller is returned instead of the activity so a test can pause and resume it.
        return Robolectric.buildActivity(OrderListActivity.class, shadowOf(dash).getNextStartedActivity()).setup();
    }

    /** Waits for the activity that this one started and brings it up. */
    static Activity start(Activity from) {
        // A click may start the next screen only after a server answer, so the intent is taken
        // once one is pending.
        Shop.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Fragment fragment(FragmentActivity a, Class<? extends Fragment> c) {
        // A fragment counts as ready only once its view exists, since the pager can create
        // fragments after the activity is up.
        Shop.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        // Returns the first fragment of the class in the manager's list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        throw new AssertionError(c);
    }

    static RecyclerView rv(FragmentActivity a, Class<? extends Fragment> c) {
        // Each of these list fragments keeps its list under rv_choose_branch.
        return fragment(a, c).getView().findViewById(R.id.rv_choose_branch);
    }

    /** A pull down (after the last pull's indicator has closed). */
    static void refresh(FragmentActivity a, Class<? extends Fragment> c) {
        // Three seconds of main-looper time are run first, so a pull started by an earlier call
        // has ended before this one begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) fragment(a, c).getView().findViewById(R.id.refreshLayout)).autoRefresh();
    }

    /** A pull up (after the last pull's indicator has closed). */
    static void loadMore(FragmentActivity a, Class<? extends Fragment> c) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) fragment(a, c).getView().findViewById(R.id.refreshLayout)).autoLoadmore();
    }

    /**
     * Gives -1 while no adapter is set, so a wait on a count keeps polling instead of throwing.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Row i as the list's own adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // Each call makes a new holder of the position's view type. Rows off screen can therefore
        // be read and clicked, and the returned view is not the one the RecyclerView displays.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same read as above, but within a row's view instead of an activity.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
