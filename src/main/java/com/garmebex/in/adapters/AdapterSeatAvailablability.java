/*
 * Binds each SeatAvailabilityEntity in the list to a row that shows the train, the route, the
 * class, and either up to six dated booking statuses with a colored confirmation label or the
 * entity's error text. getView first points the shared fields seatAvailabilityEntity and
 * seatAvailabilityList at the row's entity. It then inflates one of two layouts and asks
 * getViewHolder for that layout's views; both apply the same test, so they agree on the layout.
 * The label helpers read seatAvailabilityList by index, so they act on whichever entity was set
 * last. Tapping a label runs onClick, which resets those fields from the position stored in the
 * view's tag and opens a dialog through CommonUtility.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterSeatAvailablability extends ArrayAdapter<SeatAvailabilityEntity> implements View.OnClickListener{

    /**
     * Used for the inflater and for resources, and cast to Activity in onClick to show the dialog.
     */
    Context context;
    String trainNum, train_Name, boarding_date, quota, primaryClass, fromStationCode, toStationCode;
    /**
     * Same list handed to the superclass; getView and onClick both index it by row position.
     */
    List<SeatAvailabilityEntity> seatAvailabilityListEntitie;
    /**
     * Entity of the row last bound in getView or last tapped in onClick; getViewHolder reads it to
     * choose which views to look up.
     */
    public SeatAvailabilityEntity seatAvailabilityEntity;
    /**
     * Availability list of seatAvailabilityEntity; setImageSRC, setColorTAG, setTagTextColor and
     * setImageTAG all index into it, so it must be reassigned before they are called for another
     * row.
     */
    List<SeatAvailability> seatAvailabilityList;
    /**
     * String resource id of the label chosen in onClick and passed to the dialog; it keeps its
     * last value between taps.
     */
    int image_id;
    String last_station, last_station_name, boardingDate, url, station_name, station_code;
    /**
     * Becomes true when at least one entry of the current row maps to a label other than the dash
     * string.
     */
    boolean isShow = false;
    Date bdate;
    /**
     * Row position last written by getView or read from a tag in onClick.
     */
    int pos;

    public AdapterSeatAvailablability(Context context, int resource, List<SeatAvailabilityEntity> objects) {
        super(context, resource, objects);
        this.context = context;
        this.seatAvailabilityListEntitie = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row and builds a new ViewHolder.
        View rowView;
        // These assignments must come before getViewHolder and the label helpers, which read the
        // shared fields instead of taking the entity as an argument.
        pos = position;
        seatAvailabilityEntity = seatAvailabilityListEntitie.get(position);
        seatAvailabilityList = seatAvailabilityListEntitie.get(position).getSeatAvailability();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The detailed layout is used only when the list is non-null, non-empty and the entity
        // reports success; any other combination, such as success with an empty list, gets the
        // error layout.
        if(seatAvailabilityList != null && (seatAvailabilityList.size() > 0) && seatAvailabilityEntity.getSuccess()) {
            rowView = inflater.inflate(R.layout.adapter_seat_availability_for_advance, parent, false);
        }
        else {
            rowView = inflater.inflate(R.layout.adapter_seat, parent, false);
        }

        // getViewHolder applies the same test as above, so it looks up exactly the views that the
        // chosen layout contains.
        ViewHolder viewHolder = getViewHolder(rowView);
        if(seatAvailabilityList != null && (seatAvailabilityList.size() > 0) && seatAvailabilityEntity.getSuccess()){

            viewHolder.trainNo.setText(seatAvailabilityEntity.getTrainNum());
            viewHolder.trainName.setText(seatAvailabilityEntity.getTrain_Name());
            viewHolder.btn_station_source.setText(seatAvailabilityEntity.getFromStationCode());
            viewHolder.btn_station_distination.setText(seatAvailabilityEntity.getToStationCode());
            viewHolder.class_txtVw.setText(context.getResources().getString(R.string.clas)+" - " + seatAvailabilityEntity.getPrimary_class());
            // Separate locals that start null on each call, so a failed parse for one entry never
            // shows another entry's date.
            Date date1 = null, date2 = null, date3 = null, date4 = null, date5 = null, date6 = null;
            // Dates arrive as day-month-year with a numeric month and are shown as the day plus
            // the abbreviated month name, formatted in the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM");
            if(seatAvailabilityEntity.getSuccess()){
                // Only indices 0 to 5 have a case, so at most six entries are shown; a seventh or
                // later entry matches no case and is skipped.
                for (int k= 0; k < seatAvailabilityList.size(); k++) {
                    String strDate = null;
                        switch (k){
                            case 0:
                                // Each case makes its own table row visible; rows with no entry
                                // keep whatever visibility the layout gives them.
                                viewHolder.first_row.setVisibility(View.VISIBLE);
                                try {
                                    // A parse failure is logged and leaves date1 null, so the next
                                    // step shows the raw date string unchanged.
                                    date1 = formatter.parse(seatAvailabilityList.get(0).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date1 != null ? sdf.format(date1) : seatAvailabilityList.get(0).getDate();
                                viewHolder.date1.setText(strDate);
                                viewHolder.booking_status1.setText(seatAvailabilityList.get(0).getStatus_for_searched_class());
                                // The label text, its text color and its background color all
                                // derive from the same probability string, through setImageSRC,
                                // setTagTextColor and setColorTAG.
                                viewHolder.probability1.setText(setImageSRC(0));
                                viewHolder.probability1.setTextColor(setTagTextColor(0));
                                // The background resource is set before its color is changed, and
                                // the color step needs the drawable's current state to be a
                                // GradientDrawable, or the cast throws ClassCastException.
                                viewHolder.probability1.setBackgroundResource(R.drawable.btn_background);
                                // The tag carries the row position, which onClick reads back.
                                viewHolder.probability1.setTag(position);
                                viewHolder.probability1.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability1.getBackground().getCurrent()).setColor(setColorTAG(0));
                            break;

                            // Cases 1 to 5 repeat case 0 for the next entry, each with its own
                            // row, date, status and label views and the matching list index.
                            case 1:
                                viewHolder.second_row.setVisibility(View.VISIBLE);
                                try {
                                    date2 = formatter.parse(seatAvailabilityList.get(1).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date2 != null ? sdf.format(date2) : seatAvailabilityList.get(1).getDate();
                                viewHolder.date2.setText(strDate);
                                viewHolder.booking_status2.setText(seatAvailabilityList.get(1).getStatus_for_searched_class());
                                viewHolder.probability2.setText(setImageSRC(1));
                                viewHolder.probability2.setTextColor(setTagTextColor(1));
                                viewHolder.probability2.setBackgroundResource(R.drawable.btn_background);
                                viewHolder.probability2.setTag(position);
                                viewHolder.probability2.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability2.getBackground().getCurrent()).setColor(setColorTAG(1));
                                break;

                            case 2:
                                viewHolder.third_row.setVisibility(View.VISIBLE);
                                try {
                                    date3 = formatter.parse(seatAvailabilityList.get(2).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date3 != null ? sdf.format(date3) : seatAvailabilityList.get(2).getDate();
                                viewHolder.date3.setText(strDate);
                                viewHolder.booking_status3.setText(seatAvailabilityList.get(2).getStatus_for_searched_class());
                                viewHolder.probability3.setText(setImageSRC(2));
                                viewHolder.probability3.setTextColor(setTagTextColor(2));
                                viewHolder.probability3.setBackgroundResource(R.drawable.btn_background);
                                viewHolder.probability3.setTag(position);
                                viewHolder.probability3.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability3.getBackground().getCurrent()).setColor(setColorTAG(2));
                                break;

                            case 3:
                                viewHolder.forth_row.setVisibility(View.VISIBLE);
                                try {
                                    date4 = formatter.parse(seatAvailabilityList.get(3).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date4 != null ? sdf.format(date4) : seatAvailabilityList.get(3).getDate();
                                viewHolder.date4.setText(strDate);
                                viewHolder.booking_status4.setText(seatAvailabilityList.get(3).getStatus_for_searched_class());
                                viewHolder.probability4.setText(setImageSRC(3));
                                viewHolder.probability4.setTextColor(setTagTextColor(3));
                                viewHolder.probability4.setBackgroundResource(R.drawable.btn_background);
                                viewHolder.probability4.setTag(position);
                                viewHolder.probability4.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability4.getBackground().getCurrent()).setColor(setColorTAG(3));
                                break;

                            case 4:
                                viewHolder.fifth_row.setVisibility(View.VISIBLE);
                                try {
                                    date5 = formatter.parse(seatAvailabilityList.get(4).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date5 != null ? sdf.format(date5) : seatAvailabilityList.get(4).getDate();
                                viewHolder.date5.setText(strDate);
                                viewHolder.booking_status5.setText(seatAvailabilityList.get(4).getStatus_for_searched_class());
                                viewHolder.probability5.setText(setImageSRC(4));
                                viewHolder.probability5.setTextColor(setTagTextColor(4));
                                viewHolder.probability5.setBackgroundResource(R.drawable.btn_background);
                                viewHolder.probability5.setTag(position);
                                viewHolder.probability5.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability5.getBackground().getCurrent()).setColor(setColorTAG(4));
                                break;

                            case 5:
                                viewHolder.sixth_row.setVisibility(View.VISIBLE);
                                try {
                                    date6 = formatter.parse(seatAvailabilityList.get(5).getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                strDate = date6 != null ? sdf.format(date6) : seatAvailabilityList.get(5).getDate();
                                viewHolder.date6.setText(strDate);
                                viewHolder.booking_status6.setText(seatAvailabilityList.get(5).getStatus_for_searched_class());
                                viewHolder.probability6.setText(setImageSRC(5));
                                viewHolder.probability6.setTextColor(setTagTextColor(5));
                                viewHolder.probability6.setBackgroundResource(R.drawable.btn_background);
                                viewHolder.probability6.setTag(position);
                                viewHolder.probability6.setOnClickListener(this);
                                ((GradientDrawable)viewHolder.probability6.getBackground().getCurrent()).setColor(setColorTAG(5));
                                break;
                        }
                }
                // decided per row, so a previous row must not leak into this one
                isShow = false;
                // Stops at the first entry whose label is not the dash string; for example,
                // probabilities "-" and "Low" set isShow on the second entry.
                for(int i = 0; i < seatAvailabilityList.size(); i++)
                {   if(!setImageSRC(i).equals(context.getResources().getString(R.string.str_desh))){
                        isShow = true;
                        break;
                    }
                }
                if(isShow){
                    // The high line always shows getSLMax, while the low line depends on getSLMin.
                    viewHolder.p_high.setText(context.getResources().getString(R.string.high_conf) + " = " + seatAvailabilityEntity.getSLMax());
                    // A minimum of 0 hides the low line entirely instead of showing "= 0".
                    if(seatAvailabilityEntity.getSLMin() == 0){
                        viewHolder.p_low.setVisibility(View.GONE);
                    }
                    else{
                        viewHolder.p_low.setText(context.getResources().getString(R.string.low_confs) + " = " + seatAvailabilityEntity.getSLMin());
                    }
                }
                else {
                    // With no graded entry at all, the whole confirmation block, both lines
                    // included, is hidden.
                    viewHolder.confirmation_pro.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Error layout: only the header fields and the entity's error text are filled.
            viewHolder.trainNo.setText(seatAvailabilityEntity.getTrainNum());
            viewHolder.trainName.setText(seatAvailabilityEntity.getTrain_Name());
            viewHolder.btn_station_source.setText(seatAvailabilityEntity.getFromStationCode());
            viewHolder.btn_station_distination.setText(seatAvailabilityEntity.getToStationCode());
            viewHolder.class_txtVw.setText("Class - " + seatAvailabilityEntity.getPrimary_class());
            viewHolder.error.setText(seatAvailabilityEntity.getError());
        }
        return rowView;
    }

    /**
     * Looks up views in the given row. Which set it fetches depends on the current
     * seatAvailabilityEntity's success flag and seatAvailabilityList, so both fields must already
     * point at this row's entity.
     */
    public ViewHolder getViewHolder(View view){
        ViewHolder viewHolder = new ViewHolder();

        // These five views are looked up for both layouts, so both layouts must define these ids.
        viewHolder.trainNo = (TextView) view.findViewById(R.id.trainNo);
        viewHolder.trainName = (TextView) view.findViewById(R.id.trainName);
        viewHolder.btn_station_source = (TextView) view.findViewById(R.id.btn_station_from);
        viewHolder.btn_station_distination = (TextView) view.findViewById(R.id.btn_to_station);
        viewHolder.class_txtVw = (TextView) view.findViewById(R.id.trainTime_distance);
        // Must stay in step with the layout test in getView; if the two disagreed, findViewById
        // would return null for views the inflated layout lacks.
        if(seatAvailabilityList != null && (seatAvailabilityList.size() > 0) && seatAvailabilityEntity.getSuccess()){
            viewHolder.p_high = (TextView) view.findViewById(R.id.p_high);
            viewHolder.p_low = (TextView) view.findViewById(R.id.p_low);
            viewHolder.content = (RelativeLayout) view.findViewById(R.id.content);
            viewHolder.confirmation_pro = (RelativeLayout) view.findViewById(R.id.confirmation_pro);
            viewHolder.date1 = (TextView) view.findViewById(R.id.date1);
            viewHolder.date2 = (TextView) view.findViewById(R.id.date2);
            viewHolder.date3 = (TextView) view.findViewById(R.id.date3);
            viewHolder.date4 = (TextView) view.findViewById(R.id.date4);
            viewHolder.date5 = (TextView) view.findViewById(R.id.date5);
            viewHolder.date6 = (TextView) view.findViewById(R.id.date6);
            viewHolder.booking_status1 = (TextView) view.findViewById(R.id.booking_status1);
            viewHolder.booking_status2 = (TextView) view.findViewById(R.id.booking_status2);
            viewHolder.booking_status3 = (TextView) view.findViewById(R.id.booking_status3);
            viewHolder.booking_status4 = (TextView) view.findViewById(R.id.booking_status4);
            viewHolder.booking_status5 = (TextView) view.findViewById(R.id.booking_status5);
            viewHolder.booking_status6 = (TextView) view.findViewById(R.id.booking_status6);
            viewHolder.probability1 = (TextView) view.findViewById(R.id.probability1);
            viewHolder.probability2 = (TextView) view.findViewById(R.id.probability2);
            viewHolder.probability3 = (TextView) view.findViewById(R.id.probability3);
            viewHolder.probability4 = (TextView) view.findViewById(R.id.probability4);
            viewHolder.probability5 = (TextView) view.findViewById(R.id.probability5);
            viewHolder.probability6 = (TextView) view.findViewById(R.id.probability6);

            viewHolder.first_row = (TableLayout) view.findViewById(R.id.first_row);
            viewHolder.second_row = (TableLayout) view.findViewById(R.id.second_row);
            viewHolder.third_row = (TableLayout) view.findViewById(R.id.third_row);
            viewHolder.forth_row = (TableLayout) view.findViewById(R.id.forth_row);
            viewHolder.fifth_row = (TableLayout) view.findViewById(R.id.fifth_row);
            viewHolder.sixth_row = (TableLayout) view.findViewById(R.id.sixth_row);

        }
        else{
            // Only the error view is looked up here; the date, status, label and row fields stay
            // null.
            viewHolder.error = (TextView) view.findViewById(R.id.error);
        }
        return viewHolder;
    }

    /**
     * Returns the label text for entry i by testing the upper-cased probability for MED, then LOW,
     * then HIGH, each match overriding the one before. "Medium-High" contains both MED and HIGH,
     * so it yields the high label, and a value with none of the three yields the dash label. The
     * probability string must not be null.
     */
    public String setImageSRC(int i) {
        String str_image_name = context.getResources().getString(R.string.str_desh);
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("MED")) {
            str_image_name = context.getResources().getString(R.string.str_med);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("LOW")) {
            str_image_name = context.getResources().getString(R.string.str_low);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("HIGH")) {
            str_image_name = context.getResources().getString(R.string.str_high);
        }
        return str_image_name;
    }

    /**
     * Background color for entry i, with the same precedence as setImageSRC: white by default,
     * then yellow, red or green for MED, LOW or HIGH.
     */
    public int setColorTAG(int i) {
        int str_image_name = context.getResources().getColor(R.color.white);
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("MED")) {
            str_image_name = context.getResources().getColor(R.color.med_yellow);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("LOW")) {
            str_image_name = context.getResources().getColor(R.color.low_red);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("HIGH")) {
            str_image_name = context.getResources().getColor(R.color.high_green);
        }
        return str_image_name;
    }

    /**
     * Text color for entry i: black on the default white background, and white on any of the three
     * colored ones.
     */
    public int setTagTextColor(int i) {
        int str_image_name = context.getResources().getColor(R.color.black);
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("MED")) {
            str_image_name = context.getResources().getColor(R.color.white);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("LOW")) {
            str_image_name = context.getResources().getColor(R.color.white);
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("HIGH")) {
            str_image_name = context.getResources().getColor(R.color.white);
        }
        return str_image_name;
    }

    /**
     * Holds the row's views; getViewHolder fills only the group that matches the inflated layout.
     */
    public class ViewHolder{
        TextView trainNo, trainName, btn_station_source, btn_station_distination, time_duration,
                class_txtVw, p_high, p_low, error, date1, date2, date3, date4, date5, date6,
                booking_status1, booking_status2, booking_status3, booking_status4, booking_status5, booking_status6,
                probability1, probability2, probability3, probability4, probability5, probability6;
        RelativeLayout content, confirmation_pro;
        TableLayout first_row, second_row, third_row, forth_row, fifth_row, sixth_row;
    }

    @Override
    public void onClick(View v) {
        // Reads back the row position stored in the tag and reloads the shared fields from it,
        // because later getView calls may have pointed them at another row.
        pos = (Integer) v.getTag();
        seatAvailabilityEntity = seatAvailabilityListEntitie.get(pos);
        seatAvailabilityList = seatAvailabilityEntity.getSeatAvailability();
        // Maps the tapped label's id to entry index 0 to 5; an id not listed leaves image_id as it
        // was after the previous tap.
        switch (v.getId()){
            case R.id.probability1:
                image_id = setImageTAG(0);
                break;
            case R.id.probability2:
                image_id = setImageTAG(1);
                break;
            case R.id.probability3:
                image_id = setImageTAG(2);
                break;
            case R.id.probability4:
                image_id = setImageTAG(3);
                break;
            case R.id.probability5:
                image_id = setImageTAG(4);
                break;
            case R.id.probability6:
                image_id = setImageTAG(5);
                break;
        }
        // The context must be an Activity or this cast throws. Both SL values come from the
        // clicked row, through pos and seatAvailabilityEntity.
        CommonUtility.customAlertDialog((Activity)context, R.layout.custom_alert_dialog_box, image_id, seatAvailabilityListEntitie.get(pos).getSLMax(), seatAvailabilityEntity.getSLMin(), null ,"", true);
    }

    /**
     * Same precedence as setImageSRC, but returns the string resource id instead of the resolved
     * text; onClick passes this id to the dialog.
     */
    public int setImageTAG(int i){
        int status = R.string.str_desh;
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("MED")) {
            status = R.string.str_med;
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("LOW")) {
            status = R.string.str_low;
        }
        if(seatAvailabilityList.get(i).getProbability_for_searched_class().toUpperCase().contains("HIGH")) {
            status = R.string.str_high;
        }
        return status;
    }
}
