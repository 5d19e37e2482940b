/*
 * Reuses RoutineTasksFragment and only sets taskType to "5", after the superclass constructor has
 * run, so this value is the one kept.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanozo.rqdr.bean.result.BuyerAccountResult;

/**
 * 聚划算任务: 与日常任务相同的列表, taskType "5"
 */
@SuppressLint("ValidFragment")
public class JuhuasuanTaskFragment extends RoutineTasksFragment {

    public JuhuasuanTaskFragment() {
        taskType = "5";
    }

    public JuhuasuanTaskFragment(Context context, BuyerAccountResult.Account account) {
        super(context, account);
        taskType = "5";
    }
}
