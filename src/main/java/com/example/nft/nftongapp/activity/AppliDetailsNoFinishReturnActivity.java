/*
 * Shows a fixed screen whose one button opens AppliDetailsFinishReturnActivity, passes on the "id"
 * extra this screen was started with, and closes this screen.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.R;

public class AppliDetailsNoFinishReturnActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appli_details_no_finish_return);
        initView();
    }

    private void initView() {
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                Intent intent =new Intent(this, AppliDetailsFinishReturnActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                // Finishing after startActivity removes this screen, so back from the next screen
                // skips it.
                finish();
                break;
        }
    }
}
