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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;

/**
 * 申请介入：填写商品链接和申诉内容，提交回调 1，取消回调 0。
 */
public class AppealDialog {
    private static Dialog dlg;

    private AppealDialog() {
    }

    public static Dialog showSheet(Activity context, String mobile, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_appeal, null);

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

        TextView tv_mobile = (TextView) layout.findViewById(R.id.tv_appeal_mobile);
        final EditText et_link = (EditText) layout.findViewById(R.id.et_appeal_link);
        final EditText et_content = (EditText) layout.findViewById(R.id.et_appeal_content);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_appeal_cancel);
        TextView tv_submit = (TextView) layout.findViewById(R.id.tv_appeal_submit);
        tv_mobile.setText("联系电话：" + Tools.getTextData(mobile));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionSheetSelected.onClick(0, "", "");
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = et_link.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                if (Tools.isEmpty(link)) {
                    ToastUtils.showToast("请输入商品链接");
                    return;
                }
                if (Tools.isEmpty(content)) {
                    ToastUtils.showToast("请输入申诉内容");
                    return;
                }
                dialog.dismiss();
                actionSheetSelected.onClick(1, link, content);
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
        void onClick(int whichButton, String link, String content);
    }
}
