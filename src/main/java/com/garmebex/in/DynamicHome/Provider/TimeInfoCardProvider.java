/*
 * Builds a home-screen card for the user's next train journey from journeys stored in the local
 * database. bindView looks up every view and then calls populateCard, which loads journeys of type
 * 0, sorts them by boarding date, pulls a trip matching a released PNR into the releasing trip's
 * place, and picks the first trip that still has an uncancelled passenger. The chosen trip and its
 * passengers are kept in fields that fill the texts and status badges (coloured by setStatusColor)
 * and that the click listeners read when tapped. Those listeners open PNR status, a manual trip
 * summary, meal booking or a deep link.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.ManualTripSummaryActivityNew;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.FoodCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimeInfoCardProvider extends BaseCardProvider {
    /**
     * View references filled by bindView; populateCard uses them without null checks, so it must
     * only run after bindView has found them.
     */
    FontTextView titleText, viewAllText, subtitleText, supportingText, miniInfoText, fromText, toText, platformInfoText, dateText,
            monthText, timeText, amPmText, secondCardTitle, secondCardSubTitle;
    TextView firstPassengerText, secondPassengerText, thirdPassengerText, morePassengerText;
    /**
     * Number of cancelled passengers on the trip being checked; reset for each candidate trip in
     * the selection loop.
     */
    int cancelledCount = 0;
    /**
     * Set to true once populateCard has chosen a trip.
     */
    boolean tripFound = false;
    LinearLayout containerLayout,bookMealLayout;
    private CardView popularTrainCard;
    ImageView bookMealIcon;
    /**
     * Trip and passenger list chosen by populateCard; the click listeners read selectedTrip when
     * tapped, so they act on the most recent bind.
     */
    TripEntity selectedTrip = null;
    List<Passenger> selectedPassengers = null;
    private View divider;
    /**
     * Filled only when the container is tapped for a trip without a PNR, then passed to
     * ManualTripSummaryActivityNew.
     */
    String nextTripTitle;
    boolean manualTrip;

    @Override
    protected void initLayout() {
        super.initLayout();
        // The card's view hierarchy comes from card_time_information, so every id looked up in
        // bindView must exist in that layout.
        setLayout(R.layout.card_time_information);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        // The card data must be a HomeCardEntity or this cast throws; a "viewed" analytics event
        // is sent on every bind.
        HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        popularTrainCard = findView(view, R.id.cv_popular_train, CardView.class);
        titleText = findView(view, R.id.title, FontTextView.class);
        viewAllText = findView(view, R.id.viewAll, FontTextView.class);
        subtitleText = findView(view, R.id.subtitle, FontTextView.class);
        divider = findView(view, R.id.divider1, View.class);
        supportingText = findView(view, R.id.supportingText, FontTextView.class);
        miniInfoText = findView(view, R.id.miniInfo, FontTextView.class);
        dateText = findView(view, R.id.txt_date, FontTextView.class);
        amPmText = findView(view, R.id.txt_am_pm, FontTextView.class);
        fromText = findView(view, R.id.txt_from, FontTextView.class);
        timeText = findView(view, R.id.txt_time, FontTextView.class);
        secondCardTitle = findView(view, R.id.second_card_title, FontTextView.class);
        secondCardSubTitle = findView(view, R.id.second_card_sub_title, FontTextView.class);
        toText = findView(view, R.id.txt_to, FontTextView.class);
        platformInfoText = findView(view, R.id.txt_platform_info, FontTextView.class);
        monthText = findView(view, R.id.txt_month, FontTextView.class);
        firstPassengerText = findView(view, R.id.first_passenger_txt_vw, TextView.class);
        secondPassengerText = findView(view, R.id.second_passenger_txt_vw, TextView.class);
        thirdPassengerText = findView(view, R.id.third_passenger_txt_vw, TextView.class);
        morePassengerText = findView(view, R.id.more_passenger_txt_vw, TextView.class);
        containerLayout = findView(view, R.id.layout_container, LinearLayout.class);
        bookMealIcon = findView(view, R.id.ivBookaMeal, ImageView.class);
        bookMealLayout = findView(view, R.id.trip_book_meal_lyt, LinearLayout.class);
        // Runs last, because populateCard writes into the views found above.
        populateCard(entity);
    }

    public void populateCard(final HomeCardEntity entity) {
        // Formatting 0 into the query gives "...where trip_type=0 ", so only journeys of type 0
        // are loaded.
        String tripDataQuery = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);
        String bookAMealTitle = getContext().getResources().getString(R.string.str_book_meal_text);
        String bookAMealSubTitle = getContext().getResources().getString(R.string.seat_gaurantee);

        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        List<TripEntity> tripList = new ArrayList<>();
        tripList = dbHelper.getTrips(tripDataQuery);
        // Orders trips by the natural compareTo order of their boarding-date values, earliest
        // first if that order is chronological.
        Collections.sort(tripList, new BoardingDateComparator());
        // An empty list skips everything below and hides the card in the final else branch.
        if (tripList.size() != 0) {
            popularTrainCard.setVisibility(View.VISIBLE);

            // Move the trip whose PNR matches a released PNR to the position of the releasing trip
            for (int i = 0; i < tripList.size(); i++) {

                // Only a non-empty released PNR of exactly 10 characters triggers the reordering
                // below.
                String releasedPnr = tripList.get(i).getReleasedPNR();
                if (releasedPnr != null && !releasedPnr.equals("") && releasedPnr.length() == 10)
                    for (int j = i; j < tripList.size(); j++) {
                        if (releasedPnr.equals(tripList.get(j).getPnrNo()))
                            Collections.swap(tripList, j, i);
                    }
            }

            // Cleared before the search so a trip chosen on an earlier bind cannot survive when no
            // trip qualifies now.
            selectedTrip = null;
            selectedPassengers = null;
            // Pick the first trip that still has a passenger who is not cancelled
            for (int i = 0; i < tripList.size(); i++) {
                cancelledCount = 0;
                TripEntity tempTripEntity = tripList.get(i);
                // Returns null when the PNR is not in the passenger table, and such trips are
                // skipped along with trips that have no passengers.
                List<Passenger> tempPassData = loadPassengers(tempTripEntity.getPnrNo());

                if (tempPassData != null && tempPassData.size() > 0) {

                    for (int j = 0; j < tempPassData.size(); j++) {
                        if (tempPassData.get(j).getStatus() != null) {
                            // Statuses "can/mod" and "cancelled" count as cancelled, ignoring
                            // case; a null status is never counted.
                            if (tempPassData.get(j).getStatus().equalsIgnoreCase("can/mod") || tempPassData.get(j).getStatus().equalsIgnoreCase("cancelled")) {
                                cancelledCount++;
                            }
                        }
                    }

                    // A trip qualifies if at least one passenger is not cancelled. With three
                    // passengers and two cancelled, 2 != 3 and the trip is chosen; with all three
                    // cancelled it is skipped.
                    if (cancelledCount != tempPassData.size()) {
                        tripFound = true;
                        selectedTrip = tempTripEntity;
                        selectedPassengers = tempPassData;
                        break;
                    }
                }
            }

            // No qualifying trip means the card is hidden, and nothing below runs, including the
            // click listeners.
            if (selectedTrip == null || selectedPassengers == null) {
                popularTrainCard.setVisibility(View.GONE);
                return;
            }


            // Arrival time must match yyyy-MM-dd'T'HH:mm:ss. A time part of 14:05:00 gives timeNow
            // "2:05" and amPm as the locale's PM marker.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date tempDate;

            String dateString = null, monthString = null;
            String timeNow = null, amPm = null;
            String numericSuffix = null;

            try {
                // If parsing fails, all five display strings stay null, including numericSuffix,
                // because the days-to-go computation sits inside the same try block.
                tempDate = df.parse(selectedTrip.getArrivalTime());
                timeNow = new SimpleDateFormat("h:mm").format(tempDate);
                amPm = new SimpleDateFormat("a").format(tempDate);
                dateString = new SimpleDateFormat("dd").format(tempDate);
                monthString = new SimpleDateFormat("MMM").format(tempDate);
                long daysToGo = DateUtils.daysUntil(selectedTrip.getBoardingDate());
                // More than one day gives a plural label such as "5 days to go " (with a trailing
                // space), exactly one gives "1 day to go ", and zero or negative gives "Today's
                // Trip".
                if (daysToGo > 1) {
                    numericSuffix = daysToGo + " days to go ";
                } else if (daysToGo == 1) {
                    numericSuffix = daysToGo + " day to go ";
                } else {
                    numericSuffix = "Today's Trip";

                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            if (selectedPassengers != null) {
                List<Passenger> shownPassengers = new ArrayList<>();
                for (Passenger p : selectedPassengers) {
                    // Drops passengers whose status is "can/mod", "Released" or "RELD", ignoring
                    // case. "cancelled" is not dropped here, so such passengers still get a badge.
                    // For example, [CNF, can/mod, RELD, W/L 4] becomes [CNF, W/L 4].
                    if (p.getStatus() != null && (p.getStatus().equalsIgnoreCase("can/mod") || p.getStatus().equalsIgnoreCase("Released") || p.getStatus().equalsIgnoreCase("RELD")))
                        continue;
                    shownPassengers.add(p);
                }
                selectedPassengers = shownPassengers;

                // Up to three badges show each passenger's status text. With more than three, the
                // first three are shown plus the "more" view; with none, every badge is hidden.
                if (selectedPassengers.size() <= 3) {
                    morePassengerText.setVisibility(View.GONE);
                    switch (selectedPassengers.size()) {

                        case 0:
                            firstPassengerText.setVisibility(View.GONE);
                            secondPassengerText.setVisibility(View.GONE);
                            thirdPassengerText.setVisibility(View.GONE);
                            break;

                        case 1:
                            firstPassengerText.setVisibility(View.VISIBLE);
                            firstPassengerText.setText(selectedPassengers.get(0).getStatus());
                            setStatusColor(selectedPassengers.get(0), firstPassengerText);
                            secondPassengerText.setVisibility(View.GONE);
                            thirdPassengerText.setVisibility(View.GONE);
                            break;

                        case 2:
                            firstPassengerText.setVisibility(View.VISIBLE);
                            firstPassengerText.setText(selectedPassengers.get(0).getStatus());
                            setStatusColor(selectedPassengers.get(0), firstPassengerText);
                            secondPassengerText.setVisibility(View.VISIBLE);
                            secondPassengerText.setText(selectedPassengers.get(1).getStatus());
                            setStatusColor(selectedPassengers.get(1), secondPassengerText);
                            thirdPassengerText.setVisibility(View.GONE);
                            break;

                        case 3:
                            firstPassengerText.setVisibility(View.VISIBLE);
                            firstPassengerText.setText(selectedPassengers.get(0).getStatus());
                            setStatusColor(selectedPassengers.get(0), firstPassengerText);
                            secondPassengerText.setVisibility(View.VISIBLE);
                            secondPassengerText.setText(selectedPassengers.get(1).getStatus());
                            setStatusColor(selectedPassengers.get(1), secondPassengerText);
                            thirdPassengerText.setVisibility(View.VISIBLE);
                            thirdPassengerText.setText(selectedPassengers.get(2).getStatus());
                            setStatusColor(selectedPassengers.get(2), thirdPassengerText);
                            break;

                    }
                } else if (selectedPassengers.size() > 3) {
                    firstPassengerText.setVisibility(View.VISIBLE);
                    firstPassengerText.setText(selectedPassengers.get(0).getStatus());
                    setStatusColor(selectedPassengers.get(0), firstPassengerText);
                    secondPassengerText.setVisibility(View.VISIBLE);
                    secondPassengerText.setText(selectedPassengers.get(1).getStatus());
                    setStatusColor(selectedPassengers.get(1), secondPassengerText);
                    thirdPassengerText.setVisibility(View.VISIBLE);
                    thirdPassengerText.setText(selectedPassengers.get(2).getStatus());
                    setStatusColor(selectedPassengers.get(2), thirdPassengerText);
                    morePassengerText.setVisibility(View.VISIBLE);
                }
            } else {
                firstPassengerText.setVisibility(View.GONE);
                secondPassengerText.setVisibility(View.GONE);
                thirdPassengerText.setVisibility(View.GONE);
                morePassengerText.setVisibility(View.GONE);
            }
            String statusAsOfTime = null;
            try {
                // If reading or formatting the last PNR update throws anything, the label falls
                // back to the current time, passed to formatTimestamp as Date.toString() text.
                statusAsOfTime = getContext().getResources().getString(R.string.status_as_of) + " " + DateUtils.formatTimestamp(selectedTrip.getLastPnrUpdated());
            } catch (Exception e) {
                statusAsOfTime = getContext().getString(R.string.status_as_of) + " " + DateUtils.formatTimestamp(Calendar.getInstance().getTime().toString());
            }

            String tempTrainInfo = selectedTrip.getTrainNo() + " - " + selectedTrip.getTrainName();
            String tempFromStn = selectedTrip.getStnCode();
            String toDate = selectedTrip.getToSTNCode();
            // Platform label is "PF # " plus the source platform, for example "PF # 3". toDate
            // actually holds the destination station code.
            String platFormInfoText = "PF # " + selectedTrip.getSrcPlatform();

            // Text from the trip's food card replaces the default book-a-meal title and subtitle
            // only when non-null and non-empty; otherwise the string resources stay.
            final FoodCard foodCard = selectedTrip.getFoodCard();

            if (foodCard != null) {
                if (foodCard.getTitle() != null && !foodCard.getTitle().equalsIgnoreCase("")) {
                    bookAMealTitle = foodCard.getTitle();
                }

                if (foodCard.getDescription() != null && !foodCard.getDescription().equalsIgnoreCase("")) {
                    bookAMealSubTitle = foodCard.getDescription();
                }
            }

            // Meal booking from the icon: sets the shared FoodFacilityManager state (boarding
            // date, source "pnr", not virtual) before starting station selection, because that
            // state is not carried in the intent.
            bookMealIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(getContext(), "PNR Report", "clicked", "Meal Pe deal");
                    AnalyticsTracker.trackAction(getContext(), 1, "Book A Meal");
                    String seatNumber = "";
                    Bundle b = new Bundle();
                    Intent intent = new Intent(getContext(), StationForFoodSelectionActivity.class);
                    b.putSerializable("tripEntity", selectedTrip);
                    // Seat numbers come from the trip's own passenger list, not from the filtered
                    // selectedPassengers. The extra is added only when the result is non-empty.
                    if(selectedTrip != null && selectedTrip.getPassenger() != null && selectedTrip.getPassenger().size() > 0)
                    {
                        seatNumber = CommonUtils.getSeatNumbers(selectedTrip.getPassenger());
                    }
                    FoodFacilityManager.getInstance().setBoardingDate(CommonUtils.convertDate(selectedTrip.getBoardingDate()));
                    FoodFacilityManager.getInstance().setSource("pnr");
                    FoodFacilityManager.getInstance().setVirtualJourney(false);
                    b.putInt("virtual_journey",0);
                    if(seatNumber!=null && !seatNumber.equalsIgnoreCase(""))
                        b.putString("seatNum",seatNumber);
                    getContext().startActivity(intent.putExtras(b));
                }
            });

            // Title is shown only when it is non-null and not the literal text "null" in any case.
            // Its colour string must be a form Color.parseColor accepts, such as #RRGGBB, or
            // parseColor throws IllegalArgumentException.
            if (entity.getTitle() != null && !entity.getTitle().equalsIgnoreCase("null")) {
                titleText.setText(entity.getTitle());
                titleText.setTextColor(Color.parseColor(entity.getTitleColor()));
            }

            // The action text and its divider are made visible only when action text is present;
            // otherwise both keep their layout defaults. The colour is applied only when non-null.
            if (entity.getAction1Text() != null && !entity.getAction1Text().equalsIgnoreCase("null")) {
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setText(entity.getAction1Text());
                if (entity.getAction1Color() != null)
                    viewAllText.setTextColor(Color.parseColor(entity.getAction1Color()));
                divider.setVisibility(View.VISIBLE);
            }

            subtitleText.setText(tempTrainInfo);
            supportingText.setText(numericSuffix);
            miniInfoText.setText(statusAsOfTime);
            dateText.setText(dateString);
            timeText.setText(timeNow);
            amPmText.setText(amPm);
            secondCardTitle.setText(bookAMealTitle);
            secondCardSubTitle.setText(bookAMealSubTitle);
            platformInfoText.setText(platFormInfoText);
            fromText.setText(tempFromStn);
            toText.setText(toDate);
            monthText.setText(monthString);

            // Tapping the action text opens deeplink1 through DeepLinkingHandler; a null or empty
            // deep link makes the tap do nothing.
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getDeeplink1())) {
                        Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                        intent.setData(Uri.parse(entity.getDeeplink1()));
                        getContext().startActivity(intent);
                    }
                }
            });
            // Trips with a PNR open PNR status. Trips without one are reloaded by JourneyId and
            // opened as a manual trip summary, with a title such as "2 days to next trip ".
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(getContext(), "home_page_card", "clicked", "TripSummaryCard(Trip detail layout)");
                    if (selectedTrip.getPnrNo() != null) {
                        Bundle b = new Bundle();
                        Intent intent = new Intent(getContext(), PNRStatusActivity.class);
                        b.putString("pnrNo", selectedTrip.getPnrNo());
                        getContext().startActivity(intent.putExtras(b));
                    } else {

                        manualTrip = true;
                        // Reuses the DatabaseHelper created in populateCard, captured by this
                        // listener.
                        String query = "select * from  User_Configured_Journey where JourneyId =" + selectedTrip.getJourneyId();
                        TripEntity tripEntity = dbHelper.getTrip(query);
                        long daysLeft = DateUtils.daysUntil(selectedTrip.getBoardingDate());
                        if (daysLeft > 1) {
                            nextTripTitle = daysLeft + " days to next trip ";
                        } else if (daysLeft == 1) {
                            nextTripTitle = daysLeft + " day to next trip ";
                        } else {
                            nextTripTitle = "Today's Trip";

                        }
                        Bundle b = new Bundle();
                        Intent intent = new Intent(getContext(), ManualTripSummaryActivityNew.class);
                        b.putSerializable("tripEntity", tripEntity);
                        b.putString("TitleTaxt", nextTripTitle);
                        b.putBoolean("manualTrip", manualTrip);
                        getContext().startActivity(intent.putExtras(b));
                    }
                }
            });

            // Meal booking from the layout: sets FoodFacilityManager with source "trip_card", then
            // opens a food-order URL built from the journey id through DeepLinkingHandler instead
            // of starting an activity directly.
            bookMealLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(getContext(), "home_page_card", "clicked", "TripSummaryCard(BAM meal pe deal)");
                    AnalyticsTracker.trackAction(getContext(), 1, "Book A Meal");
                    Intent viewIntent;
                    viewIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    FoodFacilityManager.getInstance().setBoardingDate(CommonUtils.convertDate(selectedTrip.getBoardingDate()));
                    FoodFacilityManager.getInstance().setVirtualJourney(false);
                    FoodFacilityManager.getInstance().setSource("trip_card");

                    viewIntent.setData(Uri.parse("http://m.shortlink.example/Food-Order/"+selectedTrip.getJourneyId()+"?utm=home_trip_food_card"));
                    getContext().startActivity(viewIntent);

                }
            });


            // Background values that are null, empty or the text "null" leave the container's
            // background unchanged.
            if (entity.getBackgroundImage() != null && !entity.getBackgroundImage().equalsIgnoreCase("null")
                    && !entity.getBackgroundImage().equals("")) {
                // Any value containing "http" is loaded asynchronously as a bitmap and applied
                // when ready. A leading "#" is parsed as a colour, and anything else is resolved
                // as a drawable resource name by DrawableResolver.
                if (entity.getBackgroundImage().contains("http")) {
                    ImageLoader.with(getContext()).asBitmap()
                            .load(entity.getBackgroundImage().toString())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> loadedFromMemoryAlways) {
                                    containerLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
                                }
                            });
                } else if (entity.getBackgroundImage().startsWith("#")) {
                    containerLayout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));
                } else {
                    containerLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
                }
            }
        } else {
            // No stored journeys of type 0, so the card is hidden.
            popularTrainCard.setVisibility(View.GONE);
            return;
        }

    }

    /**
     * Sorts trips by comparing boarding-date values with their own compareTo; a null boarding date
     * on the left side throws NullPointerException.
     */
    class BoardingDateComparator implements Comparator<TripEntity> {
        public int compare(TripEntity left, TripEntity right) {
            return left.getBoardingDate().compareTo(right.getBoardingDate());
        }
    }

    /**
     * Returns null rather than an empty list when the PNR is not stored, so callers must check for
     * null. The PNR is appended to the query without quotes.
     */
    public List<Passenger> loadPassengers(String pnr) {
        List<Passenger> tempList = null;
        boolean hasTrip = false;
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        // The passenger query runs only after hasPnr confirms the PNR exists, which keeps unknown
        // PNRs on the null path.
        hasTrip = dbHelper.hasPnr(pnr);
        if (hasTrip) {
            String query = String.format("select * from PNR_Passanger_Details where PNRNo =" + pnr);
            tempList = dbHelper.getPassengers(query);
        }
        return tempList;

    }

    /**
     * Colours are chosen by case-sensitive substring, checked in order. Any capital W or "CAN"
     * means red, then "RAC" means orange, and everything else is green. For example, "RAC 5" is
     * orange, while a lowercase status falls through to green. A null status leaves the colour
     * as it is.
     */
    public void setStatusColor(Passenger passenger, TextView textView) {
        if (passenger.getStatus() == null)
            return;
        if (passenger.getStatus().contains("W") || passenger.getStatus().contains("CAN")) {
            textView.setTextColor(getContext().getResources().getColor(R.color.red_background_for_waiting));
        } else if (passenger.getStatus().contains("RAC")) {
            textView.setTextColor(getContext().getResources().getColor(R.color.orange));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.green_background_for_confirm));
        }

    }
}
