/*
 * Provides a FrameLayout that clips its children to a shape with one curved edge. On each layout
 * change with a positive size, updateArcShape caches the measured size and builds a Path from
 * ArcConfig's direction, radius and inverted flag. dispatchDraw then clips child drawing to that
 * path. On Lollipop and later, non-inverted shapes also use the path as the view outline so
 * shadows follow the curve. Until the first layout with positive width and height, arcPath stays
 * null and children draw unclipped.
 */
package com.garmebex.in.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class ArcLayout extends FrameLayout
{
    private ArcConfig arcConfig;
    private Path arcPath;
    /**
     * Cached copies of the measured size read by createArcPath; updateArcShape must set them
     * before building the path.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;

    public ArcLayout(Context context)
    {
        super(context);
        initArc(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initArc(context, attrs);
    }

    /**
     * initiate arc objects
     */
    public void initArc(Context context, AttributeSet attrs)
    {
        arcConfig = new ArcConfig(context, attrs);
        arcConfig.setLayoutDirection(ViewCompat.getLayoutDirection(this));
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so those
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * create arc to draw
     *
     * @return arc path
     */
    private Path createArcPath()
    {
        final Path path = new Path();
        final float curveRadius = arcConfig.getRadius();
        // Only directions 0 to 3 build a shape. Any other value returns an empty path, and
        // clipping to it hides every child.
        switch (arcConfig.getDirection())
        {
            // arc along the bottom edge
            case 0:
                if (arcConfig.isInverted())
                {
                    path.moveTo(0, 0);
                    path.lineTo(0, measuredHeight);
                    // A quadratic curve passes halfway to its control point at its middle, so
                    // putting the control 2r above the bottom makes the edge dip r into the view.
                    // With height 400 and r 50, the control y is 300 and the curve's middle y is
                    // 350.
                    path.quadTo(measuredWidth / 2, measuredHeight - (curveRadius * 2), measuredWidth, measuredHeight);
                    path.lineTo(measuredWidth, 0);
                    path.close();
                }
                else
                {
                    path.moveTo(0, 0);
                    // The corners are raised to h−r while the control sits at h+r, so the curve's
                    // middle lands back on the bottom edge and the arc bulges outward. With h 400
                    // and r 50, the corners are at 350 and the middle is at 400.
                    path.lineTo(0, measuredHeight - curveRadius);
                    path.quadTo(measuredWidth / 2, measuredHeight + curveRadius, measuredWidth, measuredHeight - curveRadius);
                    path.lineTo(measuredWidth, 0);
                    path.close();
                }
                break;
            // arc along the top edge
            case 1:
                if (arcConfig.isInverted())
                {
                    path.moveTo(0, measuredHeight);
                    path.lineTo(0, 0);
                    // Top-edge mirror of the bottom case: the control at 2r pulls the middle of
                    // the edge down to y = r.
                    path.quadTo(measuredWidth / 2, (curveRadius * 2), measuredWidth, 0);
                    path.lineTo(measuredWidth, measuredHeight);
                    path.close();
                }
                else
                {
                    path.moveTo(0, curveRadius);
                    // The corners start at y = r and the control is at −r, so the middle of the
                    // curve touches y = 0.
                    path.quadTo(measuredWidth / 2, -curveRadius, measuredWidth, curveRadius);
                    path.lineTo(measuredWidth, measuredHeight);
                    path.lineTo(0, measuredHeight);
                    path.close();
                }
                break;

            // arc along the left edge
            case 2:
                if (arcConfig.isInverted())
                {
                    path.moveTo(measuredWidth, 0);
                    path.lineTo(0, 0);
                    // Left and right cases apply the same rule on the x axis: inverted dips r
                    // inward, non-inverted insets the corners by r and bulges back to the edge.
                    // measuredHeight / 2 is integer division, so an odd height of 301 gives 150.
                    path.quadTo((curveRadius * 2), measuredHeight / 2, 0, measuredHeight);
                    path.lineTo(measuredWidth, measuredHeight);
                    path.close();
                }
                else
                {
                    path.moveTo(measuredWidth, 0);
                    path.lineTo(curveRadius, 0);
                    path.quadTo(-curveRadius, measuredHeight / 2, curveRadius, measuredHeight);
                    path.lineTo(measuredWidth, measuredHeight);
                    path.close();
                }
                break;

            // arc along the right edge
            case 3:
                if (arcConfig.isInverted())
                {
                    path.moveTo(0, 0);
                    path.lineTo(measuredWidth, 0);
                    path.quadTo(measuredWidth - (curveRadius * 2), measuredHeight / 2, measuredWidth, measuredHeight);
                    path.lineTo(0, measuredHeight);
                    path.close();
                }
                else
                {
                    path.moveTo(0, 0);
                    path.lineTo(measuredWidth - curveRadius, 0);
                    path.quadTo(measuredWidth + curveRadius, measuredHeight / 2, measuredWidth - curveRadius, measuredHeight);
                    path.lineTo(0, measuredHeight);
                    path.close();
                }
                break;
        }

        return path;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The path is rebuilt only when the bounds actually changed, so repeated layouts at the
        // same size reuse it.
        if (changed) updateArcShape();
    }

    /**
     * create new arc when the layout changed
     */
    private void updateArcShape()
    {
        if (arcConfig == null) return;

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        // A zero size would produce a degenerate path, so the earlier arcPath (or null) is kept
        // instead.
        if (measuredWidth <= 0 || measuredHeight <= 0) return;

        arcPath = createArcPath();
        // The background is set for every direction, while inverted shapes get no outline below.
        ViewCompat.setBackground(this, arcConfig.getBackground());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // only set outline for non-inverted arcs
            if (!arcConfig.isInverted())
            {
                ViewCompat.setBackground(this, arcConfig.getBackground());
                setOutlineProvider(new ViewOutlineProvider()
                {
                    @Override
                    public void getOutline(View view, Outline outline)
                    {
                        // setConvexPath needs a convex path, and on older platforms it rejects a
                        // concave one. Non-inverted shapes bulge outward and are convex, while
                        // inverted ones are concave, which is why only the former reach this call.
                        outline.setConvexPath(arcPath);
                    }
                });
            }
        }
    }

    /**
     * clipping path on child view canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // save and restore keep the clip limited to child drawing and undo it before anything this
        // view draws afterwards.
        canvas.save();
        if (arcPath != null) canvas.clipPath(arcPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
