/*
 * Turns a push notification's JSON text into an IPushAlerData object. parsePushType reads the
 * integer push_type and uses it as an index into PUSH_TYPE's values. It then passes the same raw
 * string to the parser for that type, which parses the JSON again and fills its own entity. Types
 * without a case return null.
 */
package com.garmebex.in.common;

import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.TripPushNotificationAlert;
import com.garmebex.in.entities.URIPushNotification;
import com.garmebex.in.food.entity.CartCreationPushData;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationJSONParser {

	public IPushAlerData parsePushType(String jsonData) throws JSONException
	{
		IPushAlerData alerData = null;
		JSONObject obj=new JSONObject(jsonData);
		// push_type is an ordinal, so a value of 2 selects the third PUSH_TYPE constant. A value
		// outside the enum's range throws ArrayIndexOutOfBoundsException, and a missing key throws
		// JSONException.
		CommonKeyUtility.PUSH_TYPE push_type=CommonKeyUtility.PUSH_TYPE.values()[obj.getInt("push_type")];
		
		
		switch (push_type) 
		{
		case Alert:
			
			alerData = parsePushNotificationAlert(jsonData);
			break;
		
		case ADD_TO_CART:
			 
			
			alerData = parsePushNotificationCartCreationData(jsonData);
			break;
			
		case PULL_RECOMMENDED_BUS_ROUTES:
			
			alerData = parsePushBusRoutesAgainstJourney(jsonData);
			break;
			
		case TRIP_SHARE:
			
			alerData = parseTripshare(jsonData);
			break;
		case URI_ALERT:
			alerData = parseURIPushNotification(jsonData);
			break;	
		
		// GET_MESSAGE shares the URI parser, so its payload must also carry a push_data string.
		case GET_MESSAGE:
			alerData = parseURIPushNotification(jsonData);
			break;	

		// Any type without a case leaves alerData null, and the caller receives null.
		default:
			break;
		}
	
	
		return alerData;
	}

	

	/**
	 * this will parse a trip alert
	 */

	
	public IPushAlerData parsePushNotificationAlert(String jsonData) throws JSONException
	{
		JSONObject obj=new JSONObject(jsonData);
		TripPushNotificationAlert tripPushNotificationAlert=new TripPushNotificationAlert();
		
		// getInt throws JSONException when trip_id is missing or not numeric, so the caller gets
		// no partial alert.
		int tripId=obj.getInt("trip_id");
		
		tripPushNotificationAlert.setTripAlertId(tripId);
		
		return tripPushNotificationAlert;
		
	}
	/**
	 * this will parse new trip on trip share
	 */

	public IPushAlerData parseTripshare(String jsonData) throws JSONException
	{
		JSONParser parser=new JSONParser();
		TripEntity tripEntity=parser.parseUpcomingTrips(jsonData);
		// Marks the parsed trip as SHARED, stored as that enum constant's ordinal.
		tripEntity.setTriptype(CommonKeyUtility.TripType.SHARED.ordinal());
		
		return (IPushAlerData) tripEntity;
		
	}
	
	public IPushAlerData parseURIPushNotification(String jsonData) throws JSONException
	{
		JSONObject obj=new JSONObject(jsonData);
		DeBug.showLog("DATA", jsonData);
		URIPushNotification URI=new URIPushNotification();
		// getString throws JSONException when push_data is absent.
		String URIString=obj.getString("push_data");
		URI.setUriString(URIString);
		return (IPushAlerData) URI;
		
	}
	public IPushAlerData parsePushNotificationCartCreationData(String jsonData) throws JSONException
	{
		JSONObject obj=new JSONObject(jsonData);
		
		 CartCreationPushData cartCreationPushData=new CartCreationPushData();
		 cartCreationPushData.setJourneyId(obj.getLong("journey_id"));
		 
		return cartCreationPushData;
		
	}
	
	public IPushAlerData parsePushBusRoutesAgainstJourney(String jsonData) throws JSONException
	{
		JSONObject obj=new JSONObject(jsonData);
		TripEntity tripEntity=new TripEntity();
		// journey_id is read as a long and stored as text, so 1024 becomes "1024".
		tripEntity.setJourneyId(""+obj.getLong("journey_id"));
		// optString gives an empty string when pnr_number is absent, so this field is optional,
		// unlike journey_id.
		tripEntity.setPnrNo(obj.optString("pnr_number"));
		return tripEntity;
		
	}
	
}
