package com.garmebex.in.pnr;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.pnr.events.PnrErrorEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the status of one PNR ("pnrNo") for the screen or receiver named by "pnrRequestSource"
 * and answers on EventBus with that source's ordinal: a PnrResponseEvent (GET_PNR_STATUS_NEW) with
 * the trip, or a PnrErrorEvent with the server's error answer (null when there was no answer).
 * A trip already stored is answered from the database unless "forceRefresh" or
 * "makeOnlyServerCall" asks for the server. A fetched trip updates the stored one; the sources
 * that add trips (a PNR entered to add, a ticket SMS received or found in the inbox) store a new
 * one. The ticket SMS ("pnrSMS", "pnrSMSTimeStamp") goes to the server with the request.
 */
public class PNRFetchService extends IntentService {

    public PNRFetchService() {
        super("PNRFetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String pnrNo = extras.getString("pnrNo");
        // CheckNewMessages starts the service with an empty PNR for a message that names none.
        if (pnrNo == null || pnrNo.trim().isEmpty()) {
            return;
        }
        pnrNo = pnrNo.trim();
        Object source = extras.getSerializable("pnrRequestSource");
        int requestSource = source instanceof Enum ? ((Enum<?>) source).ordinal() : -1;
        boolean fromServer = extras.getBoolean("forceRefresh") || extras.getBoolean("makeOnlyServerCall");

        if (!fromServer) {
            TripEntity stored = PNRUtilsEntity.getTripForPnr(getApplicationContext(), pnrNo);
            if (stored != null) {
                EventBus.getDefault().post(new PnrResponseEvent(requestSource, CommonKeyUtility.CallerFunction.GET_PNR_STATUS_NEW, stored, null));
                return;
            }
        }
        if (!CommonUtility.isNetworkAvailable(getApplicationContext())) {
            EventBus.getDefault().post(new PnrErrorEvent(requestSource, null));
            return;
        }

        String url = String.format(ServerConfig.URL_TO_GET_PNR_STATUS(false), pnrNo,
                SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()), null, null, null, null,
                SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()));
        String sms = extras.getString("pnrSMS");
        if (sms != null && !sms.isEmpty()) {
            try {
                url += "&sms=" + URLEncoder.encode(sms, "UTF-8") + "&smsTimeStamp=" + extras.getLong("pnrSMSTimeStamp");
            } catch (UnsupportedEncodingException e) {
                DeBug.showLog("PNRFetchService", e.getMessage());
            }
        }
        String response = CommonUtility.getWebServiceDataWithLongTimeout(url.replace(" ", "%20"), CommonKeyUtility.HTTP_REQUEST_TYPE.GET, getApplicationContext(), null);
        TripEntity trip = null;
        try {
            trip = response == null ? null : new JSONParser().parseUpcomingTrips(response);
        } catch (Exception e) {
            DeBug.showLog("PNRFetchService", "unreadable answer for " + pnrNo);
        }

        if (trip == null || trip.getMessage() != null || trip.getStatus() == null || !trip.getStatus().equalsIgnoreCase("ok")) {
            EventBus.getDefault().post(new PnrErrorEvent(requestSource, trip));
            return;
        }
        storeTrip(trip, requestSource);
        EventBus.getDefault().post(new PnrResponseEvent(requestSource, CommonKeyUtility.CallerFunction.GET_PNR_STATUS_NEW, trip, null));
    }

    /**
     * Updates a stored trip and its passengers; stores a new one only for the sources that add trips.
     */
    private void storeTrip(TripEntity trip, int requestSource) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        String pnrNo = trip.getPnrNo();
        if (dbAdapter.checkPNRForJourney(pnrNo)) {
            dbAdapter.UpdateUpcomimgTripsData(trip);
            if (trip.getPassenger() != null) {
                dbAdapter.updatePassengerDetails(trip.getPassenger(), pnrNo);
            }
        } else if (requestSource == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_PNR.ordinal()
                || requestSource == PNRUtilsEntity.PNR_REQUEST_SOURCE.NEW_MESSAGE_RECEIVER.ordinal()
                || requestSource == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_FROM_INBOX.ordinal()) {
            if (dbAdapter.insertUpcomimgTrips(trip) && trip.getPassenger() != null) {
                dbAdapter.insertPassengerDetails(trip.getPassenger(), pnrNo);
            }
        }
        if (trip.getNext_wake_time() != null && !trip.getNext_wake_time().equalsIgnoreCase("null") && !trip.getNext_wake_time().equalsIgnoreCase("0")
                && dbAdapter.checkPNRForJourney(pnrNo)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", trip.getNext_wake_time()));
            CommonUtility.SetAlarm(calendar, pnrNo, getApplicationContext());
        }
    }
}
