/*
 * Signs the user in with phone number and password against the "open" domain. The login button
 * checks the two fields, then login builds and sends the request. loginListener stores the token
 * in MyApplication.user and the username and mobile in MyApplication.userInfoSp, flags the account
 * change on userInfo and closes the page. Errors are shown as a toast and leave the page open for
 * another try.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.LoginResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 登录: 手机号 + 密码, 成功后保存 token 和用户, 返回上一页(首页和我的在 onResume 中刷新)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private EditText et_login_mobile, et_login_password;
    private Button btn_login;

    HttpOnNextListener<LoginResult> loginListener = new HttpOnNextListener<LoginResult>() {
        @Override
        public void onNext(LoginResult result) {
            LoginResult.Data data = result.getData();
            // apply writes to disk in the background, but the new values can be read from the same
            // SharedPreferences at once. Screens resuming after finish therefore see the new
            // token.
            MyApplication.user.edit().putString("token", data.getToken()).apply();
            MyApplication.userInfoSp.edit()
                    .putString("username", Tools.getTextData(data.getUsername()))
                    .putString("mobile", Tools.getTextData(data.getMobile()))
                    .apply();
            // 换了用户, 买号随之改变
            MyApplication.instance.userInfo.setChanged("change_account");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
        initView();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText("登录");
        iv_top_common_return.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    /**
     * mobile and password are final because the anonymous SimpleApi reads them later, inside
     * getApiService.
     */
    private void login(final String mobile, final String password) {
        SimpleApi<LoginResult> api = new SimpleApi<LoginResult>(loginListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", mobile);
                build.addParam("password", password);
                return methods.login(build.getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.btn_login:
                // The phone number is trimmed but the password is sent as typed, so spaces around
                // it count as part of it.
                String mobile = et_login_mobile.getText().toString().trim();
                String password = et_login_password.getText().toString();
                // Checked in order: with both fields empty, only the phone prompt appears. The
                // request is sent only when both are non-empty.
                if (Tools.isEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (Tools.isEmpty(password)) {
                    ToastUtils.showToast("请输入密码");
                } else {
                    login(mobile, password);
                }
                break;
        }
    }
}
