/*
 * Runs every request through one process-wide instance, which caches one Retrofit HttpService per
 * base URL over a shared OkHttpClient. doHttpDeal lets the api prepare itself and builds its
 * Observable. It then moves results to the main thread, ties them to the page lifecycle when a
 * page is given, and can show a progress dialog whose cancel unsubscribes. Each response passes
 * through deliver, which turns a rejected Result status into onError. Any transport failure
 * becomes a generic network error with code -1.
 */
package com.quanozo.rqdr.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 请求统一处理: 按 api 的基地址取 HttpService, 绑定页面生命周期, 显示进度, 非成功 status 交给 onError
 */
public class HttpManager {
    /**
     * 成功的 status
     */
    public static final int SUCCESS = 1;
    /**
     * In seconds, and applied to both the connect and read timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private static HttpManager instance;
    private final OkHttpClient client;
    /**
     * Keyed by the exact base URL string. Access goes only through the synchronized service
     * method, so concurrent callers never build two services for one URL.
     */
    private final Map<String, HttpService> services = new HashMap<>();

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Created lazily under the class lock, so every caller shares one client and one service
     * cache.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 每个基地址的 HttpService 只建一次
     */
    private synchronized HttpService service(String baseUrl) {
        HttpService service = services.get(baseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // 异步调用在订阅时就读取参数: HttpPrarmsUtils 的参数表会被下一次请求清空
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                    .build().create(HttpService.class);
            services.put(baseUrl, service);
        }
        return service;
    }

    public void doHttpDeal(SimpleApi api, Context context) {
        doHttpDeal(api, context, false);
    }

    /**
     * @param cancelable 进度框能否取消, 取消即放弃本次请求
     */
    @SuppressWarnings("unchecked")
    public void doHttpDeal(final SimpleApi api, Context context, boolean cancelable) {
        // prepare runs before the listener, base URL and observable are read from the api.
        api.prepare();
        final HttpOnNextListener listener = api.getListener();
        Observable<?> observable;
        try {
            // Retrofit rejects a null base URL with NullPointerException and an unparsable one
            // with IllegalArgumentException. Both cases report code -1 to the listener, and no
            // request is sent.
            observable = api.getObservable(service(api.getBaseUrl()));
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onError(new ErrorInfo("请求地址错误", -1));
            return;
        }
        // Every callback below, including the dialog dismissal and the listener calls, runs on the
        // main thread.
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        if (api.getRxAppCompatActivity() != null) {
            // 在主线程上随页面结束, 进度框在页面销毁时就关闭
            observable = observable.compose(api.getRxAppCompatActivity().bindToLifecycle());
        }
        // The dialog exists only when the api asks for it and the context is an Activity that is
        // not finishing. Otherwise progress is null, and every later use checks for that.
        final ProgressDialog progress = api.isShowProgress() && context instanceof Activity
                && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        // The subscription is created before the dialog is configured, so the cancel listener can
        // capture it.
        final Subscription subscription = observable.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismiss(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(progress);
                        DebugUtility.showLog("http error:" + e);
                        // Every throwable, whether an HTTP error, a parse failure or a timeout,
                        // reaches the listener as the same message with code -1. The details go
                        // only to the debug log.
                        listener.onError(new ErrorInfo("网络错误,请稍后重试", -1));
                    }

                    @Override
                    public void onNext(Object o) {
                        // A single response ends the request, so the dialog closes here. The later
                        // dismiss in onCompleted then finds it no longer showing.
                        dismiss(progress);
                        deliver(api, o);
                    }
                });
        if (progress != null) {
            progress.setMessage("加载中...");
            progress.setCancelable(cancelable);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The dialog can only be cancelled when cancelable was true. Unsubscribing
                    // here means no listener callback follows.
                    subscription.unsubscribe();
                }
            });
            // If the stream has already ended or been unsubscribed, the dialog is not shown,
            // because nothing would be left to dismiss it.
            if (!subscription.isUnsubscribed()) {
                progress.show();
            }
        }
    }

    /**
     * 校验 status 后交给回调
     */
    @SuppressWarnings("unchecked")
    static void deliver(SimpleApi api, Object o) {
        HttpOnNextListener listener = api.getListener();
        // The status is checked only when isverify is true and the response is a Result. For
        // example, status 0 with info "x" becomes onError(ErrorInfo("x", 0)). Status 1, or any
        // object that is not a Result, goes to onNext unchanged.
        if (api.isverify() && o instanceof Result && ((Result) o).getStatus() != SUCCESS) {
            Result result = (Result) o;
            listener.onError(new ErrorInfo(result.getInfo(), result.getStatus()));
        } else {
            listener.onNext(o);
        }
    }

    private static void dismiss(ProgressDialog progress) {
        // Ignores null dialogs and dialogs that are not showing, so both onNext and onCompleted
        // can call it.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
