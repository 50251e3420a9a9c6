/*
 * Drives the settings screen reached from the home gear, against the ShopServer. Each change is
 * checked on both sides: in the screen's texts, and in what the server accepts afterwards. Child
 * screens are built from the intents their parent started, and back passes a finished child's
 * result to its parent, so a parent shows a change only after back. login calls the API directly
 * to prove which credentials now work: "200" means accepted and "201" means refused.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.content.Intent;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.LoginActivity;
import com.example.nft.nftongapp.activity.SetNewPasswordActivity;
import com.example.nft.nftongapp.activity.SetPersonNameActivity;
import com.example.nft.nftongapp.activity.SettingActivity;
import com.example.nft.nftongapp.activity.VerificationNewPhoneActivity;
import com.example.nft.nftongapp.activity.VerificationOldPhoneActivity;
import com.example.nft.nftongapp.activity.VerificationPhoneActivity;
import com.example.nft.nftongapp.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.follow;
import static com.example.nft.nftongapp.HomeSteps.settings;
import static com.example.nft.nftongapp.HomeSteps.tap;
import static com.example.nft.nftongapp.HomeSteps.text;
import static com.example.nft.nftongapp.HomeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the home screen's gear, and the name, password and phone changes. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
    /** Hands what the child screen returned back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The result is read only after the child finishes, when its result code and intent are
        // set.
        Shop.await(child::isFinishing);
        ShadowActivity c = shadowOf(child);
        // The child's own intent is passed as the request, which pairs the result with the start
        // that made the child.
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    private static String login(String account, String password) {
        // Goes through the app's Api and RetrofitProvider and blocks on the first answer, so no
        // screen takes part.
        return RetrofitProvider.get().create(Api.class).getloginbypwd(account, password)
                .toBlocking().first().getResult().getCode();
    }

    @Test
    public void settingsShowTheAccountAndLogoutEndsTheToken() {
        Shop.server();
        SettingActivity set = settings();
        assertEquals("13800138000", text(set, R.id.tv_phone));
        assertEquals("广东省 深圳市 南山区 科技园南路 18 号", text(set, R.id.tv_address));

        // The token from before logout is kept for the check below.
        String token = SpUtils.getString(set, "token", null);
        tap(set, R.id.tv_logout);
        Shop.await(set::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Putting the old token back makes the next call carry it. An EXPIRED answer then shows
        // the server ended the token, and not only the app's stored copy.
        SpUtils.put("token", token);
        assertEquals(ShopServer.EXPIRED, RetrofitProvider.get().create(Api.class).getSettingShow()
                .toBlocking().first().getResult().getCode());
    }

    @Test
    public void aNewNameShowsAfterReturnAndAnEmptyOneIsRefused() {
        ShopServer s = Shop.server();
        SettingActivity set = settings();
        tap(set, R.id.ll_name);
        SetPersonNameActivity name = follow(set, SetPersonNameActivity.class);
        // Two spaces count as empty, so blanks are trimmed before the check.
        type(name, R.id.et_name, "  ");
        tap(name, R.id.tv_finish);
        Shop.awaitToast("姓名不能为空");
        // A refused name keeps the screen open and leaves the server's account row unchanged.
        assertFalse(name.isFinishing());
        assertEquals("张三", s.row("accounts", "companyId", "1").get("name").getAsString());

        type(name, R.id.et_name, "李四");
        tap(name, R.id.tv_finish);
        // tv_name on settings changes only once the child's result reaches it.
        back(set, name);
        Shop.await(() -> "李四".equals(text(set, R.id.tv_name)));
    }

    @Test
    public void aNewPasswordSetWithACheckedCodeLogsIn() {
        ShopServer s = Shop.server();
        SettingActivity set = settings();
        tap(set, R.id.ll_password);
        VerificationPhoneActivity verify = follow(set, VerificationPhoneActivity.class);
        type(verify, R.id.et_zh_content, "13800138000");
        tap(verify, R.id.tv_send);
        // The code is taken from the server's record of the last code issued for the number.
        Shop.await(() -> s.lastCode("13800138000") != null);
        type(verify, R.id.et_mm_content, s.lastCode("13800138000"));
        tap(verify, R.id.rl_next);
        // The next screen starts only after the server has accepted the code.
        Shop.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SetNewPasswordActivity pwd = follow(verify, SetNewPasswordActivity.class);
        type(pwd, R.id.et_mm_content, "abc12345");
        type(pwd, R.id.et_zh_content, "abc12345");
        tap(pwd, R.id.rl_next);
        // The password screen's result goes to the verify screen, which then finishes as well.
        back(verify, pwd);
        Shop.await(verify::isFinishing);
        // The new password is accepted and the old one refused.
        assertEquals("200", login("13800138000", "abc12345"));
        assertEquals("201", login("13800138000", "123456"));
    }

    @Test
    public void theAccountLogsInWithTheNewNumberOnceItsCodeIsChecked() {
        ShopServer s = Shop.server();
        SettingActivity set = settings();
        tap(set, R.id.ll_phone);
        VerificationOldPhoneActivity old = follow(set, VerificationOldPhoneActivity.class);
        type(old, R.id.et_zh_content, "13800138000");   // a number that is taken gets no code
        tap(old, R.id.rl_next);
        // The next step asks for confirmation in a popup, and its tv_re_sure button sends the
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_re_sure).performClick();
        Shop.awaitToast("验证失败");
        type(old, R.id.et_zh_content, "13900139000");
        tap(old, R.id.rl_next);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_re_sure).performClick();
        Shop.await(() -> shadowOf(old).peekNextStartedActivity() != null);
        VerificationNewPhoneActivity fresh = follow(old, VerificationNewPhoneActivity.class);
        assertEquals("13900139000", text(fresh, R.id.tv_zh_content));
        String code = s.lastCode("13900139000");
        // Picking a code that differs from the issued one makes it wrong, whatever code the server
        // chose.
        type(fresh, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        type(fresh, R.id.et_mm_content, "new-pass1");
        type(fresh, R.id.et_new_mm, "new-pass1");
        tap(fresh, R.id.rl_next);
        // A wrong code is refused without leaving the screen, so the same screen is retried with
        // the real code.
        Shop.awaitToast("验证码错误");
        type(fresh, R.id.et_code, code);
        tap(fresh, R.id.rl_next);
        // Results go back in order: from the new-number screen to the old-number screen, then from
        // that one to settings.
        back(old, fresh);
        back(set, old);
        Shop.await(() -> "13900139000".equals(text(set, R.id.tv_phone)));
        // The new number logs in with the new password, and the old number no longer logs in with
        // the old one.
        assertEquals("200", login("13900139000", "new-pass1"));
        assertEquals("201", login("13800138000", "123456"));
    }
}
