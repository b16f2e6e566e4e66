/*
 * Binds a server-described home card with up to two tappable action rows to the
 * quick_book_card_layout view. initLayout picks the layout and caches the context, and bindView
 * then casts the bound data to HomeCardEntity, logs a view event and fills each text slot. Slots
 * whose text is empty are hidden, and a non-empty colour string is applied. Two images load either
 * from a URL through ImageLoader or from a named drawable, and each action row opens
 * DeepLinkingHandler with its own deep link when tapped. At the end of bindView, rows whose deep
 * link is empty are hidden together with the divider between them.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class QuickBookCardProvider extends BaseCardProvider {
    /**
     * Held in a field rather than a local, so both click listeners read whichever entity bindView
     * stored last, not the one that was current when the listener was created.
     */
    HomeCardEntity entity;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.quick_book_card_layout);
        context = getContext();
    }


    /**
     * Set in initLayout and used by the image loads and their callbacks in bindView, so initLayout
     * must have run before a bind.
     */
    private Context context;


    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        // The card data is expected to be a HomeCardEntity; any other type makes this cast throw
        // ClassCastException.
        entity = (HomeCardEntity) getData();

        // A viewed event keyed by the entity name is sent on every bind, so binding the same card
        // again counts again.
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getName());


        FontTextView title = findView(view, R.id.title, FontTextView.class);
        if (title != null) {
            title.setText(entity.getTitle());
            // The title text is always set, even when empty; only the colour is optional, and an
            // empty colour leaves the view's current colour as it is. A non-empty value that
            // Color.parseColor cannot read throws IllegalArgumentException here, as at every
            // parseColor call below.
            if (!TextUtils.isEmpty(entity.getTitleColor()))
                title.setTextColor(Color.parseColor(entity.getTitleColor()));
        }

        FontTextView subtitle = findView(view, R.id.subtitle, FontTextView.class);
        if (subtitle != null) {

            // Unlike the title, the subtitle is collapsed with GONE when empty, so it takes no
            // space in the layout.
            if (!TextUtils.isEmpty(entity.getSubTitle())) {
                subtitle.setText(entity.getSubTitle());
                subtitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.getSubtitleColor()))
                    subtitle.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            } else {

                subtitle.setVisibility(View.GONE);
            }

        }

        FontTextView tvQuickBookTitle = findView(view, R.id.tvQuickBookTitle, FontTextView.class);
        // The same pattern repeats for each remaining text slot: non-empty text is shown with its
        // optional colour and made VISIBLE, and empty text collapses the view to GONE. Setting
        // VISIBLE explicitly brings back a view that an earlier bind hid.
        if (!TextUtils.isEmpty(entity.getTitleOne())) {

            tvQuickBookTitle.setText(entity.getTitleOne().toString());
            tvQuickBookTitle.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(entity.getTitleOneColor()))
                tvQuickBookTitle.setTextColor(Color.parseColor(entity.getTitleOneColor()));
        } else {
            tvQuickBookTitle.setVisibility(View.GONE);
        }


        FontTextView tvQuickBookTitle1 = findView(view, R.id.tvQuickBookTitle1, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getTitleTwo())) {
            tvQuickBookTitle1.setText(entity.getTitleTwo().toString());
            tvQuickBookTitle1.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(entity.getTitleTwoColor()))
                tvQuickBookTitle1.setTextColor(Color.parseColor(entity.getTitleTwoColor()));

        } else {
            tvQuickBookTitle1.setVisibility(View.GONE);
        }

        FontTextView tvQuickFrom = findView(view, R.id.tvQuickFrom, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getSubtitleOne())) {
            tvQuickFrom.setText(entity.getSubtitleOne().toString());
            tvQuickFrom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getSubtitleOneColor()))
                tvQuickFrom.setTextColor(Color.parseColor(entity.getSubtitleOneColor()));
        } else {
            tvQuickFrom.setVisibility(View.GONE);
        }
        FontTextView tvQuickFrom1 = findView(view, R.id.tvQuickFrom1, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getSubtitleTwo())) {
            tvQuickFrom1.setText(entity.getSubtitleTwo().toString());
            tvQuickFrom1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getSubtitleTwoColor()))
                tvQuickFrom1.setTextColor(Color.parseColor(entity.getSubtitleTwoColor()));
        } else {
            tvQuickFrom1.setVisibility(View.GONE);
        }

        FontTextView tvQuickDetails = findView(view, R.id.tvQuickDetails, FontTextView.class);
        // The four detail lines map descriptionOne through descriptionFour onto tvQuickDetails
        // through tvQuickDetails3, each with its numbered colour getter, description1Color through
        // description4Color.
        if (!TextUtils.isEmpty(entity.getDescriptionOne())) {
            tvQuickDetails.setText(entity.getDescriptionOne().toString());
            tvQuickDetails.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getDescription1Color()))
                tvQuickDetails.setTextColor(Color.parseColor(entity.getDescription1Color()));
        } else {
            tvQuickDetails.setVisibility(View.GONE);
        }

        FontTextView tvQuickDetails1 = findView(view, R.id.tvQuickDetails1, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getDescriptionTwo())) {
            tvQuickDetails1.setText(entity.getDescriptionTwo().toString());
            tvQuickDetails1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getDescription2Color()))
                tvQuickDetails1.setTextColor(Color.parseColor(entity.getDescription2Color()));
        } else {
            tvQuickDetails1.setVisibility(View.GONE);
        }


        FontTextView tvQuickDetails2 = findView(view, R.id.tvQuickDetails2, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getDescriptionThree())) {
            tvQuickDetails2.setText(entity.getDescriptionThree().toString());
            tvQuickDetails2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getDescription3Color()))
                tvQuickDetails2.setTextColor(Color.parseColor(entity.getDescription3Color()));
        } else {
            tvQuickDetails2.setVisibility(View.GONE);
        }

        FontTextView tvQuickDetails3 = findView(view, R.id.tvQuickDetails3, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getDescriptionFour())) {
            tvQuickDetails3.setText(entity.getDescriptionFour().toString());
            tvQuickDetails3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getDescription4Color()))
                tvQuickDetails3.setTextColor(Color.parseColor(entity.getDescription4Color()));

        } else {
            tvQuickDetails3.setVisibility(View.GONE);
        }


        // The whole first row is the tap target; the listener is attached even when the row is
        // hidden further down.
        LinearLayout llQuickBook = findView(view, R.id.ll_quick_book, LinearLayout.class);
        llQuickBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the deep link is empty. Otherwise it records the click
                // in three places (analytics event, CardLogger and DeviceInfo) and then opens
                // DeepLinkingHandler with the link parsed into the intent's data URI.
                if (!TextUtils.isEmpty(entity.getAction1Dplink())) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", entity.getName());
                    CardLogger.log(entity.getName()+" card click");
                    DeviceInfo.recordEvent(getContext(),entity.getName()+" card click");
                    Intent deeplinkingIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    deeplinkingIntent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(deeplinkingIntent);
                }
            }
        });

        LinearLayout llQuickBook1 = findView(view, R.id.ll_quick_book1, LinearLayout.class);
        llQuickBook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first row but uses action two's deep link; the DeviceInfo event name
                // joins the entity name, action one's text and " button click".
                if (!TextUtils.isEmpty(entity.getAction2Dplink())) {
                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", entity.getName());
                    CardLogger.log(entity.getName()+" card click");
                    DeviceInfo.recordEvent(getContext(),entity.getName()+entity.getAction1Text()+" button click");
                    Intent deeplinkingIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    deeplinkingIntent.setData(Uri.parse(entity.getAction2Dplink()));
                    getContext().startActivity(deeplinkingIntent);
                }
            }
        });

        // Action texts one to four fill tvQuickDate, tvBook, tvQuickDate1 and tvBook1 in that
        // order, and each is hidden when its text is empty.
        FontTextView tvQuickDate = findView(view, R.id.tvQuickDate, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getAction1Text())) {
            tvQuickDate.setText(entity.getAction1Text().toString());
            tvQuickDate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getAction1Color()))
                tvQuickDate.setTextColor(Color.parseColor(entity.getAction1Color()));
        } else {
            tvQuickDate.setVisibility(View.GONE);
        }

        FontTextView tvBook = findView(view, R.id.tvBook, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getAction2Text())) {
            tvBook.setText(entity.getAction2Text().toString());
            tvBook.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getAction2Color()))
                tvBook.setTextColor(Color.parseColor(entity.getAction2Color()));
        } else {
            tvBook.setVisibility(View.GONE);
        }

        FontTextView tvQuickDate1 = findView(view, R.id.tvQuickDate1, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getAction3Text())) {
            tvQuickDate1.setText(entity.getAction3Text().toString());
            tvQuickDate1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getAction3Color()))
                tvQuickDate1.setTextColor(Color.parseColor(entity.getAction3Color()));
        } else {
            tvQuickDate1.setVisibility(View.GONE);
        }

        FontTextView tvBook1 = findView(view, R.id.tvBook1, FontTextView.class);
        if (!TextUtils.isEmpty(entity.getAction4Text())) {
            tvBook1.setText(entity.getAction4Text().toString());
            tvBook1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getAction4Color()))
                tvBook1.setTextColor(Color.parseColor(entity.getAction4Color()));
        } else {
            tvBook1.setVisibility(View.GONE);
        }

        final ImageView imageOneView = findView(view, R.id.iv_image_one, ImageView.class);
        final Object imageOneKey = entity.getImageOne();
        // The image value is stored as a tag under the view's own id before loading starts. The
        // load callback compares its captured key against this tag, so a late bitmap is applied
        // only if no newer bind has replaced the tag.
        imageOneView.setTag(R.id.iv_image_one, imageOneKey);
        if (!TextUtils.isEmpty(entity.getImageOne())) {
            imageOneView.setVisibility(View.VISIBLE);

            // Any value containing http is treated as a URL and fetched asynchronously as a
            // bitmap; any other value is taken as a drawable name, resolved through
            // DrawableResolver and applied at once.
            if (entity.getImageOne().toString().contains("http")) {

                ImageLoader.with(context).asBitmap()
                        .load(entity.getImageOne())
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                // The bitmap becomes the view's background, not its image source.
                                // If the view was bound again with a different image value in the
                                // meantime, the tags differ and the stale bitmap is dropped.
                                if (imageOneKey.equals(imageOneView.getTag(R.id.iv_image_one)))
                                    imageOneView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), resource));

                            }
                        });

            } else {
                imageOneView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageOne().toString()));
            }
        } else {
            // An empty value hides the view. The tag has still been updated above, so a load still
            // pending for this view no longer matches and is ignored.
            imageOneView.setVisibility(View.GONE);
        }


        // The second image follows the same tag-guarded flow under the iv_image_two id.
        final ImageView imageTwoView = findView(view, R.id.iv_image_two, ImageView.class);

        final Object imageTwoKey = entity.getImageTwo();
        imageTwoView.setTag(R.id.iv_image_two, imageTwoKey);
        if (!TextUtils.isEmpty(entity.getImageTwo())) {
            imageTwoView.setVisibility(View.VISIBLE);

            if (entity.getImageTwo().toString().contains("http")) {

                ImageLoader.with(context).asBitmap()
                        .load(entity.getImageTwo())
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                if (imageTwoKey.equals(imageTwoView.getTag(R.id.iv_image_two)))
                                    imageTwoView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), resource));

                            }
                        });

            } else {
                imageTwoView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getImageTwo().toString()));
            }
        } else {
            imageTwoView.setVisibility(View.GONE);
        }

        View divider = findView(view, R.id.divider, View.class);
        // Both rows and the divider are first made visible, so a view hidden by an earlier bind is
        // restored; each is then hidden again only where a deep link is missing.
        llQuickBook.setVisibility(View.VISIBLE);
        llQuickBook1.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // The divider separates the two rows, so it goes whenever either row goes. Example: with
        // action one's link set and action two's empty, ll_quick_book stays shown while
        // ll_quick_book1 and the divider are gone; with both empty, all three are hidden.
        if (TextUtils.isEmpty(entity.getAction2Dplink())) {

            llQuickBook1.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }

        if (TextUtils.isEmpty(entity.getAction1Dplink())) {
            llQuickBook.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }


    }

}
