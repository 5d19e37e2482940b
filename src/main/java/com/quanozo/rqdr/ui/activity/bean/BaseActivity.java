/*
 * Base for the app's activities. Each instance registers with ActivityPageManager when created and
 * unregisters when destroyed. A shared handler closes the page when it receives FINISH, and any
 * pending FINISH is dropped at destroy.
 */
package com.quanozo.rqdr.ui.activity.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanozo.rqdr.config.ActivityPageManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 页面基类
 */
public class BaseActivity extends RxAppCompatActivity {
    /**
     * 发给 handler 后关闭页面
     */
    protected static final int FINISH = 1000;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINISH) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a delayed FINISH so the handler does not call finish on a page that is already
        // destroyed.
        handler.removeMessages(FINISH);
        ActivityPageManager.getInstance().removeActivity(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
