/*
 * Shows a paged, pull-to-refresh list of tasks of type "10" on platform "1" for the current
 * account. onCreateView inflates the view once and caches it. When the network is up it calls
 * lazyLoad, which reads the "uvip" argument and calls getData only while the view is prepared,
 * visible and not yet loaded. getData sends the current page, and routineTasksListener either
 * builds the adapter or replaces or appends its rows; on failure it rolls the page back. Pulls
 * from the list and "change_account"/"change_task" notifications from userInfo reset or advance
 * the page and load again. The observer is registered in onCreateView and removed in onDetach.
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
public class HongbaoTasksFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {
    /**
     * Its id is sent as "uaid" on every request; setAccount replaces it, and a "change_account"
     * notification pushes it into the adapter.
     */
    public BuyerAccountResult.Account account;
    private PullToRefreshListView ptlv_routine_task;
    private ListView lv;
    /**
     * Cached root view, so later onCreateView calls reuse the same list and adapter instead of
     * inflating again.
     */
    private View view;
    private Context context;
    private String uvip;

    private TasksAdapter tasksAdapter;
    private boolean isPrepared;
    /**
     * Set only when a non-empty page arrives, so an empty or failed first load leaves it false and
     * a later lazyLoad tries again.
     */
    private boolean mHasLoadedOnce;
    /**
     * One-based page number sent as "p"; a footer pull raises it before the request, and a failure
     * beyond page 1 lowers it again.
     */
    private int page = 1;
    private int status = 1;
    /**
     * Sent as "type"; this value is what separates this list from the one in QitaTasksFragment.
     */
    private String taskType = "10";
    private String platformType = "1";

    public HongbaoTasksFragment() {
    }

    @SuppressLint("ValidFragment")
    public HongbaoTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views and marks the fragment prepared; later
        // calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_routine_task, container, false);
            findView(view);
            initView();
            isPrepared = true;
        }
        /**
         * 初始化的时候去加载数据
         */
        if (NetManager.isNetworkConnected(fa.getApplicationContext())) {
            lazyLoad();
        } else {
            // When offline, the refresh indicator is stopped and a toast is shown instead of
            // loading.
            ptlv_routine_task.onRefreshComplete();
            ToastUtils.showToast(fa.getApplicationContext(), getResources().getString(R.string.no_network_prompt));
        }
        // The cached view may still be attached to its previous container; it is detached so it
        // can be returned again, since Android rejects adding a view that already has a parent.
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
        // BOTH enables the pull-down header, which reloads page 1, and the pull-up footer, which
        // requests the next page in onRefresh.
        ptlv_routine_task.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_routine_task.getRefreshableView();
    }

    private void initView() {


    }

    // lazyLoad方法在if条件内加 !mHasLoadedOnce，确保数据只加载一次：
    @Override
    protected void lazyLoad() {
        // The "uvip" argument is re-read on every call, so getArguments must hold it as a String
        // before the view is created.
        uvip = (String) getArguments().get("uvip");
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            getData();
        }
    }

    HttpOnNextListener<TaskListResult> routineTasksListener = new HttpOnNextListener<TaskListResult>() {
        @Override
        public void onNext(TaskListResult result) {
            ptlv_routine_task.onRefreshComplete();
            // An empty response goes through onError so the page is rolled back: on page 3 it
            // reports "no more data" (-2007) and page returns to 2; on page 1 it reports "no data
            // yet" (-2008).
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                mHasLoadedOnce = true;
                if (tasksAdapter == null) {
                    // The first non-empty result creates the adapter on its own list; later
                    // results change that list in place.
                    tasksAdapter = new TasksAdapter(fa, result.getData(), account);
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
            super.onError(e);
            DebugUtility.showLog("------e--------" + e.getCode());
            ptlv_routine_task.onRefreshComplete();
            // A failed page beyond the first is rolled back, so the next footer pull asks for the
            // same page again.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                // A first-page failure clears stale rows and shows an error view whose retry calls
                // getData with page still at 1.
                if (tasksAdapter != null) {
                    tasksAdapter.getData().clear();
                    tasksAdapter.notifyDataSetChanged();
                }
                if (ptlv_routine_task != null) {
                    ptlv_routine_task.showError(e.getError(), null,
                            R.mipmap.no_data_img, new View.OnClickListener() {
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
     * 刷新监听
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_routine_task.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_routine_task.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_routine_task.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // Header shown means a pull-down: restart at page 1. Otherwise it is a pull-up, which asks
        // for page plus one.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    private void getData() {
        // Requests are sent only while logged in; otherwise the call does nothing.
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(routineTasksListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    // The parameters are read when the service call is built, so they use the
                    // current page, uvip and account.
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
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Applies the account held in the field at this moment, for example one set earlier
        // through setAccount, then restarts from page 1. getData runs even when no adapter exists
        // yet.
        if (o.equals("change_account")) {
            if (tasksAdapter != null) {
                tasksAdapter.setAccount(account);
                page = 1;
                tasksAdapter.getData().clear();
                tasksAdapter.notifyDataSetChanged();
            }
            getData();
        }
        // Same reset and reload, but the adapter keeps its current account.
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
     * Only replaces the field; requests read account.getId() when they are built, and the adapter
     * receives the new account on the next "change_account" notification.
     */
    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
    }


}
