/*
 * Inflates the same coupon layout and returns it with no data or listeners attached.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;

public class CouponFragment200 extends Fragment {
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container.
        contentView = inflater.inflate(R.layout.fragment_coupon_layout, null);
        return contentView;
    }
}
