/*
 * Builds the appeal dialog on the shared CommonDialog window setup, shows the mobile number, and
 * reports the choice through OnActionSheetSelected together with the link and content fields. Both
 * buttons close the dialog before calling back; touching outside does not close it.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;

/**
 * 申请介入：填写商品链接和申诉内容，提交回调 1，取消回调 0。
 */
public class AppealDialog {

    private AppealDialog() {
    }

    public static Dialog showSheet(Activity context, String mobile, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = CommonDialog.create(context, R.layout.dialog_appeal, 0.85, Gravity.CENTER, cancelListener);
        final EditText et_link = (EditText) dialog.findViewById(R.id.et_appeal_link);
        final EditText et_content = (EditText) dialog.findViewById(R.id.et_appeal_content);
        ((TextView) dialog.findViewById(R.id.tv_appeal_mobile)).setText("联系电话：" + Tools.getTextData(mobile));
        dialog.findViewById(R.id.tv_appeal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel always reports empty strings, whatever was typed.
                actionSheetSelected.onClick(0, "", "");
            }
        });
        dialog.findViewById(R.id.tv_appeal_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Submit does no validation: empty or whitespace-only fields arrive as empty
                // strings after trim, so the callback must check them.
                actionSheetSelected.onClick(1, et_link.getText().toString().trim(), et_content.getText().toString().trim());
            }
        });

        // Only the two buttons or the back key close it; the back key goes to cancelListener, not
        // to the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton, String link, String content);
    }
}
