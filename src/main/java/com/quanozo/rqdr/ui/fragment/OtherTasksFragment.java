/*
 * Shows a paged task list for one buyer account in a pull-to-refresh list, loading it only once
 * the view is prepared and the fragment is visible, and only while logged in. Each request carries
 * uvip from the arguments, the account id and the page; routineTasksListener turns the reply into
 * adapter rows, replacing them on page 1 and appending on later pages, and steps page back after a
 * failed later page. The fragment observes MyApplication.instance.userInfo from onCreateView until
 * onDetach, and a "change_account" or "change_task" message clears the rows and reloads from page
 * 1.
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
import com.quanozo.rqdr.tools.NetManager;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Observer;

import rx.Observable;

@SuppressLint("ValidFragment")
public class OtherTasksFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {

    private PullToRefreshListView ptlv_routine_task;
    private ListView lv;
    private int page = 1;
    private TasksAdapter tasksAdapter;
    /**
     * Must be set, by the two-argument constructor or setAccount, before getData runs, since its
     * id is sent and it is handed to the adapter.
     */
    public BuyerAccountResult.Account account;
    private Context context;
    private View view;
    private int status = 1;
    /**
     * Set once the view exists; lazyLoad does nothing until then.
     */
    private boolean isPrepared;
    /**
     * Set only by a non-empty reply, so after an empty or failed first load a later lazyLoad tries
     * again.
     */
    private boolean mHasLoadedOnce;
    private String uvip;

    public OtherTasksFragment() {

    }

    public OtherTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_routine_task, container, false);
            findView(view);
            initView();
            isPrepared = true;
        }
        // Runs on every onCreateView, not only the first, so a re-created view calls lazyLoad
        // again, whose guard prevents a refetch after a successful load; without a network the
        // pull is ended and a toast is shown instead.
        if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
            lazyLoad();
        } else {
            ptlv_routine_task.onRefreshComplete();
            ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_network_prompt));
        }
        // A view can have only one parent, so the cached view is detached before being returned
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Registering on every onCreateView adds no duplicates, since java.util.Observable ignores
        // an observer it already holds.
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
        // uvip is read before the guard, so it is refreshed even when loading is skipped; getData
        // sends it.
        uvip = (String) getArguments().get("uvip");
        // Loads only when the view is set up, the fragment is marked visible and no non-empty
        // reply has arrived yet.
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
        // One listener serves both directions of Mode.BOTH: a shown header means a pull down,
        // which restarts at page 1; otherwise it is a pull up for the next page.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    HttpOnNextListener<TaskListResult> routineTasksListener = new HttpOnNextListener<TaskListResult>() {
        @Override
        public void onNext(TaskListResult taskListResult) {
            ptlv_routine_task.onRefreshComplete();
            if (taskListResult.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                mHasLoadedOnce = true;
                // The first non-empty reply's list is given to a new adapter; later replies go
                // through tasksAdapter.getData(), with page 1 replacing its rows and later pages
                // appending to them.
                if (tasksAdapter == null) {
                    tasksAdapter = new TasksAdapter(fa, taskListResult.getData(), account);
                    lv.setAdapter(tasksAdapter);
                } else {
                    if (page > 1) {
                        tasksAdapter.getData().addAll(taskListResult.getData());
                    } else {
                        // On page 1 the rows are replaced only if the adapter holds a list.
                        if (tasksAdapter.getData() != null) {
                            tasksAdapter.getData().clear();
                            tasksAdapter.getData().addAll(taskListResult.getData());
                        }
                    }
                    tasksAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptlv_routine_task.onRefreshComplete();
            // A failed or empty later page steps page back, so the next pull up asks for it again;
            // for example, if page 3 comes back empty, page returns to 2, a toast appears, and the
            // next pull up requests page 3.
            if (page > 1) {
                page = page - 1;
                ToastUtils.showToast(e.getError());
            } else {
                // On page 1 the old rows are cleared and the error is shown in the list with a
                // retry tap that calls getData, still at page 1.
                if (tasksAdapter != null) {
                    tasksAdapter.getData().clear();
                    tasksAdapter.notifyDataSetChanged();
                }
                if (ptlv_routine_task != null) {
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

    /**
     * Sent as type and platform; nothing in this class changes them.
     */
    private String taskType = "4";
    private String platformType = "1";

    private void getData() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(routineTasksListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    // Shows a progress indicator and sends the request to the domain that
                    // Tools.getDomain gives for "index".
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("uvip", uvip);
                    build.addParam("type", taskType);
                    build.addParam("platform", platformType);
                    // account must not be null here, since its id is read for every request.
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

    @Override
    public void onDetach() {
        super.onDetach();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // data must be non-null because equals is called on it; an account switch gives the
        // adapter the account now in the field, which setAccount may have replaced, then clears
        // the rows and reloads from page 1.
        if (data.equals("change_account")) {//多账号切换
            if (tasksAdapter != null) {
                tasksAdapter.setAccount(account);
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            // getData runs even when there is no adapter yet, so a switch made before the first
            // load still starts one.
            getData();
        }
        // A task type switch clears the rows and reloads in the same way but leaves the adapter's
        // account unchanged.
        if (data.equals("change_task")) {//多任务类型切换
            if (tasksAdapter != null) {
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }

    public void setAccount(BuyerAccountResult.Account account) {
        // Only replaces the field; the next request sends the new id, and the adapter receives it
        // on the next "change_account" message.
        this.account = account;
    }
}
