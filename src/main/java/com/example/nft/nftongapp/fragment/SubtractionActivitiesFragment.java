/*
 * Shows a vertical RecyclerView inside a pull-to-refresh layout and, when the view is created,
 * builds a list of five strings. Refresh and load-more only close their animations after 2000 ms
 * and start no request.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.adapter.SubtractionActivitiesAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SubtractionActivitiesFragment extends Fragment {

    private View contentView;
    private RecyclerView mRecyclerView;
    private String mTitle;
    private SubtractionActivitiesAdapter mAdapter;
    private List<String> datas;
    private RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_subtraction_activities, null);
        // initData runs first, so the five strings exist before initView looks up the views.
        initData();
        initView();
        return contentView;
    }

    private void initView() {
        mRecyclerView = contentView.findViewById(R.id.rv_choose_branch);
        // Set when the view is created; a LinearLayoutManager built this way lays out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only closes the header after a 2000 ms delay; nothing is reloaded.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    private void initData() {
        datas = new ArrayList<>();
        // Yields five entries, each the fixed prefix followed by an index from 0 to 4.
        for (int i = 0; i < 5; i++) {
            datas.add("测试" + i);
        }
    }


}
