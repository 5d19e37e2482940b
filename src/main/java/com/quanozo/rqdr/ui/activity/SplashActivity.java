/*
 * Runs the startup chain. Unless the guide is due, it fetches a config record that carries server
 * domains, an update policy and a notice. It then requests server time, a token when none is
 * stored, and common info, each step started from the success callback of the one before. Every
 * request is a SimpleApi handed to HttpManager.doHttpDeal, with init setting the base URL and
 * getApiService choosing the call. After common info is saved, any stored crash log is uploaded. A
 * delayed SPLASH_TIME message then closes the splash and opens HomeActivity.
 */
package com.quanozo.rqdr.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.BaseUrlResult;
import com.quanozo.rqdr.bean.result.CommonInfo;
import com.quanozo.rqdr.bean.result.ServiceTimeResult;
import com.quanozo.rqdr.bean.result.TokenResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.ServiceErrorDialog;
import com.quanozo.rqdr.dialog.VersionDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.NetManager;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.tools.UpdateManager;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * What code for the handler. It is sent with a 3000 ms delay once startup work ends, and
     * onDestroy removes it so a closed splash never opens HomeActivity later.
     */
    private static final int SPLASH_TIME = 0;

    /**
     * Built with the no-argument constructor while the activity is created, so it binds to the
     * main thread's looper and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SPLASH_TIME:
                    // The splash finishes before HomeActivity starts, so it is not left on the
                    // back stack behind the home screen.
                    finish();
                    startActivity(HomeActivity.class);
                    break;

                default:
                    break;
            }
        }

        ;
    };
    private LocationListener mListener;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the guide is due, no layout is set and no request is made; GuideActivity is started
        // instead.
        if (MyApplication.instance.isGuide()) {

            startActivity(GuideActivity.class);

        } else {

            setContentView(R.layout.activity_splash);

            // Without a network only a toast is shown and no request chain starts.
            if (NetManager.isNetworkConnected(this.getApplicationContext())) {
                try {
                    // When Tools.isExisFile finds its file, the test config call is used (false);
                    // otherwise the real one is used (true).
                    if (Tools.isExisFile()) {
                        getBaseUrl(false);
                    } else {
                        getBaseUrl(true);
                    }
                } catch (Exception e) {

                }

            } else {

                ToastUtils.showToast(getResources().getString(R.string.no_network_prompt));

            }
        }
    }

    /**
     * The flag picks HttpService.getBaseUrl or getTestBaseUrl, and the result goes to
     * baseListener. setIsverify(false) applies only to this request.
     */
    private void getBaseUrl(boolean isRealBaseUrl) {

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<BaseUrlResult> api = new SimpleApi<BaseUrlResult>(baseListener, this) {
            /**
             * 初始化请求参数
             */
            @Override
            protected void init() {
                setShowProgress(true);
                if (isRealBaseUrl) {
                    setBaseUrl("http://config.example/release/");
                } else {
                    setBaseUrl("http://config.example/release/");
                }
                setIsverify(false);
            }

            /**
             * 获取回调
             */
            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                return isRealBaseUrl ? httpService.getBaseUrl() : httpService.getTestBaseUrl();
            }
        };
        manager.doHttpDeal(api, this, true);

    }

    /**
     * An updata_type of "2" blocks startup with the server message. Any other value picks and
     * saves one domain, shows the message if there is one, and then runs the version check.
     */
    HttpOnNextListener<BaseUrlResult> baseListener = new HttpOnNextListener<BaseUrlResult>() {

        @Override
        public void onNext(final BaseUrlResult result) {
            DebugUtility.showLog("----version--" + result);
            DebugUtility.showLog("----version--" + result.getUpdata_type());
            if (Tools.getTextData(result.getUpdata_type()).equals("2")) {
                ServiceErrorDialog.showSheet(SplashActivity.this, new ServiceErrorDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // Only button 0 is handled, and it ends the process. Any other
                                // choice leaves the splash waiting.
                                System.exit(0);
                                break;
                        }
                    }
                }, null, result.getMsg());
            } else {
                //随机取一个域名
                String domain = result.getDomain().get(randomDomain(result.getDomain()));
                // The domain is drawn at random from the returned list by randomDomain, so
                // launches may spread across domains.
                MyApplication.instance.saveDomain(domain, SplashActivity.this);
                DebugUtility.showLog("保存的基地址:" + domain);

                // A non-empty message holds the version check until its dialog's first button is
                // pressed; with no message the check runs at once.
                if (result.getMsg() != null && !result.getMsg().equals("") && result.getMsg().length() > 0) {
                    ServiceErrorDialog.showSheet(SplashActivity.this, new ServiceErrorDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 0:
                                    showVeisionDialog(result);
                                    break;
                            }
                        }
                    }, null, result.getMsg());
                } else {
                    showVeisionDialog(result);
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // A failure only shows a toast, and the chain stops here.
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Reached from showVeisionDialog only when the app may keep running. The base URL comes from
     * Tools.getDomain("open").
     */
    protected void getServiceTime() {
        DebugUtility.showLog("keep_line:" + Tools.getDomain("open") + "keepline");
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<ServiceTimeResult> api = new SimpleApi<ServiceTimeResult>(serviceListener, this) {
            /**
             * 初始化请求参数
             */
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            /**
             * 获取回调
             */
            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                return httpService.getServiceTime(new HashMap<String, String>());
            }
        };
        manager.doHttpDeal(api, this);

    }

    HttpOnNextListener<ServiceTimeResult> serviceListener = new HttpOnNextListener<ServiceTimeResult>() {

        @Override
        public void onNext(ServiceTimeResult result) {
            DebugUtility.showLog("------" + result.getStatus());
            DebugUtility.showLog("data_time:" + result.getData());
            DebugUtility.showLog("native_time:" + new Date().getTime() / 1000);
            DebugUtility.showLog("");
            // Saves the server's time together with the local clock in seconds, read at the same
            // moment.
            MyApplication.instance.saveServiceTime(result.getData(), System.currentTimeMillis() / 1000 + "");

            // The whole result is passed to saveLink, and then the token decides the next step.
            MyApplication.instance.saveLink(result);

            // 判断本地是否有token
            if (MyApplication.user == null || MyApplication.user.getAll().get("token") == null) {
                getToken();
            } else {
                getCommonInfo();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Compares versions encoded as major * 1000 + minor. The installed versionName needs at least
     * two dot-separated numeric parts, and the server fields must parse as integers, or
     * Integer.parseInt or split[1] throws.
     */
    private void showVeisionDialog(BaseUrlResult bur) {
        PackageInfo packageInfo = Tools.getPackageInfo(this);
        DebugUtility.showLog("versionName:" + packageInfo.versionName);
        String[] split = packageInfo.versionName.split("\\.");
        DebugUtility.showLog("split.length:" + split.length);

        // Example: versionName "2.15.3" splits into ["2","15","3"], which gives 2 * 1000 + 15 =
        // 2015. The third part is ignored.
        final int currVersion = Integer.parseInt(split[0]) * 1000 + Integer.parseInt(split[1]);
        DebugUtility.showLog("versionName:" + currVersion);

        int version = Integer.parseInt(bur.getMajor()) * 1000 + Integer.parseInt(bur.getMinor());
        final int minVersion = Integer.parseInt(bur.getMin_major()) * 1000 + Integer.parseInt(bur.getMin_minor());
        DebugUtility.showLog("version:" + version);
        DebugUtility.showLog("minVersion:" + minVersion);
        // The update type matters only when the installed version is below the server's. Equal or
        // newer goes straight to getServiceTime, e.g. 2015 against a server 2.15.
        if (currVersion < version) {
            // 在宿主版本小于接口返回版本的时候判断更新类型
            if (bur.getType().equals("0")) {
                // 判断提示的文字是否为空
                if (bur.getInfo().length() > 0) {
                    ToastUtils.showToast(getApplicationContext(), bur.getInfo());
                }
                // Type "0" is a soft notice: the toast shows only if info is non-empty, and
                // startup continues.
                getServiceTime();
            } else if (bur.getType().equals("1")) {
                // Type "1" lets the user choose. Button 0 continues, unless the installed version
                // is below the minimum; button 1 starts the download.
                VersionDialog.showSheet(SplashActivity.this, new VersionDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // Example: installed 2015 with min 2.16 (2016) is below the
                                // minimum. It gets the blocking dialog instead of continuing.
                                if (currVersion < minVersion) {
                                    ServiceErrorDialog.showSheet(SplashActivity.this, new ServiceErrorDialog.OnActionSheetSelected() {
                                        @Override
                                        public void onClick(int whichButton) {
                                            switch (whichButton) {
                                                case 0:
                                                    Intent home = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    home.addCategory(Intent.CATEGORY_HOME);
                                                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    // The launcher is brought up before System.exit, so
                                                    // the user lands on the home screen when the process
                                                    // ends.
                                                    startActivity(home);
                                                    System.exit(0);
                                                    break;
                                            }
                                        }
                                    }, null, "当前版本已失效,请更新后使用!");
                                } else {
                                    getServiceTime();
                                }
                                break;
                            case 1:
                                UpdateManager mManager = new UpdateManager(SplashActivity.this, bur.getDownlink());
                                mManager.showDownloadDialog();
                                // The version dialog is closed after the download dialog opens.
                                // getServiceTime is not called, so startup does not continue on
                                // this path.
                                VersionDialog.dismissDialog();
                                break;
                        }
                    }
                }, null, bur.getUrl());
            } else if (bur.getType().equals("2")) {
                // 强制更新
                UpdateManager mManager = new UpdateManager(SplashActivity.this, bur.getDownlink());
                // Type "2" only shows the download dialog and never calls getServiceTime. Any type
                // other than "0", "1" or "2" also stops the chain.
                mManager.showDownloadDialog();
            }
        } else {
            getServiceTime();
        }
    }

    /**
     * Returns an index in [0, size). Example: size 3 and random 0.7 give (int) 2.1 = 2.
     */
    protected int randomDomain(ArrayList<String> domain) {
        // 0-数组长度
        int num = (int) (Math.random() * domain.size());
        // The clamps keep the index in range. An empty list ends at 0 (first -1, then raised to
        // 0).
        if (num >= domain.size()) {
            num = domain.size() - 1;
        }
        if (num < 0) {
            num = 0;
        }
        return num;

    }

    /**
     * Uploads the crash log saved by a previous run. Upload success and upload failure both
     * schedule SPLASH_TIME, so the splash always moves on.
     */
    private void recordBug(String crash, String crash_name) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {

            @Override
            public void onNext(Result o) {
                // The stored crash is cleared only after a successful upload. A failed upload is
                // sent again on the next launch, because getCommonInfo checks the key every time.
                MyApplication.userInfoSp.edit().putString("crash", "").putString("crash_name", "").apply();
                handler.sendEmptyMessageDelayed(SPLASH_TIME, 3000);
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                handler.sendEmptyMessageDelayed(SPLASH_TIME, 3000);
            }

        }, this) {
            /**
             * 初始化请求参数
             */
            @Override
            protected void init() {
                // No progress indicator is shown, so the upload runs quietly behind the splash.
                setShowProgress(false);
                setBaseUrl(Tools.getDomain("open"));
            }

            /**
             * 获取回调
             */
            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                builder.addParam("user_info", MyApplication.userInfoSp.getString("username", ""));
                builder.addParam("phone_model", Build.MODEL);
                builder.addParam("system_version", android.os.Build.VERSION.RELEASE);
                builder.addParam("app_version", Tools.getPackageInfo(MyApplication.instance).versionName);
                builder.addParam("interface_name", crash_name);
                HashMap<String, String> parms = builder.getParms();
                // exception_log is put straight into the built map, after getParms, instead of
                // through addParam.
                parms.put("exception_log", crash);
                return httpService.recordBug(parms);
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * Called only when no token is stored. Its success leads on to getCommonInfo.
     */
    private void getToken() {

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<TokenResult> api = new SimpleApi<TokenResult>(tokenListener, this) {
            /**
             * 初始化请求参数
             */
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            /**
             * 获取回调
             */
            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                return httpService.getToken(new HashMap<String, String>());
            }
        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<TokenResult> tokenListener = new HttpOnNextListener<TokenResult>() {

        @Override
        public void onNext(TokenResult result) {
            DebugUtility.showLog("获取token成功");
            // The token is saved before getCommonInfo runs.
            MyApplication.instance.saveToken(result);
            getCommonInfo();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // On failure nothing further is requested, and the splash stays on screen.
            DebugUtility.showLog("获取token失败");
        }

    };


    /**
     * The last request in the chain. A valid result is kept in memory and in preferences, then
     * leads to the crash upload or straight to the delayed switch to HomeActivity.
     */
    private void getCommonInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<CommonInfo> api = new SimpleApi<CommonInfo>(new HttpOnNextListener<CommonInfo>() {

            @Override
            public void onNext(CommonInfo result) {
                // Both a null data field and isEmpty count as failure.
                if (result.getData() != null && !result.isEmpty()) {
                    MyApplication.instance.commonInfo = result;
                    Tools.saveSP("commonInfo", result);
                    String crash = MyApplication.userInfoSp.getString("crash", "");
                    String crach_name = MyApplication.userInfoSp.getString("crash_name", "");
                    // An empty stored crash string means there is nothing to upload, so the switch
                    // is scheduled at once.
                    if (!crash.equals("")) {
                        recordBug(crash, crach_name);
                    } else {
                        handler.sendEmptyMessageDelayed(SPLASH_TIME, 3000);
                    }
                } else {
                    // An invalid result is routed into onError with code -2001, which logs and
                    // schedules nothing, so the splash stays.
                    onError(new ErrorInfo("", -2001));
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);

                DebugUtility.showLog("获取配置信息失败");
            }

        }, this) {
            /**
             * 初始化请求参数
             */
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            /**
             * 获取回调
             */
            @Override
            protected Observable<CommonInfo> getApiService(HttpService httpService) {
                return httpService.getCommonInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending SPLASH_TIME so it does not fire after the activity is destroyed.
        handler.removeMessages(SPLASH_TIME);
    }
}
