/*
 * Adds a buyer account of one of two kinds, chosen by the index extra: 1, or anything else. launch
 * passes the index; onCreate reads it, finds the views and sets the title from it. The button
 * posts the trimmed text to the personal module, with type 2 for index 1 and type 1 otherwise. On
 * success the screen toasts, marks userInfo with change_account and finishes. On error it toasts
 * the server's message or the network message.
 */
package com.quanozo.rqdr.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 添加买号: index 0 淘宝(默认), 1 京东
 */
public class AddBuyerAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private EditText et_add_buyer_account;
    private Button btn_add_buyer_account;
    /**
     * Read once in onCreate. Any value other than 1, including a missing extra (which reads as 0),
     * selects the default kind.
     */
    private int index;

    /**
     * HttpManager calls both methods on the main thread, so they can update the UI and finish the
     * Activity directly.
     */
    HttpOnNextListener<Result> addListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            ToastUtils.showToast("添加成功");
            MyApplication.instance.userInfo.setChanged("change_account");
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            // The call to super keeps the debug log line. The toast shows the server's info for a
            // rejected status, or the generic network message.
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    public static void launch(Activity activity, int index) {
        Intent intent = new Intent(activity, AddBuyerAccountActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buyer_account);
        index = getIntent().getIntExtra("index", 0);
        findView();
        initView();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        et_add_buyer_account = (EditText) findViewById(R.id.et_add_buyer_account);
        btn_add_buyer_account = (Button) findViewById(R.id.btn_add_buyer_account);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(index == 1 ? R.string.add_jingdong : R.string.add_taobao);
        iv_top_common_return.setOnClickListener(this);
        btn_add_buyer_account.setOnClickListener(this);
    }

    private void addAccount(final String account) {
        // The anonymous api captures account as its only value. It reads index only when
        // getApiService builds the request.
        SimpleApi<Result> api = new SimpleApi<Result>(addListener, this) {
            @Override
            protected void init() {
                // A progress dialog appears only because of this flag combined with passing this
                // Activity as the context below.
                setShowProgress(true);
                // The base URL is the saved domain plus "personal/". If it is malformed or has no
                // domain, the result is the -1 address error and no request is sent.
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // getApiService runs inside doHttpDeal just before subscribing, so the parameters
                // are built fresh for each tap.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("account", account);
                // 1 淘宝, 2 京东
                build.addParam("type", index == 1 ? "2" : "1");
                return methods.addAccount(build.getParms());
            }
        };
        // The two-argument form passes cancelable as false, so the progress dialog cannot be
        // cancelled to abort the request.
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.btn_add_buyer_account:
                // The trimmed text is sent as is, and any rejection comes back through onError.
                addAccount(et_add_buyer_account.getText().toString().trim());
                break;
        }
    }
}
