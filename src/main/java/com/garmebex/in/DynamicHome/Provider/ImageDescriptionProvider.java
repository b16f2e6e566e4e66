/*
 * Binds a home card made of a title, subtitle, supporting text, two optional description rows, an
 * action text, a main image and a background. bindView reads the HomeCardEntity into the
 * cardEntity field and fills each view. It also attaches click listeners that log analytics and
 * open a deep link through DeepLinkingHandler. The listeners read cardEntity at click time, so
 * they follow the most recent bind. onAction, from CardActionListener, handles a main-image action
 * by opening the first action deep link.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardActionListener;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

/**
 * Provider for image and description card
 */

public class ImageDescriptionProvider extends BaseCardProvider implements CardActionListener {
    /**
     * Set in bindView and read later by every click listener and by onAction; it stays null until
     * the first bind.
     */
    HomeCardEntity cardEntity = null;
    CustomCardView cardView;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_image_description);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        cardEntity = (HomeCardEntity) getData();
        // A view event is logged on every bind, tagged with the entity's class name.
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", cardEntity.getClassName());

        //Bind  title from cardEntity
        FontTextView title = findView(view, R.id.title, FontTextView.class);
        if (title != null) {
            // Title and subtitle text are always set, but their colours only when a colour string
            // is present; Color.parseColor throws for text it cannot parse.
            title.setText(cardEntity.getTitle());
            if (!TextUtils.isEmpty(cardEntity.getTitleColor())) {
                title.setTextColor(Color.parseColor(cardEntity.getTitleColor()));
            }
        }

        //bind  subtitle from cardEntity
        FontTextView subtitle = findView(view, R.id.subtitle, FontTextView.class);
        if (subtitle != null) {
            subtitle.setText(cardEntity.getSubTitle());
            if (!TextUtils.isEmpty(cardEntity.getSubtitleColor())) {
                subtitle.setTextColor(Color.parseColor(cardEntity.getSubtitleColor()));
            }
        }

        //Bind supporting text
        FontTextView supportingText = findView(view, R.id.supportingText, FontTextView.class);
        if (supportingText != null) {

            // The supporting text is shown only when CommonUtils.hasValue reports a description;
            // otherwise it is removed from layout.
            if (CommonUtils.hasValue((Object) cardEntity.getDescription())) {
                supportingText.setVisibility(View.VISIBLE);
                supportingText.setText(cardEntity.getDescription().toString());
                if (!TextUtils.isEmpty(cardEntity.getDescriptionColor())) {
                    supportingText.setTextColor(Color.parseColor(cardEntity.getDescriptionColor()));
                }
            } else {
                supportingText.setVisibility(View.GONE);
            }
        }

        //Click for description point one
        final LinearLayout ll_description_one = findView(view, R.id.ll_description_one, LinearLayout.class);
        final FontTextView decription_one = findView(view, R.id.decription_one, FontTextView.class);
        // The first description row is shown when its subtitle is non-empty. Its click listener is
        // attached either way, but a GONE row receives no clicks.
        if (!TextUtils.isEmpty(cardEntity.getSubtitleOne())) {
            ll_description_one.setVisibility(View.VISIBLE);
            decription_one.setText(cardEntity.getSubtitleOne().toString());
        } else {
            ll_description_one.setVisibility(View.GONE);
        }
        ll_description_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs a non-empty deeplink1; without it, a click does nothing,
                // including no logging.
                if (!TextUtils.isEmpty(cardEntity.getDeeplink1())) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", cardEntity.getName());
                    // The same label goes to CardLogger and DeviceInfo.logEvent, with no space
                    // after the prefix, so a subtitle Offers gives "ImageDescriptionCardOffers
                    // button click".
                    CardLogger.log("ImageDescriptionCard" + cardEntity.getSubtitleOne().toString() + " button click");
                    DeviceInfo.logEvent(getContext(), "ImageDescriptionCard" + cardEntity.getSubtitleOne().toString() + " button click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(cardEntity.getDeeplink1()));
                    getContext().startActivity(intent);
                }
            }
        });

        //Click listner for description point two
        final LinearLayout ll_description_two = findView(view, R.id.ll_description_two, LinearLayout.class);
        final FontTextView decription_two = findView(view, R.id.decription_two, FontTextView.class);
        // Same rule as the first row, using subtitleTwo for visibility and deeplink2 for
        // navigation.
        if (!TextUtils.isEmpty(cardEntity.getSubtitleTwo())) {
            ll_description_two.setVisibility(View.VISIBLE);
            decription_two.setText(cardEntity.getSubtitleTwo().toString());
        } else {
            ll_description_two.setVisibility(View.GONE);
        }

        ll_description_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cardEntity.getDeeplink2())) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", cardEntity.getName());
                    CardLogger.log("ImageDescriptionCard" + cardEntity.getSubtitleTwo().toString() + " button click");
                    DeviceInfo.logEvent(getContext(), "ImageDescriptionCard" + cardEntity.getSubtitleTwo().toString() + " button click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(cardEntity.getDeeplink2()));
                    getContext().startActivity(intent);
                }
            }
        });


        //Bind action one text and call listener
        FontTextView action = findView(view, R.id.action, FontTextView.class);
        if (action != null) {
            // The action text shows when hasValue reports a value, and takes its colour only when
            // action1Color is non-empty.
            if (CommonUtils.hasValue((Object) cardEntity.getAction1Text())) {
                action.setVisibility(View.VISIBLE);
                action.setText(cardEntity.getAction1Text().toString());
                if (!TextUtils.isEmpty(cardEntity.getAction1Color())) {
                    action.setTextColor(Color.parseColor(cardEntity.getAction1Color()));
                }
            } else {
                action.setVisibility(View.GONE);
            }
            // Unlike the description rows, every click here logs and starts DeepLinkingHandler
            // with the action1 deep link.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", cardEntity.getName());
                    CardLogger.log("ImageDescriptionCard" + cardEntity.getAction1Text().toString() + " button click");
                    DeviceInfo.logEvent(getContext(), "ImageDescriptionCard" + cardEntity.getAction1Text().toString() + " button click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(cardEntity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }
            });

        }

        //Main image click listner
        cardView = findView(view, R.id.cvRYBulletin, CustomCardView.class);
        final ImageView imageView = findView(view, R.id.iv_mainImage, ImageView.class);
        if (!TextUtils.isEmpty(cardEntity.getMainImage())) {
            imageView.setVisibility(View.VISIBLE);
            // A value containing http anywhere is loaded as a remote bitmap and set as the image
            // drawable once ready. Any other value is a drawable name resolved by DrawableResolver
            // and set as the background, not the image source.
            if (cardEntity.getMainImage().toString().contains("http")) {
                ImageLoader.with(getContext()).asBitmap().load(cardEntity.getMainImage().toString()).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            } else {
                imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), cardEntity.getMainImage().toString()));
            }

        } else
            imageView.setVisibility(View.GONE);
        // The whole card root opens getCardAction when that value is non-null; this is separate
        // from onAction, which uses the action1 link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardEntity.getCardAction() != null) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", cardEntity.getName());
                    CardLogger.log("ImageDescriptionCard" + " mainImage click");
                    DeviceInfo.logEvent(getContext(), "ImageDescriptionCard" + " mainImage click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(cardEntity.getCardAction()));
                    getContext().startActivity(intent);
                }
            }
        });

        //Background image load
        final LinearLayout layout_background = findView(view, R.id.layout_background, LinearLayout.class);
        // The background is skipped when the layout is missing, or when the value is null, the
        // literal text null in any case, or empty.
        if (layout_background != null && cardEntity.getBackgroundImage() != null && !cardEntity.getBackgroundImage().equalsIgnoreCase("null")) {
            if (!cardEntity.getBackgroundImage().equals("")) {
                // Checked in order: a value containing http loads a remote bitmap, a value
                // starting with # is parsed as a colour such as "#F5F5F5", and anything else is
                // resolved as a drawable name.
                if (cardEntity.getBackgroundImage().contains("http")) {
                    ImageLoader.with(getContext()).asBitmap().load(cardEntity.getBackgroundImage().toString()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            layout_background.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));
                        }
                    });
                } else if (cardEntity.getBackgroundImage().startsWith("#")) {
                    layout_background.setBackgroundColor(Color.parseColor(cardEntity.getBackgroundImage().toString()));
                } else {
                    layout_background.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), cardEntity.getBackgroundImage().toString()));
                }
            }
        }
    }

    @Override
    public void onAction(View view, CardData data) {
        // Only the main image id is handled; other views passed here are ignored. The deep link
        // comes from the cardEntity set by the last bindView, so this needs a prior bind.
        if (view.getId() == R.id.iv_mainImage) {
            CardLogger.log("ImageDescriptionCard" + " mainImage click");
            DeviceInfo.logEvent(getContext(), "ImageDescriptionCard" + " mainImage click");

            Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
            intent.setData(Uri.parse(cardEntity.getAction1Dplink()));
            getContext().startActivity(intent);
        }
    }
}
