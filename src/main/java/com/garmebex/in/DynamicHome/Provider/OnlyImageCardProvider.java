/*
 * Binds a single-image home card. It logs a view event and sets the card's visibility from the
 * entity's tag or, when there is no tag, from whether the journey query returns rows. It then
 * loads the main image and opens the card's action as a deep link on tap. Images whose value
 * contains "http" are fetched as bitmaps through ImageLoader; any other value is resolved to a
 * local drawable by DrawableResolver.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class OnlyImageCardProvider extends BaseCardProvider
{
    /**
     * Keeps the last real tag seen; a later bind without a tag does not reset it.
     */
    String tag;

    @Override
    protected void initLayout()
    {
        super.initLayout();
        setLayout(R.layout.card_only_image);
    }

    @Override
    public void bindView(View view, CardData cardData)
    {
        super.bindView(view, cardData);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        CardView cardTopTab = findView(view, R.id.cv_popular_train, CardView.class);

        // The literal string "null" counts as a missing tag, so such cards take the journey query
        // path below.
        if (entity.getTag() != null && !entity.getTag().equalsIgnoreCase("null"))
        {
            tag = entity.getTag();
            if (tag.equalsIgnoreCase("PhoneVerification"))
            {
                String phoneNumber = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneNumber", null);
                // The card shows only while no phone number is stored, and an empty string counts
                // as no number; tags other than these two leave visibility as it was.
                if (phoneNumber == null || phoneNumber.equals(""))
                {
                    cardTopTab.setVisibility(View.VISIBLE);
                } else
                {
                    cardTopTab.setVisibility(View.GONE);
                }
            } else if (tag.equalsIgnoreCase("image_card"))
            {
                cardTopTab.setVisibility(View.VISIBLE);
            }
        } else
        {
            // The format puts 0 in for trip_type; an empty result shows the card and any row hides
            // it.
            String SELECT_JOURNEY_QUERY = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);
            DatabaseHelper db = new DatabaseHelper(getContext());
            ArrayList<ArrayList<String>> result = db.query(SELECT_JOURNEY_QUERY);
            if (result.size() <= 0)
            {
                cardTopTab.setVisibility(View.VISIBLE);
            } else
            {
                cardTopTab.setVisibility(View.GONE);
            }
        }

        if (entity.isFooter() != null && entity.isFooter().equalsIgnoreCase("no_footer") == false)
        {
        }

        final ImageView mainImageView = findView(view, R.id.main_image, ImageView.class);
        if (entity != null && entity.getMainImage() != null && entity.getMainImage().toString().contains("http"))
        {
            ImageLoader.with(getContext()).asBitmap().load(entity.getMainImage().toString()).listener(new RequestListener<Bitmap>()
            {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                {
                    // Setting the bitmap's density to the screen's dpi makes the BitmapDrawable
                    // below draw it at native size for this display; returning false lets Glide
                    // still deliver the bitmap to the target.
                    resource.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                {
                    // Returning false leaves failure handling to Glide; the target is not called,
                    // so the view keeps whatever it showed before.
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {
                    // Building the drawable with the context's resources gives it the display
                    // density, matching the density set in the listener.
                    mainImageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                }
            });
        } else if (entity.getMainImage() != null)
        {
            // Values without "http" are treated as drawable names and set as the background, not
            // as the image drawable used for remote images.
            mainImageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getMainImage().toString()));
        }

        mainImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty or null action leaves the image inert; otherwise the click is logged
                // twice, to the card logger and the device click log, before the deep link opens.
                if (!TextUtils.isEmpty(entity.getCardAction()))
                {
                    CardLogger.log("OnlyImageCard mainImage click");
                    DeviceInfo.logClick(getContext(), "OnlyImageCard mainImage click");
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getCardAction()));
                    getContext().startActivity(intent);
                }
            }
        });

    }

}
