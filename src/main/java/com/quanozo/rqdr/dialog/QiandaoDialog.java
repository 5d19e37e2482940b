package com.quanozo.rqdr.dialog;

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
 * 签到结果：mode "1" 签到成功并显示奖励，"0" 今日已签到。按钮回调 0。
 */
public class QiandaoDialog {
    private static Dialog dlg;

    private QiandaoDialog() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String money, String mode) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_qiandao, null);

        //设置window尺寸，context 可能不是 Activity
        android.view.Window win = dlg.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_qiandao_title);
        TextView tv_money = (TextView) layout.findViewById(R.id.tv_qiandao_money);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_qiandao_sure);
        if ("1".equals(mode)) {
            tv_title.setText("签到成功");
            tv_money.setText("+" + Tools.getTextData(money) + "元");
        } else {
            tv_title.setText("今日已签到");
            tv_money.setVisibility(View.GONE);
        }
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
