/*
 * Runs in the background for one trip at a time, received as the "tripEntity" extra, and decides
 * whether to offer location sharing for it. The journey must exist in the local database and the
 * PNR must still have at least one passenger who is not cancelled. If both hold, the service
 * either posts an in-app notification that opens LocationSharingActivity or, when there is no
 * network, schedules an alarm through SetURLSharingAlarmAfterHalfAnHour. In every other case where
 * a journey id is present, the pending sharing alarm for that journey is cancelled. The trip,
 * passenger list and active count are kept in fields that each call overwrites.
 */
package com.garmebex.in.webservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;

import java.util.Calendar;
import java.util.List;

public class UnqueURLShareIntentService extends IntentService{


    /**
     * IntentService needs a worker-thread name, and the system creates the service through this
     * no-argument constructor.
     */
    public UnqueURLShareIntentService() {
        super("UnqueURLShareIntentService");
    }

    public String serviceTag="Unique Url SERVICE";

    /**
     * These fields hold the state of the intent being handled. IntentService handles queued
     * intents one at a time, so each new intent overwrites them.
     */
    TripEntity trip;
    Bundle extras;
    int activePassengerCount=0;
    List<Passenger> passengers;
    @Override
    protected void onHandleIntent(Intent intent) {


        extras = new Bundle();

        extras = intent.getExtras();

        // Without extras nothing happens. A missing "tripEntity" gives a null trip, and
        // startTripSharing returns 0 for a null trip without doing anything.
        if (extras != null) {
            trip = (TripEntity) extras.getSerializable("tripEntity");
            startTripSharing(trip);

        }

    }

    /**
     * Returning null means clients cannot bind; the service is only started with intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Returns the journey id only when the trip has active passengers, whether a notification was
     * posted or a retry was scheduled. It returns 0 otherwise. The journey id goes through
     * Integer.parseInt, so a non-numeric id throws NumberFormatException.
     */
    public int startTripSharing(TripEntity trip) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        int sharedJourneyId = 0;


        if (trip != null && trip.getJourneyId() != null && !trip.getJourneyId().isEmpty()) {


            // A journey that is not in the database gets its sharing alarm cancelled, so no
            // notification is posted for it again.
            if (dbAdapter.checkJourney(Integer.parseInt(trip.getJourneyId()))) {

                // The activity class is created as a plain object only so its loadPassengers can
                // be called with this service as the Context.
                PNRStatusActivity<List<Passenger>> pnrStatusActivity = new PNRStatusActivity<List<Passenger>>();

                passengers = pnrStatusActivity.loadPassengers(this, trip.getPnrNo());

                // When every passenger is cancelled, or the list is null, the alarm is cancelled
                // in the same way as for a missing journey.
                if (countActivePassengers(passengers)>0) {

                    if (CommonUtility.isNetworkAvailable(getApplicationContext())) {
                        dbAdapter.updateShowTrakCard(Integer.parseInt(trip.getJourneyId()), 1);
                        // The arrival time is parsed in the pattern shown. If now is after it, the
                        // trip-started message is used; otherwise the start-shortly message is
                        // used.
                        Calendar arrivalTime = CommonDateTimeUtility.StringToCalander(trip.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
                        if (Calendar.getInstance().after(arrivalTime)) {
                            CommonUtility.InAppNotificationSendForSharingURL("Share Trip", "Share Trip", this.getApplicationContext().getResources().getString(R.string.trip_started_notification_msg),
                                    LocationSharingActivity.class, trip, this);
                        } else {
                            CommonUtility.InAppNotificationSendForSharingURL("Share Trip", "Share Trip", this.getApplicationContext().getResources().getString(R.string.trip_start_shortly_notification_msg),
                                    LocationSharingActivity.class, trip, this);
                        }
                    }
                    else {
                        // When offline, the notification is deferred to an alarm instead of being
                        // dropped, and the journey id is still returned below.
                        CommonUtility.SetURLSharingAlarmAfterHalfAnHour(trip,this);
                    }
                    sharedJourneyId=Integer.parseInt(trip.getJourneyId());
                }
                else {
                    CommonUtility.CancelUniqueURLSharingAlarm(Integer.parseInt(trip.getJourneyId()),getApplicationContext());
                }

            }
            else  {
                CommonUtility.CancelUniqueURLSharingAlarm(Integer.parseInt(trip.getJourneyId()),getApplicationContext());
            }

        }
        return sharedJourneyId;
    }

    /**
     * Counts passengers whose status is not, ignoring case, the text can/mod written inside
     * literal double quotes. For example, the statuses CNF, "CAN/MOD" and RAC give 2. A null list
     * gives 0, and a passenger with a null status throws NullPointerException. The result is also
     * stored in activePassengerCount.
     */
    public  int countActivePassengers(List<Passenger> passengers){

        activePassengerCount = 0;
        if(passengers!=null){
            for (int i = 0 ;i< passengers.size();i++){
                if (!passengers.get(i).getStatus().equalsIgnoreCase("\"can/mod\"")){
                    activePassengerCount++;
                }
            }

        }

        return activePassengerCount;
    }

}
