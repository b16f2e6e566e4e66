package com.garmebex.in.ads;

import android.content.Context;
import android.view.View;

import com.garmebex.cards.card.CardLayout;
import com.garmebex.in.retrofitentities.co.DFPCarouselEntity;
import com.garmebex.in.retrofitentities.co.DFPDataEntity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Loads a screen's ad card (the card ad unit of its DFP data) into a card layout through the
 * play-services ads library. The card stays hidden until an ad comes and is hidden again when none
 * does.
 */
public class CardAdLoader {

    /**
     * The carousel data must be loaded (a null entity throws, which the card handles); both callers
     * pass false for the last flag, and nothing tells its use.
     */
    public static void load(Context context, DFPCarouselEntity dfpCarouselEntity, final CardLayout cardLayout,
                            String screenName, boolean flag) {
        cardLayout.setVisibility(View.GONE);
        cardLayout.removeAllViews();
        for (DFPDataEntity data : dfpCarouselEntity.getDfpDataEntityList()) {
            if (screenName.equals(data.getScreenName()) && data.getCardAdUnit() != null) {
                cardLayout.addView(adView(context, data.getCardAdUnit(), cardLayout));
                return;
            }
        }
    }

    /** A medium-rectangle ad view loading that unit's ad; the holder shows only once an ad has come. */
    static PublisherAdView adView(Context context, String adUnit, final View holder) {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnit);
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                holder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                holder.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new PublisherAdRequest.Builder().build());
        return adView;
    }
}
