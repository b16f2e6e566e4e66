/*
 * Fills a home card that shows two stories: a title, two subtitles, two supporting texts, two
 * images, one action link and two tappable story containers, all taken from a HomeCardEntity.
 * bindView does everything in one pass, and most child views are filled only if the layout
 * contains them. Tapping a story container stores that story's index, 0 or 1, under "post_number"
 * in TinyDB, then opens DeepLinkingHandler with that story's deep link. Remote images and the
 * background load asynchronously through ImageLoader, and local names resolve through
 * DrawableResolver.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

public class StoryCardProvider extends BaseCardProvider {

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.story_card_provider_new);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // A view event is recorded on every bind, keyed by the entity's class name.
        AnalyticsTracker.track(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        FontTextView titleView = findView(view, R.id.tvTitle, FontTextView.class);
        // The null checks let this code work with a layout that leaves out some of these views.
        // When a view is present, its colour string goes straight to Color.parseColor, so the
        // matching entity colour must be set to a parseable value.
        if (titleView != null) {
            titleView.setText(entity.getTitle());
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }


        FontTextView descriptionOneView = findView(view, R.id.subtitleOne, FontTextView.class);
        if (descriptionOneView != null) {
            // Both subtitle views take their colour from getSubtitleColor.
            descriptionOneView.setText(entity.getSubtitleOne());
            descriptionOneView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }

        FontTextView descriptionTwoView = findView(view, R.id.subtitleTwo, FontTextView.class);
        if (descriptionTwoView != null) {
            descriptionTwoView.setText(entity.getSubtitleTwo());
            descriptionTwoView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }


        TextView supportingOne = findView(view, R.id.supportingText, TextView.class);
        if (supportingOne != null) {
            // Both supporting texts call toString on the description and use getDescriptionColor,
            // so both descriptions must be non-null whenever these views exist.
            supportingOne.setText(entity.getDescriptionOne().toString());
            supportingOne.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }

        TextView supportingTwo = findView(view, R.id.supportingTextTwo, TextView.class);
        if (supportingTwo != null) {
            supportingTwo.setText(entity.getDescriptionTwo().toString());
            supportingTwo.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }


        FontTextView action1 = findView(view, R.id.tv_actionOne, FontTextView.class);
        if (action1 != null) {
            action1.setText(entity.getAction1Text());
            action1.setTextColor(Color.parseColor(entity.getAction1Color().toString()));
            // A click logs the action text and passes the same message to DeviceInfo.showMessage,
            // then starts DeepLinkingHandler with the action1 deep link as the intent data.
            action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardLogger.log("StoryCard " + entity.getAction1Text() + "click");
                    DeviceInfo.showMessage(getContext(), "StoryCard " + entity.getAction1Text() + "click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }
            });
        }

        final ImageView imageOneView = findView(view, R.id.iv_mainImage, ImageView.class);
        // TextUtils.isEmpty counts both null and "" as empty. In that case the image view is set
        // to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(entity.getImageOne())) {
            imageOneView.setVisibility(View.VISIBLE);
            // A value that contains "http" is loaded as a bitmap. The placeholder shows until
            // onResourceReady puts the loaded image in.
            if (entity.getImageOne().toString().contains("http")) {
                ImageLoader.with(getContext())
                        .asBitmap()
                        .load(entity.getImageOne().toString())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholderry))
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                imageOneView.setImageDrawable(new BitmapDrawable(getContext().getResources(),
                                        resource));
                            }
                        });

            } else {
                // A local drawable is set as the view's background, not as its image, so it sits
                // behind any image the view already holds.
                imageOneView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageOne().toString()));
            }
        } else {
            imageOneView.setVisibility(View.GONE);
        }


        // The second image follows the same rules as the first: hidden when empty, loaded when it
        // contains "http", and otherwise resolved as a drawable name.
        final ImageView imageTwoView = findView(view, R.id.iv_mainImageTwo, ImageView.class);
        if (!TextUtils.isEmpty(entity.getImageTwo())) {
            imageTwoView.setVisibility(View.VISIBLE);
            if (entity.getImageTwo().toString().contains("http")) {
                ImageLoader.with(getContext())
                        .asBitmap()
                        .load(entity.getImageTwo().toString())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholderry))
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                imageTwoView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                            }
                        });

            } else {
                imageTwoView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageTwo().toString()));
            }
        } else {
            imageTwoView.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayoutOne = findView(view, R.id.rl_containerOne, RelativeLayout.class);
        if (relativeLayoutOne != null) {
            relativeLayoutOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardLogger.log("StoryCard first story click");
                    DeviceInfo.showMessage(getContext(), "StoryCard first story click");
                    // A new TinyDB is created on each click. The index is written before
                    // startActivity, so it is already stored when the deep link is handled.
                    TinyDB tinyDB = new TinyDB(getContext());
                    tinyDB.putInt("post_number", 0);
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getDeeplink1()));
                    getContext().startActivity(intent);
                }
            });
        }

        RelativeLayout relativeLayoutTwo = findView(view, R.id.rl_containerTwo, RelativeLayout.class);
        if (relativeLayoutTwo != null) {
            relativeLayoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardLogger.log("StoryCard second story click");
                    DeviceInfo.showMessage(getContext(), "StoryCard second story click");
                    TinyDB tinyDB = new TinyDB(getContext());
                    // The second container stores 1, where the first stores 0; this is the only
                    // thing that tells the two stories apart apart from their deep links.
                    tinyDB.putInt("post_number", 1);
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getDeeplink2()));
                    getContext().startActivity(intent);
                }
            });
        }

        // The background follows the same rules as in SingleImageCardProvider. It is skipped when
        // null, "null" or empty; loaded when it contains "http"; set as a colour when it starts
        // with '#'; and otherwise resolved as a drawable name.
        final LinearLayout backgroundLayout = findView(view, R.id.layout_background, LinearLayout.class);
        if (backgroundLayout != null) {
            if (entity.getBackgroundImage() != null &&
                    !entity.getBackgroundImage().equalsIgnoreCase("null") &&
                    !entity.getBackgroundImage().equals("")) {
                if (entity.getBackgroundImage().contains("http")) {
                    ImageLoader.with(getContext())
                            .asBitmap()
                            .load(entity.getBackgroundImage().toString())
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Once the bitmap arrives, it replaces the whole background of
                                    // the LinearLayout.
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),
                                            resource));
                                }
                            });

                } else {
                    if (entity.getBackgroundImage().startsWith("#"))
                        backgroundLayout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
                    else
                        backgroundLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
                }
            }
        }
    }
}
