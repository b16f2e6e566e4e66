/*
 * Displays one train's timetable in a RecyclerView: row 0 is an alert banner, row 1 a header with
 * train number, name, run days and duration, and each later row is one station. The constructor
 * filters the route list in place and then inserts two null placeholders at indexes 0 and 1, so
 * adapter position p shows the station at index p-2 of the filtered route. getItemViewType maps
 * positions to the three row kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The alert row reads the shared field tt, which setTt replaces before
 * refreshing row 0. Taps on station rows open medical, food, hotel or retiring-room and platform
 * screens.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.PlatFormLiveUpdates;
import com.garmebex.in.activities.TimeTableScheduleDetailActivity;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.timetablealert.TimeTableAlertHeader;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import retrofit.Response;

/**
 * Also implements the Retrofit listener for TimeTableAlertHeader, but the alert banner gets its
 * data only through setTt.
 */
public class AdapterTimeTableScheduleNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RetrofitTaskListener<TimeTableAlertHeader> {

    /**
     * Layout inflated for station rows only; the header and alert rows use fixed layouts.
     */
    int LayoutResourceId;
    Context _context;
    /**
     * Same object as _context, cast to AppCompatActivity in the constructor, so the adapter must
     * be created with an activity or the cast throws ClassCastException.
     */
    AppCompatActivity context;
  /**
   * Padded to five digits the first time the header row is bound, and the food and platform
   * intents then send the padded value.
   */
  String trainNo;
    String train_Name;
    String totalHours;
    String runDaysValue;

     /**
      * Station codes to highlight: From gets a green border and To a red one. The value "z" in
      * both marks that nothing is to be highlighted.
      */
     String From;
     String To;
     int day;
    /**
     * View-type ids returned by getItemViewType: alert for position 0, header for 1, item for
     * every other position.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_ALERT = 0;
    /**
     * Holds the caller's list object itself, not a copy, after filtering. It has two leading null
     * placeholders, so its size is always the station count plus two.
     */
    List<TrainRoute> trainRoutesList;

    Boolean loadDetailsView;

