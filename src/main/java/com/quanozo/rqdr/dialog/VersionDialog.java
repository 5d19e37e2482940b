/*
 * Shows an update prompt that displays the text passed as url. The skip button reports 0 through
 * CommonDialog.reportOn, and the update button reports 1 without closing anything. The latest
 * dialog is kept in the static dlg, so the caller can later close it with dismissDialog.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 版本更新提示：以后再说回调 0 并关闭；立即更新回调 1，由调用方 dismissDialog。
 */
public class VersionDialog {
    /**
     * Holds only the dialog from the most recent showSheet call. A second call overwrites it, so
     * dismissDialog then closes only the newer dialog.
     */
    private static Dialog dlg;

    private VersionDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String url) {
        dlg = CommonDialog.create(context, R.layout.dialog_version, 0.8, Gravity.CENTER, cancelListener);
        ((TextView) dlg.findViewById(R.id.tv_version_content)).setText(Tools.getTextData(url));
        CommonDialog.reportOn(dlg, R.id.tv_version_skip, actionSheetSelected, 0);
        dlg.findViewById(R.id.tv_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the skip button, this leaves the dialog open. It stays on screen until
                // dismissDialog is called.
                actionSheetSelected.onClick(1);
            }
        });

        // 启动流程要等按钮回调，不允许返回键取消
        dlg.setCancelable(false);
        dlg.show();
        return dlg;
    }

    public static void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
            // Clearing the field makes repeated calls do nothing, and it drops the reference to
            // the Activity-bound dialog.
            dlg = null;
        }
    }

    /**
     * 与 CommonDialog 的回调相同
     */
    public interface OnActionSheetSelected extends CommonDialog.OnActionSheetSelected {
    }
}
