/*
 * Logs the user out. The logout button sends a request to the "open" domain. Whatever the server
 * answers, clearUser removes the local token and profile entries and closes the page.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 设置: 退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private Button btn_setting_logout;

    /**
     * 服务端退出成功或失败, 本地都清除登录信息
     */
    HttpOnNextListener<Result> logoutListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            clearUser();
        }

        @Override
        public void onError(ErrorInfo e) {
            // No toast on error, since the user is logged out locally either way.
            super.onError(e);
            clearUser();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findView();
        initView();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        btn_setting_logout = (Button) findViewById(R.id.btn_setting_logout);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText("设置");
        iv_top_common_return.setOnClickListener(this);
        btn_setting_logout.setOnClickListener(this);
    }

    /**
     * Sends only the default parameters. Its outcome, success or error, is what triggers
     * clearUser.
     */
    private void logout() {
        SimpleApi<Result> api = new SimpleApi<Result>(logoutListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.logout(HttpPrarmsUtils.create().getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    private void clearUser() {
        // Removes exactly the keys LoginActivity writes: token from MyApplication.user, and
        // username and mobile from userInfoSp. Other entries stay.
        MyApplication.user.edit().remove("token").apply();
        MyApplication.userInfoSp.edit().remove("username").remove("mobile").apply();
        // Signals the change with the tag "logout" after the preferences are updated, so whatever
        // reacts to it reads the cleared values.
        MyApplication.instance.userInfo.setChanged("logout");
        // The page closes only once a reply or an error arrives, so it stays open while the
        // request is pending.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.btn_setting_logout:
                logout();
                break;
        }
    }
}
