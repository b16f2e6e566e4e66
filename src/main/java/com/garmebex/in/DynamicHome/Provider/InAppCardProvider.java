/*
 * Binds a home-page ad card and fills or collapses it in response to EventBus events. initLayout
 * picks the layout and registers the instance on the default bus. bindView caches the views, then,
 * if DeviceInfo allows, hands the card layout to CardAdLoader for the home_page screen. A
 * DfpCarouselLoadedEvent runs loadDfpAds, which scans the shared AppState carousel entity and
 * requests a custom-template ad whose image or gif fills the background view. A CardCollapseEvent
 * folds the folding cell and animates the full card down to zero height; both handlers read views
 * cached by bindViews, so an event that arrives before a bind finds them null.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.garmebex.cards.card.CardLayout;
import com.garmebex.cards.card.CardActionListener;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.ads.CardAdLoader;
import com.garmebex.in.events.DfpCarouselLoadedEvent;
import com.garmebex.in.events.CardCollapseEvent;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.co.DFPCarouselEntity;
import com.garmebex.in.retrofitentities.co.DFPDataEntity;
import com.ramotion.foldingcell.FoldingCell;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home-page card that hosts an ad. On bind it hands the layout to CardAdLoader. When a
 * DfpCarouselLoadedEvent arrives, it loads a custom-template ad image into the background. It
 * subscribes to the EventBus in onCreate, so its handlers can run after onBind has cached the
 * views.
 */
public class InAppCardProvider extends BaseCardProvider implements CardActionListener {

    FrameLayout ryUpdateLayout;
    FrameLayout fullCardLayout;
    ImageView backgroundImage;
    FontTextView titleView;
    FontTextView subtitleView;
    CardView cardView;
    ViewPager viewPager;
    ImageView crossIcon;
    TabLayout tabLayout;
    CirclePageIndicator pageIndicator;
    LinearLayout crossLayout;
    LinearLayout whatsNewLayout;
    LinearLayout dfpLayout;
    LinearLayout bannerCarouselLayout;
    FoldingCell foldingCell;
    /**
     * Re-read from AppState on each show and each ad load rather than kept across binds.
     */
    DFPCarouselEntity dfpCarouselEntity;
    HomeCardEntity homeCardEntity = null;
    boolean dfpLoaded = false;
    /**
     * When non-null, loadDfpAds adds it to the ad request as the ry_tag custom targeting value.
     */
    String ryTag = null;
    private CardLayout cardLayout;
    private boolean cardShown = false;

    @Override
    protected void initLayout() {
        super.initLayout();

        // Layout that has to be inflated for the card view.
        setLayout(R.layout.whatsnew_card);

        // Registering the EventBus to catch events
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the card content to its views.
     *
     * @param view        Layout view that will be rendered to user end.
     * @param cardData    Content that will be attached to card.
     */
    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        // Views must be cached before showCardIfAllowed runs, because its catch block hides
        // whatsNewLayout and dfpLayout.
        this.bindViews(view);
        showCardIfAllowed();
    }

