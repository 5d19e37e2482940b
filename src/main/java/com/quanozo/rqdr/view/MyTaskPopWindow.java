/*
 * Status filter popup over the fixed STATUS_NAMES. Each name is shown as is, and the clicked
 * position goes to the listener if one is set.
 */
package com.quanozo.rqdr.view;

import android.app.Activity;

import java.util.Arrays;

/**
 * 我的任务的状态筛选弹窗，位置与 TaskFragment.getMyTaskPosition 一一对应
 */
public class MyTaskPopWindow extends CheckListPopWindow<String> {

    public interface OnMyTaskPopClickListener {
        void getMyTaskPosition(int myTaskStatusPosition);
    }

    // 0 全部；其余依次对应状态 1、2、3、5、4、7、6
    public static final String[] STATUS_NAMES = {"全部", "进行中", "待审核", "审核中", "未通过", "已完成", "已过期", "已取消"};

    private OnMyTaskPopClickListener myTaskPopClickListener;

    public MyTaskPopWindow(Activity activity, int selectedPosition) {
        // Arrays.asList wraps the array, so the rows are STATUS_NAMES in its own order.
        super(activity, Arrays.asList(STATUS_NAMES), selectedPosition);
    }

    public void setMyTaskPopClickListener(OnMyTaskPopClickListener listener) {
        this.myTaskPopClickListener = listener;
    }

    @Override
    String getRowText(String name) {
        return name;
    }

    @Override
    void onRowClick(int position) {
        if (myTaskPopClickListener != null) {
            myTaskPopClickListener.getMyTaskPosition(position);
        }
    }
}
