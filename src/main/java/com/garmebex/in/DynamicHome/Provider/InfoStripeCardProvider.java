/*
 * Binds a stripe card: a title, a subtitle and a background image that opens the entity's card
 * action through DeepLinkingHandler when tapped. initLayout chooses the footer or info layout from
 * the entity's footer flag, so getData must already hold a HomeCardEntity before the layout is
 * inflated. bindView tags the image view with its image key so a late asynchronous load cannot
 * overwrite a view rebound to another card.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.cards.card.CardActionListener;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

public class InfoStripeCardProvider extends BaseCardProvider implements CardActionListener {

    /**
     * Set in initLayout only to choose the layout; bindView reads getData again into its own
     * local.
     */
    HomeCardEntity cardEntity;

    @Override
    protected void initLayout() {
        super.initLayout();

        // choose the layout from the entity's footer flag
        cardEntity  = (HomeCardEntity) getData();
        // A footer flag of 0 (any case) picks the footer stripe; any other value picks the info
        // stripe, and a null flag throws.
        if (cardEntity.isFooter().equalsIgnoreCase("0")) {
            setLayout(R.layout.card_footer_stripe);
        } else {
            setLayout(R.layout.card_info_stripe);
        }
    }

    /**
     * Binds the card content to its views.
     * @param view        Layout view that will be rendered to user end.
     * @param cardData    Content that will be attached to card.
     */
    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.track(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        FontTextView titleView = findView(view, R.id.title, FontTextView.class);
        if (titleView != null) {
            titleView.setText(entity.getTitle());
            titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
        }

        FontTextView subtitleView = findView(view, R.id.subtitle, FontTextView.class);
        if (subtitleView != null) {
            subtitleView.setText(entity.getSubTitle());
            subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor()));
        }

        final ImageView backgroundView = findView(view, R.id.iv_background, ImageView.class);
        final String imageKey = entity.getMainImage().toString();
        // Clearing the drawable and tagging the view with this image's key before loading lets the
        // callback below drop a bitmap meant for an earlier bind.
        backgroundView.setImageDrawable(null);
        backgroundView.setTag(R.id.iv_background, imageKey);
        if (entity.getMainImage().toString().contains("http")) {
            ImageLoader.with(getContext())
                    .asBitmap()
                    .load(entity.getMainImage().toString())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Example: a view bound to image A and then rebound to B carries tag
                            // B, so A's late bitmap fails this check and is discarded.
                            if (imageKey.equals(backgroundView.getTag(R.id.iv_background))) {
                                backgroundView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                            }
                        }
                    });
        } else if (entity.getMainImage().toString().startsWith("#")) {
            backgroundView.setBackgroundColor(Color.parseColor(entity.getMainImage().toString()));
        } else {
            backgroundView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getMainImage().toString()));
        }

        // Only the background image gets a click listener here; the tap logs the event and then
        // opens the card action.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLogger.log("InfoStripeCard mainImage click");
                DeviceInfo.logEvent(getContext(), "InfoStripeCard mainImage click");
                Intent i = new Intent(getContext(), DeepLinkingHandler.class);
                i.setData(Uri.parse(entity.getCardAction()));
                getContext().startActivity(i);
            }
        });
    }

    @Override
    public void onAction(View view, CardData cardData) {

    }
}
