/*
 * Full-width drop-down list of rows with one row marked as selected; subclasses give the row text
 * and the click action. The constructor inflates the layout and sets a RowAdapter over the given
 * rows. A click stores the new position, redraws the marks, calls onRowClick and dismisses the
 * window. selectedPosition is shared between the click handler and getView.
 */
package com.quanozo.rqdr.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanozo.rqdr.R;

import java.util.List;

/**
 * 列表弹窗：标出选中的一行，点击后改为选中、回调位置并关闭，显示在 anchor 下方
 */
abstract class CheckListPopWindow<T> extends PopupWindow {

    private final Activity activity;
    private final List<T> rows;
    /**
     * Not checked against the list; a value outside it, such as -1, marks no row.
     */
    private int selectedPosition;
    private final RowAdapter adapter = new RowAdapter();

    CheckListPopWindow(Activity activity, List<T> rows, int selectedPosition) {
        this.activity = activity;
        this.rows = rows;
        this.selectedPosition = selectedPosition;
        View view = activity.getLayoutInflater().inflate(R.layout.popwindow_check_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_check_list_pop);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored before onRowClick, so this window already shows the new choice if it is
                // displayed again.
                CheckListPopWindow.this.selectedPosition = position;
                adapter.notifyDataSetChanged();
                onRowClick(position);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // window.
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置背景后点击外部才能关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 一行显示的文字
     */
    abstract String getRowText(T row);

    /**
     * 点击了第 position 行，回调各自的监听
     */
    abstract void onRowClick(int position);

    /**
     * 在 anchor 下方显示
     */
    public void showPopupWindow(View anchor) {
        // A second call is ignored while the window is showing.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row.
            return rows == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so getView sets the colour and the check mark on every call, not
            // only for the selected row.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.popwindow_list_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_list_pop_item_name);
            TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_list_pop_item_check);
            boolean selected = position == selectedPosition;
            tvName.setText(getRowText(rows.get(position)));
            tvName.setTextColor(activity.getResources().getColor(selected ? R.color.main_color : R.color.main_text_color));
            tvCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
