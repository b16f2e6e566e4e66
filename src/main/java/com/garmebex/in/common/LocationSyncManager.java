/*
 * Decides from the stored journeys whether a trip is in progress and keeps the isActiveTrip and
 * tripId entries in LocationPreferences in step. checkUpcomingTrips and the async callback mark
 * the first trip whose window has opened as active and post its id on the default EventBus.
 * checkTripLocationSync clears the flag once a trip reached its destination more than six hours
 * ago. Both public checks run a synchronous query over every row of User_Configured_Journey.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.util.Log;

import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.locationutils.TripIdEvent;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationSyncManager implements DBAsyncTaskCompleteListner<List<TripEntity>>{

    DBAsyncTask<List<TripEntity>> dbAsyncTask;

    /**
     * Clears isActiveTrip at the first trip whose reached time plus six hours has passed, and only
     * while the flag is set; for example, a trip reached at 14:00 clears it after 20:00.
     */
    public void checkTripLocationSync(Context context){
        String query = String.format("select * from User_Configured_Journey");
        List<TripEntity> list =new DBAdapter(context).getFutureTrips(query);

        if (list!=null){

            for (TripEntity tripEntity : list){
                Calendar reachedTimeCal = CommonDateTimeUtility.StringToCalander(tripEntity.getDestination_reached_time(), "yyyy-MM-dd'T'HH:mm:ss");
                reachedTimeCal.add(Calendar.HOUR, 6);

                if (new LocationPreferences(context).getBoolean("isActiveTrip")){
                    if (Calendar.getInstance().after(reachedTimeCal)){
                        Log.d("RYLOCATION", "Trip Location Sync");
                        new LocationPreferences(context).set("isActiveTrip", false);
                        break;
                    }
                }

            }
        }
    }

    /**
     * The active window runs from one hour before the arrival time to the destination reached
     * time, with both ends exclusive; for example, arrival 10:00 and reached 14:00 give 09:00 to
     * 14:00. The first trip inside its window wins and the loop stops.
     */
    public void checkUpcomingTrips(Context context){
        String query = String.format("select * from User_Configured_Journey");
        List<TripEntity> list =new DBAdapter(context).getFutureTrips(query);

        if (list!=null){

            for (TripEntity tripEntity : list){
                Calendar arrivaltimeCalendar = CommonDateTimeUtility.StringToCalander(tripEntity.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Calendar reachedTimeCal = CommonDateTimeUtility.StringToCalander(tripEntity.getDestination_reached_time(), "yyyy-MM-dd'T'HH:mm:ss");
                arrivaltimeCalendar.add(Calendar.HOUR, -1);
                if (Calendar.getInstance().after(arrivaltimeCalendar)){
                    if (Calendar.getInstance().before(reachedTimeCal)){
                        Log.d("RYLOCATION", "we have trip here");
                        new LocationPreferences(context).set("isActiveTrip", true);
                        // The journey id is parsed as an int, so a non-numeric id throws
                        // NumberFormatException here.
                        new LocationPreferences(context).set("tripId", Integer.parseInt(tripEntity.getJourneyId()));
                        EventBus.getDefault().post(new TripIdEvent(tripEntity.getJourneyId()));
                        break;
                    }
                }

            }
        }
    }

    /**
     * Applies the same window rule as checkUpcomingTrips to a list delivered by an async query.
     */
    @Override
    public void onDBTaskComplete(List<TripEntity> object, Context context, CommonKeyUtility.DB_QUERY_TYPE caller_class) {

        if (object!=null){
            for (TripEntity tripEntity : object){
                Calendar arrivaltimeCalendar = CommonDateTimeUtility.StringToCalander(tripEntity.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Calendar reachedTimeCal = CommonDateTimeUtility.StringToCalander(tripEntity.getDestination_reached_time(), "yyyy-MM-dd'T'HH:mm:ss");
                arrivaltimeCalendar.add(Calendar.HOUR, -1);
                if (Calendar.getInstance().after(arrivaltimeCalendar)){
                    if (Calendar.getInstance().before(reachedTimeCal)){
                        Log.d("RYLOCATION", "we have trip here");
                        new LocationPreferences(context).set("isActiveTrip", true);
                        new LocationPreferences(context).set("tripId", Integer.parseInt(tripEntity.getJourneyId()));
                        EventBus.getDefault().post(new TripIdEvent(tripEntity.getJourneyId()));
                        break;
                    }
                }

            }
        }else{
            // A null result cancels the stored task, but only when one is held.
            if (dbAsyncTask!=null){
                dbAsyncTask.cancel(true);
            }
        }
    }
}
