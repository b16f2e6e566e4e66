package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.view.View;

import com.garmebex.cards.card.CardData;
import com.garmebex.cards.card.action.TextViewAction;

/**
 * Draws one kind of server card: a subclass names its layout in initLayout and fills it from the
 * card's entity in bindView. DrawableResolver.buildCards makes one provider a card.
 */
public abstract class BaseCardProvider {

    private Context context;
    private CardData cardData;
    private int layout;

    /** Joins the provider to its card and lets it name its layout. */
    public void create(Context context, CardData cardData) {
        this.context = context;
        this.cardData = cardData;
        initLayout();
    }

    protected void initLayout() {
    }

    public Context getContext() {
        return context;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }

    /** The card's entity. */
    public Object getData() {
        return cardData.getData();
    }

    @SuppressWarnings("unchecked")
    public <T> T findView(View view, int id, Class<T> type) {
        return (T) view.findViewById(id);
    }

    public void bindView(View view, CardData cardData) {
        this.cardData = cardData;
    }

    public void unbindView(View view, CardData cardData) {
    }

    protected void bindAction(TextViewAction action, View view, CardData cardData) {
        action.bind(view, cardData);
    }

    /** The card came on screen. */
    public void onResume() {
    }

    /** The card left the screen. */
    public void onPause() {
    }
}
