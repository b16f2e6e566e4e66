/*
 * Adapts a train's route into a RecyclerView timetable: position 0 is a header row with the train
 * number and name, run days, total duration and an optional "verified" date, and every later
 * position is one station. The constructor filters the route list and then inserts a null at index
 * 0, so adapter positions index the list directly and getItemViewType only has to test for
 * position 0. Stop stations get a full row with times, distance, platform, an on-time rating
 * colour and buttons that open the meal, hotel or retiring-room, platform-update and medical
 * screens. Other stations get a compact row with code, name and day. The isLocal flag hides the
 * rating and meal button, drops the medical link and turns on the header's verification date.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AdapterTimeTableforAllStationNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to read colours and drawables and to start activities; the platform click casts it to
     * Activity, so it must be one.
     */
    Context _context;
    /**
     * Layout inflated for every station row; it must contain all the views TimeTableRowHolder
     * looks up, because binding uses them without null checks.
     */
    int LayoutResourceId;
    /**
     * Holds the filtered routes with a null placeholder at index 0 for the header, so its size
     * equals the adapter's item count.
     */
    List<TrainRoute> trainRoutesList;
    /**
     * From and To are station codes whose rows get a green or red border; both equal to "z" turns
     * the highlighting off. runDaysValue and totalHours are shown as given in the header, and
     * updateTime is read as yyyy-MM-dd.
     */
    String From, To, trainNo, train_Name, totalHours, runDaysValue, updateTime;
    int day;
    Boolean loadDetailsView;
    boolean isLocal;
    /**
     * View types returned by getItemViewType: only position 0 is the header, and every other
     * position is a station row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The caller's list is changed in place: the filter removes entries through its iterator and
     * the placeholder is added to that same list. The list must therefore support removal and
     * insertion, and the caller will see the null at index 0.
     */
    public AdapterTimeTableforAllStationNew(Context context, int layoutResourceId, List<TrainRoute> trainRoutesList,
                                            String from, String to, String trainNo, String train_Name,
                                            String totalHours, String rundays_txt, boolean isLocal, String updateTime) {
        this.LayoutResourceId = layoutResourceId;
        this._context = context;
        // Filtering runs before the null is inserted; in the other order the filter would remove
        // the header placeholder again.
        this.trainRoutesList = removeNUllStations(trainRoutesList);
        this.From = from;
        this.To = to;
        this.trainNo = trainNo;
        this.train_Name = train_Name;
        this.totalHours = totalHours;
        this.runDaysValue = rundays_txt;
        this.updateTime = updateTime;
        this.isLocal = isLocal;
        // Empty item in the beginning.
        this.trainRoutesList.add(0, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        final View view;

        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table_header, parent, false);
            viewHolder = new TimeTableHeaderRowHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutResourceId, parent, false);
            viewHolder = new TimeTableRowHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Binding dispatches on the holder's class rather than on the position, since
     * onCreateViewHolder ties each class to one view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof TimeTableRowHolder) {
            // Keeps this holder out of the recycled pool while flagged, so a bound station row is
            // not reused for another position.
            viewholder.setIsRecyclable(false);
            final TimeTableRowHolder holder = (TimeTableRowHolder) viewholder;
            // No offset is needed because the placeholder at index 0 shifts every route to its
            // adapter position.
            final TrainRoute trainRoute = trainRoutesList.get(position);
            DeBug.showLog("timetable_Schedule element", position + "-" + trainRoute.getStation_name() + "," + trainRoute.getSta_min());

            if (trainRoute != null) {
                //For Stop Station
                if (trainRoute.getStop()) {
                    // A stop row shows the separator and the full layout and hides the compact
                    // inter-station layout.
                    holder.separatorView.setVisibility(View.VISIBLE);
                    holder.stopStationLayout.setVisibility(View.VISIBLE);
                    holder.interStationLayout.setVisibility(View.GONE);

                    String cur_day = "Day " + trainRoute.getDay();
                    holder.tvTrainDay.setText(cur_day);

                    // Position 1 is the first real station and always shows its day, because the
                    // entry before it is the null header. Later rows show the label only when the
                    // day changes; for days 1, 1, 2 the labels appear at positions 1 and 3.
                    if (position == 1) {
                        holder.tvTrainDay.setVisibility(View.VISIBLE);
                    } else if ((trainRoute.getDay()) == trainRoutesList.get(position - 1).getDay()) {
                        holder.tvTrainDay.setVisibility(View.GONE);
                    } else {
                        holder.tvTrainDay.setVisibility(View.VISIBLE);
                    }
                    // The last row draws the end marker of the timeline and shows the bottom view
                    // instead of the connecting divider.
                    if (position == trainRoutesList.size() - 1) {
                        holder.viewStart.setVisibility(View.INVISIBLE);
                        holder.viewStart2.setVisibility(View.VISIBLE);
                        holder.viewDividerTimeline.setVisibility(View.INVISIBLE);
                        holder.viewTimeTable.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewStart.setVisibility(View.VISIBLE);
                        holder.viewStart2.setVisibility(View.INVISIBLE);
                        holder.viewDividerTimeline.setVisibility(View.VISIBLE);
                        holder.viewTimeTable.setVisibility(View.GONE);
                    }
                    holder.txtStationName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    // Both icons get a grey multiply tint before their visibility is decided
                    // below.
                    holder.tvBookRooms.setColorFilter(_context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);

                    holder.tvBookMeal.setColorFilter(_context.getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY);

                    // The station-code link to the medical screen is set up only for non-local
                    // trains and opens that screen on tab "1".
                    if (!isLocal) {
                        holder.txtStationCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                                Bundle extras = new Bundle();
                                extras.putString("CURRENT_TAB", "1");
                                extras.putString("STATION_CODE", trainRoute.getStation_code());
                                extras.putString("STATION_NAME", trainRoute.getStation_name());
                                _context.startActivity(intent.putExtras(extras));
                            }
                        });
                    }

                    // Black is the default tint; a rating of 0 or more replaces it below.
                    holder.ivCrossedIndicator.setColorFilter(_context.getResources().getColor(R.color.color_black_54), PorterDuff.Mode.MULTIPLY);


                    // train status
                    if (!isLocal) {
                        // A rating of 8 or more is green, 4 up to below 8 is orange and 0 up to
                        // below 4 is red; a rating of 6, for example, shows "Irregular Ontime". A
                        // negative rating matches no branch, so the status text is not set and the
                        // icon keeps its black tint.
                        if (trainRoute.getOntime_rating() >= 8) {
                            CommonUtility.setColor(holder.tvTrainStatus, "Mostly Ontime",
                                    "Mostly Ontime", _context.getResources().getColor(R.color.green_timer));
                            holder.ivCrossedIndicator.setColorFilter(_context.getResources().getColor(R.color.green_timer), PorterDuff.Mode.MULTIPLY);
                        } else if (trainRoute.getOntime_rating() >= 4) {
                            CommonUtility.setColor(holder.tvTrainStatus, "Irregular Ontime",
                                    "Irregular Ontime", _context.getResources().getColor(R.color.orange_timer));
                            holder.ivCrossedIndicator.setColorFilter(_context.getResources().getColor(R.color.orange_timer), PorterDuff.Mode.MULTIPLY);

                        } else if (trainRoute.getOntime_rating() >= 0) {
                            CommonUtility.setColor(holder.tvTrainStatus, "Mostly Delayed",
                                    "Mostly Delayed", _context.getResources().getColor(R.color.red_timer));
                            holder.ivCrossedIndicator.setColorFilter(_context.getResources().getColor(R.color.red_timer), PorterDuff.Mode.MULTIPLY);

                        }
                        if (trainRoute.getAdditionalInfoTimeTable().isFoodAvailable()) {
                            holder.tvBookMeal.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvBookMeal.setVisibility(View.GONE);
                        }
                    } else {
                        // Local trains hide the status and both icons; the rooms icon can still be
                        // shown again by the hotel and retiring-room checks below.
                        holder.tvTrainStatus.setVisibility(View.GONE);
                        holder.tvBookRooms.setVisibility(View.GONE);
                        holder.tvBookMeal.setVisibility(View.GONE);
                    }

                    //Show/hide book rooms button
                    if (trainRoute.getHotelData() != null && trainRoute.getHotelData().is_hotel()) {
                        holder.tvBookRooms.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvBookRooms.setVisibility(View.GONE);
                    }
                    // Checked after the hotel data, so a retiring room shows the icon even when
                    // there is no hotel. The station code is stored as the tag because the click
                    // listener reads it to build the web page address.
                    if (trainRoute.isRetiringRoomAvailable()) {
                        holder.tvBookRooms.setImageDrawable(_context.getResources().getDrawable(R.drawable.retiring_room));
                        holder.tvBookRooms.setVisibility(View.VISIBLE);
                        holder.tvBookRooms.setTag(trainRoute.getStation_code());
                    } else {
                        holder.tvBookRooms.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_hotel_white_24dp));
                    }
                    // Names of 20 or more characters are cut to their first 20 characters plus
                    // "..", so a 24-character name shows as 20 characters and "..". A name of
                    // exactly 20 characters also gets "..".
                    if (trainRoute.getStation_name().length() >= 20) {
                        holder.txtStationName.setText(trainRoute.getStation_name().substring(0, 20) + "..");

                    } else {
                        holder.txtStationName.setText(trainRoute.getStation_name());
                    }
                    holder.txtStationName.setTypeface(null, Typeface.BOLD);

                    holder.txtStationCode.setText(trainRoute.getStation_code());

                    // Only the whole-kilometre part of the distance is shown, for example 12.7
                    // shows as "12 km".
                    holder.distance_text.setText(String.valueOf(trainRoute.getDistance_from_source().intValue()) + " km");
                    if (trainRoute.getStop()) {
                        // sta_min and std_min are minutes after midnight; an empty value is read
                        // as 0. timeConvert returns " -- " for 0, which is read as "no
                        // arrival", so the row is labelled as the starting station.
                        if (timeConvert(parseMinutes(trainRoute.getSta_min())).equals(" -- ")) {
                            holder.txtStationArrival.setText("Start at");
                            holder.tvDash.setText("");
                        } else {
                            holder.txtStationArrival.setText(timeConvert(parseMinutes(trainRoute.getSta_min())));
                            holder.tvDash.setText(" \u2794 ");
                        }
                        // A departure of 0 is read as "no departure" (the last station): the
                        // departure and the arrow are cleared.
                        if (timeConvert(parseMinutes(trainRoute.getStd_min())).equals(" -- ")) {
                            holder.txtStationDeparture.setText("");
                            holder.tvDash.setText("");
                        } else {
                            holder.txtStationDeparture.setText(timeConvert(parseMinutes(trainRoute.getStd_min())));
                            // The arrow comes back only when an arrival exists as well, so it
                            // appears only between two real times; sta 600 and std 610 show "10:00
                            // ➔ 10:10".
                            if (!(timeConvert(parseMinutes(trainRoute.getSta_min())).equals(" -- ")))
                                holder.tvDash.setText(" \u2794 ");
                        }

                        // The row's position is stored as a tag and read back by the meal click
                        // listener.
                        holder.tvBookMeal.setTag(position);
                        // A platform of 0 or -1 counts as unknown: the row offers "Add" and hides
                        // the platform icon.
                        if (trainRoute.getPlatformNo() == 0 || trainRoute.getPlatformNo() == -1) {
                            holder.platform_text.setText("Add");
                            holder.ivPlatform.setVisibility(View.INVISIBLE);
                        } else {
                            holder.platform_text.setText("" + trainRoute.getPlatformNo());
                            holder.ivPlatform.setVisibility(View.VISIBLE);
                        }

                        if (From.equals("z") && To.equals("z")) {
                            holder.txtStationCode.setBackgroundResource(0);
                        } else {
                            // The two checks are independent, so a station equal to both From and
                            // To ends with the red border because that check runs second.
                            if (From.trim().equals(trainRoute.getStation_code().trim()))
                                holder.txtStationCode.setBackgroundResource(R.drawable.green_border);
                            if (To.trim().equals(trainRoute.getStation_code().trim()))
                                holder.txtStationCode.setBackgroundResource(R.drawable.red_border);
                        }
                        // The meal screen gets a TripEntity with the train and station, plus the
                        // row's position under the "postion" key.
                        holder.tvBookMeal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "food_icon_at_station");

                                TripEntity trainEntity = new TripEntity();
                                trainEntity.setTrainName(train_Name);
                                trainEntity.setTrainNo(trainNo);
                                trainEntity.setStnCode(trainRoute.getStation_code());
                                Intent intent = new Intent(_context, StationForFoodSelectionActivity.class);
                                intent.putExtra("tripEntity", trainEntity);
                                intent.putExtra("from_activity", "TIME_TABLE");
                                intent.putExtra("postion", ((Integer) holder.tvBookMeal.getTag()).intValue());
                                _context.startActivity(intent);
                            }
                        });

                        // A retiring room opens a web view built from the server's web view base,
                        // a fixed path and the station code tag. Otherwise hotel data without a
                        // city opens the general hotel search, and with a city opens the hotel
                        // list directly; no hotel data only logs the analytics event.
                        holder.tvBookRooms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (trainRoute.isRetiringRoomAvailable()) {
                                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "retiring room");
                                    Intent intent = new Intent(_context, WebViewGeneric.class);
                                    intent.putExtra("URL", ServerConfig.getWebviewURL() + "api/retiring-room/home/" + holder.tvBookRooms.getTag());
                                    intent.putExtra("isPayNow", true);
                                    _context.startActivity(intent);

                                } else {
                                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "room_icon_at_station");
                                    if (trainRoute.getHotelData() != null) {
                                        Intent intent;
                                        if (trainRoute.getHotelData().getCity_name() == null || trainRoute.getHotelData().getCity_name().equals("")) {
                                            intent = new Intent(_context, BookHotelActivity.class);
                                            _context.startActivity(intent);
                                        } else {
                                            CheckInOutDetailsEntity checkInOutDetailsEntity = new CheckInOutDetailsEntity();
                                            checkInOutDetailsEntity.setCity(trainRoute.getHotelData().getCity_name());
                                            // Check-in is one day after now and check-out one day
                                            // after check-in, both as yyyy-MM-dd; the search asks
                                            // for results 1 to 50 for one room with one adult and
                                            // no children.
                                            Calendar calendarCheckInDate = Calendar.getInstance();
                                            calendarCheckInDate.add(Calendar.DATE, 1);
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                            checkInOutDetailsEntity.setStartDate(formatter.format(calendarCheckInDate.getTime()));
                                            calendarCheckInDate.add(Calendar.DATE, 1);
                                            checkInOutDetailsEntity.setEndDate(formatter.format(calendarCheckInDate.getTime()));
                                            checkInOutDetailsEntity.setStartPage("1");
                                            checkInOutDetailsEntity.setEndPage("50");
                                            ArrayList<RoomsOcpu> roomsOcpuList = new ArrayList<>();
                                            RoomsOcpu roomsOcpu = new RoomsOcpu();
                                            roomsOcpu.setAdults("1");
                                            roomsOcpu.setAdult_Count(1);
                                            roomsOcpu.setChild_count(0);
                                            roomsOcpuList.add(roomsOcpu);
                                            checkInOutDetailsEntity.setRoomsOcpu(roomsOcpuList);

                                            intent = new Intent(_context, HotelListActivity.class);
                                            intent.putExtra("checkInOutEntity", checkInOutDetailsEntity);
                                            _context.startActivity(intent);
                                        }


                                    }


                                }

                            }
                        });

                        // Opens the platform live-update screen for a result with request code
                        // 565, so the host Activity gets the outcome in its onActivityResult. The
                        // schedule object passed along is a new, empty one, and the station fields
                        // come from the route at this row's position.
                        holder.pf_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "Platform Text");

                                TimeTableSchedule timeTableSchedule = new TimeTableSchedule();
                                TrainRoute trainRoute_timetableschedule = null;

                                if (trainRoute != null) {
                                    trainRoute_timetableschedule = trainRoutesList.get(position);

                                    Intent platform_intent = new Intent(_context, PlatFormLiveUpdates.class);
                                    Bundle platform_saved_data = new Bundle();
                                    platform_saved_data.putSerializable("TimeTableSchedule", timeTableSchedule);
                                    platform_saved_data.putString("trainName", train_Name);
                                    platform_saved_data.putString("trainNo", trainNo);
                                    platform_saved_data.putString("station_code", trainRoute_timetableschedule.getStation_code());
                                    platform_saved_data.putString("station_name", trainRoute_timetableschedule.getStation_name());
                                    platform_saved_data.putInt("platform_no", trainRoute_timetableschedule.getPlatformNo());
                                    // A null comment or the literal text "null" is sent as an
                                    // empty string.
                                    if (trainRoute_timetableschedule.getComment1() != null && !trainRoute_timetableschedule.getComment1().equals("null")) {
                                        platform_saved_data.putString("comment_one", trainRoute_timetableschedule.getComment1());
                                    } else {
                                        platform_saved_data.putString("comment_one", "");
                                    }
                                    if (trainRoute_timetableschedule.getComment1() != null && !trainRoute_timetableschedule.getComment1().equals("null")) {
                                        platform_saved_data.putString("comment_one", trainRoute_timetableschedule.getComment1());
                                        platform_intent.putExtras(platform_saved_data);
                                        ((Activity) _context).startActivityForResult(platform_intent, 565);
                                    } else {
                                        platform_saved_data.putString("comment_one", "");
                                        platform_intent.putExtras(platform_saved_data);
                                        ((Activity) _context).startActivityForResult(platform_intent, 565);
                                    }
                                }
                            }
                        });
                    }
                }
