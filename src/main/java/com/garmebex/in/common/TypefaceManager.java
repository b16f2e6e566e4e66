package com.garmebex.in.common;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives a text view the font that its fontName attribute names, a file under assets/fonts/.
 * Each font file is read once and kept for the rest of the process.
 */
public final class TypefaceManager {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    private TypefaceManager() {
    }

    /**
     * A view without fontName keeps its typeface; a named file that is not in the assets throws.
     */
    public static void applyFont(TextView textView, AttributeSet attrs, int defStyle) {
        TypedArray values = textView.getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);
        String fontName = values.getString(R.styleable.FontTextView_fontName);
        values.recycle();
        if (fontName == null) {
            return;
        }
        Typeface typeface = TYPEFACES.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + fontName);
            TYPEFACES.put(fontName, typeface);
        }
        textView.setTypeface(typeface);
    }
}
