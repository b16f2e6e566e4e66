package com.garmebex.in.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.garmebex.in.mobile.R;

/** Class which contains few utils related to drawables  */
public class DrawableUtils {

    /**
     * Set badge count on a layered icon
     *
     * @param context    - CallerContext
     * @param icon       - Drawable on which badge will be set
     * @param badgeCount - Count of badge
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int badgeCount) {
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);

        // The instanceof check also rules out null. A layer of any other type is replaced rather
        // than reused.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(badgeCount);
        // mutate() stops the new badge from showing on other icons that share this drawable's
        // state.
        icon.mutate();
        // The icon must already have a layer with the id ic_badge, or nothing is replaced.
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

}
