/*
 * Shows a paged, pull-to-refresh list of tasks for one buyer account. The first page is loaded
 * once the view is built and the fragment is visible. A pull-down reloads page 1, a pull-up asks
 * for the next page, and a shared listener either replaces or appends the adapter's data. The
 * fragment observes the application's userInfo and reloads on "change_account" or "change_task";
 * it stops observing on detach. Each request sends uvip from the arguments, fixed type "2" and
 * platform "1", the account id and the page.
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
 * The lint suppression covers the constructor with arguments. When the system recreates a fragment
 * it uses the empty constructor, which leaves context and account unset.
 */
@SuppressLint("ValidFragment")
public class ThroughVehicleTasksFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {

    private View view;
    private PullToRefreshListView ptlv_through_vehicle_task;
    private ListView lv;
    /**
     * Pages start at 1. A failed or skipped pull-up gives its page back so the next pull asks for
     * the same one again.
     */
    private int page = 1;
    private int status = 1;

    /**
     * isPrepared turns true once the view exists, and mHasLoadedOnce after the first non-empty
     * result. Together they let lazyLoad fetch only once; later loads come from pulls or observer
     * updates.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    private String uvip;
    private String taskType = "2";
    private String platformType = "1";

    private TasksAdapter tasksAdapter;

    private Context context;

    /**
     * Its id is sent as uaid, and it is handed to the adapter, so it must be set before any
     * request.
     */
    public BuyerAccountResult.Account account;

    public ThroughVehicleTasksFragment() {

    }

    public ThroughVehicleTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound once; later calls reuse the same view and list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_through_vehicle_task, container, false);
            findView(view);
            initView();
            isPrepared = true;
        }

        // Without a network no request is made; the refresh indicator is ended and a prompt is
        // shown instead.
        if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
            lazyLoad();
        } else {
            ptlv_through_vehicle_task.onRefreshComplete();
            ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_network_prompt));
        }

        // Detaches the reused view from its previous parent, because a View can have only one
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, but java.util.Observable ignores an observer that is already
        // registered, so updates arrive once.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    private void findView(View v) {
        ptlv_through_vehicle_task = (PullToRefreshListView) v.findViewById(R.id.ptlv_through_vehicle_task);
        ptlv_through_vehicle_task.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, and onRefresh tells them apart.
        ptlv_through_vehicle_task.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_through_vehicle_task.getRefreshableView();
    }

    private void initView(){

    }

    @Override
    protected void lazyLoad() {
        // Reads uvip again on every call, so the arguments bundle must be present with a "uvip"
        // string.
        uvip = (String) getArguments().get("uvip");

        if (isPrepared && isVisible && !mHasLoadedOnce) {
            getData();
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the loading labels
        ptlv_through_vehicle_task.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_through_vehicle_task.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_through_vehicle_task.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A shown header means a pull-down, which restarts at page 1; otherwise the page is
        // increased before the request.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    HttpOnNextListener<TaskListResult> throughVehicleTasksListener = new HttpOnNextListener<TaskListResult>() {
        @Override
        public void onNext(TaskListResult result) {
            // The pull indicator is ended before the result is checked, so it stops whether or not
            // data came back.
            ptlv_through_vehicle_task.onRefreshComplete();
            if (result.isEmpty()) {
                // An empty page after the first one becomes "没有更多数据". For example, an empty page 3
                // goes to onError, which steps page back to 2.
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                mHasLoadedOnce = true;
                // The first non-empty result creates the adapter. After that, page 1 replaces the
                // adapter's data and later pages append to it.
                if (tasksAdapter == null) {
                    tasksAdapter = new TasksAdapter(fa, result.getData(),account);
                    lv.setAdapter(tasksAdapter);
                } else {
                    if (page > 1) {
                        tasksAdapter.getData().addAll(result.getData());
                    } else {
                        tasksAdapter.getData().clear();
                        tasksAdapter.getData().addAll(result.getData());
                    }
                    tasksAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptlv_through_vehicle_task.onRefreshComplete();
            // A failed pull-up gives its page back and only shows a toast, so the rows already
            // loaded stay visible.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                // A failure on page 1 clears the list and shows an error view whose tap retries
                // getData, still on page 1.
                if (tasksAdapter != null) {
                    tasksAdapter.getData().clear();
                    tasksAdapter.notifyDataSetChanged();
                }
                if(ptlv_through_vehicle_task!=null){
                    ptlv_through_vehicle_task.showError(e.getError(), null,R.mipmap.no_data_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        getData();
                    }
                });
                    }else{
                            ToastUtils.showToast(e.getError());
                    }
            }
        }

    };

    public void getData() {
        // Logged out, no request is made.
        if(MyApplication.instance.isLogin()){
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(
                    throughVehicleTasksListener,
                    (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("uvip", uvip);
                    build.addParam("type", taskType);
                    build.addParam("platform", platformType);
                    // The account must be non-null here, or building the parameters fails.
                    build.addParam("uaid", account.getId());
                    build.addParam("p", page + "");
                    return methods.getTaobaoTask(build.getParms());
                }
            };
            // The response goes to throughVehicleTasksListener, which is shared by every request
            // from this fragment.
            manager.doHttpDeal(api, fa);
        } else {
            // Logged out nothing is asked for: the pull ends, and a pull-up gives its page back.
            ptlv_through_vehicle_task.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the addObserver in onCreateView, so a detached fragment gets no more updates.
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // The update argument must be non-null, and values other than the two known strings are
        // ignored. The page is reset and the list cleared only when an adapter exists; getData
        // runs either way. For example, a first change before any data has loaded keeps the
        // current page.
        if(o.equals("change_account")) {
            if (tasksAdapter != null) {
                tasksAdapter.setAccount(account);
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }
        if(o.equals("change_task")) {
            if (tasksAdapter != null) {
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }

    }
}
