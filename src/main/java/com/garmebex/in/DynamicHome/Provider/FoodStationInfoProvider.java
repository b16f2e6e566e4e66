/*
 * Renders a home-screen card about food at a station from a HomeCardEntity, showing or hiding each
 * text, icon and action slot depending on whether the entity supplies a value for it. Binding also
 * writes the delay minutes, arrival time and deep link into the FoodFacilityManager singleton, so
 * code that reads that manager sees the values from the card bound most recently. initLayout
 * chooses the layout, and bindView then finds the views, fills them and attaches two click
 * handlers. The fourth action opens its deep link through DeepLinkingHandler, and the info area
 * shows a dialog when the card is flagged open.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.mobile.R;

public class FoodStationInfoProvider extends BaseCardProvider {
    /**
     * These view references are looked up again and reassigned on every bindView call, so they
     * always point into the view bound last.
     */
    ImageView leftImage;
    LinearLayout infoLayout;
    LinearLayout actionFourLayout;
    TextView titleText, subTitleText, descriptionText, actionOneText, actionTwoText, actionThreeText, actionFourText;
    View backgroundView;

    /**
     * Runs the base class setup first and then selects this card's layout resource.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_station_info_provider);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The card data is cast to HomeCardEntity, so any other CardData type fails here with a
        // ClassCastException.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // The view event is logged each time bindView runs, not once per card instance.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());
        leftImage = findView(view, R.id.img_left, ImageView.class);
        titleText = findView(view, R.id.tv_title, TextView.class);
        subTitleText = findView(view, R.id.tv_sub_title, TextView.class);
        descriptionText = findView(view, R.id.tv_description, TextView.class);
        actionOneText = findView(view, R.id.tv_action_one, TextView.class);
        actionTwoText = findView(view, R.id.tv_action_two, TextView.class);
        actionThreeText = findView(view, R.id.tv_action_three, TextView.class);
        actionFourText = findView(view, R.id.tv_action_four, TextView.class);

        infoLayout = findView(view, R.id.ll_show_info, LinearLayout.class);
        backgroundView = findView(view, R.id.view_one, View.class);
        actionFourLayout = findView(view, R.id.ll_four, LinearLayout.class);

        // Every path leaves a delay in the manager. For example, "15" sets 15, while an empty
        // value or a non-numeric value such as "abc" sets 0. The non-numeric case reaches 0
        // through the catch when parseInt throws.
        try {
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getDelayMin()))
                FoodFacilityManager.getInstance().setDelayMinutes(Integer.parseInt(entity.getDelayMin()));
            else
                FoodFacilityManager.getInstance().setDelayMinutes(0);
        } catch (Exception e) {
            e.printStackTrace();
            FoodFacilityManager.getInstance().setDelayMinutes(0);
        }

        // The ETA is preferred over the scheduled time. If both are empty, the manager keeps
        // whatever arrival time it already had.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getEtaTime())) {
            FoodFacilityManager.getInstance().setArrivalTime(entity.getEtaTime());
        } else if (CommonUtils.isNotNullOrEmpty((Object) entity.getStaTime())) {
            FoodFacilityManager.getInstance().setArrivalTime(entity.getStaTime());
        }

        // Each text slot follows the same rule: it is shown with its text when a value is present
        // and set to GONE otherwise. A colour is applied only when one is given. Color.parseColor
        // throws on a string it cannot parse, and nothing here catches that.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            // The empty-string concatenation turns the value into its String form before setText.
            titleText.setText("" + entity.getTitle());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getTitleColor())) {
                titleText.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getSubTitle())) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText("" + entity.getSubTitle());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getSubtitleColor())) {
                subTitleText.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescription())) {
            descriptionText.setVisibility(View.VISIBLE);
            // Unlike the other slots, the description is passed through CommonUtils.formatText
            // before it is displayed.
            descriptionText.setText("" + CommonUtils.formatText(entity.getDescription()));
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescriptionColor())) {
                descriptionText.setTextColor(Color.parseColor(entity.getDescriptionColor()));
            }
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Text())) {
            actionOneText.setVisibility(View.VISIBLE);
            actionOneText.setText("" + entity.getAction1Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Color())) {
                actionOneText.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        } else {
            actionOneText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction2Text())) {
            actionTwoText.setVisibility(View.VISIBLE);
            actionTwoText.setText("" + entity.getAction2Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction2Color())) {
                actionTwoText.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        } else {
            actionTwoText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Text())) {
            actionThreeText.setVisibility(View.VISIBLE);
            actionThreeText.setText("" + entity.getAction3Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Color())) {
                actionThreeText.setTextColor(Color.parseColor(entity.getAction3Color()));
            }
        } else {
            actionThreeText.setVisibility(View.GONE);
        }
        // The deep link is stored whether or not the action-four label is shown. An empty link
        // leaves the manager's earlier link in place.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Dplink())) {
            FoodFacilityManager.getInstance().setDeepLink(entity.getAction4Dplink());
        }
        // Action four also toggles its wrapping layout, so hiding it removes the whole row rather
        // than only the label.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Text())) {
            actionFourLayout.setVisibility(View.VISIBLE);
            actionFourText.setVisibility(View.VISIBLE);
            actionFourText.setText("" + entity.getAction4Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Color())) {
                actionFourText.setTextColor(Color.parseColor(entity.getAction4Color()));
            }
        } else {
            actionFourLayout.setVisibility(View.GONE);
            actionFourText.setVisibility(View.GONE);
        }

        // The image value only decides visibility. The icon itself comes from the layout and is
        // tinted with food_add_btn_color.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getImageOne())) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setColorFilter(getContext().getResources().getColor(R.color.food_add_btn_color));
        } else {
            leftImage.setVisibility(View.GONE);
        }
        // A background value without "http" names a bundled drawable
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getBackgroundImage()) && !entity.getBackgroundImage().contains("http")) {
            // Values containing "http" are skipped. Because there is no else branch, the view
            // keeps any background it already had.
            backgroundView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage()+""));
        }

        // The listener captures the entity bound at this moment and checks the link again on each
        // click. It marks the manager disabled before launching the deep link activity.
        actionFourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Dplink())) {
                    FoodFacilityManager.getInstance().setEnabled(false);
                    AnalyticsTracker.trackEvent(getContext(), "Station_home_page_stn_info", "clicked", "action four");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction4Dplink()));
                    getContext().startActivity(intent);
                }
            }
        });
        // Only an isOpen value equal to "TRUE", compared ignoring case, opens the dialog. The
        // title comes from descriptionOne, and the message is descriptionTwo and descriptionThree
        // separated by a blank line, each trimmed. The dialog is cancelable, so it can be
        // dismissed without a button.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity.getIsOpen().equalsIgnoreCase("TRUE")) {
                    AnalyticsTracker.trackEvent(getContext(), "Station_home_page_stn_info", "clicked", "action one");
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle(entity.getDescriptionOne().trim());
                    alertDialog.setMessage(entity.getDescriptionTwo().trim() + "\n\n" + entity.getDescriptionThree().trim());
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
            }
        });

    }

}
