package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.CheckVersionCode;
import com.garmebex.in.entities.NoLocationFoundCard;
import com.garmebex.in.entities.SearchCard;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.RailwayTimelineCard;
import com.garmebex.in.homecards.RandomStationsCard;
import com.garmebex.in.homecards.TrackYourTripCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;

/**
 * Adapter for the home screen cards. It declares a static base holder plus one inner holder class
 * per card type. The lint API-level check is suppressed for the whole class, so calls above the
 * minimum SDK are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * Each card field is read by the matching holder's constructor. A holder looks up its views
     * only if its field is non-null at the moment that holder is built. Setting a field after a
     * holder exists does not fill in that holder's views.
     */
    SearchCard searchCard;
    Shared_Journey_detail shared_Journey_detail;
    CheckVersionCode checkVersionCode = null;
    RandomStationsCard randomStations = null;
    RailwayTimelineCard railwayTimelineCard = null;
    TrackYourTripCard trackYourTripCard = null;
    Wisdom wisdom = null;
    ArrivalDepartureStationsCard arrivalDepartureStations = null;

    private NoLocationFoundCard noLocationCard = null;

    /**
     * Static base class with no view lookups. Every card holder extends it, so one adapter type
     * parameter can cover all of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Non-static inner class, so its constructor can read the adapter's searchCard field. Making
     * it static would cut off that access.
     */
    public class IHomeSearchCardHolder extends ViewHolder {

        public LinearLayout llStations;
        public LinearLayout llTrains, llTimeTable, llLessOption, llPNRs, llTrainStatus, llTrainBWStation, llTrainSeatAvailability, llFare, llPNRStatus, llMoreOption, hsvStationOptions, llArrDep, llRailWisdom, llMedEmergency, llTrainBWStationFromStation, lloffer;
        LinearLayout llTrainsOptions, llOffers, llStationOptions, llBusBooking, hsvTrainsOptions, llHotelBooking, llPNROptions;
        public ImageView ivTimeTable, ivRunningStatus, ivTrainSeatAvailability, ivBWStation, ivFare, ivPNRStatus, ivMoreoption, ivMyTrips, ivArrDep, ivMedEmergency, ivHotelBooking, ivLessOption, ivRailWisdom, ivBWStationFromStation, ivoffer;
        ImageView ivOffers;
        public LinearLayout llMetro, llWallet;
        ImageView ivMyWallet, ivLocalandMetro;
        LinearLayout llMenuContainer, llCashContainer, llRewardPointContainer, llExclusiveOfferContainer;
        public TextView tvRYCash, tvRewardPoints, tvExclusiveOffer,tvTrains,tvStations,tvPNR;
        ImageView ivRYCash, ivRewardPoints, ivExclusiveOffers;
        public View bvPNR,bvTrains,bvStations;

        public IHomeSearchCardHolder(View v) {
            super(v);

            // With searchCard null, every view field below stays null. Code using this holder must
            // then not touch them.
            if (searchCard != null) {

                llTrainsOptions = (LinearLayout) v.findViewById(R.id.llTrainsOptions);
                llTimeTable = (LinearLayout) v.findViewById(R.id.llTimeTable);
                llLessOption = (LinearLayout) v.findViewById(R.id.llLessOption);
                llTrainStatus = (LinearLayout) v.findViewById(R.id.llTrainStatus);
                llTrainBWStation = (LinearLayout) v.findViewById(R.id.llTrainBWStation);
                llTrainSeatAvailability = (LinearLayout) v.findViewById(R.id.llTrainSeatAvailability);
                llFare = (LinearLayout) v.findViewById(R.id.llFare);
                hsvStationOptions = (LinearLayout) v.findViewById(R.id.hsvStationOptions);
                hsvTrainsOptions = (LinearLayout) v.findViewById(R.id.hsvTrainsOptions);
                llArrDep = (LinearLayout) v.findViewById(R.id.llArrDep);
                llRailWisdom = (LinearLayout) v.findViewById(R.id.llRailWisdom);
                tvStations = (TextView) v.findViewById(R.id.tvStations);
                llPNROptions = (LinearLayout) v.findViewById(R.id.llPNROptions);
                llPNRStatus = (LinearLayout) v.findViewById(R.id.llPNRStatus);
                llMedEmergency = (LinearLayout) v.findViewById(R.id.llMedEmergency);
                llMoreOption = (LinearLayout) v.findViewById(R.id.llMoreOption);

                ivTimeTable = (ImageView) v.findViewById(R.id.ivTimeTable);
                ivRunningStatus = (ImageView) v.findViewById(R.id.ivRunningStatus);
                ivTrainSeatAvailability = (ImageView) v.findViewById(R.id.ivTrainSeatAvailability);
                ivBWStation = (ImageView) v.findViewById(R.id.ivBWStation);
                ivFare = (ImageView) v.findViewById(R.id.ivFare);
                ivMoreoption = (ImageView) v.findViewById(R.id.ivMoreOption);
                ivPNRStatus = (ImageView) v.findViewById(R.id.ivPNRStatus);
                ivMyTrips = (ImageView) v.findViewById(R.id.ivMyTrips);
                ivArrDep = (ImageView) v.findViewById(R.id.ivArrDep);
                ivMedEmergency = (ImageView) v.findViewById(R.id.ivMedEmergency);
                ivLessOption = (ImageView) v.findViewById(R.id.ivLessOption);
                ivRailWisdom = (ImageView) v.findViewById(R.id.ivRailWisdom);

                llOffers = (LinearLayout) v.findViewById(R.id.llOffers);
                ivOffers = (ImageView) v.findViewById(R.id.ivOffers);
                // From here on the lookups rely on the generic findViewById, which infers the type
                // from the field. The casts above are equivalent.
                llMetro = v.findViewById(R.id.llMetro);
                llWallet = v.findViewById(R.id.ll_my_wallet);
                ivMyWallet = v.findViewById(R.id.iv_my_wallet);
                ivLocalandMetro = v.findViewById(R.id.ivMetro);
                llMenuContainer = v.findViewById(R.id.ll_menu_container);

                llCashContainer = v.findViewById(R.id.ll_cash_container);
                llRewardPointContainer = v.findViewById(R.id.ll_reward_container);
                llExclusiveOfferContainer = v.findViewById(R.id.ll_exclusive_offer_container);

                tvRYCash = v.findViewById(R.id.tv_cash);
                tvRewardPoints = v.findViewById(R.id.tv_reward_points);
                tvExclusiveOffer = v.findViewById(R.id.tv_exclusive_offer);

                ivRYCash = v.findViewById(R.id.iv_cash);
                ivRewardPoints = v.findViewById(R.id.iv_reward_points);
                ivExclusiveOffers = v.findViewById(R.id.iv_exclusive_offer);

            }
        }
    }

    /**
     * Inner class for the same reason as the search holder. It reads noLocationCard during
     * construction.
     */
    public class IHomeNoLocationFoundCardHolder extends ViewHolder {

        public CardView cvTrackYourTrip;
        public TextView tvTitle, tvAlertText, tvSettings, tvTimestampDate;
        public ImageView ivAlert;

        public IHomeNoLocationFoundCardHolder(View v) {
            super(v);

            // Only these five views are looked up, and only when noLocationCard was set before
            // construction. The other field, cvTrackYourTrip, is not assigned here.
            if (noLocationCard != null) {

                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvAlertText = (TextView) v.findViewById(R.id.tvAlertText);
                ivAlert = (ImageView) v.findViewById(R.id.ivAlert);
                tvTimestampDate = (TextView) v.findViewById(R.id.tvAlertTimestampDate);
                tvSettings = (TextView) v.findViewById(R.id.tvSettings);
            }
        }
    }

    public class IHomeTrackYourOwnTripCardHolder extends ViewHolder {

        public CardView cvTrackYourTrip;
        public TextView tvTripinfo,tvTripinfo1;
        public ImageView ivRemoveTrackTripCard, ivTrackYourTrip;

        public IHomeTrackYourOwnTripCardHolder(View v) {
            super(v);

            // Binding depends on trackYourTripCard being non-null when the holder is built, not
            // when it is bound.
            if (trackYourTripCard != null) {
                cvTrackYourTrip = (CardView) v.findViewById(R.id.cvTrackYourTrip);
                tvTripinfo = (TextView) v.findViewById(R.id.tv_trip_info);
                tvTripinfo1 = (TextView) v.findViewById(R.id.tv_trip_info1);
                ivRemoveTrackTripCard
                        = (ImageView) v.findViewById(R.id.remove_card);
                ivTrackYourTrip = (ImageView) v.findViewById(R.id.ivTrackYourTrip);
            }
        }
    }

    /**
     * The image field binds to the view with id liveTimelineImg, not an id matching its name.
     */
    public class IHomeRailwayTimelineCardHolder extends ViewHolder {

        public CardView cvRailwayTimelineCard;
        public TextView tvRailwayTimelineCardDescription, tv_startJourney;
        public ImageView ic_rail_wisdom;

        public IHomeRailwayTimelineCardHolder(View v) {
            super(v);

            // The views stay null unless railwayTimelineCard is set before the holder is created.
            if (railwayTimelineCard != null) {

                cvRailwayTimelineCard = (CardView) v.findViewById(R.id.cvRailwayTimelineCard);
                tvRailwayTimelineCardDescription = (TextView) v.findViewById(R.id.tv_description1);
                tv_startJourney = v.findViewById(R.id.tv_startJourney);
                ic_rail_wisdom =v.findViewById(R.id.liveTimelineImg);
            }
        }
    }

    /**
     * Holds three share rows, each with a text line and a URL text.
     */
    public class IHomeSharedJourneydetailCardHolder extends ViewHolder {

        public CardView cvTinyUrl;
        public TextView txtVw_tiny, txtVw_tinyline, txtVw_secondline, txtVw_thirdline, txtvw_tiny_url, txtvw_second_url, txtvw_third_url;
        public LinearLayout linLyt_share_first, linLyt_share_second, linLyt_share_third;
        public ImageView delete_tiny;

        public IHomeSharedJourneydetailCardHolder(View v) {
            super(v);

            // All view fields stay null if shared_Journey_detail is null at construction.
            if (shared_Journey_detail != null) {
                txtvw_tiny_url = (TextView) v.findViewById(R.id.txtvw_tiny_url);
                cvTinyUrl = (CardView) v.findViewById(R.id.cvTinyUrl);
                linLyt_share_first = (LinearLayout) v.findViewById(R.id.linLyt_share_first);
                linLyt_share_second = (LinearLayout) v.findViewById(R.id.linLyt_share_second);
                linLyt_share_third = (LinearLayout) v.findViewById(R.id.linLyt_share_third);

                txtVw_tiny = (TextView) v.findViewById(R.id.txtVw_tiny);
                txtVw_tinyline = (TextView) v.findViewById(R.id.txtVw_tinyline);
                txtVw_secondline = (TextView) v.findViewById(R.id.txtVw_secondline);
                txtvw_second_url = (TextView) v.findViewById(R.id.txtvw_second_url);
                txtvw_third_url = (TextView) v.findViewById(R.id.txtvw_third_url);
                txtVw_thirdline = (TextView) v.findViewById(R.id.txtVw_thirdline);
                delete_tiny = (ImageView) v.findViewById(R.id.delete_tiny);
            }
        }
    }

    /**
     * Binds no views at all. Whatever it shows comes entirely from its item view.
     */
    public class IHomeSwipeCardCardHolder extends ViewHolder {

        public IHomeSwipeCardCardHolder(View v) {
            super(v);
        }
    }

    /**
     * Uses the same view ids as the arrival/departure holder. Each holder searches only its own
     * item view, so the shared ids do not collide.
     */
    public class IHomeRandomStationsCardHolder extends ViewHolder {

        public CardView cvNearestStation;
        public LinearLayout f_near_stn, s_near_stn;
        public TextView f_near_stn_tv, s_near_stn_tv, textViewNearStation_title, text_tv, tv_garmebex;


        public IHomeRandomStationsCardHolder(View v) {
            super(v);

            // Lookups happen only if randomStations is non-null when this holder is built.
            if (randomStations != null) {
                cvNearestStation = (CardView) v.findViewById(R.id.cvNearestStation);
                f_near_stn = (LinearLayout) v.findViewById(R.id.f_near_stn);
                s_near_stn = (LinearLayout) v.findViewById(R.id.s_near_stn);
                f_near_stn_tv = (TextView) v.findViewById(R.id.f_near_stn_tv);
                s_near_stn_tv = (TextView) v.findViewById(R.id.s_near_stn_tv);
                textViewNearStation_title = (TextView) v.findViewById(R.id.textViewNearStation_title);
                text_tv = (TextView) v.findViewById(R.id.text_tv);
                tv_garmebex = (TextView) v.findViewById(R.id.tv_garmebex);
            }
        }
    }


    //Arrival Departure Stations Card Holder
    public class IHomeArrivalDepartureStationsCardHolder extends ViewHolder {

        public CardView cvNearestStation;
        public LinearLayout check_other_stations_lyt;
        public ImageView liveArrivalImg;
        public LinearLayout f_near_stn, s_near_stn;
        public TextView f_near_stn_tv, s_near_stn_tv;

        /**
         * Same construction-time rule as the other holders, keyed on arrivalDepartureStations.
         */
        public IHomeArrivalDepartureStationsCardHolder(View v) {
            super(v);
            if (arrivalDepartureStations != null) {
                f_near_stn = v.findViewById(R.id.f_near_stn);
                s_near_stn = v.findViewById(R.id.s_near_stn);
                f_near_stn_tv = v.findViewById(R.id.f_near_stn_tv);
                s_near_stn_tv = v.findViewById(R.id.s_near_stn_tv);
                cvNearestStation = v.findViewById(R.id.cvNearestStation);
                check_other_stations_lyt = v.findViewById(R.id.check_other_stations_lyt);
                liveArrivalImg=v.findViewById(R.id.liveArrivalImg);
            }
        }
    }

    //Holder For Wisdom cards(rail wisdom)
    public class IHomeWisdomCardHolder extends ViewHolder {

        public TextView txtWisdomSourceStnCode, txtVw_detail_wisdom, trs_textvw, OtertrainForwisdom;
        public ImageView thumbnailimage, ivWisdomArrowIcon, liveWIsdomImage;
        public CardView cvWisdomCard;
        public LinearLayout linLytforneareststationtrain;
        public ImageView ivWisdomIcon;

        public IHomeWisdomCardHolder(View v) {
            super(v);

            // Lookups happen only if wisdom is non-null when this holder is created.
            if (wisdom != null) {

                // This field binds to the view with id txtVw_FogReportTitle, not an id named after
                // the field.
                txtWisdomSourceStnCode = (TextView) v.findViewById(R.id.txtVw_FogReportTitle);
                thumbnailimage = (ImageView) v.findViewById(R.id.thumbnailimage);
                txtVw_detail_wisdom = (TextView) v.findViewById(R.id.txtVw_detail_wisdom);
                cvWisdomCard = (CardView) v.findViewById(R.id.cvWisdomCard);
                trs_textvw = (TextView) v.findViewById(R.id.trs_textvw);
                ivWisdomIcon = (ImageView) v.findViewById(R.id.ivWisdomIcon);
                // Binds to the view with id TextviewForneartrain. The ivWisdomArrowIcon field is
                // not looked up here.
                OtertrainForwisdom=v.findViewById(R.id.TextviewForneartrain);
                liveWIsdomImage = v.findViewById(R.id.liveWIsdomImage);
                linLytforneareststationtrain = (LinearLayout)v.findViewById(R.id.linLytforneareststationtrain);

            }
        }
    }

    /**
     * Holds the version card's container and its two text views.
     */
    public class IHomeCheckVersionCodeCardHolder extends ViewHolder {

        public CardView cvVersionCard;
        public TextView versionCode, alert;

        public IHomeCheckVersionCodeCardHolder(View v) {
            super(v);

            // Lookups happen only if checkVersionCode is non-null when the holder is constructed.
            if (checkVersionCode != null) {

                cvVersionCard = (CardView) v.findViewById(R.id.cvVersionCard);
                versionCode = (TextView) v.findViewById(R.id.versionCode);
                alert = (TextView) v.findViewById(R.id.alert);
            }
        }
    }


}
