/*
 * Binds one home card entity onto a fixed layout: title, subtitle and description text with their
 * colors, a main image, an optional background, and a click that opens the card's action URI.
 * bindView reads the entity back from the base class, fills each view it finds, and loads any
 * image whose reference contains "http" as a bitmap through ImageLoader, applying it when loading
 * finishes. Any other image reference is treated as a drawable resource name and resolved by
 * DrawableResolver. The background alone may also be a "#" color string.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

public class ClassicDynamicProvider extends BaseCardProvider {

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_classic_dynamic);
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        // The entity is read through getData after super.bindView rather than from the data
        // parameter; the cast throws ClassCastException if the bound data is not a HomeCardEntity.
        final HomeCardEntity entity = (HomeCardEntity) getData();

        AnalyticsTracker.trackEvent(getContext(),"Home_page_dynamic_card","viewed",entity.getClassName());

        FontTextView mTitle = findView(cardView, R.id.title, FontTextView.class);
        // A text view missing from the layout is skipped. Color strings go through
        // Color.parseColor, which accepts forms such as "#RRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        if(mTitle!=null) {
            mTitle.setText(entity.getTitle());
            mTitle.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        FontTextView mSubTitle = findView(cardView, R.id.subtitle, FontTextView.class);
        if(mSubTitle!=null) {
            mSubTitle.setText(entity.getSubTitle());
            mSubTitle.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        FontTextView mDescription = findView(cardView, R.id.supportingText, FontTextView.class);
        if(mDescription!=null) {
            mDescription.setText(entity.getDescription().toString());
            mDescription.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }
        // The main image view is used without a null check, so the layout must contain
        // iv_mainImage.
        final ImageView mainImageView = findView(cardView, R.id.iv_mainImage, ImageView.class);
        if(entity.getMainImage().toString().contains("http")) {
            // The bitmap is set when loading finishes, so the image can appear after bindView has
            // already returned.
            ImageLoader.with(getContext()).asBitmap().load(entity.getMainImage().toString()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mainImageView.setImageDrawable(new BitmapDrawable(getContext().getResources(),resource));
                }
            });
        } else{
            // A resource is applied as the view's background, whereas a network bitmap is set as
            // its image drawable.
            mainImageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getMainImage().toString()));
        }

        // The listener captures the final entity from this bind, so a click opens that entity's
        // action.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLogger.log("ClassicDynamicCard click");
                DeviceInfo.logAction(getContext(), "ClassicDynamicCard click");
                // The action string is parsed into a URI and passed as intent data to
                // DeepLinkingHandler instead of being opened directly.
                Intent i = new Intent(getContext(),DeepLinkingHandler.class);
                i.setData(Uri.parse(entity.getCardAction()));
                getContext().startActivity(i);

            }
        });

        final FrameLayout layout = findView(cardView, R.id.cvEventCard, FrameLayout.class);
        // The background is left as the layout defines it when the value is null, empty, or the
        // literal text "null" in any letter case.
        if(layout != null && entity.getBackgroundImage() != null && !entity.getBackgroundImage().equalsIgnoreCase("null") && !entity.getBackgroundImage().equals("")){
            if(entity.getBackgroundImage().contains("http")){
                ImageLoader.with(getContext()).asBitmap().load(entity.getBackgroundImage().toString()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        layout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),resource));
                    }
                });
            } else if(entity.getBackgroundImage().startsWith("#")){
                layout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
            } else{
                layout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getBackgroundImage().toString()));
            }
        }

    }

}
