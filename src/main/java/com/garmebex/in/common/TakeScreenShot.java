package com.garmebex.in.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A picture of a view as it shows on screen (where-am-I and offline tracking share it on WhatsApp).
 */
public class TakeScreenShot {

    private final View view;

    public TakeScreenShot(View view) {
        this.view = view;
    }

    /** The view drawn at its laid-out size on a white background. */
    public Bitmap loadBitmapFromView() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
