/*
 * Turns a train's list of route entries into timetable rows for a list view, and opens an on-time
 * dialog or a platform screen when a row is tapped. Each getView call inflates a new row and fills
 * a holder of its views. Entries with empty arrival and departure strings become "Day N" divider
 * rows. Other entries become station rows with times, distance, an on-time icon and a platform
 * label. Stopping stations also get two tap handlers: the icon opens the dialog built by
 * createOnTimedilog, and the platform label starts PlatFormLiveUpdates for a result. The from and
 * to codes and the train number and name given to the constructor are shared by every row and by
 * the dialog.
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
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.activities.PlatFormLiveUpdates;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterLocalTimeTableSchedule extends ArrayAdapter<TrainRoute> {
    int LayoutResourceId;
    /**
     * Overwritten on every getView call, so once a later row is bound it holds that row's entry.
     * For this reason the click handlers read their entry again from trainRoutesList by position.
     */
    private TrainRoute trainRoute;
    List<TrainRoute> trainRoutesList;
    /**
     * Holds the same object as _context, cast once so colors can be read from it; the constructor
     * throws ClassCastException unless the context is an AppCompatActivity.
     */
    AppCompatActivity context;
    Context _context;
    /**
     * Station codes of the journey's start and end, used to outline matching rows; "z" for both
     * turns the outlining off.
     */
    String From, To;
    String trainNo, train_Name;
    Boolean loadDetailsView;
    int day;


    public AdapterLocalTimeTableSchedule(Context context,
                                         int LayoutResourceId,
                                         List<TrainRoute> trainRoutesList, String From, String To, String trainNo, String train_Name) {
        super(context, LayoutResourceId, trainRoutesList);

        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        this.context = (AppCompatActivity) context;
        this.trainRoutesList = trainRoutesList;
        this.From = From;
        this.To = To;
        this.trainNo = trainNo;
        this.train_Name = train_Name;
    }

    /**
     * Formats a count of minutes as zero-padded HH:mm and wraps hours past 23 into the next day.
     * For example, 1530 gives 25 h 30 min, which shows as "01:30". A result of "00:00", from 0 or
     * 1440 minutes, is shown as a blank dash instead.
     */
    public String timeConvert(int minutes) {
        String time;

        DecimalFormat df = new DecimalFormat("00");
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 23)
            hours = hours % 24;

        time = df.format(hours) + ":" + df.format(minutes);
        if (time.equals("00:00")) {
            time = "    --";
        }
        return (time);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // convertView is never reused, so each call inflates a new row and builds a new holder for
        // it.
        View row = ((Activity) _context).getLayoutInflater().inflate(
                LayoutResourceId, parent, false);
        TimeTableHolder holder = new TimeTableHolder();
        holder.txtStationName = (TextView) row.findViewById(R.id.station_text);
        holder.txtStationCode = (TextView) row.findViewById(R.id.station_code_text);
        holder.distance_text = (TextView) row.findViewById(R.id.distance_text);
        holder.platform_text = (TextView) row.findViewById(R.id.platform_textview);
        holder.line = row.findViewById(R.id.line);
        holder.txtStationArrival = (TextView) row
                .findViewById(R.id.arrival_text);
        holder.txtStationDeparture = (TextView) row
                .findViewById(R.id.departure_text);

        row.setTag(holder);

        holder.ontime_score = (ImageView) row.findViewById(R.id.ontime_imgview);
        holder.onTime_text = (TextView) row.findViewById(R.id.onTime_textView);
        // The on-time score icon starts hidden

        holder.ontime_score.setVisibility(View.GONE);
        // Kept in the shared field as well as used locally; see the note on the field.
        trainRoute = trainRoutesList.get(position);

        DeBug.showLog("timetable_Schedule element", position + "-" + trainRoute.getStation_name() + "," + trainRoute.getSta_min());

        // A route entry without arrival and departure times is a "Day N" separator row
        if (trainRoute.getSta_min().equals("") && trainRoute.getStd_min().equals("")) {
            holder.txtStationName.setVisibility(View.INVISIBLE);
            holder.txtStationCode.setVisibility(View.GONE);
            holder.distance_text.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.platform_text.setVisibility(View.GONE);

            holder.ontime_score.setVisibility(View.GONE);

            // Only the departure view stays visible in a divider row, so it carries the day label.
            // The station name is made invisible rather than gone, so it still takes up its space.
            SpannableStringBuilder day_string = CommonUtility.doBoldString("Day " + trainRoute.getDay());
            holder.txtStationDeparture.setText(day_string);

            holder.txtStationArrival.setVisibility(View.GONE);

            // The label width is set to half the screen width in pixels, e.g. 540 on a
            // 1080-pixel-wide display; the height of 40 is also in pixels.
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            int width = outMetrics.widthPixels;

            holder.txtStationDeparture.setWidth(width / 2);
            holder.txtStationDeparture.setHeight(40);
            holder.txtStationDeparture.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            holder.txtStationDeparture.setTextSize(15);
            return row;
        } else {

            // Names of 20 or more characters are cut to their first 18 plus "..", so a
            // 22-character name shows as 20 characters; a 19-character name is shown whole.
            if (trainRoute.getStation_name().length() >= 20) {

                holder.txtStationName.setText(trainRoute.getStation_name().substring(0, 18) + "..");
            } else {
                holder.txtStationName.setText(trainRoute.getStation_name());
            }

            holder.txtStationCode.setText(trainRoute.getStation_code());
            // Distance is shown as a whole number, with any fraction dropped.
            holder.distance_text.setText(String.valueOf(trainRoute.getDistance_from_source().intValue()));

            // Only stopping stations get times, the on-time icon, the platform label and the tap
            // handlers; for other stations those views keep what the layout gives them.
            // Integer.parseInt throws if a stop's minute string is not numeric.
            if (trainRoute.getStop()) {
                holder.txtStationArrival.setText(timeConvert(Integer.parseInt(trainRoute.getSta_min())));
                holder.txtStationArrival.setTypeface(null, Typeface.NORMAL);
                holder.txtStationDeparture.setText(timeConvert(Integer.parseInt(trainRoute.getStd_min())));
                holder.txtStationDeparture.setTypeface(null, Typeface.NORMAL);

                holder.ontime_score.setVisibility(View.VISIBLE);
                // Rating bands: 8 or more is happy green, 4 up to below 8 is neutral yellow, 0 up
                // to below 4 is bad red, and a negative rating hides the icon. The dialog uses the
                // same bands.
                if (trainRoute.getOntime_rating() >= 8) {
                    holder.ontime_score.setImageResource(R.drawable.ic_mood_white_24dp); /*happy*/
                    holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

                } else if (trainRoute.getOntime_rating() >= 4) {


                    holder.ontime_score.setImageResource(R.drawable.ic_neutral); /*neutral*/
                    holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);

                } else if (trainRoute.getOntime_rating() >= 0) {


                    holder.ontime_score.setImageResource(R.drawable.ic_mood_bad_white_24dp); /*bad*/
                    holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.ontime_score.setVisibility(View.GONE);
                }
                // A platform number of 0 or -1 shows a blue "Add" prompt instead of a number.
                if (trainRoute.getPlatformNo() == 0 || trainRoute.getPlatformNo() == -1) {
                    holder.platform_text.setText("Add");
                    holder.platform_text.setTextColor(_context.getResources().getColor(R.color.blue));

                } else {
                    holder.platform_text.setText(trainRoute.getPlatformNo() + "");
                }

                if (From.equals("z") && To.equals("z")) {

                } else {
                    // If both codes match the same station, the red border is set last, so red is
                    // the one shown.
                    if (From.trim().equals(trainRoute.getStation_code().trim())) {
                        holder.txtStationCode.setBackgroundResource(R.drawable.green_border);

                    }
                    if (To.trim().equals(trainRoute.getStation_code().trim())) {
                        holder.txtStationCode.setBackgroundResource(R.drawable.red_border);

                    }
                }
                holder.ontime_score.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TrainRoute trainRoute1 = trainRoutesList.get(position);
                        createOnTimedilog(trainRoute1);

                    }
                });

                holder.platform_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The schedule object passed on is newly built and empty.
                        TimeTableSchedule timeTableSchedule = new TimeTableSchedule();
                        // This checks the shared field, which is set by the getView call that
                        // created the listener; the station data itself comes from the list by
                        // position.
                        if (trainRoute != null) {
                            TrainRoute trainRouteLocal = trainRoutesList.get(position);
                            Intent intent = new Intent(_context, PlatFormLiveUpdates.class);
                            Bundle b = new Bundle();
                            b.putSerializable("TimeTableSchedule", timeTableSchedule);
                            b.putString("trainName", train_Name);
                            b.putString("trainNo", trainNo);
                            b.putString("station_code", trainRouteLocal.getStation_code());
                            b.putString("station_name", trainRouteLocal.getStation_name());
                            b.putInt("platform_no", trainRouteLocal.getPlatformNo());

                            // Both a null comment and the literal text "null" are sent as an empty
                            // string. The second if/else writes the same value again and then
                            // starts the activity in each branch.
                            if (!(trainRouteLocal.getComment1() == null) && !trainRouteLocal.getComment1().equals("null")) {
                                b.putString("comment_one", trainRouteLocal.getComment1());
                            } else {
                                b.putString("comment_one", "");
                            }

                            if ((trainRouteLocal.getComment1() == null) || trainRouteLocal.getComment1().equals("null")) {
                                b.putString("comment_one", "");
                                intent.putExtras(b);
                                ((Activity) _context).startActivityForResult(intent, 565);
                            } else {
                                b.putString("comment_one", trainRouteLocal.getComment1());
                                intent.putExtras(b);
                                ((Activity) _context).startActivityForResult(intent, 565);
                            }
                        }
                    }
                });
            }

            return row;
        }
    }

    /**
     * One holder per inflated row, stored as the row's tag.
     */
    static class TimeTableHolder {
        TextView txtStationName;
        TextView txtStationCode;
        TextView txtStationArrival;
        TextView txtStationDeparture;
        TextView distance_text, platform_text;
        View line;
        ImageView ontime_score;
        TextView onTime_text;
    }


    /**
     * Shows a title-less dialog with the train number and name, the station code and a label and
     * icon for the rating band. A negative rating matches no branch, so the label and image keep
     * their layout defaults. The close button only dismisses the dialog.
     */
    private void createOnTimedilog(TrainRoute trainRoute1) {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ontime_score_dialog_lyt);
        TextView trainName = (TextView) dialog.findViewById(R.id.trainName);
        TextView stationName = (TextView) dialog.findViewById(R.id.station_name_txt);

        TextView ontime_text = (TextView) dialog.findViewById(R.id.txtVw_ontime_text);
        ImageView ontime_image = (ImageView) dialog.findViewById(R.id.ontime_imageview);

        stationName.setText("On Time Score-" + trainRoute1.getStation_code());
        Button closebtn = (Button) dialog.findViewById(R.id.close_btn);
        // Uses the train number and name given to the constructor, the same for every station.
        trainName.setText(trainNo + " - " + train_Name);

        if (trainRoute1.getOntime_rating() >= 8) {


            // The first string is the full label and the second is the part drawn in the given
            // color. The asterisk is HTML-escaped as &#42;.
            CommonUtility.setColor(ontime_text, "Mostly ON TIME<sup><small>&#42;</small></sup>", "ON TIME<sup><small>&#42;</small></sup>", _context.getResources().getColor(R.color.green));

            ontime_image.setImageResource(R.drawable.ic_mood_white_24dp); /*happy*/
            ontime_image.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

        } else if (trainRoute1.getOntime_rating() >= 4) {


            CommonUtility.setColor(ontime_text, "Irregular ON TIME<sup><small>&#42;</small></sup> performance", "ON TIME<sup><small>&#42;</small></sup>", _context.getResources().getColor(R.color.orange));

            ontime_image.setImageResource(R.drawable.ic_neutral); /*neutral*/
            ontime_image.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);

        } else if (trainRoute1.getOntime_rating() >= 0) {


            CommonUtility.setColor(ontime_text, "Mostly DELAYED<sup><small>&#42;</small></sup>", "DELAYED<sup><small>&#42;</small></sup>", _context.getResources().getColor(R.color.red));
            ontime_image.setImageResource(R.drawable.ic_mood_bad_white_24dp); /*bad*/
            ontime_image.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
        }


        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
