/* Stand-in for MPAndroidChart 2.x (not served by any registry here): only what DashboardFragment calls. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad;

        /** Eased progress for linear progress t in [0, 1]. */
        public float getInterpolation(float t) {
            return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;
        }
    }
}
