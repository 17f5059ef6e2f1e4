package com.fennevex.mciadesk.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * For a list inside a ScrollView: the list measures every row, so it takes its full height and
 * the ScrollView does the scrolling.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
