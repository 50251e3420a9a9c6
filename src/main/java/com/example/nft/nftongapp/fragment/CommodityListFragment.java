/*
 * Puts a vertical RecyclerView inside a pull-to-refresh layout with a Material-style header and
 * wires the refresh and load-more gestures. initView runs from onCreateView once the layout is
 * inflated. Both gesture handlers only end their animation after a delay; no request is made and
 * no adapter is attached here.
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
import com.example.nft.nftongapp.adapter.CommodityListAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CommodityListFragment extends Fragment{

    private View contentView;
    private RefreshLayout refreshLayout;

    private String mTitle;
    private List<String> datas;
    private RecyclerView mRecyclerView;
    private CommodityListAdapter mAdapter;

    public void setTitle(String title){
        this.mTitle = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view comes back unattached and the fragment manager
        // places it. initView must run after this because it looks its views up in contentView.
        contentView = inflater.inflate(R.layout.fragment_comdy_list, null);

        initView();

        return contentView;
    }

    private void initView() {
        mRecyclerView=contentView.findViewById(R.id.rv_choose_branch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (RefreshLayout)contentView.findViewById(R.id.refreshLayout);
        // The header is drawn without its wave effect.
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        // With content translation off, the list stays where it is while the header spinner shows
        // over it.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The argument is a delay in milliseconds, so the spinner stops two seconds after
                // the pull and nothing is loaded.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

}
