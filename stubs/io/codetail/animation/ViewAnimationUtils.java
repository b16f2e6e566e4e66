// Stand-in for the CircularReveal library (io.codetail, which no registry serves): makes circular reveals, done
// with the platform's reveal animator.
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {
    /** A circle centred at (centerX, centerY) in view, growing or shrinking from startRadius to endRadius. */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
