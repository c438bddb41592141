/*
 * Shows one image full screen. The "img" extra is loaded into a ZoomImageView through ImageLoader,
 * and the screen closes when the view reports a click outside the image.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.util.image.ImageLoader;
import com.talviren.ttzclib.module.recharge.mycustomview.ZoomImageView;

public class ShowBigImgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_img);
        Intent intent = getIntent();
        // A missing extra gives null here, which is passed on to ImageLoader unchanged.
        String url = intent.getStringExtra("img");
        ZoomImageView imageView = findViewById(R.id.iv_recharge_show_bigimg);
        imageView.setOnClickOutListner(new ZoomImageView.OnClickOutListener() {
            @Override
            public void onClickOut() {
                finish();
            }
        });
        ImageLoader.loadImage(this,url,imageView);
    }
}