    /**
     * Filtering must run before the placeholders are added, since removeNUllStations drops null
     * entries and would remove them too. Because the list is shared, the caller's list also ends
     * up filtered with the two nulls at its front.
     */
    public AdapterTimeTableScheduleNew(Context cntx, int layoutResourceId, List<TrainRoute> trainRoutesList, String source,String dept, String trainNumber, String TrainName, String Total_Time, String run_Days) {
        this.LayoutResourceId = layoutResourceId;
        this._context = cntx;
        this.context = (AppCompatActivity)cntx;
       this.trainRoutesList = removeNUllStations(trainRoutesList);
        this.From =source;
        this.To =dept;
        this.trainNo = trainNumber;

        this.train_Name =TrainName;
        this.totalHours=Total_Time;
        this.runDaysValue=run_Days;
        // placeholders for the alert row and the header row
        this.trainRoutesList.add(0, null);
        this.trainRoutesList.add(1, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table_header, parent, false);
            viewHolder = new TimeTableHeaderRowHolder(v);
        }  else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutResourceId, parent, false);
            viewHolder = new TimeTableRowHolder(v);
        }
        else if(viewType==TYPE_ALERT){
            View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.header_time_table_alert,parent,false);
            viewHolder=new TimeTableAlertHeaderHolder(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed positions tie the layout to the two placeholders the constructor inserts, so the
        // station rows start at position 2.
        if (position == 0)
            return TYPE_ALERT;
        else if (position == 1)
            return TYPE_HEADER;
        else

        return TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        if (holder instanceof TimeTableAlertHeaderHolder) {


            // Number of alerts is read from getPrimaryAlert: 0 or less hides the banner, 1 shows
            // the message alone, and more shows the message plus a count of the rest, so 3 gives
            // "2 more ...".
            TimeTableAlertHeaderHolder viewholderAlert = (TimeTableAlertHeaderHolder) holder;
            if (tt != null) {
                if (tt.getPrimaryAlert() > 0) {
                    if (tt.getPrimaryAlert() > 1) {
                        viewholderAlert.loutTimeTableAlert.setVisibility(View.VISIBLE);
                        viewholderAlert.tvAlert.setVisibility(View.VISIBLE);
                        viewholderAlert.tvMoreAlertTimeTable.setVisibility(View.VISIBLE);


                        viewholderAlert.tvAlert.setText(tt.getAlertMsg());
                        viewholderAlert.tvMoreAlertTimeTable.setText((tt.getPrimaryAlert() - 1) + " more ...");
                    } else {
                        viewholderAlert.loutTimeTableAlert.setVisibility(View.VISIBLE);
                        viewholderAlert.tvAlert.setVisibility(View.VISIBLE);
                        viewholderAlert.tvMoreAlertTimeTable.setVisibility(View.GONE);


                        viewholderAlert.tvAlert.setText(tt.getAlertMsg());

                    }
                } else {
                    viewholderAlert.loutTimeTableAlert.setVisibility(View.GONE);
                    viewholderAlert.tvAlert.setVisibility(View.GONE);
                    viewholderAlert.tvMoreAlertTimeTable.setVisibility(View.GONE);

                }
            } else {
                viewholderAlert.loutTimeTableAlert.setVisibility(View.GONE);
                viewholderAlert.tvAlert.setVisibility(View.GONE);
                viewholderAlert.tvMoreAlertTimeTable.setVisibility(View.GONE);
            }

            // Tapping the banner casts _context to TimeTableScheduleDetailActivity, so this
            // adapter works only inside that activity.
            viewholderAlert.loutTimeTableAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TimeTableScheduleDetailActivity) _context).onClickMoreAlerts();
                }
            });

        } else if (holder instanceof TimeTableRowHolder) {

            // Station rows are not reused for other positions, so the visibilities, tags, borders
            // and click listeners set below stay with the one view they were bound to.
            holder.setIsRecyclable(false);


            final TimeTableRowHolder viewholder = (TimeTableRowHolder) holder;
            // Positions 0 and 1 never reach this branch, so the entry here is a real station, not
            // a placeholder.
            final TrainRoute trainroute = getItem(pos);

            trainroute.setPos(pos);
            // The adapter position is stored on the meal icon and read back in its click listener
            // to work out the route index.
            viewholder.tvBookMeal.setTag(pos);


            if (trainroute != null) {
                // A "Day N" label appears on the first station (position 2) and wherever the day
                // changes from the row above. For days 1, 1, 2 at positions 2, 3, 4 it shows on
                // positions 2 and 4. Because pos-1 is at least 2 here, the comparison always looks
                // at a real station, not at the header placeholder.
                String day = "Day " + trainroute.getDay();
                viewholder.tvTrainDay.setText(day);
                if (pos == 2) {
                    viewholder.tvTrainDay.setVisibility(View.VISIBLE);
                } else {
                    if (trainroute.getDay() != trainRoutesList.get(pos - 1).getDay()) {
                        viewholder.tvTrainDay.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.tvTrainDay.setVisibility(View.GONE);
                    }
                }
                // setting the visibility

                if (pos == trainRoutesList.size() - 1) {
                    // Last station gets the end-of-timeline markers and hides the divider that
                    // joins it to a next row; every other row gets the reverse.
                    viewholder.viewStart.setVisibility(View.INVISIBLE);
                    viewholder.viewStart2.setVisibility(View.VISIBLE);
                    viewholder.viewDividerTimeline.setVisibility(View.INVISIBLE);
                    viewholder.viewTimeTable.setVisibility(View.VISIBLE);
                } else {
                    viewholder.viewStart.setVisibility(View.VISIBLE);
                    viewholder.viewStart2.setVisibility(View.INVISIBLE);
                    viewholder.viewDividerTimeline.setVisibility(View.VISIBLE);
                    viewholder.viewTimeTable.setVisibility(View.GONE);
                }


                viewholder.txtStationName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


                // Room and meal icons are tinted grey on each bind, before any of the branches
                // below decide whether they are visible.
                viewholder.tvBookRooms.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);
                viewholder.tvBookMeal.setColorFilter(context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);


                viewholder.txtStationCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Intent i = new Intent(context, MedicalEmergencyForStationActivity.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("CURRENT_TAB", "1"); // correct this hard coding
                        bundle.putString("STATION_CODE", trainroute.getStation_code());
                        bundle.putString("STATION_NAME", trainroute.getStation_name());
                        context.startActivity(i.putExtras(bundle));
                    }
                });

                viewholder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.MULTIPLY);

                // On-time rating bands: 8 and up is green "Mostly Ontime", 4 up to below 8 is
                // orange "Irregular Ontime", 0 up to below 4 is red "Mostly Delayed". A negative
                // rating matches no band, so the status text and the indicator keep the black tint
                // set just above.
                if (trainroute.getOntime_rating() >= 8) {
                    CommonUtility.setColor(viewholder.tvTrainStatus, "Mostly Ontime", "Mostly Ontime", _context.getResources().getColor(R.color.green_timer));
                   viewholder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.green_timer), PorterDuff.Mode.MULTIPLY);
                } else if (trainroute.getOntime_rating() >= 4) {
                    CommonUtility.setColor(viewholder.tvTrainStatus, "Irregular Ontime", "Irregular Ontime", _context.getResources().getColor(R.color.orange_timer));
                   viewholder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.orange_timer), PorterDuff.Mode.MULTIPLY);
                } else if (trainroute.getOntime_rating() >= 0) {
                    CommonUtility.setColor(viewholder.tvTrainStatus, "Mostly Delayed", "Mostly Delayed", _context.getResources().getColor(R.color.red_timer));
                 viewholder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.red_timer), PorterDuff.Mode.MULTIPLY);
                }


                // Meal icon follows the food flag from getAdditionalInfoTimeTable(); the call
                // assumes that object is present for every station.
                if (trainroute.getAdditionalInfoTimeTable().isFoodAvailable()) {

                    viewholder.tvBookMeal.setVisibility(View.VISIBLE);
                } else {
                    viewholder.tvBookMeal.setVisibility(View.GONE);
                }

                // Room icon shows only when hotel data exists and says the station has a hotel.
                if (trainroute.getHotelData() != null) {

                    if (trainroute.getHotelData().is_hotel()) {

                        viewholder.tvBookRooms.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.tvBookRooms.setVisibility(View.GONE);
                    }
                } else {
                    viewholder.tvBookRooms.setVisibility(View.GONE);
                }

                // An available retiring room overrides the hotel check: the icon is forced
                // visible, swapped to the retiring-room drawable, and tagged with the station code
                // that the click listener puts into the web URL.
                if(trainroute.isRetiringRoomAvailable()){
                    viewholder.tvBookRooms.setVisibility(View.VISIBLE);
                    viewholder.tvBookRooms.setTag(trainroute.getStation_code());
                    viewholder.tvBookRooms.setImageDrawable(context.getResources().getDrawable(R.drawable.retiring_room));

                } else {
                    viewholder.tvBookRooms.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hotel_white_24dp));

                }

                // Names of 20 characters or more are cut to their first 20 plus "..", so a
                // 25-character name shows 20 characters and "..", and one of exactly 20 also gains
                // "..".
                if (trainroute.getStation_name().length() >= 20) {
                    viewholder.txtStationName.setText(trainroute.getStation_name().substring(0, 20) + "..");
                } else {
                    viewholder.txtStationName.setText(trainroute.getStation_name());
                }
                viewholder.txtStationName.setTypeface(null, Typeface.BOLD);


                viewholder.txtStationCode.setText(trainroute.getStation_code());
                // Distance is truncated, not rounded, by intValue(), so 12.9 shows "12 km".
                viewholder.distance_text.setText(String.valueOf(trainroute.getDistance_from_source().intValue()) + " km");

                // Times, platform, station highlight and the meal, room and platform click
                // handlers are set only for stations where the train stops.
                if (trainroute.getStop() == true) {

                    /*Starts Time Table Arrival and Depart Station */
                    String arrStartString = timeConvert(parseMinutes(trainroute.getSta_min()));
                    if (arrStartString.equals(" -- ")) {
                        viewholder.txtStationArrival.setText("Start at"); // check this condition if valid or not
                        viewholder.tvDash.setText("");
                    } else {
                        // Reaching this branch means the arrival text is non-empty and not 0, so
                        // parsing it again yields the same minutes.
                        viewholder.txtStationArrival.setText(timeConvert(Integer.parseInt(trainroute.getSta_min())));
                        viewholder.tvDash.setText(" \u2794 ");
                    }
                    // An empty or zero departure leaves the departure blank and clears the arrow,
                    // even if arrival had set it.
                    String deptartString = timeConvert(parseMinutes(trainroute.getStd_min()));
                    if (deptartString.equals(" -- ")) {

                        viewholder.txtStationDeparture.setText(""); // check this condition if valid or not
                        viewholder.tvDash.setText("");
                    } else {
                        viewholder.txtStationDeparture.setText(timeConvert(Integer.parseInt(trainroute.getStd_min()))); // check this condition if valid or not


                        // Arrow comes back only when the arrival is a real time too, so a station
                        // with both times shows "arr → dep" and the origin shows just its
                        // departure.
                        if (!arrStartString.equals(" -- "))  // check this condition if valid or not
                        {
                            viewholder.tvDash.setText(" \u2794 ");
                        }

                    }
                    /*Ends Time Table Arrival and Depart Station */
                    /*Starts Platform*/
                    if (trainroute.getPlatformNo() == 0 || trainroute.getPlatformNo() == -1) {
                        viewholder.platform_text.setText("Add"); // check this condition if valid or not
                        viewholder.ivPlatform.setVisibility(View.INVISIBLE);

                    }// check this condition if valid or not
                    else {
                        viewholder.platform_text.setText("" + trainroute.getPlatformNo());

                        viewholder.ivPlatform.setVisibility(View.VISIBLE);
                    }
                    /*Ends Platform*/

                    // station box container

                    if (!From.equals("z") || !To.equals("z")) {
                        if (From.trim().equals(trainroute.getStation_code().trim())) {
                            viewholder.txtStationCode.setBackgroundResource(R.drawable.green_border);
                        }
                        if (To.trim().equals(trainroute.getStation_code().trim())) {
                            viewholder.txtStationCode.setBackgroundResource(R.drawable.red_border);
                        }
                    } else {
                        viewholder.txtStationCode.setBackgroundResource(0);
                    }


                    viewholder.tvBookMeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "food_icon_at_station");

                            TripEntity pojo = new TripEntity();
                            pojo.setTrainName(train_Name);
                            pojo.setTrainNo(trainNo);
                            pojo.setStnCode(trainroute.getStation_code());
                            Intent intent = new Intent(context, StationForFoodSelectionActivity.class);
                            intent.putExtra("from_activity", "TIME_TABLE");

                            // The tag holds the adapter position stored during bind, not the route
                            // index.
                            int position = (int) viewholder.tvBookMeal.getTag(); // this is actual position

                            // The position is shifted down by the two leading rows before
                            // being passed on as "postion".
                            intent.putExtra("postion", position - 2); // -2 added to accomadate header in recycler view
                            FoodFacilityManager.getInstance().setSourceScreen("timetable_detail");
                            intent.putExtra("tripEntity", pojo);

                            _context.startActivity(intent);
                        }
                    });

                    viewholder.tvBookRooms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Retiring rooms open a web view whose URL ends with the station code
                            // taken from the icon's tag. "isPayNow" is set to true.
                            if(trainroute.isRetiringRoomAvailable()){

                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "retiring room");
                                Intent in = new Intent(context,WebViewGeneric.class);
                                in.putExtra("URL", ServerConfig.getWebviewURL()+"api/retiring-room/home/"+viewholder.tvBookRooms.getTag());
                                in.putExtra("isPayNow", true);
                                context.startActivity(in);

                            } else {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "room_icon_at_station");
                                // With no hotel data, a tap only logs the analytics event. Hotel
                                // data without a city name opens the generic hotel booking screen.
                                if (trainroute.getHotelData() != null) {
                                    if (trainroute.getHotelData().getCity_name() == null || trainroute.getHotelData().getCity_name().equals("")) {
                                        Intent intent = new Intent(context, BookHotelActivity.class);
                                        context.startActivity(intent);
                                    } else {

                                        CheckInOutDetailsEntity checkInOutDetails = new CheckInOutDetailsEntity();
                                        checkInOutDetails.setCity(trainroute.getHotelData().getCity_name());
                                        // Search dates are tomorrow for check-in and the day after
                                        // for check-out, both yyyy-MM-dd. The same Calendar is
                                        // advanced one day for each.
                                        Calendar calendarScheduleStartDate = Calendar.getInstance();
                                        calendarScheduleStartDate.add(Calendar.DATE, 1);
                                        SimpleDateFormat sydf = new SimpleDateFormat("yyyy-MM-dd");
                                        checkInOutDetails.setStartDate(sydf.format(calendarScheduleStartDate.getTime()));
                                        calendarScheduleStartDate.add(Calendar.DATE, 1);
                                        checkInOutDetails.setEndDate(sydf.format(calendarScheduleStartDate.getTime()));
                                        checkInOutDetails.setStartPage("1");
                                        checkInOutDetails.setEndPage("50");

                                        // Default room set-up is one room with one adult and no
                                        // children. Results pages 1 to 50 are requested.
                                        ArrayList<RoomsOcpu> roomConfig = new ArrayList<>();
                                        RoomsOcpu room = new RoomsOcpu();
                                        room.setAdults("1");
                                        room.setAdult_Count(1);
                                        room.setChild_count(0);
                                        roomConfig.add(room);
                                        checkInOutDetails.setRoomsOcpu(roomConfig);

                                        Intent hotelListIntent = new Intent(context, HotelListActivity.class);
                                        hotelListIntent.putExtra("checkInOutEntity", checkInOutDetails);

                                        context.startActivity(hotelListIntent);
                                    }

                                }
                            }

                        }
                    });

                    viewholder.pf_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "Platform Text");

                            // A new, empty TimeTableSchedule is sent along with the train and
                            // station details.
                            TimeTableSchedule timeTableSchedule = new TimeTableSchedule();
                            if (trainroute != null) {
                                TrainRoute trainRoute = trainRoutesList.get(pos);

                                Intent i = new Intent(_context, PlatFormLiveUpdates.class);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("TimeTableSchedule", timeTableSchedule);
                                bundle.putString("trainName", train_Name);
                                bundle.putString("trainNo", trainNo);
                                bundle.putString("station_code", trainRoute.getStation_code());
                                bundle.putString("station_name", trainRoute.getStation_name());
                                bundle.putInt("platform_no", trainRoute.getPlatformNo());
                                // A comment that is null or the literal text "null" is sent as an
                                // empty string.
                                if (null != trainRoute.getComment1() && !trainRoute.getComment1().equals("null")) {
                                    bundle.putString("comment_one", trainRoute.getComment1());
                                } else {
                                    bundle.putString("comment_one", "");
                                }
                                if (trainRoute.getComment1() != null && !trainRoute.getComment1().equals("null")) {
                                    bundle.putString("comment_one", trainRoute.getComment1());
                                    // Started for a result with request code 565, so the host
                                    // activity's onActivityResult receives the platform screen's
                                    // reply under that code.
                                    i.putExtras(bundle);
                                    ((Activity) _context).startActivityForResult(i, 565);
                                } else {
                                    bundle.putString("comment_one", "");
                                    i.putExtras(bundle);
                                    ((Activity) _context).startActivityForResult(i, 565);
                                }
                            }
                        }
                    });


                }

            }
        }

        else {

            // Any holder that is neither alert nor station is treated as the header row at
            // position 1.
            TimeTableHeaderRowHolder viewholder = (TimeTableHeaderRowHolder) holder;


            // Pads the train number with leading zeros to five digits, so "123" becomes "00123"
            // and "1234" becomes "01234". The field itself is changed, so a later rebind finds
            // length 5 and leaves it alone. Numbers shorter than 3 or longer than 4 characters
            // stay as they are.
            if (trainNo.length()==3){
            trainNo="00"+trainNo;
        }else if(trainNo.length()==4){
            trainNo="0"+trainNo;
        }
            viewholder.trainName.setText(trainNo + " " + train_Name);
            viewholder.rundays_txt.setText(runDaysValue);
            viewholder.time_duration.setText(totalHours);


        }
    }

    @Override
    public int getItemCount() {
        // Includes the two placeholder rows, so a route of n stations gives n+2 items.
        return (trainRoutesList != null ? trainRoutesList.size() : 0);
    }

    /**
     * Returns null for positions 0 and 1, which hold the placeholders.
     */
    public TrainRoute getItem(int pos) {
        return trainRoutesList != null ? trainRoutesList.get(pos) : null;
    }


    @Override
    public void onRetrofitTaskComplete(Response<TimeTableAlertHeader> response, Context _context, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {

    }


    /**
     * Looks up every view of a station row once, when the holder is created, so binding only sets
     * values.
     */
    class TimeTableRowHolder extends RecyclerView.ViewHolder {
        TextView txtStationName, txtStationArrival, txtStationDeparture;
        TextView txtStationCode;
        TextView distance_text, tvTrainDay;
        TextView platform_text;
        TextView tvDash;
        ImageView tvBookRooms, tvBookMeal, ivCrossedIndicator, ivPlatform;
        TextView tvTrainStatus;
        RelativeLayout pf_layout;
        View viewStart, viewStart2, viewDividerTimeline, viewTimeTable;

        private TimeTableRowHolder(View v) {
            super(v);
            txtStationName = (TextView) v.findViewById(R.id.tvStationName);
            txtStationCode = (TextView) v.findViewById(R.id.tvStationCode);
            distance_text = (TextView) v.findViewById(R.id.tvStationDistance);
            platform_text = (TextView) v.findViewById(R.id.tvPlatformNo);
            txtStationArrival = (TextView) v.findViewById(R.id.tvArrTime);
            txtStationDeparture = (TextView) v.findViewById(R.id.tvDeptTime);
            tvBookRooms = (ImageView) v.findViewById(R.id.tvBookRooms);
            tvBookMeal = (ImageView) v.findViewById(R.id.tvBookMeal);
            tvTrainStatus = (TextView) v.findViewById(R.id.tvTrainStatus);
            tvTrainDay = (TextView) v.findViewById(R.id.tvTrainDay);
            tvDash = (TextView) v.findViewById(R.id.tvDash);
            ivCrossedIndicator = (ImageView) v.findViewById(R.id.ivCrossedIndicator);
            ivPlatform = (ImageView) v.findViewById(R.id.ivPlatform);
            pf_layout = (RelativeLayout) v.findViewById(R.id.pf_layout);

            viewStart = v.findViewById(R.id.view_start);
            viewStart2 = v.findViewById(R.id.view_start_2);
            viewDividerTimeline = v.findViewById(R.id.view_divider_timeline);
            viewTimeTable = v.findViewById(R.id.view_time_table);

        }
    }
    /**
     * Callback for a tap on the alert banner. The method name matches the one the banner's click
     * handler calls on the hosting activity.
     */
    public interface ShowAllAlertListner{
        void onClickMoreAlerts();
    }

    /**
     * Holds the header row's train name, run days and duration views.
     */
    class TimeTableHeaderRowHolder extends RecyclerView.ViewHolder {
        TextView trainName, rundays_txt, time_duration;

        private TimeTableHeaderRowHolder(View v) {
            super(v);
            trainName = (TextView) v.findViewById(R.id.tvTrainName);
            rundays_txt = (TextView) v.findViewById(R.id.tvRundays);
            time_duration = (TextView) v.findViewById(R.id.tvTrainTime);

        }
    }

    /**
     * Holds the alert message, the "n more" count and the clickable layout that wraps them.
     */
    class TimeTableAlertHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvAlert;
        TextView tvMoreAlertTimeTable;
        LinearLayout loutTimeTableAlert;

        public TimeTableAlertHeaderHolder(View itemView) {
            super(itemView);
            tvAlert = (TextView) itemView.findViewById(R.id.tvAlertTimeTable);
            tvMoreAlertTimeTable = (TextView) itemView.findViewById(R.id.tvMoreAlertTimeTable);
            loutTimeTableAlert = (LinearLayout) itemView.findViewById(R.id.loutTimeTableAlert);
        }
    }

    /**
     * Alert data for row 0, null until setTt is called. When it is null, the banner stays hidden.
     */
    private TimeTableAlertHeader tt;

    public TimeTableAlertHeader getTt() {
        return tt;
    }

    /**
     * Only row 0 is refreshed, so the station rows are not rebound when new alerts arrive.
     */
    public void setTt(TimeTableAlertHeader tt) {
        this.tt = tt;
        notifyItemChanged(0);
    }

    /**
     * Minutes since midnight are turned into a 24-hour HH:mm string, with the hour wrapping past
     * midnight. For example, 1530 gives 25 h 30 m, shown as "01:30". Only 0 returns " -- ", which
     * callers read as "no time"; later midnights (1440, 2880) show "00:00".
     */
    public String timeConvert(int mins) {
        int hour = mins / 60;
        int minutes  = mins % 60;
        int convertedhour;
        if (hour > 23) {
            convertedhour = hour % 24;
        } else {
            convertedhour = hour;
        }

        // Pattern "00" pads to two digits, so 5 hours and 7 minutes become "05:07".
        NumberFormat formatter = new DecimalFormat("00");

        String dateStrdep = formatter.format(convertedhour) + ":" + formatter.format(minutes);
        // The hour check keeps a true midnight from an earlier day (1440 minutes) showing "00:00".
        // Only 0 minutes gives " -- ".
        if (dateStrdep.equals("00:00") && hour == 0)
            return " -- ";
        return dateStrdep;
    }

    /**
     * Maps an empty string to 0, which timeConvert shows as " -- ". Any other text must be a whole
     * number, or Integer.parseInt throws NumberFormatException.
     */
    private int parseMinutes(String value) {
        return value.equals("") ? 0 : Integer.parseInt(value);
    }


    /**
     * Removes null entries and stations with both arrival and departure empty, working in place
     * through the iterator so the loop can delete while walking the list. A station with only one
     * empty time is kept. The same list object is returned.
     */
    public List<TrainRoute> removeNUllStations(List<TrainRoute> list) {
        for (Iterator<TrainRoute> iterator = list.iterator(); iterator.hasNext(); ) {

            TrainRoute sc = iterator.next();

            if (sc == null || (sc.getSta_min().equals("") && sc.getStd_min().equals("")))
                iterator.remove();

        }
        return list;


    }


}
