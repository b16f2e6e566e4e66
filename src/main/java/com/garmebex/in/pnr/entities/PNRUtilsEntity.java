/*
 * Reads PNR-linked journeys from the local database through DBAdapter. Both methods require the
 * PNR to pass a journey check and a passenger check, and getTripForPnr then loads the journey row
 * and attaches its passengers.
 */
package com.garmebex.in.pnr.entities;

import android.content.Context;
import android.database.DatabaseUtils;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;

import java.util.ArrayList;
import java.util.List;

public class PNRUtilsEntity {

	/**
	 * Tags for where a PNR request came from; nothing in this class reads them.
	 */
	public enum PNR_REQUEST_SOURCE
	{
		ADD_TRIP_PNR,
		ADD_TRIP_MANUAL,
		PNR_STATUS_FRAGMENT,
		PNR_STATUS_ACTIVITY,
		NEW_MESSAGE_RECEIVER,
		ADD_TRIP_FROM_INBOX,
		BOOK_A_MEAL_NAV_FRAGMENT,
		PNR_UPDATE_ALARM
	}
	public static boolean hasPnrJourney(Context context, String pnr) {
		DBAdapter dbAdapter = new DBAdapter(context);
		// && stops early, so the passenger check runs only when the journey check passes.
		return dbAdapter.checkPNRForJourney(pnr) && dbAdapter.checkPassengerforJourney(pnr);
	}
	
	public static TripEntity getTripForPnr(Context context, String pnr) {
		DBAdapter dbAdapter = new DBAdapter(context);

		if(dbAdapter.checkPNRForJourney(pnr) && dbAdapter.checkPassengerforJourney(pnr)) {
			List<Passenger> passangerList = new ArrayList<>();
			// sqlEscapeString wraps the PNR in single quotes and doubles any quote inside it, e.g.
			// 123 gives PNRNo ='123'.
			String passengerQuery = "select * from PNR_Passanger_Details where PNRNo =" + DatabaseUtils.sqlEscapeString(pnr);
			passangerList = dbAdapter.getPassangerDetails(passengerQuery);
			
			String selectJourney = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(pnr);
			TripEntity userJourney = dbAdapter.getPnrTripData(selectJourney);
			// Returns null when no journey row is found; passengers are attached only when the
			// list is non-null.
			if(userJourney != null) 
			{
				if(passangerList != null) 
				{
					userJourney.setPassenger(passangerList);
				}
			}
			else 
			{
				return null;
			}
			return userJourney;
		}
		return null;
	}
}
