/*
 * Builds and keeps current a home-screen card for a train trip in progress: the current station,
 * the next station with its ETA or minutes to go, the delay, and when the status was last
 * refreshed. bindView wires the views and click handlers and fills station names from the card
 * entity. For local cards it also starts a PNR trip lookup and a first status load. loadStatus
 * prefers a GPS-derived station list read from TinyDB, which updateStationStatus applies;
 * otherwise it falls back to a live status API request, whose JSON reply onResponse converts into
 * a TrainStatus flatbuffer. The view fields, liveStatus, tripEntity and the station fields are
 * shared across these callbacks and events, so bindView must run before any of them touch the
 * views.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.flatbufferlib.FlatBuffersParser;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;
import com.garmebex.in.LiveTrainStatus.model.TrainStatus;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.events.EventAlarmNotification;
import com.garmebex.in.events.GpsStateEvent;
import com.garmebex.in.events.RefreshEvent;
import com.garmebex.in.events.StatusUpdatedEvent;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.locationutils.LocationEvent;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Card provider for the during-trip live status card. It subscribes to EventBus from bindView,
 * receives the PNR trip lookup through onDBTaskComplete, and receives live status requests through
 * the API callbacks. Status comes either from the GPS station list in TinyDB or from the live
 * status API.
 */
public class LiveTrainStatusCardProvider extends BaseCardProvider implements CompoundButton.OnCheckedChangeListener, DBAsyncTaskCompleteListner<Object>, ApiCallback<ResponseBody> {


    /**
     * Set once in initLayout. Snackbars, permission requests and the GPS dialog cast it to
     * Activity, so those paths assume the card is hosted by an Activity context.
     */
    private Context context;
    /**
     * Assigned only in bindView. Event handlers and API callbacks that arrive before the first
     * bind would find these null.
     */
    private TextView fromStation, toStation, trainStatusText, trainStatusTime, checkStatusText, checkSpeedText, tripShareText, fromTime, toTime, reportInaccuracyText, alertMessage, offlineText, gpsText;
    /**
     * Used only by loadUpcomingTrip, to check that the PNR is valid and saved before the trip
     * query runs.
     */
    private DatabaseHelper validator;

    private LinearLayout refreshLayout, fetchingGpsLayout;
    private RelativeLayout alertLayout;
    private ImageView refreshIcon;
    /**
     * The last status parsed from a successful ON_THE_GO response, or null until then. It gates
     * the report-inaccuracy click and decides whether a local card's bind triggers an initial
     * load.
     */
    private TrainStatus liveStatus;
    private HomeCardEntity cardEntity;
    /**
     * Filled by onDBTaskComplete. While it is null, shareTrip does nothing.
     */
    private TripEntity tripEntity;
    /**
     * Set by updateStationStatus from stationList when GPS-based data is fresh enough to be shown.
     */
    EventAlarmNotification currentStation, previousStation, nextStation;
    /**
     * Re-read from TinyDB on every loadStatus call, so it reflects whatever list was last stored
     * for the saved train number.
     */
    List<EventAlarmNotification> stationList;

