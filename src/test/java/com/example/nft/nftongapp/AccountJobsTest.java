/*
 * Walks the account flows (password login, code login, registration, password reset, and an
 * unknown stored token) through the app's real screens under Robolectric, with `Shop.server()`
 * started first in each test. Tests read back what that server recorded, such as the last code
 * sent to a phone and the stored company rows, and type it into the screens or check it.
 * `Shop.next()` yields the following screen, and `Shop.await` lets asynchronous answers arrive
 * before a check. The helpers at the end act as the person (type, click, pick) and as the host's
 * gallery, camera and cropper, answering their intents with `receiveResult`.
 */
package com.example.nft.nftongapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.activity.FindPasswordActivity;
import com.example.nft.nftongapp.activity.LoginActivity;
import com.example.nft.nftongapp.activity.RegisterPersonMsgActivity;
import com.example.nft.nftongapp.activity.RegisterPhoneNumberActivity;
import com.example.nft.nftongapp.activity.SetPasswordActivity;
import com.example.nft.nftongapp.fragment.TabListFragment;
import com.example.nft.nftongapp.fragment.TabListMsgFragment;
import com.example.nft.nftongapp.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import shopstub.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start, through the real screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The seeded account: the tests show it logs in with 123456 and belongs to company "1".
     */
    static final String PHONE = "13800138000";

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheHome() {
        Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View tab = tab(login, TabListFragment.class);
        click(tab, R.id.rl_login);
        // The account field is checked before the password, so an empty form toasts about the
        // account first.
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        type(tab, R.id.tv_zh_content, PHONE);
        click(tab, R.id.rl_login);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        // Both empty-field checks stop the login before any dialog is shown.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        type(tab, R.id.tv_mm_content, "654321");
        click(tab, R.id.rl_login);
        // A wrong password comes back from the server as a toast and leaves the login screen open.
        Shop.awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        type(tab, R.id.tv_mm_content, "123456");
        click(tab, R.id.rl_login);
        Activity main = Shop.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(login.isFinishing());
        // A successful login stores the company id, the company name and a 32-character token
        // through `SpUtils`.
        assertEquals("1", SpUtils.get("Overall_companyId", ""));
        assertEquals("鲜果优选旗舰店", SpUtils.get("companyName", ""));
        assertEquals(32, ((String) SpUtils.get("token", "")).length());
    }

    @Test
    public void codeLoginCountsDownAndTakesOnlyTheSentCode() {
        ShopServer s = Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View tab = tab(login, TabListMsgFragment.class);
        type(tab, R.id.et_zh_content, PHONE);
        final TextView send = tab.findViewById(R.id.tv_send_msg);
        send.performClick();
        // The send button is disabled while the countdown runs, and its text then ends in the
        // seconds-left wording.
        Shop.await(() -> !send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));

        // The code is taken from what the server recorded for this phone, so `wrong` can build one
        // that surely differs.
        type(tab, R.id.et_mm_content, wrong(s.lastCode(PHONE)));
        click(tab, R.id.rl_login);
        Shop.awaitToast("验证码错误");
        type(tab, R.id.et_mm_content, s.lastCode(PHONE));
        click(tab, R.id.rl_login);
        assertTrue(Shop.next() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals("1", SpUtils.get("Overall_companyId", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cropped licence is decoded for the screen
    public void registerThenLogInWithTheNewPassword() throws Exception {
        ShopServer s = Shop.server();
        String phone = "13900139000";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(tab(login, TabListFragment.class), R.id.tv_zczh);
        Activity first = Shop.next();
        assertTrue(first instanceof RegisterPhoneNumberActivity);
        type(first, R.id.et_zh_content, phone);
        click(first, R.id.tv_send);
        // The code is sent asynchronously, so the test waits until the server has recorded it.
        Shop.await(() -> s.lastCode(phone) != null);
        type(first, R.id.et_mm_content, s.lastCode(phone));
        click(first, R.id.rl_next);
        Activity second = Shop.next();
        assertTrue(second instanceof RegisterPersonMsgActivity);

        type(second, R.id.et_sr_mm, "abc123");
        type(second, R.id.et_sr_qrmm, "abc123");
        type(second, R.id.et_lxr, "李四");
        click(second, R.id.rl_lxdz);
        // One dialog walks through province, city and district; each `pick` waits for the next
        // level to load.
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, "浙江省");
        pick(picker, "杭州市");
        pick(picker, "西湖区");
        // The three picked names are joined without separators, and the dialog closes after the
        // district.
        assertEquals("浙江省杭州市西湖区", ((TextView) second.findViewById(R.id.tv_city)).getText().toString());
        assertFalse(picker.isShowing());
        type(second, R.id.et_xxdz, "文三路 90 号");
        type(second, R.id.et_dpmc, "西湖茶庄");
        type(second, R.id.et_dpms, "龙井新茶");
        // The gallery crop (60 px) is replaced by the camera crop (90 px), whose bytes are what
        // the upload must hold.
        licenceFromGallery(second, 60);
        byte[] shown = licenceFromCamera(second, 90);

        click(second, R.id.tv_xieyi);
        Intent page = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The agreement link opens an `ACTION_VIEW` page, and its URL is fetched to check the
        // page's heading text.
        assertTrue(new String(fetch(page.getData().toString()), StandardCharsets.UTF_8).contains("商家入驻协议"));

        click(second, R.id.btn_register);
        Shop.await(second::isFinishing);
        // After the second screen finishes, its result is handed to the first, which is then
        // expected to finish as well.
        Shop.result(first, second);
        assertTrue(first.isFinishing());
        JsonObject shop = s.need("companies", "companyName", "西湖茶庄");
        // The new company row holds a region code for the picked area, and its `businessUrl`
        // serves the same bytes that were cropped last.
        assertEquals("330106", ShopServer.str(shop, "region"));
        assertArrayEquals("the licence on screen is uploaded", shown,
                fetch(RetrofitProvider.ImagePOINT + ShopServer.str(shop, "businessUrl")));

        View tab = tab(login, TabListFragment.class);
        type(tab, R.id.tv_zh_content, phone);
        type(tab, R.id.tv_mm_content, "abc123");
        click(tab, R.id.rl_login);
        assertTrue(Shop.next() instanceof MainActivity);
        // Logging in with the new password selects the new company's id, not the seeded "1".
        assertEquals(ShopServer.str(shop, "id"), SpUtils.get("Overall_companyId", ""));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        ShopServer s = Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View tab = tab(login, TabListFragment.class);
        click(tab, R.id.tv_wjmm);
        Activity find = Shop.next();
        assertTrue(find instanceof FindPasswordActivity);
        type(find, R.id.et_zh_content, PHONE);
        click(find, R.id.tv_send_msg);
        Shop.await(() -> s.lastCode(PHONE) != null);
        type(find, R.id.et_mm_content, s.lastCode(PHONE));
        click(find, R.id.rl_next);
        Activity set = Shop.next();
        assertTrue(set instanceof SetPasswordActivity);
        type(set, R.id.et_mm_content, "newpass1");
        type(set, R.id.et_zh_content, "newpass1");
        click(set, R.id.rl_next);
        Shop.await(set::isFinishing);
        Shop.result(find, set);
        assertTrue(find.isFinishing());

        // `tab` is still the login screen's password tab, so the old password is tried there and
        // must be refused.
        type(tab, R.id.tv_zh_content, PHONE);
        type(tab, R.id.tv_mm_content, "123456");
        click(tab, R.id.rl_login);
        Shop.awaitToast("账号或密码错误");
        type(tab, R.id.tv_mm_content, "newpass1");
        click(tab, R.id.rl_login);
        assertTrue(Shop.next() instanceof MainActivity);
    }

    @Test
    public void anUnknownTokenBringsTheLoginBack() {
        Shop.server();
        // The token has the stored token's 32-character form but is unknown to the server, so
        // opening the home screen leads back to login.
        SpUtils.put("Overall_companyId", "1");
        SpUtils.put("token", "0123456789abcdef0123456789abcdef");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Shop.next() instanceof LoginActivity);
    }

    // ---- the person's part on the screens, and the host's (gallery, camera, cropper) ----

    static View tab(LoginActivity login, Class<? extends Fragment> type) {
        // Finds the tab by fragment class rather than position; an absent tab fails the test at
        // once.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static String wrong(String code) {
        // Any code other than 000000 gets 000000 back; a sent 000000 gets 111111, so the result
        // never matches.
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Picks the named area in the address picker, once its level has loaded. */
    static void pick(Dialog picker, final String name) {
        final ListView list = picker.findViewById(R.id.lv_area);
        // `await` only reports that the entry exists, so its position is looked up again for the
        // click.
        Shop.await(() -> position(list, name) >= 0);
        list.performItemClick(null, position(list, name), 0);
    }

    static int position(ListView list, String name) {
        // The adapter is null until the level's data arrives, which reads as "not found" (-1).
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** The gallery hands back a picture, the cropper writes the crop. */
    static byte[] licenceFromGallery(Activity a, int size) throws Exception {
        View popup = openPhotoChoice(a);
        popup.findViewById(R.id.btn_photo).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        // `nanoTime` keeps picked files apart between calls; the picture is twice the crop size,
        // e.g. 120 px for a 60 px crop.
        File picked = new File(a.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        Files.write(picked.toPath(), picture(size * 2));
        // The gallery's answer is a file Uri in the result's data, which the screen then passes to
        // the cropper.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return crop(a, size);
    }

    /** The camera writes a photo where the screen asked (the app's own content Uri), the cropper writes the crop. */
    static byte[] licenceFromCamera(Activity a, int size) throws Exception {
        View popup = openPhotoChoice(a);
        popup.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the Uri the screen put in `EXTRA_OUTPUT`, so it is written through
        // the content resolver.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = a.getContentResolver().openOutputStream(photo)) {
            o.write(picture(size * 2));
        }
        // The camera result carries no data: the photo is already at the requested Uri.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return crop(a, size);
    }

    static View openPhotoChoice(Activity a) {
        // Camera and storage permissions are granted before the photo is tapped; the choice then
        // shows as the application's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.iv_photo);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static byte[] crop(Activity a, int size) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The crop step must start this cropper activity by class name; its output Uri is treated
        // as a plain file path.
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] square = picture(size);
        Files.write(new File(out.getPath()).toPath(), square);
        // The cropper's answer repeats the output Uri, and the returned bytes are what the screen
        // should now show.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        return square;
    }

    static byte[] picture(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB square encoded as PNG; the same size gives the same bytes, so uploads can be
        // compared byte for byte.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until `read` returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
