/*
 * A FrameLayout that turns a separately supplied floating action button into a full-width footer
 * bar and back again. XML attributes set the bar colour, the animation length, the horizontal
 * gravity of its children and the fab size in dp. Children added to this layout go into an inner
 * LinearLayout container. expand and collapse flip the expanded flag and choose one of two paths:
 * on Lollipop, the platform circular reveal inside one AnimatorSet; before it, the io.codetail
 * SupportAnimator, chained through listeners. setFab must be called before either, because both
 * paths move and hide the fab.
 */
package com.garmebex.in.packages.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmebex.in.mobile.R;

import io.codetail.animation.SupportAnimator;

/**
 * Layout to animate fab to footer view
 */

@CoordinatorLayout.DefaultBehavior(FooterBehavior.class)
public class FooterLayout extends FrameLayout {

    /**
     * Created by initView from footer_layout. While it is null, addView calls go to the
     * FrameLayout itself.
     */
    private LinearLayout container;

    private ImageView fab;
    /**
     * Fab size in dp, read from attribute index 3 and turned into pixels by getFabSizePx.
     */
    private int fabSize;

    /**
     * Total length in ms of one expand or collapse. Each phase (the move or the reveal) takes
     * half, so the default 400 gives two phases of 200 ms.
     */
    private int animationDuration;
    /**
     * 1 while expanded, 0 otherwise. expand sets it and collapse clears it before the animation
     * starts, so isExpanded changes at the start of the animation, not at its end.
     */
    int expanded = 0;
    /**
     * True from the start of an expand or collapse until the listener of its last phase clears it.
     */
    boolean animating = false;

