/*
 * Binds a HomeCardEntity to the food_vendor_details_provider layout. bindView logs a view event
 * and finds the views. It then walks the title, the subtitle, the offer block, subtitleOne, action
 * one with imageOne, actions two to four, imageTwo and imageThree, and finally attaches two click
 * listeners. Each text row is shown with its text or hidden when empty, and a color is applied
 * only when one is given. Images come from ImageLoader for http values and from DrawableResolver
 * otherwise. The listeners capture the entity, so taps read the values of the card as it was last
 * bound.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.mobile.R;

/**
 * Vendor card with text rows and up to three images, each either a remote URL or a bundled
 * drawable name. Two taps share the action-three deep link.
 */
public class FoodVendorDetailsProvider extends BaseCardProvider {
    /**
     * The view fields are overwritten on each bind. The image callbacks read these fields when a
     * load finishes, not when it starts.
     */
    ImageView imageOne, imageTwo, imageThree;
    TextView titleText, subTitleText, descriptionText, actionOneText, actionTwoText, actionThreeText, actionFourText,
            subtitleOneText, descriptionOneText;
    LinearLayout offerLayout, actionFourLayout;
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_vendor_details_provider);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The data argument is not read; getData() must hold a HomeCardEntity. The variable is
        // final because the image and click callbacks below capture it.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // Logged on every bind, so a re-bound card is counted again.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());
        imageOne = findView(view, R.id.img_one, ImageView.class);
        imageTwo = findView(view, R.id.img_two, ImageView.class);
        imageThree = findView(view, R.id.img_three, ImageView.class);
        titleText = findView(view, R.id.tv_title, TextView.class);
        subTitleText=findView(view, R.id.tv_sub_title, TextView.class);
        descriptionText=findView(view, R.id.tv_description, TextView.class);
        actionOneText=findView(view, R.id.tv_action_one, TextView.class);
        actionTwoText=findView(view, R.id.tv_action_two, TextView.class);
        actionThreeText=findView(view, R.id.tv_action_three, TextView.class);
        actionFourText=findView(view, R.id.tv_action_four, TextView.class);
        subtitleOneText = findView(view, R.id.tv_subtitle_one, TextView.class);
        descriptionOneText = findView(view, R.id.tv_description_one, TextView.class);
        offerLayout=findView(view, R.id.ll_offer, LinearLayout.class);
        // actionFourLayout is the ll_three container; it is shown and hidden together with
        // actionFourText.
        actionFourLayout=findView(view, R.id.ll_three, LinearLayout.class);

        // Worked case: title "Fresh Meals" with titleColor "#FF0000" shows the row in red. With
        // titleColor empty, the row keeps the layout's color. With title empty, the row is GONE
        // and titleColor is never read.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(""+entity.getTitle());
            // A missing color keeps the current one. An unreadable color string makes
            // Color.parseColor throw IllegalArgumentException.
            if(CommonUtils.isNotNullOrEmpty((Object) entity.getTitleColor())){
                titleText.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else {
            titleText.setVisibility(View.GONE);
        }
        // Example: a subtitle with an empty subtitleColor shows the formatted subtitle in the
        // layout's color. The same row is also a tap target for the action-three link.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getSubTitle())) {
            subTitleText.setVisibility(View.VISIBLE);
            // Only the subtitle goes through CommonUtils.formatText; description and
            // descriptionOne are set as given.
            subTitleText.setText(""+CommonUtils.formatText(entity.getSubTitle()));
            if(CommonUtils.isNotNullOrEmpty((Object) entity.getSubtitleColor())){
                subTitleText.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        // offerLayout is only ever hidden here, when both description and descriptionOne are
        // empty. With either present, it is shown.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescription()) || CommonUtils.isNotNullOrEmpty((Object) entity.getDescriptionOne())) {
            // Example: description "10% off" with descriptionOne empty shows the block with only
            // descriptionText. When both are empty, control skips to the else branch below.
            offerLayout.setVisibility(View.VISIBLE);
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescription())) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText("" + entity.getDescription());
                if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescriptionColor())) {
                    descriptionText.setTextColor(Color.parseColor(entity.getDescriptionColor()));
                }
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            // descriptionOne is checked on its own, so the block can show either description or
            // both stacked.
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescriptionOne())) {
                descriptionOneText.setVisibility(View.VISIBLE);
                descriptionOneText.setText("" + entity.getDescriptionOne());
                // descriptionOne has no color of its own and reuses descriptionColor.
                if (CommonUtils.isNotNullOrEmpty((Object) entity.getDescriptionColor())) {
                    descriptionOneText.setTextColor(Color.parseColor(entity.getDescriptionColor()));
                }
            } else {
                descriptionOneText.setVisibility(View.GONE);
            }
        } else {
            // When the block is hidden, descriptionText and descriptionOneText keep the visibility
            // left by an earlier bind, since only the branch above sets them.
            offerLayout.setVisibility(View.GONE);
        }
        // subtitleOne takes no color from the entity.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getSubtitleOne())) {
            subtitleOneText.setVisibility(View.VISIBLE);
            subtitleOneText.setText("" + entity.getSubtitleOne());
        }else{
            subtitleOneText.setVisibility(View.GONE);
        }
        // imageOne is tied to action one. An empty action1Text hides the image even when imageOne
        // is set. A set action1Text still hides it when imageOne is empty.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Text())) {
            // Action one's label and image are switched on together before imageOne's own value is
            // checked, and that check may hide the image again.
            imageOne.setVisibility(View.VISIBLE);
            actionOneText.setVisibility(View.VISIBLE);
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getImageOne())) {
                imageOne.setVisibility(View.VISIBLE);
                // Remote images load as bitmaps, other values name a bundled drawable
                if (entity.getImageOne().contains("http")) {
                    // Loads asynchronously. Only success is handled, so a failed load leaves
                    // whatever the view showed before.
                    ImageLoader.with(getContext()).asBitmap().load(entity.getImageOne()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Remote images go in as the image drawable and bundled ones as the
                            // background, so switching sources does not clear the other layer.
                            imageOne.setImageDrawable(new BitmapDrawable(FoodVendorDetailsProvider.this.getContext().getResources(), resource));
                        }
                    });
                } else {
                    // Reached for any value that lacks the substring http anywhere. https URLs
                    // contain it, so they load remotely above.
                    imageOne.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageOne() + ""));
                }
            } else {
                // Only the image is hidden here; actionOneText stays visible from the step above.
                imageOne.setVisibility(View.GONE);
            }
            actionOneText.setText("" + entity.getAction1Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction1Color())) {
                actionOneText.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }else{
            // This is the only path that hides actionOneText, and it always hides imageOne with
            // it.
            imageOne.setVisibility(View.GONE);
            actionOneText.setVisibility(View.GONE);
        }
        // Actions two and three follow the plain rule: shown with text, colored when a color is
        // given, otherwise GONE.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction2Text())) {
            actionTwoText.setVisibility(View.VISIBLE);
            actionTwoText.setText("" + entity.getAction2Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction2Color())) {
                actionTwoText.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        }else{
            actionTwoText.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Text())) {
            actionThreeText.setVisibility(View.VISIBLE);
            actionThreeText.setText("" + entity.getAction3Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Color())) {
                actionThreeText.setTextColor(Color.parseColor(entity.getAction3Color()));
            }
        }else{
            actionThreeText.setVisibility(View.GONE);
        }
        // Action four shows its label but gets no click listener in this card.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Text())) {
            actionFourText.setVisibility(View.VISIBLE);
            actionFourLayout.setVisibility(View.VISIBLE);
            actionFourText.setText("" + entity.getAction4Text());
            if (CommonUtils.isNotNullOrEmpty((Object) entity.getAction4Color())) {
                actionFourText.setTextColor(Color.parseColor(entity.getAction4Color()));
            }
        }else{
            // The label and its ll_three container are hidden together, so the container does not
            // stay on screen empty.
            actionFourText.setVisibility(View.GONE);
            actionFourLayout.setVisibility(View.GONE);
        }


        // imageTwo and imageThree depend only on their own values, not on any action text.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getImageTwo())) {
            imageTwo.setVisibility(View.VISIBLE);
            // Uses the same http test as imageOne: an https URL goes through ImageLoader, and any
            // other value is treated as a drawable name.
            if (entity.getImageTwo().contains("http")) {
                // Loads asynchronously. On success the bitmap becomes imageTwo's image drawable; a
                // failed load changes nothing.
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageTwo()).into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The callback writes to the imageTwo field as it stands when the load
                        // completes.
                        imageTwo.setImageDrawable(new BitmapDrawable(FoodVendorDetailsProvider.this.getContext().getResources(), resource));
                    }
                });
            } else {
                imageTwo.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageTwo() + ""));
            }
        }else{
            imageTwo.setVisibility(View.GONE);
        }
        // imageThree repeats imageTwo's logic, using its own value and view.
        if (CommonUtils.isNotNullOrEmpty((Object) entity.getImageThree())) {
            imageThree.setVisibility(View.VISIBLE);
            if (entity.getImageThree().contains("http")) {
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageThree()).into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageThree.setImageDrawable(new BitmapDrawable(FoodVendorDetailsProvider.this.getContext().getResources(), resource));
                    }
                });
            } else {
                imageThree.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageThree() + ""));
            }
        }else{
            imageThree.setVisibility(View.GONE);
        }

        // Tapping does nothing when there is no action-three link.
        actionThreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is re-read at tap time from the captured entity, and the analytics
                // event is sent only when a link exists.
                if(CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Dplink())){
                    AnalyticsTracker.trackEvent(getContext(), "Station_home_page_vendor", "clicked", "action three");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction3Dplink()));
                    // The link is handed to DeepLinkingHandler as the intent's data Uri; it is not
                    // opened directly.
                    getContext().startActivity(intent);
                }
            }
        });

        // The subtitle opens the same action-three link as action three; only the analytics label
        // differs.
        subTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with action three, nothing is logged or opened without an action-three link,
                // even while the subtitle is visible.
                if(CommonUtils.isNotNullOrEmpty((Object) entity.getAction3Dplink())){
                    AnalyticsTracker.trackEvent(getContext(), "Station_home_page_vendor", "clicked", "subtitle");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    // The intent is built the same way as for action three, so both taps reach
                    // DeepLinkingHandler with an identical Uri.
                    intent.setData(Uri.parse(entity.getAction3Dplink()));
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
