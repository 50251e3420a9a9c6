/*
 * Drives the funds features end to end under Robolectric, checking both what each screen shows and
 * what the server then holds when read through the Retrofit Api. Every job starts at the home
 * screen through fundsHome, then walks through the balance details, bank card, withdrawal,
 * recharge and invoice screens. Robolectric does not launch a started activity, so a test reads
 * the intent a screen started, builds that activity itself with start, and hands any result back
 * with receiveResult. The static home controller is set by fundsHome and reused by the withdrawal
 * job to pause and resume the same funds screen. The rule tests at the end open one screen
 * directly, after Shop.server and Shop.login.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.AddBankCardActivity;
import com.example.nft.nftongapp.activity.BalanceFineActivity;
import com.example.nft.nftongapp.activity.BalanceFineDetailsActivity;
import com.example.nft.nftongapp.activity.BalancePutForProgressActivity;
import com.example.nft.nftongapp.activity.BalancePutForwardActivity;
import com.example.nft.nftongapp.activity.BalanceRechargeActivity;
import com.example.nft.nftongapp.activity.BankCardActivity;
import com.example.nft.nftongapp.activity.CashierDeskActivity;
import com.example.nft.nftongapp.activity.FundManagementActivity;
import com.example.nft.nftongapp.activity.HistoryTicketApplyActivity;
import com.example.nft.nftongapp.activity.InvoiceActivity;
import com.example.nft.nftongapp.activity.SelectBankActivity;
import com.example.nft.nftongapp.activity.TicketApplyActivity;
import com.example.nft.nftongapp.entity.FundsCardlistbBean;
import com.example.nft.nftongapp.fragment.HistoryTicket2Fragment;
import com.example.nft.nftongapp.fragment.HistoryTicket3Fragment;
import com.example.nft.nftongapp.fragment.HistoryTicketFragment;
import com.example.nft.nftongapp.ui.SilderListView;
import com.example.nft.nftongapp.ui.SliderView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The funds jobs through the app's own screens, from the home screen on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FundJobsTest {

    // ---- the jobs ----

    @Test
    public void fundsHomeShowsBalanceAndFundsPageAndItsPopupOpensDetailsAndCards() throws Exception {
        FundManagementActivity f = fundsHome();
        String url = shadowOf((WebView) f.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix up to token= is checked, so any token value passes as long as companyId
        // is 1.
        assertTrue(url, url.startsWith(Conts.ORDER_URL + "?companyId=1&token="));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // page as one string.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The balance is checked in the fetched HTML rather than in the WebView, which Robolectric
        // does not render.
        assertTrue(page, page.contains("账户余额 ¥2372.20"));

        // Each popup entry starts its screen with the company id as the string extra companyId.
        Intent details = popup(f, R.id.tv_yemx);
        assertEquals(BalanceFineActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("companyId"));
        Intent cards = popup(f, R.id.tv_card);
        assertEquals(BankCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("1", cards.getStringExtra("companyId"));
    }

    @Test
    public void balanceDetailsPageWithRefreshAndLoadMoreAndShowOneMovement() {
        BalanceFineActivity b = start(popup(fundsHome(), R.id.tv_yemx));
        RecyclerView rv = b.findViewById(R.id.rv_choose_branch);
        // The first page holds 10 movements; load-more appends 9 more for 19, and a refresh then
        // puts back only page one.
        awaitRows(rv, 10);
        RefreshLayout refresh = b.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        awaitRows(rv, 19);
        // Three seconds of looper time cover the refresh layout's close-up after the load-more, as
        // would pass between two real pulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        refresh.autoRefresh();
        awaitRows(rv, 10);

        // Laying the list out at a fixed size creates the row views, so getChildAt(0) is the first
        // movement.
        layout(rv);
        View first = rv.getChildAt(0);
        // Shop.texts gives the row's texts each followed by a newline, as this expected string
        // shows: type, time, then the signed amount.
        assertEquals("提现\n2024-05-18 15:00:00\n-500.00\n", Shop.texts(first));
        first.performClick();
        BalanceFineDetailsActivity d = start(shadowOf(b).getNextStartedActivity());
        // The details screen fills in after its request returns, so the test waits on the type
        // first; the amount here has no sign, unlike the list.
        Shop.await(() -> text(d, R.id.tv_lx).equals("提现"));
        assertEquals("500.00", text(d, R.id.tv_rz_money));
        assertEquals("2,372.20", text(d, R.id.tv_sy_money));
        assertEquals("TX20240518150001", text(d, R.id.tv_number));
    }

    @Test
    public void bankCardsListAddAndSwipeDelete() {
        BankCardActivity c = start(popup(fundsHome(), R.id.tv_card));
        SilderListView list = c.findViewById(R.id.list);
        // The adapter counts the two saved cards plus one extra row at position 2, which is the
        // row clicked below to add a card.
        Shop.await(() -> list.getAdapter().getCount() == 2 + 1);
        ((RefreshLayout) c.findViewById(R.id.refreshLayout)).autoLoadmore();

        layout(list);
        list.getChildAt(2).performClick();
        Intent addIntent = shadowOf(c).getNextStartedActivity();
        AddBankCardActivity a = start(addIntent);
        type(a, R.id.et_person, "李四");
        type(a, R.id.et_card, "6228480012345678");
        // The bank name fills in from the card number alone, before any click.
        assertEquals("农业银行", text(a, R.id.tv_bank_name));
        // A ten-digit phone number is refused with a toast; the eleven-digit one typed next is
        // accepted.
        type(a, R.id.et_phone_number, "1380013800");
        a.findViewById(R.id.tv_addCard).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone_number, "13900139000");
        a.findViewById(R.id.tv_addCard).performClick();
        Shop.await(a::isFinishing);
        // The add screen's result code is handed back by hand; after it the card list reloads to
        // three cards plus the add row.
        shadowOf(c).receiveResult(addIntent, shadowOf(a).getResultCode(), null);
        Shop.await(() -> list.getAdapter().getCount() == 3 + 1);
        // The new card is stored last, after the two existing ones.
        assertEquals(Arrays.asList("工商银行", "招商银行", "农业银行"), bankNames());

        layout(list);
        // Position 1 is the second of the three cards, the one this swipe deletes.
        SliderView row = (SliderView) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // A left drag from x 300 through 280 to 150 and a release, all at the row's vertical
        // centre, sent to the list rather than the row.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280},
                {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            touch(list, step[0], step[1], y);
        }
        // 300 ms lets the row settle after the release before its translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View holder = row.findViewById(R.id.holder);
        // Open means the content is shifted left by exactly the holder's width, within half a
        // pixel.
        assertEquals(-holder.getWidth(), row.findViewById(R.id.fund_slider_content).getTranslationX(), 0.5f);
        // Once open, the holder sits at the row's right edge, so its centre is the list width
        // minus half the holder width.
        float x = list.getWidth() - holder.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Tapping the open holder deletes that card on the server, leaving two cards plus the add
        // row with the others in their old order.
        Shop.await(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals(Arrays.asList("工商银行", "农业银行"), bankNames());
    }

    @Test
    public void withdrawToAPickedCardLowersTheBalanceAndRecordsAMovement() {
        FundManagementActivity f = fundsHome();
        f.findViewById(R.id.tv_tx).performClick();
        BalancePutForwardActivity p = start(shadowOf(f).getNextStartedActivity());
        // The balance passed from the funds screen shows with a thousands separator.
        assertEquals("¥2,372.20", text(p, R.id.tv_yue_money));
        // One cent over the 2372.20 balance is refused before a card is even asked for.
        type(p, R.id.et_money, "2372.21");
        p.findViewById(R.id.tv_next).performClick();
        assertEquals("输入的提现金额不能大于余额!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_money, "100.555");
        // The field keeps at most two decimals: typing 100.555 leaves 100.55.
        assertEquals("100.55", text(p, R.id.et_money));

        p.findViewById(R.id.rl_card).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        SelectBankActivity s = start(pick);
        ListView lv = s.findViewById(R.id.lv_list);
        // The picker lists only the two saved cards, with no add row, and its adapter is null
        // until they arrive.
        Shop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        layout(lv);
        // Item 1 is the second card; its name and number come back in the result intent and show
        // as name(number).
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        shadowOf(p).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("招商银行(6225768812345678)", text(p, R.id.tv_card_name));

        p.findViewById(R.id.tv_next).performClick();
        // The progress screen starts only after an asynchronous step, so the test waits for an
        // intent to appear before taking it.
        Shop.await(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent next = shadowOf(p).getNextStartedActivity();
        BalancePutForProgressActivity g = start(next);
        assertEquals("¥100.55", text(g, R.id.tv_money));
        g.findViewById(R.id.tv_next).performClick();
        // Handing the progress screen's result back is what makes the withdrawal screen finish.
        shadowOf(p).receiveResult(next, shadowOf(g).getResultCode(), null);
        assertTrue(p.isFinishing());

        // The server balance drops by the amount withdrawn: 2372.20 minus 100.55 is 2271.65.
        assertEquals("2271.65", api().getFundsBalance("1").toBlocking().first().getData().getBalance());
        // Pausing and resuming the funds screen built in fundsHome is what the test relies on to
        // bring up the new balance.
        home.pause().resume();
        Shop.await(() -> text(f, R.id.tv_je).equals("2,271.65"));
        // The newest movement, first on page 1, is this withdrawal: type 1 and the amount
        // withdrawn.
        assertEquals("1", api().getFundsAccountDetail(1, 1, 10).toBlocking().first().getData().getList().get(0).getType());
        assertEquals("100.55", api().getFundsAccountDetail(1, 1, 10).toBlocking().first().getData().getList().get(0).getAmount());
    }

    @Test
    public void rechargeShowsTheCashierWhosePaymentIsNotEnabled() {
        FundManagementActivity f = fundsHome();
        f.findViewById(R.id.tv_cz).performClick();
        // The recharge screen is used only through its views, so a plain Activity is enough here.
        Activity r = start(shadowOf(f).getNextStartedActivity());
        type(r, R.id.et_money, "50.5");
        r.findViewById(R.id.tv_next).performClick();
        CashierDeskActivity c = start(shadowOf(r).getNextStartedActivity());
        // The amount shows as typed, with no padding to two decimals.
        assertEquals("50.5元", text(c, R.id.tv_money_value));

        c.findViewById(R.id.rl_weixin).performClick();
        assertEquals("微信支付50.5元", text(c, R.id.btn_zhifu));
        // marked tells which payment row is selected; choosing one clears the others and retitles
        // the pay button.
        assertTrue(marked(c, R.id.iv_weixi) && !marked(c, R.id.iv_yinlian) && !marked(c, R.id.iv_zhibao));
        c.findViewById(R.id.rl_zhifubao).performClick();
        assertEquals("支付宝支付50.5元", text(c, R.id.btn_zhifu));
        assertTrue(marked(c, R.id.iv_zhibao) && !marked(c, R.id.iv_weixi));
        c.findViewById(R.id.btn_zhifu).performClick();
        // Paying only shows the not-enabled toast, and the server balance stays 2372.20.
        assertEquals("此功能暂未开通!", ShadowToast.getTextOfLatestToast());
        assertEquals("2372.20", api().getFundsBalance("1").toBlocking().first().getData().getBalance());
    }

    @Test
    public void invoiceApplicationForPickedRecordsThenHistoryByStatus() {
        FundManagementActivity f = fundsHome();
        f.findViewById(R.id.tv_kpsq).performClick();
        TicketApplyActivity t = start(shadowOf(f).getNextStartedActivity());
        RecyclerView rv = t.findViewById(R.id.rv_choose_branch);
        awaitRows(rv, 10);
        // Rows 0 and 1 sum to 3.66; dropping row 1 leaves 3.00, so row 0's fee is 3.00 and row 1's
        // is 0.66.
        tap(rv, 0);
        tap(rv, 1);
        assertEquals("3.66", text(t, R.id.tv_money));
        tap(rv, 1);
        assertEquals("3.00", text(t, R.id.tv_money));
        assertEquals("1", text(t, R.id.mTvCount));
        // A refresh builds a new adapter, so a different adapter object shows the reload has
        // happened.
        RecyclerView.Adapter before = rv.getAdapter();
        ((RefreshLayout) t.findViewById(R.id.refreshLayout)).autoRefresh();   // a reload drops the picks
        Shop.await(() -> rv.getAdapter() != before);
        // The looper then runs 3 s so the refresh layout closes before the pick count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0", text(t, R.id.mTvCount));
        tap(rv, 0);
        t.findViewById(R.id.tv_next).performClick();
        Intent apply = shadowOf(t).getNextStartedActivity();
        // Only row 0 is picked, so the ids list carries its single record id, 16.
        assertEquals(Arrays.asList("16"), apply.getStringArrayListExtra("ids"));

        InvoiceActivity i = start(apply);
        // The invoice screen shows the total of the picked records.
        assertEquals("3.00", text(i, R.id.tv_money_number));
        type(i, R.id.et_fptt, "鲜果优选旗舰店");
        i.findViewById(R.id.rb_qiye).performClick();
        i.findViewById(R.id.btn_commit).performClick();
        // With the company type chosen, a tax number is required before anything is sent.
        assertEquals("请输入税号!", ShadowToast.getTextOfLatestToast());
        type(i, R.id.et_sh, "91440300MA5F000001");
        i.findViewById(R.id.btn_commit).performClick();
        Shop.awaitToast("提交成功");
        shadowOf(t).receiveResult(apply, shadowOf(i).getResultCode(), null);
        // After the application the screen reloads; ten rows and a row 0 whose fee is no longer
        // 3.00 are taken as the applied record having left the list.
        Shop.await(() -> rv.getAdapter().getItemCount() == 10 && !"3.00".equals(commission(rv, 0)));
        assertEquals("0", text(t, R.id.mTvCount));                  // the screen starts over: no picks
        tap(rv, 0);
        // A single pick totals exactly that row's fee.
        assertEquals(commission(rv, 0), text(t, R.id.tv_money));
        t.findViewById(R.id.tv_next).performClick();
        assertEquals(1, shadowOf(t).getNextStartedActivity().getStringArrayListExtra("ids").size());

        t.findViewById(R.id.tv_history).performClick();
        HistoryTicketApplyActivity h = start(shadowOf(t).getNextStartedActivity());
        ViewPager vp = h.findViewById(R.id.vp_pager);
        // The three history tabs hold three, two and one applications; the first two tabs start
        // with the one just made, the third with an older one in another status.
        String[] expected = {"鲜果优选旗舰店|开票中|¥3.00", "鲜果优选旗舰店|开票中|¥3.00", "鲜果优选旗舰店|已开票|¥1.72"};
        int[] counts = {3, 2, 1};
        Class<?>[] tabs = {HistoryTicketFragment.class, HistoryTicket2Fragment.class, HistoryTicket3Fragment.class};
        for (int k = 0; k < 3; k++) {
            vp.setCurrentItem(k);
            // Idling lets the pager attach the selected tab's fragment before it is searched for.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = null;
            // Each tab is a different fragment class, so the exact class picks this tab's fragment
            // out of all those the manager holds.
            for (Fragment tab : h.getSupportFragmentManager().getFragments()) {
                if (tab.getClass() == tabs[k]) list = tab.getView().findViewById(R.id.rv_choose_branch);
            }
            awaitRows(list, counts[k]);
            layout(list);
            View row = list.getChildAt(0);
            assertEquals(expected[k], text(row, R.id.fund_tv_title) + "|" + text(row, R.id.fund_tv_status) + "|"
                    + text(row, R.id.fund_tv_amount));
        }

        ((RefreshLayout) t.findViewById(R.id.refreshLayout)).autoLoadmore();   // an application for every record
        // Load-more brings the total to 11; select all then covers them, and after that
        // application the list reloads empty.
        awaitRows(rv, 11);
        t.findViewById(R.id.cb_select_all).performClick();
        t.findViewById(R.id.tv_next).performClick();
        apply = shadowOf(t).getNextStartedActivity();
        i = start(apply);
        type(i, R.id.et_fptt, "上海鲜果贸易有限公司");
        type(i, R.id.et_sh, "91310000MA1K000000");
        i.findViewById(R.id.rb_qiye).performClick();
        i.findViewById(R.id.btn_commit).performClick();
        Shop.await(i::isFinishing);
        shadowOf(t).receiveResult(apply, shadowOf(i).getResultCode(), null);
        Shop.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("0", text(t, R.id.mTvCount));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void withdrawalAndRechargeAmountChecks() {
        Shop.server();
        Shop.login();
        BalancePutForwardActivity p = start(new Intent().setClass(RuntimeEnvironment.getApplication(),
                BalancePutForwardActivity.class).putExtra("balance", "2372.20"));
        p.findViewById(R.id.tv_next).performClick();
        // An empty field, a zero amount and a lone dot are each refused; the dot gets the same
        // toast as an empty field.
        assertEquals("请输入提现金额!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_money, "0.00");
        p.findViewById(R.id.tv_next).performClick();
        assertEquals("提现金额不能为0!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_money, ".");
        p.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入提现金额!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_money, "2372.20");
        p.findViewById(R.id.tv_next).performClick();
        // An amount equal to the balance passes the amount checks and stops only at the missing
        // card.
        assertEquals("请选择银行卡!", ShadowToast.getTextOfLatestToast());

        Activity r = start(new Intent().setClass(RuntimeEnvironment.getApplication(), BalanceRechargeActivity.class));
        r.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_money, "0.0");
        r.findViewById(R.id.tv_next).performClick();
        assertEquals("充值金额不能为0!", ShadowToast.getTextOfLatestToast());
        // As on withdrawal, the field cuts 8.999 to 8.99.
        type(r, R.id.et_money, "8.999");
        assertEquals("8.99", text(r, R.id.et_money));
        // None of the refused clicks started the cashier screen.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void cardLookupFillsBankAndTypeAndRefusesUnknownNumbers() {
        Shop.server();
        Shop.login();
        AddBankCardActivity a = start(new Intent().setClass(RuntimeEnvironment.getApplication(),
                AddBankCardActivity.class).putExtra("companyId", "1"));
        type(a, R.id.et_person, "张三");
        type(a, R.id.et_phone_number, "13800138000");
        // A number whose bank cannot be looked up leaves the bank empty, and adding is refused
        // with a toast.
        type(a, R.id.et_card, "9999990012345678");
        a.findViewById(R.id.tv_addCard).performClick();
        assertEquals("请填写银行卡号后点击获取银行!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_card, "4392250012345678");
        assertEquals("招商银行", text(a, R.id.tv_bank_name));
        a.findViewById(R.id.tv_addCard).performClick();
        Shop.await(a::isFinishing);
        // The new card is stored third, at index 2, with the looked-up bank and type 2.
        FundsCardlistbBean.DataBean added = api().getFundsCardlist("1").toBlocking().first().getData().get(2);
        assertEquals("4392250012345678|招商银行|2", added.getBankAccount() + "|" + added.getBankName() + "|" + added.getType());
    }

    @Test
    public void invoiceRecordsSelectAllSumsEachRowOnceAndLoadMoreBringsTheNextPage() {
        Shop.server();
        Shop.login();
        TicketApplyActivity t = start(new Intent().setClass(RuntimeEnvironment.getApplication(),
                TicketApplyActivity.class).putExtra("companyId", "1"));
        RecyclerView rv = t.findViewById(R.id.rv_choose_branch);
        awaitRows(rv, 10);
        ((RefreshLayout) t.findViewById(R.id.refreshLayout)).autoLoadmore();
        awaitRows(rv, 12);
        // Picking row 0 before select all checks that each row is counted once: 12 rows, not 13,
        // summing to 16.13.
        tap(rv, 0);
        t.findViewById(R.id.cb_select_all).performClick();
        assertEquals("16.13", text(t, R.id.tv_money));
        assertEquals("12", text(t, R.id.mTvCount));
        t.findViewById(R.id.tv_next).performClick();
        assertEquals(12, shadowOf(t).getNextStartedActivity().getStringArrayListExtra("ids").size());

        // A second click on select all clears every pick, so next is refused with a toast and the
        // box reads unchecked.
        t.findViewById(R.id.cb_select_all).performClick();
        assertEquals("0", text(t, R.id.mTvCount));
        t.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择要开具发票的数据!", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) t.findViewById(R.id.cb_select_all)).isChecked());
    }

    // ---- helpers ----

    private static ActivityController<FundManagementActivity> home;

    /** Logs in, opens the home screen and from it the funds screen, and waits for the balance. */
    private static FundManagementActivity fundsHome() {
        // The server and login come first, then the funds screen is reached through the main
        // screen's icon, as a user would.
        Shop.server();
        Shop.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_zjgl).performClick();
        // The controller is kept in home so a test can later pause and resume this same activity.
        home = Robolectric.buildActivity(FundManagementActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FundManagementActivity f = home.get();
        // Waiting for the formatted balance means the funds screen's request has returned before a
        // test goes on.
        Shop.await(() -> text(f, R.id.tv_je).equals("2,372.20"));
        return f;
    }

    /** Opens the funds screen's popup, taps one of its entries and answers the screen it starts. */
    private static Intent popup(FundManagementActivity f, int entry) {
        f.findViewById(R.id.tv_zhye).performClick();
        // The popup is the latest one the application showed; picking an entry must also dismiss
        // it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        assertFalse(pop.isShowing());
        return shadowOf(f).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component name, so the cast to T is unchecked and
            // a wrong type fails only where the caller assigns the result.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, post-create, resume and visible,
            // with the intent's extras available to it.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Api api() {
        // A new Api proxy per call, built from RetrofitProvider so tests query through the same
        // Retrofit setup the screens get.
        return RetrofitProvider.get().create(Api.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static boolean marked(Activity a, int id) {
        // A row counts as marked when its ImageView background was inflated from the fahuo_1
        // drawable.
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId() == R.drawable.fahuo_1;
    }

    private static void awaitRows(RecyclerView rv, int n) {
        // The adapter is null until the first page arrives, so both checks are needed.
        Shop.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
    }

    private static String commission(RecyclerView rv, int position) {
        layout(rv);
        // The fee label loses its prefix so it compares directly with the plain total text.
        return text(rv.getChildAt(position), R.id.fund_tv_commission).replace("服务费 ¥", "");
    }

    /**
     * Reads the server's card list in stored order, blocking for the first emission.
     */
    private List<String> bankNames() {
        return Arrays.asList(api().getFundsCardlist("1").toBlocking().first().getData().stream()
                .map(FundsCardlistbBean.DataBean::getBankName).toArray(String[]::new));
    }

    private static void tap(RecyclerView rv, int position) {
        layout(rv);
        // getChildAt matches the adapter position here only because the list is laid out
        // unscrolled with room for the rows.
        rv.getChildAt(position).performClick();
    }

    private static void layout(View v) {
        // Laying out at a fixed 320 by 2000 makes lists bind and place their row views, so
        // children can be read and clicked.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 2000);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
