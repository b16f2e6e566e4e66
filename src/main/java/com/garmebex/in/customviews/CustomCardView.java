/*
 * Adds nothing to the platform card view: each of the three constructors passes its arguments
 * straight to the matching card view constructor, so the card keeps the stock card behaviour and
 * attributes.
 */
package com.garmebex.in.customviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * The card that frames the home, PNR and bulletin cards.
 */
public class CustomCardView extends CardView {

    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
