package com.example.nft.nftongapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nft.nftongapp.activity.CommodityManagementActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the commodity tests share: what a person opens, taps, types and picks. */
final class CommoditySteps {
    private CommoditySteps() {
    }

    /** A fresh install with the seeded account logged in and the picker's permissions granted. */
    static void start() {
        Shop.server();
        Shop.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The commodity screen, opened from the home screen. */
    static CommodityManagementActivity open() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_spgl).performClick();
        return HomeSteps.follow(main, CommodityManagementActivity.class);
    }

    static void tab(CommodityManagementActivity screen, int i) {
        ((TabLayout) screen.findViewById(R.id.table_layout)).getTabAt(i).select();
        Shop.await(() -> true);
    }

    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        Shop.await(() -> fragment(a, type) != null && fragment(a, type).getView() != null);
        return fragment(a, type).getView();
    }

    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** A tab's item list, once its answer has come. */
    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        RecyclerView rv = (RecyclerView) page(a, type).findViewById(R.id.rv_choose_branch);
        Shop.await(() -> rv.getAdapter() != null);
        return rv;
    }

    /** The texts of all a list's rows (each bound as the list binds it), a row a line. */
    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(Shop.texts(row(rv, i)).replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    /** Row i of a list, bound by its adapter as the list binds it; its buttons act as the row's. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The row whose texts contain the text. */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (Shop.texts(row(rv, i)).contains(text)) return row(rv, i);
        }
        throw new AssertionError("no row shows " + text + " in " + rows(rv));
    }

    /** Taps the laid-out child of a view group (a list, a tab strip) that shows the text. */
    static void tapChild(ViewGroup parent, String text) {
        Shop.await(() -> child(parent, text) != null);
        child(parent, text).performClick();
        Shop.await(() -> true);
    }

    private static View child(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (Shop.texts(parent.getChildAt(i)).contains(text)) return parent.getChildAt(i);
        }
        return null;
    }

    /** Picks the list entry that shows the text, as a tap on it would. */
    static void pickFrom(ListView lv, String text) {
        Shop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (Shop.texts(v).contains(text)) {
                lv.performItemClick(v, i, i);
                Shop.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Pulls the tab's list down (refresh) or up (load more), once its last gesture has ended. */
    static void pull(FragmentActivity a, Class<? extends Fragment> type, boolean down) {
        com.scwang.smartrefresh.layout.SmartRefreshLayout l =
                (com.scwang.smartrefresh.layout.SmartRefreshLayout) page(a, type).findViewById(R.id.refreshLayout);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        org.junit.Assert.assertTrue(down ? l.autoRefresh() : l.autoLoadmore());
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        Shop.await(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps an image grid's add tile (its last cell), chooses the gallery and hands the files back as the picker does. */
    static void pickImages(Activity a, RecyclerView grid, File... files) {
        Shop.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        tap(popup(), R.id.btn_photo);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : files) {
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            item.name = f.getName();
            items.add(item);
        }
        shadowOf(a).receiveResult(request, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Shop.await(() -> true);
    }

    /** A small image file in the folder, as the gallery holds it. */
    static File image(File dir, String name) throws Exception {
        File f = new File(dir, name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try (FileOutputStream out = new FileOutputStream(f)) {
            javax.imageio.ImageIO.write(img, "png", out);
        }
        return f;
    }
}
