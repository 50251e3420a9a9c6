/*
 * Sets its layout, then passes TabsActivity the three comment fragments and their tab titles in
 * matching order: the first fragment goes with 全部, the second with 未回复 and the third with 已回复.
 * Adding a tab means adding to both lists at the same place.
 */
package com.example.nft.nftongapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.fragment.OrderEvaluation2Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluation3Fragment;
import com.example.nft.nftongapp.fragment.OrderEvaluationFragment;

import java.util.Arrays;

/**
 * The buyers' order comments in tabs: all (status 0), not replied (1), replied (2).
 */
public class OrderEvaluationActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation);
        initView();
    }

    private void initView() {
        initTabs(Arrays.<Fragment>asList(new OrderEvaluationFragment(), new OrderEvaluation2Fragment(),
                        new OrderEvaluation3Fragment()),
                Arrays.asList("全部", "未回复", "已回复"));
    }
}
