package com.quanozo.rqdr.ui.activity.bean;

/**
 * 含 Fragment 的页面基类
 */
public class BaseFragmentActivity extends BaseActivity {
}
