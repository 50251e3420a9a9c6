/*
 * Shows one photo full screen: the "photo" extra from the launching Intent is appended to
 * Conts.PHOTO_URL and loaded with Glide, and the close icon finishes the activity.
 */
package com.example.nft.nftongapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;

public class PhotoShowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_shanchu;
    private ImageView iv_show;
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_show);

        initIntent();
        initView();

    }

    private void initIntent() {
        Intent intent = getIntent();
        photo = intent.getStringExtra("photo");
    }

    private void initView() {

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(this);

        iv_show = (ImageView) findViewById(R.id.iv_show);

        // If the load fails, Glide shows R.mipmap.error_img in place of the photo.
        Glide.with(getApplicationContext()).load(Conts.PHOTO_URL + photo).error(R.mipmap.error_img).into(iv_show);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.iv_shanchu:
                finish();
                break;
        }
    }

}
