/*
 * Lists type "7" tasks for a buyer account, page by page, using the same layout and the same
 * getTaobaoTask request as the routine task list. Creating the view may start a lazy first load.
 * Pulls at the top or bottom set page and call getData, and the listener merges each reply into
 * one TasksAdapter or turns it into a toast or an error view. From onCreateView until onDetach the
 * fragment is registered with the shared user info, and its account or task change messages clear
 * the list and reload it.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.TasksAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.TaskListResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.NetManager;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Observer;

import rx.Observable;

@SuppressLint("ValidFragment")
public class TaokoulingTaskFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {


    private PullToRefreshListView ptlv_routine_task;
    private ListView lv;
    private View view;

    private int page = 1;
    private int status = 1;

    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private TasksAdapter tasksAdapter;

    private String uvip;
    /**
     * Sent as the "type" parameter. It is the only request parameter that differs from the routine
     * task fragment.
     */
    private String taskType = "7";
    private String platformType = "1";

    /**
     * Its id is sent as "uaid" and it is handed to the adapter. It stays null after system
     * recreation until setAccount is called.
     */
    public BuyerAccountResult.Account account;
    private Context context;
    public TaokoulingTaskFragment() {
    }

    public TaokoulingTaskFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and list wiring happen only on the first call. The same view, list and adapter
        // are reused each time the view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_routine_task, container, false);
            findView(view);
            initView();
            isPrepared = true;
        }
        // When offline, no request is made: any running refresh is ended and a toast is shown, and
        // rows already loaded stay.
        if(NetManager.isNetworkConnected(fa.getApplicationContext())){
            lazyLoad();
        }else {
            ptlv_routine_task.onRefreshComplete();
            ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_network_prompt));
        }
        // The kept view may still belong to its previous container. Removing it first lets the
        // same view be returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    private void findView(View v) {
        ptlv_routine_task = (PullToRefreshListView) v.findViewById(R.id.ptlv_routine_task);
        ptlv_routine_task.setOnRefreshListener(this);
        ptlv_routine_task.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_routine_task.getRefreshableView();

    }

    private void initView() {
    }

    @Override
    protected void lazyLoad() {
        // The guard allows one first fetch, once the view exists and the page is visible. After a
        // successful load, later calls only refresh uvip.
        uvip = (String) getArguments().get("uvip");
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        getData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_routine_task.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_routine_task.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_routine_task.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // Example: with pages 1 and 2 shown, a pull from the top sets page to 1, and the page-1
        // reply replaces all rows.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    /**
     * 获取淘口令任务
     */
    private void getData() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(routineTasksListener,
                    (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    // Sends uvip, type, platform, uaid from account.getId() and p as the page in
                    // text, so account must be non-null by the time the request is built.
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("uvip", uvip);
                    build.addParam("type", taskType);
                    build.addParam("platform", platformType);
                    build.addParam("uaid", account.getId());
                    build.addParam("p", page + "");
                    return methods.getTaobaoTask(build.getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        } else {
            // Logged out nothing is asked for: the pull ends, and a pull-up gives its page back.
            ptlv_routine_task.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }
    }

    /**
     * 新任务列表的监听
     */
    HttpOnNextListener<TaskListResult> routineTasksListener = new HttpOnNextListener<TaskListResult>() {
        @Override
        public void onNext(TaskListResult result) {
            ptlv_routine_task.onRefreshComplete();
            DebugUtility.showLog("------e--------"+result.getStatus());
            // Empty replies go through onError, with -2007 past page 1 or -2008 on page 1.
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                mHasLoadedOnce = true;
                if (tasksAdapter == null) {
                    tasksAdapter = new TasksAdapter(fa, result.getData(),account);
                    lv.setAdapter(tasksAdapter);
                } else {
                    // For page > 1 the reply is appended to the adapter's list; for page 1 the
                    // list is cleared and refilled. One notifyDataSetChanged then redraws in
                    // either case.
                    if (page > 1) {
                        tasksAdapter.getData().addAll(result.getData());
                    } else {
                        if (tasksAdapter.getData() != null) {
                            tasksAdapter.getData().clear();
                            tasksAdapter.getData().addAll(result.getData());
                        }
                    }
                    tasksAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            DebugUtility.showLog("------e--------"+e.getCode());
            ptlv_routine_task.onRefreshComplete();
            // Giving the page back means the next pull-up asks for the same page again instead of
            // skipping it.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                if (tasksAdapter != null) {
                    tasksAdapter.getData().clear();
                    tasksAdapter.notifyDataSetChanged();
                }
                if (ptlv_routine_task != null) {
                    // The error view's retry uses the current page, which is 1 in this branch.
                    ptlv_routine_task.showError(e.getError(), null, R.mipmap.no_data_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    ToastUtils.showToast(e.getError());
                }
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops change messages once the fragment leaves its activity; they were registered in
        // onCreateView.
        MyApplication.instance.userInfo.deleteObserver(this);

    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Both messages drop the shown rows and reload from page 1. Only change_account also
        // passes the current account field to the adapter.
        if (o.equals("change_account")) {
            if (tasksAdapter != null) {
                tasksAdapter.setAccount(account);
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }
        if (o.equals("change_task")) {
            if (tasksAdapter != null) {
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }

    /**
     * Only stores the account. The list uses it on the next change_account message or pull.
     */
    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
    }
}
