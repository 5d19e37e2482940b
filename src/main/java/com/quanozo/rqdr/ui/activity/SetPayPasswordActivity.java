/*
 * Lets a logged-in user set a six-digit payment password. The button runs checkPassword, which
 * checks both fields in a fixed order and, unless Tools.isFastClick flags the tap, calls
 * setPassword. setPassword encrypts the password and posts it to the "personal" domain.
 * passwordListener either toasts the server's message, flags the change on userInfo and closes the
 * page, or toasts the error and stays.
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
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 设置支付密码 (setpassword): 6 位数字, 输入两次
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private EditText et_pay_password;
    private EditText et_pay_password_again;
    private Button btn_set_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        findView();
        initView();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        et_pay_password = (EditText) findViewById(R.id.et_pay_password);
        et_pay_password_again = (EditText) findViewById(R.id.et_pay_password_again);
        btn_set_password = (Button) findViewById(R.id.btn_set_password);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_title.setText("设置支付密码");
        btn_set_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.btn_set_password:
                checkPassword();
                break;
            default:
        }
    }

    /**
     * 校验两次输入, 通过后提交
     */
    private void checkPassword() {
        // Both inputs are trimmed, so spaces around the digits are dropped before the checks.
        String pwd = et_pay_password.getText().toString().trim();
        String again = et_pay_password_again.getText().toString().trim();
        if (Tools.isEmpty(pwd)) {
            ToastUtils.showToast(this, "请输入支付密码");
        } else if (!pwd.matches("\\d{6}")) {
            ToastUtils.showToast(this, "支付密码为6位数字");
        } else if (Tools.isEmpty(again)) {
            ToastUtils.showToast(this, "请再次输入支付密码");
        } else if (!pwd.equals(again)) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
        } else if (!Tools.isFastClick()) {
            setPassword(pwd);
        }
    }

    private void setPassword(final String pwd) {
        // When not logged in it returns silently: no toast, and the page stays open.
        if (!MyApplication.instance.isLogin())
            return;
        SimpleApi<Result> api = new SimpleApi<Result>(passwordListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                // The password is not sent as typed. It goes through EncryptUtils.encryptRC4Byte
                // with a fixed key, then encryptToBase64 turns the bytes into text.
                builder.addParam("pay_password", EncryptUtils.encryptToBase64(EncryptUtils.encryptRC4Byte(pwd, "RC4_KEY_PLACEHOLDER")));
                return methods.setPassword(builder.getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    HttpOnNextListener<Result> passwordListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            // Uses the server's info text and falls back to a generic success message when that
            // text is empty.
            ToastUtils.showToast(Tools.isEmpty(result.getInfo()) ? "设置成功" : result.getInfo());
            // Uses the same userInfo.setChanged call as login ("change_account") and logout
            // ("logout"), here with its own tag.
            MyApplication.instance.userInfo.setChanged("set_password");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };
}
