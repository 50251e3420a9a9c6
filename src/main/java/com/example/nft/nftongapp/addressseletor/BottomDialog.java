/*
 * The dialog keeps three parallel per-level arrays: the area picked, the loaded list and a request
 * counter, plus the level shown and the deepest level opened. Picking an area at level i clears
 * the deeper picks and calls loadLevel(i+1) with its id; loadLevel bumps that level's counter so
 * only the newest answer is shown, stores the list and redraws through showLevel. Tab taps only
 * change which opened level showLevel displays, without reloading.
 */
package com.example.nft.nftongapp.addressseletor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.RegisterRegionBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Bottom sheet that picks province, city and county in turn. Each level is loaded with
 * getRegisterRegion: "0" for the provinces, then the id of the area picked one level up.
 * Picking a county calls the listener; the tabs go back to an earlier level.
 */
public class BottomDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Province, city and county; the tab array, the per-level arrays and the end-of-picking check
     * in onItemClick all depend on this count.
     */
    private static final int LEVELS = 3;

    private OnAddressSelectedListener listener;
    private TextView[] tabs = new TextView[LEVELS];
    private ListView lv_area;
    private ProgressBar pb_loading;
    private TextView tv_empty;

    /** Areas picked at each level, the list of each level, the latest request of each level, the deepest level open. */
    private Area[] selected = new Area[LEVELS];
    private List<List<Area>> levelData = new ArrayList<>();
    private int[] requests = new int[LEVELS];
    private int level = 0;
    /**
     * deepest decides which tabs are visible; it moves only when a level is loaded, so going back
     * to an earlier tab keeps the later tabs showing until a new pick is made there.
     */
    private int deepest = 0;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_selector);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabs[0] = (TextView) findViewById(R.id.tv_province);
        tabs[1] = (TextView) findViewById(R.id.tv_city);
        tabs[2] = (TextView) findViewById(R.id.tv_county);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_close).setOnClickListener(this);
        lv_area = (ListView) findViewById(R.id.lv_area);
        lv_area.setOnItemClickListener(this);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Null slots mean "not loaded yet" and let loadLevel and showLevel set and get by index
        // from the start.
        for (int i = 0; i < LEVELS; i++) {
            levelData.add(null);
        }
        // The provinces load right away, so the list fills while the dialog is being shown.
        loadLevel(0, "0");
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void loadLevel(final int newLevel, String parentId) {
        level = newLevel;
        deepest = newLevel;
        // Example: tapping province A sends city request 1, then tapping province B sends request
        // 2; when A's cities arrive, 1 differs from requests[1] and they are dropped.
        final int request = ++requests[newLevel];
        // Clearing first makes showLevel show an empty list with no "empty" text while loading,
        // rather than the previous parent's areas.
        levelData.set(newLevel, null);
        showLevel();
        pb_loading.setVisibility(View.VISIBLE);
        RetrofitProvider.get().create(Api.class).getRegisterRegion(parentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterRegionBean>() {
                    @Override
                    public void onCompleted() {
                        // The loader is hidden only by the newest request, so an older request
                        // finishing does not hide it while a newer one is still loading.
                        if (request == requests[newLevel]) {
                            pb_loading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (request == requests[newLevel]) {
                            pb_loading.setVisibility(View.GONE);
                        }
                        Log.e("login", "=onError===" + e);
                        Toast.makeText(getContext(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(RegisterRegionBean bean) {
                        // An answer to a request that a later pick has replaced is dropped.
                        if (request != requests[newLevel]) {
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        // A non-200 result code shows the server's message and leaves the level's
                        // list unloaded.
                        if (!bean.getResult().getCode().equals("200")) {
                            Toast.makeText(getContext(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<Area> areas = new ArrayList<>();
                        if (bean.getData() != null) {
                            for (RegisterRegionBean.DataBean item : bean.getData()) {
                                areas.add(new Area(item.getId(), item.getName(), item.getPcode()));
                            }
                        }
                        levelData.set(newLevel, areas);
                        // If the user switched to another tab meanwhile, the list is only stored
                        // and appears when they come back to this level.
                        if (level == newLevel) {
                            showLevel();
                        }
                    }
                });
    }

    /** Shows a tab for each open level (the current one in red) and the current level's list. */
    private void showLevel() {
        for (int i = 0; i < LEVELS; i++) {
            if (i <= deepest) {
                tabs[i].setText(selected[i] == null ? "请选择" : selected[i].getName());
                tabs[i].setTextColor(Color.parseColor(i == level ? "#E8453C" : "#333333"));
                tabs[i].setVisibility(View.VISIBLE);
            } else {
                tabs[i].setVisibility(View.GONE);
            }
        }
        final List<Area> areas = levelData.get(level);
        List<String> names = new ArrayList<>();
        if (areas != null) {
            for (Area area : areas) {
                names.add(area.getName());
            }
        }
        // The empty text shows only for a loaded list with no areas; null means the level is still
        // loading.
        tv_empty.setVisibility(areas != null && areas.isEmpty() ? View.VISIBLE : View.GONE);
        final Area picked = selected[level];
        lv_area.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_address_area, R.id.tv_area_name, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Identity comparison works because picks are the same Area objects held in
                // levelData.
                boolean isPicked = picked != null && areas.get(position) == picked;
                view.setTextColor(Color.parseColor(isPicked ? "#E8453C" : "#333333"));
                return view;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Area> areas = levelData.get(level);
        // Ignores taps on a level still loading or on a position past the end of the list.
        if (areas == null || position >= areas.size()) {
            return;
        }
        Area area = areas.get(position);
        selected[level] = area;
        if (level < LEVELS - 1) {
            // Deeper picks belong to the old parent, so they are cleared before the next level is
            // loaded.
            for (int i = level + 1; i < LEVELS; i++) {
                selected[i] = null;
            }
            loadLevel(level + 1, area.getId());
        } else {
            // Redraws so the picked county turns red, then reports all three picks.
            showLevel();
            if (listener != null) {
                listener.onAddressSelected(selected[0], selected[1], selected[2]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
            return;
        }
        for (int i = 0; i < LEVELS; i++) {
            // Hidden tabs can't be tapped, so only opened levels can be chosen; tapping the
            // current tab does nothing.
            if (v == tabs[i] && i != level) {
                level = i;
                showLevel();
            }
        }
    }
}
