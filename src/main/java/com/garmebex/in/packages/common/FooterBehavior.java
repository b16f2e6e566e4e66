/*
 * Ties a FooterLayout to nested scrolling in its CoordinatorLayout: it accepts only vertical
 * scrolls and, when content actually scrolls while the footer is expanded, collapses it.
 */
package com.garmebex.in.packages.common;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * FooterLayout's behaviour in its CoordinatorLayout: scrolling the content folds an open footer
 * back into its button.
 */
public class FooterBehavior extends CoordinatorLayout.Behavior<FooterLayout> {

    public FooterBehavior() {
    }

    /**
     * The constructor CoordinatorLayout uses when the behaviour is named in a layout attribute.
     */
    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FooterLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FooterLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Skipped while the footer's animating flag is set, so collapse is not called during an
        // animation.
        if (dyConsumed != 0 && child.isExpanded() && !child.animating) {
            child.collapse();
        }
    }
}
