package com.garmebex.in.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that can be shown enlarged: setZoom scales it about its centre (1 is its own size). */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
