package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.DynamicWebViewCardData;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.List;

import retrofit.Response;

/**
 * Adapter for the home page card list. It picks the bind step for each row from that row's card
 * type. It is also registered as the listener for database, network and Retrofit tasks.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    Context _context;
    List<IHomeCardData> iHomeCardList;

    /**
     * View holder for a card whose content is shown in a WebView. It also keeps the card data
     * passed in when it was created.
     */
    public class IHomeDynamicWebViewCardHolder extends ViewHolder {
        /***
         *IHomeDynamicWebViewCardHolder
         **/

        FrameLayout cvEventCard;
        WebView wvDynamicCard;
        DynamicWebViewCardData dynamicWebViewCardData;

        public IHomeDynamicWebViewCardHolder(View itemView, DynamicWebViewCardData dynamicWebViewCardData) {
            super(itemView);
            // This checks the outer field dynamicCard, not the dynamicWebViewCardData argument.
            // When dynamicCard is null, the view lookups and the data assignment are all skipped.
            // Every field then stays null, so bind code must not read them.
            if (dynamicCard == null) {
                return;
            }
            cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
            wvDynamicCard = (WebView) itemView.findViewById(R.id.wvDynamicCard);
            this.dynamicWebViewCardData = dynamicWebViewCardData;
        }

    }


    /**
     * View holder for the phone verification card. Unlike the other holders here, it always looks
     * up its view.
     */
    public class IHomePhoneVerificationCardHolder extends ViewHolder {
        CustomCardView phoneverifaction_card;

        public IHomePhoneVerificationCardHolder(View itemView) {
            super(itemView);
            phoneverifaction_card = (CustomCardView) itemView.findViewById(R.id.phoneverifaction_card);
        }
    }

    /**
     * View holder for the slider card: the card container, an icon and a ViewPager for the slides.
     */
    public class IHomeSliderCardHolder extends ViewHolder {
        /***
         * IHomeSliderCardHolder
         **/
        public CardView linlytSliderCard;
        public ImageView ivIcon;
        public ViewPager mViewPager;

        public IHomeSliderCardHolder(View itemView) {
            super(itemView);
            // While the outer sliderCard is null, the views are not looked up and stay null.
            if (sliderCard == null) {
                return;
            }
            linlytSliderCard = (CardView) itemView.findViewById(R.id.linlytSliderCard);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        }
    }

    /**
     * View holder for the temple card: a count, two text labels and an image.
     */
    public class IHomeTempleCardHolder extends ViewHolder {
        /***IHomeTempleCardHolder**/
        public CardView cvTempleCard;
        public TextView placesText;
        public TextView holyPlaces;
        public TextView noCount;
        public ImageView templeImage;


        public IHomeTempleCardHolder(View itemView) {
            super(itemView);
            // While the outer templeCard is null, all five view fields stay null.
            if (templeCard == null) {
                return;
            }
            cvTempleCard = (CardView) itemView.findViewById(R.id.cvTempleCard);
            holyPlaces = (TextView) itemView.findViewById(R.id.holyPlaces);
            placesText = (TextView) itemView.findViewById(R.id.placesText);
            noCount = (TextView) itemView.findViewById(R.id.noCount);
            templeImage = (ImageView) itemView.findViewById(R.id.templeImage);
        }
    }

    /**
     * View holder for the railway timeline card.
     */
    public class IHomeRailwayTimelineCardHolder extends ViewHolder {
        public CardView cvRailwayTimelineCard;
        public TextView tvRailwayTimelineCardDescription;
        public TextView tv_startJourney;
        public ImageView ic_rail_wisdom;

        public IHomeRailwayTimelineCardHolder(View itemView) {
            super(itemView);
            // While the outer railwayTimelineCard is null, the view fields stay null.
            if (railwayTimelineCard == null) {
                return;
            }
            cvRailwayTimelineCard = (CardView) itemView.findViewById(R.id.cvRailwayTimelineCard);
            // The description field is bound to the layout id tv_description1.
            tvRailwayTimelineCardDescription = (TextView) itemView.findViewById(R.id.tv_description1);
            tv_startJourney = (TextView) itemView.findViewById(R.id.tv_startJourney);
            // The field ic_rail_wisdom is bound to the layout id liveTimelineImg.
            ic_rail_wisdom = (ImageView) itemView.findViewById(R.id.liveTimelineImg);
        }
    }

    /**
     * View holder for the version card: a version text and an alert text inside a card.
     */
    public class IHomeCheckVersionCodeCardHolder extends ViewHolder {
        /** IHomeCheckVersionCodeCard **/
        public TextView versionCode;
        public CardView cvVersionCard;
        public TextView alert;

        public IHomeCheckVersionCodeCardHolder(View itemView) {
            super(itemView);
            // While the outer checkVersionCode is null, the view fields stay null.
            if (checkVersionCode == null) {
                return;
            }
            cvVersionCard = (CardView) itemView.findViewById(R.id.cvVersionCard);
            versionCode = (TextView) itemView.findViewById(R.id.versionCode);
            alert = (TextView) itemView.findViewById(R.id.alert);
        }
    }

    /**
     * View holder for ad rows. It holds a native express ad view, a banner AdView and the layout
     * that contains the banner.
     */
    public class NativeAdHolder extends ViewHolder {
        NativeExpressAdView adView;
        AdView houseAd;
        LinearLayout linlyt_houseAd;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            houseAd = (AdView) itemView.findViewById(R.id.houseAd);
            linlyt_houseAd = (LinearLayout) itemView.findViewById(R.id.linlyt_houseAd);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // This stores the highest position bound so far, so the saved value never decreases.
        // Binding rows 0, 5 and then 3 leaves 5 stored. Scrolling back up does not lower it.
        if (position > SharedPreferenceManager.getHomePageCardPosition(_context)) {
            SharedPreferenceManager.setHomePageCardPosition(_context, position);
        }

        // Every case casts the holder to the type that matches this card type. If a holder of
        // another type is passed in, the cast throws ClassCastException. A null card type makes
        // this enum switch throw NullPointerException. A type with no case here binds nothing.
        switch (iHomeCardList.get(position).getHomeCardType()) {
            case RY_BULLETIN_CARD:
                SetTextOnRYBulletinCARD((IHomeRYBulletinCardHolder) viewHolder);
                break;
            case LOCAL_TRAIN_HOME_CARD:
                IHomeLocalTrainDetailCardHolder localTrainDetailCardHolder = (IHomeLocalTrainDetailCardHolder) viewHolder;
                // The dismiss view is tagged with the row position, so a listener that reads the
                // tag can tell which card it belongs to.
                localTrainDetailCardHolder.Dismiss_Local_Train.setTag(position);
                setTextOnLocalTrainCard(localTrainDetailCardHolder);

                break;
            case METRO_TRAIN_HOME_CARD:
                IHomeMetroTrainDetailCardHolder metroTrainDetailCardHolder = (IHomeMetroTrainDetailCardHolder) viewHolder;
                // The metro dismiss view is tagged with the row position, in the same way as the
                // local train card.
                metroTrainDetailCardHolder.Dismiss_Metro_Train.setTag(position);
                setTextOnMetroTrainCard(metroTrainDetailCardHolder);
                break;
            case APP_WIDGET_CARD:  /*App widget  cARD  Home Page */

                IHomeAppWidgetCardHolder iHomeAppWidgetCardHolderData = (IHomeAppWidgetCardHolder) viewHolder;
                // The close icon is tagged with the position before the show check below. The tag
                // is set whether or not the card is filled in.
                iHomeAppWidgetCardHolderData.imageViewAppWidgetCancel.setTag(position);
                // The widget card is filled in only when "IsWidgetCardEnable" is false or has
                // never been saved, because the default read here is false.
                if (!(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("IsWidgetCardEnable", false))) {
                    showAppWidgetCard(iHomeAppWidgetCardHolderData);
                }
                break;

            case WHERE_AMI_SUMMARY:  /*where am I  CARD  Home Page */

                IHomeWhereAmICardHolder iWhereAmICardHolderData = (IHomeWhereAmICardHolder) viewHolder;
                showWhere_AmI_SummaryCard(iWhereAmICardHolderData);
                break;
            case TRIVANDRUM_CLEARNESS_CARD:
                IHomeTrivandrumClearnessCardHolder iHomeTrivandrumClearnessCardHolder = (IHomeTrivandrumClearnessCardHolder) viewHolder;
                setTextOnTRIVANDRUM_CLEARNESS_CARD(iHomeTrivandrumClearnessCardHolder);
                break;
            case SEASONS_CARD:
                IHomeSeasonsCardCardHolder iHomeSeasonsCardCardHolder = (IHomeSeasonsCardCardHolder) viewHolder;
                setTextOnSeasons_Card(iHomeSeasonsCardCardHolder);
                break;
            case FORCE_VERSION_UPDATE:
                IHomeForceVersionUpdateCardHolder iHomeForceVersionUpdateCardHolder = (IHomeForceVersionUpdateCardHolder) viewHolder;
                showForceUpdateCard(iHomeForceVersionUpdateCardHolder);
                break;
            case TRIP_SUMMARY:
                IHomeTripSummaryCardHolder iHomeTripSummaryCardHolder = (IHomeTripSummaryCardHolder) viewHolder;
                showTripSummaryCard(iHomeTripSummaryCardHolder);
                break;
            case SHARED_TRIP_SUMMARY:
                IHomesharedTripSummaryCardHolder iHomesharedTripSummaryCardHolder = (IHomesharedTripSummaryCardHolder) viewHolder;
                showSharedTripSummaryCard(iHomesharedTripSummaryCardHolder);
                break;

            case DAILY_COMMUTER:
                IHomeDailyCommuterCardHolder iDailyCommuterCardHolder = (IHomeDailyCommuterCardHolder) viewHolder;
                showDailyCommuterCard(iDailyCommuterCardHolder);
                break;
            case ALERT_UPDATE_COUNT:
                IHomeAlertCountFactoryCardHolder iHomeAlertCardHolder = (IHomeAlertCountFactoryCardHolder) viewHolder;
                setTextOnMyAlerts(iHomeAlertCardHolder);
                break;
            case MY_NEATEST_STATION:
                IHomeMyNearestStationCardHolder iHomeMyNearestStationCardHolder = (IHomeMyNearestStationCardHolder) viewHolder;
                setTextOnMyNearestStation(iHomeMyNearestStationCardHolder);
                break;
            case PHONE_VERIFICATION_CARD: /*Phone verification  cARD  Home Page */
                IHomePhoneVerificationCardHolder iphoneverificationcard = (IHomePhoneVerificationCardHolder) viewHolder;
                showPhoneVerificationCard(iphoneverificationcard);
                break;
            case RECENT_SEARCH_CARD:
                IHomeRecentSearchCardHolder iHomeRecentSearchCardHolder = (IHomeRecentSearchCardHolder) viewHolder;
                setTextOnRecentSearchCard(iHomeRecentSearchCardHolder);
                break;
            case VERSION_CARD: /*version cARD  Home Page */
                IHomeCheckVersionCodeCardHolder iHomeCheckVersionCodeData = (IHomeCheckVersionCodeCardHolder) viewHolder;
                setTextOnVersionCard(iHomeCheckVersionCodeData);
                break;
            case IMAGE_WISDOM:
                IHomeWisdomCardHolder iHomeWisdomCardHolder = (IHomeWisdomCardHolder) viewHolder;
                setTextOnWisdomCard(iHomeWisdomCardHolder);
                break;
            case ARRIVAL_DEPARTURE_CARD:
                IHomeArrivalDepartureStationsCardHolder iHomeArrivalDeparturestationCard = (IHomeArrivalDepartureStationsCardHolder) viewHolder;
                setTextOnArrivalDepartureCard(iHomeArrivalDeparturestationCard);
                break;
            case RANDOM_STATION_CARD:
                IHomeRandomStationsCardHolder iHomeRandomStationsCard = (IHomeRandomStationsCardHolder) viewHolder;
                setTextOnRandomStationCard(iHomeRandomStationsCard);
                break;
            case SHARE_TINY_URL:
                IHomeSharedJourneydetailCardHolder iHomeSharedJourneydetailCardHolder = (IHomeSharedJourneydetailCardHolder) viewHolder;
                setTextOnTinyURL(iHomeSharedJourneydetailCardHolder);
                break;
            case RAILWAY_TIMELINE_CARDS:
                IHomeRailwayTimelineCardHolder iHomeRailwayTimelineCardHolder = (IHomeRailwayTimelineCardHolder) viewHolder;
                showRailwayTimelineCard(iHomeRailwayTimelineCardHolder);
                break;
            case TRACK_YOUR_TRIP:
                IHomeTrackYourOwnTripCardHolder iHomeTrackYourTripCard = (IHomeTrackYourOwnTripCardHolder) viewHolder;
                // The remove icon is tagged with the row position before the card is shown.
                iHomeTrackYourTripCard.ivRemoveTrackTripCard.setTag(position);
                showTrackYourTripCard(iHomeTrackYourTripCard);
                break;
            case NO_LOCATION_FOUND_CARD:
                IHomeNoLocationFoundCardHolder iHomeNoLocationFoundCardHolder = (IHomeNoLocationFoundCardHolder) viewHolder;
                showNoLocationFoundCard(iHomeNoLocationFoundCardHolder);
                break;
            case SEARCH_CARD:
                IHomeSearchCardHolder iHomeSearchCardHolder = (IHomeSearchCardHolder) viewHolder;
                searchHomeCard(iHomeSearchCardHolder);
                break;
            case TEMPLE_CARD:
                IHomeTempleCardHolder iHomeTempleCardHolder = (IHomeTempleCardHolder) viewHolder;
                showTempleCard(iHomeTempleCardHolder);
                break;
            case BOOK_BUS_CARD:
                IHomeBookBusCardHolder iHomeBookBusCardHolder = (IHomeBookBusCardHolder) viewHolder;
                showBookBusCard(iHomeBookBusCardHolder);
                break;
            case SLIDER_CARD:
                IHomeSliderCardHolder sliderCardHolder = (IHomeSliderCardHolder) viewHolder;
                showNewSliderCard(sliderCardHolder);
                break;
            case SHOWCASE_MENU_CARD:
                IHomeShowcaseMenuCardHolder iShowcaseMenuCardHolder = (IHomeShowcaseMenuCardHolder) viewHolder;
                showShowcaseMenuCard(iShowcaseMenuCardHolder);
                break;
            case DYNAMIC_CARD:
                IHomeDynamicCardHolder iHomeDynamicCardHolder = (IHomeDynamicCardHolder) viewHolder;
                showDynamicCard(iHomeDynamicCardHolder);
                break;

            case NATIVE_AD_CARD:
                NativeAdHolder adViewHolder = (NativeAdHolder) viewHolder;
                break;
            case FOOD_ORDER_CARD:
                IHomeFoodOrderCardHolder iHomeFoodOrderCardHolder = (IHomeFoodOrderCardHolder) viewHolder;
                setTextOnFoodOrderCard(iHomeFoodOrderCardHolder);
                break;
            case DYNAMIC_WEBVIEW_CARD:
                IHomeDynamicWebViewCardHolder iHomeDynamicWebViewCardHolder = (IHomeDynamicWebViewCardHolder) viewHolder;
                // The WebView card goes through an overload of showDynamicCard, chosen by the
                // holder type.
                showDynamicCard(iHomeDynamicWebViewCardHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {


        // The row count is always the size of the card list, so the list must be set before the
        // RecyclerView asks for the count.
        return iHomeCardList.size();
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> responseObj, Context mContext, CommonKeyUtility.CallerFunction callerFunctionName)
    {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunctionName)
    {

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunctionName)
    {


    }
    /**
     * Shows the train layout and the menu layout of the search card.
     */
    private void searchHomeCard(IHomeSearchCardHolder iHomeSearchCardHolder)
    {
        // When searchOption is anything other than 1 or 2, showTrainsLayout runs here and then
        // runs again below.
        if(SharedPreferenceManager.searchOption != 1 && SharedPreferenceManager.searchOption != 2)
        {
            showTrainsLayout(iHomeSearchCardHolder);
        }
        // searchOption is reset to 0 after this check, so a value of 1 or 2 affects only one bind
        // of the search card.
        SharedPreferenceManager.searchOption = 0;
        showTrainsLayout(iHomeSearchCardHolder);
        showMenuLayout(iHomeSearchCardHolder);
    }
}
