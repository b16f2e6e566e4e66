/*
 * TextView whose constructors all lead to the three-argument one, which asks TypefaceManager to
 * apply a font from the attributes. The call is skipped in edit mode, and any exception it throws
 * is ignored, which leaves the default font.
 */
package com.garmebex.in.entities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garmebex.in.common.TypefaceManager;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            try {
                TypefaceManager.applyFont(this, attrs, defStyle);
            } catch (Exception e) { }
        }
    }

}
