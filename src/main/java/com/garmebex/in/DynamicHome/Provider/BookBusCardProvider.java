/*
 * Builds the home-screen bus card from locally stored journeys and bus bookings, and chooses one
 * of three looks. bindView finds every child view and creates the database helper, then calls
 * bindCard, which needs those views already assigned. bindCard loads tracked journeys of trip type
 * 0 and sorts them earliest boarding first. When at least one journey exists, a stored bus
 * passenger booking wins and shows the ticket with a return-trip link; otherwise a journey flagged
 * by isRed_bus_status offers a booking prefilled from that journey; otherwise a generic booking
 * prompt appears. Each look sets its own click handler, which opens a bus activity with intent
 * extras.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Renders the bus card; the public view fields are reassigned on every bindView.
 */
public class BookBusCardProvider extends BaseCardProvider {
    public FrameLayout busBookingCard;
    public TextView titleText;

    public LinearLayout busBookingLayout;
    public LinearLayout busTripPnrLayout;
    public LinearLayout tripDetailsLayout;
    public LinearLayout returnTicketLayout;
    public TextView fromCityText;
    public TextView toCityText;
    public TextView dateText;
    public TextView pnrText;
    public TextView descriptionText;
    public TextView bookTicketText;


    /**
     * Created in bindView before bindCard runs; bindCard reads the stored bus passenger bookings
     * through it.
     */
    DatabaseHelper databaseHelper;

