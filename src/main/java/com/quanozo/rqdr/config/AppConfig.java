package com.quanozo.rqdr.config;

import android.os.Environment;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 图片保存目录
     */
    public static String SAVE_PIC_PATH = MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
}
