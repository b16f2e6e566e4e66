/*
 * Binds a home-screen card layout that shows an image next to text, filling it from the
 * HomeCardEntity returned by getData(). Title, subtitle and description get text and colors from
 * the entity. The main image and the card background each come from a URL loaded through
 * ImageLoader or from a drawable name resolved by DrawableResolver; the background can also be a
 * hex color. Each bind sends a "viewed" analytics event, and a click opens DeepLinkingHandler with
 * the card action as the intent data.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

/**
 * Card showing an image together with its data
 * (title, sub-title, description, background)
 */

public class LeftImageCardProvider extends BaseCardProvider {


    @Override
    protected void initLayout() {
        super.initLayout();
        // setLayout runs after super.initLayout(), so left_image_card is the last layout set by
        // this method.
        setLayout(R.layout.left_image_card);
    }

    /**
     * Binds the card entity's data to the views
     */
    @Override
    public void bindView(View view, CardData provider) {
        super.bindView(view, provider);


        // fetching data from the card entity
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // One "viewed" event is sent per bindView call, so binding the same view again reports
        // again.
        AnalyticsTracker.sendEvent(getContext(),"Home_page_dynamic_card", "viewed", entity.getClassName());

        TextView title = findView(view, com.airbnb.lottie.R.id.title, TextView.class);
        if (title != null) {
            title.setText(entity.getTitle());
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // each color field must hold a value such as "#FF0000" or a supported color name.
            title.setTextColor(Color.parseColor(entity.getTitleColor()));
        }


        TextView subTitle = findView(view, R.id.subtitle, TextView.class);
        if (subTitle != null) {
            subTitle.setText(entity.getSubTitle());
            subTitle.setTextColor(Color.parseColor(entity.getSubtitleColor()));
        }

        TextView description = findView(view, R.id.supportingText, TextView.class);
        if (description != null) {
            description.setText(entity.getDescription().toString());
            description.setTextColor(Color.parseColor(entity.getDescriptionColor()));
        }

        final ImageView imageView = findView(view, com.airbnb.lottie.R.id.image, ImageView.class);
        // Any value containing "http" is treated as a URL to load; any other value is treated as a
        // drawable name.
        if (entity.getMainImage().toString().contains("http")) {
            final String mainImageUrl = entity.getMainImage().toString();
            // The URL is stored as the view's tag before the asynchronous load, and the previous
            // image is cleared so old content is not shown while loading.
            imageView.setTag(mainImageUrl);
            imageView.setImageDrawable(null);
            ImageLoader.with(getContext()).asBitmap().load(mainImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // If the view was rebound to another card before the load finished, its tag no
                    // longer matches and the late bitmap is discarded.
                    if (mainImageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
                    }

                }
            });
        } else {
            // Clearing the tag makes any pending load from an earlier bind fail the check above,
            // so it cannot replace this drawable.
            imageView.setTag(null);
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getMainImage().toString()));
        }

        // on click listener for every card
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CardLogger.log("LeftImageCard click");
                DeviceInfo.logClick(getContext(), "LeftImageCard click");
                Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                // The card action string is parsed as a URI and passed as the intent data for
                // DeepLinkingHandler to route.
                intent.setData(Uri.parse(entity.getCardAction()));
                getContext().startActivity(intent);

            }
        });

        final LinearLayout layout = findView(view, R.id.ll_container, LinearLayout.class);
        if (layout != null) {
            // The background is left unchanged when the value is null, empty, or the text "null"
            // in any letter case, such as "NULL".
            if (entity.getBackgroundImage() != null &&
                    !entity.getBackgroundImage().equalsIgnoreCase("null") &&
                    !entity.getBackgroundImage().equals("")) {
                // setting background for whole card view
                if (entity.getBackgroundImage().contains("http")) {
                    ImageLoader.with(getContext()).asBitmap().load(entity.getBackgroundImage().toString()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            layout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));

                        }
                    });
                } else if (entity.getBackgroundImage().startsWith("#"))
                    layout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
                else
                    layout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
            }
        }
    }
}
