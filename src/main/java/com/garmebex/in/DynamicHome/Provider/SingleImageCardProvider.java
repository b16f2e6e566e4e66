/*
 * Fills a home-screen card that has one main image, a title, a subtitle, a description and one
 * action link, all taken from a HomeCardEntity. initLayout picks the layout and stores the
 * context. bindView records a view event, finds the child views and saves them in fields, then
 * passes the entity to populateCard. populateCard sets the text, applies any colours that are
 * given, makes the action open a deep link and sets the card background.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class SingleImageCardProvider extends BaseCardProvider {
    /**
     * These fields are set again on every bindView call, and populateCard reads them, so they
     * always point at the views of the card bound most recently.
     */
    private TextView titleView, subtitleView, descriptionView, actionView;
    private ImageView imageView;
    private CardView cardView;
    /**
     * Stored once in initLayout and used by populateCard and the click listener, so initLayout
     * must run before any bind.
     */
    private Context context;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_trip_cab_card);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // A view event is recorded on every bind, keyed by the entity's class name, so a card that
        // is bound again is counted again.
        AnalyticsTracker.track(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());
        cardView = findView(view, R.id.cardView, CardView.class);
        titleView = findView(view, R.id.tvTitle, FontTextView.class);
        subtitleView = findView(view, R.id.tvSubTitle, FontTextView.class);
        descriptionView = findView(view, R.id.tvDescription, FontTextView.class);
        actionView = findView(view, R.id.tvAction, FontTextView.class);
        imageView = findView(view, R.id.imageView, ImageView.class);
        populateCard(entity);


    }


    private void populateCard(final HomeCardEntity entity) {
        titleView.setText(entity.getTitle());
        // DrawableResolver turns the main image name into a resource id, using the context stored
        // in initLayout.
        imageView.setImageResource(DrawableResolver.getDrawableId(context, entity.getMainImage()));
        subtitleView.setText(entity.getSubTitle());
        descriptionView.setText(entity.getDescription());
        actionView.setText(entity.getAction1Text());
        // A colour is applied only when its string is non-null and non-empty; otherwise the
        // layout's own colour stays. A string that does get through must be one Color.parseColor
        // accepts, such as "#FF0000"; anything else makes it throw IllegalArgumentException.
        if (entity.getTitleColor() != null && !entity.getTitleColor().equalsIgnoreCase(""))
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase(""))
            subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        if (entity.getDescriptionColor() != null && !entity.getDescriptionColor().equalsIgnoreCase(""))
            descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        if (entity.getAction1Color() != null && !entity.getAction1Color().equalsIgnoreCase(""))
            actionView.setTextColor(Color.parseColor(entity.getAction1Color().toString()));

        // The listener keeps a reference to the entity. A click records the action text under the
        // entity's class name, then starts DeepLinkingHandler with the action1 deep link as the
        // intent data.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(context, entity.getClassName(), "Clicked", entity.getAction1Text());
                Intent intent = new Intent(context, DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction1Dplink()));
                context.startActivity(intent);
            }
        });


        // The background is left as the layout sets it when the value is null, the text "null" in
        // any case, or empty.
        if (entity.getBackgroundImage() != null &&
                !entity.getBackgroundImage().equalsIgnoreCase("null") &&
                !entity.getBackgroundImage().equals("")) {
            // Any value that contains "http" anywhere is treated as a URL. The bitmap is loaded
            // asynchronously, and the card is changed only when onResourceReady fires.
            if (entity.getBackgroundImage().contains("http")) {
                ImageLoader.with(getContext())
                        .asBitmap()
                        .load(entity.getBackgroundImage().toString())
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // setBackgroundDrawable replaces the CardView's whole background,
                                // not just its card colour.
                                cardView.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),
                                        resource));
                            }
                        });

            } else {
                // A value that starts with '#', such as "#FFFFFF", sets the card colour. Any other
                // value is resolved as the name of a drawable resource.
                if (entity.getBackgroundImage().startsWith("#"))
                    cardView.setCardBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
                else
                    cardView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
            }

        }
    }
}
