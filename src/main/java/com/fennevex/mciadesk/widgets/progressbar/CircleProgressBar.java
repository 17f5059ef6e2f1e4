/*
 * Draws a three-quarter arc whose start angle moves on a timer, so the ring appears to spin. The
 * spin Runnable advances the angle and posts itself again. It is started when the view is attached
 * to a window and removed when it is detached, so it only runs while the view is in a window.
 * After each full turn the arc takes the next colour of the scheme, going back to the first after
 * the last.
 */
package com.fennevex.mciadesk.widgets.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The loader's spinning circle: an arc that turns while the view is shown and takes the next
 * colour of its scheme at each turn.
 */
public class CircleProgressBar extends View {

    /**
     * At 12 degrees every 40 ms, one turn takes 30 frames, which is 1.2 seconds.
     */
    private static final long FRAME_MS = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A single default colour is used until setColorSchemeResources supplies a scheme.
     */
    private int[] colors = {0xFF3F51B5};
    private int colorIndex;
    private float angle;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            angle += 12;
            if (angle >= 360) {
                // Keeps the angle below 360: 348 + 12 = 360 becomes 0, and the colour moves on.
                // With one colour, the modulo keeps the index at 0.
                angle -= 360;
                colorIndex = (colorIndex + 1) % colors.length;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        // Passing no resource ids keeps the current scheme.
        if (resolved.length > 0) {
            colors = resolved;
            // Starting again at 0 keeps the index inside the new array, which may be shorter than
            // the old one.
            colorIndex = 0;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first means attaching the view again never leaves two spin loops
        // running.
        removeCallbacks(spin);
        postDelayed(spin, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, but never under 4 px; a 100 by 80 view gets a
        // stroke of 8.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        paint.setColor(colors[colorIndex]);
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps the
        // whole arc inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Sweeps 270 degrees from the current angle without joining the centre, which leaves a
        // quarter gap that turns with the arc.
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
