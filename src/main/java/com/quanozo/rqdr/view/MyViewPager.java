/*
 * ViewPager that sees every touch before normal dispatch and tells one listener about presses,
 * releases and taps, without changing how the pager handles the touch. A tap is a down and an up
 * with no move beyond the touch slop on either axis. It is reported with the page that is current
 * at release. Cancel counts as a release but never as a tap.
 */
package com.quanozo.rqdr.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 轮播用的 ViewPager：回调单击（带当前页）以及按下、抬起，便于暂停和恢复自动轮播
 */
public class MyViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch(View v, int position);

        void onTouchDown();

        void onTouchUp();
    }

    private OnSingleTouchListener onSingleTouchListener;
    /**
     * Scaled touch slop for this display, read once.
     */
    private final int touchSlop;
    private float downX, downY;
    private boolean isTap;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }

    // 在分发前拦截，子 View 消费了点击也能收到
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onSingleTouchListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    isTap = true;
                    onSingleTouchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once any move goes past the slop, the gesture stays a drag even if the
                    // finger comes back.
                    if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                        isTap = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // onTouchUp always comes before onSingleTouch.
                    onSingleTouchListener.onTouchUp();
                    if (isTap && Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
                        onSingleTouchListener.onSingleTouch(this, getCurrentItem());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onSingleTouchListener.onTouchUp();
                    break;
                default:
                    break;
            }
        }
        // The event always goes on to the pager, so swiping still works.
        return super.dispatchTouchEvent(ev);
    }
}
