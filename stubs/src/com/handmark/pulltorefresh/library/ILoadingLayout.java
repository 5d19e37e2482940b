/*
 * Stand-in for the Chris Banes / handmark PullToRefresh library (the fork this app calls).
 * The texts shown by the pull header and footer.
 */
package com.handmark.pulltorefresh.library;

/**
 * Lacks the library's setReleaseLabel, setLoadingDrawable and setTextTypeface.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setLastUpdatedLabel(CharSequence label);
}
