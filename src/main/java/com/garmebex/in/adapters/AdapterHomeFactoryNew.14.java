package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import com.garmebex.in.activities.ConfigureFavoritesActivity;
import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.SearchAlertActivity;
import com.garmebex.in.activities.ShowDelayedTrainsActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.AlertCountFactory;
import com.garmebex.in.entities.AlertCountRow;
import com.garmebex.in.entities.ArrivalDepartureList;
import com.garmebex.in.entities.CheckVersionCode;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.entities.RandomStationsList;
import com.garmebex.in.fragments.OtherStationsFragment;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.RandomStationsCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the home screen cards from model fields that are set elsewhere. Several click handlers
 * cast _context, so it must be an Activity, and for the other-stations link a FragmentActivity.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends
                RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
                implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    Context _context;

    DBAdapter dbAdapter;
    MyNearestStation my_Nearest_Station = null;
    AlertCountFactory alertCountFactory = null;
    CheckVersionCode checkVersionCode = null;
    RandomStationsCard randomStations = null;
    ArrivalDepartureStationsCard arrivalDepartureStations = null;
    AlertCountRow alertCountRow;
    List<ArrivalDepartureList> arrivalDepartureLists = new ArrayList<>();
    List<RandomStationsList> randomStationsLists = new ArrayList<>();

    String stationToSave;

    /**
     * This holds the version gap from the last bind of the version card.
     */
    int diff;

    // views are only looked up when there is version data to show
    public class IHomeCheckVersionCodeCardHolder extends ViewHolder {
        public CardView cvVersionCard;
        public TextView versionCode;
        public TextView alert;

        public IHomeCheckVersionCodeCardHolder(View view) {
            super(view);
            if (checkVersionCode != null) {
                cvVersionCard = (CardView) view.findViewById(R.id.cvVersionCard);
                versionCode = (TextView) view.findViewById(R.id.versionCode);
                alert = (TextView) view.findViewById(R.id.alert);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Fills the two-minute trips card from randomStations, which must be set before this is
     * called.
     */
    public void setTextOnRandomStationCard(IHomeRandomStationsCardHolder iHomeCardDataHolder){
        randomStationsLists=  randomStations.getRandomStationsLists();

        iHomeCardDataHolder.text_tv.setText(_context.getResources().getString(R.string.take_twomin));
        iHomeCardDataHolder.textViewNearStation_title.setText(_context.getResources().getString(R.string.few_minute));
        // Builds grey "Powered by " followed by blue "RailWisdom" as HTML font tags.
        iHomeCardDataHolder.tv_garmebex.setText(Html.fromHtml(new StringBuilder().append("<font color='#808080'>").append("Powered by ").append("</font>").append("<font color='#0052e7'>").append("RailWisdom").append("</font>").toString()));

        // Zero stations hides the whole card. One station hides only the second row, so only the
        // first row can be tapped.
        if(randomStationsLists.size()>0){
            iHomeCardDataHolder.f_near_stn_tv.setText(randomStationsLists.get(0).getName() +" ("+ randomStationsLists.get(0).getCode()+")");
            if(randomStationsLists.size()>1)
                iHomeCardDataHolder.s_near_stn_tv.setText(randomStationsLists.get(1).getName() +" ("+ randomStationsLists.get(1).getCode()+")");
            else
                iHomeCardDataHolder.s_near_stn.setVisibility(View.GONE);

        }
        else
            iHomeCardDataHolder.cvNearestStation.setVisibility(View.GONE);

        // The listeners read randomStationsLists at click time, not at bind time. A later call
        // that reassigns the list changes which station a tap opens.
        iHomeCardDataHolder.f_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "2_minute_trips(first station)");//google analytics
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                // Tab "2" opens the station screen on a different tab from the arrival/departure
                // card, which passes "1".
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", randomStationsLists.get(0).getCode());
                bundle.putString("STATION_NAME", randomStationsLists.get(0).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.s_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "2_minute_trips(second station)");
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", randomStationsLists.get(1).getCode());
                bundle.putString("STATION_NAME", randomStationsLists.get(1).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

    }

    public void setTextOnArrivalDepartureCard(IHomeArrivalDepartureStationsCardHolder iHomeCardDataHolder){
        // A null list hides the whole card. Otherwise the first entry is shown, and the second
        // only when the list has more than one entry.
        if(arrivalDepartureStations.getArrivalDepartureLists()!=null) {
            arrivalDepartureLists = arrivalDepartureStations.getArrivalDepartureLists();
            // MULTIPLY with opaque black turns every visible pixel of the icon black while keeping
            // its original transparency.
            iHomeCardDataHolder.liveArrivalImg.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomeCardDataHolder.f_near_stn_tv.setText(arrivalDepartureLists.get(0).getName() + " (" + arrivalDepartureLists.get(0).getCode() + ")");
            if(arrivalDepartureStations.getArrivalDepartureLists().size() > 1)
            {
                iHomeCardDataHolder.s_near_stn_tv.setText(arrivalDepartureLists.get(1).getName() + " (" + arrivalDepartureLists.get(1).getCode() + ")");
            }
            else
                iHomeCardDataHolder.s_near_stn_tv.setVisibility(View.GONE);
        }
        else
            iHomeCardDataHolder.cvNearestStation.setVisibility(View.GONE);

        iHomeCardDataHolder.f_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(first station)");//google analytics

                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                // Tab "1" selects the arrival/departure view on the station screen.
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", arrivalDepartureLists.get(0).getCode());
                bundle.putString("STATION_NAME", arrivalDepartureLists.get(0).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.s_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(second station)");
                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", arrivalDepartureLists.get(1).getCode());
                bundle.putString("STATION_NAME", arrivalDepartureLists.get(1).getName());
                _context.startActivity(i.putExtras(bundle));
            }
        });

        iHomeCardDataHolder.check_other_stations_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //move to other station fragment

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "ArrivalDepartureCard(other station)");//google analytics


                // This casts _context to FragmentActivity and replaces whatever is in
                // R.id.content_frame. The host must be a FragmentActivity whose layout has that
                // container.
                OtherStationsFragment ac1 = new OtherStationsFragment();
                ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ac1).commit();
            }
        });

    }

    /**
     * Shows, rewords or hides the update card according to how far the installed build trails the
     * published version code.
     */
    public void setTextOnVersionCard(IHomeCheckVersionCodeCardHolder iHomeCardDataHolder){
        PackageManager manager = _context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    _context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (checkVersionCode != null) {
            // Positive diff means the published version code is ahead of the installed one. For
            // example, 120 published and 114 installed gives 6, which shows the bold alert text.
            // 116 installed gives 4, which shows the milder message. 118 or newer gives 2 or less,
            // and the card is hidden.
            diff = checkVersionCode.getVersionCode()
                    - info.versionCode;

            DeBug.showLog("diff", ""+info.versionCode);
            DeBug.showLog("diff", ""+diff);
            if (diff <= 2) {
                iHomeCardDataHolder.cvVersionCard.setVisibility(View.GONE);
            } else {
                if (diff > 2 && diff <= 5) {
                    iHomeCardDataHolder.versionCode.setText(_context.getResources().getString(R.string.best_expperience));
                } else if (diff > 5) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    int start = ssb.length();
                    ssb.append("Alert: ");
                    int end = ssb.length();
                    // This bolds only characters 0 to 7, which is "Alert: ". EXCLUSIVE_EXCLUSIVE
                    // keeps the bold from spreading onto the message appended after it.
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(_context.getResources().getString(R.string.outdate_version));
                    iHomeCardDataHolder.versionCode.setText(ssb);
                }

                //click in version card
                iHomeCardDataHolder.cvVersionCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //create event for analytics
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context,
                                "home_page_card",
                                "clicked",
                                "VersionCard");


                        String packageName = _context.getPackageName();
                        // The market: scheme opens the store app directly. If no installed app
                        // handles that scheme, startActivity throws ActivityNotFoundException and
                        // the web store page is opened instead.
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + packageName));
                            _context.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packageName));
                            _context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the alerts card. The row details and all its click handlers are set only when an alert
     * row exists.
     */
    public void setTextOnMyAlerts(IHomeAlertCountFactoryCardHolder iHomeCardDataHolder){
        iHomeCardDataHolder.icon_ima_ge.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.flashON.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        // The delayed trains label is set only when a non-empty card title was sent.
        if(alertCountFactory.getCardTitle()!=null&&!alertCountFactory.getCardTitle().isEmpty()){
            iHomeCardDataHolder.delayed_trains_txt.setText(_context.getResources().getString(R.string.str_Delayed_trains));
        }
        if(alertCountFactory.getAlertCountRows()!=null){
            alertCountRow = alertCountFactory.getAlertCountRows();

            iHomeCardDataHolder.alertType.setText(alertCountRow.getAlertType());

            iHomeCardDataHolder.txtVw_trainDetails.setText(alertCountRow.getTrainNumber() + "-" + alertCountRow.getTrainName());
            iHomeCardDataHolder.txtVw_fromStation.setText(" "+alertCountRow.getFromStationName());
            iHomeCardDataHolder.txtVw_toStation.setText(" "+alertCountRow.getToStationName());
            iHomeCardDataHolder.txtVw_fromDate.setText(alertCountRow.getFomeDate());

            // The server can send the literal text "null" rather than a real null, so both cases
            // leave the previous text in place.
            if (alertCountRow.getToDate() != null && !alertCountRow.getToDate().equalsIgnoreCase("null")) {
                iHomeCardDataHolder.txtVw_toDate.setText(alertCountRow.getToDate());
            }
            // The same literal "null" guard applies to the year. When a year is present it is
            // shown after a comma, such as ", 2024".
            if(alertCountRow.getYear()!=null && !alertCountRow.getYear().equalsIgnoreCase("null")){
                iHomeCardDataHolder.txtVw_year.setText(", "+alertCountRow.getYear());
            }





            //click on alert Layout
            iHomeCardDataHolder.linlytActiveAlerts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Active alert)");

                    String appId = SharedPreferenceManager.getSharedPrefrenceAppId(_context);
                    // The alerts screen opens only once an app id has been stored. Otherwise the
                    // tap is logged and does nothing more.
                    if (appId != null) {
                        Intent intent = new Intent(_context,
                                EndlessWisdomsActivity.class);
                        Bundle bundle = new Bundle();
                        // The alert type travels as an enum ordinal, so the receiving activity
                        // must read it back with the same enum order. Reordering WISDOM_ALERT_TYPE
                        // changes what is opened.
                        bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.SPECIALIZE_TAG.ordinal());
                        _context.startActivity(intent.putExtras(bundle));
                    }
                }
            });

            //click on Personalise Button

            iHomeCardDataHolder.btn_personalise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Personalize button)");

                    Intent intent = new Intent(_context,
                            ConfigureFavoritesActivity.class);
                    Bundle bundle = new Bundle();
                    // Type id 0 is passed to the favorites configuration screen as the starting
                    // favorite type.
                    bundle.putInt("fav_typeID", 0);
                    _context.startActivity(intent.putExtras(bundle));
                }
            });

            // click on search Button

            iHomeCardDataHolder.btn_Search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Search button)");

                    Intent intent = new Intent(_context,
                            SearchAlertActivity.class);
                    _context.startActivity(intent);
                }
            });

            // for delayed train

            iHomeCardDataHolder.delayed_trains_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "My alert(Delayed Trains)");
                    // The network is checked before opening the delayed trains screen. The offline
                    // message needs _context to be an Activity for the crouton.
                    if (CommonUtility.isNetworkAvailable(_context)) {

                        Intent intent = new Intent(_context,
                                ShowDelayedTrainsActivity.class);
                        _context.startActivity(intent);
                    } else {

                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_not_available), R.color.angry_red);
                    }
                }
            });

        }



    }

    /**
     * Fills the nearest station card and then attaches its click handlers.
     */
    public void setTextOnMyNearestStation(IHomeMyNearestStationCardHolder iHomeCardDataHolder){
        // The "Name [CODE]" key is trimmed on both parts and must match the format used when
        // favorites are stored, or CountFavorites will not find it. The key is kept in a field so
        // the click listeners can reuse it.
        stationToSave = my_Nearest_Station.getName().trim() + " [" + my_Nearest_Station.getCode().trim() + "]";

        // The filled or outlined heart reflects whether this station key is already in the
        // favorites table.
        if (!dbAdapter.CountFavorites(stationToSave)) {
            iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite_border);
        } else {
            iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite);
        }

        iHomeCardDataHolder.txtView_StationName.setText(my_Nearest_Station.getName());
        // The distance line is formatted as code plus kilometres, such as "NDLS - 3.2 KM".
        iHomeCardDataHolder.txtVwDistance.setText(my_Nearest_Station.getCode().toString()+" - "+my_Nearest_Station.getDistance() + " KM");


        // When the user is already at the station, the title changes wording and the distance line
        // is hidden, since the distance adds nothing.
        if (my_Nearest_Station.getIn_proximity()) {

            iHomeCardDataHolder.textViewNearStation_title.setText(_context.getResources().getString(R.string.seem_to_be));
            iHomeCardDataHolder.txtVwDistance.setVisibility(View.GONE);
        }

        DeBug.showLog(" nearest station", my_Nearest_Station.getState_name());

        clickListenerOnNearestStation(iHomeCardDataHolder);
    }

    /**
     * Maps a short class or quota code, matched without regard to case, to a display name, for
     * example "3a" gives "3 Tier Sleeper". shortClassName must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public String getFullClassName(String shortClassName) {
        if (shortClassName.equalsIgnoreCase("SL")) {
            return "Sleeper";
        } else if (shortClassName.equalsIgnoreCase("GN")) {
            return "General";
        } else if (shortClassName.equalsIgnoreCase("CK")) {
            return "Tatkal";
        } else if (shortClassName.equalsIgnoreCase("LD")) {
            return "Ladies";
        } else if (shortClassName.equalsIgnoreCase("DF")) {
            return "Defence";
        } else if (shortClassName.equalsIgnoreCase("FT")) {
            return "Foreign Tourist";
        } else if (shortClassName.equalsIgnoreCase("DP")) {
            return "Duty Pass";
        } else if (shortClassName.equalsIgnoreCase("HP")) {
            return "Handicaped";
        } else if (shortClassName.equalsIgnoreCase("PH")) {
            return "Parliament House";
        } else if (shortClassName.equalsIgnoreCase("SS")) {
            return "Lower Berth";
        } else if (shortClassName.equalsIgnoreCase("YU")) {
            return "Yuva";
        } else if (shortClassName.equalsIgnoreCase("GB")) {
            return "Garib Rath";
        } else if (shortClassName.equalsIgnoreCase("3A")) {
            return "3 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("1A")) {
            return "1 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("2A")) {
            return "2 Tier Sleeper";
        } else if (shortClassName.equalsIgnoreCase("EC")) {
            return "EC Shatabdi";
        } else if (shortClassName.equalsIgnoreCase("CC")) {
            return "CC Shatabdi";
        } else if (shortClassName.equalsIgnoreCase("2S")) {
            return "Second Sitting";
        } else if (shortClassName.equalsIgnoreCase("FC")) {
            return "First Class";
        }
        else if(shortClassName.equalsIgnoreCase("DD")){
            return "Double Decker";
        }
        // An unknown code gives an empty string, never null, so callers can append the result
        // directly.
        return"";
    }

}
