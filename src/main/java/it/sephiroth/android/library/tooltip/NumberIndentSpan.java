/*
 * Reserves leadWidth + gapWidth pixels before every line of its paragraph. It draws "index." in
 * that margin only on the paragraph's first line.
 */
package it.sephiroth.android.library.tooltip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class NumberIndentSpan implements LeadingMarginSpan {
    
    private final int        gapWidth;
    private final int        leadWidth;
    private final int        index;

    public NumberIndentSpan(int first, int rest, int index) {
        this.leadWidth = first;
        this.gapWidth = rest;
        this.index = index;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Both kinds of line get the same margin. With indentPx 20 passed as both values, the
        // margin is 40 px.
        return this.leadWidth + this.gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start,
            int end, boolean first, Layout layout) {

        if(first){
            // The Paint is shared with later text drawing, so its style is saved here and restored
            // after the number is drawn.
            final Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            // Half the width of the sample "4." is subtracted, centring the number near x +
            // leadWidth. For x 0, leadWidth 20 and width 16, it is drawn at 12.
            final float width = paint.measureText("4.");
            canvas.drawText(index + ".", (x + this.leadWidth - width / 2) * dir, bottom - paint.descent(), paint);
            paint.setStyle(style);
        }
    }
}
