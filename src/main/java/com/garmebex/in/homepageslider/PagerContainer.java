package com.garmebex.in.homepageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a slider's ViewPager and lets it draw its neighbouring pages beside the current one (its
 * children are not clipped), so the cards next to the shown one peek in at the sides.
 */
public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