    /**
     * gpsCard is the prompt that asks the user to turn on GPS tracking; gpsSwitch inside it drives
     * onCheckedChanged.
     */
    CardView gpsCard, pnrStatusCard;
    LocationManager locationManager;
    SwitchCompat gpsSwitch;
    /**
     * Holds the pending one-minute timeout created by scheduleGpsTimeout. Each call replaces it
     * with a new runnable.
     */
    private Runnable refreshRunnable;
    String emptyText = "";

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_during_trip_card);
        context = getContext();
        validator = new DatabaseHelper(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }


    @Override
    public void bindView(View view, CardData object) {
        // The base class binds first, so getData below returns the entity for this card.
        super.bindView(view, object);

        // bindView can run again for the same provider. EventBus throws if an already-registered
        // subscriber registers again, so the check keeps a rebind from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Assumes the card data is always a HomeCardEntity; any other type throws
        // ClassCastException here.
        cardEntity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "personalised_dynamic_card", "viewed", cardEntity.getClassName());

        fetchingGpsLayout = findView(view, R.id.ll_fetching_gps, LinearLayout.class);
        gpsText = findView(view, R.id.txt_gps, FontTextView.class);
        gpsCard = findView(view, R.id.card_gps, CardView.class);
        pnrStatusCard = findView(view, R.id.card_pnr_status, CardView.class);
        gpsSwitch = findView(view, R.id.switch_btn_gps, SwitchCompat.class);
        trainStatusTime = findView(view, R.id.tv_train_status_time, FontTextView.class);
        tripShareText = findView(view, R.id.tvTripShare, FontTextView.class);
        checkStatusText = findView(view, R.id.tv_check_status, TextView.class);
        checkSpeedText = findView(view, R.id.tv_check_speed, TextView.class);
        refreshLayout = findView(view, R.id.ll_refresh, LinearLayout.class);
        refreshIcon = findView(view, R.id.ivRefresh, ImageView.class);
        fromStation = findView(view, R.id.tv_from, FontTextView.class);
        fromTime = findView(view, R.id.tv_from_time, FontTextView.class);
        toStation = findView(view, R.id.tv_to, FontTextView.class);
        toTime = findView(view, R.id.tv_to_time, FontTextView.class);
        reportInaccuracyText = findView(view, R.id.tvReportInaccuracy, FontTextView.class);
        alertLayout = findView(view, R.id.rlAlert, RelativeLayout.class);
        alertMessage = findView(view, R.id.tvAlertMsg, FontTextView.class);
        offlineText = findView(view, R.id.txt_offline, FontTextView.class);
        trainStatusText = findView(view, R.id.tv_train_status, FontTextView.class);

        // mutate gives each drawable its own state, so the grey tint does not spread to other
        // views that load the same drawable resource.
        for (Drawable drawable : checkStatusText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }

        for (Drawable drawable : checkSpeedText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }

        for (Drawable drawable : tripShareText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.SRC_IN));
            }
        }

        // The alert strip appears only when the action-4 text is non-null, non-empty and not the
        // literal string "null". Even then, a click opens the deep link only when one is set.
        if (cardEntity.getAction4Text() != null && !cardEntity.getAction4Text().equalsIgnoreCase("") && !cardEntity.getAction4Text().equalsIgnoreCase("null")) {
            this.alertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(cardEntity.getAction4Dplink())) {
                        AnalyticsTracker.trackEvent(context, cardEntity.getClassName(), "Clicked", "alert");
                        Intent actionOneIntent = new Intent(context, DeepLinkingHandler.class);
                        actionOneIntent.setData(Uri.parse(cardEntity.getAction4Dplink()));
                        context.startActivity(actionOneIntent);
                    }
                }
            });
            this.alertMessage.setText(cardEntity.getAction4Text());
        } else {
            this.alertLayout.setVisibility(View.GONE);
        }

        reportInaccuracyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until a live status response has set liveStatus.
                if (liveStatus != null) {
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    AnalyticsTracker.trackEvent(context, "Live train status", "clicked", "report inaccuracy");
                    boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // The report URL is filled from the format in this order: GPS provider state,
                    // train number, trip date, current station code and time, device id, and
                    // station status. Spaces are then encoded as %20 so the WebView can load the
                    // URL.
                    String url = String.format(ApiUrls.getReportInaccuracyUrl(), gpsEnabled,
                            liveStatus.trainNumber(), cardEntity.getDescriptionThree(), liveStatus.currentStationCode(),
                            liveStatus.currentStationTime(), DeviceInfo.getDeviceId(context), liveStatus.currentStationStatus()).replaceAll(" ", "%20");

                    DebugLog.log("livestatus", url + "------------");
                    Bundle bundles = new Bundle();
                    bundles.putBoolean("isToolBar", false);
                    bundles.putString("URL", url);
                    bundles.putBoolean("isOldWebView", true);
                    Intent webViewActivity = new Intent(context, WebViewGeneric.class);
                    context.startActivity(webViewActivity.putExtras(bundles));
                }
            }
        });

        // For local cards, the trip lookup runs in the background and feeds shareTrip. The status
        // load passes index 0, meaning use the saved station index, and true, meaning it may fall
        // back to a network request.
        if (cardEntity.getIsLocal()) {
            loadUpcomingTrip();
            if (liveStatus == null) {
                loadStatus(0, true);
            }
        }


        // populateCard fills station texts only while they are empty, so values already set by a
        // status response survive a rebind.
        populateCard(cardEntity);

        // The listener is attached before the setChecked calls below, so those calls also reach
        // onCheckedChanged. Unchecking shows gpsCard; checking with permission and GPS both on
        // changes nothing further.
        gpsSwitch.setOnCheckedChangeListener(this);

        boolean isGPSEnabledByUser = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // There are three outcomes. With permission and GPS on and a fetch in progress, the card
        // shows a locked fetching state. With permission and GPS on but no fetch in progress, the
        // card is hidden. Otherwise the prompt shows with the switch enabled and may play its
        // expand animation once.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && isGPSEnabledByUser) {
            if (new TinyDB(getContext()).getBoolean("cardFetchGPS")) {
                gpsText.setVisibility(View.GONE);
                fetchingGpsLayout.setVisibility(View.VISIBLE);
                gpsSwitch.setChecked(true);
                gpsSwitch.setEnabled(false);
            } else {
                gpsCard.setVisibility(View.GONE);
            }
        } else {
            gpsCard.setVisibility(View.VISIBLE);
            gpsText.setVisibility(View.VISIBLE);
            fetchingGpsLayout.setVisibility(View.GONE);
            gpsSwitch.setChecked(false);
            gpsSwitch.setEnabled(true);
            showGpsAnimation();
        }
    }

    /**
     * Fills the parts of the card that come from the entity rather than from a live status, and
     * installs the share, check-status and check-speed click handlers.
     */
    private void populateCard(final HomeCardEntity card) {

        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "DuringTripCard viewed", card.getClassName());

        // The time text stays empty until showTimeAgo or updateStationStatus sets it, so the time
        // and the refresh icon stay hidden until then.
        if (trainStatusTime.getText().length() == 0) {
            trainStatusTime.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
        }

        refreshLayout.setClickable(true);
        if (toStation.getText().length() == 0) {
            // Long names are cut to 15 characters plus "..". For example, a 22-character name
            // shows as 17 characters. The description fields must be non-null here, or length()
            // throws.
            if (card.getDescriptionTwo().length() > 15) {
                toStation.setText(CommonUtils.toTitleCase(card.getDescriptionTwo()).substring(0, 15) + "..");
            } else {
                toStation.setText(CommonUtils.toTitleCase(card.getDescriptionTwo()));
            }
            toTime.setText(card.getAction2Text());
        }
        if (fromStation.getText().length() == 0) {
            if (card.getDescriptionOne().length() > 15) {
                fromStation.setText(CommonUtils.toTitleCase(card.getDescriptionOne()).substring(0, 15) + "..");
            } else {
                fromStation.setText(CommonUtils.toTitleCase(card.getDescriptionOne()));
            }
            fromTime.setText(card.getAction1Text());
        }
        tripShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTrip();
            }
        });
        checkStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", "check train status");

                // The status screen is opened only when a network is available; otherwise an error
                // snackbar is shown on the hosting Activity.
                if (CommonUtils.isNetworkAvailable(getContext())) {
                    Intent trainStatusActivity = new Intent(getContext(), TrainStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("trainNo", card.getSubTitle());
                    bundle.putString("todayDate", card.getDescriptionThree());
                    context.startActivity(trainStatusActivity.putExtras(bundle));
                } else {
                    com.garmebex.in.common.SnackbarUtils.show((Activity) getContext(), "Error: Please check your network/GPS connectivity", R.color.angry_red);
                }
            }
        });

        checkSpeedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", "check train speed");

                // The speed view opens inside the shared container activity, which is given the
                // fragment layout id to show plus the train number and name.
                Intent trainSpeedActivity = new Intent(getContext(), HomePageContainerActivity.class);
                trainSpeedActivity.putExtra("CONTAINER_ID", R.layout.fragment_card_speedview);
                trainSpeedActivity.putExtra("trainNo", card.getSubTitle());
                trainSpeedActivity.putExtra("trainName", card.getDescription());
                context.startActivity(trainSpeedActivity);
            }
        });

    }


    /**
     * Computes the age of liveStatus.lastUpdated against the current time in GMT+05:30 and writes
     * it as text, such as "1 hr 2 mins 5 secs ago". The current time is formatted and parsed back
     * with the same pattern, so both dates are compared at one-second precision. If lastUpdated
     * does not match "yyyy-MM-dd HH:mm:ss Z", the ParseException is caught and the text stays as
     * it was.
     */
    private void showTimeAgo(TextView timeText, TrainStatus status) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            String nowTimeIST = format.format(Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30")).getTime());

            String time = status.lastUpdated();
            Date oldDate = format.parse(time);
            Date newDate = format.parse(nowTimeIST);

            long diff = newDate.getTime() - oldDate.getTime();
            DebugLog.log("livestatus", "diff------->>>>>>" + diff);

            // A zero or negative age, meaning the update time is not in the past, leaves the text
            // and its visibility unchanged.
            if (diff > 0) {

                int hour, min, sec;
                String time_diff = "";

                // Example: a diff of 3,725,000 ms is 3725 s, giving hour 1, min 2 (62 % 60) and
                // sec 5. The result is "1 hr 2 mins 5 secs". Each unit is pluralised only when its
                // value is above 1.
                hour = (int) ((diff / 1000) / 3600);
                min = (int) (((diff / 1000) / 60) % 60);
                sec = (int) ((diff / 1000) % 60);

                if (hour > 0) {
                    if (hour > 1) {
                        time_diff = hour + " hrs";
                    } else {
                        time_diff = hour + " hr";
                    }
                }

                if (min > 0) {
                    if (min > 1) {
                        time_diff += " " + min + " mins";
                    } else {
                        time_diff += " " + min + " min";
                    }
                }

                if (sec > 0) {
                    if (sec > 1) {
                        time_diff += " " + sec + " secs";
                    } else {
                        time_diff += " " + sec + " sec";
                    }
                }

                // The first time the age is shown, the refresh icon is tinted blue to show that a
                // live status is present.
                if (timeText.getVisibility() == View.GONE) {
                    timeText.setVisibility(View.VISIBLE);
                    refreshIcon.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.SRC_IN));
                }
                if (time_diff.trim().equals("")) {
                    timeText.setText("Just now");
                } else {
                    timeText.setText(time_diff.trim() + " ago");
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens location sharing for the trip found by the PNR lookup. With a network but no trip
     * entity yet (lookup pending, or the PNR was not valid and saved), a click does nothing.
     */
    public void shareTrip() {

        AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", "Share trip card");

        if (CommonUtils.isNetworkAvailable(context)) {
            if (tripEntity != null) {
                Bundle bundle = new Bundle();
                Intent locationSharingIntent = new Intent(context, LocationSharingActivity.class);
                bundle.putSerializable("tripEntity", tripEntity);
                context.startActivity(locationSharingIntent.putExtras(bundle));
            }
        } else {
            SnackbarUtils.show((Activity) context, context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
        }
    }

    /**
     * Handles the live status API reply. The refresh spinner stops in every case, and the offline
     * banner is hidden because the data now comes from the network rather than from GPS. Only
     * ON_THE_GO replies with a successful HTTP status are processed further.
     */
    @Override
    public void onResponse(final Response<ResponseBody> response, Context context, CommonKeyUtility.CallerFunction caller) {
        refreshIcon.clearAnimation();
        offlineText.setVisibility(View.GONE);
        AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", "check train status (NTES Data)");

        if (response.isSuccessful()) {
            if (null != response.body() && response.body() != null && response.body() instanceof ResponseBody) {

                if (caller == CommonKeyUtility.CallerFunction.ON_THE_GO) {
                    try {
                        // string() reads and consumes the OkHttp body, so the result must be kept
                        // here and reused for both the JSON check and the flatbuffer conversion.
                        String result = response.body().string();
                        JSONObject jObject = new JSONObject(result);
                        boolean success = jObject.getBoolean("success");
                        // The card is updated only when success is true, upcoming_stations is
                        // present and the device supports flatbuffers; otherwise the card keeps
                        // its current content.
                        if (success && jObject.has("upcoming_stations") && CommonUtils.isFlatBuffersSupported()) {

                            // Convert the JSON response to a flatbuffer using the bundled schema
                            FlatBuffersParser parser = new FlatBuffersParser();
                            String schema = new String(CommonUtils.readRawResource(context, R.raw.train_status_schema));

                            // The JSON is converted with the schema from the raw resource. An
                            // empty byte array means the conversion produced nothing, and the card
                            // is left unchanged.
                            byte[] json2BinBytes = parser.parseJsonNative(result, schema);

                            if (json2BinBytes.length > 0) {

                                ByteBuffer bb = ByteBuffer.wrap(json2BinBytes);
                                // The TrainStatus reads straight from the wrapped byte array, so
                                // liveStatus keeps the whole buffer alive until the next response
                                // replaces it.
                                TrainStatus item = TrainStatus.getRootAsTrainStatus(bb);
                                liveStatus = item;

                                if (refreshIcon.getVisibility() == View.GONE) {
                                    refreshIcon.setVisibility(View.VISIBLE);
                                }
                                reportInaccuracyText.setVisibility(View.VISIBLE);
                                fromTime.setVisibility(View.VISIBLE);
                                refreshLayout.setClickable(true);
                                // The refresh handler is installed only after the first parsed
                                // response. It spins the icon indefinitely; the spinner stops only
                                // when onResponse, onError or onFailure calls clearAnimation.
                                refreshLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", "Refresh live status");
                                        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);
                                        rotation.setRepeatCount(Animation.INFINITE);
                                        refreshIcon.startAnimation(rotation);
                                        loadStatus(0, true);
                                    }
                                });

                                if (item.currentStationName() != null && item.currentStationName().length() > 15) {
                                    fromStation.setText(CommonUtils.toTitleCase(item.currentStationName()).substring(0, 15) + "..");
                                } else if (item.currentStationName() != null) {
                                    fromStation.setText(CommonUtils.toTitleCase(item.currentStationName()));
                                }

                                // The station status code selects the label: "T" means crossed,
                                // "A" means arrived and "D" means departed, each followed by the
                                // station time. Any other code leaves fromTime unchanged.
                                if (item.currentStationName() != null && item.currentStationStatus() != null) {
                                    if (item.currentStationStatus().equals("T")) {
                                        fromTime.setText(context.getResources().getString(R.string.stn_crossed_live) + " at " + item.currentStationTime());
                                    } else if (item.currentStationStatus().equals("A")) {
                                        fromTime.setText(context.getResources().getString(R.string.srtArrived) + " at " + item.currentStationTime());
                                    } else if (item.currentStationStatus().equals("D")) {
                                        fromTime.setText(context.getResources().getString(R.string.depart) + " at " + item.currentStationTime());
                                    }
                                }
                                // If the first upcoming station has an empty name, the second
                                // entry is used instead for the next-station name and ETA.
                                if (!item.upcomingStations(0).stationName().equalsIgnoreCase("")) {
                                    if (item.upcomingStations(0).stationName().length() > 15) {
                                        this.toStation.setText(CommonUtils.toTitleCase(item.upcomingStations(0).stationName()).substring(0, 15) + "..");
                                    } else {
                                        this.toStation.setText(CommonUtils.toTitleCase(item.upcomingStations(0).stationName()));
                                    }
                                    toTime.setText("Next Station ETA " + item.upcomingStations(0).eta());
                                } else {
                                    if (item.upcomingStations(1).stationName().length() > 15) {
                                        this.toStation.setText(CommonUtils.toTitleCase(item.upcomingStations(1).stationName()).substring(0, 15) + "..");
                                    } else {
                                        this.toStation.setText(CommonUtils.toTitleCase(item.upcomingStations(1).stationName()));
                                    }
                                    toTime.setText("Next Station ETA " + item.upcomingStations(1).eta());
                                }

                                // The delay text is green when formatDelay reports "On Time" and
                                // the alert colour otherwise. For example, 8 minutes late shows
                                // green "On Time".
                                showTimeAgo(trainStatusTime, liveStatus);
                                if (formatDelay(liveStatus).contains("On Time")) {
                                    trainStatusText.setText(formatDelay(liveStatus));
                                    trainStatusText.setTextColor(context.getResources().getColor(R.color.happy_green));
                                } else {
                                    trainStatusText.setText(formatDelay(liveStatus));
                                    trainStatusText.setTextColor(context.getResources().getColor(R.color.alert_color));
                                }
                            }
                        } else {
                            refreshIcon.clearAnimation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void onError(Throwable throwable, CommonKeyUtility.CallerFunction caller) {
        refreshIcon.clearAnimation();
    }

    @Override
    public void onFailure(Throwable throwable, CommonKeyUtility.CallerFunction caller) {
        // As with onError, only the spinner is stopped.
        refreshIcon.clearAnimation();
    }


    @Subscribe
    public void onEvent(final LocationEvent event) {
        // Location updates never count as user interaction, so this path can show GPS-based data
        // but never starts a network request. An index of 0 falls back to the saved index.
        loadStatus(event.getStationIndex(), false);
    }

    @Subscribe
    public void onEvent(final RefreshEvent event) {
        // Refreshes are throttled to one per 30 seconds using a time stored in TinyDB. For
        // example, a stored time 45,000 ms ago gives 45, which reloads and stores the current
        // time; 20,000 ms gives 20 and is ignored. With no stored time, the default of 0 makes the
        // first event always pass.
        Integer timeElapsed = Integer.valueOf((int) (((double) (System.currentTimeMillis() - new TinyDB(context).getLong("lastLTSEventTime", 0L))) / 1000));
        if (timeElapsed > 30) {
            loadStatus(0, false);
            new TinyDB(context).putLong("lastLTSEventTime", System.currentTimeMillis());
        }
    }

    /**
     * Chooses between GPS data and a network request. An index of 0 is replaced by
     * prevStationIndex from the LOCATION store. A non-empty stored station list goes to
     * updateStationStatus. Without a list, a request is sent only when a network is available and
     * the call came from a user action.
     */
    private void loadStatus(int currentStationIndex, boolean isUserInteraction) {

        if (currentStationIndex == 0) {
            currentStationIndex = new TinyDB(context, TinyDB.PERSISTENT_TYPE.LOCATION).getInt("prevStationIndex");
        }

        // The URL is filled with the train number (the subtitle), the trip date (description
        // three) and a fixed true flag.
        String url = String.format(ApiUrls.getLiveStatusUrl(), cardEntity.getSubTitle(), cardEntity.getDescriptionThree(), true);
        // The list key joins "alarmStationList" with the train_no saved in TinyDB, so it follows
        // the saved train rather than this card's subtitle.
        stationList = new TinyDB(context).getListObject("alarmStationList" + new TinyDB(context).getString("train_no"), EventAlarmNotification.class);

        if (stationList != null && stationList.size() > 0) {
            updateStationStatus(currentStationIndex, isUserInteraction);
        } else {
            if (CommonUtils.isNetworkAvailable(context) && isUserInteraction) {
                ApiRequest objTaskRetrieveData = new ApiRequest(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.ON_THE_GO, url, context);
                objTaskRetrieveData.sendRequest();
            }
        }

    }

    public void loadUpcomingTrip() {
        // The trip query runs only for a PNR that passes both isPnrValid and isPnrSaved. The
        // result arrives in onDBTaskComplete.
        if (validator.isPnrValid(cardEntity.getAction3Text()) && validator.isPnrSaved(cardEntity.getAction3Text())) {
            // Looks up the saved journey whose PNRNo column equals the card's action-3 text.
            String query = "select * from User_Configured_Journey where PNRNo =" + cardEntity.getAction3Text();
            DBAsyncTask<Object> objTaskRetrieveData = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.RETREIVE_PNR_TRIP_DATA, query, context);
            DebugLog.log("LiveTrainStatusCardProvider", query);
            objTaskRetrieveData.execute(new String[]{""});
        }
    }

    @Override
    public void onDBTaskComplete(Object result, Context context, CommonKeyUtility.DB_QUERY_TYPE query) {
        // Only the PNR trip query is handled. The result may be null, which keeps shareTrip from
        // opening anything.
        if (query == CommonKeyUtility.DB_QUERY_TYPE.RETREIVE_PNR_TRIP_DATA) {
            tripEntity = (TripEntity) result;
            DebugLog.log("LiveTrainStatusCardProvider", "upcomingTripEntity = " + tripEntity);
        }
    }

    /**
     * Shows GPS-based station data when it is usable; otherwise it may request the live status
     * from the network. An index outside the list makes get throw, and the catch below logs it and
     * leaves the card unchanged.
     */
    private void updateStationStatus(int currentStationIndex, boolean isUserInteraction) {
        try {
            currentStation = stationList.get(currentStationIndex);

            // Use the GPS based station data only if it is less than 15 minutes old
            if (currentStationIndex != 0 && (System.currentTimeMillis() - currentStation.getTimestamp().getTime()) / 60000L < 15L) {

                // Sets the syncHomePageLTSGA flag in TinyDB each time GPS-based data is applied.
                new TinyDB(context).putBoolean("syncHomePageLTSGA", true);

                // Once GPS data is in use the prompt is no longer needed. Clearing both flags
                // means the next bind neither restores the fetching state nor skips the expand
                // animation.
                if (gpsCard.getVisibility() == View.VISIBLE) {
                    CommonUtils.collapse(gpsCard);
                    new TinyDB(getContext()).remove("cardFetchGPS");
                    new TinyDB(getContext()).remove("cardGPSAnim");
                }

                offlineText.setVisibility(View.VISIBLE);

                // At index 1 the previous station is not reassigned and keeps any value from an
                // earlier call.
                if (currentStationIndex != 1) {
                    previousStation = stationList.get(currentStationIndex - 1);
                }
                // nextStation is cleared when no entry follows the current index.
                if (currentStationIndex != stationList.size() - 1) {
                    nextStation = stationList.get(currentStationIndex + 1);
                } else {
                    nextStation = null;
                }

                if (currentStation.getStation().stationName.length() > 15) {
                    fromStation.setText(CommonUtils.toTitleCase(currentStation.getStation().stationName).substring(0, 15) + "..");
                } else {
                    fromStation.setText(CommonUtils.toTitleCase(currentStation.getStation().stationName));
                }
                fromTime.setVisibility(View.GONE);

                if (nextStation != null) {
                    if (nextStation.getStation().stationName.length() > 15) {
                        this.toStation.setText(CommonUtils.toTitleCase(nextStation.getStation().stationName).substring(0, 15) + "..");
                    } else {
                        this.toStation.setText(CommonUtils.toTitleCase(nextStation.getStation().stationName));
                    }
                    // arrivalMinutes are numeric strings, and the difference gives the minutes
                    // left. For example, 615 minus 580 shows "35 mins to go". A non-numeric value
                    // throws NumberFormatException, which the outer catch absorbs.
                    toTime.setText((Integer.parseInt(nextStation.getStation().arrivalMinutes) - Integer.parseInt(currentStation.getStation().arrivalMinutes) + " mins to go"));
                }

                // For GPS data, the "ago" text is replaced by the clock time of the GPS fix.
                trainStatusTime.setText("Updated at " + DateUtils.formatTime(currentStation.getTimestamp().getTime()));
                trainStatusTime.setVisibility(View.VISIBLE);

                if (CommonUtils.isNetworkAvailable(context)) {
                    offlineText.setText("Train status below is based on your GPS");
                } else {
                    offlineText.setText("You are currently Offline. Train status below is based on your GPS");
                }

                // Other subscribers are told that the card now shows GPS-based status.
                EventBus.getDefault().post(new StatusUpdatedEvent());

            } else if (CommonUtils.isNetworkAvailable(context) && isUserInteraction) {
                // Fresh GPS data is missing, so the live status API is called, but only for user
                // actions with a network available. The reply arrives in onResponse.
                String url = String.format(ApiUrls.getLiveStatusUrl(), cardEntity.getSubTitle(), cardEntity.getDescriptionThree(), true);
                ApiRequest objTaskRetrieveData = new ApiRequest(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.ON_THE_GO, url, context);
                objTaskRetrieveData.sendRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A delay of 10 minutes or less counts as on time. Otherwise the minutes are split into hours
     * and minutes: 135 gives "2h:15m Late" and 11 gives "0h:11m Late". onResponse relies on the
     * "On Time" text to pick the colour.
     */
    public String formatDelay(TrainStatus liveStatus) {
        if (liveStatus.delayMinutes() <= 10) {
            return "On Time";
        } else {
            return (liveStatus.delayMinutes() / 60 + "h:" + (liveStatus.delayMinutes() % 60) + "m Late");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    CommonUtils.showGpsSettingsDialog((Activity) context);
                }

            } else {
                int requestCode = 100;
                int permissionLocation = ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
                List<String> listPermissionsNeeded = new ArrayList<>();
                if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
                }
            }
        } else if (!isChecked) {
            gpsCard.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(GpsStateEvent event) {
        if (!event.isEnabled()) {
            gpsSwitch.setChecked(false);
        } else {
            enableGpsTracking();
        }
    }

    /**
     * Shows the fetching state and locks the switch. The cardFetchGPS flag lets a later bindView
     * restore this state, and the timeout hides the card if no GPS data collapses it first. The
     * setChecked call here also reaches onCheckedChanged.
     */
    private void enableGpsTracking() {
        gpsText.setVisibility(View.GONE);
        fetchingGpsLayout.setVisibility(View.VISIBLE);
        gpsSwitch.setChecked(true);
        gpsSwitch.setEnabled(false);
        new TinyDB(getContext()).putBoolean("cardFetchGPS", true);
        scheduleGpsTimeout();
    }

    // Hides the GPS card after one minute if it is still shown
    public void scheduleGpsTimeout() {
        // The Handler is bound to the calling thread's Looper. Each call makes a new Handler and
        // runnable, and removeCallbacks only targets the runnable currently stored in the field.
        final Handler handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {

                // Without an Activity there is no UI thread to post to, so the timeout is dropped
                // and the card stays as it is.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The card collapses only if still visible, and the flags are cleared
                            // so the next bind starts fresh.
                            if (gpsCard.getVisibility() == View.VISIBLE) {
                                CommonUtils.collapse(gpsCard);
                                new TinyDB(getContext()).remove("cardFetchGPS");
                                new TinyDB(getContext()).remove("cardGPSAnim");
                            }
                            handler.removeCallbacks(refreshRunnable);
                        }
                    });
                } else {
                    handler.removeCallbacks(refreshRunnable);
                }
            }
        };

        // 60000 ms is one minute after GPS tracking was switched on.
        handler.postDelayed(refreshRunnable, 60000);
    }


    /**
     * Plays the expand animation only while cardGPSAnim is unset. The flag is cleared when the
     * card collapses, either in updateStationStatus or on the timeout, so the animation can play
     * again after either.
     */
    private void showGpsAnimation() {
        if (!new TinyDB(getContext()).getBoolean("cardGPSAnim")) {
            CommonUtils.expand(gpsCard);
            new TinyDB(getContext()).putBoolean("cardGPSAnim", true);
        }
    }

}
