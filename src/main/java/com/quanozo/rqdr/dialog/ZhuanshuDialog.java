/*
 * Builds and shows a centred dialog that lists the accounts of a task-count result in a grid, with
 * a cancel button and an enter button. showSheet inflates the layout, widens the window to a
 * fraction of the screen, hands the data list to GvAdapter and wires both buttons. Each button
 * first stores "0" under "is_huifang" in the application instance; enter also launches
 * TaobaoTaskActivity with the caller's account and vip values before the dialog is dismissed.
 * GvAdapter renders one text cell per list entry and reuses cells through ViewHolder tags.
 */
package com.quanozo.rqdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.HFTaskNumberResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.TaobaoTaskActivity;

import java.util.ArrayList;

public class ZhuanshuDialog {
    private Activity context;
    private static ImageView iv_invited_dialog_qr_code;
    private static Thread thread;

    private ZhuanshuDialog(Activity context) {
        this.context = context;
    }

    protected static final int ERROR_MSG = 0;

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }


    /**
     * Returns the dialog already shown, so the caller can dismiss it later. lsn runs only on a
     * real cancel, such as the back key, because both buttons call dismiss and touches outside the
     * dialog are turned off below.
     */
    public static Dialog showSheet(final Activity context,
                                   final OnActionSheetSelected callback,
                                   final DialogInterface.OnCancelListener lsn, ArrayList<HFTaskNumberResult.DataBean> data, final String uaid, final int isVip, final String uvip_name, final String uvip_integral, final String uvip_range, final String uvip_tqurl, final int load_more) {
        final Dialog dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.zhuanshu_dialog, null);
        final WindowManager m = context.getWindowManager();
        Window win = dlg.getWindow();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        // Zero decor padding and a transparent background let the inflated layout alone define the
        // visible edges of the dialog.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
        // For a display 1080 pixels wide this gives 972; the int cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕宽度的0.9
        dlg.getWindow().setAttributes(p);
        GridView gv_zsrw = layout.findViewById(R.id.gv_zsrw);
        // The adapter keeps the list reference passed in by the caller; an empty list renders an
        // empty grid.
        gv_zsrw.setAdapter(new GvAdapter(context, data));
        final Button iv_cancel = layout.findViewById(R.id.iv_cancel);
        Button iv_enter = layout.findViewById(R.id.iv_enter);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag before dismissing means both exits leave "is_huifang" at "0".
                MyApplication.instance.save("is_huifang", "0");
                dlg.dismiss();
            }
        });
        iv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.save("is_huifang", "0");
                // "1" and 6 are fixed arguments here; every other argument comes straight from
                // showSheet's parameters.
                TaobaoTaskActivity.launch(context, "1", 6, uaid, isVip, uvip_name, uvip_integral, uvip_range, uvip_tqurl);
                dlg.dismiss();
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Centres the window with no horizontal offset; this is applied before the content view is
        // set and the dialog shown.
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // With this off, the dialog closes only through its buttons or a back-key cancel.
        dlg.setCanceledOnTouchOutside(false);
        if (lsn != null)
            dlg.setOnCancelListener(lsn);

        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Count, items and ids all follow the list index, so getItemId(i) is simply i.
     */
    static class GvAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<HFTaskNumberResult.DataBean> data;

        public GvAdapter(Activity context, ArrayList<HFTaskNumberResult.DataBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated only when no recycled view is offered; the holder stored as the
            // tag lets a recycled cell skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.zhuanshu_dialog_item, null);
                holder.tv_view = convertView.findViewById(R.id.tv_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every cell gets the same deep-red text colour and shows its entry's account between
            // the 【 】 brackets.
            holder.tv_view.setTextColor(context.getResources().getColor(R.color.text_deep_red));
            holder.tv_view.setText("【" + Tools.getTextData(data.get(position).getAccount() + "】"));
            // Clears any click handler left on a recycled cell's text view.
            holder.tv_view.setOnClickListener(null);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_view;
    }
}
