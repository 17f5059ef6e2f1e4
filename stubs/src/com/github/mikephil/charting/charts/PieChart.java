/* Stand-in for MPAndroidChart 2.x (not served by any registry here): only what DashboardFragment calls. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws each entry as a slice in proportion to its value, clockwise from the rotation angle, with
 * the hole and the centre text. A tap on a slice selects it (it moves out by the selection shift)
 * and calls onValueSelected with that slice's entry; a tap elsewhere clears the selection and
 * calls onNothingSelected.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();

    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean highlightPerTap = true;
    private CharSequence centerText = "";
    private float centerTextSizePx = 36f;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float phase = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the given slices; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept here, whereas MPAndroidChart highlights every entry in
        // the array.
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        final Easing.EasingOption option = easing;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = option.getInterpolation((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Ignored here; in MPAndroidChart this turns the x-value labels inside the slices on or off.
     */
    public void setDrawSliceText(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart this controls whether a marker view is drawn at a
     * highlighted value.
     */
    public void setDrawMarkerViews(boolean enabled) {
    }

    /**
     * Ignored here, so no description is drawn; MPAndroidChart draws this text in the chart's
     * corner.
     */
    public void setDescription(String description) {
    }

    /**
     * Ignored here; MPAndroidChart uses it to slow a rotation fling.
     */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /**
     * Ignored here; the chart never turns by touch, while MPAndroidChart lets the user rotate it
     * by dragging when this is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizePx = sizeDp * getResources().getDisplayMetrics().density;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    private float radius() {
        float w = getWidth() - offsetLeft - offsetRight;
        float h = getHeight() - offsetTop - offsetBottom;
        float shift = data == null ? 0 : data.getDataSet().getSelectionShift();
        return Math.max(0, Math.min(w, h) / 2f - shift);
    }

    private float centerX() {
        return offsetLeft + (getWidth() - offsetLeft - offsetRight) / 2f;
    }

    private float centerY() {
        return offsetTop + (getHeight() - offsetTop - offsetBottom) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX(), cy = centerY(), r = radius();
        if (data != null && data.getYValueSum() > 0) {
            PieDataSet set = data.getDataSet();
            List<Entry> entries = set.getEntries();
            float sum = data.getYValueSum();
            float angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getVal() / sum * 360f * phase;
                float shift = highlighted != null && highlighted.getXIndex() == entries.get(i).getXIndex() ? set.getSelectionShift() : 0;
                double mid = Math.toRadians(angle + sweep / 2);
                float dx = (float) Math.cos(mid) * shift, dy = (float) Math.sin(mid) * shift;
                oval.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, slicePaint);
                // Value labels are drawn only when percent values are on and a formatter is set;
                // MPAndroidChart also draws plain values when percent values are off.
                if (data.getValueFormatter() != null && usePercentValues) {
                    textPaint.setColor(data.getValueTextColor());
                    textPaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
                    canvas.drawText(data.getValueFormatter().getFormattedValue(entries.get(i).getVal() / sum * 100f),
                            cx + (float) Math.cos(mid) * r * 0.75f, cy + (float) Math.sin(mid) * r * 0.75f, textPaint);
                }
                angle += sweep;
            }
        }
        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadiusPercent / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadiusPercent / 100f, holePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(centerTextSizePx);
            String[] lines = centerText.toString().split("\n");
            float y = cy - (lines.length - 1) * centerTextSizePx / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y + centerTextSizePx / 3f, textPaint);
                y += centerTextSizePx;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !highlightPerTap) {
            return super.onTouchEvent(event);
        }
        Entry entry = entryAt(event.getX(), event.getY());
        if (entry == null) {
            highlightValues(null);
            if (listener != null) listener.onNothingSelected();
        } else {
            Highlight h = new Highlight(entry.getXIndex(), 0);
            highlightValues(new Highlight[]{h});
            if (listener != null) listener.onValueSelected(entry, 0, h);
        }
        return true;
    }

    /** The entry whose slice lies under the point, or null for the hole or outside the pie. */
    private Entry entryAt(float x, float y) {
        if (data == null || data.getYValueSum() <= 0) return null;
        float dx = x - centerX(), dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float r = radius();
        if (distance > r || (drawHole && distance < r * holeRadiusPercent / 100f)) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360;
        if (angle < 0) angle += 360;
        List<Entry> entries = data.getDataSet().getEntries();
        float sum = data.getYValueSum(), start = 0;
        for (Entry e : entries) {
            float sweep = e.getVal() / sum * 360f;
            if (angle >= start && angle < start + sweep) return e;
            start += sweep;
        }
        return null;
    }
}
