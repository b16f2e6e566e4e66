/*
 * Fills a home-page card with a native express ad. It logs a view event for the card and requests
 * an ad into adView, and the ad callbacks then control the card's visibility and ad logging. A
 * failed load hides the background layout. A successful load shows it, expands the ad and logs an
 * impression. Opening the ad logs a click against the ad unit and device id.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.mobile.R;

public class NativeAdProvider extends BaseCardProvider
{
    @Override
    protected void initLayout()
    {
        super.initLayout();
        setLayout(R.layout.native_ad_card_home);
    }

    @Override
    public void bindView(View view, final CardData cardData)
    {
        super.bindView(view, cardData);
        // The card data is read back through getData after the base bind, so the base class must
        // have stored it first; its class name labels the view event.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        final NativeExpressAdView adView = findView(view, R.id.adView, NativeExpressAdView.class);

        final LinearLayout backgroundLayout  = findView(view, R.id.ll_background, LinearLayout.class);

       AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The device id is read once per bind and captured by the listener, so impression and
        // click logs for this card carry the same id.
        final String deviceId = DeviceInfo.getDeviceId(getContext());
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                // Hides the whole card, so a failed ad leaves no empty slot on the home page.
                backgroundLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // Shows the card, expands the ad and logs an impression for this ad
                // unit, each time a() runs.
                backgroundLayout.setVisibility(View.VISIBLE);
                CardViewHelper.expand(adView);
                CommonUtils.logAdEvent(getContext(), adView.getAdUnitId(), deviceId, "impression", "");
            }

            @Override
            public void onAdOpened()
            {
                // Opening the ad is treated as the click and only logs it; visibility and size are
                // not changed here.
                CommonUtils.logAdEvent(getContext(), adView.getAdUnitId(), deviceId, "click", "");
                super.onAdOpened();
            }
        });
    }

}
