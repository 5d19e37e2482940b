/*
 * Writes debug-level log lines under one fixed tag. A null message is logged as the text null.
 */
package com.quanozo.rqdr.tools;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtility {
    private static final String TAG = "rqdr";

    public static void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
