/*
 * Lets the user link an account from the ShareSDK Wechat platform to the server account. onCreate
 * finds the header views, labels them and wires their clicks. A tap on the right header text runs
 * loginWX. That clears any valid stored authorization, asks the platform for the user profile,
 * stores the name and openid in MyApplication, and then posts them through bindWX. The server's
 * answer comes back to bindListener, which toasts either a fixed message or the error text. The
 * return icon finishes the activity.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import java.util.HashMap;

import rx.Observable;

public class BindWXActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_right, tv_top_common_title;
    private String openid;
    /**
     * Shared by every bindWX request. onNext only logs the status and then shows the fixed toast,
     * whatever status value arrives.
     */
    HttpOnNextListener<Result> bindListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            DebugUtility.showLog("----" + result.getStatus());
            ToastUtils.showToast("绑定成功");
        }

        @Override
        public void onError(ErrorInfo e) {
            // Base handling runs first, then the error text from ErrorInfo is toasted.
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_wx_activity);
        // init must run before setOnclick, because setOnclick uses the views that init looks up
        // and they are null until then.
        init();
        setOnclick();
        WeChatLogin();
    }

    private void init() {
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
    }

    private void bindWX(final String name,final String openid) {
        HttpManager httpManager = HttpManager.getInstance();
        // The anonymous SimpleApi sets up the request in init (progress shown, base URL from
        // Tools.getDomain("open")). It builds the call itself in getApiService.
        SimpleApi<Result> api = new SimpleApi<Result>(bindListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<?> getApiService(HttpService httpService) {
                // Both parameters are final, so this inner class can capture them. They are sent
                // as the "openid" and "weixin_name" form params.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("openid", openid);
                build.addParam("weixin_name",name);
                return httpService.bindWX(build.getParms());
            }
        };
        // The request runs with this activity as context, and its result reaches bindListener.
        httpManager.doHttpDeal(api, this);
    }

    private void setOnclick() {
        tv_top_common_title.setText(R.string.bind_wx);
        tv_top_common_right.setText("绑定");
        tv_top_common_right.setTextColor(getResources().getColor(R.color.main_color));
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_right.setOnClickListener(this);
    }

    public void WeChatLogin() {
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in setOnclick send clicks here.
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_top_common_right:
                loginWX();
                break;
        }
    }

    private void loginWX() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Dropping a still-valid authorization makes showUser start a new authorization instead of
        // reusing the stored account.
        if  (wechat.isAuthValid()){
            wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The name and openid are saved under "wx_name" and "wx_openid" before the bind
                // request is sent, so they stay stored even if binding then fails.
                MyApplication.instance.save("wx_name",platform.getDb().getUserName());
                MyApplication.instance.save("wx_openid",platform.getDb().get("openid"));
                bindWX(platform.getDb().getUserName(),platform.getDb().get("openid"));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failure and cancel are only logged, so the user gets no on-screen feedback in
                // either case.
                Log.d("ShareSDK", "onComplete ---->  登录失败" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onComplete ---->  登录取消");
            }
        });
        wechat.SSOSetting(false); //设置false表示使用SSO授权方式
        wechat.showUser(null);//执行登录，登录后在回调里面获取用户资料

    }
}
