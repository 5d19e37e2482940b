/*
 * Shows a sign-in result in a centered dialog at 70 percent width, choosing its title by mode and
 * closing with 0 through CommonDialog.reportOn.
 */
package com.quanozo.rqdr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.Tools;

/**
 * 签到结果：mode "1" 签到成功并显示奖励，"0" 今日已签到。按钮回调 0。
 */
public class QiandaoDialog {

    private QiandaoDialog() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String money, String mode) {
        Dialog dlg = CommonDialog.create(context, R.layout.dialog_qiandao, 0.7, Gravity.CENTER, cancelListener);
        TextView tv_title = (TextView) dlg.findViewById(R.id.tv_qiandao_title);
        TextView tv_money = (TextView) dlg.findViewById(R.id.tv_qiandao_money);
        // Only the exact string "1" shows the reward, e.g. money "0.5" shows "+0.5元". Any other
        // mode, including null, hides it and ignores money.
        if ("1".equals(mode)) {
            tv_title.setText("签到成功");
            tv_money.setText("+" + Tools.getTextData(money) + "元");
        } else {
            tv_title.setText("今日已签到");
            tv_money.setVisibility(View.GONE);
        }
        CommonDialog.reportOn(dlg, R.id.tv_qiandao_sure, actionSheetSelected, 0);

        // Outside touches cancel through cancelListener and skip the callback.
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
