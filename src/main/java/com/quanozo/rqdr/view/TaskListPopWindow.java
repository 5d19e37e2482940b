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
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.tools.Tools;

import java.util.ArrayList;

/**
 * 任务大厅顶部的买号选择弹窗：列出买号，标出当前选中的一个，点击后回调位置并关闭
 */
public class TaskListPopWindow extends PopupWindow {

    public interface OnTaskListPopClickListener {
        void getTaskListPosition(int position);
    }

    private final Activity activity;
    private final ArrayList<BuyerAccountResult.Account> accounts;
    private int selectedIndex;
    private OnTaskListPopClickListener taskListPopClickListener;
    private final AccountAdapter adapter = new AccountAdapter();

    public TaskListPopWindow(Activity activity, ArrayList<BuyerAccountResult.Account> accounts, int selectedIndex) {
        this.activity = activity;
        this.accounts = accounts;
        this.selectedIndex = selectedIndex;
        View view = activity.getLayoutInflater().inflate(R.layout.popwindow_task_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_task_list_pop);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TaskListPopWindow.this.selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (taskListPopClickListener != null) {
                    taskListPopClickListener.getTaskListPosition(position);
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

    public void setTaskListPopClickListener(OnTaskListPopClickListener listener) {
        this.taskListPopClickListener = listener;
    }

    /**
     * 在 anchor 下方显示
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            adapter.notifyDataSetChanged();
            showAsDropDown(anchor);
        }
    }

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.popwindow_task_list_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_task_list_item_name);
            TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_task_list_item_check);
            boolean selected = position == selectedIndex;
            tvName.setText(Tools.getTextData(accounts.get(position).getAccount()));
            tvName.setTextColor(activity.getResources().getColor(selected ? R.color.main_color : R.color.main_text_color));
            tvCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
