/*
 * Paints a filled rounded box with a white two-pixel outline over its whole measured area, then
 * draws its children on top. The painting happens in dispatchDraw before super, which keeps the
 * box behind the children.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A pop-up panel drawn as a dark, half-transparent rounded box behind its children.
 */
public class TransparentPanel extends LinearLayout {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public TransparentPanel(Context context) {
        super(context);
        init();
    }

    public TransparentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The top byte is alpha: 0xE0 is 224 of 255, so the dark grey lets a little of what is
        // behind show through.
        fill.setColor(0xE0303030);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        // Without this, a LinearLayout with no background may skip its own drawing.
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The corner radius is 5 dp; for example, at density 2 it is 10 px.
        float radius = 5 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(bounds, radius, radius, fill);
        canvas.drawRoundRect(bounds, radius, radius, border);
        // This runs last so the children are drawn over the box and its outline.
        super.dispatchDraw(canvas);
    }
}
