/*
 * Lists the given reasons as single-choice rows in a CommonDialog-built window and reports the
 * chosen row's index once confirmed. Confirming without a selection keeps the dialog open with a
 * toast; cancel just closes it with no callback.
 */
package com.quanozo.rqdr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;

import java.util.List;

/**
 * 放弃任务：选一个原因后确定，回调 onClick(原因下标)。
 */
public class GiveUpTaskDialog {

    private GiveUpTaskDialog() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, List<String> reasons) {
        final Dialog dialog = CommonDialog.create(context, R.layout.dialog_give_up_task, 0.8, Gravity.CENTER,
                cancelListener);
        final ListView lv_reason = (ListView) dialog.findViewById(R.id.lv_give_up_task_reason);
        // Single-choice mode is what lets getCheckedItemPosition report the selected row later.
        lv_reason.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final int textColor = context.getResources().getColor(R.color.main_text_color);
        lv_reason.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, reasons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The single-choice row layout's root is a text view, so the cast holds. The
                // colour is reapplied on every bind because rows are recycled.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(textColor);
                return tv;
            }
        });
        dialog.findViewById(R.id.tv_give_up_task_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is not a cancel, so neither the callback nor cancelListener runs here.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_give_up_task_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = lv_reason.getCheckedItemPosition();
                // INVALID_POSITION means no row was picked; with an empty reasons list this is
                // always the case.
                if (index == ListView.INVALID_POSITION) {
                    ToastUtils.showToast("请选择放弃原因");
                    return;
                }
                dialog.dismiss();
                // The index matches the position in reasons, e.g. picking the third row reports 2.
                actionSheetSelected.onClick(index);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
