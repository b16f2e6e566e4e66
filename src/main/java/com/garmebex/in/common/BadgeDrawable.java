/*
 * Draws a count badge over the top right corner of the bounds it is given. setCount stores the
 * label and whether to draw, then asks for a redraw. draw places a red circle from the bounds'
 * size and centres the bold white label in it.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The count badge drawn in the top right corner of a layered icon (the cart icon): a red circle
 * with the count in white; nothing for a count of 0.
 */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();
    private String count = "";
    private boolean willDraw;

    public BadgeDrawable(Context context) {
        // The text is 11sp, scaled by the user's font size setting.
        float textSize = 11 * context.getResources().getDisplayMetrics().scaledDensity;

        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The count shown; counts over 99 show as "99+". */
    public void setCount(int count) {
        // Any count above 99 is shown as "99+", so 150 shows "99+".
        this.count = count > 99 ? "99+" : Integer.toString(count);
        // Zero or negative counts hide the badge.
        willDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The radius is a quarter of the larger side. For 48 by 48 bounds it is 12, so the centre
        // is at (40, 7) and the circle's radius is 17.5.
        float radius = ((Math.max(width, height) / 2)) / 2;
        float centerX = width - radius - 1 + 5;
        float centerY = radius - 5;
        canvas.drawCircle(centerX, centerY, radius + 5.5f, badgePaint);

        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // Adding half the text's measured height to the centre line gives the baseline that
        // centres the label vertically.
        float textY = centerY + (textHeight / 2f);
        canvas.drawText(count, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
