package com.garmebex.cards.card;

import android.view.View;

/** A provider that implements it hears taps on its card and on the actions bound to it. */
public interface CardActionListener {

    void onAction(View view, CardData cardData);
}
