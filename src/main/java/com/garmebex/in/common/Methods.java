/*
 * Rebuilds trip and PNR alarms from the stored journeys. RetreiveFutureTrips starts an async query
 * of User_Configured_Journey with this object as listener. onDBTaskComplete turns each trip that
 * has not yet reached its destination into a TripAlarm and schedules a staggered PNR alarm for
 * trips with a wake time. It then hands the alarms to recreate and the full trip list to
 * recreateAlarmForURLSharing. recreate only writes each alarm to the file log and the debug log.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.locationutils.TripAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Methods implements DBAsyncTaskCompleteListner<List<TripEntity>> {

    public void RetreiveFutureTrips(Context context) {
        DeBug.showLog("after bootcomplete ", " Inside RetreiveFutureTrips method");

        String query = String.format("select * from User_Configured_Journey");
        DeBug.showLog("after bootcomplete ", query);
        new DBAsyncTask<List<TripEntity>>(this, CommonKeyUtility.DB_QUERY_TYPE.GET_FUTURE_TRIPS, query, context).execute("");
    }

    /**
     * Null entries and trips with id 0 are logged as not set; the others are logged with their
     * repeat period and stop time.
     */
    public static void recreate(Context mContext, List<TripAlarm> list) {
        DeBug.showLog("after bootcomplete ", " Inside recreate method");
        MyFileWriter.writeToFile("In Methods on boot complete on recreate with size " + list.size());

        if (list != null && list.size() > 0) {

            for (TripAlarm obj : list) {
                if (obj != null && obj.tripId != 0) {
                    try {
                        MyFileWriter.writeToFile(obj.tripId + " Alarm being set after Reboot/App Update with update Interval " + obj.repeatPeriod + " and stop time " + obj.stopTime + " at");
                    } catch (Exception e) {
                        DeBug.showLog("exception", "Exception  when set tripalarm trip stop time=" + obj.stopTime + "& trip id=" + obj.tripId);
                    }
                    MyFileWriter.writeToFile("Alarm Recreate after Boot complete/update id >>>>" + obj.tripId);
                    DeBug.showLog("Alarm Recreate after Boot complete", "id >>>>" + obj.tripId);
                } else {
                    MyFileWriter.writeToFile("After Boot/Update Alarm not set trip id is zero");
                }
                DeBug.showLog("Inside recreate method", "Alarm not set trip id is zero");


            }
        }
    }


    @Override
    public void onDBTaskComplete(List<TripEntity> object, Context context, CommonKeyUtility.DB_QUERY_TYPE caller_class) {

        DeBug.showLog("after bootcomplete ", " Inside onDBTaskComplete method");

        if (object != null) {

            DeBug.showLog("after bootcomplete ", "Size of list" + object.size());

            List<TripEntity> list = new ArrayList<>();
            list = object;
            ArrayList<TripAlarm> tripAlarms = new ArrayList<>();
            // Grows by ten for every trip, reached or not, so PNR alarms fall 10, 20, 30 minutes
            // from now in list order.
            int counter = 0;
            for (TripEntity tripEntity : list) {

                counter = counter + 10;
                DeBug.showLog("Inside onDBTaskComplete method ", " Inside onDBTaskComplete method + " +

                        "reached Time= " + tripEntity.getDestination_reached_time() + "Trip Id= " + tripEntity.getJourneyId());

                Calendar starttimecall = CommonDateTimeUtility.StringToCalander(tripEntity.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Calendar endtimecall = CommonDateTimeUtility.StringToCalander(tripEntity.getDestination_reached_time(), "yyyy-MM-dd'T'HH:mm:ss");

                // The skip test uses the unadjusted reached time; the end margin is added only
                // afterwards.
                if (Calendar.getInstance().before(endtimecall)) {


                    // Start is moved earlier and end later by configured minute margins; for
                    // example, arrival 10:00 with a 30-minute start margin gives 09:30.
                    starttimecall.add(Calendar.MINUTE, -CommonConfigrationManager.getMinutesAddIn_StartCalander(context.getApplicationContext()));
                    endtimecall.add(Calendar.MINUTE, CommonConfigrationManager.getMinutesAddIn_endCalander(context.getApplicationContext()));

                    TripAlarm tripAlarm = new TripAlarm();
                    tripAlarm.tripId = Integer.parseInt(tripEntity.getJourneyId());
                    // A start already in the past is clamped to now, so a trip under way gets an
                    // alarm that starts at once; for example, now 09:45 against 09:30 gives 09:45.
                    if (System.currentTimeMillis() > starttimecall.getTimeInMillis()) {
                        tripAlarm.startTime = System.currentTimeMillis();
                    } else {
                        tripAlarm.startTime = starttimecall.getTimeInMillis();
                    }

                    tripAlarm.stopTime = endtimecall.getTimeInMillis();

                    // Trips without a tiny URL use the normal repeat period, and trips with one
                    // use the after-share period.
                    if (tripEntity.getTripTinyUrl() == null) {
                        tripAlarm.repeatPeriod = CommonConfigrationManager.getRepeatAlarmPeriod(context);
                    } else {
                        tripAlarm.repeatPeriod = CommonConfigrationManager.getAfterShareRepeatAlarmPeriod(context);
                    }
                    DeBug.showLog("  Location ALARM  ", "" + tripAlarm.tripId);

                    tripAlarms.add(tripAlarm);

                } else {
                    DeBug.showLog("  Location ALARM  ", "Alarm  is not set because train reached  destination " + tripEntity.getJourneyId());

                }


                // staggered alarm per PNR, 10 minutes apart
                if (tripEntity.getPnrNo() != null && tripEntity.getNext_wake_time() != null && tripEntity.getNext_wake_time() != null && !tripEntity.getNext_wake_time().equalsIgnoreCase("null") && !tripEntity.getNext_wake_time().equals("0")) {
                    // Requires a PNR and a wake time that is neither the text null in any case nor
                    // "0"; the wake time is only tested here and does not set the alarm time.
                    Calendar c1 = Calendar.getInstance();
                    c1.add(Calendar.MINUTE, counter);
                    CommonUtility.SetAlarm(c1, tripEntity.getPnrNo(), context);
                    DeBug.showLog("ALARM PNR TRIP ENTITY", tripEntity.getPnrNo());
                }

            }

            recreate(context, tripAlarms);
            recreateAlarmForURLSharing(context, list);
        }

    }


    /**
     * Receives every stored trip, including those already reached. Only trips with a non-zero
     * numeric id and no tiny URL get a URL-sharing alarm, and an exception while setting it is
     * logged rather than thrown.
     */
    public static void recreateAlarmForURLSharing(Context mContext, List<TripEntity> list) {
        DeBug.showLog("after bootcomplete ", " Inside recreate method");

        if (list != null && list.size() > 0) {
            for (TripEntity obj : list) {
                if (obj.getJourneyId() != null && Integer.parseInt(obj.getJourneyId()) != 0) {
                    try {
                        if (obj.getTripTinyUrl() == null)
                            CommonUtility.SetUniqueURLSharingAlarm(obj, mContext);

                    } catch (Exception e) {
                        DeBug.showLog("exception", "Exception  when set tripalarm trip stop trip id=" + obj.getJourneyId());
                    }
                    DeBug.showLog("Alarm Recreate after Boot complete", "id >>>>" + obj.getJourneyId());
                } else {
                    DeBug.showLog("Inside recreate method", "Alarm not set trip id is zero");
                }
            }

        }
    }

}