    public void showCardIfAllowed() {

        // Any exception from the permission check or the ad loader is logged to Crashlytics and
        // both the whats-new and DFP sections are hidden, so the card is not left half drawn.
        try {
            // When DeviceInfo.isAllowed returns false nothing is loaded and the layouts keep their
            // inflated visibility.
            if (DeviceInfo.isAllowed(getContext())) {
                showInAppCard();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            whatsNewLayout.setVisibility(View.GONE);
            dfpLayout.setVisibility(View.GONE);
            DebugLog.log("DfpException2::", "" + e);
        }
    }

    /**
     * All the views that have to be displayed in the card has to be binded here.
     * @param view Layout view that will be rendered to user end.
     */
    public void bindViews(View view) {

        // The cast runs outside any try block, so card data of another type throws
        // ClassCastException out of bindView; the analytics event needs the entity's class name.
        homeCardEntity = (HomeCardEntity) getData();
        AnalyticsTracker.track(getContext(), "Home_page_dynamic_card", "viewed", homeCardEntity.getClassName());

        // cardLayout is the only view passed to CardAdLoader; the others are used by loadDfpAds,
        // the catch blocks and the collapse handler.
        cardLayout = findView(view, R.id.cardlayout_SA, CardLayout.class);
        pageIndicator = findView(view, R.id.indicatorSplashImage, CirclePageIndicator.class);
        tabLayout = findView(view, R.id.tab_layout, TabLayout.class);
        cardView = findView(view, R.id.cardViewRyUpdates, CardView.class);
        backgroundImage = findView(view, R.id.iv_background, ImageView.class);
        titleView = findView(view, R.id.title, FontTextView.class);
        subtitleView = findView(view, R.id.subtitle, FontTextView.class);
        ryUpdateLayout = findView(view, R.id.rylt_ryupdate, FrameLayout.class);
        viewPager = findView(view, R.id.viewpager, ViewPager.class);
        crossIcon = findView(view, R.id.crossIcon, ImageView.class);
        fullCardLayout = findView(view, R.id.frmlyt_fullCard, FrameLayout.class);
        foldingCell = findView(view, R.id.folding_cell, FoldingCell.class);
        crossLayout = findView(view, R.id.lyt_cross, LinearLayout.class);
        whatsNewLayout = findView(view, R.id.lyt_whatsnew, LinearLayout.class);
        dfpLayout = findView(view, R.id.linlyt_dfp, LinearLayout.class);
        bannerCarouselLayout = findView(view, R.id.llytBannerCarouselAd, LinearLayout.class);
    }

    public void loadDfpAds() {

        // The update container is shown before the list is scanned, so it stays visible even when
        // no home_page entry has a card ad unit.
        ryUpdateLayout.setVisibility(View.VISIBLE);
        // If the shared entity or its list is null the loop below throws, and the caller's catch
        // hides the layouts.
        dfpCarouselEntity = AppState.dfpCarouselEntity;

        // Each entry whose screen name is home_page and whose card ad unit is set starts its own
        // request, so two such entries load twice into the same background view.
        for (int j = 0; j < dfpCarouselEntity.getDfpDataEntityList().size(); j++) {
            if (dfpCarouselEntity.getDfpDataEntityList().get(j).getScreenName().equals("home_page")) {
                if (dfpCarouselEntity.getDfpDataEntityList().get(j).getCardAdUnit() != null) {

                    whatsNewLayout.setVisibility(View.VISIBLE);

                    // The ad unit path and template id are fixed strings; the entry's card ad unit
                    // is only checked for null, not passed to the builder.
                    AdLoader adLoader = new AdLoader.Builder(getContext(), "/YOUR_NETWORK_CODE/and_mark_home_page")
                            .forCustomTemplateAd("YOUR_TEMPLATE_ID", new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                                @Override
                                public void onCustomTemplateAdLoaded(NativeCustomTemplateAd unifiedNativeAd) {

                                    // Ads that arrive while the hosting activity is finishing are
                                    // dropped; the cast requires the card's context to be an
                                    // Activity.
                                    if (!((Activity) getContext()).isFinishing()) {

                                        // show the gif only if image is not present
                                        if (unifiedNativeAd.getText("Image_url") != null && !unifiedNativeAd.getText("Image_url").equals("")) {
                                            // Image_url takes precedence: a non-empty image URL is
                                            // loaded and gif_url is not used for display; with
                                            // both empty or missing the background is left
                                            // unchanged.
                                            DebugLog.log("DFP_card_ad_unit_id:::", "here4::" + (String) unifiedNativeAd.getText("Image_url"));
                                            DebugLog.log("DFP_card_ad_unit_id:::", "here3_" + "".equals(unifiedNativeAd.getText("gif_url")));

                                            ImageLoader.with(getContext())
                                                    .load((String) unifiedNativeAd.getText("Image_url"))
                                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                                    .into(backgroundImage);
                                        } else if (unifiedNativeAd.getText("gif_url") != null && !unifiedNativeAd.getText("gif_url").equals("")) {
                                            ImageLoader.with(getContext())
                                                    .load((String) unifiedNativeAd.getText("gif_url"))
                                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                                    .into(backgroundImage);
                                        }
                                    }
                                }
                            }, null)
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // A failure only logs the error code; the whats-new layout
                                    // made visible above stays visible with whatever background it
                                    // already had.
                                    DebugLog.log("DFP_card_ad_unit_id:::", "onAdFailedToLoad_" + errorCode);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    DebugLog.log("DFP_card_ad_unit_id:::", "onAdLoaded");
                                }
                            }).build();

                    // With a tag the request carries ry_tag targeting, otherwise a request with no
                    // custom targeting is sent.
                    if (ryTag != null) {
                        adLoader.loadAd(new PublisherAdRequest.Builder().addCustomTargeting("ry_tag", ryTag).build());
                    } else {
                        adLoader.loadAd(new PublisherAdRequest.Builder().build());
                    }
                }
            }
        }
    }

    /**
     * Loads the home page ad card into the card layout.
     */
    private void showInAppCard() {

        dfpCarouselEntity = AppState.dfpCarouselEntity; //Getting the list of carousels
        DebugLog.log("InAppCardProvider", "InAppCardHome triggered");

        // The screen name home_page is the same one loadDfpAds filters entries on.
        CardAdLoader.load(getContext(), dfpCarouselEntity, cardLayout, "home_page", false);
    }

    /**
     * Shrinks the view linearly from its measured height to zero, then hides it on the final
     * frame; a view not yet measured starts at 0 and simply disappears.
     */
    private static void collapseView(final View foldView) {

        try {
            // Duration follows from this height, e.g. 300 px at density 2.0 is 150 dp, giving 600
            // ms.
            final int initialHeight = foldView.getMeasuredHeight();

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At the last frame the view is hidden rather than set to zero height, so its
                    // layout height keeps the last interpolated value.
                    if (interpolatedTime == 1) {
                        foldView.setVisibility(View.GONE);
                    } else {
                        // Example: initialHeight 300 at interpolatedTime 0.25 gives 300 - 75 = 225
                        // px.
                        foldView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        foldView.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // 4ms per dp
            a.setDuration((int) (initialHeight / foldView.getContext().getResources().getDisplayMetrics().density) * 4);
            foldView.startAnimation(a);

        } catch (Exception e) {
        }


    }

    @Subscribe
    public void onEvent(final DfpCarouselLoadedEvent event) {
        {
            // The event is consumed before loading. Any failure in loadDfpAds is reported and the
            // card layouts are hidden, so this subscriber never throws back to the bus.
            event.consume();
            try {
                loadDfpAds();
            } catch (Exception e) {
                Crashlytics.logException(e);
                // The null checks cover an event that arrives before bindViews has cached the
                // layouts.
                if (ryUpdateLayout != null) ryUpdateLayout.setVisibility(View.GONE);
                if (whatsNewLayout != null) whatsNewLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEvent(final CardCollapseEvent event) {

        try {
            // If Folding Cell is already expanded, collapse
            if (foldingCell != null && foldingCell.isUnfolded()) {
                foldingCell.fold(true);
            }

            // Runs whether or not the cell was unfolded; with no bind yet, the null view throws
            // inside collapseView's try and is swallowed there.
            collapseView(fullCardLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(View view, CardData cardData) {

    }
}
