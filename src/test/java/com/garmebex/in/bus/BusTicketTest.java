/*
 * Opens a booked bus ticket by trip id and checks both the shown ticket and the "no booked ticket"
 * message. It also checks that showing a ticket stores it locally as an upcoming trip. A further
 * test opens the bus routes recommended against a train journey and follows one into the bus
 * search, checking the booking left in BusTripManager.
 */
package com.garmebex.in.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_activity.BusRecommenedRoutesAgainstJourney;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A booked bus ticket as the home card and the orders open it, and the bus routes recommended
 * against a train journey.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTicketTest extends WithBackend {

    /**
     * The trip id is passed as a long extra. The wait ends when either the ticket layout or the
     * message view becomes visible, so the helper serves both the found and the not-found case.
     */
    private static BusTicketConfirmationActivity ticket(long tripId) throws InterruptedException {
        final BusTicketConfirmationActivity screen = Robolectric.buildActivity(BusTicketConfirmationActivity.class,
                new Intent().putExtra("tripId", tripId)).setup().get();
        Wait.until("the ticket", () -> screen.findViewById(R.id.llytTicket).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.tvTicketMessage).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void theTicketIsShownAndKeptForTheHomeCard() throws Exception {
        BusTicketConfirmationActivity screen = ticket(5001);
        assertEquals("PNR RB5001PN", ((TextView) screen.findViewById(R.id.tvBusPnr)).getText().toString());
        assertEquals("Goa", ((TextView) screen.findViewById(R.id.tvToCity)).getText().toString());
        LinearLayout passengers = screen.findViewById(R.id.llytPassengers);
        // Child 1 of the passenger layout holds the row for Ravi Rao, written as name, age in
        // brackets and seat.
        assertEquals("Ravi Rao (36) - Seat S10", ((TextView) passengers.getChildAt(1)).getText().toString());

        // After the ticket is shown, the local database lists it among future bus trips, the
        // source the home card reads.
        List<BusPassengerDetailsEntity> upcoming = new DBAdapter(screen).getFutureBusTrips();
        assertEquals(1, upcoming.size());
        assertEquals("RB5001PN", upcoming.get(0).getPnr());
    }

    @Test
    public void aTicketThatWasNeverPaidIsNoTicket() throws Exception {
        BusTicketConfirmationActivity screen = ticket(4999);
        // Trip 4999 has no paid ticket, so the screen shows the message view with that id.
        assertEquals("No booked ticket 4999.", ((TextView) screen.findViewById(R.id.tvTicketMessage)).getText().toString());
    }

    @Test
    public void aRouteRecommendedAgainstAJourneyOpensItsBusSearch() throws Exception {
        TripEntity journey = new TripEntity();
        journey.setBoardingDate("2026-12-30T00:00:00");
        // These Passenger objects are the train-journey entity, not the bus one. Only their number
        // matters here: two passengers.
        journey.setPassenger(Arrays.asList(new Passenger(), new Passenger()));
        BusRoutesAgainstJourney routes = new Gson().fromJson("{\"success\": true, \"journey_id\": 77, \"title\": \"Train waitlisted?\","
                + " \"sub_title\": \"Take a bus to Pune\", \"route_list\": [{\"source_city_id\": 101, \"source_city_name\": \"Mumbai\","
                + " \"destination_city_id\": 102, \"destination_city_name\": \"Pune\", \"duration\": \"4h\", \"train_time_comparison\": \"1h faster\"}]}",
                BusRoutesAgainstJourney.class);
        BusRecommenedRoutesAgainstJourney screen = Robolectric.buildActivity(BusRecommenedRoutesAgainstJourney.class,
                new Intent().putExtra("upcomingTripEntity", journey).putExtra("busRoutesAgainstJourney", routes)).setup().get();
        // The tvToCity view shows the response's sub_title.
        assertEquals("Take a bus to Pune", ((TextView) screen.findViewById(R.id.tvToCity)).getText().toString());
        LinearLayout rows = screen.findViewById(R.id.loutRecommendedRoutes);
        // The click builds the booking from the route's cities and the journey's date and
        // passengers, then opens the bus list.
        rows.getChildAt(0).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusSelectionActivity.class.getName(), opened.getComponent().getClassName());
        BusTripDetailedEntity trip = BusTripManager.getInstance().getBusTripDetailedEntity();
        assertEquals(Integer.valueOf(102), trip.getToCity().getCityId());
        // The passenger count "2" comes from the size of the journey's passenger list, stored as a
        // String.
        assertEquals("2", trip.getNoOfPassengers());
    }
}
