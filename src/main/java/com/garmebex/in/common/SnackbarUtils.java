/*
 * Shows a long snackbar on the activity's content view, with its background taken from a colour
 * resource. showMessage and showSnackbar do exactly what show does.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * A short message at the bottom of the screen in the given background colour.
 */
public class SnackbarUtils {

    public static Snackbar show(Activity activity, String message, int colorRes) {
        View root = activity.findViewById(android.R.id.content);
        // When there is no content view, nothing is shown and null is returned, so callers must
        // allow for null.
        if (root == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        // colorRes is a colour resource id, resolved through the activity, not a colour value.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showMessage(Activity activity, String message, int colorRes) {
        return show(activity, message, colorRes);
    }

    public static Snackbar showSnackbar(Activity activity, String message, int colorRes) {
        return show(activity, message, colorRes);
    }
}
