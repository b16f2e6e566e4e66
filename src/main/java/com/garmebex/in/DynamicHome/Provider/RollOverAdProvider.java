/*
 * Shows the roll_over_ad_provider layout and turns a tap on its native ad container into an
 * AdVisibilityEvent(true) posted on the default EventBus. Whichever subscriber receives that event
 * decides what happens to the ad.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.view.View;
import android.widget.LinearLayout;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.events.AdVisibilityEvent;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Provider class to roll over ad from home screen
 */

public class RollOverAdProvider extends BaseCardProvider {

    LinearLayout adLayout;
    HomeCardEntity entity;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.roll_over_ad_provider);
        entity = (HomeCardEntity) getData();
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        adLayout = findView(view, R.id.linlyt_native_ad,LinearLayout.class);

        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap posts the same true value; this provider keeps no record of whether
                // the ad is currently shown.
                EventBus.getDefault().post(new AdVisibilityEvent(true));
            }
        });
    }
}
