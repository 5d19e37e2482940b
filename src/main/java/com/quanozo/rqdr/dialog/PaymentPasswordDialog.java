/*
 * Collects a six-character payment password in a CommonDialog-built window with no cancel
 * listener. The password reaches the callback only after a successful confirm.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;

/**
 * 输入6位支付密码，确定后回调 onClick(pwd) 并关闭。
 */
public class PaymentPasswordDialog {

    private PaymentPasswordDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected) {
        final Dialog dialog = CommonDialog.create(context, R.layout.dialog_payment_password, 0.8, Gravity.CENTER, null);
        final EditText et_password = (EditText) dialog.findViewById(R.id.et_payment_password);
        dialog.findViewById(R.id.tv_payment_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without any callback.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_payment_password_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et_password.getText().toString().trim();
                // Length is checked after trimming and the characters themselves are not checked,
                // e.g. "12345 " becomes five characters and is rejected.
                if (pwd.length() != 6) {
                    ToastUtils.showToast("请输入6位支付密码");
                    return;
                }
                // The dialog closes before the callback receives the password.
                dialog.dismiss();
                actionSheetSelected.onClick(pwd);
            }
        });

        // Outside touches are ignored; the back key still closes the dialog silently.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public interface OnActionSheetSelected {
        void onClick(String pwd);
    }
}
