/*
 * Builds a bottom sheet that lists the given strings through CommonDialog, with each row centred
 * and tinted in the main text colour. Tapping a row closes the sheet and then reports that row's
 * position. The cancel row and touches outside only close the sheet. The dialog is shown before it
 * is returned, so callers always get a dialog that is already visible.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.rqdr.R;

/**
 * 底部选择列表，点击某项回调 onClick(下标)；取消只关闭。
 */
public class SelectListDialog {

    public SelectListDialog() {
    }

    public static Dialog showSheet(Activity context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String[] items) {
        // 宽度为屏幕宽度，显示在底部
        final Dialog dialog = CommonDialog.create(context, R.layout.dialog_select_list, 1, Gravity.BOTTOM,
                cancelListener);
        ListView lv_items = (ListView) dialog.findViewById(R.id.lv_select_list);
        // The colour is resolved once and captured by the adapter, so every row gets the same
        // colour, including recycled ones.
        final int textColor = context.getResources().getColor(R.color.main_text_color);
        lv_items.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses simple_list_item_1, whose root is a
                // TextView, so the cast holds for that layout.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(textColor);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is already dismissed when the listener runs. The position is the index
                // into items, so tapping the third string reports 2.
                dialog.dismiss();
                actionSheetSelected.onClick(position);
            }
        });
        dialog.findViewById(R.id.tv_select_list_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling dismiss is not a cancel, so the cancel row calls neither the selection
                // listener nor cancelListener.
                dialog.dismiss();
            }
        });

        // A touch outside cancels the dialog, which does run cancelListener, unlike the cancel
        // row.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public interface OnActionSheetSelected {
        /**
         * Receives the tapped row's index into the items array.
         */
        void onClick(int whichButton);
    }
}
