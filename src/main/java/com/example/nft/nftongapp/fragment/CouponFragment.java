/*
 * Shows a fixed coupon layout that has no data loading or click handling of its own.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nft.nftongapp.R;

public class CouponFragment extends Fragment {
    private View contentView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A null parent means the layout's root params are not generated against any container.
        contentView = inflater.inflate(R.layout.fragment_coupon_layout, null);


        return contentView;
    }
}
