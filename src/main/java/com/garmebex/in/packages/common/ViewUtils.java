package com.garmebex.in.packages.common;

import android.view.View;

/**
 * Where a view stands on the screen, for the footer's reveal (FooterLayout moves its button from
 * where it is to where the footer opens).
 */
public class ViewUtils {

    public static float getX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static float getY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
