/*
 * Binds an info card with two action buttons that deep-link through DeepLinkingHandler or, for
 * card type 1, a merchandise points card. For other types bindView sets text and colours from the
 * entity, loads the main and container backgrounds from a URL, colour or drawable name, routes
 * both actions to onAction through bindAction, and makes the whole card open the entity's card
 * action. Type 1 goes to bindMerchandise, which reads a persisted MerchandiseCard from TinyDB or
 * builds a default from resources and wires its two buttons directly. onAction and all click
 * listeners read cardEntity or merchandiseData as set by the most recent bind.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.cards.card.CardActionListener;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.cards.card.action.TextViewAction;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.MerchandiseCard;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

public class InfoActionCardProvider extends BaseCardProvider implements CardActionListener {

    FontTextView titleView;
    FontTextView subtitleView;
    FontTextView supportingTextView;
    FontTextView actionOneButton;
    FontTextView actionTwoButton;
    LinearLayout backgroundLayout;
    /**
     * Replaced on every bind; onAction reads it at tap time, so taps act on the most recently
     * bound card.
     */
    HomeCardEntity cardEntity;
    /**
     * Set only on the merchandise path; its button listeners read it when tapped.
     */
    MerchandiseCard merchandiseData;

    @Override
    protected void initLayout() {
        super.initLayout();

        // Layout that has to be inflated for the card view.
        setLayout(R.layout.card_info_action);
    }

    /**
     * Binds the card content to its views.
     *
     * @param view     Layout view that will be rendered to user end.
     * @param cardData Content that will be attached to card.
     */
    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        cardEntity = (HomeCardEntity) getData();
        AnalyticsTracker.track(getContext(), "Home_page_dynamic_card", "viewed", cardEntity.getClassName());

        titleView = findView(view, R.id.title, FontTextView.class);
        subtitleView = findView(view, R.id.subtitle, FontTextView.class);
        supportingTextView = findView(view, R.id.supportingText, FontTextView.class);
        backgroundLayout = findView(view, R.id.layout_background, LinearLayout.class);

        // Type 1 selects the merchandise path; every other value uses the entity's own text,
        // colours and images.
        if (cardEntity.getType() != 1) {

            if (titleView != null) {
                titleView.setText(cardEntity.getTitle());
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; any other
                // string throws IllegalArgumentException and a null one throws, aborting the bind.
                titleView.setTextColor(Color.parseColor(cardEntity.getTitleColor()));
            }
            if (subtitleView != null) {
                subtitleView.setText(cardEntity.getSubTitle());
                subtitleView.setTextColor(Color.parseColor(cardEntity.getSubtitleColor()));
            }
            if (supportingTextView != null) {
                supportingTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                supportingTextView.setText(cardEntity.getDescription().toString());
                supportingTextView.setTextColor(Color.parseColor(cardEntity.getDescriptionColor()));
            }
            // A main image containing http is fetched as a bitmap and set as the background when
            // ready; any other value is taken as a drawable name. backgroundLayout has no null
            // check here, so the layout must contain layout_background.
            if (cardEntity.getMainImage().toString().contains("http")) {
                ImageLoader.with(getContext())
                        .asBitmap()
                        .load(cardEntity.getMainImage().toString())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));
                            }
                        });
            } else {
                backgroundLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), cardEntity.getMainImage().toString()));
            }

            View actionOne = findView(view, R.id.action_one, View.class);
            if (actionOne != null) {
                // bindAction registers this provider as the listener, so taps on either action
                // arrive in onAction keyed by the action view's id.
                bindAction(new TextViewAction(getContext()).setText(cardEntity.getAction1Text().toString()).setTextColor(Color.parseColor(cardEntity.getAction1Color().toString())).setListener(this), actionOne, cardData);
            }

            View actionTwo = findView(view, R.id.action_two, View.class);
            if (actionTwo != null) {
                bindAction(new TextViewAction(getContext()).setText(cardEntity.getAction2Text().toString()).setTextColor(Color.parseColor(cardEntity.getAction2Color().toString())).setListener(this), actionTwo, cardData);
            }

            // A tap on the card outside the action views opens the card action URI through
            // DeepLinkingHandler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardLogger.log("InfoActionCard click");
                    DeviceInfo.logEvent(getContext(), "InfoActionCard click");
                    Intent i = new Intent(getContext(), DeepLinkingHandler.class);
                    i.setData(Uri.parse(cardEntity.getCardAction()));
                    getContext().startActivity(i);
                }
            });

            final LinearLayout container = findView(view, R.id.ll_container, LinearLayout.class);
            if (container != null) {
                // Null, empty and the literal text null (any case) all count as missing and leave
                // the container background untouched.
                if (cardEntity.getBackgroundImage() != null && !cardEntity.getBackgroundImage().equalsIgnoreCase("null") && !cardEntity.getBackgroundImage().equals("")) {

                    // Order matters: a value containing http loads a remote bitmap, else one
                    // starting with # is parsed as a colour (e.g. #FF0000 fills red), else it is
                    // resolved as a drawable name.
                    if (cardEntity.getBackgroundImage().contains("http")) {
                        ImageLoader.with(getContext())
                                .asBitmap()
                                .load(cardEntity.getBackgroundImage().toString())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        container.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));
                                    }
                                });
                    } else if (cardEntity.getBackgroundImage().startsWith("#")) {
                        container.setBackgroundColor(Color.parseColor(cardEntity.getBackgroundImage().toString()));
                    } else {
                        container.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), cardEntity.getBackgroundImage().toString()));
                    }
                }
            }
        } else {
            bindMerchandise(view);
        }
    }

    @Override
    public void onAction(View view, CardData cardData) {
        // Dispatches on the tapped view's id; ids other than the two action views are ignored.
        switch (view.getId()) {
            case (R.id.action_one):
                DeviceInfo.logEvent(getContext(), "InfoActionCard" + cardEntity.getAction1Text().toString() + "button click");
                CardLogger.log("InfoActionCard" + cardEntity.getAction1Text().toString() + "button click");
                // Each branch logs the tap with that action's text, then opens that action's own
                // deep link.
                Intent j = new Intent(getContext(), DeepLinkingHandler.class);
                j.setData(Uri.parse(cardEntity.getAction1Dplink()));
                getContext().startActivity(j);
                break;

            case R.id.action_two:
                DeviceInfo.logEvent(getContext(), "InfoActionCard" + cardEntity.getAction2Text().toString() + "button click");
                CardLogger.log("InfoActionCard" + cardEntity.getAction2Text().toString() + "button click");
                Intent i = new Intent(getContext(), DeepLinkingHandler.class);
                i.setData(Uri.parse(cardEntity.getAction2Dplink()));
                getContext().startActivity(i);
                break;

            default:
                break;
        }
    }

    private void bindMerchandise(View view) {

        // The merchandise path uses a fixed background drawable and ignores the entity's images.
        backgroundLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), "merchandise_background"));

        // Direct casts: the action views must be FontTextView in this layout, or the bind fails
        // with ClassCastException.
        actionOneButton = (FontTextView) view.findViewById(R.id.action_one);
        actionTwoButton = (FontTextView) view.findViewById(R.id.action_two);

        // A card stored under merchandise_card_data takes precedence; the defaults below are built
        // only when none is stored.
        merchandiseData = (MerchandiseCard) new TinyDB(getContext(), TinyDB.PERSISTENT_TYPE.HOME).getObject("merchandise_card_data", MerchandiseCard.class);

        if (merchandiseData == null) {

            merchandiseData = new MerchandiseCard();
            // An empty stored phone number selects the points-history link, otherwise the wallet
            // link.
            if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneNumber", "").length() < 1) {
                merchandiseData.setPointsUrl("http://m.appsite.example/points-history");
            } else {
                merchandiseData.setPointsUrl("http://m.appsite.example/ry-wallet");
            }
            merchandiseData.setTitle(getContext().getResources().getString(R.string.ry_point_history));
            merchandiseData.setRedeemText(getContext().getResources().getString(R.string.redeem_now));
            merchandiseData.setLandingUrl("http://m.appsite.example/merchandise-landing");
            merchandiseData.setEarnedText(getContext().getResources().getString(R.string.earned_reward_points));
            merchandiseData.setDescription(getContext().getResources().getString(R.string.merchandise_card_description));
            merchandiseData.setPoints(Integer.valueOf(DeviceInfo.getRyPoints(getContext())));
        }

        // Applied after either source, so with no stored phone number the points link is always
        // the points history URL, whatever was persisted.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneNumber", "").length() < 1) {
            merchandiseData.setPointsUrl("http://m.appsite.example/points-history");
        }

        // Prefixing an empty string makes the points a string, so the number itself is shown, e.g.
        // 250 as "250".
        titleView.setText("" + merchandiseData.getPoints());
        supportingTextView.setText(merchandiseData.getDescription());
        supportingTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // No subtitle is set on the default card built above, so subtitle text comes only from a
        // stored card or the class's own defaults.
        subtitleView.setText(merchandiseData.getSubtitle());

        // The title labels the points button and the redeem text labels the landing button.
        actionOneButton.setText(merchandiseData.getTitle());
        actionTwoButton.setText(merchandiseData.getRedeemText());

        actionOneButton.setTextColor(getContext().getResources().getColor(R.color.blue_midtone));
        actionTwoButton.setTextColor(getContext().getResources().getColor(R.color.blue_midtone));

        // These listeners sit directly on the buttons and bypass onAction; both add the
        // rypoint_specific extra set to true.
        actionOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLogger.log("InfoActionCard Merchandise " + merchandiseData.getTitle() + "button click");
                DeviceInfo.logEvent(getContext(), "InfoActionCard Merchandise " + merchandiseData.getTitle() + "button click");
                Intent j = new Intent(getContext(), DeepLinkingHandler.class);
                j.setData(Uri.parse(merchandiseData.getPointsUrl()));
                j.putExtra("rypoint_specific", true);
                getContext().startActivity(j);
            }
        });

        actionTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLogger.log("InfoActionCard Merchandise" + merchandiseData.getRedeemText() + "button click");
                DeviceInfo.logEvent(getContext(), "InfoActionCard Merchandise" + merchandiseData.getRedeemText() + "button click");
                Intent j = new Intent(getContext(), DeepLinkingHandler.class);
                j.setData(Uri.parse(merchandiseData.getLandingUrl()));
                j.putExtra("rypoint_specific", true);
                getContext().startActivity(j);
            }
        });
    }
}
