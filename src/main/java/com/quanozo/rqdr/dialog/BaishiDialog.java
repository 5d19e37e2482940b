/*
 * Shows the apprentice result in a centered dialog at 70 percent of screen width, titling it by
 * flag and closing through the shared reportOn helper.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 拜师结果：flag "0" 成功（text 为奖励），"1" 失败（text 为错误信息）。按钮回调 0。
 */
public class BaishiDialog {

    private BaishiDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String text, String flag) {
        Dialog dlg = CommonDialog.create(context, R.layout.dialog_baishi, 0.7, Gravity.CENTER, cancelListener);
        TextView tv_title = (TextView) dlg.findViewById(R.id.tv_baishi_title);
        TextView tv_text = (TextView) dlg.findViewById(R.id.tv_baishi_text);
        // Only the exact string "0" counts as success and turns the text deep red. Null or any
        // other flag shows the failure title with the default colour.
        if ("0".equals(flag)) {
            tv_title.setText("拜师成功");
            tv_text.setTextColor(context.getResources().getColor(R.color.text_deep_red));
        } else {
            tv_title.setText("拜师失败");
        }
        tv_text.setText(Tools.getTextData(text));
        CommonDialog.reportOn(dlg, R.id.tv_baishi_sure, actionSheetSelected, 0);

        // Touching outside cancels through cancelListener without calling the button callback.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;
    }

    /**
     * 与 CommonDialog 的回调相同
     */
    public interface OnActionSheetSelected extends CommonDialog.OnActionSheetSelected {
    }
}
