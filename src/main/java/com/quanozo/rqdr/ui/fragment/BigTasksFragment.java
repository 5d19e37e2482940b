/*
 * Lists tasks of type "8" on platform "1" for one account in a pull-to-refresh list, loading one
 * page at a time. The view is built once and cached. The first page is asked for lazily, when the
 * widgets exist, the fragment is visible and no non-empty page has arrived. Pull gestures choose
 * the page, getData sends the request, and routineTasksListener merges the reply into the shared
 * TasksAdapter list or shows an error. Notifications from the application's user info clear the
 * list and reload from page one.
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
public class BigTasksFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {
    private View view;
    private PullToRefreshListView ptlv_routine_task;
    private ListView lv;
    /**
     * The current page, sent as "p". A pull-up raises it first, and a failed or empty page lowers
     * it again, so the counter always names the last page actually shown.
     */
    private int page = 1;
    private int status = 1;
    private TasksAdapter tasksAdapter;
    private String uvip;
    private String taskType = "8";
    private String platformType = "1";
    private Context context;
    private boolean mHasLoadedOnce;   // 标志位，是否已被加载过一次
    private boolean isPrepared;  // 标志位，标志已经初始化完成
    /**
     * This is used for "uaid" in every request and given to the adapter. It stays null after the
     * no-argument constructor until setAccount runs, and getData needs it set.
     */
    public BuyerAccountResult.Account account;

    public BigTasksFragment() {
    }

    @SuppressLint("ValidFragment")
    public BigTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.context = context;
        this.account = account;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the adapter and the loaded rows when the fragment's view
        // is rebuilt. isPrepared marks that ptlv_routine_task is ready for lazyLoad.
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
        //缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        //注册通知
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }


    /**
     * 查找控件
     *
     * @param v
     */
    private void findView(View v) {
        ptlv_routine_task = (PullToRefreshListView) v.findViewById(R.id.ptlv_routine_task);
        ptlv_routine_task.setOnRefreshListener(this);
        // Mode BOTH allows a header pull, which reloads page 1, and a footer pull, which fetches
        // the next page. onRefresh tells them apart with isHeaderShown.
        ptlv_routine_task.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_routine_task.getRefreshableView();
    }

    /**
     * 初始化
     */
    private void initView() {

    }


    @Override
    protected void lazyLoad() {
        uvip = (String) getArguments().get("uvip");
        // Once a non-empty page has loaded, showing the fragment again does not refetch. Only
        // pulls and notifications do.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData();
    }

    //下拉刷新，上拉加载更多
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_routine_task.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_routine_task.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_routine_task.getLoadingLayoutProxy()
                .setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));

        // For example, if page is 2, a pull-up asks for 3 and appends it, while a pull-down asks
        // for 1 and replaces the rows.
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
        public void onNext(TaskListResult result) {
            ptlv_routine_task.onRefreshComplete();
            // Empty replies go through onError with distinct codes: -2007 past page 1, meaning the
            // end of the list, and -2008 on page 1, meaning no data.
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                // This is set only here, so a first load that failed or came back empty is tried
                // again by lazyLoad.
                mHasLoadedOnce = true;
                if (tasksAdapter == null) {
                    tasksAdapter = new TasksAdapter(fa, result.getData(), account);
                    lv.setAdapter(tasksAdapter);
                } else {
                    // Page 1 replaces the rows in place, keeping the same list object the adapter
                    // holds. Later pages append to it.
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
            // A later page failing leaves the shown rows alone and steps the page back. For
            // example, page 3 failing sets page to 2 and shows only a toast.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                // A failure on page 1 empties the list and shows the error with an image. Tapping
                // it calls getData again, with page still 1.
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
    //获取任务列表分页数据
    private void getData() {
        // Logged in, this builds a request against Tools.getDomain("index") with a progress
        // indicator and sends it through HttpManager for the hosting activity. The reply comes
        // back in routineTasksListener.
        if (MyApplication.instance.isLogin()) {

            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(routineTasksListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService httpService) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("uvip", uvip);
                    build.addParam("type", taskType);
                    build.addParam("platform", platformType);
                    build.addParam("uaid", account.getId());
                    // The page number is sent as text, read from the field at the moment the
                    // parameters are built.
                    build.addParam("p", page + "");
                    return httpService.getTaobaoTask(build.getParms());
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
    public void update(java.util.Observable observable, Object o) {
        // Both notifications clear the rows, reset page to 1 and reload. "change_account" also
        // passes the current account field to the adapter, so setAccount has to run before it.
        // Without an adapter no rows exist, and getData runs on the current page.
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
     * This only replaces the field. The rows and the adapter follow after a "change_account"
     * notification, and the next request uses the new account.
     */
    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
    }
}
