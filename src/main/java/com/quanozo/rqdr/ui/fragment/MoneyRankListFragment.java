/*
 * Shows one paged ranking list in a pull-to-refresh list view, filled from a server request whose
 * status parameter is the type passed to launch. Each getData call sends the current page; a pull
 * down resets page to 1 and a pull up increments it before calling getData again. Rows are kept in
 * myListData, which is handed to the adapter once, so later replies only reshape that list and
 * notify the adapter. The root view is cached, so the first request runs once per fragment
 * instance.
 */
package com.quanozo.rqdr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.MoneyChartsAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.UserListResult;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

public class MoneyRankListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView ptlv_message_center;
    private ListView lv;
    /**
     * 1-based page number sent as p; onNext and onError read it to tell a first page from a later
     * one.
     */
    private int page = 1;
    private ArrayList<UserListResult.User> myListData;
    private MoneyChartsAdapter mAdapter;
    /**
     * Replaced in onCreateView by the type argument, with 1 used if the argument is absent.
     */
    private int type=1;
    private View view;

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_money_rank_list, container, false);
            // Expects the fragment to come from launch, which sets the arguments; without them
            // getArguments returns null.
            type = getArguments().getInt("type", 1);
            ptlv_message_center = (PullToRefreshListView) view.findViewById(R.id.ptlv_message_center);
            ptlv_message_center.setOnRefreshListener(this);
            ptlv_message_center.setMode(PullToRefreshBase.Mode.BOTH);
            ptlv_message_center.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
            lv = ptlv_message_center.getRefreshableView();
            getData();
        } else {
            // A view can have only one parent, so the cached view is detached before being
            // returned again.
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }

        return view;
    }

    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<UserListResult> api = new SimpleApi<UserListResult>(new HttpOnNextListener<UserListResult>() {
            @Override
            public void onNext(UserListResult moneyChartsResult) {
                ptlv_message_center.onRefreshComplete();
                // An empty reply goes to onError: with code -2007 on a later page (page > 1), with
                // code -2008 on the first page.
                if (moneyChartsResult.isEmpty()) {
                    if (page > 1) {
                        onError(new ErrorInfo("没有更多数据", -2007));
                    } else {
                        onError(new ErrorInfo("暂无数据", -2008));
                    }
                } else {
                    final ArrayList<UserListResult.User> datas = moneyChartsResult.getData();
                    // Page 1 replaces the list content and later pages are added to its end. The
                    // adapter is built on myListData once and afterwards only notified.
                    if (myListData == null) {
                        myListData = new ArrayList<>();
                    } else if (page == 1) {
                        myListData.clear();
                    }
                    myListData.addAll(datas);
                    if (mAdapter == null) {
                        mAdapter = new MoneyChartsAdapter(getActivity(), myListData,false);
                        ptlv_message_center.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ptlv_message_center.onRefreshComplete();
                // With no rows yet, a failed first page shows its message inside the list view;
                // otherwise the rows stay and the message is a toast. For example, after page 1
                // has loaded, a pull up that returns an empty page 2 only shows a toast.
                if (myListData == null || myListData.size() == 0) {
                    if (page == 1) {
                        ptlv_message_center.showError(e.getError());
                    } else {
                        ToastUtils.showToast(e.getError());
                    }
                } else {
                    ToastUtils.showToast(e.getError());
                }
            }
        }, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                // Shows a progress indicator and sends the request to the domain that
                // Tools.getDomain gives for "open".
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<UserListResult> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build map = HttpPrarmsUtils.create();
                // type is always "1"; status carries this fragment's type, so the two pager pages
                // differ only in status and p.
                map.addParam("type","1");
                map.addParam("status","" + type);
                map.addParam("p", page + "");
                return methods.getMoneyCharts(map.getParms());
            }

        };
        manager.doHttpDeal(api, getActivity());
    }

    /**
     * The type travels in the argument bundle, which Android keeps when it re-creates the
     * fragment, and is read back in onCreateView.
     */
    public static Fragment launch(int type) {
        Fragment fragment = new MoneyRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from the first page; onNext then clears the old rows before adding the new
        // ones.
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next page, whose rows onNext appends to the end.
        page++;
        getData();
    }
}
