/*
 * Builds a strip of white, centred text, adds it to the top of the activity's content view, and
 * removes it on the main thread after DURATION milliseconds. make returns the strip so the caller
 * can restyle it. It returns null when the activity is missing or finishing. When the content view
 * is absent it returns a strip that is not attached to anything.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message strip across the top of the screen, in the given background colour, that goes away
 * by itself after a few seconds.
 */
public class CustomCrouton {

    /**
     * Display time in milliseconds: 3000 ms keeps the strip up for three seconds.
     */
    static final long DURATION = 3000;

    public static TextView make(final Activity activity, String message, int colorRes) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView strip = new TextView(activity);
        strip.setText(message);
        strip.setTextColor(0xFFFFFFFF);
        strip.setGravity(Gravity.CENTER);
        int padding = CommonUtility.getPxFromDp(activity, 12);
        strip.setPadding(padding, padding, padding, padding);
        strip.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        // No removal is scheduled on this path, so the caller owns the unattached strip.
        if (content == null) {
            return strip;
        }
        content.addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Posted to the main looper so the removal always runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                strip.setVisibility(View.GONE);
                content.removeView(strip);
            }
        }, DURATION);
        return strip;
    }
}
