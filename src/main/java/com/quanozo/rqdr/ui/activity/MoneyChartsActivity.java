/*
 * Gives MoneyRankFragment a page with the shared back-button header titled for the earnings
 * ranking. The fragment is added once, into fl_money_charts.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.ui.fragment.MoneyRankFragment;

/**
 * 赚钱排行: 承载 MoneyRankFragment
 */
public class MoneyChartsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_charts);
        // findView must run before initView, which uses the header views it finds.
        findView();
        initView();
        // 重建时 FragmentManager 会自己恢复
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_money_charts, new MoneyRankFragment())
                    .commit();
        }
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_title.setText("赚钱排行");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the page; any other id reaches the empty default.
            case R.id.iv_top_common_return:
                finish();
                break;
            default:
        }
    }
}
