/*
 * Shows my tasks for one status. The hosting activity's "index" extra is mapped to a status code.
 * Row drawing is left to MyTaskAdapter, which starts with an empty list. This class fills that
 * list by requesting pages one after another, beginning the first time the adapter gets a data
 * observer. Each non-empty page is appended and the view refreshed before the next page is
 * requested, until a page comes back empty or fails.
 */
package com.quanozo.rqdr.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;

import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.MyTaskListResult;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * 某一状态的我的任务 (TaskInfoListActivity)。状态取自页面的 "index",
 * 数据自己用 mytasks 加载, 行的显示和操作同 MyTaskAdapter。
 */
public class TaskInfoListAdapter extends MyTaskAdapter {
    private Activity activity;
    private String status;
    private boolean loaded;

    /**
     * context 必须是 RxAppCompatActivity
     */
    public TaskInfoListAdapter(Context context) {
        // Both casts are unchecked: a context that is not an Activity fails here with
        // ClassCastException, and getData later casts it again to RxAppCompatActivity.
        this((Activity) context, toStatus(((Activity) context).getIntent().getStringExtra("index")));
    }

    private TaskInfoListAdapter(Activity activity, String status) {
        // The superclass receives the same mapped status that is later sent as the "status"
        // request parameter.
        super(activity, new ArrayList<MyTaskListResult.TaskInfo>(), status);
        this.activity = activity;
        this.status = status;
    }

    /**
     * 页面序号 1进行中 2待审核 3已完成 4未通过 5已取消, 对应任务状态 1 2 4 5 6
     */
    private static String toStatus(String index) {
        // Example: index "3" becomes "4" and "5" becomes "6". "1", "2", null and any other value
        // are returned unchanged.
        if ("3".equals(index)) {
            return "4";
        } else if ("4".equals(index)) {
            return "5";
        } else if ("5".equals(index)) {
            return "6";
        }
        return index;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // 设置到列表上时才加载 (TaskFragment 只创建不使用)
        if (!loaded) {
            loaded = true;
            getData(1);
        }
    }

    /**
     * 加载第 page 页, 有数据就接着加载下一页, 直到没有数据
     */
    private void getData(final int page) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<MyTaskListResult> api = new SimpleApi<MyTaskListResult>(new HttpOnNextListener<MyTaskListResult>() {
            @Override
            public void onNext(MyTaskListResult result) {
                // Only an empty first page shows the "no data" toast. An empty later page just
                // ends the loop silently.
                if (result.isEmpty()) {
                    if (page == 1) {
                        ToastUtils.showToast("暂无数据");
                    }
                } else {
                    getData().addAll(result.getData());
                    notifyDataSetChanged();
                    // Requests are chained, not parallel: page + 1 is requested only after this
                    // page's rows are appended, so rows stay in page order. Example: if pages 1
                    // and 2 have rows and page 3 is empty, three requests are made.
                    getData(page + 1);
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                // A failure on a later page stops the loop without a toast, and the rows already
                // loaded stay.
                if (page == 1) {
                    ToastUtils.showToast(e.getError());
                }
            }
        }, (RxAppCompatActivity) activity) {
            @Override
            protected void init() {
                // The progress indicator appears only for page 1, so the follow-up page requests
                // run without it.
                setShowProgress(page == 1);
                setBaseUrl(Tools.getDomain("Index"));
            }

            @Override
            protected Observable<MyTaskListResult> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("status", status);
                // The page number is sent as the string parameter "p".
                build.addParam("p", page + "");
                return methods.getMyTaskList(build.getParms());
            }
        };
        manager.doHttpDeal(api, activity);
    }
}
