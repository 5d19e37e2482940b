/*
 * Builds and shows a centred modal dialog with an image, a prompt text and one confirm button,
 * then returns the shown Dialog. showSheet inflates the layout, sizes the window to the display
 * width, wires the button to the caller's callback and shows the dialog. The static field keeps
 * the latest dialog so dismissDialog can close it from anywhere. Each call makes a new dialog and
 * replaces that reference, so dismissDialog only reaches the most recent one.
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
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.Tools;

public class TaskListDialog {
    /**
     * Latest dialog from showSheet. It is null until the first call and is overwritten by each
     * later call.
     */
    private static Dialog dlg;
    private TaskListDialog() {
    }
    private static WebSettings settings;
    /**
     * The context is cast to Activity to reach its WindowManager, so an application or service
     * context throws ClassCastException. cancelListener may be null.
     */
    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String imgUrl, String propmt) {
        dlg = new Dialog(context, R.style.dialog);
        // Holds this call's dialog so the button closes its own dialog even after a later
        // showSheet has replaced the static field.
        final Dialog shown = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_task_list_dialog, null);

        //设置window尺寸
        WindowManager m = ((Activity) context).getWindowManager();
        android.view.Window win = dlg.getWindow();
        android.view.Display d = m.getDefaultDisplay();
        // The 40-pixel side padding leaves margins inside a window as wide as the display, and the
        // transparent background lets those margins show what is behind.
        win.getDecorView().setPadding(40, 0, 40, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        android.view.WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        p.width = d.getWidth();//设置dialog的宽度为当前手机屏幕的宽度
        dlg.getWindow().setAttributes(p);

        ImageView iv_task_dialog_img = (ImageView) layout.findViewById(R.id.iv_task_dialog_img);
        TextView tv_task_dialog_prompt = (TextView) layout.findViewById(R.id.tv_task_dialog_prompt);
        TextView tv_task_dialog_sure = (TextView) layout.findViewById(R.id.tv_task_dialog_sure);

        GlideUtils.LoadBigImage(imgUrl,iv_task_dialog_img);
        tv_task_dialog_prompt.setText(Tools.getTextData(propmt));
        tv_task_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has one button, so it always reports 0. The callback runs before this
                // dialog is dismissed.
                actionSheetSelected.onClick(0);
                shown.dismiss();
            }
        });

        android.view.Window w = dlg.getWindow();
        // getAttributes returns the window's own attributes object, so the x and gravity edits
        // below are already in place when show runs.
        android.view.WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside do not close it, but the back key still cancels it, which is when the
        // optional cancel listener runs.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }
    public static void dismissDialog(){
        if(dlg!=null)
            dlg.dismiss();
    }

    /**
     * Implemented by callers of showSheet; whichButton identifies the pressed button.
     */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

}
