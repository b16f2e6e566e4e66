// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** Text field for a card's expiry typed as MM/YY (or MM/YYYY); month and year are read from the text. */
public class ExpiryDate extends EditText {
    public ExpiryDate(Context context) {
        super(context);
    }

    public ExpiryDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpiryDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The month before the slash, or null when the text holds none. */
    public Month getMonth() {
        String[] parts = parts();
        return parts == null ? null : Month.getMonth(parts[0]);
    }

    /** The year after the slash, or null when the text holds none. */
    public Year getYear() {
        String[] parts = parts();
        return parts == null ? null : Year.getYear(parts[1]);
    }

    private String[] parts() {
        String[] parts = getText().toString().trim().split("/");
        return parts.length == 2 ? parts : null;
    }
}
