/*
 * Turns a HomeCardEntity into a header row. initLayout picks the food_userinfo_header_provider
 * layout. Each bindView call then looks up the views again, logs a view event and applies the
 * title, subtitle and action-one text, in that order. The three rows are decided independently, so
 * an entity with only a subtitle shows just that one line.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.mobile.R;

/**
 * Header card with a title, subtitle and one action label, each hidden when its text is empty. It
 * sets no click handling.
 */
public class FoodUserInfoHeader extends BaseCardProvider {
    /**
     * These view references are reassigned on every bindView, so they always point at the most
     * recently bound view.
     */
    LinearLayout userInfoLayout;
    ImageView leftImage;
    TextView titleText, subTitleText, actionOneText;
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_userinfo_header_provider);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The data argument is not read. getData() must return a HomeCardEntity, or the cast
        // throws ClassCastException.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // Logged on every bind, like the other dynamic cards.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());
        userInfoLayout=findView(view, R.id.ll_user_info, LinearLayout.class);
        leftImage = findView(view, R.id.img_left, ImageView.class);
        titleText = findView(view, R.id.tv_title, TextView.class);
        subTitleText=findView(view, R.id.tv_sub_title, TextView.class);
        // The action id here is tv_actionOne, unlike tv_action_one in the other cards' layouts.
        actionOneText=findView(view, R.id.tv_actionOne, TextView.class);

        if (CommonUtils.isNotNullOrEmpty((Object) entity.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(""+entity.getTitle());
            // An empty color keeps the current text color. An unreadable one makes
            // Color.parseColor throw IllegalArgumentException.
            if(CommonUtils.isNotNullOrEmpty((Object) entity.getTitleColor())){
                titleText.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else {
            // GONE, not INVISIBLE, so an empty title gives up its space and the rows below move
            // up.
            titleText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getSubTitle())) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(""+entity.getSubTitle());
            if(CommonUtils.isNotNullOrEmpty((Object) entity.getSubtitleColor())){
                subTitleText.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Text())) {
            actionOneText.setVisibility(View.VISIBLE);
            actionOneText.setText(""+entity.getAction1Text());
            if(CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Color())){
                // The action color follows the same rule as the title color: an empty value keeps
                // the current color, and an unreadable one throws.
                actionOneText.setTextColor(Color.parseColor(entity.getAction1Color().toString()));
            }
        }else{
            actionOneText.setVisibility(View.GONE);
        }
    }
}
