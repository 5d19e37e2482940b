/*
 * Reuses RoutineTasksFragment and only sets taskType to "6", after the superclass constructor has
 * run, so this value is the one kept.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanozo.rqdr.bean.result.BuyerAccountResult;

/**
 * 淘抢购任务: 与日常任务相同的列表, taskType "6"
 */
@SuppressLint("ValidFragment")
public class ActivityTasksFragment extends RoutineTasksFragment {

    public ActivityTasksFragment() {
        taskType = "6";
    }

    public ActivityTasksFragment(Context context, BuyerAccountResult.Account account) {
        super(context, account);
        taskType = "6";
    }
}
