/* Stand-in for MPAndroidChart 2.x (not served by any registry here): only what DashboardFragment calls. */
package com.github.mikephil.charting.data;

/** One value of a data set, at position xIndex of the chart's x labels. */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + val;
    }
}
