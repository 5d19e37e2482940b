/*
 * Shows a full-width centred dialog with two clickable rows, and keeps the latest dialog in a
 * static field so onDessmiss can close it. showSheet builds a new dialog on every call and sizes
 * its window to the display width with no padding. It allows closing by an outside touch or by
 * back, and runs the cancel listener when one is given. Both rows report to one caller-supplied
 * click listener, which tells them apart by the clicked view.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanozo.rqdr.R;

public class VipTaskDialog {
    private Context context;

    private VipTaskDialog(Context context) {
        this.context = context;
    }

    /**
     * Most recent dialog from showSheet; it is null before the first call.
     */
    private static Dialog dlg;
    private static ImageView iv_invited_dialog_qr_code;
    /**
     * context must be an Activity because of the cast below.
     */
    public static Dialog showSheet(Context context,
                                   final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener cancelListener,
                                   android.view.View.OnClickListener clickListener) {
        dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.vip_task_dialog, null);

        //设置window尺寸
        WindowManager m = ((Activity) context).getWindowManager();
        android.view.Window win = dlg.getWindow();
        android.view.Display d = m.getDefaultDisplay();
        // Zero padding combined with the display width makes the content span the full screen
        // width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        android.view.WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        p.width = d.getWidth();//设置dialog的宽度为当前手机屏幕的宽度
        dlg.getWindow().setAttributes(p);

        LinearLayout ll_tqrw = (LinearLayout) layout.findViewById(R.id.ll_tqrw);
        LinearLayout ll_xsrw = (LinearLayout) layout.findViewById(R.id.ll_xsrw);
        // Both rows share clickListener, so its onClick must check the view id (R.id.ll_tqrw or
        // R.id.ll_xsrw) to know which one was tapped.
        ll_tqrw.setOnClickListener(clickListener);
        ll_xsrw.setOnClickListener(clickListener);

        android.view.Window w = dlg.getWindow();
        android.view.WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Unlike TaskListDialog, an outside touch closes this dialog as a cancel, so the cancel
        // listener runs then too.
        dlg.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }

        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Requires an earlier showSheet call, because dlg is null until then and dismiss would throw
     * NullPointerException.
     */
    public static void onDessmiss() {
        dlg.dismiss();
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
    protected static final int ERROR_MSG = 0;
    private static Thread thread;
}
