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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 服务提示（停服公告等），只有一个按钮，回调 0。
 */
public class ServiceErrorDialog {
    private static Dialog dlg;

    private ServiceErrorDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String msg) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_service_error, null);

        //设置window尺寸
        WindowManager m = context.getWindowManager();
        android.view.Window win = dlg.getWindow();
        android.view.Display d = m.getDefaultDisplay();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);

        TextView tv_msg = (TextView) layout.findViewById(R.id.tv_service_error_msg);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_service_error_sure);
        tv_msg.setText(Tools.getTextData(msg));
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionSheetSelected.onClick(0);
            }
        });

        // 启动流程要等按钮回调，不允许返回键取消
        dlg.setCancelable(false);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
