/*
 * Drives a paged list screen that subclasses fill in. onCreateView inflates the given layout, and
 * initView reads the stored company id, wires pull-to-refresh and load-more, and fires the first
 * getData; registerReceiver then listens for the given actions. getData builds the subclass's
 * request for the current page, shows a loading dialog and hands each answer to onAnswer, which is
 * meant to call show; show then replaces or extends datas depending on page. page and datas are
 * shared by the refresh, load-more, broadcast and click paths, and all of these run on the main
 * thread.
 */
package com.example.nft.nftongapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Interface.OnItemClickLitener;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A tab of AfterSaleManagementActivity: one list of requests (answer B, rows T), paged, pulled down to
 * reload and up for the next page, and reloaded from page 1 when one of the given local broadcasts
 * carries the extra named key with the value key.
 */
public abstract class AfterSaleListFragment<B, T> extends Fragment {

    /**
     * layout is the resource inflated as the root view. key is both the name of the extra and the
     * value it must carry. actions are the broadcast actions this fragment listens to.
     */
    private final int layout;
    private final String key;
    private final String[] actions;
    private View contentView;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Replaced by the list passed to show on page 1 and appended to afterwards. openItem indexes
     * into it, so it must match what the adapter displays.
     */
    private List<T> datas = new ArrayList<>();
    private String companyId;
    /**
     * page is 1-based. Refresh, load-more and the broadcast move it, and onError steps it back.
     * pageSize stays 10 for every request.
     */
    private int page = 1;
    private int pageSize = 10;
    LocalBroadcastManager broadcastManager;

    /**
     * Package-private, so only subclasses in this package can call it. The varargs may be empty,
     * and then the filter matches no action and the receiver never fires.
     */
    AfterSaleListFragment(int layout, String key, String... actions) {
        this.layout = layout;
        this.key = key;
        this.actions = actions;
    }

    /** The request for one page. */
    protected abstract Observable<B> request(Api api, int companyId, int page, int pageSize);

    /** Handles an answer: show(rows) on code 200, else its message. */
    protected abstract void onAnswer(B bean);

    /** The rows' adapter, with openItem as its click listener. */
    protected abstract RecyclerView.Adapter adapter(List<T> datas);

    /** Opens the screen for a tapped row. */
    protected abstract void open(T item);

    protected final OnItemClickLitener openItem = new OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            // position comes from the adapter built over the same datas, so it indexes the tapped
            // row.
            open(datas.get(position));
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the container's layout params are not applied to the root.
        contentView = inflater.inflate(layout, null);
        // initView runs before the receiver is registered, so the first load starts before any
        // broadcast can trigger another.
        initView();
        registerReceiver();
        return contentView;
    }

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on key avoids a null check: a missing extra gives null and simply
            // fails the match. For example, key "x" reloads only when the extra named "x" holds
            // "x".
            if (key.equals(intent.getStringExtra(key))) {
                // Posting defers the reload until after onReceive returns, on the thread the
                // Handler was created on.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in onCreateView, so each new view registers once and each
        // destroyed view drops that registration.
        broadcastManager.unregisterReceiver(mReceiver);
    }

    private void initView() {
        // companyId is null if nothing was stored. getData parses it, so it must hold an integer
        // string before the first load.
        companyId = SpUtils.getString(getActivity(), "Overall_companyId", null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                // Closes the header after 2000 ms, whether or not the request has finished.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the request, and onError steps it back so a failed
                // load-more retries the same page. For example, if page 3 fails, page returns to
                // 2, and the next pull asks for page 3 again.
                page++;
                getData();
                refreshlayout.finishLoadmore(2000);
            }
        });
        getData();
    }

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        // parseInt throws NumberFormatException for a null or non-numeric companyId, before the
        // request is built. The last observeOn decides where the callbacks run: the main thread,
        // which show needs in order to touch the RecyclerView.
        request(RetrofitProvider.get().create(Api.class), Integer.parseInt(companyId), page, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<B>() {
                    @Override
                    public void onCompleted() {
                        LoadingUtil.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingUtil.closeDialog();
                        // Only pages above 1 are stepped back, so page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        // The fragment may be detached when the error arrives. getActivity() is
                        // then null, and the toast is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(B bean) {
                        LoadingUtil.closeDialog();
                        // onAnswer decides whether the answer succeeded; the rows change only if
                        // it calls show.
                        onAnswer(bean);
                    }
                });
    }

    /** Page 1 replaces the rows, a later page adds to them. */
    protected void show(List<T> list) {
        if (page == 1) {
            // The given list becomes datas itself, so later pages append into the caller's list
            // object.
            datas = list;
        } else {
            datas.addAll(list);
        }
        // Saving the layout manager state before setAdapter and restoring it after keeps the
        // scroll position across the adapter swap.
        Parcelable state = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mRecyclerView.setAdapter(adapter(datas));
        mRecyclerView.getLayoutManager().onRestoreInstanceState(state);
    }
}
