/*
 * Shows the reward rule and a support QQ number in a centered dialog at 85 percent width, closing
 * and reporting 0 through CommonDialog.reportOn.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 奖励规则（规则可能是 html）和客服 QQ，按钮回调 0。
 */
public class JiangliGuiZeDialog {

    private JiangliGuiZeDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String rule, String qq) {
        Dialog dlg = CommonDialog.create(context, R.layout.dialog_jiangli_gui_ze, 0.85, Gravity.CENTER, cancelListener);
        TextView tv_rule = (TextView) dlg.findViewById(R.id.tv_jiangli_gui_ze_rule);
        // Parsed as HTML, so tags are rendered and plain-text line breaks collapse.
        tv_rule.setText(Html.fromHtml(Tools.getTextData(rule)));
        // Lets a rule longer than the view scroll inside it instead of being cut off.
        tv_rule.setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) dlg.findViewById(R.id.tv_jiangli_gui_ze_qq)).setText("客服QQ：" + Tools.getTextData(qq));
        CommonDialog.reportOn(dlg, R.id.tv_jiangli_gui_ze_sure, actionSheetSelected, 0);

        // Outside touches cancel through cancelListener without the button callback.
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
