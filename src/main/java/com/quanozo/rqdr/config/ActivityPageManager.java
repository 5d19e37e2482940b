/*
 * Lazily created singleton that holds activities in the order they were added. The most recently
 * added one still present is reported as current.
 */
package com.quanozo.rqdr.config;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈, 基类页面创建时入栈, 销毁时出栈
 */
public class ActivityPageManager {
    private static ActivityPageManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityPageManager getInstance() {
        if (instance == null) {
            instance = new ActivityPageManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity that was never added is ignored.
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Null when no activity is registered.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
