/*
 * Builds the rows of a recent-searches list, with one layout per search type and a delete action.
 * getView inflates a new row on every call and picks a branch by comparing the card's search type
 * with the RECENT_SEARCH_TYPE ordinals. Each branch sets labels, an icon tinted with black, and
 * shows or hides views. The delete icon builds a DELETE query from whichever keys the card has,
 * runs it through DBAdapter.deleteFavorite, and only on success removes the card from the list
 * shared with ArrayAdapter. getFullClassName turns class and quota codes into readable names for
 * the seat availability rows.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterPreviousSearch extends ArrayAdapter<RecentSearchCard> {

    /**
     * Written by the day-difference step in getView; they are fields, so their values carry over
     * from one getView call to the next.
     */
    String textDay;
    long diffDays;
    Boolean loadDetailsView;


    int LayoutResourceId = 0; // int used to inflate individual rows
    Context _context;// context used to get current activity in getView();

    /**
     * The same List passed to super, so a removal here also changes what the adapter shows.
     */
    List<RecentSearchCard> recentSearchList = null;   // list used for setting recent search details

    public AdapterPreviousSearch(Context context, int layoutResourceId, List<RecentSearchCard> objects) {


        super(context, layoutResourceId, objects);


        LayoutResourceId = layoutResourceId;
        _context = context;
        recentSearchList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated each time, so every row starts from the
        // layout's default visibility and text, and a GONE or VISIBLE set for one row never
        // carries over to another. The cast requires _context to be an Activity.
        View itemView = ((Activity) _context).getLayoutInflater().inflate(LayoutResourceId, parent, false);

        TimeTableHolder holder;

        holder = new TimeTableHolder();


        holder.train_number = (TextView) itemView.findViewById(R.id.train_number);
        holder.to_station = (TextView) itemView.findViewById(R.id.to_station);
        holder.search_type = (TextView) itemView.findViewById(R.id.search_type);
        holder.date = (TextView) itemView.findViewById(R.id.date);
        holder.icon_image = (ImageView) itemView.findViewById(R.id.icon_image);

        holder.delete_recent_search = (ImageView) itemView.findViewById(R.id.delete_recent_search);


        holder.seat_class_quota_l2 = (LinearLayout) itemView.findViewById(R.id.seat_class_quota_l2);
        holder.seat_station11 = (TextView) itemView.findViewById(R.id.seat_station11);
        holder.seat_station12 = (TextView) itemView.findViewById(R.id.seat_station12);
        holder.seat_station13 = (TextView) itemView.findViewById(R.id.seat_station13);
        holder.seat_station14 = (TextView) itemView.findViewById(R.id.seat_station14);


        itemView.setTag(holder);




        // final so the click listener and the branches below refer to this row's card.
        final RecentSearchCard card = recentSearchList.get(position);





        holder.delete_recent_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String number = recentSearchList.get(position).getNumber();
                String to_station = recentSearchList.get(position).getTo_Station_Code();

                String query;


                // Picks the delete key by what the card holds: a real Number (neither null nor the
                // text "null") deletes by type and number. Otherwise, a To_Station_Code deletes by
                // type, from station and to station. Failing both, it deletes by type and from
                // station only.
                if (number != null && !number.trim().equalsIgnoreCase("null")) {
                    query = String.format("DELETE from RecentSearch where Search_Type=%s AND Number=%s", sqlLiteral(recentSearchList.get(position).getSearch_Type()), sqlLiteral(recentSearchList.get(position).getNumber()));
                } else if (to_station != null && !to_station.equals("null")) {
                    query = String.format("DELETE from RecentSearch where Search_Type=%s AND From_Station_Code=%s AND To_Station_Code=%s", sqlLiteral(recentSearchList.get(position).getSearch_Type()), sqlLiteral(recentSearchList.get(position).getFrom_Station_Code()), sqlLiteral(recentSearchList.get(position).getTo_Station_Code()));
                } else {
                    query = String.format("DELETE from RecentSearch where Search_Type=%s AND From_Station_Code=%s", sqlLiteral(recentSearchList.get(position).getSearch_Type()), sqlLiteral(recentSearchList.get(position).getFrom_Station_Code()));
                }


                DeBug.showLog("query", query);

                // A new DBAdapter on the row's context is built for each delete click.
                DBAdapter adapter = new DBAdapter(_context);
                boolean check = adapter.deleteFavorite(query);

                // The list entry is removed only after the database delete succeeds; on failure
                // the row stays and a short error toast is shown.
                if (check) {
                    recentSearchList.remove(position);
                    AdapterPreviousSearch.this.notifyDataSetChanged();
                } else {
                    Toast.makeText(_context, _context.getResources().getString(R.string.oops_sorry), Toast.LENGTH_SHORT).show();
                }


            }

        });


        // Trains-between-stations and seat-availability cards skip this step. For the other types,
        // Date_Time must be non-null, since toString runs outside the try.
        if (card.getSearch_Type() != CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal() && card.getSearch_Type() != CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()) {

            String savedDate = card.getDate_Time().toString();

            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date now = new Date();


            try {
                // Formatting and then re-parsing now with dd-MM-yyyy drops the time of day, so
                // both dates sit at midnight and the difference counts whole days.
                Date today = dateFormat.parse(dateFormat.format(now));
                Date savedDay = dateFormat.parse(savedDate);

                long diff = today.getTime() - savedDay.getTime();
                // Dividing by 86,400,000 ms gives whole days; for example, a card saved one day
                // before today gives 86,400,000 / 86,400,000 = 1, which becomes "Yesterday".
                diffDays = diff / (24 * 60 * 60 * 1000);

                if (diffDays == 0) {
                    textDay = "Today";
                } else if (diffDays == 1) {
                    textDay = "Yesterday";
                } else {
                    textDay = diffDays + "Before";
                }
            } catch (Exception e) {

            }
        }

        if (card.getSearch_Type() == (CommonKeyUtility.RECENT_SEARCH_TYPE.LIVE_TRAIN_STATUS.ordinal())) {
            holder.train_number.setText(card.getNumber() + " - " + card.getTrain_Name());
            holder.search_type.setText("Train Status");
            holder.icon_image.setImageResource(R.drawable.ic_live_status);

            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);

            // Start_Day values 1 to 4 map to today through three days ago; any other value leaves
            // the date view with its layout text.
            if (card.getStart_Day() == 1) {
                holder.date.setText("Started: Today");
            } else if (card.getStart_Day() == 2) {

                holder.date.setText("Started: Yesterday");
            } else if (card.getStart_Day() == 3) {
                holder.date.setText("Started: 2 days ago");
            } else if (card.getStart_Day() == 4) {
                holder.date.setText("Started: 3 days ago");
            }

        }
        //for showing the History of PNR
        else if (card.getSearch_Type() == (CommonKeyUtility.RECENT_SEARCH_TYPE.PNR_STATUS.ordinal())) {

            holder.train_number.setText(card.getNumber());
            holder.search_type.setText("PNR Status");

            holder.icon_image.setImageResource(R.drawable.ic_pnr_status);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


            // PNR rows show the train name in the date view.
            holder.date.setText(card.getTrain_Name());

        } else if (card.getSearch_Type() == CommonKeyUtility.RECENT_SEARCH_TYPE.TIME_TABLE.ordinal()) {
            holder.train_number.setText(card.getNumber() + " - " + card.getTrain_Name());
            holder.search_type.setText("Time Table");
            holder.icon_image.setImageResource(R.drawable.ic_time_table);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


            holder.date.setVisibility(View.GONE);


        }
        //for showing the  history of trains between stations
        else if (card.getSearch_Type() == CommonKeyUtility.RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal()) {

            // to_station starts hidden or shown as in the layout, and this branch makes it visible
            // for the second line.
            holder.to_station.setVisibility(View.VISIBLE);

            holder.train_number.setText("From: " + card.getFrom_Station_Name().toString() + " (" + card.getFrom_Station_Code().toString() + ")");
            holder.to_station.setText("     To: " + card.getTo_Station_Name().toString() + " (" + card.getTo_Station_Code().toString() + ")");
            holder.search_type.setText("Trains Between Stations");
            holder.icon_image.setImageResource(R.drawable.ic_betw_station);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


            holder.date.setVisibility(View.GONE);


        }
        //for showing the history of arrivals and departures at a station
        else if (card.getSearch_Type() == CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()) {


            // A missing destination, either null or the text "null", shows only the From line;
            // otherwise both From and To are shown.
            if (card.getTo_Station_Code() == null || card.getTo_Station_Code().equals("null")) {
                holder.train_number.setText("From: " + card.getFrom_Station_Name().toString() + " (" + card.getFrom_Station_Code().toString() + ")");

            } else {
                holder.to_station.setVisibility(View.VISIBLE);
                holder.train_number.setText("From: " + card.getFrom_Station_Name().toString() + " (" + card.getFrom_Station_Code().toString() + ")");
                holder.to_station.setText("     To: " + card.getTo_Station_Name().toString() + " (" + card.getTo_Station_Code().toString() + ")");

            }

            holder.search_type.setText("Arrival Departure At Station");

            holder.icon_image.setImageResource(R.drawable.ic_arr_dep);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);

            holder.date.setVisibility(View.GONE);


        } else if (card.getSearch_Type() == (CommonKeyUtility.RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal())) {
            holder.search_type.setText("Seat Availability");

            holder.icon_image.setImageResource(R.drawable.ic_seat_availability_new);

            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


            // Seat availability rows swap the standard date and destination views for the
            // seat_class_quota_l2 block and hide the delete icon, so these cards cannot be removed
            // here.
            holder.date.setVisibility(View.GONE);
            holder.to_station.setVisibility(View.GONE);
            holder.delete_recent_search.setVisibility(View.GONE);

            holder.seat_class_quota_l2.setVisibility(View.VISIBLE);


            holder.train_number.setText(card.getNumber().toString() + " - " + card.getTrain_Name().toString());

            // The block reads station codes, then class, then date, then quota. The class and
            // quota codes both go through getFullClassName; for example, "SL" gives "Sleeper" and
            // "GN" gives "General".
            holder.seat_station11.setText(card.getFrom_Station_Code().toString() + " to " + card.getTo_Station_Code().toString());
            holder.seat_station12.setText(getFullClassName(card.getPrimaryClass().toString()));

            String old_seat_date = card.getDate_Time();

            // Date_Time for this type is expected as yyyy-MM-dd and is shown as dd-MM-yyyy.
            String new_seat_converted_date = CommonUtility.getFormattedDate(old_seat_date, "yyyy-MM-dd", "dd-MM-yyyy");


            holder.seat_station14.setText("-    " + getFullClassName(card.getQuota().toString()));
            holder.seat_station13.setText("-    " + new_seat_converted_date);


        } else if (card.getSearch_Type() == CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_MEAL.ordinal()) {
            holder.to_station.setVisibility(View.VISIBLE);
            holder.train_number.setText(card.getNumber() + " - " + card.getTrain_Name());
            // Meal rows put the station in the to_station view under the train line.
            holder.to_station.setText("Station: " + card.getFrom_Station_Name().toString() + " (" + card.getFrom_Station_Code().toString() + ")");
            holder.search_type.setText("Book A Meal");
            holder.icon_image.setImageResource(R.drawable.ic_food);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


            holder.date.setVisibility(View.GONE);


        } else if (card.getSearch_Type() == (CommonKeyUtility.RECENT_SEARCH_TYPE.BOOK_BUS.ordinal())) {

            holder.date.setVisibility(View.GONE);
            holder.to_station.setVisibility(View.GONE);

            // Bus rows use only seat_station11 (date) and seat_station13 (passengers) from the
            // seat block, hiding the class and quota slots; delete is hidden here too.
            holder.seat_station12.setVisibility(View.GONE);

            holder.seat_station14.setVisibility(View.GONE);

            holder.delete_recent_search.setVisibility(View.GONE);


            holder.seat_class_quota_l2.setVisibility(View.VISIBLE);

            holder.search_type.setText("Book Bus Tickets");

            holder.icon_image.setImageResource(R.drawable.ic_bus);
            holder.icon_image.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);

            // The two station names are joined by the arrow string resource.
            holder.train_number.setText(card.getFrom_Station_Name() + " " + _context.getResources().getString(R.string.arrow_by_unicode) + " " + card.getTo_Station_Name());
            String date_time_old = ((card.getDate_Time()));

            // Bus Date_Time carries a time part, so it is parsed with yyyy-MM-dd'T'HH:mm:ss and
            // shown as a date only.
            String date_time_new = CommonUtility.getFormattedDate(date_time_old, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");


            holder.seat_station11.setText(date_time_new);

            // For bus cards Number holds the passenger count; a value that is not a number throws
            // NumberFormatException.
            int number_of_persons = Integer.valueOf(card.getNumber()).intValue();

            // 1 gives "person" and more than 1 gives "persons"; 0 or a negative count leaves
            // seat_station13 with its layout text.
            if (number_of_persons == 1) {
                holder.seat_station13.setText("-    " + card.getNumber() + " person");
            } else if (number_of_persons > 1) {
                holder.seat_station13.setText("-    " + card.getNumber() + " persons");
            }


        }

        return itemView;

    }

    /**
     * Matches the code case-insensitively against a fixed table of class and quota codes; for
     * example, "3a" returns "3 Tier Sleeper", and any code not in the table returns an empty
     * string. The argument must be non-null, since equalsIgnoreCase is called on it.
     */
    public String getFullClassName(String quota) {

        String name = (quota.equalsIgnoreCase("SL")) ? "Sleeper" : (quota.equalsIgnoreCase("GN")) ? "General"
                : (quota.equalsIgnoreCase("CK")) ? "Tatkal" : (quota.equalsIgnoreCase("LD")) ? "Ladies"
                : (quota.equalsIgnoreCase("DF")) ? "Defence" : (quota.equalsIgnoreCase("FT")) ? "Foreign Tourist"
                : (quota.equalsIgnoreCase("DP")) ? "Duty Pass" : (quota.equalsIgnoreCase("HP")) ? "Handicaped"
                : (quota.equalsIgnoreCase("PH")) ? "Parliament House" : (quota.equalsIgnoreCase("SS")) ? "Lower Berth"
                : (quota.equalsIgnoreCase("YU")) ? "Yuva" : (quota.equalsIgnoreCase("GB")) ? "Garib Rath"
                : (quota.equalsIgnoreCase("3A")) ? "3 Tier Sleeper" : (quota.equalsIgnoreCase("1A")) ? "1 Tier Sleeper"
                : (quota.equalsIgnoreCase("2A")) ? "2 Tier Sleeper" : (quota.equalsIgnoreCase("EC")) ? "EC Shatabdi"
                : (quota.equalsIgnoreCase("CC")) ? "CC Shatabdi" : (quota.equalsIgnoreCase("2S")) ? "Second Sitting"
                : (quota.equalsIgnoreCase("FC")) ? "First Class" : (quota.equalsIgnoreCase("DD")) ? "Double Decker" : "";

        return name;

    }


    /**
     * Logs a debug line and always returns true.
     */
    public boolean istrue() {
        DeBug.showLog("TAG", "true");
        return true;

    }

    /**
     * String.valueOf turns null into the text null, and sqlEscapeString then wraps the result in
     * single quotes with inner quotes doubled, so every value goes into the DELETE query as a
     * quoted literal.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    static class TimeTableHolder {

        TextView train_number, to_station, search_type, date;
        LinearLayout seat_class_quota_l2;
        ImageView icon_image;
        ImageView delete_recent_search;
        TextView seat_stationone;


        TextView seat_station11, seat_station12, seat_station13, seat_station14;

    }


}
