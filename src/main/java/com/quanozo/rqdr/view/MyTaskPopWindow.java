package com.quanozo.rqdr.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanozo.rqdr.R;

/**
 * 我的任务的状态筛选弹窗，位置与 TaskFragment.getMyTaskPosition 一一对应
 */
public class MyTaskPopWindow extends PopupWindow {

    public interface OnMyTaskPopClickListener {
        void getMyTaskPosition(int myTaskStatusPosition);
    }

    // 0 全部；其余依次对应状态 1、2、3、5、4、7、6
    public static final String[] STATUS_NAMES = {"全部", "进行中", "待审核", "审核中", "未通过", "已完成", "已过期", "已取消"};

    private final Activity activity;
    private int selectedPosition;
    private OnMyTaskPopClickListener myTaskPopClickListener;
    private final StatusAdapter adapter = new StatusAdapter();

    public MyTaskPopWindow(Activity activity, int selectedPosition) {
        this.activity = activity;
        this.selectedPosition = selectedPosition;
        View view = activity.getLayoutInflater().inflate(R.layout.popwindow_my_task, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_my_task_pop);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MyTaskPopWindow.this.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (myTaskPopClickListener != null) {
                    myTaskPopClickListener.getMyTaskPosition(position);
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置背景后点击外部才能关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setMyTaskPopClickListener(OnMyTaskPopClickListener listener) {
        this.myTaskPopClickListener = listener;
    }

    /**
     * 在 anchor 下方显示
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    private class StatusAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return STATUS_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return STATUS_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.popwindow_my_task_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_my_task_item_name);
            TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_my_task_item_check);
            boolean selected = position == selectedPosition;
            tvName.setText(STATUS_NAMES[position]);
            tvName.setTextColor(activity.getResources().getColor(selected ? R.color.main_color : R.color.main_text_color));
            tvCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