    public FooterLayout(Context context) {
        super(context);
        // This constructor never calls readAttributes, so animationDuration and fabSize stay 0 and
        // no colour or gravity is applied to the container.
        initView();
    }

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readAttributes(context, attrs);
    }

    public FooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(context, attrs);
    }

    private void initView() {
        // inflate adds the layout's root through addView while container is still null. The
        // hasContainer check therefore sends it to super.addView and not into a container that
        // does not exist yet.
        inflate(getContext(), R.layout.footer_layout, this);
        // From here on, every child added to this layout lands in this container, XML children
        // included.
        container = (LinearLayout) findViewById(android.support.design.R.id.container);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedValue colorPrimary = new TypedValue();
        // colorPrimary is resolved from the theme and is the fallback colour when index 1 is
        // absent.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);

        TypedArray attributes = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.FooterLayout, 0, 0);
        int gravity;
        try {
            // Raw indices are read: 0 is the duration (default 400 ms), 1 the colour, 2 the
            // gravity (default 1, centred) and 3 the fab size (default 56 dp).
            int color = attributes.getColor(1, colorPrimary.data);
            setColor(color);
            animationDuration = attributes.getInteger(0, 400);
            gravity = attributes.getInteger(2, 1);
            fabSize = attributes.getInteger(3, 56);

        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws. The gravity
            // is applied after it, outside the try.
            attributes.recycle();
        }
        container.setGravity(gravityFor(gravity));
    }

    // Public interface

    /**
     * Sets the fab that is animated into the footer.
     */
    public void setFab(ImageView fab) {
        // The fab is not added to this layout. Only its reference is stored, and its position is
        // measured again at each expand or collapse.
        this.fab = fab;
    }

    public void setColor(int color) {
        container.setBackgroundColor(color);
    }

    @Override
    public void addView(View child) {
        // Each addView overload sends the child into container once it exists, so children laid
        // out in XML end up in the coloured bar and follow its gravity.
        if (hasContainer()) {
            container.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (hasContainer()) {
            container.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (hasContainer()) {
            container.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (hasContainer()) {
            container.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private boolean hasContainer() {
        return container != null;
    }

    public void expand() {

        expanded = 1;
        // ViewAnimationUtils.createCircularReveal exists only from API 21, so older devices use
        // the io.codetail reveal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animateExpandPreLollipop();
        } else {
            animateExpandLollipop();
        }

    }

    public void collapse() {

        // A collapse while not expanded does nothing, so the fab is never moved back and the bar
        // never hidden twice.
        if (!isExpanded())
            return;
        expanded = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animateCollapsePreLollipop();
        } else {
            animateCollapseLollipop();
        }
    }

    public boolean isExpanded() {
        return expanded == 1;
    }

    // Private methods

    /**
     * Expanding Layout to fab position from bottom on the layout
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateExpandLollipop() {

        animating = true;

        // Offset that moves the fab from ViewUtils.getX(fab) to the container's x plus one fab
        // width. For example, container x 0, fab x 900 and a 147 px fab give 0 + 147 − 900 = −753.
        float translationX = ViewUtils.getX(container) + getFabSizePx() - ViewUtils.getX(fab);
        // Vertical offset to the container's y, less half the gap between the fab's view height
        // and its nominal size. That half uses integer division, so a 168 px view with a 147 px
        // size gives (168 − 147) / 2 = 10, not 10.5.
        float translationY = ViewUtils.getY(container) - ViewUtils.getY(fab) - (fab.getHeight() - getFabSizePx()) / 2;
        int cx = (int) (ViewUtils.getX(fab) + translationX);
        // The reveal is centred at cx, where the fab ends up, and at half the container's height.
        int cy = (container.getBottom() - container.getTop()) / 2;
        float startRadius = getFabSizePx() / 2;
        // The radius reaches the corner farthest from the centre. With width 1080, height 168, cx
        // 200 and cy 84, hypot(max(200, 880), max(84, 84)) = hypot(880, 84) = 884.
        float endRadius = (float) Math
                .hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));

        // Visible but transparent, so the reveal runs on a laid-out view while the bar stays
        // unseen until the fab arrives.
        container.setAlpha(0);
        container.setVisibility(View.VISIBLE);

        ObjectAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, 0, translationX));
        translateX.setDuration(animationDuration / 2);

        ObjectAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0, translationY));
        translateY.setDuration(animationDuration / 2);

        Animator reveal = ViewAnimationUtils.createCircularReveal(container, cx, cy, startRadius, endRadius);
        // The start delay orders the phases inside one AnimatorSet. With 400 ms, the fab moves
        // during 0–200 ms and the bar is revealed during 200–400 ms.
        reveal.setStartDelay(animationDuration / 2);
        reveal.setDuration(animationDuration / 2);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY, reveal);

        // An accelerating x and a decelerating y make the fab travel along a curve rather than a
        // straight line.
        translateX.setInterpolator(new AccelerateInterpolator(1f));
        translateY.setInterpolator(new DecelerateInterpolator(0.8f));

        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fab arrives, it is hidden and its translation and alpha are reset, so
                // it sits at its own place ready for the next collapse.
                fab.setVisibility(View.INVISIBLE);
                fab.setTranslationX(0);
                fab.setTranslationY(0);
                fab.setAlpha(1);
            }
        });
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The bar turns opaque only when the reveal starts, so its growing circle is the
                // first part of it that shows.
                container.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animatorSet.start();
    }


    /**
     * Expanding Layout to fab position from bottom on the layout
     * Function: To be called for version < 5.0
     */
    private void animateExpandPreLollipop() {

        animating = true;

        float translationX = ViewUtils.getX(container) + getFabSizePx() - ViewUtils.getX(fab);
        float translationY = ViewUtils.getY(container) - ViewUtils.getY(fab) - (fab.getHeight() - getFabSizePx()) / 2;
        int cx = (int) (ViewUtils.getX(fab) + translationX);
        int cy = (container.getBottom() - container.getTop()) / 2;
        float startRadius = getFabSizePx() / 2;
        float endRadius = (float) Math
                .hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));

        container.setAlpha(0);
        container.setVisibility(View.VISIBLE);

        ObjectAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, 0, translationX));
        translateX.setDuration(animationDuration / 2);

        ObjectAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0, translationY));
        translateY.setDuration(animationDuration / 2);

        // SupportAnimator is not a platform Animator, so it cannot join the AnimatorSet. The
        // translateY listener starts it instead.
        final SupportAnimator reveal = io.codetail.animation.ViewAnimationUtils.createCircularReveal(container, cx, cy, startRadius, endRadius);
        reveal.setDuration(animationDuration / 2);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY);

        translateX.setInterpolator(new AccelerateInterpolator(1f));
        translateY.setInterpolator(new DecelerateInterpolator(0.8f));

        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Unlike the Lollipop path, the fab is set to alpha 0 here, and its alpha goes
                // back to 1 only when the reveal ends.
                fab.setAlpha(0);
                fab.setVisibility(View.INVISIBLE);
                fab.setTranslationX(0);
                fab.setTranslationY(0);
                reveal.start();
            }
        });
        reveal.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                container.setAlpha(1);
            }

            @Override
            public void onAnimationEnd() {
                fab.setAlpha(1);
                animating = false;
            }

            @Override
            public void onAnimationCancel() {
            }

            @Override
            public void onAnimationRepeat() {
            }
        });
        animatorSet.start();
    }


    /**
     * Collapsing Layout to fab from bottom on the layout
     * Function: To be called for version >= 5.0
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateCollapseLollipop() {

        animating = true;

        // Collapse reuses the expand offsets. The fab is placed, transparent, at the spot where
        // expand left it, then animated back to translation 0.
        final float translationX = ViewUtils.getX(container) + getFabSizePx() - ViewUtils.getX(fab);
        float translationY = ViewUtils.getY(container) - ViewUtils.getY(fab) - (fab.getHeight() - getFabSizePx()) / 2;
        fab.setAlpha(0);
        fab.setTranslationX(translationX);
        fab.setTranslationY(translationY);
        fab.setVisibility(View.VISIBLE);
        int cx = (int) ViewUtils.getX(fab);
        int cy = (container.getBottom() - container.getTop()) / 2;
        float startRadius = getFabSizePx() / 2;
        float endRadius = (float) Math
                .hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));

        ObjectAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, translationX, 0));
        // Delayed by half the duration, so the fab moves only after the bar has shrunk.
        translateX.setStartDelay(animationDuration / 2);
        translateX.setDuration(animationDuration / 2);


        final ObjectAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, translationY, 0));
        translateY.setStartDelay(animationDuration / 2);
        translateY.setDuration(animationDuration / 2);


        // The radii are swapped compared with expand, so during the first half the circle shrinks
        // from the far corner down to the fab's size.
        Animator reveal = ViewAnimationUtils.createCircularReveal(container, cx, cy, endRadius, startRadius);
        reveal.setDuration(animationDuration / 2);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(reveal, translateX, translateY);

        translateX.setInterpolator(new DecelerateInterpolator(0.8f));
        translateY.setInterpolator(new AccelerateInterpolator(1f));

        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fab.setAlpha(1);
                // When a circular reveal ends, its clip is removed and the whole view draws again.
                // Setting alpha 0 keeps the bar from reappearing while the fab moves back.
                container.setAlpha(0);
            }
        });
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fab is back in place, the bar is hidden and its alpha returned to 1.
                // animating is cleared only here, at the end of the last phase.
                container.setVisibility(View.INVISIBLE);
                container.setAlpha(1);
                animating = false;
            }
        });

        animatorSet.start();
    }


    /**
     * Collapsing Layout to fab from bottom on the layout
     * Function: To be called for version < 5.0
     */
    private void animateCollapsePreLollipop() {

        animating = true;

        final float translationX = ViewUtils.getX(container) + getFabSizePx() - ViewUtils.getX(fab);
        float translationY = ViewUtils.getY(container) - ViewUtils.getY(fab) - (fab.getHeight() - getFabSizePx()) / 2;
        fab.setAlpha(0);
        fab.setTranslationX(translationX);
        fab.setTranslationY(translationY);
        fab.setVisibility(View.VISIBLE);
        int cx = (int) ViewUtils.getX(fab);
        int cy = (container.getBottom() - container.getTop()) / 2;
        float startRadius = getFabSizePx() / 2;
        float endRadius = (float) Math
                .hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));

        ObjectAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, translationX, 0));
        translateX.setDuration(animationDuration / 2);

        final ObjectAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, translationY, 0));
        translateY.setDuration(animationDuration / 2);

        // Here the reveal runs first on its own, and its end listener starts the move set. This
        // gives the same shrink-then-move order without any start delays.
        final SupportAnimator reveal = io.codetail.animation.ViewAnimationUtils.createCircularReveal(container, cx, cy, endRadius, startRadius);
        reveal.setDuration(animationDuration / 2);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY);

        translateX.setInterpolator(new DecelerateInterpolator(0.8f));
        translateY.setInterpolator(new AccelerateInterpolator(1f));

        reveal.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                fab.setAlpha(1);
                container.setAlpha(0);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel() {
            }

            @Override
            public void onAnimationRepeat() {
            }
        });
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.INVISIBLE);
                container.setAlpha(1);
                animating = false;
            }
        });
        // Only the reveal is started here; its end listener starts animatorSet.
        reveal.start();
    }

    /**
     * Used for the fab's horizontal offset, its vertical centring and the start radius of the
     * reveal.
     */
    private int getFabSizePx() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Converts fabSize using the density bucket.
        // Example: 56 at density 2.625 gives 56 × 2.625 = 147 px.
        return Math.round(fabSize * metrics.density);
    }

    private int gravityFor(int gravity) {

        int horizontal;
        // 0 maps to START, 1 to CENTER_HORIZONTAL and any other value to END, always combined with
        // CENTER_VERTICAL. For example, 2 gives END | CENTER_VERTICAL.
        switch (gravity) {
            case 0:
                horizontal = Gravity.START;
                break;

            case 1:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;

            default:
                horizontal = Gravity.END;
                break;
        }

        return horizontal | Gravity.CENTER_VERTICAL;
    }
}
