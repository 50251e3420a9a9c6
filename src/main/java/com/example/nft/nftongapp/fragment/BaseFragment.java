/*
 * Gives subclasses the context saved when the fragment attaches and a new Api proxy from
 * RetrofitProvider's Retrofit on each getApi call. It also shows and closes the shared loading
 * dialog through LoadingUtil, and offers a toast that only shows once a context has been saved.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.util.LoadingUtil;

/**
 * Base of the app's fragments: the hosting context, the Api, the loading dialog and toasts.
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public Api getApi() {
        return RetrofitProvider.get().create(Api.class);
    }

    public void showLoading() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
    }

    public void dimissLoading() {
        LoadingUtil.closeDialog();
    }

    public void shortToast(String msg) {
        // context stays null until onAttach runs, so a toast asked for before attachment is
        // silently dropped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
