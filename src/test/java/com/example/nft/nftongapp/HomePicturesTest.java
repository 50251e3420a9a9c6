/*
 * Uploads a portrait and a business licence through the settings screen, then checks that the
 * server stores exactly the chosen bytes and that a fresh settings screen loads both through
 * Glide. upload plays the gallery and crop screens itself: it answers the gallery intent with a
 * file URI, writes the picture to the crop intent's output path and answers the crop intent with
 * that path. Two JPEGs that differ in one pixel keep the two stored files distinguishable.
 */
package com.example.nft.nftongapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.nft.nftongapp.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import shopstub.ShopServer;

import static com.example.nft.nftongapp.HomeSteps.settings;
import static com.example.nft.nftongapp.HomeSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new portrait and business licence from the settings screen. The screen previews the cropped
 * file with ImageView.setImageURI, which only Robolectric's native graphics can decode (a sandbox of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePicturesTest {
    private static byte[] jpeg(int rgb) throws Exception {
        // An 8 by 8 RGB image with only the top-left pixel coloured; different colours give
        // different encoded bytes, so each upload can be matched to its file.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Picks a picture from the gallery for the row and hands back the cropped file, as the crop screen would. */
    private static void upload(SettingActivity set, int row, byte[] picture) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(set, row);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_photo).performClick();
        // Only the intent is needed, since receiveResult finds the matching request by it.
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(set.getCacheDir(), "gallery.jpg"))));
        Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written where the crop step was told to save, so the settings screen
        // reads these bytes as the crop result.
        Files.write(new File(out.getPath()).toPath(), picture);
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    @Test
    public void aNewPortraitAndLicenceUploadAndShowAfterReload() throws Exception {
        ShopServer s = Shop.server();
        SettingActivity set = settings();
        byte[] portrait = jpeg(0xFF0000);
        byte[] licence = jpeg(0x0000FF);
        upload(set, R.id.ll_portrait, portrait);
        Shop.awaitToast("头像上传成功");
        upload(set, R.id.ll_licence, licence);
        Shop.awaitToast("营业执照上传成功");
        // The account row for company 1 holds the portrait's reference and the company row the
        // licence's, and the stored bytes must equal the uploaded ones exactly.
        assertArrayEquals(portrait, s.image(s.row("accounts", "companyId", "1").get("portrait").getAsString()));
        assertArrayEquals(licence, s.image(s.row("companies", "id", "1").get("businessUrl").getAsString()));

        // A new settings screen loads both pictures again; a Glide drawable in each ImageView
        // shows they came through Glide, not the setImageURI preview.
        SettingActivity reloaded = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Shop.await(() -> ((ImageView) reloaded.findViewById(R.id.iv_portrait)).getDrawable() instanceof GlideDrawable
                && ((ImageView) reloaded.findViewById(R.id.iv_licence)).getDrawable() instanceof GlideDrawable);
    }
}
