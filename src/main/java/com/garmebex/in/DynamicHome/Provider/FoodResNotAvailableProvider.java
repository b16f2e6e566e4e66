/*
 * Renders a food card on the home screen from a HomeCardEntity, with an icon, a title, a subtitle,
 * a description and two action labels, hiding each view whose value is absent. initLayout picks
 * the layout. bindView looks up the child views, fills them and attaches one click handler to each
 * action. Each handler logs a click and opens DeepLinkingHandler with its own deep link, and does
 * nothing when that link is absent.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

public class FoodResNotAvailableProvider extends BaseCardProvider {

    /**
     * These fields are reassigned on every bindView, so they refer to the last view that was
     * bound.
     */
    ImageView iconView;
    TextView titleView, subtitleView, descriptionView, actionOneView, actionTwoView;

    @Override
    protected void initLayout() {
        // The base setup runs before the layout is chosen. The ids used in bindView must exist in
        // this layout.
        super.initLayout();
        setLayout(R.layout.food_res_not_available);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        // The cast fails with ClassCastException if the card data is not a HomeCardEntity.
        final HomeCardEntity entity = (HomeCardEntity) getData();

        // A "viewed" event is logged on every bind, so a card that is bound again is counted
        // again.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());

        iconView = findView(view, R.id.icon, ImageView.class);
        titleView = findView(view, R.id.tv_title, TextView.class);
        subtitleView = findView(view, R.id.tv_sub_title, TextView.class);
        descriptionView = findView(view, R.id.tv_description, TextView.class);
        actionOneView = findView(view, R.id.tv_action_one, TextView.class);
        actionTwoView = findView(view, R.id.tv_action_two, TextView.class);

        // Each text view is shown with its text when a value is present, otherwise set to GONE.
        // Color.parseColor takes strings such as "#212121" and throws IllegalArgumentException on
        // anything else, which ends the bind early.
        if(CommonUtils.isNotNull((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle()+"");
            if(CommonUtils.isNotNull((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getSubTitle())){
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(entity.getSubTitle()+"");
            if(CommonUtils.isNotNull((Object) entity.getSubtitleColor())){
                subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        }else{
            subtitleView.setVisibility(View.GONE);
        }

        // The description and its color are optional independently. A description without a color
        // keeps the layout's default text color, and a color without a description is never read.
        if(CommonUtils.isNotNull((Object) entity.getDescription())){
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(entity.getDescription()+"");
            if(CommonUtils.isNotNull((Object) entity.getDescriptionColor())){
                descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor()));
            }
        }else{
            descriptionView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getAction1Text())){
            actionOneView.setVisibility(View.VISIBLE);
            actionOneView.setText(entity.getAction1Text()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction1Color())){
                actionOneView.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }else{
            actionOneView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getAction2Text())){
            actionTwoView.setVisibility(View.VISIBLE);
            actionTwoView.setText(entity.getAction2Text()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction2Color())){
                actionTwoView.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        }else{
            actionTwoView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getIcon())){
            iconView.setVisibility(View.VISIBLE);

            // A value that contains "http" is fetched with Glide. Any other value, such as
            // "ic_closed", is resolved as a drawable name through DrawableResolver.
            if(entity.getIcon().contains("http")){
                // The callback reads iconView when the bitmap arrives, not when the request was
                // made, so it draws into the view stored by the latest bind.
                ImageLoader.with(getContext()).asBitmap().load(entity.getIcon()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        iconView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                // Clearing the foreground drawable keeps an earlier remote bitmap from hiding the
                // resource set as background.
                iconView.setImageDrawable(null);
                iconView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getIcon().toString()) );
            }

        }else{
            iconView.setVisibility(View.GONE);
        }

        actionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored without a first deep link. No network check is made, so the
                // link is launched offline too.
                if(CommonUtils.isNotNull((Object) entity.getAction1Dplink())){

                    // The label "action one" separates this click from the action-two event logged
                    // below under the same category.
                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_no_res","clicked","action one");

                    // The explicit intent targets DeepLinkingHandler and carries the deep link as
                    // its data URI.
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }

            }
        });

        actionTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the first action but uses the second deep link and its own
                // analytics label.
                if(CommonUtils.isNotNull((Object) entity.getAction2Dplink())){

                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_no_res","clicked","action two");

                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction2Dplink()));
                    getContext().startActivity(intent);
                }

            }
        });

    }
}
