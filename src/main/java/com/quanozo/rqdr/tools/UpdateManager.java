/*
 * Adds nothing to DownLoadManager; it downloads and installs exactly as its parent does.
 */
package com.quanozo.rqdr.tools;

import android.content.Context;

/**
 * 应用更新: 下载新版本安装包并安装
 */
public class UpdateManager extends DownLoadManager {

    public UpdateManager(Context context, String url) {
        super(context, url);
    }
}
