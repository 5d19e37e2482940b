/*
 * Paged list screen: subclasses supply the title, the request, the item extraction and the
 * adapter, and this class drives loading. onCreate builds the views and fetches page 1. A pull
 * down resets page to 1 and a pull up increments it, then getData sends the request with p set to
 * the current page. listListener replaces the items on page 1 and appends them on later pages. On
 * an empty or failed answer it rolls page back by one, or on page 1 clears the list and shows an
 * error view with a retry.
 */
package com.quanozo.rqdr.ui.activity.bean;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 分页列表页面: 标题栏 + 列表, 下拉刷新第 1 页, 上拉加载下一页 (personal 模块, 参数 p)
 *
 * @param <T> 接口结果
 * @param <D> 列表项
 */
public abstract class BasePageListActivity<T extends Result, D> extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private PullToRefreshListView ptlv_list;
    private ListView lv;
    private BaseAdapter adapter;
    /**
     * Owned here and handed once to the adapter; it is final and only ever cleared or extended, so
     * the adapter always sees the current rows.
     */
    private final ArrayList<D> data = new ArrayList<>();
    /**
     * 1-based page number sent as p; it is moved before a request and moved back when a later page
     * fails or comes back empty.
     */
    private int page = 1;

    protected abstract String getTitleText();

    /**
     * 列表接口
     */
    protected abstract Observable<T> getList(HttpService methods, HashMap<String, String> params);

    /**
     * 结果中的列表项
     */
    protected abstract ArrayList<D> getItems(T result);

    /**
     * Called once, from initView, with the shared data list.
     */
    protected abstract BaseAdapter createAdapter(ArrayList<D> data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_list);
        findView();
        initView();
        getData();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        ptlv_list = (PullToRefreshListView) findViewById(R.id.ptlv_list);
        lv = ptlv_list.getRefreshableView();
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_title.setText(getTitleText());
        ptlv_list.setOnRefreshListener(this);
        // BOTH enables both the pull-down and the pull-up gesture, which onRefresh tells apart.
        ptlv_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 适配器始终持有 data, 之后只改 data 并通知
        adapter = createAdapter(data);
        lv.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // The header shows on a pull down and the footer on a pull up; for example, on page 2 a
        // pull up asks for page 3 and a pull down asks for page 1.
        if (refreshView.isHeaderShown()) {
            // 下拉刷新
            page = 1;
        } else {
            // 上拉加载, 失败时 onError 退回
            page++;
        }
        getData();
    }

    private void getData() {
        // Without a login no request is made; only the refresh indicator is stopped.
        if (!MyApplication.instance.isLogin()) {
            ptlv_list.onRefreshComplete();
            return;
        }
        SimpleApi<T> api = new SimpleApi<T>(listListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // page is read when the request is built, so the request carries the value
                // onRefresh set just before.
                build.addParam("p", page + "");
                return getList(methods, build.getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    private HttpOnNextListener<T> listListener = new HttpOnNextListener<T>() {
        @Override
        public void onNext(T result) {
            ptlv_list.onRefreshComplete();
            // 空结果按错误处理: 后续页退回页码, 第 1 页显示暂无数据
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂无数据", -2008));
                }
            } else {
                // 第 1 页替换, 之后的页追加
                if (page == 1) {
                    data.clear();
                }
                data.addAll(getItems(result));
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptlv_list.onRefreshComplete();
            // Later pages only move page back and show a toast, so the rows already loaded stay on
            // screen; page 1 empties the list and shows the error image with a retry.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                data.clear();
                adapter.notifyDataSetChanged();
                ptlv_list.showError(e.getError(), null, R.mipmap.no_data_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry runs getData with page still at 1.
                        getData();
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            default:
        }
    }
}
