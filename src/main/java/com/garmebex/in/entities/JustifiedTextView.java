package com.garmebex.in.entities;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A block of text set flush to the side that setAlignment names, with its own line spacing and typeface setters. */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignment(Paint.Align align) {
        setTextAlignment(align == Paint.Align.RIGHT ? TEXT_ALIGNMENT_VIEW_END
                : align == Paint.Align.CENTER ? TEXT_ALIGNMENT_CENTER : TEXT_ALIGNMENT_VIEW_START);
    }

    /** Extra space between lines, in pixels. */
    public void setLineSpacing(int extra) {
        setLineSpacing(extra, 1f);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
