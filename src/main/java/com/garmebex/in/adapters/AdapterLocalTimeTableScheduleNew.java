/*
 * Shows a train's stop-by-stop timetable in a RecyclerView, with one header row followed by one
 * row per stop. The constructor drops stops that have neither arrival nor departure time and puts
 * a null placeholder at index 0, so adapter position 0 is the header and every later position maps
 * straight to a stop. getItemViewType picks the header or stop layout from the position, and
 * onBindViewHolder fills each row using timeConvert for times. Tapping a stop's platform area
 * opens PlatFormLiveUpdates for a result, carrying the train and station details.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.in.activities.PlatFormLiveUpdates;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class AdapterLocalTimeTableScheduleNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context _context;
    /**
     * Index 0 holds a null placeholder for the header and each later index holds one stop, so
     * adapter positions and list indexes match one to one.
     */
    List<TrainRoute> trainRoutesList;
    /**
     * Layout inflated for stop rows; the header always uses row_time_table_header.
     */
    int LayoutResourceId;
    /**
     * Station codes outlined in green (From) and red (To); when both are "z", no outline is drawn.
     */
    String From, To;
    Boolean loadDetailsView;
    AppCompatActivity context;
    int day;
    String trainNo;
    String train_Name;
    String totalHours;
    String runDaysValue;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public AdapterLocalTimeTableScheduleNew(Context context, int LayoutResourceId, List<TrainRoute> data, String from, String to,
                                            String trainNo, String trfromname, String totalHrs,
                                            String runDays) {
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        // The same context is kept twice, once cast to AppCompatActivity; the cast throws
        // ClassCastException for any other kind of context.
        this.context = (AppCompatActivity) context;
        // The returned list is the caller's own list object, so the removals and the null header
        // added below also show up in the caller's list.
        this.trainRoutesList = removeNUllStations(data);
        this.From = from;
        this.To = to;
        this.trainNo = trainNo;
        this.train_Name = trfromname;
        this.totalHours = totalHrs;
        this.runDaysValue = runDays;
        // Inserting null at index 0 shifts every stop down by one, which is the offset
        // getItemViewType and onBindViewHolder rely on.
        trainRoutesList.add(0, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType; any value other than the two types leaves holder
        // null.
        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_table_header, parent, false);
            holder = new TimeTableHeaderRowHolder(v);
        } else if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutResourceId, parent, false);
            holder = new TimeTableRowHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header because the constructor put the null placeholder there.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeTableRowHolder) {
            // Marking the holder non-recyclable keeps RecyclerView from handing this row to
            // another position, so visibility and backgrounds set here are not carried over to a
            // different stop.
            holder.setIsRecyclable(false);
            TimeTableRowHolder itemHolder = (TimeTableRowHolder) holder;
            final TrainRoute trainRoute = getItem(position);

            DeBug.showLog("timetable", position + "-" + trainRoute.getStation_name() + "," + trainRoute.getSta_min());

            if (trainRoute != null) {
                String dayis = "Day " + trainRoute.getDay();
                itemHolder.tvTrainDay.setText(dayis);

                // The day label shows on the first stop and wherever the day differs from the
                // previous stop; for days 1, 1, 2 only the first and third stops show it.
                if (position == 1) {
                    itemHolder.tvTrainDay.setVisibility(View.VISIBLE);
                } else {
                    if (trainRoute.getDay() == trainRoutesList.get((position - 1)).getDay()) {
                        itemHolder.tvTrainDay.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvTrainDay.setVisibility(View.VISIBLE);
                    }
                }

                // The last stop swaps the timeline start marker for the end marker and hides the
                // connector line below it.
                if (position == trainRoutesList.size() - 1) {
                    itemHolder.viewStart.setVisibility(View.INVISIBLE);
                    itemHolder.viewStart2.setVisibility(View.VISIBLE);
                    itemHolder.viewDividerTimeline.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.viewStart.setVisibility(View.VISIBLE);
                    itemHolder.viewStart2.setVisibility(View.INVISIBLE);
                    itemHolder.viewDividerTimeline.setVisibility(View.VISIBLE);
                }

                itemHolder.tvTrainStatus.setVisibility(View.GONE);

                itemHolder.tvBookRooms.setVisibility(View.INVISIBLE);
                itemHolder.tvBookMeal.setVisibility(View.INVISIBLE);

                // Names of 20 or more characters are cut to their first 20 characters plus "..",
                // so a 25-character name shows 20 characters and "..".
                if(trainRoute.getStation_name().length()>=20) {
                    itemHolder.txtStationName.setText(trainRoute.getStation_name().substring(0,20) + "..");
                }else {
                    itemHolder.txtStationName.setText(trainRoute.getStation_name());
                }
                itemHolder.txtStationName.setTypeface(null, Typeface.BOLD);

                itemHolder.txtStationCode.setText(trainRoute.getStation_code());
                // Distance is truncated to whole kilometres, so 12.9 becomes "12 km".
                itemHolder.distance_text.setText(String.valueOf(trainRoute.getDistance_from_source().intValue()) + " km");

                // Times, platform, outline and the click handler are set only when getStop() is
                // true; other rows keep the layout defaults for these views.
                if (trainRoute.getStop()) {

                    // An arrival that converts to " -- " (0 minutes or a whole multiple of 1440)
                    // is treated as the origin and shown as "Start at" with no arrow.
                    // Integer.parseInt throws on an empty or non-numeric value, and
                    // removeNUllStations only drops rows where both times are empty.
                    if (timeConvert(Integer.parseInt(trainRoute.getSta_min())).equals(" -- ")) {
                        itemHolder.txtStationArrival.setText("Start at");
                        itemHolder.tvDash.setText("");
                    } else {
                        itemHolder.txtStationArrival.setText(timeConvert(Integer.parseInt(trainRoute.getSta_min())));
                        itemHolder.tvDash.setText(" ➔ ");
                    }

                    // A departure that converts to " -- " is treated as the terminus, so the
                    // departure and the arrow are cleared. The arrow is set again only when both
                    // times are real, which gives "arrival ➔ departure".
                    if (timeConvert(Integer.parseInt(trainRoute.getStd_min())).equals(" -- ")) {
                        itemHolder.txtStationDeparture.setText("");
                        itemHolder.tvDash.setText("");
                    } else {
                        itemHolder.txtStationDeparture.setText(timeConvert(Integer.parseInt(trainRoute.getStd_min())));
                        if(!timeConvert(Integer.parseInt(trainRoute.getSta_min())).equals(" -- "))
                            itemHolder.tvDash.setText(" ➔ ");
                    }


                    // Platform 0 or -1 shows the text "Add" and hides the platform icon; any other
                    // number is shown as it is.
                    if (trainRoute.getPlatformNo() == 0 || trainRoute.getPlatformNo() == -1) {
                        itemHolder.platform_text.setText("Add");
                        itemHolder.ivPlatform.setVisibility(View.INVISIBLE);
                    } else {
                        itemHolder.platform_text.setText("" + trainRoute.getPlatformNo());
                        itemHolder.ivPlatform.setVisibility(View.VISIBLE);

                    }

                    // When From and To are the same code, the red outline wins because it is
                    // applied second.
                    if(From.equals("z") && To.equals("z")) {
                        itemHolder.txtStationCode.setBackgroundResource(0);
                    }
                    else {
                        if (From.trim().equals(trainRoute.getStation_code().trim()) ) {
                            itemHolder.txtStationCode.setBackgroundResource(R.drawable.green_border);
                        }
                        if ( To.trim().equals(trainRoute.getStation_code().trim())) {
                            itemHolder.txtStationCode.setBackgroundResource(R.drawable.red_border);
                        }
                    }
                    // Tapping the platform area opens PlatFormLiveUpdates with request code 565,
                    // so the hosting activity receives the result; _context must be an Activity
                    // for that cast. The final position lets the listener read the stop bound to
                    // this row.
                    itemHolder.pf_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TimeTableSchedule timeTableSchedule = new TimeTableSchedule();
                            if (trainRoute != null) {
                                TrainRoute trainRoute = trainRoutesList.get(position);
                                Intent intent = new Intent(_context, PlatFormLiveUpdates.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("TimeTableSchedule", timeTableSchedule);
                                bundle.putString("trainName", train_Name);
                                bundle.putString("trainNo", trainNo);
                                bundle.putString("station_code", trainRoute.getStation_code());
                                bundle.putString("station_name", trainRoute.getStation_name());
                                bundle.putInt("platform_no", trainRoute.getPlatformNo());

                                // A comment1 that is null or the literal text "null" is sent as an
                                // empty string.
                                if (trainRoute.getComment1() != null && !trainRoute.getComment1().equals("null")) {
                                    bundle.putString("comment_one", trainRoute.getComment1());
                                } else
                                    bundle.putString("comment_one", "");

                                if (trainRoute.getComment1() != null && !trainRoute.getComment1().equals("null")) {
                                    bundle.putString("comment_one", trainRoute.getComment1());
                                    intent.putExtras(bundle);
                                    ((Activity) _context).startActivityForResult(intent, 565);
                                } else {
                                    bundle.putString("comment_one", "");
                                    intent.putExtras(bundle);
                                    ((Activity) _context).startActivityForResult(intent, 565);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // The header row shows train number and name, run days and total duration, all taken
            // from the constructor arguments.
            TimeTableHeaderRowHolder timeTableHeaderRowHolder = (TimeTableHeaderRowHolder) holder;
            timeTableHeaderRowHolder.trainName.setText(trainNo + " " + train_Name);
            timeTableHeaderRowHolder.rundays_txt.setText(runDaysValue);
            timeTableHeaderRowHolder.time_duration.setText(totalHours);
        }
    }

    /**
     * Builds and shows a dialog with the train's on-time score at one station. A rating of 8 or
     * more shows green "Mostly ON TIME", from 4 up to below 8 orange "Irregular", and from 0 up to
     * below 4 red "Mostly DELAYED"; a negative rating leaves the text and image as the layout
     * defines them.
     */
    private void createOnTimedilog(TrainRoute trainRoute) {
        //custom dialog
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.ontime_score_dialog_lyt);

        TextView trainName = (TextView) dialog.findViewById(R.id.trainName);
        TextView station_name_txt = (TextView) dialog.findViewById(R.id.station_name_txt);
        TextView txtVw_ontime_text = (TextView) dialog.findViewById(R.id.txtVw_ontime_text);

        ImageView imgview_ontime = (ImageView) dialog.findViewById(R.id.ontime_imageview);
        station_name_txt.setText("On Time Score-" + trainRoute.getStation_code());
        Button dialogButton = (Button) dialog.findViewById(R.id.close_btn);


        trainName.setText(trainNo + " - " + train_Name);
        if (trainRoute.getOntime_rating() >= 8) {
            CommonUtility.setColor(txtVw_ontime_text, "Mostly ON TIME<sup><small>&#42;</small></sup>",
                    "ON TIME<sup><small>&#42;</small></sup>",
                    _context.getResources().getColor(R.color.green));
            imgview_ontime.setImageResource(R.drawable.ic_mood_white_24dp);
            imgview_ontime.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

        } else if (trainRoute.getOntime_rating() >= 4) {
            CommonUtility.setColor(txtVw_ontime_text, "Irregular ON TIME<sup><small>&#42;</small></sup> performance",
                    "ON TIME<sup><small>&#42;</small></sup>",
                    _context.getResources().getColor(R.color.orange));
            imgview_ontime.setImageResource(R.drawable.ic_neutral);
            imgview_ontime.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);


        } else if (trainRoute.getOntime_rating() >= 0) {
            CommonUtility.setColor(txtVw_ontime_text, "Mostly DELAYED<sup><small>&#42;</small></sup>",
                    "DELAYED<sup><small>&#42;</small></sup>",
                    _context.getResources().getColor(R.color.red));
            imgview_ontime.setImageResource(R.drawable.ic_mood_bad_white_24dp);
            imgview_ontime.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

        }
        // The close button only dismisses the dialog; nothing is returned to the adapter.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder, so a train with 10 stops reports 11.
        return (trainRoutesList != null) ? trainRoutesList.size() : 0;
    }


    /**
     * Returns null for position 0, the header placeholder.
     */
    public TrainRoute getItem(int position) {
        return (trainRoutesList != null) ? trainRoutesList.get(position) : null;
    }



    /**
     * Holds the views of one stop row, looked up once when the row is inflated.
     */
    class TimeTableRowHolder extends RecyclerView.ViewHolder {
        TextView txtStationName;
        TextView txtStationCode;
        TextView distance_text;
        TextView txtStationArrival;
        TextView txtStationDeparture;
        TextView tvBookRooms;
        TextView tvBookMeal;
        TextView tvTrainStatus;
        TextView tvTrainDay;
        TextView tvDash;
        TextView platform_text;
        ImageView ivCrossedIndicator;
        ImageView ivPlatform;
        RelativeLayout pf_layout;
        View viewStart;
        View viewStart2;
        View viewDividerTimeline;

        private TimeTableRowHolder(View itemView) {
            super(itemView);
            txtStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            txtStationCode = (TextView) itemView.findViewById(R.id.tvStationCode);
            distance_text = (TextView) itemView.findViewById(R.id.tvStationDistance);
            platform_text = (TextView) itemView.findViewById(R.id.tvPlatformNo);
            txtStationArrival = (TextView) itemView.findViewById(R.id.tvArrTime);
            txtStationDeparture = (TextView) itemView.findViewById(R.id.tvDeptTime);
            tvBookRooms = (TextView) itemView.findViewById(R.id.tvBookRooms);
            tvBookMeal = (TextView) itemView.findViewById(R.id.tvBookMeal);
            tvTrainStatus = (TextView) itemView.findViewById(R.id.tvTrainStatus);
            tvTrainDay = (TextView) itemView.findViewById(R.id.tvTrainDay);
            tvDash = (TextView) itemView.findViewById(R.id.tvDash);
            ivCrossedIndicator = (ImageView) itemView.findViewById(R.id.ivCrossedIndicator);
            ivPlatform = (ImageView) itemView.findViewById(R.id.ivPlatform);
            pf_layout = (RelativeLayout) itemView.findViewById(R.id.pf_layout);
            viewStart = itemView.findViewById(R.id.view_start);
            viewStart2 = itemView.findViewById(R.id.view_start_2);
            viewDividerTimeline = itemView.findViewById(R.id.view_divider_timeline);
        }
    }

    /**
     * Holds the three header text views for train name, run days and duration.
     */
    class TimeTableHeaderRowHolder extends RecyclerView.ViewHolder {

        TextView trainName;
        TextView rundays_txt;
        TextView time_duration;

        private TimeTableHeaderRowHolder(View itemView) {
            super(itemView);
            trainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            rundays_txt = (TextView) itemView.findViewById(R.id.tvRundays);
            time_duration = (TextView) itemView.findViewById(R.id.tvTrainTime);
        }
    }

    /**
     * Removes stops whose arrival and departure minute strings are both empty, and returns the
     * same list object. Removing through the iterator lets the list shrink during the loop without
     * ConcurrentModificationException. A null element or null time string throws
     * NullPointerException.
     */
    public List<TrainRoute> removeNUllStations(List<TrainRoute> data) {

        for (Iterator<TrainRoute> iterator = data.iterator(); iterator.hasNext(); ) {
            TrainRoute train_route = iterator.next();
            if (train_route.getSta_min().equals("") && train_route.getStd_min().equals("")) {
                // Remove the current element from the iterator and the list.
                iterator.remove();
            }
        }
        return data;
    }

    /**
     * Formats minutes since midnight as "HH:mm", wrapping hours past one day. For example, 1500
     * gives hh 25, wrapped to 1, so the result is "01:00". Zero and exact multiples of 1440
     * produce "00:00", which is returned as " -- " and read by onBindViewHolder as "no time".
     */
    public String timeConvert(int time) {
        int hh = time / 60;
        int mm = time % 60;
        if (hh > 23) {
            hh = hh % 24;
        }
        DecimalFormat twoDigits = new DecimalFormat("00");
        String hours = twoDigits.format(hh);
        String minutes = twoDigits.format(mm);
        String formatted = (hours + ":" + minutes);
        if (formatted.equals("00:00")) {
            formatted = " -- ";
        }
        return formatted;
    }
}