//            For inter Station
                else {
                    // Inter-station rows hide the separator and the stop layout and show only the
                    // compact layout.
                    holder.separatorView.setVisibility(View.GONE);
                    holder.stopStationLayout.setVisibility(View.GONE);
                    holder.interStationLayout.setVisibility(View.VISIBLE);
                    // As with stop rows, the bottom view shows only on the last row.
                    if (position == trainRoutesList.size() - 1) {
                        holder.viewTimeTable.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewTimeTable.setVisibility(View.GONE);
                    }
                    holder.tvInterStationCode.setText(trainRoute.getStation_code());
                    holder.tvInterStationName.setText(trainRoute.getStation_name());
                    holder.tvInterStationName.setText(trainRoute.getStation_name());
                    String cur_day_inter = "Day " + trainRoute.getDay();
                    holder.tvInterTrainDay.setText(cur_day_inter);
                    // From position 2 on, the day label shows only when the day differs from the
                    // previous row. At position 1 the entry before is the null header, so the
                    // label's visibility is not changed there.
                    if (position != 1) {
                        if ((trainRoute.getDay()) == trainRoutesList.get(position - 1).getDay()) {
                            holder.tvInterTrainDay.setVisibility(View.GONE);
                        } else {
                            holder.tvInterTrainDay.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }
        } else {
            // Any holder that is not a station row is the header created for position 0.
            TimeTableHeaderRowHolder headerHolder = (TimeTableHeaderRowHolder) viewholder;
            headerHolder.trainName.setText(trainNo + " " + train_Name);
            headerHolder.rundays_txt.setText(runDaysValue);
            headerHolder.time_duration.setText(totalHours);
            // The verification line appears only for local trains with a non-empty updateTime. The
            // yyyy-MM-dd value is parsed and shown as dd-MM-yyyy after the verify string;
            // updateTime must not be null when isLocal is set.
            if (isLocal && !updateTime.equals("")) {
                headerHolder.updatedAt.setVisibility(View.VISIBLE);
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = formatter.format(CommonDateTimeUtility.parseDate("yyyy-MM-dd", updateTime));
                headerHolder.updatedAt.setText(_context.getResources().getString(R.string.verify_garmebex) + " " + formattedDate);
            } else {
                headerHolder.updatedAt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder, so a route with three kept stations gives
        // four items.
        return trainRoutesList != null ? trainRoutesList.size() : 0;
    }

    /**
     * Position 0 returns the null header placeholder, not a station.
     */
    public TrainRoute getItem(int position) {
        return trainRoutesList != null ? trainRoutesList.get(position) : null;
    }


    /**
     * Holds the four header text views, found once in the header layout.
     */
    class TimeTableHeaderRowHolder extends RecyclerView.ViewHolder {
        TextView trainName, rundays_txt, time_duration, updatedAt;

        private TimeTableHeaderRowHolder(View itemView) {
            super(itemView);

            this.trainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            this.rundays_txt = (TextView) itemView.findViewById(R.id.tvRundays);
            this.time_duration = (TextView) itemView.findViewById(R.id.tvTrainTime);
            this.updatedAt = (TextView) itemView.findViewById(R.id.tvVerifyDate);
        }

    }

    /**
     * Holds the views of both the full stop layout and the compact inter-station layout; binding
     * shows one layout and hides the other.
     */
    class TimeTableRowHolder extends RecyclerView.ViewHolder {
        TextView txtStationName, platform_text, txtStationCode, distance_text, txtStationArrival, txtStationDeparture, tvTrainStatus, tvTrainDay, tvDash, tvInterTrainDay;
        ImageView tvBookRooms, tvBookMeal, ivCrossedIndicator, ivPlatform, ivCrossedIndicator1;
        RelativeLayout pf_layout, stopStationLayout, interStationLayout;
        View viewStart, viewStart2, viewDividerTimeline, viewTimeTable;
        LinearLayout separatorView;
        TextView tvInterStationCode, tvInterStationName;


        private TimeTableRowHolder(View itemView) {
            super(itemView);

            this.txtStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            this.txtStationCode = (TextView) itemView.findViewById(R.id.tvStationCode);
            this.distance_text = (TextView) itemView.findViewById(R.id.tvStationDistance);
            this.platform_text = (TextView) itemView.findViewById(R.id.tvPlatformNo);
            this.txtStationArrival = (TextView) itemView.findViewById(R.id.tvArrTime);
            this.txtStationDeparture = (TextView) itemView.findViewById(R.id.tvDeptTime);
            this.tvBookRooms = (ImageView) itemView.findViewById(R.id.tvBookRooms);
            this.tvBookMeal = (ImageView) itemView.findViewById(R.id.tvBookMeal);
            this.tvTrainStatus = (TextView) itemView.findViewById(R.id.tvTrainStatus);
            this.tvTrainDay = (TextView) itemView.findViewById(R.id.tvTrainDay);
            this.tvDash = (TextView) itemView.findViewById(R.id.tvDash);
            this.tvInterTrainDay = (TextView) itemView.findViewById(R.id.tv_intertrainday);
            this.ivCrossedIndicator = (ImageView) itemView.findViewById(R.id.ivCrossedIndicator);
            this.ivCrossedIndicator1 = (ImageView) itemView.findViewById(R.id.ivCrossedIndicator1);
            this.ivPlatform = (ImageView) itemView.findViewById(R.id.ivPlatform);
            this.pf_layout = (RelativeLayout) itemView.findViewById(R.id.pf_layout);
            this.viewStart = itemView.findViewById(R.id.view_start);
            this.viewStart2 = itemView.findViewById(R.id.view_start_2);
            this.viewDividerTimeline = itemView.findViewById(R.id.view_divider_timeline);
            this.stopStationLayout = (RelativeLayout) itemView.findViewById(R.id.train_timetable_layout);
            this.interStationLayout = (RelativeLayout) itemView.findViewById(R.id.train_inter_timetable_layout);
            this.separatorView= (LinearLayout) itemView.findViewById(R.id.linlyt_list_seperator);
            this.tvInterStationCode = (TextView) itemView.findViewById(R.id.tvInterStationCode);
            this.tvInterStationName = (TextView) itemView.findViewById(R.id.tvInterStationName);
            this.viewTimeTable = itemView.findViewById(R.id.view_time_table);

        }
    }

    /**
     * Converts minutes after midnight to "HH:mm", with hours wrapped into 0–23 for multi-day
     * journeys. For example, 1505 becomes 25 h 5 m and shows as "01:05". Only 0 returns " -- ",
     * which callers use to mean no time; later midnights (1440, 2880) show "00:00".
     */
    public String timeConvert(int i) {
        int hours = i / 60;   //since both are ints, you get an int
        int minutes = i % 60;

        if (hours > 23) {
            hours = hours % 24;
        }
        // The "00" pattern pads each part to two digits, so 5 hours and 7 minutes become "05:07".
        DecimalFormat myFormatter = new DecimalFormat("00");
        String output = myFormatter.format(hours) + ":" + myFormatter.format(minutes);
        if (i == 0) {
            return " -- ";
        } else {
            return output;
        }
    }

    /**
     * An empty string counts as 0, which timeConvert then shows as " -- "; for example "605"
     * becomes 605 and shows as "10:05". Text that is not a number throws NumberFormatException.
     */
    private int parseMinutes(String minutes) {
        return minutes.equals("") ? 0 : Integer.parseInt(minutes);
    }


    /**
     * A route is kept only when it is non-null and has an arrival or a departure value; nulls and
     * routes with both values empty are removed. The list is changed in place through its
     * iterator, and the same list is returned.
     */
    public List<TrainRoute> removeNUllStations(List<TrainRoute> trainRoutesList) {
        Iterator<TrainRoute> iter = trainRoutesList.iterator();
        while (iter.hasNext()) {
            TrainRoute route = iter.next();
            if ((route != null && ((!route.getSta_min().equals("")) || !route.getStd_min().equals(""))))
                continue;
            iter.remove();
        }
        return trainRoutesList;
    }
}
