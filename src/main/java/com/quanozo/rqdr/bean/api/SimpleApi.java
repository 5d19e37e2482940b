/*
 * Describes one HTTP request for the request manager. Subclasses set options such as the base url,
 * progress display and status checking in init, and return the service call in getApiService. The
 * runner calls prepare so that init runs before the options are read, then calls getObservable to
 * get the call. The listener and the activity passed in are only stored and handed back through
 * getters.
 */
package com.quanozo.rqdr.bean.api;

import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

/**
 * 一次请求: init 设置地址和选项, getApiService 给出要执行的接口
 */
public abstract class SimpleApi<T> {
    private HttpOnNextListener<T> listener;
    private RxAppCompatActivity rxAppCompatActivity;
    /**
     * By default progress is shown and the returned status is checked, unless init changes this.
     */
    private boolean showProgress = true;
    private boolean isverify = true;
    /**
     * Stays null until a subclass's init calls setBaseUrl.
     */
    private String baseUrl;

    public SimpleApi(HttpOnNextListener<T> listener, RxAppCompatActivity rxAppCompatActivity) {
        this.listener = listener;
        this.rxAppCompatActivity = rxAppCompatActivity;
    }

    /**
     * 初始化请求参数
     */
    protected abstract void init();

    /**
     * 获取回调
     */
    protected abstract Observable<?> getApiService(HttpService methods);

    public Observable<?> getObservable(HttpService methods) {
        return getApiService(methods);
    }

    /**
     * prepare only runs init, so option getters return defaults until it has been called.
     */
    public void prepare() {
        init();
    }

    public HttpOnNextListener<T> getListener() {
        return listener;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    protected void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * false: 不校验返回的 status, 结果原样交给 onNext
     */
    public boolean isverify() {
        return isverify;
    }

    protected void setIsverify(boolean isverify) {
        this.isverify = isverify;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    protected void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
