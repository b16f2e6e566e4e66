/*
 * Renders a card on the home screen from a HomeCardEntity, with a title, a subtitle, a
 * description, two action labels and one image, trimming surrounding spaces from each text.
 * bindView looks up the child views, including FontTextView labels kept in TextView fields, then
 * hands the entity to bindEntity. bindEntity fills or hides each view and wires the clicks. A tap
 * on the whole card or on the first action opens DeepLinkingHandler with the entity's first deep
 * link, and the two taps are logged under different labels.
 */
package com.garmebex.in.DynamicHome.Provider;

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
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class FoodRightImageProvider extends BaseCardProvider {

    /**
     * bindView reassigns these private fields on every bind, and bindEntity reads them, so
     * bindEntity must run after the lookups.
     */
    private TextView titleView, subtitleView, descriptionView, actionOneView, actionTwoView;
    private ImageView imageView;
    private CardView cardView;

    @Override
    protected void initLayout() {
        // The base setup runs before this layout is chosen. Its ids must match the lookups in
        // bindView.
        super.initLayout();
        setLayout(R.layout.food_right_image_provider);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        final HomeCardEntity entity = (HomeCardEntity) getData();

        // This card logs its "viewed" event under a different category from the station cards,
        // once per bind.
        AnalyticsTracker.trackEvent(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());

        // FontTextView is looked up by its own class and stored in a TextView field. This compiles
        // only because FontTextView is a TextView subclass.
        titleView = findView(view, R.id.tvTitle, FontTextView.class);
        subtitleView = findView(view, R.id.tvSubTitle, FontTextView.class);
        descriptionView = findView(view, R.id.tvDescription, FontTextView.class);
        actionOneView = findView(view, R.id.tvAction, FontTextView.class);
        actionTwoView = (TextView) findView(view, R.id.tv_action_two, FontTextView.class);
        imageView = findView(view, R.id.imageView, ImageView.class);
        cardView = findView(view, R.id.cv_main, CardView.class);

        // The entity is bound only after every view field has been set above.
        bindEntity(entity);
    }

    /**
     * The entity is final because the click listeners created here capture it and read its deep
     * link when tapped.
     */
    private void bindEntity(final HomeCardEntity entity){

        // Each text is trimmed before display, so "  Lunch combo " shows as "Lunch combo". A value
        // made only of spaces, if accepted as present, shows as empty text in a visible view.
        if(CommonUtils.isNotNull((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle().trim()+"");
            if(CommonUtils.isNotNull((Object) entity.getTitleColor())){
                // Color.parseColor throws IllegalArgumentException for a string such as "red1",
                // which stops the rest of bindEntity.
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getSubTitle())){
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(entity.getSubTitle().trim()+"");
            if(CommonUtils.isNotNull((Object) entity.getSubtitleColor())){
                subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        }else{
            subtitleView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getDescription())){
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(entity.getDescription().trim()+"");
            if(CommonUtils.isNotNull((Object) entity.getDescriptionColor())){
                descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor()));
            }
        }else{
            descriptionView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getAction1Text())){
            actionOneView.setVisibility(View.VISIBLE);
            actionOneView.setText(entity.getAction1Text().trim()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction1Color())){
                actionOneView.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }else{
            actionOneView.setVisibility(View.GONE);
        }


        // The second action gets only its text and color here. Its visibility follows the same
        // present-or-GONE rule.
        if(CommonUtils.isNotNull((Object) entity.getAction2Text())){
            actionTwoView.setVisibility(View.VISIBLE);
            actionTwoView.setText(entity.getAction2Text().trim()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction2Color())){
                actionTwoView.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        }else{
            actionTwoView.setVisibility(View.GONE);
        }


        if(CommonUtils.isNotNull((Object) entity.getImageOne())){
            imageView.setVisibility(View.VISIBLE);

            // A value that contains "http" is loaded remotely. Any other value is resolved as a
            // drawable name, for example "ic_thali", into a resource id.
            if(entity.getImageOne().contains("http")){
                // The callback reads imageView when the bitmap arrives, so it updates the view
                // from the most recent bind.
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageOne()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                // Clearing the foreground first keeps an earlier remote bitmap from covering the
                // resource set as background.
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getImageOne().toString()) );
            }

        }else{
            imageView.setVisibility(View.GONE);
        }

        // The whole card and its first action lead to the same deep link. Only the analytics label
        // differs: "card click" for the card and "action one" for the action.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a first deep link the tap does nothing. No network check is made here.
                if(CommonUtils.isNotNull((Object) entity.getAction1Dplink())){

                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_right_img","clicked","card click");

                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }

            }
        });

        actionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isNotNull((Object) entity.getAction1Dplink())){

                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_right_img","clicked","action one");

                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }

            }
        });


    }

}
