/*
 * Checks the account rules on Robolectric-built screens against a ShopServer that each test starts
 * first. It covers five cases: a send-code request refused for a registered number, logout
 * expiring the token, the local password checks on the register and set-password screens, and a
 * login whose answer comes after its screen is destroyed. Text entry, clicks and tab lookup use
 * AccountJobsTest's static helpers, so these tests depend on those helpers too. Server state is
 * read back through the ShopServer handle, either to get the code it issued or to confirm a stored
 * value did not change.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.LoginActivity;
import com.example.nft.nftongapp.activity.RegisterPhoneNumberActivity;
import com.example.nft.nftongapp.fragment.TabListFragment;
import com.example.nft.nftongapp.fragment.TabListMsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.AccountJobsTest.PHONE;
import static com.example.nft.nftongapp.AccountJobsTest.click;
import static com.example.nft.nftongapp.AccountJobsTest.tab;
import static com.example.nft.nftongapp.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the account jobs rest on: codes, tokens, the password checks and the results the screens hand back. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Builds a new Api proxy from RetrofitProvider's shared Retrofit on each call, so requests go
     * wherever the provider points. Only the logout test uses it, calling the endpoint directly
     * without any screen.
     */
    private static Api api() {
        return RetrofitProvider.get().create(Api.class);
    }

    @Test
    public void aRegisteredNumberGetsNoCodeAndNoCountdown() {
        Shop.server();
        Activity register = Robolectric.buildActivity(RegisterPhoneNumberActivity.class).setup().get();
        type(register, R.id.et_zh_content, PHONE);
        click(register, R.id.tv_send);
        // The toast alone is not enough, so the next line also checks that the send button is
        // still enabled, which means no countdown started.
        Shop.awaitToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.tv_send).isEnabled());
    }

    @Test
    public void logoutEndsTheTokenAndItsNextCallBringsTheLoginBack() {
        Shop.server();
        Shop.login();
        // toBlocking().first() makes the RxJava call synchronous. The first logout answers "200",
        // and the same token used again answers ShopServer.EXPIRED, which shows the server ended
        // it.
        assertEquals("200", api().getLoginLogout().toBlocking().first().getResult().getCode());
        assertEquals(ShopServer.EXPIRED, api().getLoginLogout().toBlocking().first().getResult().getCode());
        // That expired answer is expected to start LoginActivity, which the test reads back as the
        // next started screen.
        assertTrue(Shop.next() instanceof LoginActivity);
    }

    @Test
    public void registerPasswordsAreCheckedOnTheScreenAndBackClosesBothSteps() {
        ShopServer s = Shop.server();
        String phone = "13900139000";
        Activity first = Robolectric.buildActivity(RegisterPhoneNumberActivity.class).setup().get();
        type(first, R.id.et_zh_content, phone);
        click(first, R.id.tv_send);
        // The code arrives asynchronously, so the test waits until the server has recorded one for
        // this number before typing it into the code field.
        Shop.await(() -> s.lastCode(phone) != null);
        type(first, R.id.et_mm_content, s.lastCode(phone));
        click(first, R.id.rl_next);
        Activity second = Shop.next();
        // Clears the recorded dialogs so the final assertNull only sees dialogs opened by the
        // three register attempts below.
        ShadowDialog.reset();

        type(second, R.id.et_sr_mm, "abc12");
        type(second, R.id.et_sr_qrmm, "abc12");
        click(second, R.id.btn_register);
        // "abc12" has five characters, under the six-character minimum, so the length check fires
        // before the two entries are compared.
        assertEquals("输入的密码不能少于6位数!", ShadowToast.getTextOfLatestToast());
        type(second, R.id.et_sr_mm, "abc123");
        type(second, R.id.et_sr_qrmm, "abc124");
        click(second, R.id.btn_register);
        // Both entries now have six characters but differ in the last one, so the match check
        // fires instead.
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(second, R.id.et_sr_qrmm, "abc123");
        type(second, R.id.et_lxr, "李四");
        click(second, R.id.btn_register);
        // With matching passwords and a contact name, the missing address is what stops the
        // submit. No dialog appeared in any of the three attempts, so none got far enough to show
        // one.
        assertEquals("请选择联系地址!", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        // Back on the second step hands its result to the first step through Shop.result, and the
        // first step finishes too, so back leaves the whole register flow.
        second.onBackPressed();
        Shop.result(first, second);
        assertTrue(first.isFinishing());
    }

    @Test
    public void aLoginAnsweredAfterTheScreenIsLeftDoesNothing() {
        ShopServer s = Shop.server();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        View tab = tab(controller.get(), TabListMsgFragment.class);
        type(tab, R.id.et_zh_content, PHONE);
        click(tab, R.id.tv_send_msg);
        // Waiting for the send button to disable shows the code request came back and the
        // countdown began, so lastCode(PHONE) is set when it is read.
        Shop.await(() -> !tab.findViewById(R.id.tv_send_msg).isEnabled());
        type(tab, R.id.et_mm_content, s.lastCode(PHONE));
        click(tab, R.id.rl_login);
        // Captures the loading dialog opened by the login click, and the toast count, before the
        // screen goes away.
        Dialog loading = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        // The activity is destroyed while the login call is still open. Once the dialog stops
        // showing, the answer has been handled, and an unchanged toast count shows nothing was
        // reported to the gone screen.
        controller.pause().stop().destroy();
        Shop.await(() -> !loading.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void newPasswordsAreCheckedOnTheScreenAndBackClosesFindPassword() {
        ShopServer s = Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link sits on the TabListFragment tab and opens the find-password
        // screen.
        click(tab(login, TabListFragment.class), R.id.tv_wjmm);
        Activity find = Shop.next();
        type(find, R.id.et_zh_content, PHONE);
        click(find, R.id.tv_send_msg);
        Shop.await(() -> s.lastCode(PHONE) != null);
        type(find, R.id.et_mm_content, s.lastCode(PHONE));
        click(find, R.id.rl_next);
        Activity set = Shop.next();

        // On the set screen, et_mm_content and et_zh_content are the new password and its
        // confirmation, and rl_next submits them.
        type(set, R.id.et_mm_content, "abc12");
        type(set, R.id.et_zh_content, "abc12");
        click(set, R.id.rl_next);
        assertEquals("密码长度不能小于6位!", ShadowToast.getTextOfLatestToast());
        // Three Chinese characters weigh six: past the length check, the two entries are compared.
        type(set, R.id.et_mm_content, "新密码");
        type(set, R.id.et_zh_content, "新密吗");
        click(set, R.id.rl_next);
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the set screen open.
        assertFalse(set.isFinishing());

        set.onBackPressed();
        Shop.result(find, set);
        assertTrue(find.isFinishing());
        // After backing out, the stored password for PHONE is still "123456", so neither failed
        // attempt changed it on the server.
        assertEquals("123456", ShopServer.str(s.need("accounts", "account", PHONE), "password"));
    }
}
