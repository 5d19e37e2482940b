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

/**
 * 提示下载UC浏览器：立即下载回调 0，取消回调 1，都会关闭。
 */
public class DownUcDialog {
    private static Dialog dlg;

    private DownUcDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_down_uc, null);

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

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_down_uc_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_down_uc_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionSheetSelected.onClick(0);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionSheetSelected.onClick(1);
            }
        });

        dlg.setCanceledOnTouchOutside(false);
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
