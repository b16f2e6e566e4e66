package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.TripSummaryActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the home screen cards; binds each card's data to its view holder.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    TripEntity tripEntity;// upcoming trip shown on the trip card
    HomeFactory homeFactory;
    private List<String> date;
    int countConfirmPassengers = 0;

    String TitleTaxt, TitleTaxt1; //Configure trip card and shared trip card
    CountDownTimer whereAmIHomeCardRefreshTimer;
    long refreshTime = 15000; //time until counter down will fire
    Handler mHandler;
    Context _context;
    long TrainEndTimeinMilis;
    String WhereAmITrainNo;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemview) {
            super(itemview);
        }
    }

    /**
     * Shows the next upcoming trip with its passengers' PNR status on the trip card.
     *
     * @param h card holder
     */
    public void showTripSummaryCard(final IHomeTripSummaryCardHolder h) {


        Typeface type = Typeface.createFromAsset(_context.getAssets(), "fonts/SignPainter-HouseScript.ttf");    // For Text Header Below Train Name
        // Trip type 0 rows feed this card, and the shared trip card reads type 1 rows.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);
        final List<Passenger> passengerList;

        /***** Dynamic change Book meal card *****/

        if (homeFactory.getMealBookingMsg1() != null && !homeFactory.getMealBookingMsg1().equals("")) {
            h.tvMealMsg1.setText(homeFactory.getMealBookingMsg1());
        } else {
            h.tvMealMsg1.setText(_context.getResources().getString(R.string.str_book_premium_meal_home_card));
        }

        if (homeFactory.getMealBookingMsg2() != null && !homeFactory.getMealBookingMsg2().equals("")) {
            h.tvGuarantee.setText(homeFactory.getMealBookingMsg2());
        } else {
            h.tvGuarantee.setText(_context.getResources().getString(R.string.str_book_meal_title));
        }

        // Show trip card
        String timeText = null, amPm = null, dayText = null; //For Time
        Date d = null;     // For Time
        String nofdaystogo = null;
        SimpleDateFormat monthSDF = null, destinationDtFormatSDF, daySDF;

        // Tint the upcoming trip icon
        h.upcoming_trip.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        /* Pehle hum saari upcoming trips retreive karege Db se*/
        DBAdapter dbAdapter = new DBAdapter(_context);
        List<TripEntity> tripEntityArrayList = new ArrayList<TripEntity>();
        tripEntityArrayList = dbAdapter.getFutureTrips(query);

        // Earliest boarding date first, so index 0 is the next trip before the released-PNR
        // reorder below adjusts it.
        Collections.sort(tripEntityArrayList, new DateComparator());

        if (tripEntityArrayList.size() != 0) {

            /*** Reorder the array: move the trip booked on a released PNR to the position of the trip that released it ****/
            for (int i = 0; i < tripEntityArrayList.size(); i++) {
                // Only a released PNR exactly 10 characters long triggers a reorder. The inner
                // loop scans only from position i onward, and any trip whose PNR matches is
                // swapped into position i. For example, with sorted trips [A, B, C] where A's
                // released PNR equals C's PNR, positions 0 and 2 swap to give [C, B, A], so the
                // card shows C.
                if (tripEntityArrayList.get(i).getReleasedPNR() != null && !tripEntityArrayList.get(i).getReleasedPNR().equals("") && tripEntityArrayList.get(i).getReleasedPNR().length() == 10) {
                    for (int j = i; j < tripEntityArrayList.size(); j++) {
                        if (tripEntityArrayList.get(j).getPnrNo().equals(tripEntityArrayList.get(i).getReleasedPNR())) {
                            Collections.swap(tripEntityArrayList, j, i);
                        }
                    }
                }
            }

            /******** End reorder the array ****/

            tripEntity = tripEntityArrayList.get(0);

            // The "status as of" line only applies to trips that have a PNR.
            if (tripEntity.getPnrNo() != null) {
                h.tv_statusAsOf.setVisibility(View.VISIBLE);

            } else {
                h.tv_statusAsOf.setVisibility(View.GONE);
            }

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // If parsing fails, timeText, amPm, dayText, monthSDF and nofdaystogo all stay null.
            // The null checks further down then leave the date and time views with whatever text
            // they held before.
            try {
                d = sdf2.parse(tripEntity.getArrivalTime()); // For Time

                SimpleDateFormat df = new SimpleDateFormat("h:mm");  // format as per your need
                SimpleDateFormat dfAM_PM = new SimpleDateFormat("a");  // format as per your need

                timeText = df.format(d); //timeText set for dispaly it on the time textview
                amPm = dfAM_PM.format(d);

                daySDF = new SimpleDateFormat("dd");
                monthSDF = new SimpleDateFormat("MMM");

                destinationDtFormatSDF = new SimpleDateFormat("d MMM");

                dayText = daySDF.format(d);


                long nofdays = CommonDateTimeUtility.daysBetween(tripEntity.getBoardingDate());

                // Example: boarding three days away gives "3 days to go ", one day gives "1 day to
                // go ", and zero or a negative count gives "Today's Trip".
                if (nofdays > 1) {
                    nofdaystogo = nofdays + " days to go ";
                } else if (nofdays == 1) {
                    nofdaystogo = nofdays + " day to go ";
                } else nofdaystogo = "Today's Trip";

            } catch (ParseException e1) {
                e1.printStackTrace();
            }


            passengerList = RetreivePnrPassangetDataFromDb(tripEntity.getPnrNo());

            if (passengerList != null) {

                for (Passenger passenger : passengerList) {
                    // Each passenger status must be non-null. Passengers whose status is "can/mod"
                    // or "Released" (any case) are not counted.
                    if (!passenger.getStatus().equalsIgnoreCase("can/mod") && !passenger.getStatus().equalsIgnoreCase("Released")) {
                        countConfirmPassengers++;
                    }
                }


/*********** dynamic passanger's status*********/


                if (passengerList.size() <= 3) {
                    h.more_passenger_txt_vw.setVisibility(View.GONE);

                    switch (passengerList.size()) {
                        case 0:
                            h.first_passenger_txt_vw.setVisibility(View.GONE);
                            h.second_passenger_txt_vw.setVisibility(View.GONE);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 1:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);

                            h.second_passenger_txt_vw.setVisibility(View.GONE);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 2:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);
                            h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                            setColor(passengerList.get(1), h.second_passenger_txt_vw);
                            h.third_passenger_txt_vw.setVisibility(View.GONE);
                            break;
                        case 3:
                            h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                            setColor(passengerList.get(0), h.first_passenger_txt_vw);
                            h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                            setColor(passengerList.get(1), h.second_passenger_txt_vw);
                            h.third_passenger_txt_vw.setVisibility(View.VISIBLE);
                            h.third_passenger_txt_vw.setText(passengerList.get(2).getStatus());
                            setColor(passengerList.get(2), h.third_passenger_txt_vw);

                            break;
                    }
                } else if (passengerList.size() > 3) {
                    h.first_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.first_passenger_txt_vw.setText(passengerList.get(0).getStatus());
                    setColor(passengerList.get(0), h.first_passenger_txt_vw);
                    h.second_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.second_passenger_txt_vw.setText(passengerList.get(1).getStatus());
                    setColor(passengerList.get(1), h.second_passenger_txt_vw);
                    h.third_passenger_txt_vw.setVisibility(View.VISIBLE);
                    h.third_passenger_txt_vw.setText(passengerList.get(2).getStatus());
                    setColor(passengerList.get(2), h.third_passenger_txt_vw);
                    h.more_passenger_txt_vw.setVisibility(View.VISIBLE);
                }
            }


            // If the stored last-update time cannot be compared, the current time is used instead
            // so the label is still filled.
            try {
                h.tv_statusAsOf.setText(_context.getResources().getString(R.string.status_as_of) + " " + CommonDateTimeUtility.pnrStatusTimeComparison(tripEntity.getLastPnrUpdated()));
            } catch (Exception e) {
                h.tv_statusAsOf.setText(_context.getResources().getString(R.string.status_as_of) + " " + CommonDateTimeUtility.pnrStatusTimeComparison(Calendar.getInstance().getTime().toString()));
            }


            h.tvNumberOfDaysToGo.setText(nofdaystogo);
            h.train_number_name_txt_vw.setText(tripEntityArrayList.get(0).getTrainNo() + " - " + tripEntityArrayList.get(0).getTrainName());
            h.trip_from_station_code.setText(tripEntity.getStnCode());
            h.trip_to_station_code.setText(tripEntity.getToSTNCode());
            h.trip_train_platform_number.setText(tripEntity.getSrcPlatform());

            if (dayText != null) {
                h.trip_date_txt_vw.setText(dayText);
            }
            // monthSDF is only non-null when the parse succeeded, so d is non-null whenever it is
            // formatted here.
            if (monthSDF != null && monthSDF.format(d) != null) {
                h.trip_month_txt_vw.setText(monthSDF.format(d));
            }
            if (timeText != null) {
                h.trip_time_txt_vw.setText(timeText);
            }
            if (timeText != null) {
                h.trip_time_am_pm_txt_vw.setText(amPm);
            }


            // This overwrites the plain platform text set above, so the "PF # " form is what stays
            // on screen.
            h.trip_train_platform_number.setText("PF # " + tripEntity.getSrcPlatform());

            ////////////// Book Meal Layout setOnclickListner  /////////////

            h.trip_book_meal_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "TripSummaryCard(BAM meal pe deal)");
                    GoogleAnalyticsConfig.createEcommerceEvent(_context, 1, "Book A Meal");

                    Intent bookMealIntent = new Intent(_context, StationForFoodSelectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tripEntity", tripEntity);

                    // The seat number is taken from the first passenger. Passengers are attached
                    // to the trip only when it has none yet, so an existing list is never
                    // replaced.
                    if (passengerList != null && passengerList.get(0) != null && passengerList.get(0).getSeat_number() != null) {
                        if (tripEntity != null && tripEntity.getPassenger() == null) {
                            tripEntity.setPassenger(passengerList);
                        }
                        bundle.putString("seatNum", passengerList.get(0).getSeat_number()); // set seat number
                    }

                    FoodFacilityManager.getInstance().setSource("trip_card");
                    FoodFacilityManager.getInstance().setBoardingDate(CommonUtility.dateToDDMMYYYY(tripEntity.getBoardingDate()));  // boarding date in DD-MM-YYYY format
                    FoodFacilityManager.getInstance().setBookingFlag(false);

                    bookMealIntent.putExtras(bundle);
                    _context.startActivity(bookMealIntent);
                }
            });

            // Opens the PNR status, or the trip summary when the trip has no PNR
            h.loutTrip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "TripSummaryCard(Trip detail layout)");

                    // Reads the tripEntity field when clicked, so the click always acts on the
                    // trip from the most recent bind.
                    if (tripEntity.getPnrNo() != null) {

                        Bundle b = new Bundle();
                        Intent i = new Intent(_context, PNRStatusActivity.class);
                        b.putString("pnrNo", tripEntity.getPnrNo());
                        i.putExtras(b);
                        _context.startActivity(i);

                    } else {
                        long nofdays = CommonDateTimeUtility.daysBetween(tripEntity.getBoardingDate());

                        if (nofdays > 1) TitleTaxt = nofdays + " days to next trip ";
                        else if (nofdays == 1) TitleTaxt = nofdays + " day to next trip ";
                        else TitleTaxt = "Today's Trip";


                        Bundle b = new Bundle();
                        Intent i = new Intent(_context, TripSummaryActivity.class);

                        b.putSerializable("Trip", tripEntity);
                        b.putString("TitleTaxt", TitleTaxt);

                        i.putExtras(b);
                        _context.startActivity(i);
                    }


                }
            });
        }

    }

    public void setColor(Passenger passenger, TextView textView) {
        // Checks run in this order and are case-sensitive. Any status containing "W" or "CAN" is
        // red even if it also contains "RAC". Otherwise "RAC" is orange, and everything else is
        // green.
        if (passenger.getStatus().contains("W") || passenger.getStatus().contains("CAN")) {
            textView.setTextColor(_context.getResources().getColor(R.color.red_background_for_waiting));
        } else if (passenger.getStatus().contains("RAC")) {
            textView.setTextColor(_context.getResources().getColor(R.color.orange));
        } else {
            textView.setTextColor(_context.getResources().getColor(R.color.green_background_for_confirm));
        }
    }


    public List<Passenger> RetreivePnrPassangetDataFromDb(String pnr) {
        List<Passenger> passengerList;
        DBAdapter dbAdapter = new DBAdapter(_context);

        // Returns null, not an empty list, when the PNR is not linked to a journey, so callers
        // must null-check.
        if (dbAdapter.checkPNRForJourney(pnr)) {
            // The PNR is quoted and escaped before going into the SQL text. A null PNR becomes the
            // SQL literal null, and "= null" matches no row.
            String pnrLiteral = pnr == null ? "null" : DatabaseUtils.sqlEscapeString(pnr);
            String query = String.format("select * from PNR_Passanger_Details where PNRNo =%s", pnrLiteral);
            passengerList = dbAdapter.GetPnrPassengersList(query);// passengers stored for this PNR

        } else {
            return null;
        }
        return passengerList;
    }


    /**
     * Shows the next upcoming shared trip on the shared trip card, or hides the card when there is none.
     *
     * @param holder card holder
     */
    private void showSharedTripSummaryCard(final IHomesharedTripSummaryCardHolder holder) {
        /* Tint the shared trip card icons */

        holder.imageShare.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        holder.checkTripSummary.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        holder.cvshareView.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        String query = String.format("select * from User_Configured_Journey where trip_type=%s ", 1);
        DBAdapter dbAdapter = new DBAdapter(_context);
        List<TripEntity> tripEntityArrayList1 = new ArrayList<TripEntity>();
        tripEntityArrayList1 = dbAdapter.getFutureTrips(query);
        Collections.sort(tripEntityArrayList1, new DateComparator());

        // With no upcoming shared trip the whole card is hidden rather than shown empty.
        if (tripEntityArrayList1.size() == 0) {
            holder.cvSharedTripCard.setVisibility(View.GONE);
        } else {
            holder.cvSharedTripCard.setVisibility(View.VISIBLE); // if have a record upcoming

            // The click listeners below capture this local trip, but TitleTaxt1 is a field and is
            // read when clicked.
            final TripEntity tripEntity = tripEntityArrayList1.get(0);
            long nofdays;

            DeBug.showLog("boarding", tripEntityArrayList1.get(0).getBoardingDate());

            nofdays = CommonDateTimeUtility.daysBetween(tripEntityArrayList1.get(0).getBoardingDate());

            if (nofdays > 1) TitleTaxt1 = "Shared trip in " + nofdays + " days";
            else if (nofdays == 1) TitleTaxt1 = "Shared trip in " + nofdays + " day";
            else TitleTaxt1 = "Today's shared trip";

            holder.sharedTripTitle.setText(TitleTaxt1);
            holder.sharedTrainDetail.setText(tripEntity.getTrainNo() + "-" + tripEntity.getTrainName());

            holder.tripsummarydetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "SharedTripSummaryCard(summarydetail)");
                    Bundle bundle4 = new Bundle();
                    Intent inten4 = new Intent(_context, TripSummaryActivity.class);
                    bundle4.putString("TitleTaxt", TitleTaxt1);
                    bundle4.putSerializable("Trip", tripEntity);
                    inten4.putExtras(bundle4);
                    _context.startActivity(inten4);

                }
            });

            holder.showotherTrip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "SharedTripSummaryCard(showOtherTrip)");
                    if (CommonUtility.isNetworkAvailable(_context)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fav_typeID", 0);
                        Intent intent = new Intent(_context, MyTripsActivity.class);
                        intent.putExtras(bundle);
                        _context.startActivity(intent);
                    } else {
                        // The cast requires _context to be an Activity, otherwise a
                        // ClassCastException is thrown here.
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                    }
                }
            });

        }

    }


    /**
     * Shows the "Where am I" card while the tracked train's journey has not ended, and hides it otherwise.
     *
     * @param ih card holder
     */
    public void showWhere_AmI_SummaryCard(final IHomeWhereAmICardHolder ih) {

        ih.delete_btn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY); // Set Where_AM_I icon color chagnes
        // The card stays hidden until the "ShowWhereAmICard" preference is true. The refresh
        // timer's onFinish sets it back to false.
        if (!PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("ShowWhereAmICard", false)) {
            ih.cvGpsLocator.setVisibility(View.GONE);
        } else {
            String endDateString = PreferenceManager.getDefaultSharedPreferences(_context).getString("WhereAmITrainEndDate", "");
            WhereAmITrainNo = PreferenceManager.getDefaultSharedPreferences(_context).getString("TrainNo", "");
            final Date endDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", endDateString);
            TrainEndTimeinMilis = endDate.getTime();
            DeBug.showLog("end time", String.valueOf(TrainEndTimeinMilis));
            final MainApplication mainApplication = ((MainApplication) _context.getApplicationContext());
            if (TrainEndTimeinMilis > System.currentTimeMillis()) {
                new AccelerateDecelerateInterpolator();
                // The application-wide active flag keeps the runnable from being started again on
                // every rebind. Removing callbacks before posting leaves at most one queued.
                if (!mainApplication.isWhereAmIActive()) {
                    mainApplication.setWhereAmIActive(true);
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.post(mRunnable);
                }
                dynamicChangeWhereAmISummary(ih);
            } else {
                // Once the journey end time has passed, the runnable is stopped, the card is
                // hidden and the active flag is cleared, so a later journey can start it again.
                mHandler.removeCallbacks(mRunnable);
                ih.cvGpsLocator.setVisibility(View.GONE);
                mainApplication.setWhereAmIActive(false);
            }

        }
    }

    public void dynamicChangeWhereAmISummary(final IHomeWhereAmICardHolder iHomeCardDataHolder) {

        long current_time = System.currentTimeMillis();
        // The countdown lasts until the train's end time. For example, an end ten minutes away
        // gives 600000 ms, which is about 30 ticks at 20 second intervals.
        refreshTime = TrainEndTimeinMilis - current_time;
        // Cancelling the previous timer first keeps only one timer refreshing the card per
        // adapter.
        if (whereAmIHomeCardRefreshTimer != null) {
            whereAmIHomeCardRefreshTimer.cancel();
        }
        // Refresh the card every 20 seconds until the train's journey ends
        whereAmIHomeCardRefreshTimer = new CountDownTimer(refreshTime, 20 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                completeRefresh(iHomeCardDataHolder.refresh_btn);
                setTextonWhereAmISummaryCard(iHomeCardDataHolder);
            }

            @Override
            public void onFinish() {
                // On finish the runnable is stopped and the preference is cleared, so the next
                // bind hides the card without parsing the end date.
                mHandler.removeCallbacks(mRunnable);
                iHomeCardDataHolder.cvGpsLocator.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("ShowWhereAmICard", false).apply();
            }
        };
        whereAmIHomeCardRefreshTimer.start();
    }


    class DateComparator implements Comparator<TripEntity> {
        @Override
        public int compare(TripEntity o1, TripEntity o2) {
            // Both boarding dates must be non-null, since compareTo on a null receiver throws
            // NullPointerException during the sort.
            return (o1.getBoardingDate().compareTo(o2.getBoardingDate()));
        }
    }
}
