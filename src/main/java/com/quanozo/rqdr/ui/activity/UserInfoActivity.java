/*
 * Shows the current user's profile. onCreate binds the header and six fields, then getUserInfo
 * asks for the data from the "personal" domain with default parameters. userListener fills the
 * fields from the reply or toasts the error. Nothing is cached, so every opening of the page sends
 * a fresh request.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    /**
     * Set only by userListener.onNext; until the reply arrives they show the layout's defaults.
     */
    private TextView tv_user_info_username, tv_user_info_mobile, tv_user_info_vip,
            tv_user_info_money, tv_user_info_sum_money, tv_user_info_invite;

    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {
        @Override
        public void onNext(UserInfoResult result) {
            // Text fields pass through Tools.getTextData and the two amounts through
            // Tools.getFormatMoney before display.
            UserInfoResult.Data data = result.getData();
            tv_user_info_username.setText(Tools.getTextData(data.getUsername()));
            tv_user_info_mobile.setText(Tools.getTextData(data.getMobile()));
            tv_user_info_vip.setText(Tools.getTextData(data.getUvip_name()));
            tv_user_info_money.setText(Tools.getFormatMoney(data.getMoney()));
            tv_user_info_sum_money.setText(Tools.getFormatMoney(data.getSum_money()));
            tv_user_info_invite.setText(Tools.getTextData(data.getInvite()));
        }

        @Override
        public void onError(ErrorInfo e) {
            // Runs the base handling first, then shows the error text; the fields keep their
            // previous contents.
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        findView();
        initView();
        // Called after findView and initView, because the listener writes to the fields findView
        // assigns.
        getUserInfo();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_user_info_username = (TextView) findViewById(R.id.tv_user_info_username);
        tv_user_info_mobile = (TextView) findViewById(R.id.tv_user_info_mobile);
        tv_user_info_vip = (TextView) findViewById(R.id.tv_user_info_vip);
        tv_user_info_money = (TextView) findViewById(R.id.tv_user_info_money);
        tv_user_info_sum_money = (TextView) findViewById(R.id.tv_user_info_sum_money);
        tv_user_info_invite = (TextView) findViewById(R.id.tv_user_info_invite);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText("个人信息");
        iv_top_common_return.setOnClickListener(this);
    }

    private void getUserInfo() {
        SimpleApi<UserInfoResult> api = new SimpleApi<UserInfoResult>(userListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // Carries no parameters beyond what HttpPrarmsUtils.create() supplies.
                return methods.getUserInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.iv_top_common_return) {
            finish();
        }
    }
}
