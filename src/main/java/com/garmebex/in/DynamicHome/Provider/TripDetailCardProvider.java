/*
 * Renders a trip card from a HomeCardEntity. initLayout picks the layout and keeps the context.
 * bindView logs a view event, then findViews fills the view fields that bindEntity writes text,
 * colours and click handlers into. findViews must run before bindEntity, because bindEntity uses
 * those fields without null checks. The alert strip and the whole card can each open a deep link
 * through DeepLinkingHandler, using the context captured in initLayout.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class TripDetailCardProvider extends BaseCardProvider {

    private TextView titleView;
    private TextView subTitleView;
    private TextView descriptionView;
    private TextView descriptionThreeView;
    private TextView descriptionTwoView;
    private TextView descriptionOneView;
    private TextView fromStationView;
    private RelativeLayout alertLayout;
    /**
     * Captured in initLayout; both click listeners start activities with it, so it must be set
     * before any tap is handled.
     */
    private Context context;
    private TextView alertMessageView;
    String defaultText = "";
    private CardView cardView;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_trip_card_on_the_day);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The cast assumes this provider is only given HomeCardEntity data; any other CardData
        // throws ClassCastException here.
        final HomeCardEntity entity = (HomeCardEntity) this.getData();
        // Logged on every bind, so a card that is bound again is counted again.
        AnalyticsTracker.track(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());
        findViews(view);
        bindEntity(entity);

    }

    public void findViews(View view){
        cardView = findView(view, R.id.cvTripDetails, CardView.class);
        titleView = findView(view, R.id.tv_pnr_number1, FontTextView.class);
        subTitleView = findView(view, R.id.tv_train_name, FontTextView.class);
        descriptionView = findView(view, R.id.tv_to_station1, FontTextView.class);
        fromStationView = findView(view, R.id.tv_from_station1, FontTextView.class);
        descriptionThreeView = findView(view, R.id.tv_plaform_no, FontTextView.class);
        descriptionTwoView = findView(view, R.id.tv_class, FontTextView.class);
        descriptionOneView = findView(view, R.id.tv_travel_duration, FontTextView.class);
        alertLayout = findView(view, R.id.rlAlert, RelativeLayout.class);
        alertMessageView = findView(view, R.id.tvAlertMsg, FontTextView.class);
    }

    public void bindEntity(final HomeCardEntity entity){
        titleView.setText(entity.getTitle());
        // The alert shows only when the action1 text is non-null, non-empty and not the literal
        // word "null" in any case; for example "NULL" hides the strip just like an empty string.
        if (entity.getAction1Text() != null && !entity.getAction1Text().equalsIgnoreCase("") && !entity.getAction1Text().equalsIgnoreCase("null")) {
            alertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An alert that is shown but has no deep link still takes the tap, but it
                    // neither tracks nor navigates.
                    if (!TextUtils.isEmpty(entity.getAction1Dplink())) {
                        AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "alert");
                        Intent intent = new Intent(context, DeepLinkingHandler.class);
                        // Uri.parse does not validate the string; DeepLinkingHandler receives it
                        // as the intent data and interprets it.
                        intent.setData(Uri.parse(entity.getAction1Dplink()));
                        context.startActivity(intent);
                    }

                }
            });
            alertMessageView.setText(entity.getAction1Text());
            alertLayout.setVisibility(View.VISIBLE);
        } else {
            alertLayout.setVisibility(View.GONE);
        }

        descriptionTwoView.setText(entity.getDescriptionTwo());
        String description3 = "";
        if(entity.getDescriptionThree() == null){
            description3 = "";
        } else {
            description3 = entity.getDescriptionThree();
        }
        descriptionThreeView.setText(description3);
        descriptionView.setText(entity.getDescription());
        // The from-station view is hidden on every bind, whatever the entity holds.
        fromStationView.setVisibility(View.GONE);
        subTitleView.setText(entity.getSubTitle());
        descriptionOneView.setText(entity.getDescriptionOne());
        // Each colour is applied only when its string is non-null and non-empty; otherwise the
        // view keeps its current colour. Color.parseColor accepts forms such as "#FF5722" or "red"
        // and throws IllegalArgumentException for anything else, so a malformed colour aborts the
        // rest of the bind, including the card click listener below.
        if (entity.getTitleColor() != null && !entity.getTitleColor().equalsIgnoreCase("")) {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            subTitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if (entity.getDescriptionColor() != null && !entity.getDescriptionColor().equalsIgnoreCase("")) {
            descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }
        if (entity.getDescription1Color() != null && !entity.getDescription1Color().equalsIgnoreCase("")) {
            descriptionOneView.setTextColor(Color.parseColor(entity.getDescription1Color().toString()));
        }
        if (entity.getDescription2Color() != null && !entity.getDescription2Color().equalsIgnoreCase("")) {
            descriptionTwoView.setTextColor(Color.parseColor(entity.getDescription2Color().toString()));
        }
        if (entity.getDescription3Color() != null && !entity.getDescription3Color().equalsIgnoreCase("")) {
            descriptionThreeView.setTextColor(Color.parseColor(entity.getDescription3Color().toString()));
        }

        // The card listener is always set, but with an empty card action the tap is ignored and
        // nothing is tracked.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(entity.getCardAction())) {
                    AnalyticsTracker.track(context, entity.getClassName(), "Clicked", "Card");
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getCardAction()));
                    context.startActivity(intent);
                }
            }
        });
    }

}
