package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.garmebex.in.ads.AdsConfiguration;
import com.garmebex.in.bus.bus_entity.BusBookingCard;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.AlertCountFactory;
import com.garmebex.in.entities.CheckVersionCode;
import com.garmebex.in.entities.DailyCommuter;
import com.garmebex.in.entities.DynamicWebViewCardData;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.ForceVersionUpdate;
import com.garmebex.in.entities.MerchandiseHomeCard;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.entities.NativeAdEntity;
import com.garmebex.in.entities.NativeAdEntityMiddle;
import com.garmebex.in.entities.NativeAdEntityTop;
import com.garmebex.in.entities.NoLocationFoundCard;
import com.garmebex.in.entities.PhoneVerificationCard;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.SearchCard;
import com.garmebex.in.entities.SharedTripSummaryCard;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripSummary;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.homecards.AppWidgetCard;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.homecards.DynamicWebViewCard;
import com.garmebex.in.homecards.RYBulletinCard;
import com.garmebex.in.homecards.RailwayTimelineCard;
import com.garmebex.in.homecards.RandomStationsCard;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.homecards.ShowcaseMenuCard;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.homecards.SwipeCard;
import com.garmebex.in.homecards.TempleCard;
import com.garmebex.in.homecards.TrackYourTripCard;
import com.garmebex.in.homecards.Trivandrum_Clearness_Card;
import com.garmebex.in.localtrains.LocalTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrainHomeEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.util.List;

