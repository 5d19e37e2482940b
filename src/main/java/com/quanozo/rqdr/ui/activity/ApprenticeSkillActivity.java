/*
 * Shows the apprentice-recruiting tips page. onCreate binds the header and the two text views,
 * sets the title, then asks for the tips from the "personal" domain, but only when MyApplication
 * reports a logged-in user. skillListener takes the reply and writes the title as plain text and
 * the content as rendered HTML. An empty reply is sent into onError, so it is reported the same
 * way as a failed request.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.ApprenticeSkillResult;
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
 * 收徒技巧 (shoutu_skill): 标题和 HTML 内容
 */
public class ApprenticeSkillActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;
    private TextView tv_skill_title;
    private TextView tv_skill_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprentice_skill);
        // Order matters: findView must fill the fields before initView and the listener use them.
        findView();
        initView();
        getData();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_skill_title = (TextView) findViewById(R.id.tv_skill_title);
        tv_skill_content = (TextView) findViewById(R.id.tv_skill_content);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_title.setText("收徒技巧");
    }

    private void getData() {
        // With no login nothing is requested, and both text views keep whatever the layout gives
        // them.
        if (!MyApplication.instance.isLogin())
            return;
        SimpleApi<ApprenticeSkillResult> api = new SimpleApi<ApprenticeSkillResult>(skillListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                // The request goes to the host that Tools.getDomain returns for "personal", with a
                // progress indicator shown while it runs.
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // No extra parameters: the request carries only what HttpPrarmsUtils.create()
                // builds by default.
                return methods.getApprenticeSkill(HttpPrarmsUtils.create().getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, this);
    }

    HttpOnNextListener<ApprenticeSkillResult> skillListener = new HttpOnNextListener<ApprenticeSkillResult>() {
        @Override
        public void onNext(ApprenticeSkillResult result) {
            // An empty result becomes an ErrorInfo with code -2008 and goes through onError. The
            // user sees a no-data toast rather than blank fields.
            if (result.isEmpty()) {
                onError(new ErrorInfo("暂无数据", -2008));
                return;
            }
            tv_skill_title.setText(Tools.getTextData(result.getData().getTitle()));
            // Html.fromHtml turns the content's markup into styled text. Both fields pass through
            // Tools.getTextData before display.
            tv_skill_content.setText(Html.fromHtml(Tools.getTextData(result.getData().getContent())));
        }

        @Override
        public void onError(ErrorInfo e) {
            // super.onError runs first, so the base listener's own handling happens before the
            // toast.
            super.onError(e);
            ToastUtils.showToast(e.getError());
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
