/*
 * Shows a centred notice at 0.8 of the screen width, with the message text and one confirm button
 * that CommonDialog.reportOn wires to report 0. Because the dialog cannot be cancelled, the caller
 * gets no cancel callback and waits for that 0 instead.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 服务提示（停服公告等），只有一个按钮，回调 0。
 */
public class ServiceErrorDialog {

    private ServiceErrorDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String msg) {
        Dialog dlg = CommonDialog.create(context, R.layout.dialog_service_error, 0.8, Gravity.CENTER, cancelListener);
        ((TextView) dlg.findViewById(R.id.tv_service_error_msg)).setText(Tools.getTextData(msg));
        CommonDialog.reportOn(dlg, R.id.tv_service_error_sure, actionSheetSelected, 0);

        // 启动流程要等按钮回调，不允许返回键取消
        dlg.setCancelable(false);
        dlg.show();
        return dlg;
    }

    /**
     * 与 CommonDialog 的回调相同
     */
    public interface OnActionSheetSelected extends CommonDialog.OnActionSheetSelected {
    }
}
