/*
 * Draws a home card with a header and a fixed grid of 12 option tiles taken from HomeData. It uses
 * AppState.homeData when that is set and otherwise parses the bundled "home_data.json" asset.
 * bindView must run loadData before populateOptions, which reads cardData, and populateOptions
 * before collapseInitially, which needs optionsScroll and the eighth tile holder. A tile with an
 * empty deeplink toggles the options container open and closed through the shared expanded flag
 * and rotates its icon. Any other tile opens its deeplink through DeepLinkingHandler.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.CardViewHolder;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Entities.HomeData;
import com.garmebex.in.DynamicHome.Entities.OptionItem;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeOptionsCardProvider extends BaseCardProvider {
    HomeCardEntity cardEntity;
    private Context context;
    /**
     * Holds one CardViewHolder per tile in index order, so index 7 here is tile 7 of the grid.
     */
    ArrayList<CardViewHolder> optionItems = new ArrayList<>();
    /**
     * Starts true so the first collapseInitially call actually collapses the options container.
     */
    boolean expanded=true;
    private HomeData cardData;
    private LinearLayout optionsScroll;

    @Override
    protected void initLayout() {
        super.initLayout();
        context = getContext();
        setLayout(R.layout.card_home_options);

    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        cardEntity = (HomeCardEntity) getData();


        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", getClass().getName());
        loadData();
        populateOptions(view);

        collapseInitially();


    }


    private void populateOptions(View homeOptionsViews) {

        optionsScroll = (LinearLayout) homeOptionsViews.findViewById(R.id.hsvStationOptions);

        View separator = findView(homeOptionsViews , R.id.separator , View.class);

        // The literal "no_footer", in any case, hides the separator; any other value or an empty
        // value leaves it shown.
        if(!TextUtils.isEmpty(cardEntity.isFooter()) && cardEntity.isFooter().equalsIgnoreCase("no_footer")){
            separator.setVisibility(View.GONE);
        }

        RelativeLayout rl_header = findView(homeOptionsViews , R.id.rl_header , RelativeLayout.class);

        // The header is hidden only when both title and subtitle are empty; a single non-empty one
        // keeps it.
        if(TextUtils.isEmpty(cardEntity.getTitle()) && TextUtils.isEmpty(cardEntity.getSubTitle())){
            rl_header.setVisibility(View.GONE);
        }

        FontTextView title_txt_view , subtitle_txt_view ;

        title_txt_view = findView(homeOptionsViews , com.airbnb.lottie.R.id.title , FontTextView.class);

        if(!TextUtils.isEmpty(cardEntity.getTitle())) {
            title_txt_view.setText(cardEntity.getTitle());
        }

        if(!TextUtils.isEmpty(cardEntity.getTitleColor())){
            title_txt_view.setTextColor(Color.parseColor(cardEntity.getTitleColor()));
        }

        subtitle_txt_view = findView(homeOptionsViews , R.id.subtitle , FontTextView.class);

        if(!TextUtils.isEmpty(cardEntity.getSubTitle())){
            subtitle_txt_view.setText(cardEntity.getSubTitle());
        }

        if(!TextUtils.isEmpty(cardEntity.getSubtitleColor())){
            subtitle_txt_view.setTextColor(Color.parseColor(cardEntity.getSubtitleColor()));
        }

        // Done Header Rendering


        List<OptionItem> listOptionItem = cardData.getOptions();
        // Cleared before the loop so that rebinding does not append a second set of 12 holders and
        // shift the indexes.
        optionItems.clear();

        // An integer resource chooses which density variant of an option image is used when no
        // icon is given.
        int dimension = getContext().getResources().getInteger(R.integer.density_int);

        // The view ids are looked up by name from a prefix plus suffixes[i], so the layout and the
        // suffix table must both cover 12 tiles.
        for (int i = 0; i < 12; i++) {

            int textResId = DrawableResolver.resolveId(context, DrawableResolver.textIdPrefix + DrawableResolver.suffixes[i]);

            int layoutResId = DrawableResolver.resolveId(context, DrawableResolver.layoutIdPrefix + DrawableResolver.suffixes[i]);

            int imgResId = DrawableResolver.resolveId(context, DrawableResolver.imageIdPrefix + DrawableResolver.suffixes[i]);


            LinearLayout layout = findView(homeOptionsViews, layoutResId, LinearLayout.class);
            TextView textView = findView(homeOptionsViews, textResId, TextView.class);
            final ImageView imageView = findView(homeOptionsViews, imgResId, ImageView.class);

            CardViewHolder cardViewHolder = new CardViewHolder();

            cardViewHolder.setLayout(layout);
            cardViewHolder.setImageView(imageView);
            cardViewHolder.setTextView(textView);
            optionItems.add(cardViewHolder);


            // The options list must hold at least 12 entries; get(i) throws for a shorter list.
            final OptionItem optionItem = listOptionItem.get(i);

            if (layout != null) {

                // A tile whose layout id does not resolve gets no click handling.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deeplink = optionItem.getDeeplink();

                        // an option without a deeplink toggles the expanded options
                        if (deeplink.length() < 1) {
                            // Each tap flips expanded and animates the tile's own icon: 180
                            // degrees when opened, 0 when closed.
                            if (expanded) {
                                expanded = false;
                                AnalyticsTracker.trackEvent(context, "home_page_card", "clicked", "More Option Search from Home Page Tab");
                                imageView.animate().rotation(0).start();
                                collapseView(optionsScroll);

                            } else {
                                expanded = true;
                                AnalyticsTracker.trackEvent(context, "home_page_card", "clicked", "More Option Search from Home Page Tab");

                                imageView.animate().rotation(180).start();
                                expandView(optionsScroll);


                            }


                        } else {
                            AnalyticsTracker.trackEvent(context, "home_page_card_utility", "clicked", optionItem.getName());
                            CardLogger.log("HomeOptionsCard" + optionItem.getName() + "click");
                            DeviceInfo.logEvent(getContext(), "HomeOptionsCard" + optionItem.getName() + "click");
                            Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                            intent.setData(Uri.parse(deeplink));
                            getContext().startActivity(intent);
                        }

                    }
                });
            }

            // Icon URLs containing "http" are loaded as bitmaps into the image content. Other
            // names are resolved as drawables and set as the background.
            if (optionItem.getIcon() != null && !optionItem.getIcon().equals("")) {
                if (optionItem.getIcon().contains("http")) {

                    ImageLoader.with(getContext()).asBitmap().load(optionItem.getIcon()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                            Drawable d = new BitmapDrawable(HomeOptionsCardProvider.this.getContext().getResources(), bitmap);
                            imageView.setImageDrawable(d);

                        }

                    });


                } else {

                    imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), optionItem.getIcon().toString()));
                }

            } else {

                String drawable = "";

                // For example, density_int 3 picks the high-density image, while 0, 1 or any
                // unknown value falls back to the low-density one.
                switch (dimension) {
                    case 0:
                    case 1:
                        drawable = optionItem.getImageLowDensity();
                        break;
                    case 2:
                        drawable = optionItem.getImageMediumDensity();
                        break;

                    case 3:
                        drawable = optionItem.getImageHighDensity();
                        break;
                    default:
                        drawable = optionItem.getImageLowDensity();
                }

                final String finalDrawable = drawable;


                if (finalDrawable.contains("http")) {

                    ImageLoader.with(getContext()).asBitmap().load(finalDrawable).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                            Drawable d = new BitmapDrawable(HomeOptionsCardProvider.this.getContext().getResources(), bitmap);
                            imageView.setImageDrawable(d);

                        }
                    });
                } else {
                    imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), finalDrawable));
                }

            }
            // Tile 7 keeps the text from its layout. Its image is the one collapseInitially
            // resets, tying it to the expand state.
            if (i != 7)
                textView.setText(optionItem.getName());


        }


    }


    /**
     * Measures the view at its parent's exact width with unbounded height to learn the full target
     * height. It then grows the height from 1 up to that value.
     */
    private static void expandView(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT instead of the measured
                // pixels, so later content changes can still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration of 4 ms per dp of height
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density) * 4);
        view.startAnimation(a);
    }

    /**
     * Shrinks the view linearly from its current measured height to zero and marks it GONE on the
     * last frame. The leftover small height is overwritten by expandView, which resets the height
     * to 1 before it grows the view.
     */
    private static void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration of 4 ms per dp of height
        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density) * 4);
        view.startAnimation(a);
    }


    public void loadData() {

        Gson gson = new Gson();
        cardData = AppState.homeData;
        // If the asset cannot be read, readAssetJson returns null and Gson gives null for null
        // input, so cardData stays null.
        if (cardData == null)
            cardData = gson.fromJson(readAssetJson(), HomeData.class);


    }

    public void collapseInitially() {

        if (expanded) {
            expanded = false;
            collapseView(optionsScroll);
            optionItems.get(7).getImageView().setRotation(0);
        }

    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * IOException it prints the trace and returns null.
     */
    public String readAssetJson() {

        try {
            InputStream is = getContext().getAssets().open("home_data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        }

        catch (IOException ex){
            ex.printStackTrace() ;
            return null ;
        }
    }
}
