/*
 * Shows the invite code in a centered dialog at 80 percent of screen width, closing and reporting
 * 0 through CommonDialog.reportOn when the button is tapped.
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
 * 显示我的邀请码，按钮回调 0。
 */
public class InvitationDialog {

    private InvitationDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String inviteCode) {
        Dialog dlg = CommonDialog.create(context, R.layout.dialog_invitation, 0.8, Gravity.CENTER, cancelListener);
        ((TextView) dlg.findViewById(R.id.tv_invitation_code)).setText(Tools.getTextData(inviteCode));
        CommonDialog.reportOn(dlg, R.id.tv_invitation_sure, actionSheetSelected, 0);

        // Outside touches cancel the dialog, which reaches cancelListener only and skips the
        // button callback.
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
