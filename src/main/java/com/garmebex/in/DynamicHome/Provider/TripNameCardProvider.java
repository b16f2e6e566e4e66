/*
 * Renders a two-line trip name card. bindView looks up the layout's views, hides the title or
 * subtitle when its text is empty, applies optional colours and wires three click handlers. The
 * card, the title and the subtitle each log the same "Clicked"/"Card" event. They then open,
 * respectively, the card action, deeplink1 or deeplink2 through DeepLinkingHandler, using the
 * context captured in initLayout.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class TripNameCardProvider extends BaseCardProvider {
    private LinearLayout cardLayout;
    private TextView titleView;
    private TextView subTitleView;
    /**
     * Set in initLayout and used by every click listener to track and start activities.
     */
    private Context context;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.trip_name_card);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The cast assumes HomeCardEntity data; any other CardData throws ClassCastException.
        final HomeCardEntity entity = (HomeCardEntity) this.getData();
        AnalyticsTracker.track(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());
        cardLayout = findView(view, R.id.cardLayout, LinearLayout.class);
        titleView = findView(view, R.id.tv_dest_station, FontTextView.class);
        subTitleView = findView(view, R.id.tv_remaining_days, FontTextView.class);
        // TextUtils.isEmpty treats null and "" alike, so either hides the title. The visible state
        // is set explicitly in the other branch, so a hidden view is restored when a later entity
        // has text.
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle());
        }

        if (TextUtils.isEmpty(entity.getSubTitle())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(entity.getSubTitle());
        }
        // Colours are applied only when present. Color.parseColor throws IllegalArgumentException
        // on an unrecognised string, which stops the bind before the click listeners are attached.
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            subTitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if (entity.getTitleColor() != null && !entity.getTitleColor().equalsIgnoreCase("")) {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        if (entity.getTitleColor() != null && !entity.getTitleColor().equalsIgnoreCase("")) {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            subTitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the action check, so taps on a card with no action
                // are still counted.
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "Card");

                if (!TextUtils.isEmpty(entity.getCardAction())) {
                    Intent intentToCardAction = new Intent(context, DeepLinkingHandler.class);
                    intentToCardAction.setData(Uri.parse(entity.getCardAction()));
                    context.startActivity(intentToCardAction);
                }
            }
        });

        // A tap on the title reaches this listener rather than the card's, because the title
        // consumes its own click. Only a null deeplink1 is skipped; an empty string is still
        // parsed and sent.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "Card");
                if (entity.getDeeplink1() != null){
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getDeeplink1()));
                    context.startActivity(intent);
                }
            }
        });

        subTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "Card");
                // As with the title, only null is checked, so an empty deeplink2 still starts
                // DeepLinkingHandler.
                if (entity.getDeeplink2() != null) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getDeeplink2()));
                    context.startActivity(intent);
                }
            }
        });
    }

}
