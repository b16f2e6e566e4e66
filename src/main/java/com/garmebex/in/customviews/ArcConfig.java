package com.garmebex.in.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.garmebex.in.mobile.R;

/**
 * The shape of an ArcLayout, from its XML attributes: which edge is curved (arc_position: bottom,
 * top, start, end), how deep the curve is (arc_height) and whether it bows into the view
 * (arc_inverted), plus the background the layout draws.
 */
public class ArcConfig {

    private static final int BOTTOM = 0;
    private static final int TOP = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;

    private final int position;
    private final float radius;
    private final boolean inverted;
    private final Drawable background;
    private int layoutDirection = ViewCompat.LAYOUT_DIRECTION_LTR;

    public ArcConfig(Context context, AttributeSet attrs) {
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
        position = values.getInt(R.styleable.ArcLayout_arc_position, BOTTOM);
        radius = values.getDimension(R.styleable.ArcLayout_arc_height, 0);
        inverted = values.getBoolean(R.styleable.ArcLayout_arc_inverted, false);
        background = values.getDrawable(R.styleable.ArcLayout_android_background);
        values.recycle();
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    /**
     * The curved edge: 0 bottom, 1 top, 2 left, 3 right; start and end follow the layout
     * direction.
     */
    public int getDirection() {
        if (position == LEFT || position == RIGHT) {
            boolean rtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
            return (position == LEFT) != rtl ? LEFT : RIGHT;
        }
        return position == TOP ? TOP : BOTTOM;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isInverted() {
        return inverted;
    }

    public Drawable getBackground() {
        return background;
    }
}
