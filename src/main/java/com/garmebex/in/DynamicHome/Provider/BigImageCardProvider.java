/*
 * Builds a home-page card with a title, one large image and an optional background, and opens the
 * card's action URI through DeepLinkingHandler when tapped. bindView reads a HomeCardEntity from
 * getData(), logs a view event, then fills views from big_image_card. Background sources can be
 * URLs, #-colors or drawable names, while the main image can only be a URL or a drawable name.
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

public class BigImageCardProvider extends BaseCardProvider {
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.big_image_card);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);

        // Declared final so the click listener and the image callbacks can capture it.
        final HomeCardEntity entity = (HomeCardEntity) getData();

        //send Widget viewed event
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        TextView title = findView(view, R.id.title, TextView.class);
        title.setText(entity.getTitle());
        // Color.parseColor throws if the title color is null or not a valid color string, so every
        // card needs a usable titleColor.
        title.setTextColor(Color.parseColor(entity.getTitleColor()));

        // Image
        final ImageView imageView = findView(view, R.id.image, ImageView.class);

        // The main image has no null check, so getMainImage must be non-null. A URL is loaded into
        // the view's image drawable, but a drawable name is set as the view's background, so the
        // two cases fill different layers of the ImageView.
        if (entity.getMainImage().toString().contains("http")) {
            ImageLoader.with(getContext()).asBitmap().load(entity.getMainImage().toString()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));

                }
            });
        } else {
            imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getMainImage().toString()));

        }

        // OnClickListener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLogger.log("BigImageCard click");
                DeviceInfo.showToast(getContext(), "BigImageCard click");

                Intent i = new Intent(getContext(), DeepLinkingHandler.class);
                // The cardAction string is parsed into a Uri and passed as the Intent data for
                // DeepLinkingHandler.
                i.setData(Uri.parse(entity.getCardAction()));
                getContext().startActivity(i);
            }
        });

        // Background image
        final FrameLayout layout = findView(view, R.id.fl_background, FrameLayout.class);

        // Skipped when the inflated view has no fl_background, so the rest of the card still
        // binds.
        if (layout != null) {
            // Null, the text "null" and the empty string leave the background alone. Otherwise
            // http loads a bitmap, a leading # parses a color, and anything else names a drawable.
            if (!(entity.getBackgroundImage() == null) && !(entity.getBackgroundImage().equalsIgnoreCase("null")) && !(entity.getBackgroundImage().equals(""))) {

                if (entity.getBackgroundImage().contains("http")) {
                    ImageLoader.with(getContext()).asBitmap().load(entity.getBackgroundImage().toString()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            layout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));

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
