package com.garmebex.in.testsupport;

import android.app.Activity;
import android.view.View;

/** Shared test helper: measures and lays out a screen at a phone's size, so lists and pages make their rows. */
public final class Screens {

    private Screens() {
    }

    public static void layOut(Activity activity, int width, int height) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }
}
