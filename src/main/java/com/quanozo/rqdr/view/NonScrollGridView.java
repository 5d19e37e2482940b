/*
 * Adds nothing to MyGridView; it measures to the full height of its rows in the same way.
 */
package com.quanozo.rqdr.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的 GridView，放在 ScrollView 里时展开到全部高度
 */
public class NonScrollGridView extends MyGridView {

    public NonScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

