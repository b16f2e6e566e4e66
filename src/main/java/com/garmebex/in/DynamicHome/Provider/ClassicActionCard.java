/*
 * Renders a home-screen action card whose title, icon, texts and background come from the card
 * entity. bindView logs a view event, then fills each view only when the layout contains it. It
 * sets the title text and colour, a title icon from a named drawable or from a downloaded bitmap
 * tinted with the title colour, the subtitle, the supporting text and the container background.
 * The background string chooses one of three sources: a URL loaded as a bitmap, a hex colour, or a
 * named drawable resource.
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
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class ClassicActionCard extends BaseCardProvider {
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_calssic_action);
    }

    @Override
    public void bindView(View view, CardData holder) {
        super.bindView(view, holder);
        HomeCardEntity model = (HomeCardEntity) getData();
        AnalyticsTracker.sendEvent(getContext(), "Home_page_dynamic_card", "viewed", model.getClassName());

        FontTextView titleView = findView(view, R.id.title, FontTextView.class);
        if (titleView != null) {
            titleView.setText(model.getTitle());
            // The colour is parsed with no check on its value, so getTitleColor must give a valid
            // colour string such as "#1E88E5"; Color.parseColor throws IllegalArgumentException on
            // anything else.
            titleView.setTextColor(Color.parseColor(model.getTitleColor().toString()));
        }

        final ImageView titleDrawableView = findView(view, R.id.iv_title_drawable, ImageView.class);
        if (titleDrawableView != null) {
            // A named title image takes precedence; the icon URL is fetched only when no title
            // image is set.
            if (model.getTitleImage() != null) {
                titleDrawableView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), model.getTitleImage().toString()));
            } else {

                // Loads asynchronously, so the drawable and tint are applied when the bitmap
                // arrives, after bindView has returned.
                ImageLoader.with(getContext()).asBitmap().load(model.getIcon()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        titleDrawableView.setImageDrawable(new BitmapDrawable(ClassicActionCard.this.getContext().getResources(), bitmap));
                        // MULTIPLY tints the icon with the title colour: white pixels take the
                        // title colour and black pixels stay black.
                        titleDrawableView.setColorFilter(Color.parseColor(model.getTitleColor().toString()), PorterDuff.Mode.MULTIPLY);


                    }
                });
            }
        }

        FontTextView subtitleView = findView(view, R.id.subtitle, FontTextView.class);
        if (subtitleView != null) {
            subtitleView.setText(model.getSubTitle());
        }

        FontTextView supportingTextView = findView(view, R.id.supportingText, FontTextView.class);
        if (supportingTextView != null) {
            // toString is called on the description, so a null description throws here whenever
            // the view exists.
            supportingTextView.setText(model.getDescription().toString());
        }

        final LinearLayout layout = findView(view, R.id.ll_container, LinearLayout.class);

        // Rejects null, the literal text "null" in any case, and the empty string before choosing
        // a background source.
        if (layout != null && model.getBackgroundImage() != null && !model.getBackgroundImage().equalsIgnoreCase("null") && !model.getBackgroundImage().equals("")) {
            // The URL test uses contains, so any value holding "http" anywhere is loaded as an
            // image, even one that starts with "#".
            if (model.getBackgroundImage().contains("http")) {
                ImageLoader.with(getContext()).asBitmap()
                        .load(model.getBackgroundImage().toString())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                layout.setBackgroundDrawable(new BitmapDrawable(ClassicActionCard.this.getContext().getResources(), bitmap));
                            }
                        });
            } else if (model.getBackgroundImage().startsWith("#")) {
                // A value like "#FFFFFF" becomes a solid colour; any other value without "http",
                // such as "bg_card", is looked up as a drawable name.
                layout.setBackgroundColor(Color.parseColor(model.getBackgroundImage().toString()));
            } else {
                layout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), model.getBackgroundImage().toString()));
            }
        }
    }
}
