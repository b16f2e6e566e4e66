package com.garmebex.in.DynamicHome.utils;

import android.content.Context;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Provider.BaseCardProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the names that server cards carry: drawables and view ids by resource name, and a
 * card's class_name to the provider that draws it.
 */
public class DrawableResolver {

    public static final String textIdPrefix = "tv_option_";
    public static final String layoutIdPrefix = "ll_option_";
    public static final String imageIdPrefix = "iv_option_";
    public static final String[] suffixes = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve"};

    private static final String PROVIDER_PACKAGE = BaseCardProvider.class.getPackage().getName() + ".";

    /** The drawable of that name; 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The view id of that name; 0 when there is none. */
    public static int resolveId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Cards for a trip's card ids: each id is the class_name of a card, ids separated by commas. */
    public static List<CardData> buildCards(Context context, String cardIds) {
        List<HomeCardEntity> entities = new ArrayList<>();
        if (cardIds != null) {
            for (String id : cardIds.split(",")) {
                JsonObject card = new JsonObject();
                card.addProperty("class_name", id.trim());
                entities.add(new Gson().fromJson(card, HomeCardEntity.class));
            }
        }
        return buildCards(context, entities);
    }

    /** One card for each entity whose class_name names a provider; the others are skipped. */
    public static List<CardData> buildCards(Context context, List<HomeCardEntity> entities) {
        List<CardData> cards = new ArrayList<>();
        for (HomeCardEntity entity : entities) {
            BaseCardProvider provider;
            try {
                provider = (BaseCardProvider) Class.forName(PROVIDER_PACKAGE + entity.getClassName()).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                continue;
            }
            CardData card = new CardData(entity, provider);
            provider.create(context, card);
            cards.add(card);
        }
        return cards;
    }
}
