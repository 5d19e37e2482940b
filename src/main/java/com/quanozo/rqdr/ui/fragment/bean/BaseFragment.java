/*
 * Base for fragments that load when they become visible. Each change of the user-visible hint
 * updates isVisible and calls onVisible, which runs lazyLoad, or onInvisible. fa is cached on
 * attach and is the context for the startActivity helpers, so those helpers need an attached
 * fragment.
 */
package com.quanozo.rqdr.ui.fragment.bean;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 基类: 对用户可见时才加载数据(lazyLoad)
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity fa;
    /**
     * 是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after the super call stores it, so a true hint always reaches
        // lazyLoad, even before the view has been created.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(fa, cls));
    }

    public void startActivity(Class<?> cls, String index) {
        startActivity(new Intent(fa, cls).putExtra("index", index));
    }
}
