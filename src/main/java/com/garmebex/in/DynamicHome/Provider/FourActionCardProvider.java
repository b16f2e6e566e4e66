/*
 * Shows a subtitle and four tappable action labels from a HomeCardEntity on the
 * personalised_trip_about_train_card layout. initLayout sets the layout and keeps the context.
 * bindView logs a view event, looks up the five text views and passes the entity to bindEntity,
 * which sets texts, applies colors and installs one click listener per action. Each listener turns
 * its action's deep link into a Uri and starts DeepLinkingHandler with it. Unlike the station
 * cards, nothing here is hidden on empty text.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

/**
 * Card with a subtitle and four action labels, each opening its own deep link. Views are logged
 * under personalised_dynamic_card and clicks under PNR Personalised Card.
 */
public class FourActionCardProvider extends BaseCardProvider {


    /**
     * Each field pairs with one entity slot: trainNameText with the subtitle, timeTableText with
     * action one, refundCalText with two, railWisdomText with three and medicalEmergencyText with
     * four.
     */
    private TextView trainNameText, timeTableText, refundCalText, railWisdomText, medicalEmergencyText;

    private Context context;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_trip_about_train_card);
        // Stored here and used by every click handler below, while bindView itself uses
        // getContext().
        this.context = getContext();
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The data argument is unused. getData() must be a HomeCardEntity, and this final local is
        // what bindEntity's listeners capture.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // Logged on every bind, under a different category from the station cards.
        AnalyticsTracker.trackEvent(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());

        // The fields are typed TextView but looked up as FontTextView.
        railWisdomText = findView(view, R.id.tv_rail_wisdom, FontTextView.class);
        medicalEmergencyText = findView(view, R.id.tv_medical_emergency, FontTextView.class);
        refundCalText = findView(view, R.id.tv_refund_cal, FontTextView.class);
        timeTableText = findView(view, R.id.tv_time_table, FontTextView.class);
        trainNameText = findView(view, R.id.tv_train_name1, FontTextView.class);
        // The lookups must finish before bindEntity, which dereferences every text view without
        // null checks.
        bindEntity(entity);
    }

    /**
     * Sets texts first, then colors, then listeners. Each setOnClickListener call replaces any
     * listener from an earlier bind of the same views.
     */
    private void bindEntity(final HomeCardEntity entity) {

        // All texts are set with nothing hidden; a null text shows as empty.
        trainNameText.setText(entity.getSubTitle());
        timeTableText.setText(entity.getAction1Text());
        refundCalText.setText(entity.getAction2Text());
        railWisdomText.setText(entity.getAction3Text());
        medicalEmergencyText.setText(entity.getAction4Text());

        // Null and empty colors are skipped. Any other value must be readable by Color.parseColor
        // or it throws IllegalArgumentException.
        if (entity.getSubtitleColor() != null) {
            // equalsIgnoreCase with "" matches only the empty string, so a blank value such as " "
            // still reaches parseColor and throws.
            if (!entity.getSubtitleColor().equalsIgnoreCase("")) {
                trainNameText.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        }
        if (entity.getAction1Color() != null) {
            if (!entity.getAction1Color().equalsIgnoreCase("")) {
                timeTableText.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }

        if (entity.getAction2Color() != null) {
            if (!entity.getAction2Color().equalsIgnoreCase("")) {
                refundCalText.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        }

        if (entity.getAction3Color() != null) {
            if (!entity.getAction3Color().equalsIgnoreCase("")) {
                railWisdomText.setTextColor(Color.parseColor(entity.getAction3Color()));
            }
        }

        if (entity.getAction4Color() != null) {
            if (!entity.getAction4Color().equalsIgnoreCase("")) {
                medicalEmergencyText.setTextColor(Color.parseColor(entity.getAction4Color()));
            }
        }

        // A tap on an action whose link is null does nothing, since Uri.parse throws
        // NullPointerException on null.
        timeTableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null is checked: an empty link passes, and it is still parsed and sent to
                // DeepLinkingHandler.
                if (entity.getAction1Dplink() == null) {
                    return;
                }
                // The event label is the action's current text, so the click is recorded under
                // whatever label the card displayed.
                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", entity.getAction1Text());

                Intent intent = new Intent(context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction1Dplink()));
                // startActivity runs with the stored context, which is the one getContext()
                // returned during initLayout.
                context.startActivity(intent);
            }
        });

        refundCalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Actions two to four repeat action one's null check, label and intent, each with
                // its own link and text.
                if (entity.getAction2Dplink() == null) {
                    return;
                }
                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", entity.getAction2Text());
                Intent intent = new Intent(context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction2Dplink()));
                context.startActivity(intent);
            }
        });

        railWisdomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getAction3Dplink() == null) {
                    return;
                }
                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", entity.getAction3Text());
                Intent intent = new Intent(context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction3Dplink()));
                context.startActivity(intent);
            }
        });

        medicalEmergencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getAction4Dplink() == null) {
                    return;
                }
                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", entity.getAction4Text());
                Intent intent = new Intent(context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction4Dplink()));
                // The four handlers differ only in which action's text and link they read.
                context.startActivity(intent);
            }
        });
    }


}
