/*
 * Binds one list row per upcoming stop of a running train and opens follow-up screens from those
 * rows. getView inflates a new row on every call and builds one of two looks. A stop whose arrival
 * and departure strings are both empty becomes a centred bold "Day N" divider. Any other stop
 * shows its name, code, arrival time, delay status, on-time mood icon and platform. Tapping the
 * icon opens createOnTimedilog for that stop. Tapping the platform starts PlatFormLiveUpdates for
 * a result, carrying the stop and the train number and name passed to the constructor.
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
import android.view.LayoutInflater;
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
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import java.util.List;

public class AdapterOnTheGo  extends ArrayAdapter<UpcomingStop> {
    int LayoutResourceId;
    /**
     * Holds the same object as context below. The constructor casts it to AppCompatActivity, so
     * building the adapter with any other kind of Context throws ClassCastException.
     */
    Context _context;
    int day;
    List<UpcomingStop> upcomingStopsList;
    /**
     * Overwritten by every getView call with the stop being bound, so it holds the most recently
     * bound row's stop. The platform click handler only checks it for null and reads its own stop
     * from the list.
     */
    UpcomingStop upcomingStop;
    String trainNo,train_Name;
    String From,To;
    AppCompatActivity context;
    Boolean loadDetailsView;
    public AdapterOnTheGo(Context context, int layoutResourceId, List<UpcomingStop> data, String trainNo,
                          String train_Name)
    {
        super(context, layoutResourceId, data);
        this.LayoutResourceId = layoutResourceId;
        this._context = context;
        this.context = (AppCompatActivity) context;
        this.upcomingStopsList = data;
        this.trainNo = trainNo;
        this.train_Name = train_Name;


    }

    /**
     * Splits a minute count into whole hours and leftover minutes. For example, 135 gives 135 / 60
     * = 2 and 135 % 60 = 15, so the result is "2h:15m ", with a trailing space and no zero
     * padding. getView only calls it with delays above zero.
     */
    public String timeConvert(int minutes){
        int hour;
        int mint;
        hour = minutes / 60;
        mint = minutes % 60;
        return ""+hour+"h:"+mint+"m ";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused and each call inflates a new row. Visibility and colour
        // changes made below therefore cannot carry over to another row's data.
        Holder holder = null;

        LayoutInflater mInflater = ((Activity) _context).getLayoutInflater();
        View row = mInflater.inflate(LayoutResourceId, parent, false);
        holder = new Holder();
        holder.txtStationName = (TextView) row.findViewById(R.id.station_text);
        holder.txtStationCode =  (TextView) row.findViewById(R.id.station_code_text);
        holder.distance_text = (TextView) row.findViewById(R.id.distance_text);
        holder.platform_text =(TextView) row.findViewById(R.id.platform_textview);
        holder.line =  row.findViewById(R.id.line);
        holder.txtStationArrival =  (TextView) row.findViewById(R.id.arrival_text);
        holder.txtStationDeparture = (TextView) row.findViewById(R.id.departure_text);

        row.setTag(holder);
        holder.ontime_score = (ImageView) row.findViewById(R.id.ontime_imgview);
        holder.onTime_text = (TextView) row.findViewById(R.id.onTime_textView);

        upcomingStop = upcomingStopsList.get(position);


        DeBug.showLog("timetable_Schedule element","" + position + "-" +upcomingStop.getStationName() + "," +upcomingStop.getEta());
        // Both times empty marks a day divider rather than a real stop. The row keeps only the
        // departure view and shows the bold "Day" label built from the stop's day value. An empty
        // station name could be null-unsafe here only if getEta or getEtd returned null, since
        // equals is called on them.
        if(upcomingStop.getEta().equals("") && upcomingStop.getEtd().equals(""))
        {
            holder.txtStationName.setVisibility(View.INVISIBLE);
            holder.txtStationCode.setVisibility(View.GONE);
            holder.distance_text.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.platform_text.setVisibility(View.GONE);
            holder.ontime_score.setVisibility(View.GONE);
            SpannableStringBuilder detailed_text = CommonUtility.doBoldString("Day "+upcomingStop.getDay());
            holder.txtStationDeparture.setText(detailed_text);
            holder.txtStationArrival.setVisibility(View.GONE);
            //set width and centre
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;

            // The divider is given half the screen width in pixels, a 40-pixel height and centred
            // text. setTextSize(15) uses sp, the TextView default unit.
            holder.txtStationDeparture.setWidth(widthPixels / 2);
            holder.txtStationDeparture.setHeight(40);
            holder.txtStationDeparture.setGravity(Gravity.CENTER);
            holder.txtStationDeparture.setTextSize(15);
        }
        else
        {

            // Names of 20 or more characters are cut to their first 18 plus "..". A 25-character
            // name becomes 20 characters, while a 19-character name is shown whole.
            if(upcomingStop.getStationName().length()>=20)
            {
                String appended_stationName = upcomingStop.getStationName().substring(0,18)+"..";
                holder.txtStationName.setText(appended_stationName);
            }
            else
            holder.txtStationName.setText(upcomingStop.getStationName());

            holder.txtStationCode.setText(upcomingStop.getStationCode());
            holder.txtStationArrival.setText(upcomingStop.getEta());
            holder.txtStationArrival.setTypeface(null, Typeface.NORMAL);

            // The arrival delay picks one of three states. Above zero shows the time in red, for
            // example 75 gives "1h:15m ". Exactly zero shows "On Time" in green. Any negative
            // value shows "Update Awaited" in the description colour.
            if(Integer.valueOf(upcomingStop.getArrivalDelay())>0)
            {
                holder.txtStationDeparture.setText(timeConvert(upcomingStop.getArrivalDelay()));
                holder.txtStationDeparture.setTextColor(context.getResources().getColor(R.color.pinkish_red));
            }
            else
                if(Integer.valueOf(upcomingStop.getArrivalDelay())==0)
            {
                holder.txtStationDeparture.setText("On Time");
                holder.txtStationDeparture.setTextColor(context.getResources().getColor(R.color.green));
            }
            else
                {
                holder.txtStationDeparture.setText("Update Awaited");
                holder.txtStationDeparture.setTextColor(context.getResources().getColor(R.color.text_description));
            }


            holder.txtStationDeparture.setTypeface(null,Typeface.NORMAL);

            // Ratings of 8 or more get the green happy icon, ratings from 4 up to 8 the yellow
            // neutral icon, and 0 up to 4 the red sad icon. A negative rating hides the icon and
            // shows the on-time text instead. The dialog repeats this mapping.
            if(upcomingStop.getOnTimeRating()>=8)
            {

                holder.ontime_score.setImageResource(R.drawable.ic_mood_white_24dp);
                holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

            }
            else
            if(upcomingStop.getOnTimeRating()>=4)
            {
                holder.ontime_score.setImageResource(R.drawable.ic_neutral);
                holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.neutral_yellow),PorterDuff.Mode.MULTIPLY);

            }else
            if(upcomingStop.getOnTimeRating()>=0)
            {
                holder.ontime_score.setImageResource(R.drawable.ic_mood_bad_white_24dp);
                holder.ontime_score.setColorFilter(context.getResources().getColor(R.color.angry_red),PorterDuff.Mode.MULTIPLY);

            }
            else
            {
                holder.ontime_score.setVisibility(View.GONE);
                holder.onTime_text.setVisibility(View.VISIBLE);
            }



            // A platform of 0 or -1 means none is known. The cell then shows the "add" string in
            // blue, inviting the user to supply one. Other values are shown as plain numbers.
            if(upcomingStop.getPlatformNumber()==0 || upcomingStop.getPlatformNumber()==-1)
            {
                holder.platform_text.setText(_context.getResources().getString(R.string.add));
                holder.platform_text.setTextColor(_context.getResources().getColor(R.color.blue));
            }
            else {
                int platformno = upcomingStop.getPlatformNumber();
                holder.platform_text.setText(""+platformno);
            }

            // The listener captures only the position and reads the stop from the list when
            // tapped. It therefore sees whatever the list holds at that index at click time.
            holder.ontime_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpcomingStop upcomingStop = upcomingStopsList.get(position);
                    createOnTimedilog(upcomingStop);
                }
            });
            holder.platform_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UpcomingStop upcomingStop=new UpcomingStop();
                    if(AdapterOnTheGo.this.upcomingStop!=null)
                    {
                        UpcomingStop upcomingStop1 = upcomingStopsList.get(position);
                        // Request code 565 is what the hosting activity's onActivityResult will
                        // receive when PlatFormLiveUpdates returns. The bundle carries the whole
                        // serializable stop plus its code, name and platform as separate keys.
                        Intent property = new Intent(_context, PlatFormLiveUpdates.class);
                        Bundle b = new Bundle();
                        b.putSerializable("UpComingStop", upcomingStop1);
                        b.putString("trainName", train_Name);
                        b.putString("trainNo", trainNo);
                        b.putString("station_code", upcomingStop1.getStationCode());
                        b.putString("station_name",upcomingStop1.getStationName());
                        b.putInt("platform_no",upcomingStop1.getPlatformNumber());

                        // A comment that is null or the literal text "null" is sent as an empty
                        // string, so the receiver never gets the word "null" as text.
                        if(upcomingStop1.getCommentOne()!=null&&!upcomingStop1.getCommentOne().equals("null"))
                        {
                            b.putString("comment_one",""+upcomingStop1.getCommentOne());
                        }
                        else {
                            b.putString("comment_one","");
                        }
                        if(upcomingStop1.getCommentOne()!=null&&!upcomingStop1.getCommentOne().equals("null"))
                        {
                            b.putString("comment_one",upcomingStop1.getCommentOne());

                            property.putExtras(b);
                            ((Activity) _context).startActivityForResult(property, 565);
                        }
                        else
                        {
                            b.putString("comment_one","");
                            property.putExtras(b);
                            ((Activity) _context).startActivityForResult(property, 565);
                        }

                    }
                }
            });

        }
        return row;
    }

    /**
     * Shows a titleless dialog describing one stop's on-time rating. The header shows the train
     * number and name, and the station line shows the on-time score label followed by the stop's
     * code. The icon uses the same rating thresholds as the list row. The close button only
     * dismisses the dialog.
     */
    final void createOnTimedilog(UpcomingStop upcoming_stop1)
    {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ontime_score_dialog_lyt);

        final UpcomingStop upcoming_stop = upcoming_stop1;
        TextView trainNamtxtVw ,stationNameTxtVw,ontimetxtVw;
        ImageView ontimeImgVw;

        trainNamtxtVw = (TextView) dialog.findViewById(R.id.trainName);
        stationNameTxtVw = (TextView) dialog.findViewById(R.id.station_name_txt);
        ontimetxtVw = (TextView)dialog.findViewById(R.id.txtVw_ontime_text);
        ontimeImgVw = (ImageView)dialog.findViewById(R.id.ontime_imageview);

        stationNameTxtVw.setText(_context.getResources().getString(R.string.on_time_score) + "-" + upcoming_stop.getStationCode());

        Button close_dialog = (Button) dialog.findViewById(R.id.close_btn);

          trainNamtxtVw.setText(trainNo + " - " + train_Name);

        if(upcoming_stop.getOnTimeRating()>=8)
        {

            ontimeImgVw.setImageResource(R.drawable.ic_mood_white_24dp);
            ontimeImgVw.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

        }
        else
        if(upcoming_stop.getOnTimeRating()>=4)
        {
            ontimeImgVw.setImageResource(R.drawable.ic_neutral);
            ontimeImgVw.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);

        }else
        if(upcoming_stop.getOnTimeRating()>=0)
        {
            ontimeImgVw.setImageResource(R.drawable.ic_mood_bad_white_24dp);
            ontimeImgVw.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

        }
        else
        {
            ontimeImgVw.setVisibility(View.GONE);
            ontimetxtVw.setVisibility(View.VISIBLE);
        }




        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * View references for one row, filled once per inflate in getView and attached to the row as
     * its tag.
     */
    static class Holder{
        TextView distance_text;
        TextView txtStationName;
        TextView txtStationCode;
        TextView txtStationDeparture;
        TextView txtStationArrival;
        TextView platform_text;
        ImageView ontime_score;
        TextView onTime_text;
        View line;
    }
}
