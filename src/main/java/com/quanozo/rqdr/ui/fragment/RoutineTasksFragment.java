/*
 * Shows a paged list of type "1" tasks for one buyer account in a pull-to-refresh list, loaded
 * from the index domain through HttpManager. onCreateView inflates the layout once and may start a
 * lazy first load. Pulls at either end call getData with page reset to 1 (header) or moved forward
 * by one (footer). Replies go to routineTasksListener, which replaces or extends the adapter's
 * rows, or on an empty or failed reply gives the page back or shows an error view. Account or task
 * change messages from the shared user info reset paging and reload.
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

/**
 * 日常任务
 */
@SuppressLint("ValidFragment")
public class RoutineTasksFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {


    private PullToRefreshListView ptlv_routine_task;
    private ListView lv;
    private View view;

    /**
     * 1-based page number sent as "p". The listener steps it back when a page past the first
     * fails, so after a failure it names the last page actually shown.
     */
    private int page = 1;
    private int status = 1;

    private boolean isPrepared;
    /**
     * Set on the first non-empty reply. After that lazyLoad no longer fetches, and reloads come
     * only from pulls and change messages.
     */
    private boolean mHasLoadedOnce;
    private TasksAdapter tasksAdapter;

    private String uvip;
    protected String taskType = "1";
    private String platformType = "1";

    public BuyerAccountResult.Account account;
    private Context context;
    public RoutineTasksFragment() {
    }

    /**
     * Takes the account whose id is sent as "uaid". The system recreates fragments with the
     * no-argument constructor, so after recreation account stays null until setAccount is called.
     */
    public RoutineTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept across view re-creation, so the list
        // and adapter survive. isPrepared marks that lazyLoad may now fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_routine_task, container, false);
            findView(view);
            initView();
            isPrepared = true;
        }
        if (NetManager.isNetworkConnected(fa.getApplicationContext())) {

            lazyLoad();
        } else {
            ptlv_routine_task.onRefreshComplete();
            ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_network_prompt));
        }
        // A cached view can still be attached to its last container. It is detached here so that
        // returning it does not fail because the view already has a parent.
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
        // uvip is read before the guard, so it is refreshed on every call even when no fetch
        // follows. A fetch needs the view prepared, the inherited isVisible flag set and no
        // successful load yet.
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
        // A header pull reloads from page 1, and a footer pull asks for the next page. Example:
        // with page 2 shown, a pull-up sends p=3; an empty reply sets it back to 2.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    /**
     * 获取日常任务
     */
    private void getData() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            // The anonymous SimpleApi builds its parameters in getApiService. It therefore sends
            // the page, uvip and account id current when the request is built, not when this
            // object is created.
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(routineTasksListener,
                    (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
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
            // Empty replies are routed to onError, with -2007 when paging further or -2008 when
            // page 1 is empty, so page rollback is handled in one place.
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                mHasLoadedOnce = true;
                // The first non-empty reply creates the adapter around its list. Later replies
                // reuse that adapter, appending for page > 1 or replacing the contents for page 1.
                if (tasksAdapter == null) {
                    tasksAdapter = new TasksAdapter(fa, result.getData(),account);
                    lv.setAdapter(tasksAdapter);
                } else {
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
            // Past page 1, the failed page is given back and only a toast appears, so loaded rows
            // stay. On page 1 the rows are cleared and the error view's retry click calls getData
            // again with page still 1.
            super.onError(e);
            ptlv_routine_task.onRefreshComplete();
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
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

    @Override
    public void onDetach() {
        super.onDetach();

        MyApplication.instance.userInfo.deleteObserver(this);

    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // change_account passes the account field to the adapter, so setAccount must have stored
        // the new account first. Both messages reset to page 1, clear the rows and fetch again,
        // even when no adapter exists yet.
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

    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
    }
}
