/*
 * Drives the bus search, bus list, seat layout and recommended-route screens under Robolectric
 * against the test backend. Each test checks what a screen shows, which screen it starts next, and
 * what booking it leaves in the BusTripManager singleton. The search screen gets the home card's
 * extras in its intent. The seat screen is built with no intent, so its tests put a prepared trip
 * into BusTripManager before building it. BusCheckoutTest reuses trip, city and croutonText, so
 * changing their data or behaviour also changes those tests.
 */
package com.garmebex.in.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_activity.RecommendedBusRoutesActivity;
import com.garmebex.in.bus.bus_activity.BusSeatSelectionActivity;
import com.garmebex.in.bus.bus_activity.BoardingDroppingActivity;
import com.garmebex.in.bus.bus_activity.SearchBusCityActivity;
import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BusCityEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bus tickets: the search from the bus menu and card, the buses found, the seat layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BusBookingTest extends WithBackend {

    /**
     * Builds a CityList with only an id and a name. The ids used here (101 Mumbai, 102 Pune) are
     * the ones the backend's search results and recent-search row are checked against.
     */
    static CityList city(int id, String name) {
        CityList city = new CityList();
        city.setCityId(id);
        city.setCityName(name);
        return city;
    }

    /** A Mumbai - Pune booking on the first bus of the search, as the bus list leaves it. */
    static BusTripDetailedEntity trip(int passengers) {
        // The number of passengers is stored as a String. The seat screen reads it to limit picks:
        // with trip(1) a second seat is refused and "Please select 1 seat(s)." is asked for.
        BusTripDetailedEntity trip = new BusTripDetailedEntity();
        trip.setFromCity(city(101, "Mumbai"));
        trip.setToCity(city(102, "Pune"));
        trip.setDoj("2026-12-30T00:00:00");
        trip.setNoOfPassengers(String.valueOf(passengers));
        // Gson fills AvailableTrip from the snake_case keys, so the keys must match the entity's
        // serialized names. The asserted screens match reading the times as minutes from midnight:
        // 1320 is 22:00, 1560 is 26:00 and is shown as 02:00, and boarding time 1340 is 22:20.
        // BusCheckoutTest's point tests depend on the single boarding point b12 and the single
        // dropping point d11.
        trip.setAvailableTrip(new Gson().fromJson("{\"id\": \"RB-1001\", \"operator\": \"501\", \"travels\": \"Sahyadri Travels\","
                + " \"bus_type\": \"AC Seater (2+2)\", \"departure_time\": \"1320\", \"arrival_time\": \"1560\", \"duration\": \"240\","
                + " \"mticket_enabled\": true, \"boarding_times\": [{\"bp_id\": \"b12\", \"bp_name\": \"Sion\", \"location\": \"Sion Circle\","
                + " \"time\": \"1340\", \"boarding_drop\": \"bp\"}], \"dropping_times\": [{\"bp_id\": \"d11\", \"bp_name\": \"Wakad\","
                + " \"location\": \"Wakad Bridge\", \"time\": \"1530\", \"boarding_drop\": \"dp\"}]}", AvailableTrip.class));
        return trip;
    }

    /** The bus search as the home page's bus card opens it for a train trip's cities and date. */
    private static BookBusTicketActivity searchFromCard(String from, String to) throws InterruptedException {
        // CURRENT_TAB is passed as the String "1" and the date as an ISO date-time. Both are given
        // in the same form the home card's intent uses.
        Intent intent = new Intent().putExtra("FROM_CITY", from).putExtra("TO_CITY", to)
                .putExtra("date_of_journey", "2026-12-30T00:00:00").putExtra("CURRENT_TAB", "1");
        final BookBusTicketActivity search = Robolectric.buildActivity(BookBusTicketActivity.class, intent).setup().get();
        // Waits until the to-city field has text, so later assertions and clicks do not run before
        // the screen has applied the card's cities.
        Wait.until("the cities", () -> ((TextView) search.findViewById(R.id.tvToCity)).length() > 0);
        return search;
    }

    /**
     * Reads the message banner as the last child of the content frame, where the tests expect it
     * to have been added. Returns null when that child is not a TextView, for example when no
     * banner is showing and the last child is the layout itself.
     */
    public static String croutonText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    @Test
    public void theBusCardSearchesTheBusesBetweenTheTripsCities() throws Exception {
        BookBusTicketActivity search = searchFromCard("Mumbai", "Pune");
        assertEquals("Mumbai", ((TextView) search.findViewById(R.id.tvFromCity)).getText().toString());
        assertEquals("Wed, 30 Dec 2026", ((TextView) search.findViewById(R.id.tvJourneyDate)).getText().toString());
        search.findViewById(R.id.btnSearchBuses).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(BusSelectionActivity.class.getName(), opened.getComponent().getClassName());

        // Building the bus list from the exact intent the search started carries the search's
        // extras into the next screen, as a real tap would.
        final BusSelectionActivity buses = Robolectric.buildActivity(BusSelectionActivity.class, opened).setup().get();
        final RecyclerView list = buses.findViewById(R.id.rvBusTrips);
        // The adapter is set only once the buses have arrived, so the test waits for it before
        // measuring.
        Wait.until("the buses", () -> list.getAdapter() != null);
        // The RecyclerView creates no row views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would return null. A 2000px height leaves room for both result
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Sahyadri Travels", ((TextView) first.findViewById(R.id.tvTravels)).getText().toString());
        assertEquals("22:00 - 02:00", ((TextView) first.findViewById(R.id.tvBusTimes)).getText().toString());
        // 24 seats, 3 sold
        assertEquals("21 seats left", ((TextView) first.findViewById(R.id.tvSeatsLeft)).getText().toString());

        // the search is a recent search (the home page's recent-search card runs it again)
        RecentSearchCard recent = new DBAdapter(buses).getRecentSearch("SELECT Search_Type,Number,Start_Day,Train_Name,From_Station_Code,"
                + "From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota from RecentSearch ORDER BY uid DESC").get(0);
        assertEquals(CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_BUS.ordinal(), recent.getSearch_Type());
        // The from-city is stored by its id (101) as a string in the station-code column. The
        // to-city is stored by its name.
        assertEquals("101", recent.getFrom_Station_Code());
        assertEquals("Pune", recent.getTo_Station_Name());
        assertEquals("1", recent.getNumber());

        // Tapping a row stores the chosen trip in the BusTripManager singleton and opens the seat
        // screen. The next assertion reads the trip back from there.
        first.performClick();
        assertEquals(BusSeatSelectionActivity.class.getName(), shadowOf(buses).getNextStartedActivity().getComponent().getClassName());
        assertEquals("RB-1001", BusTripManager.getInstance().getBusTripDetailedEntity().getAvailableTrip().getId());
    }

    @Test
    public void theSameCityForFromAndToIsRefused() throws Exception {
        BookBusTicketActivity search = searchFromCard("Mumbai", "Pune");
        // Tapping the to-city field opens the city picker. The picker's intent carries the
        // from-city's destinations as FROM_CITY_ENTITY.
        search.findViewById(R.id.tvToCity).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchBusCityActivity.class.getName(), picker.getComponent().getClassName());
        // the to-city picker lists the destinations of Mumbai; Mumbai is picked as typed elsewhere
        BusCityEntity sources = (BusCityEntity) picker.getSerializableExtra("FROM_CITY_ENTITY");
        assertEquals(2, sources.getCityList().size());
        // receiveResult hands the picked city back through the search screen's activity-result
        // path, as the picker would on finishing.
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("CITY", city(101, "Mumbai")));
        search.findViewById(R.id.btnSearchBuses).performClick();
        // A null next activity shows the search was stopped before any screen was started.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("From and to cities cannot be the same.", croutonText(search));
    }

    /** The seat layout of the first Mumbai - Pune bus for one passenger, as the bus list opens it. */
    private static BusSeatSelectionActivity seatLayout() throws InterruptedException {
        BusTripDetailedEntity trip = trip(1);
        // The trip must be set before the activity is built, because the seat screen is built with
        // no intent and reads the booking from BusTripManager during setup.
        BusTripManager.getInstance().setBusTripDetailedEntity(trip);
        final BusSeatSelectionActivity seats = Robolectric.buildActivity(BusSeatSelectionActivity.class).setup().get();
        // The lower-deck grid stays empty until the layout arrives, so the test waits for its
        // first seat button.
        Wait.until("the seat layout", () -> ((GridLayout) seats.findViewById(R.id.glLowerDeck)).getChildCount() > 0);
        return seats;
    }

    /**
     * Searches only the lower deck, matching each Button's label exactly. Throwing AssertionError
     * makes a missing seat fail the test with its name, rather than with a NullPointerException at
     * the caller.
     */
    private static Button seat(BusSeatSelectionActivity seats, String name) {
        GridLayout deck = seats.findViewById(R.id.glLowerDeck);
        for (int i = 0; i < deck.getChildCount(); i++) {
            Button seat = (Button) deck.getChildAt(i);
            if (seat.getText().toString().equals(name)) {
                return seat;
            }
        }
        throw new AssertionError("no seat " + name);
    }

    @Test
    public void aSeatIsPickedOnTheLayoutAndTheBookingGoesToTheBoardingPoints() throws Exception {
        BusSeatSelectionActivity seats = seatLayout();
        seat(seats, "S3").performClick();
        // The button is looked up again by label, so the check is on the seat currently in the
        // grid.
        assertTrue(seat(seats, "S3").isSelected());
        assertEquals("S3", ((TextView) seats.findViewById(R.id.tvSelectedSeats)).getText().toString());
        // 450 fare and 11 convenience (11.25 cut to whole rupees)
        assertEquals("₹ 461.00", ((TextView) seats.findViewById(R.id.tvTotalAmount)).getText().toString());
        // Continuing copies the picked seat and its fare into the booking's inventory items, which
        // the next lines read from the singleton.
        seats.findViewById(R.id.btn_ContinueBooking).performClick();

        assertEquals(BoardingDroppingActivity.class.getName(), shadowOf(seats).getNextStartedActivity().getComponent().getClassName());
        InventoryItem item = BusTripManager.getInstance().getBusTripDetailedEntity().getBusPassengerDetailsEntity().getInventoryItems().get(0);
        assertEquals("S3", item.getSeatName());
        // The fare is compared as a double with a 0.001 tolerance. 450 is the seat's fare alone,
        // without the convenience charge.
        assertEquals(450.0, item.getFare(), 0.001);
    }

    @Test
    public void aSoldSeatCannotBePicked() throws Exception {
        BusSeatSelectionActivity seats = seatLayout();
        // S1 is sold in the backend's layout, so the click leaves it unselected and shows a banner
        // instead.
        seat(seats, "S1").performClick();
        assertFalse(seat(seats, "S1").isSelected());
        assertEquals("This seat is already booked.", croutonText(seats));
        // With no seat picked, Continue is refused. The count in the message comes from trip(1)'s
        // one passenger.
        seats.findViewById(R.id.btn_ContinueBooking).performClick();
        assertNull(shadowOf(seats).getNextStartedActivity());
        assertEquals("Please select 1 seat(s).", croutonText(seats));
    }

    @Test
    public void noMoreSeatsThanPassengersArePicked() throws Exception {
        BusSeatSelectionActivity seats = seatLayout();
        seat(seats, "S3").performClick();
        // With one passenger and S3 already picked, the second pick is refused rather than
        // replacing S3.
        seat(seats, "S4").performClick();
        assertFalse(seat(seats, "S4").isSelected());
        assertEquals("You can select only 1 seat(s).", croutonText(seats));
        // A refused pick leaves the booking held in the singleton.
        assertNotNull(BusTripManager.getInstance().getBusTripDetailedEntity());
    }

    @Test
    public void theRoutesRecommendedFromTheFromCityOpenTheirBusSearch() throws Exception {
        final BookBusTicketActivity search = searchFromCard("Mumbai", "Pune");
        // The recommended-routes link is shown only once the from-city's routes are known, so the
        // test waits until it is visible.
        Wait.until("the recommended routes", () -> search.findViewById(R.id.tvRecommendedRoutes).isShown());
        search.findViewById(R.id.tvRecommendedRoutes).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(RecommendedBusRoutesActivity.class.getName(), opened.getComponent().getClassName());

        RecommendedBusRoutesActivity routes = Robolectric.buildActivity(RecommendedBusRoutesActivity.class, opened).setup().get();
        RecyclerView list = routes.findViewById(R.id.rvBusRecommendationList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        // Pune and Goa are reached from Mumbai
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow the adapter's order: row 0 is Pune and row 1 is Goa.
        assertEquals("Mumbai → Goa", ((TextView) list.getChildAt(1).findViewById(R.id.tvFromCityToCity)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(BusSelectionActivity.class.getName(), shadowOf(routes).getNextStartedActivity().getComponent().getClassName());
        BusTripDetailedEntity trip = BusTripManager.getInstance().getBusTripDetailedEntity();
        // The route's destination id (103) replaces the to-city. The search date is kept, so the
        // bus list searches the same day.
        assertEquals(Integer.valueOf(103), trip.getToCity().getCityId());
        assertEquals("2026-12-30T00:00:00", trip.getDoj());
    }
}
