/*
 * Shows short toasts from any thread. A call from another thread is posted to the main looper,
 * where the same method runs again and takes the direct path. Empty messages are skipped, and the
 * one-argument form uses the application instance as its context.
 */
package com.quanozo.rqdr.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quanozo.rqdr.config.MyApplication;

/**
 * 提示, 可在任意线程调用
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(MyApplication.instance, msg);
    }

    public static void showToast(final Context context, final String msg) {
        if (Tools.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg);
                }
            });
        }
    }
}
