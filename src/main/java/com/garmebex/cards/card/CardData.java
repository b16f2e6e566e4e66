package com.garmebex.cards.card;

import com.garmebex.in.DynamicHome.Provider.BaseCardProvider;

/**
 * One card of a card list: the data it shows (a server entity such as HomeCardEntity) and the
 * provider that draws it.
 */
public class CardData {

    private final Object data;
    private final BaseCardProvider provider;

    public CardData(Object data, BaseCardProvider provider) {
        this.data = data;
        this.provider = provider;
    }

    public Object getData() {
        return data;
    }

    public BaseCardProvider getProvider() {
        return provider;
    }
}
