/*
 * A TextView that shrinks to 95% over 100 ms when pressed and grows back on release or cancel.
 * Every touch is still passed to TextView, so clicks work as usual.
 */
package com.quanozo.rqdr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 按下时略微缩小、松开时恢复的 TextView
 */
public class AnimationTextView extends TextView {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION = 100;

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the size, so a touch taken over by a parent does not leave the
            // text shrunk.
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
