package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.PreviousSearchCardActivity;
import com.garmebex.in.activities.SeatAvailabilityActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.activities.TrainBetweenStationsActivityNew;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Home screen adapter. It also receives database, network and Retrofit task callbacks through the
 * listener interfaces it implements.
 */
@SuppressLint({"NewApi"})
public class AdapterHomeFactoryNew extends
        RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements
        DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>,
        RetrofitTaskListener<Object> {
    private List<String> date;
    Context _context;
    DBAdapter dbAdapter;
    List<RecentSearchCard> recentSearchList;
    // diffDays and textDay are written only by the date calculation in setTextOnRecentSearchCard.
    long diffDays;
    // startDate is written while binding the live status card and read later by its click handler.
    String startDate, textDay;
    BusTripManager busBundle;

    // Holder with no bound views. The recent-search card itself is filled through
    // IHomeRecentSearchCardHolder.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    // Fills the home recent-search card from the newest saved search and wires its taps to the
    // matching screen. The card is hidden when no search has been saved.
    public void setTextOnRecentSearchCard(IHomeRecentSearchCardHolder holder) {

        // The previous-search icon is tinted black with MULTIPLY, so the drawable's transparency
        // is kept.
        holder.privousSearchImage.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        if (dbAdapter.checkSearch()) {
            // Ordering by uid descending puts the most recent search at index 0. Only that row is
            // shown and used by every click handler.
            String selectqry = "SELECT Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota from RecentSearch ORDER BY uid DESC";
            recentSearchList = dbAdapter.getRecentSearch(selectqry);

            // An empty list leaves the card as it is, with no text or click handlers set.
            if (recentSearchList.size() > 0) {
                // Search_Type is stored as the enum ordinal and compared with ordinal() below.
                // Reordering or inserting constants in RECENT_SEARCH_TYPE changes the meaning of
                // rows already saved.
                int searchType = recentSearchList.get(0).getSearch_Type();

                // Two chains test the same searchType. This first one fills the text rows, and the
                // chain further down sets the title, icon and click target.
                if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal() || searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()) {
                    // A missing destination may be stored as null or as the text "null". Both
                    // cases show only the From row.
                    if (recentSearchList.get(0).getTo_Station_Code() == null || recentSearchList.get(0).getTo_Station_Code().equals("null")) {
                        holder.train_number.setText("From: " + recentSearchList.get(0).getFrom_Station_Name().toString() + " (" + recentSearchList.get(0).getFrom_Station_Code().toString() + ")");
                    } else {
                        holder.train_number.setText("From: " + recentSearchList.get(0).getFrom_Station_Name().toString() + " (" + recentSearchList.get(0).getFrom_Station_Code().toString() + ")");
                        holder.startedTextView.setText("     To: " + recentSearchList.get(0).getTo_Station_Name().toString() + " (" + recentSearchList.get(0).getTo_Station_Code().toString() + ")");
                    }
                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()) {
                    String strDate = recentSearchList.get(0).getDate_Time();
                    // Seat availability dates are stored as yyyy-MM-dd and shown as dd-MM-yyyy.
                    // The last branch below expects Date_Time already in dd-MM-yyyy.
                    String formattedDate = CommonUtility.getFormattedDate(strDate, "yyyy-MM-dd", "dd-MM-yyyy");
                    holder.train_number.setText(recentSearchList.get(0).getNumber().toString() + " - " + recentSearchList.get(0).getTrain_Name().toString());
                    holder.seat_station1.setText(recentSearchList.get(0).getFrom_Station_Code().toString() + " to " + recentSearchList.get(0).getTo_Station_Code().toString());
                    holder.seat_station3.setText("-    " + formattedDate);

                    holder.seat_station2.setText(getFullClassName(recentSearchList.get(0).getPrimaryClass().toString()));

                    holder.seat_station4.setText("-    " + getFullClassName(recentSearchList.get(0).getQuota().toString()));


                } else {
                    holder.train_number.setText(recentSearchList.get(0).getNumber().toString() + " - " + recentSearchList.get(0).getTrain_Name().toString());

                    // Both today and the stored date are cut to day precision before subtracting,
                    // so the difference is a whole number of days. A stored date three days back
                    // gives 259,200,000 ms / 86,400,000 = 3, shown as "Started: 3Before".
                    String strDate = recentSearchList.get(0).getDate_Time().toString();
                    DateFormat dateFormat = null;
                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = new Date();
                    // If parsing fails, the exception is swallowed and diffDays and textDay keep
                    // their previous values.
                    try {
                        // get days difference
                        diffDays = (dateFormat.parse(dateFormat.format(date)).getTime() - dateFormat.parse(strDate).getTime())
                                / (24 * 60 * 60 * 1000);
                        textDay = "Started: ";
                        if (diffDays == 0) {
                            textDay = textDay + "Today";
                        } else if (diffDays == 1) {
                            textDay = textDay + "Yesterday";
                        } else {
                            textDay = textDay + diffDays + "Before";
                        }


                    } catch (Exception ex) {

                    }

                }

                if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.LIVE_TRAIN_STATUS.ordinal()) {
                    holder.search_type.setText(_context.getResources().getString(R.string.status_train));
                    holder.icon_image.setImageResource(R.drawable.ic_live_status);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                    //start date from the start day of the search
                    int day = recentSearchList.get(0).getStart_Day();
                    // Start_Day counts from 1 for today. Start_Day 3 gives temp1 = 2, so startDate
                    // is two days before today in yyyy-MM-dd. That value is passed as "todayDate".
                    int temp1 = day - 1;
                    SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal3 = Calendar.getInstance();
                    cal3.add((Calendar.DATE), -temp1);
                    startDate = dateFormat3.format(cal3.getTime());

                    //string constant for day text setting on card based on day
                    final String textStart = "Started : ";
                    holder.startedTextView.setText(textStart);
                    // Only Start_Day values 1 to 4 have a label. Any other value leaves
                    // holder.date with whatever text it already had.
                    if (recentSearchList.get(0).getStart_Day() == 1) {
                        holder.date.setText("Today");
                    } else if (recentSearchList.get(0).getStart_Day() == 2) {
                        holder.date.setText("Yesterday");
                    } else if (recentSearchList.get(0).getStart_Day() == 3) {
                        holder.date.setText("2 days ago");
                    } else if (recentSearchList.get(0).getStart_Day() == 4) {
                        holder.date.setText("3 days ago");
                    }

                    // Each click handler reads recentSearchList.get(0) and startDate when tapped,
                    // not when bound. A later call that reloads the list changes what an
                    // earlier-bound card opens.
                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Intent it = new Intent(_context, OnTheGoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("trainNo", recentSearchList.get(0).getNumber().toString());
                            bundle.putString("todayDate", startDate);
                            _context.startActivity(it.putExtras(bundle));
                        }
                    });


                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.PNR_STATUS.ordinal()) {
                    holder.search_type.setText("PNR Status");
                    holder.icon_image.setImageResource(R.drawable.ic_pnr_status);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            // The intent is built with the application context, but the activity
                            // is still started through _context.
                            final Intent it = new Intent(_context.getApplicationContext(), PNRStatusActivity.class);
                            it.putExtra("pnrNo", recentSearchList.get(0).getNumber().toString());
                            it.putExtra("markedFav", true);
                            _context.startActivity(it);
                        }
                    });
                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TIME_TABLE.ordinal()) {
                    holder.search_type.setText("Time Table");
                    holder.icon_image.setImageResource(R.drawable.ic_time_table);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            final Intent it = new Intent(_context.getApplicationContext(), TimeTableSummaryActivity.class);
                            it.putExtra("trainNo", recentSearchList.get(0).getNumber().toString());
                            _context.startActivity(it);

                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal()) {
                    holder.search_type.setText("Trains Between Stations");
                    holder.icon_image.setImageResource(R.drawable.ic_betw_station);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Bundle mBundle = new Bundle();
                            Intent it = new Intent(_context, TrainBetweenStationsActivityNew.class);
                            mBundle.putString("FromstnCode",recentSearchList.get(0).getFrom_Station_Code().toString());
                            mBundle.putString("FromstnName", recentSearchList.get(0).getFrom_Station_Name().toString());
                            mBundle.putString("TostnCode", recentSearchList.get(0).getTo_Station_Code().toString());
                            mBundle.putString("TostnName", recentSearchList.get(0).getTo_Station_Name().toString());
                            it.putExtras(mBundle);
                            _context.startActivity(it);
                        }
                    });


                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()) {
                    holder.search_type.setText("Arrival Departure At Station");
                    holder.icon_image.setImageResource(R.drawable.ic_arr_dep);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");

                            String to = "";
                            // The destination is added to the bundle only when its code is present
                            // and not the text "null". The to string only marks that case.
                            if (recentSearchList.get(0).getTo_Station_Code().toString() != null && !recentSearchList.get(0).getTo_Station_Code().toString().equals("null")) {
                                to = recentSearchList.get(0).getTo_Station_Name().toString() + " [" + recentSearchList.get(0).getTo_Station_Code().toString() + "]";
                            }
                            Intent it = new Intent(_context, MedicalEmergencyForStationActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("CURRENT_TAB", "1");
                            mBundle.putString("STATION_CODE", recentSearchList.get(0).getFrom_Station_Code().toString());
                            mBundle.putString("STATION_NAME", recentSearchList.get(0).getFrom_Station_Name().toString());
                            if (to.contains("[") && to.contains("]")
                                    ) {
                                mBundle.putString("to_station_Code", recentSearchList.get(0).getTo_Station_Code().toString());
                                mBundle.putString("to_station_Name", recentSearchList.get(0).getTo_Station_Name().toString());
                            }
                            _context.startActivity(it.putExtras(mBundle));
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()) {
                    holder.search_type.setText("Seat Availability");
                    holder.icon_image.setImageResource(R.drawable.ic_seat_availability_new);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);
                    holder.startedTextView.setVisibility(View.GONE);
                    holder.to_stationRecent.setVisibility(View.GONE);
                    // Seat availability swaps the started/to rows for the class and quota row.
                    holder.seat_class_quota_ll.setVisibility(View.VISIBLE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            Bundle bundle = new Bundle();
                            Intent it = new Intent(_context, SeatAvailabilityActivity.class);
                            // These values go in without toString(), so a null column reaches the
                            // next screen as a null extra instead of throwing here.
                            bundle.putString("trainNo", recentSearchList.get(0).getNumber());
                            bundle.putString("trainName", recentSearchList.get(0).getTrain_Name());
                            bundle.putString("stnCode", recentSearchList.get(0).getFrom_Station_Code());
                            bundle.putString("tostnCode", recentSearchList.get(0).getTo_Station_Code());
                            bundle.putString("date", recentSearchList.get(0).getDate_Time());
                            bundle.putString("primaryClass", recentSearchList.get(0).getPrimaryClass());
                            bundle.putString("quota", recentSearchList.get(0).getQuota());
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_MEAL.ordinal()) {

                    holder.search_type.setText("Book A Meal");
                    holder.icon_image.setImageResource(R.drawable.ic_food);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.date.setVisibility(View.GONE);


                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");
                            TripEntity entity = new TripEntity();

                            entity.setTrainNo(recentSearchList.get(0).getNumber().toString());
                            Intent it = new Intent(_context, StationForFoodSelectionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tripEntity", entity);
                            bundle.putInt("virtual_journey", 0);
                            // Before launching, the food flow records "previous_search" as its
                            // entry point.
                            com.garmebex.in.foodfacility.FoodFacilityManager.getInstance().setSource("previous_search");
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                } else if (searchType == CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_BUS.ordinal()) {

                    holder.search_type.setText("Book Bus Tickets");
                    holder.icon_image.setImageResource(R.drawable.ic_bus);
                    holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

                    // BOOK_BUS also goes through the last branch of the first chain. This line
                    // replaces the "number - train name" text set there with "from → to" city
                    // names.
                    holder.train_number.setText(recentSearchList.get(0).getFrom_Station_Name()
                            + " " +_context.getResources().getString(R.string.arrow_by_unicode)
                            + " " + recentSearchList.get(0).getTo_Station_Name());

                    holder.date.setVisibility(View.GONE);

                    holder.type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Full Layout)");

                            BusTripDetailedEntity trip = new BusTripDetailedEntity();

                            CityList fromCity = new CityList();
                            // For bus searches the station code columns hold numeric city ids.
                            // Integer.valueOf throws NumberFormatException if a stored value is
                            // not a plain integer.
                            fromCity.setCityId(Integer.valueOf(recentSearchList.get(0).getFrom_Station_Code()));
                            fromCity.setCityName(recentSearchList.get(0).getFrom_Station_Name());
                            trip.setFromCity(fromCity);

                            CityList toCity = new CityList();
                            toCity.setCityId(Integer.valueOf(recentSearchList.get(0).getTo_Station_Code()));
                            toCity.setCityName(recentSearchList.get(0).getTo_Station_Name());
                            trip.setToCity(toCity);

                            trip.setDoj(recentSearchList.get(0).getDate_Time());
                            // For bus searches the Number column holds the passenger count, not a
                            // train number.
                            trip.setNoOfPassengers(recentSearchList.get(0).getNumber());


                            // The trip reaches BusSelectionActivity through busBundle, not through
                            // the intent. The Bundle put on the intent stays empty, and busBundle
                            // must be non-null before this click.
                            busBundle.setBusTripDetailedEntity(trip);

                            Bundle bundle = new Bundle();

                            // Before launching, the bus flow records "recent_search" as its entry
                            // point.
                            BusAnalyticsTracker.getInstance().setSource("recent_search");
                            Intent it = new Intent(_context, BusSelectionActivity.class);
                            it.putExtras(bundle);
                            _context.startActivity(it);
                        }
                    });

                }


                // The previous-search area opens the full list, whatever the type of the latest
                // search.
                holder.previous_search_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Recent search card(Previous search layout)");

                        final Intent it = new Intent(_context.getApplicationContext(), PreviousSearchCardActivity.class);
                        _context.startActivity(it);
                    }
                });


            }
        } else {
            // With no saved search at all, the whole card is hidden.
            holder.cvSearchCard.setVisibility(View.GONE);
        }
    }
}
