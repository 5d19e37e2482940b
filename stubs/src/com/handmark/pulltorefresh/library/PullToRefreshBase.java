/*
 * Stand-in for the Chris Banes / handmark PullToRefresh library (the fork this app calls).
 * A vertical LinearLayout holding a header label, the refreshable view and a footer label. A vertical drag down
 * while the view is at its top (or up while it is at its end), released past a threshold, shows the header (or
 * footer) and calls the listener, as the Mode allows. onRefreshComplete hides them again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Lacks the library's MANUAL_REFRESH_ONLY and its older PULL_DOWN_TO_REFRESH and
     * PULL_UP_TO_REFRESH aliases.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /** Holds the refreshable view; subclasses may put more views (an error view) in it. */
    protected final FrameLayout contentWrapper;
    private final Label header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing, headerShown;
    private float initialY, initialX;
    private int dragDirection; // 1 = pulling down at the start, -1 = pulling up at the end, 0 = none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60dp of raw finger travel counts as a release here, where the library compares
        // the pull, damped by friction, with the header's size.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new Label(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new Label(context, "上拉加载更多", "松开加载", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        contentWrapper = new FrameLayout(context);
        contentWrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Header and footer only appear and vanish here, while in the library the whole layout
        // scrolls with the finger to slide them in.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when a pull down may start: the view shows its first row at its top. */
    protected abstract boolean isReadyForPullStart();

    /** True when a pull up may start: the view shows its last row at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** True while (or after) a refresh that was started from the header, false for the footer. */
    public boolean isHeaderShown() {
        return headerShown;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                header.pull = label;
                footer.pull = label;
                header.update();
                footer.update();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                header.refreshing = label;
                footer.refreshing = label;
                header.update();
                footer.update();
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.lastUpdated = label;
                footer.lastUpdated = label;
                header.update();
                footer.update();
            }
        };
    }

    /**
     * Hides both labels at once, where the library animates them back out of view.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerShown = false;
        header.hide();
        footer.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev, false);
    }

    private boolean handleTouch(MotionEvent ev, boolean intercepting) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragDirection = 0;
                // Untouched areas (an error view) hand the gesture to us
                return !intercepting;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (dragDirection == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - initialX)) {
                    if (dy > 0 && mode.showHeader() && isReadyForPullStart()) {
                        dragDirection = 1;
                    } else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
                        dragDirection = -1;
                    }
                }
                if (dragDirection != 0) {
                    Label label = dragDirection > 0 ? header : footer;
                    label.showPulling(dy * dragDirection >= threshold);
                }
                return dragDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 0) {
                    return false;
                }
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (ev.getY() - initialY) * dragDirection >= threshold;
                boolean fromHeader = dragDirection > 0;
                dragDirection = 0;
                if (release) {
                    startRefresh(fromHeader);
                } else {
                    header.hide();
                    footer.hide();
                }
                return true;
            default:
                return dragDirection != 0;
        }
    }

    private void startRefresh(boolean fromHeader) {
        refreshing = true;
        headerShown = fromHeader;
        (fromHeader ? header : footer).showRefreshing();
        (fromHeader ? footer : header).hide();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromHeader) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The header or footer: one centred label, hidden until a pull. */
    private static final class Label extends TextView {
        CharSequence pull, release, refreshing, lastUpdated;
        private int state; // 0 hidden, 1 pulling, 2 past the threshold, 3 refreshing

        Label(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setTextColor(Color.GRAY);
            setVisibility(GONE);
        }

        void showPulling(boolean pastThreshold) {
            state = pastThreshold ? 2 : 1;
            update();
        }

        void showRefreshing() {
            state = 3;
            update();
        }

        void hide() {
            state = 0;
            update();
        }

        void update() {
            setVisibility(state == 0 ? GONE : VISIBLE);
            CharSequence text = state == 3 ? refreshing : state == 2 ? release : pull;
            // The "最后更新：" prefix is added by this stub, where the library shows the given label
            // alone as the sub-heading.
            setText(lastUpdated == null ? text : text + "\n最后更新：" + lastUpdated);
        }
    }
}
