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
 * 拜师结果：flag "0" 成功（text 为奖励），"1" 失败（text 为错误信息）。按钮回调 0。
 */
public class BaishiDialog {
    private static Dialog dlg;

    private BaishiDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String text, String flag) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_baishi, null);

        //设置window尺寸
        WindowManager m = context.getWindowManager();
        android.view.Window win = dlg.getWindow();
        android.view.Display d = m.getDefaultDisplay();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = (int) (d.getWidth() * 0.7);
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_baishi_title);
        TextView tv_text = (TextView) layout.findViewById(R.id.tv_baishi_text);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_baishi_sure);
        if ("0".equals(flag)) {
            tv_title.setText("拜师成功");
            tv_text.setTextColor(context.getResources().getColor(R.color.text_deep_red));
        } else {
            tv_title.setText("拜师失败");
        }
        tv_text.setText(Tools.getTextData(text));
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionSheetSelected.onClick(0);
            }
        });

        dlg.setCanceledOnTouchOutside(true);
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
