/*
 * Stand-in for the Chris Banes / handmark PullToRefresh library (the fork this app calls).
 * A PullToRefreshBase around a ListView, with the fork's showError: an error view (image, message, optional retry
 * button) in place of the list, until the list's adapter has rows again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Extends PullToRefreshBase directly, while the library's PullToRefreshListView goes through
 * PullToRefreshAdapterViewBase, so members that base adds, such as setEmptyView and
 * setOnLastItemVisibleListener, are absent here.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final LinearLayout errorView;
    private final ImageView errorImage;
    private final TextView errorText;
    private final Button errorButton;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = new LinearLayout(context);
        errorView.setOrientation(VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorImage = new ImageView(context);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(Color.GRAY);
        errorText.setPadding(0, 20, 0, 20);
        errorButton = new Button(context);
        errorView.addView(errorImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorView.addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorView.addView(errorButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorView.setVisibility(GONE);
        contentWrapper.addView(errorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Adds no loading header or footer rows to the list, unlike the library, which by default
        // places its loading views inside the ListView as header and footer so they scroll with
        // the rows while refreshing.
        ListView lv = new WatchingListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void showError(String msg) {
        showError(msg, null, 0, null);
    }

    /**
     * Shows msg (with imageRes if not 0, and a button labelled buttonText if that is not null) in place of the
     * list; a click on it or on its button calls retry.
     */
    public void showError(String msg, String buttonText, int imageRes, OnClickListener retry) {
        errorText.setText(msg);
        if (imageRes != 0) {
            errorImage.setImageResource(imageRes);
            errorImage.setVisibility(VISIBLE);
        } else {
            errorImage.setVisibility(GONE);
        }
        errorButton.setText(buttonText);
        errorButton.setVisibility(buttonText != null ? VISIBLE : GONE);
        errorButton.setOnClickListener(retry);
        errorView.setOnClickListener(retry);
        errorView.setVisibility(VISIBLE);
        getRefreshableView().setVisibility(GONE);
    }

    private boolean isErrorShown() {
        return errorView != null && errorView.getVisibility() == VISIBLE;
    }

    private void hideErrorIfRows(ListAdapter adapter) {
        if (isErrorShown() && adapter != null && adapter.getCount() > 0) {
            errorView.setVisibility(GONE);
            getRefreshableView().setVisibility(VISIBLE);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (isErrorShown()) {
            return true;
        }
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (isErrorShown()) {
            return false;
        }
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() == lv.getCount() - 1 && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    /** The list, watching whatever adapter is set on it so that the error view goes once there are rows. */
    private class WatchingListView extends ListView {
        private ListAdapter watched;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                hideErrorIfRows(watched);
            }
        };

        WatchingListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (watched != null) {
                watched.unregisterDataSetObserver(observer);
            }
            watched = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
            super.setAdapter(adapter);
            hideErrorIfRows(adapter);
        }
    }
}