/**
 * RecyclerView adapter for the home screen's card list. Each entry of iHomeCardList picks its own
 * layout and holder in onCreateViewHolder. The adapter also registers itself as the listener for
 * database, network and Retrofit task results.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
        implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object>
{
    /**
     * Static, so every instance of this adapter shares one value. The last WHERE_AMI_SUMMARY card
     * created by any instance wins.
     */
    private static WhereAmI whereAmI = null;
    /**
     * Each card field holds the most recent card of its type seen by onCreateViewHolder. A later
     * card of the same type overwrites it.
     */
    DynamicCard dynamicCard;
    DynamicWebViewCard dynamicWebViewCard;
    private MerchandiseHomeCard merchandiseHomeCard;
    MetroTrainHomeEntity metroTrainHomeEntity;
    PhoneVerificationCard phoneVerificationCard;
    SearchCard searchCard;
    Shared_Journey_detail shared_Journey_detail;
    MyNearestStation my_Nearest_Station = null;
    AlertCountFactory alertCountFactory = null;

    FoodOrderCardEntity foodOrderCardEntity = null;

    RecentSearchCard recentSearchCard = null;
    CheckVersionCode checkVersionCode = null;
    RandomStationsCard randomStations = null;
    ForceVersionUpdate forceVersionUpdate = null;
    LocalTrainHomeEntity localTrainHomeEntity = null;
    private NoLocationFoundCard noLocationCard = null;
    TempleCard templeCard = null;
    BusBookingCard bookBusCard = null;
    SwipeCard swipeCard = null;
    DailyCommuter dailyCommuter = null;
    Seasons_Card seasons_Card = null;
    RYBulletinCard ryBulletinCard = null;
    AppWidgetCard appWidgetCard = null;
    ShowcaseMenuCard showcaseMenuCard = null;
    SliderCard sliderCard = null;
    Trivandrum_Clearness_Card trivandrum_Clearness_Card = null;
    RailwayTimelineCard railwayTimelineCard = null;
    TrackYourTripCard trackYourTripCard = null;
    TripSummary tripSummary = null;
    NativeAdEntity nativeAdEntity = null;
    NativeAdEntityTop nativeAdEntityTop = null;
    NativeAdEntityMiddle nativeAdEntityMiddle = null;

    SharedTripSummaryCard sharedTripSummaryCard = null;

    Wisdom wisdom = null;
    ArrivalDepartureStationsCard arrivalDepartureStations = null;
    /**
     * Must be an Activity: onCreateViewHolder casts it to get the layout inflater, and any other
     * Context throws ClassCastException.
     */
    Context _context;
    /**
     * onCreateViewHolder uses viewType as an index into this list. Every viewType it receives must
     * be a valid index.
     */
    List<IHomeCardData> iHomeCardList;

    /**
     * Non-static because it reads the adapter's dynamicWebViewCard field.
     */
    public class IHomeDynamicWebViewCardHolder extends ViewHolder {
        FrameLayout cvEventCard;
        DynamicWebViewCardData dynamicWebViewCardData;
        WebView wvDynamicCard;

        public IHomeDynamicWebViewCardHolder(View v, DynamicWebViewCardData dynamicWebViewCardData) {
            super(v);
            // Views and data are captured only when the adapter already holds a
            // DynamicWebViewCard. Otherwise all three fields stay null. onCreateViewHolder sets
            // that field just before calling this constructor.
            if (dynamicWebViewCard != null) {
                this.cvEventCard = (FrameLayout) v.findViewById(R.id.cvEventCard);
                this.wvDynamicCard = (WebView) v.findViewById(R.id.wvDynamicCard);
                this.dynamicWebViewCardData = dynamicWebViewCardData;
            }
        }
    }


    /**
     * Unlike the other holders, this one looks up its view unconditionally, with no card-field
     * check.
     */
    public class IHomePhoneVerificationCardHolder extends ViewHolder {
        CustomCardView phoneverifaction_card;

        public IHomePhoneVerificationCardHolder(View v) {
            super(v);
            this.phoneverifaction_card = (CustomCardView) v.findViewById(R.id.phoneverifaction_card);

        }
    }

    public class IHomeSliderCardHolder extends ViewHolder {

        public CardView linlytSliderCard;
        public ImageView ivIcon;
        public ViewPager mViewPager;

        public IHomeSliderCardHolder(View v) {
            super(v);
            // Views are looked up only when sliderCard is set, so the field must be assigned
            // before this holder is built. Otherwise all three view fields stay null.
            if (sliderCard != null) {

                linlytSliderCard = (CardView) v.findViewById(R.id.linlytSliderCard);

                ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
                mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
            }

        }
    }

    public class IHomeTempleCardHolder extends ViewHolder {

        public CardView cvTempleCard;
        public TextView holyPlaces;
        public TextView placesText;
        public ImageView templeImage;
        public TextView noCount;

        public IHomeTempleCardHolder(View v) {
            super(v);
            // Same rule as the slider holder: templeCard must be assigned first, or every view
            // field stays null.
            if (templeCard != null) {

                cvTempleCard = (CardView) v.findViewById(R.id.cvTempleCard);

                holyPlaces = (TextView) v.findViewById(R.id.holyPlaces);
                placesText = (TextView) v.findViewById(R.id.placesText);
                noCount = (TextView) v.findViewById(R.id.noCount);
                templeImage = (ImageView) v.findViewById(R.id.templeImage);
            }
        }
    }

    /**
     * Looks up no views; it only wraps the inflated swipe layout.
     */
    public class IHomeSwipeCardCardHolder extends ViewHolder {

        public IHomeSwipeCardCardHolder(View v) {
            super(v);
        }
    }

    /**
     * Static common base, so one adapter type parameter covers every card holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

        // Stays null if no case assigns it. This happens for APP_WIDGET_CARD when its preference
        // is true, and for any card type not listed here.
        ViewHolder vh = null;
        // Read once per call and captured by the ad listeners below, so analytics events report
        // the user who was signed in when the holder was created.
        final String userId = SharedPreferenceManager.getSharedPrefrenceUserId(_context);
        View v;
        // viewType is treated as a list position, so each position gets a holder built for the
        // card stored there.
        DeBug.showLog("Home Page Card", "" + iHomeCardList.get(viewType));
        // In every case the card is stored in its field before the holder is constructed. Several
        // holder constructors check those fields and skip their view lookups when they are null.
        switch (iHomeCardList.get(viewType).getHomeCardType()) {
            case RY_BULLETIN_CARD:
                this.ryBulletinCard = (RYBulletinCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_rybulletin_card, parent, false);
                vh = new IHomeRYBulletinCardHolder(v);
                break;
            case LOCAL_TRAIN_HOME_CARD:
                this.localTrainHomeEntity = (LocalTrainHomeEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.local_train_home_card, parent, false);
                vh = new IHomeLocalTrainDetailCardHolder(v);
                break;
            case METRO_TRAIN_HOME_CARD:
                this.metroTrainHomeEntity = (MetroTrainHomeEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.metro_train_home_card, parent, false);
                vh = new IHomeMetroTrainDetailCardHolder(v);
                break;
            case APP_WIDGET_CARD:
                // With "IsWidgetCardEnable" true, nothing is inflated and vh stays null. A missing
                // preference counts as false, so the widget card is built by default.
                if (!PreferenceManager
                        .getDefaultSharedPreferences(this._context)
                        .getBoolean("IsWidgetCardEnable", false)) {
                    this.appWidgetCard = (AppWidgetCard) iHomeCardList.get(viewType);
                    v = inflater.inflate(R.layout.appwidgitcard, parent, false);
                    vh = new IHomeAppWidgetCardHolder(v);
                }
                break;
            case WHERE_AMI_SUMMARY:
                this.whereAmI = (WhereAmI) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.where_am_i_homecard, parent, false);
                vh = new IHomeWhereAmICardHolder(v);
                break;
            case TRIVANDRUM_CLEARNESS_CARD:
                this.trivandrum_Clearness_Card = (Trivandrum_Clearness_Card) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_trivandrum_clearness_card, parent, false);
                vh = new IHomeTrivandrumClearnessCardHolder(v);
                break;
            case SEASONS_CARD:
                this.seasons_Card = (Seasons_Card) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_seasons_card, parent, false);
                vh = new IHomeSeasonsCardCardHolder(v);
                break;
            case FORCE_VERSION_UPDATE:
                this.forceVersionUpdate = (ForceVersionUpdate) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_force_app_update, parent, false);
                vh = new IHomeForceVersionUpdateCardHolder(v);
                break;
            case TRIP_SUMMARY:
                this.tripSummary = (TripSummary) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.trip_sumary_homecard_new, parent, false);
                vh = new IHomeTripSummaryCardHolder(v);
                break;
            case SHARED_TRIP_SUMMARY:
                this.sharedTripSummaryCard = (SharedTripSummaryCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.shared_trip_sumary_homecard, parent, false);
                vh = new IHomesharedTripSummaryCardHolder(v);
                break;
            case DAILY_COMMUTER:
                this.dailyCommuter = (DailyCommuter) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.dailycommuterlayout, parent, false);
                vh = new IHomeDailyCommuterCardHolder(v);
                break;
            case ALERT_UPDATE_COUNT:
                this.alertCountFactory = (AlertCountFactory) iHomeCardList.get(viewType);
                // Inflated without a parent, so the root element's layout_ attributes from XML are
                // not applied.
                v = inflater.inflate(R.layout.fragment_selection_alerts_new, null);
                vh = new IHomeAlertCountFactoryCardHolder(v);
                break;
            case MY_NEATEST_STATION:
                this.my_Nearest_Station = (MyNearestStation) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.fragment_selection_nearest_station_new, parent, false);
                vh = new IHomeMyNearestStationCardHolder(v);

                break;
            case PHONE_VERIFICATION_CARD:
                this.phoneVerificationCard = (PhoneVerificationCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.phone_verification_card, parent, false);
                vh = new IHomePhoneVerificationCardHolder(v);
                break;
            case RECENT_SEARCH_CARD:
                this.recentSearchCard = (RecentSearchCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.fragment_recent_search_card_new, parent, false);
                vh = new IHomeRecentSearchCardHolder(v);
                break;
            case VERSION_CARD:
                this.checkVersionCode = (CheckVersionCode) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_update_available, parent, false);
                vh = new IHomeCheckVersionCodeCardHolder(v);
                break;
            case IMAGE_WISDOM:
                this.wisdom = (Wisdom) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_wisdom_card_new, parent, false);
                vh = new IHomeWisdomCardHolder(v);
                break;
            case ARRIVAL_DEPARTURE_CARD:
                this.arrivalDepartureStations = (ArrivalDepartureStationsCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.arrival_departure_stations_card_new, parent, false);
                vh = new IHomeArrivalDepartureStationsCardHolder(v);
                break;
            case RANDOM_STATION_CARD:
                this.randomStations = (RandomStationsCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.two_nearest_stations_new, parent, false);
                vh = new IHomeRandomStationsCardHolder(v);
                break;
            case SWIPE_CARD:
                this.swipeCard = (SwipeCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.swipe_layout, parent, false);
                vh = new IHomeSwipeCardCardHolder(v);
                break;
            case TRACK_YOUR_TRIP:
                this.trackYourTripCard = (TrackYourTripCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_track_your_trip, parent, false);
                vh = new IHomeTrackYourOwnTripCardHolder(v);
                break;
            case RAILWAY_TIMELINE_CARDS:
                this.railwayTimelineCard = (RailwayTimelineCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.railway_timeline_card_new, parent, false);
                vh = new IHomeRailwayTimelineCardHolder(v);
                break;
            case NO_LOCATION_FOUND_CARD:
                this.noLocationCard = (NoLocationFoundCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_location_not_found, parent, false);
                vh = new IHomeNoLocationFoundCardHolder(v);
                break;
            case SHARE_TINY_URL:
                this.shared_Journey_detail = (Shared_Journey_detail) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.card_home_tiny_url_sharing, parent, false);
                vh = new IHomeSharedJourneydetailCardHolder(v);
                break;
            case BOOK_BUS_CARD:
                this.bookBusCard = (BusBookingCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.bus_lout_home_card, parent, false);
                vh = new IHomeBookBusCardHolder(v);
                break;
            case SEARCH_CARD:
                this.searchCard = (SearchCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_search_card, parent, false);
                vh = new IHomeSearchCardHolder(v);
                break;
            case DYNAMIC_WEBVIEW_CARD:
                this.dynamicWebViewCard = (DynamicWebViewCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.homepage_dynamic_webview_card, parent, false);
                // The card's data goes directly into the holder. The holder still stores it only
                // because dynamicWebViewCard was assigned on the line above.
                vh = new IHomeDynamicWebViewCardHolder(v, dynamicWebViewCard.getDynamicWebViewCardData());
                break;
            case TEMPLE_CARD:
                this.templeCard = (TempleCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.temple_card, parent, false);
                vh = new IHomeTempleCardHolder(v);
                break;
            case SLIDER_CARD:
                this.sliderCard = (SliderCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.home_pageslider_new, parent, false);
                vh = new IHomeSliderCardHolder(v);
                break;
            case SHOWCASE_MENU_CARD:
                this.showcaseMenuCard = (ShowcaseMenuCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.showcase_menu_card, parent, false);
                vh = new IHomeShowcaseMenuCardHolder(v);
                break;
            case DYNAMIC_CARD:
                this.dynamicCard = (DynamicCard) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.homepage_dynamic_card, parent, false);

                vh = new IHomeDynamicCardHolder(v, dynamicCard.getDynamicCardData());

                break;
            // Braces give this case its own scope, so the middle-ad case can reuse the names
            // adsConfiguration and adRequest.
            case NATIVE_AD_CARD_TOP: {
                nativeAdEntityTop = (NativeAdEntityTop) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home_top, parent, false);
                final NativeAdHolder nativeAdHolderTop = new NativeAdHolder(v);
                // The ads configuration is re-read from LocationPreferences on every holder
                // creation. If it is missing (null), the top ad stays hidden.
                final AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(_context.getApplicationContext()).getObject("ads_configuration", AdsConfiguration.class);
                // The container starts hidden and is shown only from onAdLoaded. A slow or failed
                // load therefore never leaves an empty frame on screen.
                nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                if (adsConfiguration != null && adsConfiguration.isTopAdEnabled()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeAdHolderTop.houseAd.loadAd(adRequest);

                    // Impressions are logged only once an ad actually loads, and clicks only when
                    // one opens. Both events carry the ad unit id and the captured userId.
                    nativeAdHolderTop.houseAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // A failure hides both the ad view and its container, so no blank
                            // space is left.
                            nativeAdHolderTop.houseAd.setVisibility(View.GONE);
                            nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            nativeAdHolderTop.houseAd.setVisibility(View.VISIBLE);
                            nativeAdHolderTop.linlyt_houseAd.setVisibility(View.VISIBLE);
                            CardViewHelper.expand(nativeAdHolderTop.houseAd);
                            CommonUtility.adAnalytics(_context, nativeAdHolderTop.houseAd.getAdUnitId(), userId, "impression");
                        }

                        @Override
                        public void onAdOpened() {
                            CommonUtility.adAnalytics(_context, nativeAdHolderTop.houseAd.getAdUnitId(), userId, "click");
                            super.onAdOpened();
                        }
                    });
                } else {
                    nativeAdHolderTop.houseAd.setVisibility(View.GONE);
                    nativeAdHolderTop.linlyt_houseAd.setVisibility(View.GONE);
                }
                vh = nativeAdHolderTop;
            }
            break;
            case NATIVE_AD_CARD_MIDDLE: {

                // This sets the adapter field. Inside this block, the name nativeAdEntityMiddle
                // refers to the local holder declared next, not to that field.
                nativeAdEntityMiddle = (NativeAdEntityMiddle) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home_middle, parent, false);
                final NativeAdHolder nativeAdEntityMiddle = new NativeAdHolder(v);
                // Same flow as the top ad, gated by isMiddleAdEnabled instead of isTopAdEnabled.
                final AdsConfiguration adsConfiguration = (AdsConfiguration) new LocationPreferences(_context.getApplicationContext()).getObject("ads_configuration", AdsConfiguration.class);
                nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                if (adsConfiguration != null && adsConfiguration.isMiddleAdEnabled()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    nativeAdEntityMiddle.houseAd.loadAd(adRequest);

                    nativeAdEntityMiddle.houseAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            nativeAdEntityMiddle.houseAd.setVisibility(View.GONE);
                            nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            nativeAdEntityMiddle.houseAd.setVisibility(View.VISIBLE);
                            nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.VISIBLE);

                            CardViewHelper.expand(nativeAdEntityMiddle.houseAd);
                            CommonUtility.adAnalytics(_context, nativeAdEntityMiddle.houseAd.getAdUnitId(), userId, "impression");
                        }

                        @Override
                        public void onAdOpened() {
                            CommonUtility.adAnalytics(_context, nativeAdEntityMiddle.houseAd.getAdUnitId(), userId, "click");
                            super.onAdOpened();
                        }
                    });
                } else {
                    nativeAdEntityMiddle.houseAd.setVisibility(View.GONE);
                    nativeAdEntityMiddle.linlyt_houseAd.setVisibility(View.GONE);
                }
                vh = nativeAdEntityMiddle;
            }
            break;
            // Unlike the top and middle ads, this one is requested with no configuration check.
            // Only adView is toggled here; there is no separate container.
            case NATIVE_AD_CARD:
                this.nativeAdEntity = (NativeAdEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.native_ad_home, parent, false);
                final NativeAdHolder nativeAdHolder = new NativeAdHolder(v);
                vh = nativeAdHolder;

                // Hidden until onAdLoaded, so a failed request shows nothing.
                nativeAdHolder.adView.setVisibility(View.GONE);


                // Declared at switch scope. Because the top and middle cases wrap their own
                // adRequest in braces, the names do not clash.
                AdRequest adRequest = new AdRequest.Builder().build();
                nativeAdHolder.adView.loadAd(adRequest);

                nativeAdHolder.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        nativeAdHolder.adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        nativeAdHolder.adView.setVisibility(View.VISIBLE);
                        CardViewHelper.expand(nativeAdHolder.adView);
                        CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "impression");
                    }

                    @Override
                    public void onAdOpened() {
                        CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "click");
                        super.onAdOpened();
                    }
                });
                break;

            case FOOD_ORDER_CARD: {
                this.foodOrderCardEntity = (FoodOrderCardEntity) iHomeCardList.get(viewType);
                v = inflater.inflate(R.layout.food_order_card, parent, false);
                vh = new IHomeFoodOrderCardHolder(v);
            }
            break;
            case MERCHANDISE_HOME_CARD: {
                this.merchandiseHomeCard = (MerchandiseHomeCard) iHomeCardList.get(viewType);
                // Inflated without a parent, like the alert card, so the root's XML layout_
                // attributes are ignored.
                v = inflater.inflate(R.layout.merchandise_home_card, null);
                vh = new IMerchandiseHomeCardHolder(v);
            }
            break;
        }
        // May return null; see the note on vh above.
        return vh;
    }
}
