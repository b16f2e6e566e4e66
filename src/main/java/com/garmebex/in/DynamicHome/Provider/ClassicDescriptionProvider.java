/*
 * Renders a description card from a HomeCardEntity: title, subtitle and description text with
 * their colours, two text buttons, and a background taken from an image URL, a colour or a
 * drawable name. bindView stores the entity in the shared model field and hands both buttons to
 * bindAction with this provider as their listener. Button clicks come back through onAction, which
 * reads that same field, so bindView must run before any click is handled. Each handled click logs
 * an event and opens DeepLinkingHandler with the chosen button's deep link as the intent data.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.cards.card.CardActionListener;
import com.garmebex.cards.card.action.TextViewAction;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

/**
 * Description card with two text buttons, each opening its own deep link through
 * DeepLinkingHandler.
 */
public class ClassicDescriptionProvider extends BaseCardProvider implements CardActionListener {
    /**
     * Kept as a field so onActionClicked reads the model from the latest render.
     */
    HomeCardEntity model;

    @Override
    protected void initLayout() {
        super.initLayout();
        // The layout must hold the title, subtitle, supportingText, left_text_button,
        // right_text_button and ll_container ids that bindView looks up.
        setLayout(R.layout.classic_description_card);
    }

    @Override
    public void bindView(View view, CardData holder) {
        // Replaced on every bind, so later clicks use the entity from the most recent bind.
        model = (HomeCardEntity) getData();

        AnalyticsTracker.sendEvent(getContext(), "Home_page_dynamic_card", "viewed", model.getClassName());

        TextView titleView = findView(view, R.id.title, TextView.class);
        if (titleView != null) {
            titleView.setText(model.getTitle());
            // The title, subtitle and description colours are parsed with no checks, so each must
            // be a valid colour string.
            titleView.setTextColor(Color.parseColor(model.getTitleColor()));
        }

        TextView subtitleView = findView(view, R.id.subtitle, TextView.class);
        if (subtitleView != null) {
            subtitleView.setText(model.getSubTitle());
            subtitleView.setTextColor(Color.parseColor(model.getSubtitleColor()));
        }

        TextView supportingTextView = findView(view, R.id.supportingText, TextView.class);
        if (supportingTextView != null) {
            // The description must be non-null because toString is called on it before it is
            // shown.
            supportingTextView.setText(model.getDescription().toString());
            supportingTextView.setTextColor(Color.parseColor(model.getDescriptionColor()));
        }

        TextView leftButton = findView(view, R.id.left_text_button, TextView.class);
        if (leftButton != null) {
            // setListener(this) routes the button's clicks to onActionClicked.
            bindAction(new TextViewAction(getContext()).setText(model.getAction1Text().toString()).setTextColor(Color.parseColor(model.getAction1Color().toString())).setListener(this), leftButton, holder);
        }
        // The label is written to the view directly as well as through the TextViewAction built
        // above.
        leftButton.setText(model.getAction1Text().toString());

        TextView rightButton = findView(view, R.id.right_text_button, TextView.class);

        if (rightButton != null) {
            bindAction(new TextViewAction(getContext()).setText(model.getAction2Text().toString()).setTextColor(Color.parseColor(model.getAction2Color().toString())).setListener(this), rightButton, holder);
        }
        // The right button gets the same direct label write, using the action2 text.
        rightButton.setText(model.getAction2Text().toString());

        final LinearLayout layout = findView(view, R.id.ll_container, LinearLayout.class);
        // Same background rules as the action card: "http" means an image, "#" a colour, anything
        // else a drawable name. Empty values and "null" are skipped.
        if (layout != null && model.getBackgroundImage() != null && !model.getBackgroundImage().equalsIgnoreCase("null") && !model.getBackgroundImage().equals("")) {
            // The checks run in order, so a value containing "http" is loaded as an image even if
            // it also starts with "#".
            if (model.getBackgroundImage().contains("http")) {
                ImageLoader.with(getContext()).asBitmap()
                        .load(model.getBackgroundImage().toString())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                // The bitmap is applied only when loading finishes, which can be
                                // after bindView has returned.
                                layout.setBackgroundDrawable(new BitmapDrawable(ClassicDescriptionProvider.this.getContext().getResources(), bitmap));
                            }
                        });
            } else if (model.getBackgroundImage().startsWith("#")) {
                // Color.parseColor throws on a malformed value such as "#12", so a "#" value must
                // be a full colour string.
                layout.setBackgroundColor(Color.parseColor(model.getBackgroundImage().toString()));
            } else {
                layout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), model.getBackgroundImage().toString()));
            }
        }
    }

    @Override
    public void onAction(View v, CardData holder) {
        // Dispatches by view id, so these ids must match the buttons bound in render. A null deep
        // link makes the click do nothing.
        switch (v.getId()) {
            // The left button maps to the action1 text and deep link, and the right button to the
            // action2 fields.
            case R.id.left_text_button:
                if (model.getAction1Dplink() != null) {
                    // The event name embeds the button text, e.g. "ClassicDescriptionCard Book
                    // button click" for a button labelled "Book".
                    CardLogger.log("ClassicDescriptionCard " + model.getAction1Text().toString() + " button click");
                    EventTracker.logEvent(getContext(), "ClassicDescriptionCard " + model.getAction1Text().toString() + " button click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    // The deep link travels as the intent's data URI, not as an extra.
                    intent.setData(Uri.parse(model.getAction1Dplink()));
                    getContext().startActivity(intent);
                }
                break;
            // Same flow as the left button but with the action2 fields. Any other view id matches
            // neither case, so its click does nothing.
            case R.id.right_text_button:
                if (model.getAction2Dplink() != null) {
                    CardLogger.log("ClassicDescriptionCard " + model.getAction2Text().toString() + " button click");
                    EventTracker.logEvent(getContext(), "ClassicDescriptionCard " + model.getAction2Text().toString() + " button click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(model.getAction2Dplink()));
                    getContext().startActivity(intent);
                }
                break;
        }
    }
}
