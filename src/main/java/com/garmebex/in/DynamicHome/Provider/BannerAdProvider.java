/*
 * Builds a home-page card that shows a banner ad. initLayout picks one of three layouts from the
 * entity's ad unit id. bindView logs a view event, requests an ad, shows the container only once
 * an ad loads, and paints the container's background. Both methods read the HomeCardEntity from
 * getData() into the entity field.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

public class BannerAdProvider extends BaseCardProvider {

    HomeCardEntity entity;

    @Override
    protected void initLayout() {
        super.initLayout();
        entity = (HomeCardEntity) getData();

        // "0" selects card_banner_ad, "1" selects card_banner_ad_one, and any other value, such as
        // "2", selects card_banner_ad_two. A null ad unit id throws NullPointerException here.
        if (entity.getAdUnitId().equalsIgnoreCase("0"))
            setLayout(R.layout.card_banner_ad);
        else if (entity.getAdUnitId().equalsIgnoreCase("1"))
            setLayout(R.layout.card_banner_ad_one);
        else
            setLayout(R.layout.card_banner_ad_two);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        entity = (HomeCardEntity) getData();

        //send Widget viewed event
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        AdView adView = findView(view, R.id.houseAd, AdView.class);
        final LinearLayout houseAdLayout = findView(view, R.id.linlyt_houseAd, LinearLayout.class);

        // Starts hidden on every bind. Only onAdLoaded below makes it visible, and a failed
        // load hides it again.
        houseAdLayout.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Visibility follows the last ad event: onAdLoaded shows the container, onAdFailedToLoad
        // hides it, and onAdOpened changes nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                houseAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                houseAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // The null test comes first so the string checks never run on null. The literal text
        // "null" and the empty string are also skipped, which leaves the layout's own background.
        if (!(entity.getBackgroundImage() == null) && !(entity.getBackgroundImage().equalsIgnoreCase("null")) && !(entity.getBackgroundImage().equals(""))) {
            // A value containing http anywhere is loaded as a bitmap asynchronously and applied
            // once ready. A value like "#FF0000" goes to Color.parseColor, which throws
            // IllegalArgumentException on an unknown color. Anything else is looked up by name as
            // a drawable.
            if (entity.getBackgroundImage().toString().contains("http")) {
                ImageLoader.with(getContext()).asBitmap().load(entity.getBackgroundImage().toString()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        houseAdLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));

                    }
                });
            } else if (entity.getBackgroundImage().startsWith("#")) {
                houseAdLayout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
            } else
                houseAdLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
        }

    }
}
