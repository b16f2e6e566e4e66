/*
 * Scans the device SMS inbox for booking messages that contain the markers PNR, TRAIN, DOJ and
 * either TIME or Dep. It parses the PNR number, the journey date and the stations out of the
 * comma-separated text. For a journey dated today or later it offers a dialog to add the trip.
 * Choosing Add registers this object on the default EventBus and starts PNRFetchService; the
 * PnrErrorEvent and PnrResponseEvent handlers then close or flag the loader, navigate, and
 * unregister. Choosing Skip stores the PNR through DBAsyncTask, whose result comes back to
 * onDBTaskComplete. readMessage is a separate lookup that returns the details of the first
 * qualifying message for a given PNR.
 */
package com.garmebex.in.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.events.PnrErrorEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;
import com.garmebex.in.pnr.events.PnrStatusEvent;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddTripFromInbox<T> implements DBAsyncTaskCompleteListner<Object> {
    String pnrMessage = null, senderName = "";
    /**
     * Set only by the two-argument constructor. Both navigation paths (onDBTaskComplete and the
     * PnrResponseEvent handler) build their Intent from it.
     */
    Class ActivityName;
    /**
     * dateFormat, fromStation and toStation are shared scratch state. Every parse in
     * createTripFromSms or readMessage overwrites them.
     */
    DateFormat dateFormat;
    String fromStation, toStation;
    DBAdapter mdb;

    private Context context;
    /**
     * Reset to false at the start of each readPNRMessage scan and set to true once any dialog is
     * shown. It becomes readPNRMessage's return value.
     */
    boolean isread;

    AlertDialog alertDialog;
    /**
     * Created lazily on the first Add press and reused afterwards. The event handlers either
     * dismiss it or switch it to its error state.
     */
    CustomDialogForLoader loaderDialog;
    String url;
    ProgressDialog progressDialog;

    public AddTripFromInbox(Context c) {
        context = c;
        mdb = new DBAdapter(context);
    }

    public AddTripFromInbox(Context c, Class activityName) {
        context = c;
        ActivityName = activityName;
        mdb = new DBAdapter(context);
    }

    /**
     * Visits the whole inbox and calls createTripFromSms for every matching message, so one call
     * can open several dialogs. Returns true if at least one dialog was shown, and false when
     * permission is missing. The pnr argument does not filter messages; it is forwarded as the
     * confirm value.
     */
    public boolean readPNRMessage(final String pnr) {

        // Below Android 6.0 (M), READ_SMS is granted at install time, so no runtime check is
        // needed there.
        boolean isLessThanMashmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? true : false;

        // The cast throws ClassCastException unless context is an Activity.
        if (isLessThanMashmallow || ContextCompat.checkSelfPermission((Activity) context, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            isread = false;
            try {
                Uri uriSms = Uri.parse("content://sms/inbox");
                String[] reqCols = new String[]{"_id", "address", "person", "body", "date"};
                // The query has no selection, so every inbox row is visited.
                Cursor cur = context.getContentResolver().query(uriSms, reqCols, null, null, null);
                try {
                    if (cur != null && cur.moveToFirst()) {
                        do {
                            // Rows without an address are skipped entirely.
                            if (cur.getString(cur.getColumnIndexOrThrow("address")) != null) {
                                String sender = cur.getString(cur.getColumnIndexOrThrow("address"));
                                try {
                                    // The person column is often empty. Any exception while
                                    // reading it falls back to an empty sender name.
                                    senderName = cur.getString(cur.getColumnIndexOrThrow("person")); //Gets the sender name
                                } catch (Exception e) {
                                    //Caught Exception if there's no sender name.
                                    senderName = "";
                                }
                                String pnrMessage = cur.getString(cur.getColumnIndexOrThrow("body"));
                                long timeStamp = cur.getLong(cur.getColumnIndexOrThrow("date"));
                                // Only messages carrying all the booking markers go on to parsing.
                                // For example, a body with PNR, TRAIN and DOJ but neither TIME nor
                                // Dep is ignored.
                                if (pnrMessage.contains("PNR") && pnrMessage.contains("TRAIN") && pnrMessage.contains("DOJ") && (pnrMessage.contains("TIME") || pnrMessage.contains("Dep"))) {
                                    createTripFromSms(pnrMessage, pnr, timeStamp, sender, senderName);

                                }
                            }

                        } while (cur.moveToNext());
                    }
                } catch (Exception e) {
                    // This catch sits outside the loop. An exception for one message, such as an
                    // index out of range on an unexpected layout, therefore ends the scan of the
                    // remaining inbox.
                    e.printStackTrace();
                } finally {
                    // Closes the cursor whether the loop finished or threw.
                    if (cur != null) cur.close();
                }
            } catch (IndexOutOfBoundsException e) {
            }

            return isread;
        }

        return false;
    }

    /**
     * Splits the body on commas and takes the text after the first ':' of the first three parts.
     * For example, "PNR:4512345678,TRAIN:12001,DOJ:05-06-24,..." gives pnr_num "4512345678" and
     * doj "05-06-24". Messages containing Dep read the stations from part 4, split on '-', with a
     * two-digit year. Other messages read part 5, split on " TO ", with a four-digit year.
     */
    public void createTripFromSms(final String message, final String confirm, final long timestamp, final String senderNo, final String senderName) {

        String[] dataArray = message.split(",");
        final String pnr_num = dataArray[0].split(":")[1];
        String trainNum = dataArray[1].split(":")[1];
        final String doj = dataArray[2].split(":")[1];

        if (message.contains("PNR") && message.contains("TRAIN") && message.contains("DOJ") && message.contains("Dep")) {
            fromStation = dataArray[4].split("-")[0];
            toStation = dataArray[4].split("-")[1];
            dateFormat = new SimpleDateFormat("dd-MM-yy");
        } else {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            fromStation = dataArray[5].split(" TO ")[0];
            toStation = dataArray[5].split(" TO ")[1];
        }
        // Formatting the current time and parsing it back through the same pattern drops the time
        // of day. The comparison below is therefore by calendar date only.
        Date date = new Date();
        Date date1 = null, date2 = null;
        String str = dateFormat.format(date);
        try {
            date1 = dateFormat.parse(str);
            date2 = dateFormat.parse(doj);
        } catch (ParseException e) {
            // If either parse fails, its Date stays null. cal.setTime(null) below then throws
            // NullPointerException, which ends up in readPNRMessage's catch.
            e.printStackTrace();
        }
        java.util.Calendar cal1 = Calendar.getInstance();
        java.util.Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Both calendars come from getInstance with the same settings, so equals reduces to the
        // same day. The dialog is offered only for journeys today or later.
        if (cal2.after(cal1) || cal2.equals(cal1)) {
            // The dialog opens only when neither DBAdapter check finds this PNR.
            if (!mdb.isPnrAlreadyExist(pnr_num, confirm) && !mdb.checkPNRForJourney(pnr_num)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(context.getResources().getString(R.string.new_trip_detected));
                alertDialog
                        .setMessage("PNR: "
                                + pnr_num + "\n" + "From "
                                + fromStation + " To " + toStation
                                + context.getResources().getString(R.string.add_trip));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Add Trip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        /* Analytics for adding irctc trip */
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "My Trips", "clicked", "Read IRCTC popup(Add Trip)");

                        DeBug.showLog("message pnr", "saved");
                        progressDialog = new ProgressDialog(context);

                        SimpleDateFormat sdf = null;
                        Date date = null;
                        sdf = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date = sdf.parse(doj);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf1 = null;
                        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        String dateStr = sdf1.format(date);
                        // The loader appears only when confirm is not "No". One instance is kept
                        // and reused across presses.
                        if (!confirm.equalsIgnoreCase("No")) {
                            if (loaderDialog == null) {
                                loaderDialog = new CustomDialogForLoader(context);
                            }
                            loaderDialog.show();
                        }

                        // Registering before the service starts ensures the result events reach
                        // this object. The isRegistered guard matters because EventBus throws if
                        // the same subscriber registers twice.
                        if (!EventBus.getDefault().isRegistered(AddTripFromInbox.this)) //Checks if eventbus is not registered
                            EventBus.getDefault().register(AddTripFromInbox.this); //Register eventbus

                        Intent pnrService = new Intent(context, PNRFetchService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pnrNo", pnr_num);
                        bundle.putString("pnrSMS", message);
                        bundle.putLong("pnrSMSTimeStamp", timestamp);
                        bundle.putString("smsSenderNumber", senderNo);
                        bundle.putString("smsSenderName", senderName);
                        // The handlers compare this request source with the event's source. Events
                        // triggered by other callers of PNRFetchService are ignored.
                        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_FROM_INBOX);
                        pnrService.putExtras(bundle);
                        context.startService(pnrService); //Starts service of pnr status
                    }
                });
                // Not cancelable, so the user must press Add Trip or Skip.
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Skip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        /* Analytics for skipping irctc trip */
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "My Trips", "clicked", "Read IRCTC popup(Skip)");
                        // Skip records the PNR with confirm "No". The insert result arrives later
                        // in onDBTaskComplete.
                        savePNRMessageintoDB(pnr_num, "No", context);
                        DeBug.showLog("message pnr", "saved");
                    }
                });


                alertDialog.show();
                // Marks that at least one dialog was shown during the current readPNRMessage scan.
                isread = true;

            } else {
                Logger.LogMessage(context, pnr_num,
                        "PNRReceiver Ticket already exist in db");
                DeBug.showLog("ADD TRIP FROM INBOX", "Ticket already exists in db");
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public Map<String, String> readMessage(String pnr) {
        Map<String, String> smsMap = null;
        boolean isLessThanMashmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? true : false;


        // A stored "smsAllowed" preference also counts as permission. If that flag is set without
        // the real grant, any exception from the query is caught below and the method returns
        // null.
        if (isLessThanMashmallow
                || ContextCompat.checkSelfPermission((Activity) context, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                || new LocationPreferences(context).getBoolean("smsAllowed")) {

            Uri uriSms = Uri.parse("content://sms/inbox");
            String[] reqCols = new String[]{"_id", "address", "date", "body"};
            Cursor cur = null;
            smsMap = new HashMap<>();
            // Pre-filled so a scan that finds nothing still returns a usable body.
            smsMap.put("body", context.getResources().getString(R.string.message_not_found));
            try {
                cur = context.getContentResolver().query(uriSms, reqCols, null, null, null);
                if (cur != null && cur.moveToFirst()) {
                    do {
                        if (cur.getString(cur.getColumnIndexOrThrow("address")) != null) {
                            String sender = cur.getString(cur.getColumnIndexOrThrow("address"));
                            String pnrMessage = cur.getString(cur.getColumnIndexOrThrow("body"));
                            if (pnrMessage.contains("PNR") && pnrMessage.contains("TRAIN") && pnrMessage.contains("DOJ") && (pnrMessage.contains("TIME") || pnrMessage.contains("Dep"))) {
                                String[] dataArray = pnrMessage.split(",");
                                String pnrNumber = dataArray[0].split(":")[1];
                                // Exact String equality. A parsed number with surrounding spaces
                                // or extra characters does not match.
                                if (pnrNumber.equals(pnr)) {
                                    String doj = dataArray[2].split(":")[1];

                                    if (pnrMessage.contains("PNR") && pnrMessage.contains("TRAIN") && pnrMessage.contains("DOJ") && pnrMessage.contains("Dep")) {
                                        fromStation = dataArray[4].split("-")[0];
                                        toStation = dataArray[4].split("-")[1];
                                        dateFormat = new SimpleDateFormat("dd-MM-yy");
                                    } else {
                                        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        fromStation = dataArray[5].split(" TO ")[0];
                                        toStation = dataArray[5].split(" TO ")[1];
                                    }
                                    Date date = new Date();
                                    Date date1 = null, date2 = null;
                                    String str = dateFormat.format(date);
                                    try {
                                        date1 = dateFormat.parse(str);
                                        date2 = dateFormat.parse(doj);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    java.util.Calendar cal1 = Calendar.getInstance();
                                    java.util.Calendar cal2 = Calendar.getInstance();
                                    cal1.setTime(date1);
                                    cal2.setTime(date2);
                                    // Messages dated before today are skipped and the scan
                                    // continues with the next row.
                                    if (cal2.after(cal1) || cal2.equals(cal1)) {
                                        String dateString = cur.getString(cur.getColumnIndexOrThrow("date"));
                                        // Formats as day, short month name, year, the literal
                                        // "at", then 12-hour time with an AM/PM marker. The
                                        // pattern ends with a trailing space.
                                        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy 'at' hh:mm a ");
                                        // The SMS date column holds milliseconds since the epoch,
                                        // stored as text.
                                        Long e = Long.parseLong(dateString);
                                        Calendar smsCalendar = Calendar.getInstance();
                                        smsCalendar.setTimeInMillis(e);
                                        Date date3=smsCalendar.getTime();
                                        smsMap.put("number", sender);
                                        smsMap.put("body", pnrMessage);
                                        smsMap.put("date", formatter.format(date3));

                                        System.out.println(formatter.format(date3));
                                        // The first qualifying message in cursor order wins.
                                        break;
                                    }
                                }
                            }

                        }

                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure discards partial results, so callers get null instead of a
                // half-filled map.
                smsMap = null;
            } finally {
                if (cur != null) cur.close();
            }
        } else {
            return null;
        }
        return smsMap;
    }

    public void savePNRMessageintoDB(String PNRNo, String confirm,
                                     Context context) {
        // Each value is wrapped in double quotes after escaping. For example, PNRNo "123" and
        // confirm "No" give INSERT INTO PNR_Message (PNRNo,Confirm) VALUES ("123","No").
        String insertquery = String
                .format("INSERT INTO PNR_Message (PNRNo,Confirm) VALUES (%s,%s)",
                        "\"" + escapeSqlValue(PNRNo) + "\"", "\"" + escapeSqlValue(confirm) + "\"");
        DeBug.showLog("insert Query Trains------------------>", insertquery);
        // The insert runs asynchronously. This object receives the outcome in onDBTaskComplete
        // with type INSERT_MESSAGE_PNR.
        DBAsyncTask<Object> saveStationTask = new DBAsyncTask(this,
                CommonKeyUtility.DB_QUERY_TYPE.INSERT_MESSAGE_PNR, insertquery, context);

        saveStationTask.execute("");
    }

    /* Doubles the quotes so a value cannot break out of its quoted SQL literal */
    private static String escapeSqlValue(String value) {
        // A null value passes through unchanged. The string concatenation in the caller then turns
        // it into the quoted text "null".
        return value == null ? null : value.replace("\"", "\"\"");
    }

    @Override
    public void onDBTaskComplete(Object result, Context con, CommonKeyUtility.DB_QUERY_TYPE type) {
        if (result instanceof Boolean) {
            boolean response = (boolean) result;
            if (response) {
                Toast.makeText(
                        con,
                        con.getResources().getString(R.string.Str_trip_saved),
                        Toast.LENGTH_LONG).show();
                int Fav_typeID = 0;
                Bundle mBundle = new Bundle();
                mBundle.putInt("fav_typeID", Fav_typeID);
                Intent upcomingtripscreen = new Intent(con, ActivityName);
                upcomingtripscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the whole flag set, so the Intent ends up with only
                // FLAG_ACTIVITY_REORDER_TO_FRONT.
                upcomingtripscreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                con.startActivity(upcomingtripscreen.putExtras(mBundle));

            } else {
                // Casts con to Activity, so the context passed to DBAsyncTask must be an Activity
                // for this branch.
                CommonUtility.simpleAlertDialog((Activity) con,
                        "Trip Not Saved", con.getResources().getString(R.string.Str_trip_not_saved), "OK");
            }
        }
    }


    /**
     * Receives the pnr error event of eventbus and does the actions accordingly
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrErrorEvent event) {

         /* Checks if the source of request is from here*/
        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_FROM_INBOX.ordinal()) {
                /* Shows the error if any*/
            if (event.getError() != null) {
                // Error code 201 closes the loader and shows the error's own message. Any other
                // code leaves the loader open and switches it to its error state.
                if (event.getError().getErrorCode() == 201) {
                    if(loaderDialog!=null&&loaderDialog.isShowing()) loaderDialog.dismiss();
                    CommonUtility.alertDialog((Activity) context, event.getError().getMessage());
                } else {
                    if (loaderDialog != null && loaderDialog.isShowing())
                        loaderDialog.showError();
                }
            } else {
                // With no error object at all, the loader still shows its error state.
                if (loaderDialog != null && loaderDialog.isShowing()) loaderDialog.showError();
            }

            /*unregisters event bus*/
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Receives the pnr status event of eventbus; nothing is done with it here
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrStatusEvent event) {

    }

    /**
     * Receives the pnr response event of eventbus and does the actions accordingly
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrResponseEvent event) {
            /* Checks if the source of request is from here */
        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_FROM_INBOX.ordinal()) {
               /*Closes the loader and navigates to the given activity*/
            if (loaderDialog != null && loaderDialog.isShowing()) loaderDialog.dismiss();

            // Mirrors the successful path of onDBTaskComplete: a toast, then navigation to
            // ActivityName.
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.Str_trip_saved),
                    Toast.LENGTH_LONG).show();
            Bundle mBundle = new Bundle();
            int Fav_typeID = 0;
            mBundle.putInt("fav_typeID", Fav_typeID);
            Intent upcomingtripscreen = new Intent(context, ActivityName);
            upcomingtripscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // As in onDBTaskComplete, only FLAG_ACTIVITY_REORDER_TO_FRONT remains after this call.
            upcomingtripscreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(upcomingtripscreen.putExtras(mBundle));

                /*unregisters event bus*/
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }


}
