package com.garmebex.cards.card;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/** The frame of a card in the card layouts. */
public class CardLayout extends CardView {

    public CardLayout(Context context) {
        super(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
