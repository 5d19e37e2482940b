/*
 * Application subclass that publishes itself and two preference files through static fields, so
 * other code can read settings without a context; onCreate must run before any of them is used.
 * The user file holds the token, domain, time offset and links. userInfoSp holds flags, the mobile
 * number, crash logs and small caches.
 */
package com.quanozo.rqdr.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.quanozo.rqdr.bean.result.CommonInfo;
import com.quanozo.rqdr.bean.result.ServiceTimeResult;
import com.quanozo.rqdr.bean.result.TokenResult;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用: 保存登录信息(user)、用户设置(userInfoSp)和公共配置
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * token、域名、服务器时间和各类链接
     */
    public static SharedPreferences user;
    /**
     * 用户名、手机号、买号位置、崩溃日志等
     */
    public static SharedPreferences userInfoSp;

    public UserInfo userInfo = new UserInfo();
    public CommonInfo commonInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = getSharedPreferences("user", Context.MODE_PRIVATE);
        userInfoSp = getSharedPreferences("userInfoSp", Context.MODE_PRIVATE);
        // The "{}" default yields an empty CommonInfo instead of null on a first launch.
        commonInfo = new Gson().fromJson(user.getString("commonInfo", "{}"), CommonInfo.class);
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is captured before being replaced, so it can still run after the
        // log is saved.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // 保存崩溃日志, 下次启动时上报
                userInfoSp.edit().putString("crash", Log.getStackTraceString(e))
                        .putString("crash_name", e.getClass().getName()).commit();
                // The log is written with commit rather than apply so it is stored before control
                // passes on; a null previous handler is skipped.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    public boolean isLogin() {
        // Logged in only when both files agree: a non-empty mobile in userInfoSp and a non-empty
        // token in user.
        return !userInfo.getMobile().isEmpty() && !user.getString("token", "").isEmpty();
    }

    /**
     * 第一次启动时显示引导页
     */
    public boolean isGuide() {
        return userInfoSp.getBoolean("isGuide", true);
    }

    public void guideEnd() {
        userInfoSp.edit().putBoolean("isGuide", false).apply();
    }

    /**
     * 第一次进入任务大厅时显示任务提示
     */
    public boolean isTasksFirst() {
        return userInfoSp.getBoolean("tasksFirst", true);
    }

    public void tasksEnd() {
        userInfoSp.edit().putBoolean("tasksFirst", false).apply();
    }

    public void save(String key, String value) {
        userInfoSp.edit().putString(key, value).apply();
    }

    public void saveDomain(String domain, Context context) {
        user.edit().putString("domain", domain).apply();
    }

    /**
     * 保存服务器时间与本地时间之差(秒)
     */
    public void saveServiceTime(String serviceTime, String localSeconds) {
        // Offset is server seconds minus local seconds, e.g. "1000" and "990" store 10. Either
        // string that is not a decimal long throws NumberFormatException.
        user.edit().putLong("time_offset", Long.parseLong(serviceTime) - Long.parseLong(localSeconds)).apply();
    }

    public void saveLink(ServiceTimeResult result) {
        user.edit().putString("help", result.getHelp())
                .putString("screenshots_link", result.getScreenshots_link())
                .putString("down_link", result.getDown_link())
                .putString("down_link_uc", result.getDown_link_uc())
                .putString("tips_img", result.getTips_img())
                .putString("tips_content", result.getTips_content())
                .apply();
    }

    public void saveToken(TokenResult result) {
        // Throws NullPointerException when the result has no data.
        user.edit().putString("token", result.getData().getToken()).apply();
    }

    public void saveBuyerPosition(int position) {
        userInfoSp.edit().putInt("buyerPosition", position).apply();
    }

    /**
     * 任务截图的间隔时间截止时刻(毫秒)
     */
    public long getInterValTime(String taskId) {
        // Key is "interval_" plus the task id, e.g. task "12" reads "interval_12"; returns 0 when
        // never set.
        return userInfoSp.getLong("interval_" + taskId, 0);
    }

    public void setInterValTime(String taskId, long time) {
        userInfoSp.edit().putLong("interval_" + taskId, time).apply();
    }

    /**
     * 已读消息 id
     */
    public Set<String> getMessageId() {
        // Returns a copy, so callers can edit the set without touching the one the preferences
        // hold.
        return new HashSet<>(userInfoSp.getStringSet("messageId", new HashSet<String>()));
    }

    public void addMessageId(Set<String> ids) {
        // Replaces the stored set with a copy of ids, so callers must pass every id to keep, not
        // only the new ones.
        userInfoSp.edit().putStringSet("messageId", new HashSet<>(ids)).apply();
    }
}
