package com.quanozo.rqdr.ui.activity.bean;

import android.content.Intent;
import android.os.Bundle;

import com.quanozo.rqdr.config.ActivityPageManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 含 Fragment 的页面基类
 */
public class BaseFragmentActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
