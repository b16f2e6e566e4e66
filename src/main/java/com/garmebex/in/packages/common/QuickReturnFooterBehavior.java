/*
 * A CoordinatorLayout behaviour that slides its child off the bottom while the content is scrolled
 * with positive dy, and brings it back on negative dy. onNestedPreScroll adds up the vertical
 * scroll since the last change of direction. Once the sum passes the child's height it calls hide,
 * and any negative sum calls show. Both animate translationY over 200 ms and record animState,
 * which the isOrWillBe checks read so that a hide or show already running is not started again.
 */
package com.garmebex.in.packages.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new android.support.v4.view.animation.FastOutSlowInInterpolator();

    private static final int ANIM_STATE_NONE = 0;
    private static final int ANIM_STATE_HIDING = 1;
    private static final int ANIM_STATE_SHOWING = 2;

    /**
     * Signed sum of dy since the sign of dy last changed.
     */
    private int mDySinceDirectionChange;

    private int animState = ANIM_STATE_NONE;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed) {
        // if direction has changed, reset the scrolled distance.
        if ((dy > 0 && mDySinceDirectionChange < 0) || (dy < 0 && mDySinceDirectionChange > 0)) {
            mDySinceDirectionChange = 0;
        }

        // For example, with a 150 px child, dy values of 60, 60 and 60 sum to 180 and hide it. A
        // following dy of −5 resets the sum to 0 and then makes it −5, which shows the child.
        mDySinceDirectionChange += dy;


        // to hide
        if (mDySinceDirectionChange > child.getHeight()
                && !isOrWillBeHidden(child)) {
            // consumed is never written, so the scrolling view still receives the whole dy.
            hide(child);
        }
        // to show
        else if (mDySinceDirectionChange < 0
                && !isOrWillBeShown(child)) {
            show(child);
        }
    }

    private boolean isOrWillBeHidden(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // visible now, are we already hiding?
            return animState == ANIM_STATE_HIDING;
        } else {
            // not visible now; hidden unless we are showing
            return animState != ANIM_STATE_SHOWING;
        }
    }

    private boolean isOrWillBeShown(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // visible now; shown unless we are hiding
            return animState != ANIM_STATE_HIDING;
        } else {
            // not visible now, are we already showing?
            return animState == ANIM_STATE_SHOWING;
        }
    }

    private void hide(final View view) {
        // Cancelling first ends a running show, so its listener sets animState to NONE before this
        // hide's listener sets HIDING at its start.
        view.animate().cancel();
        view.animate().translationY(view.getHeight()).setInterpolator(INTERPOLATOR).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {

                    // Set when a show cancels this hide, so the view is not made invisible after
                    // it has begun sliding back.
                    private boolean cancelled = false;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animState = ANIM_STATE_HIDING;
                        cancelled = false;
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animState = ANIM_STATE_NONE;

                        if (!cancelled) {
                            // Left offset by its own height and invisible, so it no longer draws
                            // or receives touches.
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void show(final View view) {
        view.animate().cancel();
        view.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animState = ANIM_STATE_SHOWING;
                        // Made visible at the start because a finished hide leaves the view
                        // INVISIBLE.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animState = ANIM_STATE_NONE;
                    }
                });
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // ensure we react to vertical scrolling (2 is the vertical scroll axis)
        return (nestedScrollAxes & 2) != 0;
    }
}
