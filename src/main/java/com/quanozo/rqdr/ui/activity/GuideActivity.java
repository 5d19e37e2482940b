/*
 * Shows the first-launch guide. Its start button records that the guide was seen and restarts the
 * app from SplashActivity.
 */
package com.quanozo.rqdr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

/**
 * 第一次启动的引导页, 看完后重新进入启动页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the end of the guide before SplashActivity is started.
                MyApplication.instance.guideEnd();
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back on
                // the splash screen cannot return here.
                startActivity(new Intent(GuideActivity.this, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
