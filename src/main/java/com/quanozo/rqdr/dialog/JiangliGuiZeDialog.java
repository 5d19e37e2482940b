package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 奖励规则（规则可能是 html）和客服 QQ，按钮回调 0。
 */
public class JiangliGuiZeDialog {
    private static Dialog dlg;

    private JiangliGuiZeDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String rule, String qq) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_jiangli_gui_ze, null);

        //设置window尺寸
        WindowManager m = context.getWindowManager();
        android.view.Window win = dlg.getWindow();
        android.view.Display d = m.getDefaultDisplay();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);

        TextView tv_rule = (TextView) layout.findViewById(R.id.tv_jiangli_gui_ze_rule);
        TextView tv_qq = (TextView) layout.findViewById(R.id.tv_jiangli_gui_ze_qq);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_jiangli_gui_ze_sure);
        tv_rule.setText(Html.fromHtml(Tools.getTextData(rule)));
        tv_rule.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_qq.setText("客服QQ：" + Tools.getTextData(qq));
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
