/*
 * Central dialog builder. create sizes and styles the window and inflates a layout, reportOn wires
 * a button to dismiss and report an index, and showSheet combines both into a titled two-button
 * prompt. The other dialogs in this package reuse create and reportOn, so changes here affect all
 * of them.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 通用提示框：取消回调 0，确定回调 1，都会关闭。
 * 也给本包的其他弹框提供共用的窗口设置 create 和按钮回调 reportOn。
 */
public class CommonDialog {

    private CommonDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String title, String content,
                                   String cancelText, String sureText) {
        Dialog dlg = create(context, R.layout.dialog_common, 0.8, Gravity.CENTER, cancelListener);
        ((TextView) dlg.findViewById(R.id.tv_common_dialog_title)).setText(Tools.getTextData(title));
        ((TextView) dlg.findViewById(R.id.tv_common_dialog_content)).setText(Tools.getTextData(content));
        ((TextView) dlg.findViewById(R.id.tv_common_dialog_cancel)).setText(Tools.getTextData(cancelText));
        ((TextView) dlg.findViewById(R.id.tv_common_dialog_sure)).setText(Tools.getTextData(sureText));
        // Cancel reports 0 and sure reports 1; wrappers such as DownQqDialog remap these values.
        reportOn(dlg, R.id.tv_common_dialog_cancel, actionSheetSelected, 0);
        reportOn(dlg, R.id.tv_common_dialog_sure, actionSheetSelected, 1);

        // Outside touches are ignored; the back key still cancels and reaches cancelListener, not
        // the button callback.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /**
     * 弹框共用的窗口设置：透明背景、无内边距，宽度为屏幕宽度的 widthShare，按 gravity 摆放，
     * 内容为 layoutId；cancelListener 可为 null。
     */
    static Dialog create(Context context, int layoutId, double widthShare, int gravity,
                         DialogInterface.OnCancelListener cancelListener) {
        // Uses the app's dialog style; the decor padding and background are cleared next so the
        // layout fills the sized window.
        Dialog dlg = new Dialog(context, R.style.dialog);
        //设置window尺寸，context 可能不是 Activity
        android.view.Window win = dlg.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        // The width in pixels is truncated to int, e.g. a 1080-pixel-wide screen with widthShare
        // 0.8 gives 864.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthShare);
        p.gravity = gravity;
        win.setAttributes(p);
        dlg.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        // Without a listener, cancelling just closes the dialog.
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        return dlg;
    }

    /**
     * 点击 buttonId：关闭弹框并回调 whichButton
     */
    static void reportOn(final Dialog dialog, int buttonId, final OnActionSheetSelected actionSheetSelected,
                         final int whichButton) {
        dialog.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed even if the callback throws
                // or opens another dialog.
                dialog.dismiss();
                actionSheetSelected.onClick(whichButton);
            }
        });
    }
}
