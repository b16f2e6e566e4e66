package com.garmebex.cards.card.action;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmebex.cards.card.CardActionListener;
import com.garmebex.cards.card.CardData;

/** A text action of a card: its label, colour and the listener its tap reaches. */
public class TextViewAction {

    private String text;
    private Integer textColor;
    private CardActionListener listener;

    public TextViewAction(Context context) {
    }

    public TextViewAction setText(String text) {
        this.text = text;
        return this;
    }

    public TextViewAction setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextViewAction setListener(CardActionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the action on the view and hands its taps, with the card, to the listener. */
    public void bind(final View view, final CardData cardData) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(v, cardData);
                }
            }
        });
    }
}
