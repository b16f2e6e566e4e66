/*
 * Refreshes the status of one PNR in the background. The PNR and an optional SMS text with its
 * timestamp come from the intent, and a trip request is built with the stored app and user ids. An
 * "ok" response schedules the next wake-up alarm and loads the stored passengers from the local
 * database. When the stored and fetched passenger counts match and any seat or status differs, the
 * journey and passenger tables are updated and an in-app notification describes the first
 * passenger's new status. Having no network, or getting a null or non-ok response, reschedules the
 * check after one hour.
 */
package com.garmebex.in.webservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class PnrStatusCheckIntentService extends IntentService implements DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener {
    /**
     * Created afresh for each handled intent and used synchronously by updatePassengerRecords.
     */
    private DBAdapter dbAdapter;
    public String logTag = "PNR SERVICE";
    Bundle extras;
    public String pnrNumber;
    String upcomingTripsUrl;
    String notificationText;

    public String trainNumber, boardingCode, destinationCode, journeyDate;
    /**
     * passengers holds the server's copy and storedPassengers the database copy; the two are
     * compared index by index.
     */
    List<Passenger> passengers;
    List<Passenger> storedPassengers;
    TripEntity trip;
    String pnrMessage = null;
    long pnrMessageTimestamp;

    @Override
    public void onNetworkTaskComplete(Object data, Context context, CommonKeyUtility.CallerFunction type) {

        // The result is cast to TripEntity; a null result reaches handleTripResponse, which then
        // schedules the one-hour retry.
        handleTripResponse((TripEntity) data, context, type);

    }

    public PnrStatusCheckIntentService() {
        super("PnrStatusCheckIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        extras = new Bundle();
        // The empty Bundle is replaced at once, so the intent must carry extras or the next line
        // throws.
        extras = intent.getExtras();
        pnrNumber = extras.getString("ID");
        if (extras.getString("pnrMessage") != null) {
            pnrMessage = extras.getString("pnrMessage");
        }
        // Defaults to 0 when the intent has no timestamp.
        pnrMessageTimestamp = extras.getLong("pnrMessageTimeStamp");
        dbAdapter = new DBAdapter(getApplicationContext());

        if (pnrNumber != null) {
            DeBug.showLog("PNR NO", pnrNumber);
            if (pnrNumber != null) {
                fetchUpcomingTrips();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    protected void fetchUpcomingTrips() {
        // With no network the check is retried in an hour. With no stored app id it is only
        // logged, and no retry is scheduled.
        if (CommonUtility.isNetworkAvailable(getApplicationContext())) {

            if (SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()) != null) {
                // A non-empty app id is sent. An empty string takes the else branch, which passes
                // null in the app id's place.
                if (SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()) != null && !SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()).equals("")) {
                    // server call to be started with app_id available
                    upcomingTripsUrl = String.format(ServerConfig.URL_UPCOMING_TRIPS(), pnrNumber, SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()), boardingCode, destinationCode, journeyDate, trainNumber, SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()));


                } else {
                    // server call to be started with no app_id for pnr registration.
                    upcomingTripsUrl = String.format(ServerConfig.URL_UPCOMING_TRIPS(), pnrNumber, null, boardingCode, destinationCode, journeyDate, trainNumber, SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()));
                }

                if (pnrMessage != null) {

                    try {
                      // URL-encoding keeps characters such as & or = in the SMS from breaking the
                      // query, and turns spaces into "+". If encoding throws, the sms parameters
                      // are left off.
                      pnrMessage= URLEncoder.encode(pnrMessage,"UTF-8");
                        upcomingTripsUrl += "&sms=" + pnrMessage;
                        upcomingTripsUrl += "&smsTimeStamp=" + pnrMessageTimestamp;

                    } catch (UnsupportedEncodingException e) {
                    }


                }

                // Encodes any spaces still in the URL, for example from the ids or the template,
                // as %20. The SMS part no longer contains spaces by this point.
                upcomingTripsUrl = upcomingTripsUrl.replace(" ", "%20");
                 DeBug.showLog("url", upcomingTripsUrl);

                // The response comes back through onNetworkTaskComplete, which passes it to
                // handleTripResponse.
                new NetAsyncTask<TripEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_UPCOMING_TRIPS, upcomingTripsUrl, getApplicationContext(), this).execute();
            } else {
                DeBug.showLog(logTag, "APP ID NULL");
            }
        } else {
            CommonUtility.setAlarmAfter1Hour(pnrNumber, this);
            DeBug.showLog(logTag, "No Internet connection");
        }
    }

    public void handleTripResponse(TripEntity tripEntity, Context context, CommonKeyUtility.CallerFunction tag) {
        // parse UpcomingTripEntity

        if (tripEntity != null) {
            // Accepted only when there is no message and the status equals "ok" in any case.
            // Anything else reschedules in an hour.
            if (tripEntity.getMessage() == null && tripEntity.getStatus() != null && tripEntity.getStatus().equalsIgnoreCase("ok")) {
                trip = tripEntity;
                passengers = trip.getPassenger();
                // passengers is set before this call because the database result arrives later in
                // onDBTaskComplete, which compares against it.
                loadPassengersFromDb(pnrNumber);

                // set alarms for upcoming trip data
                if (trip.getNext_wake_time() != null && !trip.getNext_wake_time().equalsIgnoreCase("null") && !trip.getNext_wake_time().equalsIgnoreCase("0")) {
                    Calendar c = Calendar.getInstance();
                    // The wake time must match yyyy-MM-dd'T'HH:mm:ss. The values null, "null" and
                    // "0" are treated as "no next wake time".
                    Date date = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", trip.getNext_wake_time());
                    c.setTime(date);

                    // The alarm uses the PNR number from the response, not the one from the
                    // intent.
                    CommonUtility.SetAlarm(c, trip.getPnrNo(), this);
                }
            } else {
                CommonUtility.setAlarmAfter1Hour(pnrNumber, this);
            }

        } else {
            CommonUtility.setAlarmAfter1Hour(pnrNumber, this);
        }
    }


    public void loadPassengersFromDb(String PNRNumber) {
        boolean check = new DBAdapter(getApplicationContext()).checkPNRForJourney(PNRNumber);
        if (check) {
            // The PNR is appended unquoted. The CHECK_PNR_STATUS task's result is expected back as
            // a list of Passenger.
            String query = String.format("select * from PNR_Passanger_Details where PNRNo =" + PNRNumber);
            new DBAsyncTask<>(this, CommonKeyUtility.DB_QUERY_TYPE.CHECK_PNR_STATUS, query, getApplicationContext()).execute("");
        }
    }

    @Override
    public void onDBTaskComplete(Object data, Context context, CommonKeyUtility.DB_QUERY_TYPE TYPE) {

        // Results are told apart by their type, not by the TYPE argument. A Boolean only logs the
        // count, a TripEntity is ignored, and anything else is treated as the stored passenger
        // list.
        if (data != null) {
            if (data instanceof Boolean) {
                DeBug.showLog("Db Data Update", "" + storedPassengers.size());
            } else if (!(data instanceof TripEntity)) {
                storedPassengers = (List<Passenger>) data;

                // Lists of different sizes are never compared, so a change in passenger count
                // causes no update and no notification.
                if (passengers.size() == storedPassengers.size()) {
                    if (passengersChanged(passengers, storedPassengers)) {

                        //    load trip object
                        loadTripData(pnrNumber);
                        // update upcoming journey and passenger tables in DB
                        updateUpcomingJourney(trip);
                        updatePassengerRecords(trip);

                        if (trip.getNext_wake_time() != null && !trip.getNext_wake_time().equalsIgnoreCase("null") && !trip.getNext_wake_time().equalsIgnoreCase("0")) {
                            // Returns null when the wake time cannot be parsed, and the
                            // notification then omits the next-alert time.
                            String nxtDate = formatWakeTime(trip.getNext_wake_time());
                            if (nxtDate != null) {
                                // The confidence phrase is included when the first passenger's
                                // cnf_prob contains MED, HIGH or LOW in any case; for example,
                                // "Medium" becomes "MEDIUM" and matches MED.
                                if (passengers.get(0).getCnf_prob().toUpperCase().contains("MED") || passengers.get(0).getCnf_prob().toUpperCase().contains("HIGH") || passengers.get(0).getCnf_prob().toUpperCase().contains("LOW")) {
                                    notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". TrackBuddy predicts " + passengers.get(0).getCnf_prob() + " chances of ticket confirmation. Expect next status alert at " + nxtDate + ". Click to check.";
                                } else {
                                    notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". Expect next status alert at " + nxtDate + ". Click to check.";
                                }
                            } else {
                                if (passengers.get(0).getCnf_prob().toUpperCase().contains("MED") || passengers.get(0).getCnf_prob().toUpperCase().contains("HIGH") || passengers.get(0).getCnf_prob().toUpperCase().contains("LOW")) {
                                    notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". TrackBuddy predicts " + passengers.get(0).getCnf_prob() + " chances of ticket confirmation. Click to check.";
                                } else {
                                    notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". Click to check.";

                                }

                            }
                        } else {
                            if (passengers.get(0).getCnf_prob().toUpperCase().contains("MED") || passengers.get(0).getCnf_prob().toUpperCase().contains("HIGH") || passengers.get(0).getCnf_prob().toUpperCase().contains("LOW")) {
                                notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". TrackBuddy predicts " + passengers.get(0).getCnf_prob() + " chances of ticket confirmation. Click to check.";

                            } else {
                                notificationText = "PNR status updated to " + passengers.get(0).getStatus() + ". Click to check.";

                            }
                        }
                        // The title is fixed. The PNR number is passed twice, together with
                        // PNRStatusActivity as the screen to open.
                        CommonUtility.InAppNotificationSend("PNR status updated!", pnrNumber, "" + notificationText, PNRStatusActivity.class, pnrNumber, this);
                    }
                }
            }
        }
    }

    public String formatWakeTime(String WakeTime) {
        String nextDate = null;
        try {
            // Parses yyyy-MM-dd'T'HH:mm:ss and reformats it as "dd-MM-yyyy , HH:mm"; a time part
            // of 14:05:00 ends as ", 14:05". Any exception gives null.
            Calendar calendar = CommonDateTimeUtility.StringToCalander(WakeTime, "yyyy-MM-dd'T'HH:mm:ss");
            if (calendar != null) {
                Date date = calendar.getTime();
                DateFormat date1 = new SimpleDateFormat("dd-MM-yyyy");
                DateFormat date2 = new SimpleDateFormat("HH:mm");
                nextDate = date1.format(date) + " , " + date2.format(date);
            }
        } catch (Exception e) {
        }
        return nextDate;
    }

    /**
     * Serial numbers are counted from 1 in list order and advance only after a successful update.
     * The first failed update shows a toast and stops, leaving later passengers unchanged.
     */
    public void updatePassengerRecords(TripEntity tripEntity) {
        Boolean dbs = false;
        List<Passenger> passen = tripEntity.getPassenger();
        int i = 1;
        for (int c = 0; c < passen.size(); c++) {
            Passenger pass = passen.get(c);
            String update_str = String
                    .format("UPDATE "
                            + "PNR_Passanger_Details"
                            + " SET Booking_Status=%s,Seat_Number=%s,conf_prb=%s "
                            + "WHERE PNRNo=%s AND Serial_No=%s ",
                    sqlLiteral(pass.getStatus()),
                    sqlLiteral(pass.getSeat_number()),
                    sqlLiteral(pass.getCnf_prob()),
                    sqlLiteral(tripEntity.getPnrNo()),
                    sqlLiteral(i));

            dbs = dbAdapter.Update_Insert_Delete(update_str);
            if (dbs) {
                i++;
            } else {
                Toast.makeText(this, getString(R.string.Str_err_msg),
                        Toast.LENGTH_LONG).show();
                break;
            }

        }
    }

    /**
     * Each value is turned into a string and single-quoted with inner quotes doubled: 1 becomes
     * '1', O'Neil becomes 'O''Neil', and null becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void updateUpcomingJourney(TripEntity trip) {
        // Runs on a background task, so the journey table update may finish after the passenger
        // updates.
        new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.UPDATE_UPCOMING_JOARNEY_DATA, trip, getApplicationContext()).execute("");
    }

    /**
     * Compares seat number and status index by index, ignoring case. It relies on the caller
     * having checked that both lists have the same size, and an empty list counts as unchanged.
     */
    private boolean passengersChanged(List<Passenger> passengers, List<Passenger> storedPassengers) {
        boolean passengerChanged = false;
        if (passengers.size() > 0) {
            for (int i = 0; i < passengers.size(); i++) {
                if (!passengers.get(i).getSeat_number().equalsIgnoreCase(storedPassengers.get(i).getSeat_number()) || !passengers.get(i).getStatus().equalsIgnoreCase(storedPassengers.get(i).getStatus())) {
                    return true;
                }

            }
        }
        return passengerChanged;
    }

    public void loadTripData(String pno) {


        // The result arrives in onDBTaskComplete tagged RETREIVE_PNR_TRIP_DATA.
        String query = "select * from User_Configured_Journey where PNRNo =" + pno;
        new DBAsyncTask<>(this, CommonKeyUtility.DB_QUERY_TYPE.RETREIVE_PNR_TRIP_DATA, query, getApplicationContext()).execute("");

    }
}
