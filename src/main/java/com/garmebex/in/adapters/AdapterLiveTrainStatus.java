/*
 * Renders one train's live running status as a RecyclerView list with a header card at position 0,
 * one row per upcoming stop at positions 1 to n, and a footer card at n+1. getItemViewType and
 * getItemCount fix this layout, and onBindViewHolder maps row position p to stop index p-1 of the
 * OnTheGo data. Clicks either start activities through intents or call methods on the context cast
 * to OnTheGoActivity. A stop row's popup menu can track that stop: its data is copied into a
 * hidden boarding-station panel in the header, which expands and collapses with height animations.
 * Shared fields such as liveStatusHeaderHolder, liveStatusHolder and clickedPosition hold the
 * bound header, the last bound row and the tracked position.
 */
package com.garmebex.in.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.RelatedTrainsActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * The type Adapter live train status.
 * </p>
 * <p>
 * This Adapter class will extends RecyclerView.Adapter
 * </p>
 */
public class AdapterLiveTrainStatus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these three values and onCreateViewHolder inflates the
     * matching layout. The header is always position 0, the footer is always upcoming stop count +
     * 1, and every position between them is a stop row.
     */
    private static final int TYPE_HEADER = 1;  // Here TYPE_HEADER is declared to use header layout in RecyclerView
    private static final int TYPE_ITEM = 0; // Here TYPE_ITEM is declared to use Card layout in RecyclerView
    private static final int TYPE_FOOTER = 2;  // Here TYPE_FOOTER is declared to use footer layout in RecyclerView

    /**
     * Read only in the footer, where checkForRegulerRoute on the train number decides whether the
     * commuted-train card or the add-commute card is shown.
     */
    private DBAdapter mdb;
    /**
     * Adapter position of the stop currently tracked in the header; its stop index is
     * clickedPosition - 1. The track option of the popup sets it, and the header cancel button and
     * the popup remove option read it to clear that stop's flag.
     */
    private int clickedPosition;
    /**
     * Kept so that tracking a stop can install the top-snapping layout manager and scroll the
     * chosen row to the top.
     */
    RecyclerView recyclerView;
    /**
     * Highest position animated by setAnimation so far; starting at -1 lets position 0 count as
     * unseen.
     */
    private int lastPosition = -1;
    private String todayDate;
    private Context context;
    /**
     * Overwritten on every stop-row bind, so it holds whichever row holder was bound last. The
     * cancel and remove handlers only test it for null, as a sign that at least one stop row has
     * been bound.
     */
    LiveStatusHolder liveStatusHolder;
    private OnTheGo onTheGo;
    private Dialog dialog;
    private String trainNum;
    /**
     * Fetched once in the constructor and queried for the GPS provider when the report link is
     * clicked and when the GPS locator link in the dialog is tapped.
     */
    LocationManager manager;
    /**
     * Built when the info icon is clicked without location permission; the ALLOW button of the
     * permission dialog passes its contents to requestPermissions.
     */
    List<String> listPermissionsNeeded;
    /**
     * When non-null and non-empty, the timetable link opens this train number instead of trainNum.
     */
    private String slipTrainNum = "";
    /**
     * One Intent object shared by the timetable and nearby-trains clicks; each click sets its
     * target class and puts the extras it needs before starting the activity.
     */
    Intent intent = new Intent();
    /**
     * Holds the popup created by the most recent showPopup call.
     */
    private PopupMenu popupMenu;
    /**
     * Header holder from the latest header bind. showPopup, the header cancel button and the "Just
     * now" branch of showDelayStatus all go through this field.
     */
    LiveStatusHeaderHolder liveStatusHeaderHolder;
    /**
     * Journey start date, shown after "Started on " in the header and passed into the
     * report-inaccuracy URL.
     */
    private String startDate;
    /**
     * Twenty minutes in milliseconds: 1000 × 60 × 20 = 1,200,000.
     */
    private long statusAsOfInterval = (1000 * 60) * 20;

    private int pastClickedPosition = -1;
    /**
     * Elapsed-time text built by showDelayStatus. showGPSLocatorDialogBox reuses it in its title,
     * so the dialog shows the age computed at the last header bind, not the age at the time the
     * dialog opens.
     */
    String bufferTimeString = "";

    /**
     * Callbacks for the actions offered by the list
     */
    public interface ShowDailyCommuteListner {
        /**
         * Receives the full upcoming-stop list. It has the same signature as the method that the
         * footer's add-commute card calls on OnTheGoActivity.
         */
        void onClickDailyCommute(List<UpcomingStop> upcomingStops);
    }

    /**
     * Receives the full upcoming-stop list. It has the same signature as the method that the
     * footer's upcoming-station link calls on the activity.
     */
    public interface ShowUpcomingStationListner {
        void onClickUpcomingStation(List<UpcomingStop> upcomingStops);
    }

    /**
     * Takes no arguments. It has the same signature as the method that the commuted-train card
     * calls when the route is already saved.
     */
    public interface DailyCommutedTrain {
        void onClickDailyCommutedTrain();
    }

    /**
     * Takes no arguments. It has the same signature as the method that a click on the header alert
     * strip calls.
     */
    public interface ShowAllAlertListner {
        void onClickMoreAlerts();
    }

    public interface AddPlatformListner {
        /**
         * Receives the stop whose platform is being added, taken from the clicked view's tag.
         */
        void onClickAddPlatform(UpcomingStop upcomingStop);
    }

    public interface BookMealListner {
        /**
         * Receives the stop, the whole live data and the stop's index in the upcoming-stop list
         * (adapter position - 1).
         */
        void onClickBookMeal(UpcomingStop upcomingStop, OnTheGo onTheGo, int position);
    }

    public interface BookHotelListner {
        /**
         * Receives the stop whose hotel icon was clicked, when that stop has no retiring room.
         */
        void onClickBookHotel(UpcomingStop upcomingStop);
    }

    /**
     * Constructor to initialize AdapterLiveTrainStatus
     *
     * @param context     activity context
     * @param onTheGo          LiveData
     * @param startDate   journey start date
     * @param slipTrainNum slip train number
     * @param mdb     Database Adapter obj
     */
    public AdapterLiveTrainStatus(Context context, OnTheGo onTheGo, String startDate, String slipTrainNum, DBAdapter mdb
    , String trainNum,RecyclerView recyclerView, String todayDate) {

        // The context must be an Activity, and in practice an OnTheGoActivity, because the click
        // handlers cast it to both types.
        this.context = context;
        this.onTheGo = onTheGo;
        this.startDate = startDate;
        this.slipTrainNum = slipTrainNum;
        this.mdb = mdb;
        this.trainNum = trainNum;
        this.recyclerView=recyclerView;
        this.todayDate = todayDate;
        // The location service is looked up once here; later GPS checks read the live provider
        // state through this manager.
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }


    /**
     * Create the ViewHolder according to the position
     *
     * @param parent   parent ViewGroup
     * @param viewType position of the object
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three constants, but getItemViewType only
        // ever returns those three.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {

            // view to set the stations
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_train_status_item, parent, false);
            vh = new LiveStatusHolder(v);

        } else if (viewType == TYPE_FOOTER) {

            // view for the footer actions
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.livetrain_status_footer, parent, false);
            vh = new LiveStatusFooterHolder(v);

        } else if (viewType == TYPE_HEADER) {

            // view for the header card
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_train_status_header_item, parent, false);
            vh = new LiveStatusHeaderHolder(v);
        }


        return vh;
    }

    /**
     * onBindViewHolder to set the data in
     *
     * @param holder   LiveStatusHolder ViewHolder
     * @param position Integer Position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder's class decides what gets bound. Any holder that is neither header nor footer
        // falls to the final branch and is cast to a stop row.
        if (holder instanceof LiveStatusHeaderHolder) {


            // Saved in a field so that showPopup and the cancel button can later reach the
            // header's boarding-station panel from other rows.
            liveStatusHeaderHolder = (LiveStatusHeaderHolder) holder;

            // The header is always at position 0, so the age text only depends on whether the
            // server supplied an update time.
            if (position == 0 && onTheGo.getUpdateTime() != null) {
                showDelayStatus(liveStatusHeaderHolder, onTheGo);
            }


            // The report prompt names the station the data says the train is at, for example "Not
            // at " + name + "?".
            liveStatusHeaderHolder.tvReportTrainName.setText("Not at " + onTheGo.getCurrentStationName() + "?");
            liveStatusHeaderHolder.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "report inaccuracy");
                    // The GPS state is read at click time and sent as the first value in the
                    // report URL.
                    boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // The values fill the placeholders of the configured URL template in this
                    // order: GPS flag, train number, start date, current station code, ETA, user
                    // id and status, so the template's placeholders must follow the same order.
                    String tparies = String.format(ServerConfig.WEBVIEW_URL_FOR_LIVE_STATUS_REPORT_INACCURACY(), gps, onTheGo.getTrainNumber(), startDate, onTheGo.getCurrentStationCode(), onTheGo.getEta(), SharedPreferenceManager.getSharedPrefrenceUserId(context), onTheGo.getStatus());
                    // Only spaces are escaped, so a value such as "A B" becomes "A%20B"; all other
                    // characters pass through unchanged.
                    tparies = tparies.replaceAll(" ", "%20");

                    DeBug.showLog("livestatus",""+tparies+"------------");

                    // WebViewGeneric reads these keys: no toolbar, the report title, the URL and
                    // the old web view mode.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isToolBar", false);
                    bundle.putString("title", context.getResources().getString(R.string.report_str));
                    bundle.putString("URL", tparies);
                    bundle.putBoolean("isOldWebView", true);
                    Intent intent = new Intent(context, WebViewGeneric.class);
                    context.startActivity(intent.putExtras(bundle));
                }
            });
            // The data-source line appears only when getIsRyEta is true; GONE frees its space
            // otherwise.
            if (onTheGo.getIsRyEta()) {
                liveStatusHeaderHolder.tvDataFrom.setVisibility(View.VISIBLE);
            } else {
                liveStatusHeaderHolder.tvDataFrom.setVisibility(View.GONE);
            }

            // The "km ahead" text is shown only for GPS-sourced data with a positive distance, for
            // example 3 gives "3 km ahead". INVISIBLE keeps the line's space in both other cases.
            if (onTheGo.getDataSource().equalsIgnoreCase("GPS")) {
                if (onTheGo.getAheadDistance() > 0) {
                    liveStatusHeaderHolder.tvCrossedDistance.setVisibility(View.VISIBLE);
                    liveStatusHeaderHolder.tvCrossedDistance.setText(onTheGo.getAheadDistance() + " km ahead");
                } else {
                    liveStatusHeaderHolder.tvCrossedDistance.setVisibility(View.INVISIBLE);
                }
            } else {
                liveStatusHeaderHolder.tvCrossedDistance.setVisibility(View.INVISIBLE);
            }


            liveStatusHeaderHolder.tvTrainNameNum.setText(onTheGo.getTrainNumber() + " - " + onTheGo.getTrainName());
            liveStatusHeaderHolder.tvTrainDate.setText("Started on " + startDate);

            // The status line, the alerts, the icons and their listeners are only set up when
            // there is at least one upcoming stop; with none, the header shows just its title,
            // date and report link.
            if (onTheGo.getUpcomingStops() != null && onTheGo.getUpcomingStops().size() > 0) {

                if (onTheGo.getCurrentStationName() != null && onTheGo.getStatus() != null) {

                    // The status code picks the verb shown before the ETA: "T" uses the crossed
                    // string, "A" the arrived string and "D" the departed string. Any other code
                    // leaves both text views with their previous contents.
                    if (onTheGo.getStatus().equals("T")) {
                        liveStatusHeaderHolder.tvCrossed.setText(context.getResources().getString(R.string.stn_crossed_live) + " at " + onTheGo.getEta() + " hrs");
                        liveStatusHeaderHolder.tvCrossedStn.setText(onTheGo.getCurrentStationCode().toUpperCase() + " - " + onTheGo.getCurrentStationName().toUpperCase());
                    } else if (onTheGo.getStatus().equals("A")) {
                        liveStatusHeaderHolder.tvCrossed.setText(context.getResources().getString(R.string.srtArrived) + " at " + onTheGo.getEta() + " hrs");
                        liveStatusHeaderHolder.tvCrossedStn.setText(onTheGo.getCurrentStationCode().toUpperCase() + " - " + onTheGo.getCurrentStationName().toUpperCase());
                    } else if (onTheGo.getStatus().equals("D")) {
                        liveStatusHeaderHolder.tvCrossed.setText(context.getResources().getString(R.string.depart) + " at " + onTheGo.getEta() + " hrs");
                        liveStatusHeaderHolder.tvCrossedStn.setText(onTheGo.getCurrentStationCode().toUpperCase() + " - " + onTheGo.getCurrentStationName().toUpperCase());
                    }

                }


                // The alert strip needs a non-zero alert count and a non-empty message; otherwise
                // it is hidden.
                if (onTheGo.getPrimaryAlert() != 0 && onTheGo.getNewAlertMsg() != null && !onTheGo.getNewAlertMsg().equalsIgnoreCase("")) {
                    liveStatusHeaderHolder.llAlert.setVisibility(View.VISIBLE);
                    liveStatusHeaderHolder.tvAlertMessage.setText("" + onTheGo.getNewAlertMsg());

                    if (onTheGo.getPrimaryAlert() > 1) {
                        liveStatusHeaderHolder.tvMoreAlert.setVisibility(View.VISIBLE);
                        // The subtraction runs before the string concatenation, so a count of 3
                        // shows "2 more ..."; a count of exactly 1 hides this label.
                        liveStatusHeaderHolder.tvMoreAlert.setText(onTheGo.getPrimaryAlert() - 1 + " more ...");
                    } else {
                        liveStatusHeaderHolder.tvMoreAlert.setVisibility(View.GONE);
                    }

                } else {
                    liveStatusHeaderHolder.llAlert.setVisibility(View.GONE);
                }

                // MULTIPLY tints the icon's pixels with the colour. The same tint is applied to
                // the refresh icon below.
                liveStatusHeaderHolder.ivWhyDelayed.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
                // the info icon is shown only when the update is late
                if (onTheGo.getLateUpdate()) {
                    liveStatusHeaderHolder.ivWhyDelayed.setVisibility(View.VISIBLE);
                } else {
                    liveStatusHeaderHolder.ivWhyDelayed.setVisibility(View.INVISIBLE);
                }

                liveStatusHeaderHolder.ivWhyDelayed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "info button");
                        // Without fine-location permission, the click goes through the permission
                        // dialog instead of the GPS dialog.
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // This re-checks the same permission, so inside this branch the list
                            // always ends up holding exactly ACCESS_FINE_LOCATION and the dialog
                            // is always shown.
                            int hasLocationPermission = ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                            listPermissionsNeeded = new ArrayList<>();
                            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            }

                            if (!listPermissionsNeeded.isEmpty()) {
                                showLocationPermissionDialog();

                            }
                        } else {
                            // With permission already granted, the click goes straight to the GPS
                            // locator dialog.
                            showGPSLocatorDialogBox();
                        }
                    }
                });

                liveStatusHeaderHolder.ivRefresh.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
                // click to refresh live train status data
                liveStatusHeaderHolder.ivRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((OnTheGoActivity)context).retryLoad(trainNum);
                    }
                });

                // click to collapse the tracked boarding station
                liveStatusHeaderHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "remove tracking(Live train status cancel button)");
                        // Only acts while the boarding-station panel is shown. It then collapses
                        // the panel, clears the tracked stop's flag through clickedPosition - 1,
                        // and rebinds that row so its flag icon hides.
                        if (liveStatusHeaderHolder.llBoardingStation.getVisibility() == View.VISIBLE) {
                            collapse(liveStatusHeaderHolder.llBoardingStation);
                            if (liveStatusHolder != null) {
                                onTheGo.getUpcomingStops().get(clickedPosition - 1).setCLicked(false);
                                notifyItemChanged(clickedPosition);
                            }
                        }
                    }
                });
            }

            // click to view all the train alerts on the app
            liveStatusHeaderHolder.llAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnTheGoActivity)context).onClickMoreAlerts();
                }
            });


        } else if (holder instanceof LiveStatusFooterHolder) {


            final LiveStatusFooterHolder liveStatusFooterHolder = (LiveStatusFooterHolder) holder;

            // Tints the drawables on the three footer links with the same grey on every bind.
            CommonUtility.setColorFilterOnTextviewDrawable(context, liveStatusFooterHolder.tvCheckTimeTable, R.color.color_black_54, false,0);
            CommonUtility.setColorFilterOnTextviewDrawable(context, liveStatusFooterHolder.tvOtherTrainNearBy, R.color.color_black_54, false,0);
            CommonUtility.setColorFilterOnTextviewDrawable(context, liveStatusFooterHolder.tvUpcomingStation, R.color.color_black_54, false,0);


            // A saved regular route for this train number shows the commuted-train card; otherwise
            // the add-commute card is shown. Exactly one of the two is visible.
            if (mdb.checkForRegulerRoute(onTheGo.getTrainNumber())){
                liveStatusFooterHolder.llCommuteCard.setVisibility(View.GONE);
                liveStatusFooterHolder.rlCardForCommutedTrain.setVisibility(View.VISIBLE);
            }else{
                liveStatusFooterHolder.rlCardForCommutedTrain.setVisibility(View.GONE);
                liveStatusFooterHolder.llCommuteCard.setVisibility(View.VISIBLE);
            }

            liveStatusFooterHolder.llCheckTimeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Check time table");
                    intent.setClass(context, TimeTableSummaryActivity.class);

                    // A slip train number, when present, takes priority over trainNum for the
                    // timetable screen.
                    if (slipTrainNum != null && !slipTrainNum.equals("")) {
                        intent.putExtra("trainNo", slipTrainNum);
                    } else {

                        // The return value of this call is discarded; the extra below uses the
                        // adapter's trainNum.
                        onTheGo.getTrainNumber();
                        intent.putExtra("trainNo", trainNum);
                    }

                    context.startActivity(intent);
                }
            });

            liveStatusFooterHolder.llUpcomingStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnTheGoActivity)context).onClickUpcomingStation(onTheGo.getUpcomingStops());
                }
            });

            // At least two stops are required because the extras use the station codes of stops 0
            // and 1; with fewer stops the nearby-trains link is hidden.
            if (onTheGo.getUpcomingStops().size() > 1) {
                liveStatusFooterHolder.llOtherTrainNearBy.setVisibility(View.VISIBLE);
                liveStatusFooterHolder.llOtherTrainNearBy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "other_nearby_trains");

                        intent.setClass(context, RelatedTrainsActivity.class);
                        intent.putExtra("trainNo", onTheGo.getTrainNumber());
                        intent.putExtra("trainName", onTheGo.getTrainName());
                        intent.putExtra("firstUpcomingStn", onTheGo.getUpcomingStops().get(0).getStationCode());
                        intent.putExtra("secondUpcomingStn", onTheGo.getUpcomingStops().get(1).getStationCode());
                        context.startActivity(intent);
                    }
                });
            } else {
                liveStatusFooterHolder.llOtherTrainNearBy.setVisibility(View.GONE);
            }

            liveStatusFooterHolder.llCommuteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnTheGoActivity)context).onClickDailyCommute(onTheGo.getUpcomingStops());
                }
            });

            liveStatusFooterHolder.rlCardForCommutedTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnTheGoActivity)context).onClickDailyCommutedTrain();
                }
            });

        } else {

            // Overwrites the shared field with this row's holder on every stop-row bind.
            liveStatusHolder = (LiveStatusHolder) holder;

            // Row positions are offset by the header, so position 1 binds stop index 0 and
            // position n binds the last stop.
            final UpcomingStop upcomingStop = onTheGo.getUpcomingStops().get(position - 1);
            liveStatusHolder.llStnCode.setTag(upcomingStop);

            // Names of 20 or more characters are cut to their first 18 characters plus "..", so a
            // 25-character name is shown as 20 characters.
            if (upcomingStop.getStationName().length() >= 20) {
                liveStatusHolder.tvJunctionName.setText(upcomingStop.getStationName().substring(0, 18) + "..");
            } else {
                liveStatusHolder.tvJunctionName.setText(upcomingStop.getStationName());
            }

            // The flag follows the stop's clicked state, which the popup's track option sets on
            // one stop and clears on the rest.
            liveStatusHolder.ivFlag.setVisibility((upcomingStop.isCLicked() ? View.VISIBLE : View.GONE));

            // The last stop, where position equals the stop count, gets the alternate start view
            // and no timeline divider below it.
            if (position == onTheGo.getUpcomingStops().size()) {
                liveStatusHolder.viewStart.setVisibility(View.INVISIBLE);
                liveStatusHolder.viewStart2.setVisibility(View.VISIBLE);
                liveStatusHolder.viewDividerTimeline.setVisibility(View.INVISIBLE);
            } else {
                liveStatusHolder.viewStart.setVisibility(View.VISIBLE);
                liveStatusHolder.viewStart2.setVisibility(View.INVISIBLE);
                liveStatusHolder.viewDividerTimeline.setVisibility(View.VISIBLE);
            }


            // Sets the row's punctuality label from the stop's on-time rating.
            setTrainStatus(upcomingStop, liveStatusHolder);


            /**
             * Create calender date object
             */
            Calendar c = Calendar.getInstance();
            // The scheduled start time is parsed with pattern "yyyy-MM-dd hh:mm", shifted by the
            // stop's day offset, and formatted as "dd MMM". An offset of 1 gives the calendar day
            // after the start.
            c.setTime(CommonDateTimeUtility.parseDate("yyyy-MM-dd hh:mm", onTheGo.getStd()));
            c.add(Calendar.DATE, onTheGo.getUpcomingStops().get(position - 1).getADay());
            String date_format = CommonDateTimeUtility.getFormatDate("dd MMM", c.getTime());

            /**
             * if condition to check whether the position of train is 1 or not
             */
            if (position == 1) {
                liveStatusHolder.tvDayNumber.setVisibility(View.VISIBLE);
                liveStatusHolder.tvDayNumber.setText(date_format);

            } else {
                /**
                 * else if condition to check if ADay of UpcomingStops of two consecutive value of ADay are same
                 * then date will not show else whenever different date will come and only one
                 * date will display and will not came again
                 */
                if ((onTheGo.getUpcomingStops().get(position - 1).getADay()) != (onTheGo.getUpcomingStops().get(position - 2).getADay())) {

                    liveStatusHolder.tvDayNumber.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvDayNumber.setText(date_format);

                } else {
                    liveStatusHolder.tvDayNumber.setVisibility(View.GONE);
                }
            }

            /**
             * if condition to Check if Book Meal will Visible or Gone
             */
            if (upcomingStop.isFood_available()) {
                liveStatusHolder.tvBookMeal.setVisibility(View.VISIBLE);
            } else {
                liveStatusHolder.tvBookMeal.setVisibility(View.GONE);
            }


            /**
             * Halt time is shown only when ETA and ETD are present and ETD is not 00:00
             */
            if (upcomingStop.getEta() != null && upcomingStop.getEtd() != null && !upcomingStop.getEtd().equalsIgnoreCase("00:00")) {
                liveStatusHolder.tvHaltTime.setVisibility(View.VISIBLE);
                // setHaltTime turns the ETA and ETD strings into the halt length and writes it
                // into this row's halt view.
                setHaltTime(upcomingStop, liveStatusHolder);

            } else {
                liveStatusHolder.tvHaltTime.setVisibility(View.INVISIBLE);
            }


            // The three icons are tinted grey on every bind, whatever their visibility.
            liveStatusHolder.tvHotelRoom.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);

            liveStatusHolder.tvBookMeal.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);

            liveStatusHolder.ivMenu.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);
            /**
             * if condition to if HotelData isHotelAvailable then hotel Icon will come Visible else Gone
             */
            if (upcomingStop.getHotel_data() != null && upcomingStop.getHotel_data().isHotel_available()) {
                liveStatusHolder.tvHotelRoom.setVisibility(View.VISIBLE);

            } else {
                liveStatusHolder.tvHotelRoom.setVisibility(View.GONE);
            }


            // The icon image is set in both branches so a recycled holder never keeps the
            // retiring-room image for a stop without one. A retiring-room stop gets its tag here;
            // the other stops get theirs further down, so the tag is always the stop.
            if (upcomingStop.isRetiring_room()) {
                liveStatusHolder.tvHotelRoom.setVisibility(View.VISIBLE);
                liveStatusHolder.tvHotelRoom.setTag(upcomingStop);
                liveStatusHolder.tvHotelRoom.setImageDrawable(context.getResources().getDrawable(R.drawable.retiring_room));
            } else {
                liveStatusHolder.tvHotelRoom.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_white_24dp));

            }


            liveStatusHolder.tvStnCode.setText(upcomingStop.getStationCode());
            // Restores the original colours captured in the holder's constructor, because the
            // awaiting-update branch below changes them and holders are reused across stops.
            liveStatusHolder.tvTrainDelayTime.setTextColor(liveStatusHolder.delayTextColors);
            liveStatusHolder.tvTrainDelayTimeLast.setTextColor(liveStatusHolder.delayLastTextColors);


            // Three cases by arrival delay in minutes: positive shows the converted delay with its
            // label, zero shows "ONTIME", and negative shows the awaiting-update text in a muted
            // colour. The last stop uses the "Last" set of views and the others use the regular
            // set; the unused set is hidden.
            if (Integer.valueOf(upcomingStop.getArrivalDelay()) > 0) {

                if (position == onTheGo.getUpcomingStops().size()) {
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvDelayLast.setVisibility(View.VISIBLE);
                    // timeConvert formats minutes as hours and minutes, for example 135 becomes
                    // "2h:15m".
                    liveStatusHolder.tvTrainDelayTimeLast.setText(timeConvert(upcomingStop.getArrivalDelay()));
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.GONE);
                    liveStatusHolder.tvDelay.setVisibility(View.GONE);
                } else {
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvTrainDelayTime.setText(timeConvert(upcomingStop.getArrivalDelay()));
                    liveStatusHolder.tvDelay.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.GONE);
                    liveStatusHolder.tvDelayLast.setVisibility(View.GONE);
                }
            } else if (Integer.valueOf(upcomingStop.getArrivalDelay()) == 0) {

                if (position == onTheGo.getUpcomingStops().size()) {
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvDelayLast.setVisibility(View.GONE);
                    liveStatusHolder.tvTrainDelayTimeLast.setText("ONTIME");
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.GONE);
                    liveStatusHolder.tvDelay.setVisibility(View.GONE);
                } else {
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvTrainDelayTime.setText("ONTIME");
                    liveStatusHolder.tvDelay.setVisibility(View.GONE);
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.GONE);
                    liveStatusHolder.tvDelayLast.setVisibility(View.GONE);
                }

            } else {

                if (position == onTheGo.getUpcomingStops().size()) {
                    liveStatusHolder.tvDelayLast.setVisibility(View.GONE);
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvTrainDelayTimeLast.setText(context.getResources().getString(R.string.str_awaiting_update));
                    liveStatusHolder.tvTrainDelayTimeLast.setTextColor(context.getResources().getColor(R.color.text_description));
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.GONE);
                    liveStatusHolder.tvDelay.setVisibility(View.GONE);
                } else {
                    liveStatusHolder.tvDelay.setVisibility(View.GONE);
                    liveStatusHolder.tvTrainDelayTime.setVisibility(View.VISIBLE);
                    liveStatusHolder.tvTrainDelayTime.setText(context.getResources().getString(R.string.str_awaiting_update));
                    liveStatusHolder.tvTrainDelayTime.setTextColor(context.getResources().getColor(R.color.text_description));
                    liveStatusHolder.tvTrainDelayTimeLast.setVisibility(View.GONE);
                    liveStatusHolder.tvDelayLast.setVisibility(View.GONE);
                }
            }

            // The ETA is red only for a positive delay; zero and negative delays both show green.
            // The last stop uses its own ETA view.
            if (position == onTheGo.getUpcomingStops().size()) {
                liveStatusHolder.tvEta.setVisibility(View.GONE);
                liveStatusHolder.tvEtaLast.setVisibility(View.VISIBLE);
                liveStatusHolder.tvEtaLast.setText(upcomingStop.getEta() + " ETA");
                if (upcomingStop.getArrivalDelay() > 0) {
                    liveStatusHolder.tvEtaLast.setTextColor(context.getResources().getColor(R.color.angry_red));
                } else {
                    liveStatusHolder.tvEtaLast.setTextColor(context.getResources().getColor(R.color.happy_green));
                }
            } else {
                liveStatusHolder.tvEta.setVisibility(View.VISIBLE);
                liveStatusHolder.tvEta.setText(upcomingStop.getEta() + " ETA");
                liveStatusHolder.tvEtaLast.setVisibility(View.GONE);
                if (upcomingStop.getArrivalDelay() > 0) {
                    liveStatusHolder.tvEta.setTextColor(context.getResources().getColor(R.color.angry_red));
                } else {
                    liveStatusHolder.tvEta.setTextColor(context.getResources().getColor(R.color.happy_green));
                }
            }

            // Platform numbers 0 and -1 both mean no platform is known; the row then offers "Add"
            // and hides the platform icon.
            if (upcomingStop.getPlatformNumber() != 0 && upcomingStop.getPlatformNumber() != -1) {

                liveStatusHolder.tvPlatformNum.setText("" + upcomingStop.getPlatformNumber());
                liveStatusHolder.ivPlatform.setVisibility(View.VISIBLE);

            } else {
                liveStatusHolder.tvPlatformNum.setText("Add");
                liveStatusHolder.ivPlatform.setVisibility(View.INVISIBLE);
            }

            // Tapping the station code opens the station screen on tab "1" with the station's code
            // and name.
            liveStatusHolder.llStnCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    Intent intent = new Intent(context, MedicalEmergencyForStationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CURRENT_TAB", "1");
                    bundle.putString("STATION_CODE", upcomingStop.getStationCode());
                    bundle.putString("STATION_NAME", upcomingStop.getStationName());
                    context.startActivity(intent.putExtras(bundle));
                }
            });

            // The listeners below read these tags at click time: the platform tag is the stop, and
            // the meal tag is the stop's index in the upcoming list.
            liveStatusHolder.llPlatform.setTag(upcomingStop);

            liveStatusHolder.tvBookMeal.setTag(position - 1);

            if (!upcomingStop.isRetiring_room()) {
                liveStatusHolder.tvHotelRoom.setTag(upcomingStop);
            }

            liveStatusHolder.llPlatform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((OnTheGoActivity)context).onClickAddPlatform((UpcomingStop) view.getTag());
                }
            });

            liveStatusHolder.tvBookMeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the clicked view carries the index of its own stop
                    ((OnTheGoActivity)context).onClickBookMeal(onTheGo.getUpcomingStops().get((Integer) view.getTag()), onTheGo, ((Integer) view.getTag()));
                }
            });

            liveStatusHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flag 0 marks a call from a stop row; the header passes 1 instead.
                    showPopup(view, upcomingStop, position, 0);
                }
            });

            // The first stop has no menu; showPopup also hides both options for position 1.
            if (position == 1) {
                liveStatusHolder.ivMenu.setVisibility(View.GONE);
            } else {
                liveStatusHolder.ivMenu.setVisibility(View.VISIBLE);
            }

            liveStatusHolder.tvHotelRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A retiring room opens a web page whose URL ends with the station code; any
                    // other stop goes to the activity's hotel booking with the stop.
                    if (upcomingStop.isRetiring_room()) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Retiring Room");

                        Intent intent = new Intent(context, WebViewGeneric.class);
                        intent.putExtra("isPayNow", true);

                        intent.putExtra("URL", ServerConfig.getWebviewURL() + "api/retiring-room/home/" + upcomingStop.getStationCode());
                        context.startActivity(intent);

                    } else {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Hotel");
                        ((OnTheGoActivity)context).onClickBookHotel(upcomingStop);
                    }
                }
            });
        }
    }

    /**
     * <p>
     *     method to set halt time for first TextView and last textView
     * </p>
     * @param upcomingStop UpcomingStop object
     * @param holder LiveStatusHolder
     */
    public void setHaltTime(UpcomingStop upcomingStop, RecyclerView.ViewHolder holder) {

        // Both times are "HH:mm" strings turned into minutes since midnight, for example "10:50"
        // becomes 650 and "11:05" becomes 665, giving a 15-minute halt.
        int etd = 0;
        int eta = 0;
        int min = 0;
        etd = (Integer.parseInt(upcomingStop.getEtd().split(":")[0]) * 60) + (Integer.parseInt(upcomingStop.getEtd().split(":")[1]));
        eta = (Integer.parseInt(upcomingStop.getEta().split(":")[0]) * 60) + (Integer.parseInt(upcomingStop.getEta().split(":")[1]));

        // When the ETA is after the ETD, departure is taken to be on the next day by adding 24
        // hours. For example, ETA "23:55" (1435) and ETD "00:10" give (0 + 24) × 60 + 10 = 1450,
        // which is also a 15-minute halt.
        if (eta <= etd) {
            min = ((Integer.parseInt(upcomingStop.getEtd().split(":")[0]) * 60) + (Integer.parseInt(upcomingStop.getEtd().split(":")[1]))) - ((Integer.parseInt(upcomingStop.getEta().split(":")[0]) * 60) + (Integer.parseInt(upcomingStop.getEta().split(":")[1])));
        } else {
            // departure is after midnight
            min = (((Integer.parseInt(upcomingStop.getEtd().split(":")[0]) + 24) * 60) + (Integer.parseInt(upcomingStop.getEtd().split(":")[1]))) - ((Integer.parseInt(upcomingStop.getEta().split(":")[0]) * 60) + ((Integer.parseInt(upcomingStop.getEta().split(":")[1]))));
        }

        // Only halts strictly over 60 minutes are split into hours and minutes, so 75 gives "Halt
        // 1 hr15 min" and exactly 60 gives "Halt 60 min".
        if (min > 60) {

            // The holder type picks which halt view is written. In every case the text after "Halt
            // " is coloured with the secondary text colour through setTextColor.
            if (holder instanceof LiveStatusHeaderHolder) {
                setTextColor(((LiveStatusHeaderHolder) holder).tvHaltTime, "Halt " + (min / 60) + " hr" + min % 60 + " min", (min / 60) + " hr" + min % 60 + " min", context.getResources().getColor(R.color.secondary_text));

            } else {
                setTextColor(((LiveStatusHolder) holder).tvHaltTime, "Halt " + (min / 60) + " hr" + min % 60 + " min", (min / 60) + " hr" + min % 60 + " min", context.getResources().getColor(R.color.secondary_text));
            }

        } else {

            if (holder instanceof LiveStatusHeaderHolder) {

                setTextColor(((LiveStatusHeaderHolder) holder).tvHaltTime, "Halt " + min + " min", min + " min", context.getResources().getColor(R.color.secondary_text));

            } else {
                setTextColor(((LiveStatusHolder) holder).tvHaltTime, "Halt " + min + " min", min + " min", context.getResources().getColor(R.color.secondary_text));
            }
        }

    }

    /**
     *
     * @param upcomingStop object of {@link UpcomingStop}
     * @param holder LiveStatusHolder
     */
    public void setTrainStatus(UpcomingStop upcomingStop, RecyclerView.ViewHolder holder) {

        // Ratings map to labels by threshold: 8 and above, 4 to 7, and 0 to 3. A negative rating
        // leaves the label unchanged. Any holder that is not a stop row is cast to the header
        // holder.
        if (holder instanceof LiveStatusHolder) {

            LiveStatusHolder liveStatusHolder = (LiveStatusHolder) holder;

            if (upcomingStop.getOnTimeRating() >= 8) {
                liveStatusHolder.tvStatus.setText("" + context.getResources().getString(R.string.str_mostly));
            } else if (upcomingStop.getOnTimeRating() >= 4) {
                liveStatusHolder.tvStatus.setText("" + context.getResources().getString(R.string.irregular_ontime));
            } else if (upcomingStop.getOnTimeRating() >= 0) {
                liveStatusHolder.tvStatus.setText("" + context.getResources().getString(R.string.mostly_delayed));
            }

        } else {
            LiveStatusHeaderHolder liveStatusHeaderHolder = (LiveStatusHeaderHolder) holder;


            if (upcomingStop.getOnTimeRating() >= 8) {
                liveStatusHeaderHolder.tvStatus.setText("" + context.getResources().getString(R.string.str_mostly));
            } else if (upcomingStop.getOnTimeRating() >= 4) {
                liveStatusHeaderHolder.tvStatus.setText("" + context.getResources().getString(R.string.irregular_ontime));
            } else if (upcomingStop.getOnTimeRating() >= 0) {
                liveStatusHeaderHolder.tvStatus.setText("" + context.getResources().getString(R.string.mostly_delayed));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 stops, position 0 is the header, positions 1 to 3 are stop rows and position 4 is
        // the footer.
        if (position == 0)
            return TYPE_HEADER;
        else if (position == (onTheGo.getUpcomingStops().size() + 1))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    /**
     * get the item counts
     *
     * @return integer total items
     */
    @Override
    public int getItemCount() {
        // With no data or no stop list the list is empty, with no header or footer either;
        // otherwise the count is the stop count plus 2, for example 5 for 3 stops.
        return (onTheGo == null || onTheGo.getUpcomingStops() == null) ? 0 : (onTheGo.getUpcomingStops().size() + 2);
    }

    /**
     * <p>
     *     method to set animation for recyclerview item
     * </p>
     * @param viewToAnimate current view(recyclerview item)
     * @param position current item position in recycler view
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            viewToAnimate.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Header View Holder class
     */
    class LiveStatusHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * The header holder carries a full copy of the stop-row widgets inside its
         * boarding-station panel, so setBoardingStationData can fill them for the tracked stop.
         */
        private RelativeLayout llStatus;
        private RelativeLayout llCrossedStn;
        private LinearLayout llAlert;
        LinearLayout llReport;
        private TextView tvReportTrainName;
        private TextView tvReport;
        private TextView tvTrainNameNum;
        private TextView tvTrainStatus;
        private TextView tvCrossedStn;
        private TextView tvAlertMessage;
        private TextView tvMoreAlert;
        private TextView tvTrainDate;
        private TextView tvCrossed;
        private TextView tvCrossedDistance;
        private TextView tvDistance;
        private ImageView ivWhyDelayed;
        private ImageView ivRefresh;
        private ImageView ivCancel;
        private ImageView ivFlag;
        private LinearLayout llStnCode;
        private TextView tvStnCode;
        private TextView tvTrainDelayTime;
        private TextView tvDelay;
        private TextView tvEta;
        private TextView tvJunctionName;
        private TextView tvStatus;
        private TextView tvHaltTime;
        private TextView tvPlatform;
        private TextView tvPlatformNum;
        private ImageView tvHotelRoom;
        private ImageView ivPlatform;
        private TextView tvEtaLast;
        private TextView tvDelayLast;
        private TextView tvDataFrom;
        private TextView tvTrainDelayTimeLast;
        private ImageView tvBookMeal;
        private ImageView ivMenu;
        private LinearLayout llBoardingStation;
        RelativeLayout llPlatform;
        LinearLayout trainDayLayout;
        private ColorStateList delayTextColors;
        public LiveStatusHeaderHolder(View itemView) {
            super(itemView);
            llCrossedStn=(RelativeLayout)itemView.findViewById(R.id.llCrossedJunction);
            llAlert=(LinearLayout)itemView.findViewById(R.id.llAlert);
            llReport=(LinearLayout)itemView.findViewById(R.id.ll_report);
            tvReportTrainName=(TextView)itemView.findViewById(R.id.tvReportTrainName);
            tvReport=(TextView)itemView.findViewById(R.id.tvReport);
            tvTrainNameNum=(TextView)itemView.findViewById(R.id.tvTrainNameNum);
            tvTrainStatus=(TextView)itemView.findViewById(R.id.tvTrainStatus);
            tvCrossedStn=(TextView)itemView.findViewById(R.id.tvCrossedJunctionName);
            tvAlertMessage=(TextView)itemView.findViewById(R.id.tvAlertMessage);
            tvMoreAlert=(TextView)itemView.findViewById(R.id.tvMoreAlert);
            tvTrainDate=(TextView)itemView.findViewById(R.id.tvTrainDate);
            tvCrossed=(TextView)itemView.findViewById(R.id.tvCrossed);
            tvCrossedDistance=(TextView)itemView.findViewById(R.id.tvCrossedDistance);
            tvDistance=(TextView)itemView.findViewById(R.id.tvDistance);
            ivWhyDelayed=(ImageView) itemView.findViewById(R.id.ivWhyDelayed);
            ivRefresh=(ImageView) itemView.findViewById(R.id.ivRefresh);
            ivCancel=(ImageView) itemView.findViewById(R.id.ivCancel);
            ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
            llBoardingStation = (LinearLayout) itemView.findViewById(R.id.ll_boarding_station);
            llPlatform = (RelativeLayout) itemView.findViewById(R.id.llPlatform);
            llStnCode = (LinearLayout) itemView.findViewById(R.id.llStnCode);
            tvStnCode = (TextView) itemView.findViewById(R.id.tvStnCode);
            tvTrainDelayTime = (TextView) itemView.findViewById(R.id.tvTrainDelayTime);
            tvDelay = (TextView) itemView.findViewById(R.id.tvDelay);
            tvEta = (TextView) itemView.findViewById(R.id.tvEta);
            tvJunctionName = (TextView) itemView.findViewById(R.id.tvJunctionName);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvHaltTime = (TextView) itemView.findViewById(R.id.tvHaltTime);
            tvPlatform = (TextView) itemView.findViewById(R.id.tvPlatform);
            tvPlatformNum = (TextView) itemView.findViewById(R.id.tvPlatformNum);
            tvHotelRoom = (ImageView) itemView.findViewById(R.id.tvHotelRoom);
            ivPlatform = (ImageView) itemView.findViewById(R.id.ivPlatform);
            tvEtaLast = (TextView) itemView.findViewById(R.id.tvEta1);
            tvDelayLast = (TextView) itemView.findViewById(R.id.tvDelay1);
            tvDataFrom = (TextView) itemView.findViewById(R.id.tvDataFrom);
            // The default colours of the delay text are captured before any bind can change them,
            // so later binds can restore them.
            delayTextColors = tvTrainDelayTime.getTextColors();
            tvTrainDelayTimeLast = (TextView) itemView.findViewById(R.id.tvTrainDelayTime1);
            tvBookMeal = (ImageView) itemView.findViewById(R.id.tvBookMeal);
            ivMenu = (ImageView) itemView.findViewById(R.id.ivMenu);
            // The boarding-station panel starts hidden and is only shown by expand when a stop is
            // tracked.
            llBoardingStation.setVisibility(View.GONE);
        }
    }

    /**
     * ViewHolder class to set the data for Live Train Status Layout
     */
    class LiveStatusHolder extends RecyclerView.ViewHolder {

        /**
         * Holds every widget of one stop row. Each view type has a regular and a "Last" variant
         * for the ETA and delay, used only by the final stop.
         */
        private LinearLayout ll_main_status;
        RelativeLayout llPlatform;
        private LinearLayout llStnCode;
        View viewStart;
        View viewStart2;
        View viewDividerTimeline;
        private TextView tvStnCode;
        private TextView tvTrainDelayTime;
        private TextView tvDelay;
        private TextView tvEta;
        private TextView tvJunctionName;
        private TextView tvStatus;
        private TextView tvHaltTime;
        private TextView tvPlatform;
        private TextView tvPlatformNum;
        private ImageView tvHotelRoom;
        private TextView tvEtaLast;
        private TextView tvDelayLast;
        private TextView tvTrainDelayTimeLast;
        private ImageView ivPlatform;
        private ImageView ivFlag;
        private ImageView tvBookMeal;
        private TextView tvDayNumber;
        private ImageView ivMenu;
        private ColorStateList delayTextColors;
        private ColorStateList delayLastTextColors;

        public LiveStatusHolder(View itemView) {
            super(itemView);

            ll_main_status = (LinearLayout) itemView.findViewById(R.id.ll_main_status);
            llPlatform = (RelativeLayout) itemView.findViewById(R.id.llPlatform);
            llStnCode = (LinearLayout) itemView.findViewById(R.id.llStnCode);
            viewStart = itemView.findViewById(R.id.view_start);
            viewStart2 = itemView.findViewById(R.id.view_start_2);
            viewDividerTimeline = itemView.findViewById(R.id.view_divider_timeline);
            tvStnCode = (TextView) itemView.findViewById(R.id.tvStnCode);
            tvTrainDelayTime = (TextView) itemView.findViewById(R.id.tvTrainDelayTime);
            tvDelay = (TextView) itemView.findViewById(R.id.tvDelay);
            tvEta = (TextView) itemView.findViewById(R.id.tvEta);
            tvJunctionName = (TextView) itemView.findViewById(R.id.tvJunctionName);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvHaltTime = (TextView) itemView.findViewById(R.id.tvHaltTime);
            tvPlatform = (TextView) itemView.findViewById(R.id.tvPlatform);
            tvPlatformNum = (TextView) itemView.findViewById(R.id.tvPlatformNum);
            tvHotelRoom = (ImageView) itemView.findViewById(R.id.tvHotelRoom);
            tvEtaLast = (TextView) itemView.findViewById(R.id.tvEta1);
            tvDelayLast = (TextView) itemView.findViewById(R.id.tvDelay1);
            tvTrainDelayTimeLast = (TextView) itemView.findViewById(R.id.tvTrainDelayTime1);
            ivPlatform = (ImageView) itemView.findViewById(R.id.ivPlatform);
            ivFlag = (ImageView) itemView.findViewById(R.id.ivFlag);
            tvBookMeal = (ImageView) itemView.findViewById(R.id.tvBookMeal);
            tvDayNumber = (TextView) itemView.findViewById(R.id.tvDayNumber);
            ivMenu = (ImageView) itemView.findViewById(R.id.ivMenu);
            // Both delay views' default colours are saved here; onBindViewHolder resets them on
            // every bind before possibly applying the muted colour.
            delayTextColors = tvTrainDelayTime.getTextColors();
            delayLastTextColors = tvTrainDelayTimeLast.getTextColors();
        }
    }

    /**
     * Footer View holder class
     */
    class LiveStatusFooterHolder extends RecyclerView.ViewHolder {

        /**
         * Footer widgets: the text views only get their drawables tinted, and the layouts carry
         * the click listeners and the card visibility.
         */
        private TextView tvCheckTimeTable;
        private TextView tvUpcomingStation;
        private TextView tvOtherTrainNearBy;
        private LinearLayout llCheckTimeTable;
        private LinearLayout llUpcomingStation;
        private LinearLayout llOtherTrainNearBy;
        private LinearLayout llCommute;
        private LinearLayout llCommuteCard;
        private RelativeLayout rlCardForCommutedTrain;

        public LiveStatusFooterHolder(View itemView) {
            super(itemView);
            tvCheckTimeTable = (TextView) itemView.findViewById(R.id.tvCheckTimeTable);
            tvUpcomingStation = (TextView) itemView.findViewById(R.id.tvUpcomingStation);
            tvOtherTrainNearBy = (TextView) itemView.findViewById(R.id.tvOtherTrainNearBy);
            llCheckTimeTable = (LinearLayout) itemView.findViewById(R.id.llCheckTimeTable);
            llUpcomingStation = (LinearLayout) itemView.findViewById(R.id.llUpcomingStation);
            llOtherTrainNearBy = (LinearLayout) itemView.findViewById(R.id.llOtherTrainNearBy);
            llCommute = (LinearLayout) itemView.findViewById(R.id.llCommute);
            llCommuteCard = (LinearLayout) itemView.findViewById(R.id.llCommuteCard);
            rlCardForCommutedTrain = (RelativeLayout) itemView.findViewById(R.id.rlCardForCommutedTrain);
        }
    }

    /**
     * <p>
     *     method to show textual delay time
     * </p>
     * @param holder LiveStatusHeaderHolder
     * @param onTheGo LvieTrainStatusData
     */
    private void showDelayStatus(LiveStatusHeaderHolder holder, OnTheGo onTheGo) {
        try {

            // The pattern includes the zone offset "Z". The current time is formatted in GMT+05:30
            // and parsed back, which drops its milliseconds, and the update time is parsed with
            // the same pattern, so the difference is the real elapsed time in milliseconds.
            SimpleDateFormat indianFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));

            String nowText = indianFormat.format(c.getTime());
            Date dt = indianFormat.parse(onTheGo.getUpdateTime());
            long nowMillis = indianFormat.parse(nowText).getTime();
            long diff = nowMillis - dt.getTime();
            DeBug.showLog("livestatus", "diff------->>>>>>" + diff);

            // A zero or negative difference, meaning the update time is now or in the future,
            // leaves the status text as it was.
            if (diff > 0) {
                // this is gonna clear string everytime it opens this method
                bufferTimeString = "";

                // The elapsed time is split into whole hours, total whole minutes, minutes past
                // the hour and seconds past the minute. For example, 3,725,000 ms gives hrs 1,
                // hours 62, mins 2 and secs 5, shown as "1 hr 2 mins 5 secs ago".
                int hrs = (int) ((diff / 1000) / 3600);
                // Despite its name, this variable holds the total elapsed minutes; only its
                // remainder mod 60 is used.
                int hours = (int) ((diff / 1000) / 60);
                int mins = hours % 60;
                int secs = (int) ((diff / 1000) % 60);

                // Each unit is added only when non-zero and uses the singular form for 1, so
                // exactly one hour reads "1 hr".
                if (hrs > 0) {
                    if (hrs>1) {

                        bufferTimeString += hrs + " hrs";
                    } else {
                        bufferTimeString += hrs + " hr";
                    }
                }

                if (mins > 0) {
                    if (mins>1) {
                        bufferTimeString += " " + mins + " mins";
                    } else {
                        bufferTimeString += " " + mins + " min";
                    }
                }

                if (secs > 0) {
                    if (secs>1){
                        bufferTimeString += " " + secs + " secs";
                    } else {
                        bufferTimeString += " " + (secs) +" sec";
                    }
                }

                // less than a second has passed
               if (bufferTimeString.trim().equals("")) {
                    bufferTimeString += "Just now";
                    // This branch writes through the shared header field, while the other branch
                    // uses the holder parameter; both refer to the header bound at position 0.
                    liveStatusHeaderHolder.tvTrainStatus.setText(bufferTimeString);

                } else {
                   holder.tvTrainStatus.setText(bufferTimeString.trim() + " ago");
               }

            }
        } catch (ParseException e) {
            // A parse failure, for example an update time in a different format, is only printed
            // and the status text is left unchanged.
            e.printStackTrace();
        }

    }


    /**
     * <p>
     *     Method to set delay time
     * </p>
     * @param delayMins int
     * @return String
     */
    public String timeConvert(int delayMins) {
        // Integer division and remainder split the minutes: 135 gives "2h:15m" and 45 gives
        // "0h:45m".
        int hour = delayMins / 60;
        int min = delayMins % 60;
        return hour + "h:" + min + "m";
    }

    /**
     * <p>
     *     method to display popup menu item when user click on the three dots of drawable
     * </p>
     * @param view anchor view of the popup
     * @param upcomingStop upcomingStop object
     * @param position position of selected item
     * @param flag flag assigned to hide the context menu option
     */
    public void showPopup(View view, final UpcomingStop upcomingStop, final int position, final int flag) {
        // A new popup is created on every call, and its listener keeps the stop, position and flag
        // from that call.
        popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.track_station:
                        // Tracking first clears the flag on every stop and rebinds each row (stop
                        // index i is at position i + 1), so at most one stop stays flagged.
                        for (int i = 0; i < onTheGo.getUpcomingStops().size(); i++) {
                            onTheGo.getUpcomingStops().get(i).setCLicked(false);
                            notifyItemChanged(i + 1);
                        }

                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "track this station(Live train status)");

                        // Nothing is tracked until the header has been bound, because the panel
                        // lives in the saved header holder.
                        if (liveStatusHeaderHolder != null && liveStatusHeaderHolder instanceof LiveStatusHeaderHolder) {
                            setBoardingStationData(upcomingStop, liveStatusHeaderHolder, flag, position);
                            // The custom layout manager makes the smooth scroll stop with the
                            // tracked row aligned to the top of the list.
                            recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
                            recyclerView.smoothScrollToPosition(position);
                            expand(liveStatusHeaderHolder.llBoardingStation);
                            // The position is recorded and the stop flagged before that row is
                            // rebound, so the rebind shows its flag icon.
                            clickedPosition = position;
                            upcomingStop.setCLicked(true);
                            notifyItemChanged(position);
                        }
                        break;

                    case R.id.remove_track:
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "remove tracking(Live train status remove option)");

                        // Same steps as the header cancel button: collapse the panel, then clear
                        // and rebind the tracked row.
                        if (liveStatusHeaderHolder != null && liveStatusHeaderHolder.llBoardingStation.getVisibility() == View.VISIBLE) {
                            collapse(liveStatusHeaderHolder.llBoardingStation);
                            if (liveStatusHolder != null) {
                                onTheGo.getUpcomingStops().get(clickedPosition - 1).setCLicked(false);
                                notifyItemChanged(clickedPosition);
                            }
                        }
                        break;
                }
                return true;
            }
        });

        popupMenu.inflate(R.menu.menu_live_status);
        // Menu items are hidden by index. Position 1 hides both of the first two items. A call
        // from the header (flag 1) or an already tracked stop shows only the second item; any
        // other stop shows only the first.
        if (position == 1) {
            popupMenu.getMenu().getItem(0).setVisible(false);
            popupMenu.getMenu().getItem(1).setVisible(false);

        } else {
            if (flag == 1 || upcomingStop.isCLicked()) {
                popupMenu.getMenu().getItem(0).setVisible(false);
                popupMenu.getMenu().getItem(1).setVisible(true);

            } else {
                popupMenu.getMenu().getItem(0).setVisible(true);
                popupMenu.getMenu().getItem(1).setVisible(false);
            }

        }

        popupMenu.show();
    }

    /**
     * <p>
     *     method to set a foreground text color to a particular text and set the span on it
     * </p>
     * @param textView    TextView Object on which color has to be changed
     * @param fullText   full text of the text view
     * @param part   part of the text for which we have to change the color
     * @param color color set to the part; when 0 the part is made bold instead
     */
    public void setTextColor(TextView textView, String fullText, String part, int color) {
        Spannable spanText = null;
        spanText = new SpannableString(fullText);
        // part must occur inside fullText, and the span covers its first occurrence. For
        // example, "Halt 20 min" and "20 min" colour characters 5 to 11. If part is not found
        // the index is -1 and setSpan throws.
        int index = fullText.indexOf(part);
        int end = part.length() + index;

        // A colour of 0 makes the part bold instead of coloured; setHaltTime always passes a real
        // colour.
        if (color != 0) {
            spanText.setSpan(new android.text.style.ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spanText);

    }

    /**
     * <p>
     *     method to collapse the boarding station view inside the header
     * </p>
     * @param v view
     */
    private static void collapse(final View v) {
        // The start height is the view's last measured height. For example, 300 px at density 2 is
        // 150 dp, giving a duration of 150 × 4 = 600 ms.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of height 0; the height set by
                // the previous frame stays in its layout params until expand measures again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };


        // 4 ms per dp of height
        a.setDuration(((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density)) * 4);
        v.startAnimation(a);
    }

    /**
     * <p>
     *     method to expand the boarding station view inside the header
     * </p>
     * @param v view
     */
    private static void expand(final View v) {
        // Measuring at the parent's exact width with an unspecified height gives the panel's
        // natural height, even while the panel is GONE.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The panel starts at 1 px before it becomes visible, so it grows from almost nothing
        // instead of appearing at full size first.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT so the panel can size to later content
                // changes instead of staying at the measured pixel height.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 4 ms per dp of height
        a.setDuration(((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density)) * 4);
        v.startAnimation(a);
    }



    /**
     * <p>
     *     sets the values for main information displaying card @ layout live_train_status_header_item
     * </p>
     * @param upcomingStop UpcomingStop Object
     * @param holder {@link LiveStatusHeaderHolder}
     * @param flag int
     * @param position position of current object in the recycler view
     */
    private void setBoardingStationData(final UpcomingStop upcomingStop, final LiveStatusHeaderHolder holder, int flag, final int position) {

        // Fills the header's copy of the stop-row widgets for the tracked stop. Unlike a row it
        // has no "Last" variants, shows a distance-to-go line, and its listeners read their data
        // from the views' tags at click time.
        holder.llStnCode.setTag(upcomingStop);
        if (upcomingStop.getStationName().length() >= 20) {
            holder.tvJunctionName.setText(upcomingStop.getStationName().substring(0, 18) + "..");
        } else {
            holder.tvJunctionName.setText(upcomingStop.getStationName());
        }

        // The header holder goes down the non-row branch of setTrainStatus.
        setTrainStatus(upcomingStop, holder);
        holder.tvBookMeal.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);
        holder.tvHotelRoom.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);
        holder.ivMenu.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);

        if (upcomingStop.isFood_available()) {
            holder.tvBookMeal.setVisibility(View.VISIBLE);
        } else {
            holder.tvBookMeal.setVisibility(View.GONE);
        }


        if (upcomingStop.getEta() != null && upcomingStop.getEtd() != null && !upcomingStop.getEtd().equalsIgnoreCase("00:00")) {
            holder.tvHaltTime.setVisibility(View.VISIBLE);
            setHaltTime(upcomingStop, holder);

        } else {
            holder.tvHaltTime.setVisibility(View.GONE);
        }

        // The distance line appears only for a positive distance, for example 12 gives "12 KM to
        // go".
        if (upcomingStop.getDistanceFromCurrentStation() > 0) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(upcomingStop.getDistanceFromCurrentStation() + " KM to go");
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        if (upcomingStop.getHotel_data() != null && upcomingStop.getHotel_data().isHotel_available()) {
            holder.tvHotelRoom.setVisibility(View.VISIBLE);

        } else {
            holder.tvHotelRoom.setVisibility(View.GONE);
        }

        if (upcomingStop.isRetiring_room()) {
            holder.tvHotelRoom.setVisibility(View.VISIBLE);
            // For a retiring room the tag is the station code string, which the hotel click
            // appends to the web URL; for other stops the tag set further down is the stop itself.
            holder.tvHotelRoom.setTag(upcomingStop.getStationCode());
            holder.tvHotelRoom.setImageDrawable(context.getResources().getDrawable(R.drawable.retiring_room));
        } else {
            holder.tvHotelRoom.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_white_24dp));

        }


        holder.tvStnCode.setText(upcomingStop.getStationCode());
        holder.ivFlag.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
        // Restores the colour captured in the header constructor, since the awaiting-update branch
        // below changes it.
        holder.tvTrainDelayTime.setTextColor(holder.delayTextColors);

        // Same three-way delay rule as a stop row: positive shows the delay with its label, zero
        // shows "ONTIME", and negative shows the muted awaiting-update text.
        if (Integer.valueOf(upcomingStop.getArrivalDelay()) > 0) {
            holder.tvTrainDelayTime.setVisibility(View.VISIBLE);
            holder.tvTrainDelayTime.setText(timeConvert(upcomingStop.getArrivalDelay()));
            holder.tvDelay.setVisibility(View.VISIBLE);

        } else if (Integer.valueOf(upcomingStop.getArrivalDelay()) == 0) {
            holder.tvTrainDelayTime.setVisibility(View.VISIBLE);
            holder.tvTrainDelayTime.setText("ONTIME");
            holder.tvDelay.setVisibility(View.GONE);
        } else {
            holder.tvDelay.setVisibility(View.GONE);
            holder.tvTrainDelayTime.setVisibility(View.VISIBLE);
            holder.tvTrainDelayTime.setText(context.getResources().getString(R.string.str_awaiting_update));
            holder.tvTrainDelayTime.setTextColor(context.getResources().getColor(R.color.text_description));
        }


        holder.tvEta.setVisibility(View.VISIBLE);
        holder.tvEta.setText(upcomingStop.getEta() + " ETA");
        // Only a positive delay turns the ETA red; zero or negative leaves it green.
        if (upcomingStop.getArrivalDelay() > 0) {
            holder.tvEta.setTextColor(context.getResources().getColor(R.color.angry_red));
        } else {
            holder.tvEta.setTextColor(context.getResources().getColor(R.color.happy_green));
        }


        if (upcomingStop.getPlatformNumber() != 0 && upcomingStop.getPlatformNumber() != -1) {

            holder.tvPlatformNum.setText("" + upcomingStop.getPlatformNumber());
            holder.ivPlatform.setVisibility(View.VISIBLE);

        } else {
            holder.tvPlatformNum.setText("Add");
            holder.ivPlatform.setVisibility(View.INVISIBLE);
        }


        holder.llStnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "1");
                // The station is read from the tag at click time, so it always matches the stop
                // that was most recently tracked.
                bundle.putString("STATION_CODE", ((UpcomingStop) holder.llStnCode.getTag()).getStationCode());
                bundle.putString("STATION_NAME", ((UpcomingStop) holder.llStnCode.getTag()).getStationName());
                context.startActivity(intent.putExtras(bundle));
            }
        });

        holder.llPlatform.setTag(upcomingStop);

        // Stores the stop's index, position - 1, which the meal click uses to look the stop up in
        // the current list.
        holder.tvBookMeal.setTag(position - 1);

        if (!upcomingStop.isRetiring_room()) {
            holder.tvHotelRoom.setTag(upcomingStop);
        }

        holder.llPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((OnTheGoActivity)context).onClickAddPlatform((UpcomingStop) holder.llPlatform.getTag());
            }
        });

        holder.tvBookMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnTheGoActivity)context).onClickBookMeal(onTheGo.getUpcomingStops().get((Integer) holder.tvBookMeal.getTag()), onTheGo, ((Integer) holder.tvBookMeal.getTag()));
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 makes the popup show only its second item, whatever the stop's state.
                showPopup(view, upcomingStop, position, 1);
            }
        });

        holder.tvHotelRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (upcomingStop.isRetiring_room()) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Retiring Room");

                    Intent intent = new Intent(context, WebViewGeneric.class);
                    intent.putExtra("isPayNow", true);

                    // For a retiring room the tag is the station code, so it completes the
                    // retiring-room URL.
                    intent.putExtra("URL", ServerConfig.getWebviewURL() + "api/retiring-room/home/" + holder.tvHotelRoom.getTag());
                    context.startActivity(intent);

                } else {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Hotel");
                    ((OnTheGoActivity)context).onClickBookHotel((UpcomingStop) holder.tvHotelRoom.getTag());
                }
            }
        });
    }


    /**
     * Custom Layout manager to slide the list taking the selected item at top
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        /**
         * Lays the list out vertically and not reversed; only smooth scrolling behaves differently
         * from the parent class.
         */
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Each call builds a new scroller aimed at the position, so scrolls stop with the target
         * row at the top.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from the enclosing layout manager's own computation
                // for the target.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START stops the scroll with the target's top edge at the top of the
                // list.
                return SNAP_TO_START;
            }
        }
    }

    /**
     * <p>
     *     method to show dialog box to turn on GPS LOCATOR
     * </p>
     */
    public void showGPSLocatorDialogBox() {


        // Stored in the field so the clickable span can dismiss this dialog before acting.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.try_gps_locator_dialogbox_layout);
        TextView gpsEnable = (TextView) dialog.findViewById(R.id.gps_enable);
        TextView tvAsOfTitle = (TextView) dialog.findViewById(R.id.tvAsOfTitle);

        // The title reuses the elapsed-time text from the last header bind, for example "1 hr 2
        // mins 5 secs".
        tvAsOfTitle.setText(context.getString(R.string.old_status_as_of)+" "+bufferTimeString+" ago");

        SpannableString ss = new SpannableString(gpsEnable.getText().toString());
        String text = context.getResources().getString(R.string.gps_locator_feature);
        // The span covers the first occurrence of the feature string inside the dialog's text,
        // from its start index to start index plus its length.
        int startIdx = gpsEnable.getText().toString().indexOf(text);
        int endIdx = startIdx + text.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "GPS locator");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // open the live location when GPS is on, otherwise ask to turn it on
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    ((OnTheGoActivity)context).openLiveLocation();

                } else {

                    // With GPS off, the settings request is started on the context cast to an
                    // Activity.
                    CommonUtility.settingsrequest((Activity) context);

                }
            }
        }, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The linked words get a colour and an underline over the same range as the click span.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_midtone)), startIdx, endIdx, 0);
        ss.setSpan(new UnderlineSpan(), startIdx, endIdx, 0);
        gpsEnable.setText(ss);
        // LinkMovementMethod is needed for taps on the ClickableSpan to reach its onClick.
        gpsEnable.setMovementMethod(LinkMovementMethod.getInstance());

        // Widens the dialog to the full window width while its height wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }

    /**
     * <p>
     *     method to open dialog box that explains and requests the location permission
     * </p>
     */
    private void showLocationPermissionDialog() {

        String positiveText = "", negativeText = "";
        View convertView;
        LayoutInflater inflater = LayoutInflater.from(context);

        // When shouldShowRequestPermissionRationale returns false, the dialog offers the app-info
        // settings screen; when it returns true, it explains why and offers to ask again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {

            positiveText = "GO TO APP INFO";
            negativeText = "DENY";
            convertView = inflater.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView dialogText = (TextView) convertView.findViewById(R.id.txt_step_two);
            dialogText.setText(context.getResources().getString(R.string.turn_location_on));

        } else {

            positiveText = "ALLOW";
            negativeText = "DENY";

            convertView = inflater.inflate(R.layout.custom_dialog_layout, null);
            ImageView permissionImage = (ImageView) convertView.findViewById(com.citrus.library.R.id.image);
            TextView textView = (TextView) convertView.findViewById(R.id.txt_explain);

            permissionImage.setImageDrawable(context.getResources().getDrawable(R.drawable.location_pop));
            textView.setText(context.getString(R.string.track_explain));
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.track_heading));
        builder.setView(convertView);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int of) {
                // The same check runs again at click time to choose between opening the app's
                // settings page and requesting the permissions collected in listPermissionsNeeded.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    // The request result comes back to the activity's permission callback under
                    // request code 103.
                    ActivityCompat.requestPermissions((Activity) context,
                            listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()])
                            , 103);
                }
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            // DENY only closes the dialog; no permission request is made.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }


}
