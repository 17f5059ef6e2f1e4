/* Stand-in for MPAndroidChart 2.x (not served by any registry here): only what DashboardFragment calls. */
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, it only keeps the flag. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
