/*
 * Fills the personalize_trip_card_before_trip layout from a HomeCardEntity, showing a title,
 * subtitle, description, main image and an optional alert strip. bindView looks up the views into
 * fields and only then calls bindEntity, which reads those fields, so the lookup has to come
 * first. The alert strip and the card itself each open DeepLinkingHandler with a link from the
 * entity. Views are tracked under personalised_dynamic_card, and taps under the entity's class
 * name.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

public class RightImageCardProvider extends BaseCardProvider {


    /**
     * These view references are refreshed on every bind, so they point at the view passed to the
     * most recent bindView.
     */
    private RelativeLayout alertLayout;
    private CardView cardView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private ImageView mainImageView;
    private TextView alertMessageView;
    /**
     * Captured in initLayout and used by the click listeners to send tracking events and start
     * activities.
     */
    private Context context;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalize_trip_card_before_trip);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(),"personalised_dynamic_card","viewed",entity.getClassName());
        alertLayout = findView(view, R.id.rlAlert, RelativeLayout.class);
        cardView = findView(view, R.id.cardView, CardView.class);
        descriptionView = findView(view,R.id.tv_pnr_status,FontTextView.class);
        subtitleView = findView(view,R.id.tv_from_station,FontTextView.class);
        alertMessageView = findView(view,R.id.tvAlertMsg,FontTextView.class);
        titleView = findView(view,R.id.tv_pnr_number,FontTextView.class);
        mainImageView = findView(view,R.id.ivPnrStatus,ImageView.class);
        bindEntity(entity);
    }

    private void bindEntity(final HomeCardEntity entity) {
        titleView.setText(entity.getTitle());
        // Each colour is applied only when it is non-null and non-empty; otherwise the view keeps
        // its current colour.
        if(null != entity.getTitleColor() && !entity.getTitleColor().equalsIgnoreCase(""))
        {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        if(null != entity.getSubtitleColor() && !entity.getSubtitleColor().equalsIgnoreCase(""))
        {
            subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if(null != entity.getDescriptionColor() && !entity.getDescriptionColor().equalsIgnoreCase(""))
        {
            descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }
        // The alert strip is shown only when action one's text is non-null, non-empty and not the
        // literal string null. Its click listener also needs a non-empty deep link, so a visible
        // strip can do nothing when tapped.
        if (null != entity.getAction1Text() && !entity.getAction1Text().equalsIgnoreCase("") && !entity.getAction1Text().equalsIgnoreCase("null")) {
            alertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(entity.getAction1Dplink())) {

                        AnalyticsTracker.trackEvent(context, entity.getClassName(), "Clicked", "alert");
                        Intent deeplinkingIntent = new Intent(context, DeepLinkingHandler.class);
                        deeplinkingIntent.setData(Uri.parse(entity.getAction1Dplink()));
                        context.startActivity(deeplinkingIntent);
                    }
                }
            });
            alertMessageView.setText(entity.getAction1Text());
            alertLayout.setVisibility(View.VISIBLE);
        }
        else{
            alertLayout.setVisibility(View.GONE);
        }
        // A null main image leaves the image view as it is. A value containing http is loaded
        // asynchronously, and anything else is resolved as a drawable name.
        if(null != entity.getMainImage()) {
            if (entity.getMainImage().contains("http")) {

                ImageLoader.with(getContext()).asBitmap()
                        .load(entity.getMainImage())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                mainImageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));

                            }
                        });

            } else {
                mainImageView.setImageResource(DrawableResolver.getDrawableId(context, entity.getMainImage()));
            }
        }

        // Subtitle and description text are set without any check, including when they are empty.
        subtitleView.setText(entity.getSubTitle());
        descriptionView.setText(entity.getDescription());
        // Unlike the alert, the card click has no emptiness check: it always sends a tracking
        // event and launches DeepLinkingHandler with the card action parsed as the intent data.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent(context,entity.getClassName(),"Clicked","Card");
                Intent deeplinkingIntent = new Intent(context, DeepLinkingHandler.class);
                deeplinkingIntent.setData(Uri.parse(entity.getCardAction()));
                context.startActivity(deeplinkingIntent);
            }
        });
    }


}
