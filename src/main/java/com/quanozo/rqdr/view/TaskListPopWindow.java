/*
 * Account picker popup: each row shows Tools.getTextData of the account's name, and a click passes
 * its position to the listener if one is set.
 */
package com.quanozo.rqdr.view;

import android.app.Activity;

import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.tools.Tools;

import java.util.ArrayList;

/**
 * 任务大厅顶部的买号选择弹窗：列出买号，标出当前选中的一个，点击后回调位置并关闭
 */
public class TaskListPopWindow extends CheckListPopWindow<BuyerAccountResult.Account> {

    public interface OnTaskListPopClickListener {
        void getTaskListPosition(int position);
    }

    private OnTaskListPopClickListener taskListPopClickListener;

    public TaskListPopWindow(Activity activity, ArrayList<BuyerAccountResult.Account> accounts, int selectedIndex) {
        // The list is kept by reference, so later changes to it appear the next time the adapter
        // redraws.
        super(activity, accounts, selectedIndex);
    }

    public void setTaskListPopClickListener(OnTaskListPopClickListener listener) {
        this.taskListPopClickListener = listener;
    }

    @Override
    String getRowText(BuyerAccountResult.Account account) {
        return Tools.getTextData(account.getAccount());
    }

    @Override
    void onRowClick(int position) {
        if (taskListPopClickListener != null) {
            taskListPopClickListener.getTaskListPosition(position);
        }
    }
}
