/*
 * Reuses WebViewActivity for the points mall and overrides only the title setup and the URL to
 * load; both come from the starting Intent.
 */
package com.quanozo.rqdr.ui.activity;

import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 积分商城网页: 标题栏颜色来自 "navColor"、"titleColor", 标题取网页标题
 */
public class CreditActivity extends WebViewActivity {

    @Override
    protected void initTitle() {
        // Both colour extras must be strings Color.parseColor accepts, such as #FF6600; otherwise
        // it throws.
        rl_web_view_title.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        tv_top_common_title.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
        wv_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_top_common_title.setText(title);
            }
        });
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
