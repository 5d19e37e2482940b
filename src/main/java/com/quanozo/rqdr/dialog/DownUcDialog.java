/*
 * Reuses CommonDialog.showSheet with fixed prompt text and swaps its button indices. A back-key
 * cancel reaches only cancelListener.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 提示下载UC浏览器：立即下载回调 0，取消回调 1，都会关闭。
 */
public class DownUcDialog {

    private DownUcDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        return CommonDialog.showSheet(context, new CommonDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                // The download button arrives as 1 and leaves as 0; cancel arrives as 0 and leaves
                // as 1.
                actionSheetSelected.onClick(whichButton == 1 ? 0 : 1);
            }
        }, cancelListener, "提示", "您还没有安装UC浏览器，分享需要使用UC浏览器，是否立即下载？", "取消", "立即下载");
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
