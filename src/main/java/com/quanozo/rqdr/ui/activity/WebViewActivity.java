/*
 * Shows a web page under a title bar. create puts the title and URL into the launching intent, and
 * onCreate inflates the layout, finds the views and then configures them. initTitle and getUrl
 * read the two extras back to set the title and load the page. JavaScript is enabled, and a plain
 * WebViewClient keeps followed links inside the WebView. Subclasses can override initTitle and
 * getUrl to change what is shown, and the back arrow closes the page.
 */
package com.quanozo.rqdr.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

/**
 * 网页: 标题 + WebView
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: create writes them and initTitle and getUrl read them, so both sides must
     * use the same constants.
     */
    private static final String TITLE = "web_title";
    private static final String URL = "web_url";

    private ImageView iv_top_common_return;
    protected View rl_web_view_title;
    protected TextView tv_top_common_title;
    protected WebView wv_web_view;

    public static void create(Context ctx, String title, String url) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // findView must run before initView, because initView dereferences every view that
        // findView looks up.
        findView();
        initView();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        rl_web_view_title = findViewById(R.id.rl_web_view_title);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        wv_web_view = (WebView) findViewById(R.id.wv_web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        wv_web_view.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        wv_web_view.setWebViewClient(new WebViewClient());
        // The title is set before loadUrl starts the page load, from the same intent that carries
        // the URL.
        initTitle();
        wv_web_view.loadUrl(getUrl());
    }

    /**
     * 标题栏, 子类可改
     */
    protected void initTitle() {
        tv_top_common_title.setText(getIntent().getStringExtra(TITLE));
    }

    protected String getUrl() {
        return getIntent().getStringExtra(URL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_common_return) {
            finish();
        }
    }
}
