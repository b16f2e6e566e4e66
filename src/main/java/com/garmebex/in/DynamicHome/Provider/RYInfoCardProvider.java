/*
 * Binds a HomeCardEntity to the card_ry_info layout: a title, a tinted title icon, a subtitle, a
 * description and a container background. The source of each image and background is chosen by the
 * form of its string: a URL is loaded through ImageLoader, a hex colour is parsed, and any other
 * value is resolved as a drawable name through DrawableResolver. A viewed event keyed by the
 * entity's class name is sent on each bind.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class RYInfoCardProvider extends BaseCardProvider {
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_ry_info);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        final HomeCardEntity entity = (HomeCardEntity) getData();

        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        FontTextView title = findView(view, R.id.title, FontTextView.class);
        if (title != null) {
            title.setText(entity.getTitle());
            // The title colour is parsed without an emptiness check, so it has to be a string
            // Color.parseColor accepts; the same colour is reused below as the icon tint.
            title.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }

        ImageView titleDrawable = findView(view, R.id.iv_title_drawable, ImageView.class);

        // MULTIPLY combines the title colour with the icon's own pixels, so the icon picks up the
        // title's colour.
        titleDrawable.setColorFilter(Color.parseColor(entity.getTitleColor().toString()), PorterDuff.Mode.MULTIPLY);


        final ImageView finalTitleDrawable = titleDrawable;

        // A title image containing http is fetched asynchronously and set as the image content
        // when it arrives; any other value is treated as a drawable name and applied immediately.
        if (entity.getTitleImage().toString().contains("http")) {

            ImageLoader.with(getContext()).asBitmap()
                    .load(entity.getTitleImage().toString())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                            finalTitleDrawable.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));

                        }
                    });

        } else {
            titleDrawable.setImageResource(DrawableResolver.getDrawableId(getContext(), entity.getTitleImage().toString()));
        }


        FontTextView subtitle = findView(view, R.id.subtitle, FontTextView.class);
        if (subtitle != null) {
            subtitle.setText(entity.getSubTitle());
        }


        FontTextView supportingText = findView(view, R.id.supportingText, FontTextView.class);
        if (supportingText != null) {
            supportingText.setText(entity.getDescription().toString());
        }

        LinearLayout llContainer = findView(view, R.id.ll_container, LinearLayout.class);
        final LinearLayout finalLlContainer = llContainer;

        // The background is applied only when the value is non-null, not empty and not the literal
        // string null. The checks then run in order: a URL loads a bitmap as the container
        // background, a value starting with # is parsed as a colour such as #RRGGBB, and anything
        // else is looked up as a drawable name.
        if (llContainer != null && entity.getBackgroundImage() != null && !entity.getBackgroundImage().equalsIgnoreCase("null") && !entity.getBackgroundImage().equals("")) {
            if (entity.getBackgroundImage().contains("http")) {

                ImageLoader.with(getContext()).asBitmap()
                        .load(entity.getBackgroundImage().toString())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                finalLlContainer.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));

                            }
                        });

            }
            else if(entity.getBackgroundImage().startsWith("#")) {
                finalLlContainer.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
            }
            else {
                llContainer.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
            }
        }

    }
}
