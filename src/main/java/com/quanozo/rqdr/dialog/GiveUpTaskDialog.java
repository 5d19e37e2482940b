package com.quanozo.rqdr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;

import java.util.List;

/**
 * 放弃任务：选一个原因后确定，回调 onClick(原因下标)。
 */
public class GiveUpTaskDialog {
    private static Dialog dlg;

    private GiveUpTaskDialog() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, List<String> reasons) {
        dlg = new Dialog(context, R.style.dialog);
        final Dialog dialog = dlg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_give_up_task, null);

        //设置window尺寸，context 可能不是 Activity
        android.view.Window win = dlg.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);

        final ListView lv_reason = (ListView) layout.findViewById(R.id.lv_give_up_task_reason);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_give_up_task_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_give_up_task_sure);
        lv_reason.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final int textColor = context.getResources().getColor(R.color.main_text_color);
        lv_reason.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, reasons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(textColor);
                return tv;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = lv_reason.getCheckedItemPosition();
                if (index == ListView.INVALID_POSITION) {
                    ToastUtils.showToast("请选择放弃原因");
                    return;
                }
                dialog.dismiss();
                actionSheetSelected.onClick(index);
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
        void onClick(int whichButton);
    }
}
