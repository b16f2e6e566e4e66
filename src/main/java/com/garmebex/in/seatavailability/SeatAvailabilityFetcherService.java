/*
 * Runs as an IntentService, so each request is handled on a worker thread one at a time.
 * onHandleIntent builds the URL, makes a blocking call, parses the answer with JSONParser and
 * passes the entity to probabilities, which reshapes the per-date statuses into journeys of seats;
 * results leave only through EventBus posts.
 */
package com.garmebex.in.seatavailability;

import android.app.IntentService;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.JourneyDatum;
import com.garmebex.in.pnr.entities.Seat;
import com.garmebex.in.pnr.entities.SeatAvailabilityNewEntity;
import com.garmebex.in.pnr.entities.SeatConfProbabilityEntity;
import com.garmebex.in.seatavailability.entities.SeatAvailabilityErrorEvent;
import com.garmebex.in.seatavailability.events.SeatAvailabilityLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches a train's seat availability (extras trainNo, date, srcStnCode, destnStnCode, class,
 * quota) off the main thread and posts it: SeatAvailabilityLoadedEvent with the dates' statuses
 * and their chance of confirmation, or SeatAvailabilityErrorEvent with the server's error (or the
 * no-network message when no answer came).
 */
public class SeatAvailabilityFetcherService extends IntentService {

    public SeatAvailabilityFetcherService() {
        super("SeatAvailabilityFetcherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The template's placeholders are filled in argument order, so the extras must stay in the
        // order the template expects.
        String url = String.format(ServerConfig.URL_GET_SEAT_AVAILABILITY(false), intent.getStringExtra("trainNo"),
                intent.getStringExtra("date"), intent.getStringExtra("srcStnCode"), intent.getStringExtra("destnStnCode"),
                intent.getStringExtra("class"), intent.getStringExtra("quota"));
        // Blocks until the answer or the long timeout, which is acceptable because onHandleIntent
        // runs off the main thread.
        String answer = CommonUtility.getWebServiceDataWithLongTimeout(NetAsyncTask.NewUrl(url, this, this),
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET, this, null);
        // A null or empty answer is treated as no network, and that error event carries no entity.
        if (answer == null || answer.isEmpty()) {
            EventBus.getDefault().post(new SeatAvailabilityErrorEvent(getString(R.string.no_network), null));
            return;
        }
        SeatAvailabilityEntity availability = new JSONParser().parseSeatAvailability(answer);
        // Copies the error text and code into a new SeatAvailabilityNewEntity that travels in the
        // event beside the message.
        if (!availability.getSuccess()) {
            SeatAvailabilityNewEntity error = new SeatAvailabilityNewEntity();
            error.setError(availability.getError());
            error.setErrorCode(availability.getErrorCode());
            EventBus.getDefault().post(new SeatAvailabilityErrorEvent(availability.getError(), error));
            return;
        }
        // Attached before posting, so subscribers receive the entity already carrying its
        // probabilities.
        availability.setSeatConfProbabilityEntity(probabilities(availability, intent.getStringExtra("quota")));
        EventBus.getDefault().post(new SeatAvailabilityLoadedEvent(availability));
    }

    /**
     * The chance of confirmation of each date, in the dates' order, as the screens read it: the
     * first journey for the class asked, the second for the train's next class.
     */
    static SeatConfProbabilityEntity probabilities(SeatAvailabilityEntity availability, String quota) {
        List<Seat> searched = new ArrayList<Seat>();
        List<Seat> next = new ArrayList<Seat>();
        // With no dates both seat lists stay empty, yet two journeys are still built.
        if (availability.getSeatAvailability() != null) {
            for (SeatAvailability date : availability.getSeatAvailability()) {
                // Each date adds one seat to each list at the same index, so searched.get(i) and
                // next.get(i) describe the same date; for example, three dates give two lists of
                // three seats.
                searched.add(seat(date.getStatus_for_searched_class(), date.getProbability_for_searched_class(), quota));
                next.add(seat(date.getStatus_for_next_class(), date.getProbability_for_next_class(), quota));
            }
        }
        List<JourneyDatum> journeys = new ArrayList<JourneyDatum>();
        for (List<Seat> seats : Arrays.asList(searched, next)) {
            JourneyDatum journey = new JourneyDatum();
            journey.setSeats(seats);
            journeys.add(journey);
        }
        SeatConfProbabilityEntity probability = new SeatConfProbabilityEntity();
        // Set true unconditionally; within this class probabilities is only called after the
        // server's answer reported success.
        probability.setSuccess(true);
        probability.setJourneyData(journeys);
        return probability;
    }

    private static Seat seat(String status, String probability, String quota) {
        Seat seat = new Seat();
        seat.setStatus(status);
        // A null probability becomes an empty string so readers need no null check; status and
        // quota are stored as given, null included.
        seat.setConfProbability(probability != null ? probability : "");
        seat.setQuota(quota);
        return seat;
    }
}
