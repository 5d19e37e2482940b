/*
 * ScrollView that passes every scroll change to one listener and then reports reaching the bottom
 * or the top. Nothing is reported while no listener is set.
 */
package com.quanozo.rqdr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能回调滚动位置、滚到底部和回到顶部的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(MyScrollView v, int x, int y, int oldx, int oldy);

        void onScrollBottomListener();

        void onScrollTopListener();
    }

    private OnScrollChangeListener onScrollChangeListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        View child = getChildAt(0);
        // Bottom means the offset plus the view height covers the child plus the padding; for
        // example, with a 1500 child, a 600 view and no padding, t of 900 or more counts. Content
        // shorter than the view counts as bottom at t 0, because this test runs first.
        if (child != null && t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) {
            // 滚动到底部
            onScrollChangeListener.onScrollBottomListener();
        } else if (t <= 0) {
            // 回到顶部
            onScrollChangeListener.onScrollTopListener();
        }
    }
}