    /**
     * Holds the earliest matching journey from the last bindCard that found any; the
     * prefilled-booking click handler reads this field when tapped, not when bound.
     */
    TripEntity tripEntity;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.bus_lout_home_card);
    }

    @Override
    public void bindView(View view, CardData holder) {
        super.bindView(view, holder);
        // getData is cast without a check, so this provider must only be given HomeCardEntity
        // data.
        HomeCardEntity model = (HomeCardEntity) getData();
        // Logs a view event tagged with the card's class name each time the card is bound.
        AnalyticsTracker.sendEvent(getContext(), "Home_page_dynamic_card", "viewed", model.getClassName());

        busBookingCard = findView(view, R.id.cvBusBookingCard, FrameLayout.class);
        titleText = findView(view, R.id.tvBusBookTitle, TextView.class);
        fromCityText = findView(view, R.id.tvBusBookingFromCity, TextView.class);
        toCityText = findView(view, R.id.tvBusBookingToCity, TextView.class);
        dateText = findView(view, R.id.tvBusBookingDate, TextView.class);
        pnrText = findView(view, R.id.tvBusBookingPNR, TextView.class);
        this.descriptionText = findView(view, R.id.tvBusBookingDescription, TextView.class);
        this.bookTicketText = findView(view, R.id.tvBookBusTicket, TextView.class);
        busBookingLayout = findView(view, R.id.linlyt_BusBooking, LinearLayout.class);
        busTripPnrLayout = findView(view, R.id.linlyt_BusTripPNR, LinearLayout.class);
        tripDetailsLayout = findView(view, R.id.linlyt_TripDetails, LinearLayout.class);
        returnTicketLayout = findView(view, R.id.linlyt_returnTicket, LinearLayout.class);
        databaseHelper = new DatabaseHelper(getContext());
        // Must come last, because bindCard writes to the views found above and uses
        // databaseHelper.
        bindCard(model);

    }

    private void bindCard(final HomeCardEntity model) {

        // String.format fills %s with 0, giving "...where trip_type=0 AND show_tracking_card=1 ",
        // so only journeys of type 0 flagged to show a tracking card are loaded.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s AND " + "show_tracking_card=1 ", 0);
        DatabaseHelper adb = new DatabaseHelper(getContext());
        List<TripEntity> UserTripEntityArrayList = new ArrayList<>();
        UserTripEntityArrayList = adb.getTrips(query);

        // Sorts ascending by boarding date, so index 0 below is the earliest journey.
        Collections.sort(UserTripEntityArrayList, new TripBoardingDateComparator());

        // With no matching journey, the generic prompt in the outer else is shown and passenger
        // bookings are never consulted.
        if (UserTripEntityArrayList.size() != 0) {
            tripEntity = UserTripEntityArrayList.get(0);
            busBookingCard.setVisibility(View.VISIBLE);
            List<BusPassengerDetailsEntity> busPassengerList = databaseHelper.getBusPassengerDetails();
            // Hidden first so the two branches that never touch it leave it hidden; the booking
            // branch may show it again below.
            returnTicketLayout.setVisibility(View.GONE);
            // Only the first stored passenger booking is displayed, whichever journey was picked
            // above.
            if (busPassengerList != null && busPassengerList.size() > 0) {
                BusPassengerDetailsEntity enty = busPassengerList.get(0);
                titleText.setVisibility(View.VISIBLE);

                tripDetailsLayout.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.GONE);
                long tripId = enty.getBusTripId();
                // Pickup time must be in the "yyyy-MM-dd'T'HH:mm:ss" form; the card then shows it
                // as the day of the month and the full month name.
                Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", enty.getPickupTime());
                DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", date);
                String tripDate = DateUtils.formatDate("dd MMMM", date);
                String sourceCity = enty.getSourceCity();
                String destinationCity = enty.getDestinationCity();

                // The title reads the localized str_bus_to text, a space, then the destination
                // city.
                titleText.setText(getContext().getResources().getString(R.string.str_bus_to) + " " + destinationCity);
                fromCityText.setText(sourceCity);
                toCityText.setText(destinationCity);
                dateText.setText(tripDate);

                bookTicketText.setVisibility(View.GONE);
                busTripPnrLayout.setVisibility(View.VISIBLE);

                // Joins the PNR and the bus type with " - ", so PNR "X1" and type "Sleeper" show
                // as "X1 - Sleeper".
                pnrText.setText(enty.getPnr() + " - " + enty.getBusType());
                // The return-ticket link appears only while the booking's return trip id is 0; any
                // other value hides it.
                if (enty.getReturnBusTripId() == 0)
                    returnTicketLayout.setVisibility(View.VISIBLE);
                else
                    returnTicketLayout.setVisibility(View.GONE);

                // In this branch the tap target is the inner booking layout, and a tap opens the
                // ticket confirmation screen for the booking's trip id.
                busBookingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BusTicketConfirmationActivity.class);
                        intent.putExtra("tripId", tripId);
                        getContext().startActivity(intent);
                    }
                });

                returnTicketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusAnalyticsTracker.getInstance().setSource("return_ticket_home_page");
                        EventTracker.logEvent(getContext(), "return_ticket_home_page");
                        // Return journey runs from the booked destination back to the source
                        Intent intent = new Intent(getContext(), BookBusTicketActivity.class);
                        intent.putExtra("FROM_CITY", destinationCity);
                        intent.putExtra("TO_CITY", sourceCity);
                        // Passes the outbound booking's trip id alongside the reversed cities;
                        // CURRENT_TAB "1" matches the tab value the prefilled booking intent
                        // sends.
                        intent.putExtra("RETURN_BUS_TRIP_ID", tripId);
                        intent.putExtra("CURRENT_TAB", "1");
                        getContext().startActivity(intent);
                    }
                });

            } else if (tripEntity != null && tripEntity.isRed_bus_status()) {
                bookTicketText.setVisibility(View.VISIBLE);
                busTripPnrLayout.setVisibility(View.GONE);
                this.descriptionText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);

                tripDetailsLayout.setVisibility(View.VISIBLE);

                // The journey's arrival time is used as the bus date: journeyDate re-formats it in
                // the same pattern for the date_of_journey extra, and tripDate is what the card
                // shows.
                Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getArrivalTime());
                String journeyDate = DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", date);
                String tripDate = DateUtils.formatDate("dd MMMM", date);

                // These stay empty when the journey has no city map, so the title starts with " -
                // " and the city views are blank.
                String sourceCity = "";
                String destinationCity = "";
                CityMapDetail cityMapDetail = tripEntity.getCitymapdetail();
                if (cityMapDetail != null) {
                    sourceCity = cityMapDetail.getFrom_city_name();
                    destinationCity = cityMapDetail.getTo_city_name();
                }

                titleText.setText(destinationCity + " - " + getContext().getResources().getString(R.string.str_book_bus_ticket));
                fromCityText.setText(sourceCity);
                toCityText.setText(destinationCity);
                dateText.setText(tripDate);

                bookTicketText.setText(getContext().getResources().getString(R.string.str_book_confirm_bus_ticket));

                // Final copies are needed because sourceCity and destinationCity are reassigned
                // above, so the anonymous listener cannot capture them directly.
                final String fromCity = sourceCity;
                final String toCity = destinationCity;
                this.busBookingCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEvent(getContext(), "home_page_card", "clicked", "Book Bus Ticket flow from home page");
                        BusAnalyticsTracker.getInstance().setSource("home_page_card_with_trip");
                        EventTracker.logEvent(getContext(), "home_page_card_with_trip");

                        Intent intent = new Intent(getContext(), BookBusTicketActivity.class);
                        intent.putExtra("FROM_CITY", fromCity);
                        intent.putExtra("TO_CITY", toCity);
                        intent.putExtra("date_of_journey", journeyDate);
                        // Reads the tripEntity field at click time, so a later bind that picks
                        // another journey changes which PNR is sent.
                        intent.putExtra("TRAIN_PNR_NO", tripEntity.getPnrNo());
                        intent.putExtra("CURRENT_TAB", "1");
                        getContext().startActivity(intent);
                    }
                });
            } else {
                // Generic prompt used when journeys exist but none has a stored booking or a set
                // isRed_bus_status; a tap opens booking with no prefilled extras.
                bookTicketText.setVisibility(View.VISIBLE);
                busTripPnrLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                tripDetailsLayout.setVisibility(View.GONE);
                this.descriptionText.setVisibility(View.VISIBLE);
                titleText.setText(getContext().getResources().getString(R.string.str_book_bus_title));
                bookTicketText.setText(getContext().getResources().getString(R.string.str_book_bus_tickets));

                descriptionText.setText(getContext().getResources().getString(R.string.str_book_bus_description));

                this.busBookingCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusAnalyticsTracker.getInstance().setSource("home_page_card");
                        EventTracker.logEvent(getContext(), "home_page_card");
                        Intent intent = new Intent(getContext(), BookBusTicketActivity.class);
                        getContext().startActivity(intent);
                    }
                });
            }
        } else {
            // Shows the same generic prompt as the inner else, used when no journey matched the
            // query.
            bookTicketText.setVisibility(View.VISIBLE);
            busTripPnrLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            tripDetailsLayout.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.VISIBLE);
            titleText.setText(getContext().getResources().getString(R.string.str_book_bus_title));
            bookTicketText.setText(getContext().getResources().getString(R.string.str_book_bus_tickets));

            descriptionText.setText(getContext().getResources().getString(R.string.str_book_bus_description));

            this.busBookingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusAnalyticsTracker.getInstance().setSource("home_page_card");
                    EventTracker.logEvent(getContext(), "home_page_card");
                    Intent intent = new Intent(getContext(), BookBusTicketActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    // Orders trips by boarding date, earliest first
    class TripBoardingDateComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTrips((TripEntity) o1, (TripEntity) o2);
        }

        /**
         * compare casts both arguments and delegates here; the cast holds because the only list
         * sorted with this comparator is the TripEntity list.
         */
        public int compareTrips(TripEntity p1, TripEntity p2) {
            // Negative when p1 boards first, so the sort puts the earliest boarding date at index
            // 0.
            return p1.getBoardingDate().compareTo(p2.getBoardingDate());
        }
    }
}
