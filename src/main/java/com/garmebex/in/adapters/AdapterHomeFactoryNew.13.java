package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.activities.TrainBetweenStationsActivityNew;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.CommuterDetail;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Binds the home screen cards: live-train summary, daily commuter and rail wisdom. Data comes from
 * shared preferences, the local database and the wisdom field. Several handlers cast _context to
 * Activity.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements
        DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * Static, so every adapter instance shares one parsed WhereAmI. Each bind overwrites it, and
     * the click handlers below read it when clicked, so they see the latest parse rather than the
     * one from when they were attached.
     */
    private static WhereAmI whereAmI = null;
    // Commuter Card
    CommuterDetail commuterdetails;
    String WhereAmITrainNo;
    private List<String> date;
    Wisdom wisdom = null;
    String wisdom_Text;
    String newDate = "";
    Context _context;
    Handler mHandler;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /*
     * Set text on where am i journey Summary card
     */
    public void setTextonWhereAmISummaryCard(final IHomeWhereAmICardHolder iHomeCardDataHolder) {

        DeBug.showLog("RefreshWhereAmI", "inside setTextonWhereAmISummaryCard>>>>>>>>>>>>>>>");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);

        String oldLiveTrainJSON = prefs.getString("WhereAmIjson", "");

        Gson gson = new Gson();
        try {
            // Parses the cached live-train JSON stored under "WhereAmIjson". With the empty
            // default, Gson returns null, so the first getter below throws and the catch shows the
            // toast.
            whereAmI = gson.fromJson(oldLiveTrainJSON, WhereAmI.class);

            final MainApplication app = (MainApplication) _context.getApplicationContext();
            final String errMsg = app.getWhereAmIErrorMessage();
            final String trainName = PreferenceManager.getDefaultSharedPreferences(_context).getString("TrainName", "");

            date = CommonUtility.getFormattedDateList(whereAmI.getStart_date());
            // set the gps_update time
            String hours = includeZero(whereAmI.getDate().getHours());
            String mins = includeZero(whereAmI.getDate().getMinutes());

            String gps_status_time = hours + ":" + mins + " hrs";
            iHomeCardDataHolder.txtVw_Gps_status_update.setText(gps_status_time);

            // set title
            iHomeCardDataHolder.WhereAmISummary_linLyt_title.setText(WhereAmITrainNo + " - " + trainName);

            iHomeCardDataHolder.WAmISummary_TxtVw_delay.setText(whereAmI.getDelay().toString());

            // setting the distance with next station
            Long roundOffValue = Math.round(Double.valueOf(whereAmI.getDist_next_stoppage()).
                    doubleValue());

            iHomeCardDataHolder.WAmISummary_TxtVw_nextKm.setText(roundOffValue + " Kms ahead");

            // set the next station details
            iHomeCardDataHolder.WAmISummary_txtVw_next_Station_code.setText(whereAmI.getNext_stoppage_code());

            // set the last station details
            iHomeCardDataHolder.WAmISummary_TxtVw_StationCode.setText(whereAmI.getCurrent_station_code());

            // set the last station details
            iHomeCardDataHolder.WAmISummary_TxtVw_lastKm.setText(whereAmI.getIs_left());

            iHomeCardDataHolder.WAmISummary_txtVw_next_Station.setText(CommonUtility.toCamelCase(whereAmI.getNext_stoppage_name()));

            // set the last station details
            iHomeCardDataHolder.WAmISummary_txtVw_last_Station.setText(CommonUtility.toCamelCase(whereAmI.getCurrent_station_name()));

            // set the start time of the train
            String stringStartTime = "Started from " + whereAmI.getSource_code() + ": " + date.get(0) + " " + date.get(1);
            iHomeCardDataHolder.WAmISummary_txtVw_strttime.setText(stringStartTime);

            // showing error message if any in live tracking card
            if (errMsg.equals("")) {
                iHomeCardDataHolder.linLayoutMessage.setVisibility(View.GONE);
            } else {
                iHomeCardDataHolder.linLayoutMessage.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.TxtVw_errMessageWhereAmI.setText(errMsg);
            }

            // The match ignores case, so "On Time" also hides the delay ribbon. Any other value
            // keeps it visible with the delay background.
            if (whereAmI.getDelay().equalsIgnoreCase("on time")) {

                iHomeCardDataHolder.WAmISummary_TxtVw_delay.setVisibility(View.GONE);
            } else {

                iHomeCardDataHolder.WAmISummary_TxtVw_delay.setBackgroundResource(R.drawable.ribben_deley);
            }

            // Listeners are attached only after all text is set, so an exception in any earlier
            // step skips them and leaves delete, upcoming-ETA, time table and refresh unwired for
            // this bind.
            iHomeCardDataHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button)");
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage(_context.getResources().getString(R.string.dismiss_livetrackingcard));
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button-cancel)");
                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(delete button-yes)");

                            // Cancels pending mRunnable posts before the card is hidden and the
                            // ShowWhereAmICard flag is written. apply() stores the flag
                            // asynchronously.
                            mHandler.removeCallbacks(mRunnable);
                            app.setWhereAmIActive(false);
                            iHomeCardDataHolder.cvGpsLocator.setVisibility(View.GONE);
                            PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("ShowWhereAmICard", false).apply();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // The ETA link is wired only when there are upcoming stops. This also guarantees the
            // last-stop lookup used as the destination has an index: 5 stops use index 4.
            if (whereAmI.getUpcomingStops() != null && whereAmI.getUpcomingStops().size() > 0) {
                iHomeCardDataHolder.linLyt_upcoming_eta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(upcoming_eta)");

                        if (CommonUtility.isNetworkAvailable(_context)) {

                            OnTheGo onTheGoObj = new OnTheGo();
                            onTheGoObj.setUpcomingStopsList(whereAmI.getUpcomingStops());
                            onTheGoObj.setSource(whereAmI.getSource_code());
                            onTheGoObj.setTrainName(trainName);
                            onTheGoObj.setSuccess(true);
                            onTheGoObj.setDestination(whereAmI.getUpcomingStops().get((whereAmI.getUpcomingStops().size()) - 1).getStationCode());

                            Bundle mBundle = new Bundle();
                            Intent onTheGoIntent = new Intent(_context, OnTheGoActivity.class);
                            mBundle.putSerializable("onTheGoNew", onTheGoObj);
                            mBundle.putString("trainNo", WhereAmITrainNo);
                            mBundle.putString("todayDate",whereAmI.getStart_date());
                            onTheGoIntent.putExtras(mBundle);
                            _context.startActivity(onTheGoIntent);

                        } else {
                            // _context must be an Activity, or this cast throws
                            // ClassCastException.
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
            } else {
                iHomeCardDataHolder.linLyt_upcoming_eta.setVisibility(View.GONE);
            }
            iHomeCardDataHolder.linLyt_timeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent timeTableSummaryIntent = new Intent(_context, TimeTableSummaryActivity.class);
                    timeTableSummaryIntent.putExtra("trainNo", WhereAmITrainNo);
                    _context.startActivity(timeTableSummaryIntent);
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(timeTable)");
                }
            });

            iHomeCardDataHolder.refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CommonUtility.isNetworkAvailable(_context)) {
                        refreshAnimation(iHomeCardDataHolder.refresh_btn);

                        // mRunnable is posted only when the network is available, but the
                        // analytics event is logged either way.
                        mHandler.post(mRunnable);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WhereAmISummaryCard(refresh_btn)");

                }
            });

        } catch (Exception ignored) {
            // Any failure above ends up here: a missing or partial cache, a start date list
            // shorter than two items, a non-numeric distance or a null delay. The card keeps
            // whatever had been set before the failure.
            Toast.makeText(_context, _context.getResources().getString(R.string.glad_work), Toast.LENGTH_LONG).show();
        }

    }

    /*
     * pads single digit time values with a leading zero
     */
    public String includeZero(int value) {

        // Pads only values below 10. For example, 5 gives "05" and 12 gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /*
     * this show daily commuter card
     */

    public void showDailyCommuterCard(final IHomeDailyCommuterCardHolder daily_commuter_obj) {

        // Hidden first, so the card becomes visible only if an entry's time window matches below.
        // An empty or null list leaves it hidden with no card click handler.
        daily_commuter_obj.cvDailyCommuter.setVisibility(View.GONE);
        daily_commuter_obj.image_trainbetween.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        daily_commuter_obj.image_liveStatus.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        Calendar now = Calendar.getInstance();

        // The current time is captured before the loop, because the loop reuses the Calendar "now"
        // for each entry's boarding time.
        Date d = now.getTime();
        DBAdapter dba = new DBAdapter(_context);
        List<CommuterDetail> arrList = dba.getResultForDailyCommuter();
        if (arrList != null) {
            if (arrList.size() > 0) {

                for (int i = 0; i < arrList.size(); i++) {
                    commuterdetails = arrList.get(i);
                    now.setTime(commuterdetails.getFromSTA());
                    now.add(Calendar.HOUR_OF_DAY, -2);
                    Date beforeDate = now.getTime();
                    // Both bounds are strict, so the card shows from two hours before getFromSTA
                    // until getToSTD. For example, getFromSTA 08:30 opens the window at 06:30;
                    // exactly 06:30 does not match.
                    if (d.after(beforeDate) && d.before(commuterdetails.getToSTD())) {
                        daily_commuter_obj.cvDailyCommuter.setVisibility(View.VISIBLE);

                        daily_commuter_obj.trainNo.setText(commuterdetails.getTrainNumber());
                        daily_commuter_obj.trainName.setText(commuterdetails.getTrainName());
                        daily_commuter_obj.fromStationCode.setText(commuterdetails.getFromStationCode());
                        daily_commuter_obj.toStationCode.setText(commuterdetails.getToStationCode());

                        // show the message as the boarding at.....

                        String toStA = "Ready to Board At: <b>" + commuterdetails.getFromStationName() + " ("
                                + commuterdetails.getFromStationCode() + ")</b> ";

                        daily_commuter_obj.boardingAt.setText(Html.fromHtml(toStA));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // setting the heading the morning, afternoon, evening
                        final int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // Uses the hour of day: 0–11 is morning, 12–17 afternoon, 18–23 evening.
                        if (currentTime < 12) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.good_morning));
                        } else if (currentTime >= 12 && currentTime < 18) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.good_afternoon));
                        } else if (currentTime >= 18) {
                            daily_commuter_obj.txtView_wishes.setText(_context.getResources().getString(R.string.Good_Evening));
                        }
                        // setting the commuter date, shifted by the train's from day
                        Calendar c = Calendar.getInstance();

                        daily_commuter_obj.date_txw.setText("Other trains from " + commuterdetails.getFromStationCode() + " to " + commuterdetails.getToStationCode());
                        // getFromDay shifts the date back: day 1 gives today, day 2 gives
                        // yesterday. newDate is yyyy-MM-dd and is passed as "todayDate" when the
                        // card is clicked.
                        c.add(Calendar.DATE, 1 - commuterdetails.getFromDay());
                        newDate = sdf.format(c.getTime());
                        // The first entry whose window contains the current time wins. The break
                        // also stops a later non-matching entry from hiding the card again.
                        break;
                    } else {
                        daily_commuter_obj.cvDailyCommuter.setVisibility(View.GONE);
                        System.out.println(_context.getResources().getString(R.string.train_not_avail) + commuterdetails.getTrainName());

                    }
                }
                // Attached whenever the list is non-empty, even if nothing matched and the card is
                // hidden. commuterdetails is then the last entry examined, and it is read at click
                // time.
                daily_commuter_obj.cvDailyCommuter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent liveTrainIntent = new Intent(_context, OnTheGoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trainNo", commuterdetails.getTrainNumber());
                        bundle.putString("todayDate", newDate);
                        liveTrainIntent.putExtras(bundle);
                        _context.startActivity(liveTrainIntent);
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "DailyCommuterCard(commuter card)");
                    }
                });
            }
        }
        // Attached on every call, even when no commuter entry exists. It reads commuterdetails at
        // click time.
        daily_commuter_obj.date_txw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent medicalIntent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "1");
                bundle.putString("STATION_CODE", commuterdetails.getFromStationCode());
                bundle.putString("STATION_NAME", commuterdetails.getFromStationName());
                bundle.putString("to_station_Code", commuterdetails.getToStationCode());
                bundle.putString("to_station_Name", commuterdetails.getToStationName());
                medicalIntent.putExtras(bundle);
                _context.startActivity(medicalIntent);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "DailyCommuterCard(other train text view)");
            }
        });
    }

    /*
     * Set text on wisdom Card
     */
    @SuppressLint("NewApi")
    public void setTextOnWisdomCard(final IHomeWisdomCardHolder iHomewisdomcardholder) {


        // wisdom Image color filter
        iHomewisdomcardholder.liveWIsdomImage.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        // card title
        iHomewisdomcardholder.txtWisdomSourceStnCode.setText(_context.getResources().getString(R.string.railwisdom));
        // wisdom starts as null, so it must be assigned before this method runs or this line
        // throws NullPointerException.
        iHomewisdomcardholder.trs_textvw.setText(CommonUtility.toCamelCase(wisdom.getwisdomStationName()) + " (" + wisdom.getState_Name() + ")");

        // setting the wisdom Data.
        if (wisdom.getImageURL().equals("")) {
            iHomewisdomcardholder.thumbnailimage.setImageResource(R.drawable.default_image);
        } else {

            String imageUrl = wisdom.getImageURL();
            String thumbnailimageUrl = wisdom.getThumbnails_image_url();
            // The animation runs on the view background while Glide loads into the foreground
            // image, so the placeholder stays behind the loaded thumbnail.
            iHomewisdomcardholder.thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) iHomewisdomcardholder.thumbnailimage.getBackground();
            frameAnimation.start();
            // Both callbacks return false, so Glide applies its default handling to the target on
            // success and on failure. SIZE_ORIGINAL loads the thumbnail at its source dimensions.
            Glide.with(_context).load(thumbnailimageUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(iHomewisdomcardholder.thumbnailimage);
        }
        wisdom_Text = wisdom.getWisdomText();
        iHomewisdomcardholder.txtVw_detail_wisdom.setText(wisdom_Text);

        //set the station name and train count
        if (wisdom.hasNearestStation) {
            iHomewisdomcardholder.ivWisdomIcon.setVisibility(View.GONE);

            // A null count or an empty nearest-station name hides the row. Its click handler is
            // still attached below.
            if (wisdom.getTrainCount() != null && wisdom.getNearestName().length() != 0) {

                // The count must be a numeric string. Exactly 1 selects the singular text, and any
                // other number selects the plural text.
                if (Integer.parseInt(wisdom.getTrainCount()) == 1) {
                    iHomewisdomcardholder.OtertrainForwisdom.setText(wisdom.getTrainCount() + " "
                            + _context.getResources().getString(R.string.train_from_station)
                            + CommonUtility.toCamelCase(wisdom.getNearestName())
                            + " (" + wisdom.getNearestCode() + ")");
                } else {

                    iHomewisdomcardholder.OtertrainForwisdom.setText(wisdom.getTrainCount() + " "
                            + _context.getResources().getString(R.string.trains_from_station)
                            + CommonUtility.toCamelCase(wisdom.getNearestName()) + " ("
                            + wisdom.getNearestCode() + ")");
                }
            } else {
                iHomewisdomcardholder.linLytforneareststationtrain.setVisibility(View.GONE);

            }

            iHomewisdomcardholder.linLytforneareststationtrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WisdomCard(your nearest train)");

                    if (CommonUtility.isNetworkAvailable(_context)) {
                        Bundle mbundle = new Bundle();
                        Intent mIntent = new Intent(_context, TrainBetweenStationsActivityNew.class);
                        mbundle.putString("FromstnCode", wisdom.getNearestCode());
                        mbundle.putString("FromstnName", wisdom.getNearestName());
                        mbundle.putString("TostnCode", wisdom.getwisdomStationCode());
                        mbundle.putString("TostnName", wisdom.getwisdomStationName());
                        mIntent.putExtras(mbundle);
                        _context.startActivity(mIntent);
                    } else
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }
            });
        } else if (!LocationSettings.isLocationEnabled(_context)) {
            iHomewisdomcardholder.ivWisdomIcon.setImageResource(R.drawable.ic_location_off);
            iHomewisdomcardholder.ivWisdomIcon.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomewisdomcardholder.ivWisdomIcon.setVisibility(View.VISIBLE);
            iHomewisdomcardholder.OtertrainForwisdom.setText(_context.getResources().getString(R.string.gps_on));

            iHomewisdomcardholder.linLytforneareststationtrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs an Activity context for the location settings request.
                    CommonUtility.settingsrequest((Activity) _context);
                }
            });
        }
        iHomewisdomcardholder.cvWisdomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "WisdomCard(wisdom card)");

                Intent i = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", wisdom.getwisdomStationCode());
                bundle.putString("STATION_NAME", wisdom.getwisdomStationName());
                // The wisdom id is passed as an int extra under "messageId", together with tab
                // "2".
                bundle.putInt("messageId", wisdom.getWisdomID());
                i.putExtras(bundle);
                _context.startActivity(i);
            }
        });

    }
}
