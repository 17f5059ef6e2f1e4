/*
 * Makes a LinearLayout usable as a Checkable by forwarding isChecked, setChecked and toggle to the
 * first direct child that implements Checkable. That child is found once inflation finishes.
 * Without such a child, the layout reports unchecked and ignores every change.
 */
package com.fennevex.mciadesk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * Null until onFinishInflate runs, and it stays null when no child is Checkable.
     */
    private Checkable mCheckable;

    public CheckableLinearLayout(Context context) {
        this(context, null);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return mCheckable == null ? false : mCheckable.isChecked();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = this.getChildCount();

        // Only direct children are scanned and the first match wins, so children added after
        // inflation are never picked up.
        for (int i = 0; i < childCount; ++i) {
            View v = this.getChildAt(i);
            if (v instanceof Checkable) {
                mCheckable = ((Checkable) v);
                break;
            }
        }

    }

    public void setChecked(boolean checked) {
        if (mCheckable != null) {
            mCheckable.setChecked(checked);
        }

    }

    public void toggle() {
        if (mCheckable != null) {
            mCheckable.toggle();
        }

    }
}
