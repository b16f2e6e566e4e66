/*
 * Fills a simpler timetable list covering all stations, inflating a fresh row for each TrainRoute.
 * A route whose arrival and departure minute strings are both empty becomes a centered "Day N"
 * label in the arrival cell, with the name and departure cells hidden. Any other route shows its
 * camel-cased name with the station code, and stops also get times through parseMinutes and then
 * timeConvert.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class AdapterTimeTableforAllStation extends ArrayAdapter<TrainRoute> {

	int LayoutResourceId;
	Context _context;
	List<TrainRoute> trainRoutesList;
	int day;
	String From;
	String To;
	Boolean loadDetailsView;

	public AdapterTimeTableforAllStation(Context context, int layoutResourceId,
	                                     List<TrainRoute> trainRoutesList, String From, String To) {
		
		super(context, layoutResourceId, trainRoutesList);
		this.LayoutResourceId = layoutResourceId;
		this._context = context;
		this.trainRoutesList = trainRoutesList;
		this.From = From;
		this.To = To;
	}

	/**
	 * Same conversion as AdapterTimeTableSchedule, with wrap modulo 24 (for example, 1505 gives
	 * "01:05"). Only 0 becomes "--", without leading spaces; later midnights (1440) show "00:00".
	 */
	public String timeConvert(int min) {
		int hr, remainMin;
		hr = (min / 60);
		remainMin = min % 60;
		String Time_Astr_String = "";
		if (hr > 23)
		{

			hr = hr % 24;
		}
		NumberFormat df = new DecimalFormat("00");

		Time_Astr_String = df.format(hr) + ":" + df.format(remainMin);
		if (min == 0)
			Time_Astr_String = "--";
		return Time_Astr_String;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		// A new row is inflated on every call and convertView is not reused, so the holder stored
		// as the tag is rebuilt each time.
		row = ((Activity) _context).getLayoutInflater().inflate(LayoutResourceId, parent, false);
		TimeTableHolder timeTableHolder = new TimeTableHolder();
		timeTableHolder.txtStationName = (TextView) row.findViewById(R.id.station_text);
		timeTableHolder.txtStationArrival = (TextView) row.findViewById(R.id.arrival_text);
		timeTableHolder.txtStationDeparture = (TextView) row.findViewById(R.id.departure_text);
		row.setTag(timeTableHolder);
		timeTableHolder.from_to_img = (ImageView) row.findViewById(R.id.from_to_img);
		TrainRoute trainRoute = trainRoutesList.get(position);

		DeBug.showLog("timetable_Schedule element", position + "-" + trainRoutesList.get(position).getStation_name() + "," + trainRoutesList.get(position).getSta_min());

		// Both minute strings empty marks a day separator rather than a station.
		if (trainRoute.getSta_min().equals("") && trainRoute.getStd_min().equals("")) {

			timeTableHolder.txtStationName.setVisibility(View.INVISIBLE);
			
			timeTableHolder.txtStationArrival.setText(String.valueOf("Day " + trainRoute.getDay()));
			
			timeTableHolder.txtStationDeparture.setVisibility(View.INVISIBLE);

			// Get the width of the screen

			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			// The label spans half the screen width in pixels and is 50 pixels high, centered both
			// ways, with text size 15 in scaled pixels.
			timeTableHolder.txtStationArrival.setWidth(width / 2);
			timeTableHolder.txtStationArrival.setHeight(50);
			timeTableHolder.txtStationArrival.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			timeTableHolder.txtStationArrival.setTextSize(15);
		}

		else {
			// Name and code share one text view, with the code in parentheses after the name as
			// converted by CommonUtility.toCamelCase.
			timeTableHolder.txtStationName.setText(CommonUtility.toCamelCase(trainRoute.getStation_name()) + " (" + trainRoute.getStation_code() + ")");

			// Only stops get a bold name and times. Non-stop rows keep the layout's default time
			// text. An empty minute string is read as 0.
			if(trainRoute.getStop()) {
				timeTableHolder.txtStationName.setTypeface(null, Typeface.BOLD);
				timeTableHolder.txtStationArrival.setText(timeConvert(parseMinutes(trainRoute.getSta_min())));
				timeTableHolder.txtStationDeparture.setText(timeConvert(parseMinutes(trainRoute.getStd_min())));
			}
			
		}
		return row;
	}

	/**
	 * Maps the empty string to 0, which timeConvert then shows as "--"; any other text that is not
	 * a whole number makes parseInt throw NumberFormatException.
	 */
	private int parseMinutes(String minutes) {
		return minutes.equals("") ? 0 : Integer.parseInt(minutes);
	}

	/**
	 * View references looked up once per inflated row and stored as that row's tag.
	 */
	static class TimeTableHolder {
		TextView txtStationName;
		TextView txtStationArrival;
		TextView txtStationDeparture;
		ImageView from_to_img;
	}

}
