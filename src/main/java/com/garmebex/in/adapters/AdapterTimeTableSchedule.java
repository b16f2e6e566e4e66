/*
 * Fills a train timetable list with one inflated row per TrainRoute. A route whose arrival and
 * departure minute strings are both empty becomes a centered "Day N" header, and every other route
 * becomes a station row. Station rows that are stops also show arrival and departure times through
 * timeConvert, an on-time mood icon and a platform cell, and their food icon is wired too. Tapping
 * the mood icon opens a rating dialog, the platform cell opens the platform update screen with
 * request code 565, and the food icon opens food ordering for that station. The trainRoute field
 * is shared: getView sets it to the row being drawn, and a food tap resets it to the tapped row.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class AdapterTimeTableSchedule extends ArrayAdapter<TrainRoute> {

	/**
	 * Layout inflated fresh for every row, since getView never reuses convertView.
	 */
	int LayoutResourceId;
	Context _context;
	AppCompatActivity context;
	List<TrainRoute> trainRoutesList;
	TimeTableHolder timeTableHolder;
	int day;
	/**
	 * From and To hold station codes for the user's journey, and "z" in both means no journey
	 * stations are marked.
	 */
	String From;
	String To;
	String trainNo;
	String train_Name;
	Boolean loadDetailsView;
	/**
	 * Last route touched by getView or by a food-icon tap; the platform listener tests it for null
	 * but then reads its own route by position.
	 */
	private TrainRoute trainRoute;

	public AdapterTimeTableSchedule(Context context, int layoutResourceId,List<TrainRoute> trainRoutesList, String From, String To,String trainNo, String train_name) {
		
		super(context, layoutResourceId, trainRoutesList);
		this.LayoutResourceId = layoutResourceId;
		this._context = context;
		// The context passed in must be an AppCompatActivity or this cast throws
		// ClassCastException; this typed copy serves colour lookups for the mood icons and the
		// food Intent.
		this.context = (AppCompatActivity) context;
		this.trainRoutesList = trainRoutesList;
		this.From = From;
		this.To = To;
		this.trainNo=trainNo;
		this.train_Name=train_name;
	}

	/**
	 * Turns a minute count into "HH:mm" and wraps hours modulo 24, so 1505 gives 25 h 5 min and
	 * shows "01:05". A result of "00:00", from 0 or any whole multiple of 1440 such as 2880, is
	 * shown as four spaces and "--" instead.
	 */
	public String timeConvert(int min) {
		int hr, remainMin;
		hr = (min / 60);
		remainMin = min % 60;
		String Time_Astr_String = "";
		if (hr > 23) {

			hr = hr % 24;
		}
		NumberFormat df = new DecimalFormat("00");
		Time_Astr_String = df.format(hr) + ":" + df.format(remainMin);
		if (Time_Astr_String.equals("00:00")) {
			Time_Astr_String = "    --";
		}
		return Time_Astr_String;
	}

	

	/**
	 * Builds a new row for the position on each call and stores its holder as the row tag. Header
	 * rows hide the station details and reuse the departure cell as a bold "Day N" label. Station
	 * rows fill name, code, distance and the food icon, and only stops get times, rating, platform
	 * and click listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = null;
		timeTableHolder = null;
		row = ((Activity) _context).getLayoutInflater().inflate(LayoutResourceId, parent, false);
		timeTableHolder = new TimeTableHolder();

		timeTableHolder.txtStationName = (TextView) row.findViewById(R.id.station_text);
		timeTableHolder.txtStationCode = (TextView) row.findViewById(R.id.station_code_text);
		timeTableHolder.distance_text = (TextView) row.findViewById(R.id.distance_text);
		timeTableHolder.platform_text = (TextView) row.findViewById(R.id.platform_textview);
		timeTableHolder.line =  row.findViewById(R.id.line);
		timeTableHolder.txtStationArrival = (TextView) row.findViewById(R.id.arrival_text);
		timeTableHolder.txtStationDeparture = (TextView) row.findViewById(R.id.departure_text);
		row.setTag(timeTableHolder);
		timeTableHolder.ontime_score = (ImageView) row.findViewById(R.id.ontime_imgview);

		///***********************food icon row***************///////////

		timeTableHolder.ivFood = (ImageView) row.findViewById(R.id.ivFood);

		// Tints the food icon yellow by multiplying its pixels, on every row before its visibility
		// is decided.
		timeTableHolder.ivFood.setColorFilter(_context.getResources().getColor(R.color.yellow), PorterDuff.Mode.MULTIPLY);

		timeTableHolder.onTime_text = (TextView) row.findViewById(R.id.onTime_textView);

		trainRoute = trainRoutesList.get(position);

		timeTableHolder.ivFood.setTag(trainRoute);

		DeBug.showLog("timetable_Schedule element", position + "-" + trainRoutesList.get(position).getStation_name() + "," + trainRoutesList.get(position).getSta_min());

		// This second tag replaces the route tag set just above, so the food click handler reads
		// the row position back as an int.
		timeTableHolder.ivFood.setTag(position);

		// Both minute strings empty marks a day separator entry in the list rather than a station.
		if (trainRoute.getSta_min().equals("") && trainRoute.getStd_min().equals("")) {

			timeTableHolder.txtStationName.setVisibility(View.INVISIBLE);
			timeTableHolder.txtStationCode.setVisibility(View.GONE);
			timeTableHolder.distance_text.setVisibility(View.GONE);
			timeTableHolder.line.setVisibility(View.GONE);


			 timeTableHolder.ivFood.setVisibility(View.INVISIBLE);
			 timeTableHolder.ivFood.setEnabled(false);

			 timeTableHolder.platform_text.setVisibility(View.GONE);
			timeTableHolder.ontime_score.setVisibility(View.GONE);

			SpannableStringBuilder spannableStringBuilder = CommonUtility.doBoldString("Day "+trainRoute.getDay());

			timeTableHolder.txtStationDeparture.setText(spannableStringBuilder);

			timeTableHolder.txtStationArrival.setVisibility(View.INVISIBLE);

			// Get the width of the screen

			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			// Header label takes half the screen width in pixels and a fixed height of 50 pixels,
			// centered both ways.
			timeTableHolder.txtStationDeparture.setWidth(width/2);
			timeTableHolder.txtStationDeparture.setHeight(50);

			timeTableHolder.txtStationDeparture.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

			// Text size 15 is in scaled pixels, the unit setTextSize(float) uses.
			timeTableHolder.txtStationDeparture.setTextSize(15);

		}
		else
		{
			//food icon in the row

			if (trainRoute.getAdditionalInfoTimeTable().isFoodAvailable()) {
				// The icon shows only where the route's extra timetable info reports food;
				// otherwise it is hidden but keeps its space and ignores taps.
				timeTableHolder.ivFood.setVisibility(View.VISIBLE);
				timeTableHolder.ivFood.setEnabled(true);

			} else {
				timeTableHolder.ivFood.setVisibility(View.INVISIBLE);
				timeTableHolder.ivFood.setEnabled(false);

			}

			// Names of 20 or more characters are cut to their first 18 plus "..", so a
			// 25-character name shows as 20 characters.
			if (trainRoute.getStation_name().length() >= 20) {
				timeTableHolder.txtStationName.setText(trainRoute.getStation_name().substring(0, 18) + "..");
			} else {
				timeTableHolder.txtStationName.setText(trainRoute.getStation_name());
			}
			timeTableHolder.txtStationCode.setText(trainRoute.getStation_code());
			// Distance from the source station is shown as a whole number, with any fraction
			// dropped by intValue.
			timeTableHolder.distance_text.setText(String.valueOf(trainRoute.getDistance_from_source().intValue()));

			// Only stopping stations get times and the rest; here both minute strings must parse
			// as integers, since parseInt throws on anything else, an empty string included.
			if(trainRoute.getStop()) {
				timeTableHolder.txtStationArrival.setText(timeConvert(Integer.parseInt(trainRoute.getSta_min())));
				timeTableHolder.txtStationDeparture.setText(timeConvert(Integer.parseInt(trainRoute.getStd_min())));

				// Rating bands are at least 8 for a green happy face, at least 4 for a yellow
				// neutral face and at least 0 for a red sad face, so 5 picks the neutral face. A
				// negative rating hides the icon and shows the on-time text view instead.
				if(trainRoute.getOntime_rating()>=8)
				{
					timeTableHolder.ontime_score.setImageResource(R.drawable.ic_mood_white_24dp);
					timeTableHolder.ontime_score.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

				}
				else if(trainRoute.getOntime_rating()>=4)
				{
					timeTableHolder.ontime_score.setImageResource(R.drawable.ic_neutral);
					timeTableHolder.ontime_score.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);

				}
				else if(trainRoute.getOntime_rating()>=0)
				{
					timeTableHolder.ontime_score.setImageResource(R.drawable.ic_mood_bad_white_24dp);
					timeTableHolder.ontime_score.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

				}
				else
				{
					timeTableHolder.ontime_score.setVisibility(View.GONE);
					timeTableHolder.onTime_text.setVisibility(View.VISIBLE);

				}

				// Platform 0 and -1 both mean no known platform, so the cell shows a blue "Add"
				// label; it still opens the same platform screen when tapped.
				if(trainRoute.getPlatformNo()!=0&&trainRoute.getPlatformNo()!=-1)
				{
					timeTableHolder.platform_text.setText(""+trainRoute.getPlatformNo());
				}
				else
				{
					timeTableHolder.platform_text.setText("Add");
					timeTableHolder.platform_text.setTextColor(_context.getResources().getColor(R.color.blue));

				}

				// Border marking is skipped only when both From and To are "z". If one code
				// matches both, the red border wins because it is set last.
				if (!From.equals("z") || !To.equals("z")) {

					if (From.trim().equals(trainRoute.getStation_code().trim())) {
						timeTableHolder.txtStationCode.setBackgroundResource(R.drawable.green_border);
					}
					if (To.trim().equals(trainRoute.getStation_code().trim())) {
						timeTableHolder.txtStationCode.setBackgroundResource(R.drawable.red_border);
					}
				}


				timeTableHolder.ontime_score.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the route by the captured position, not the shared field, which by
						// tap time points at whichever row was drawn or tapped last.
						TrainRoute trainRoute = trainRoutesList.get(position);
						createOnTimedilog(trainRoute);
					}
				});


				timeTableHolder.ivFood.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// the tag holds the row position
						trainRoute = trainRoutesList.get((int) v.getTag());

						GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "food_icon_at_station");

						TripEntity tripEntity = new TripEntity();
						tripEntity.setTrainName(train_Name);
						tripEntity.setTrainNo(trainNo);
						tripEntity.setStnCode(trainRoute.getStation_code());

						// Opens food station selection with the row position under the key
						// "postion" and a TripEntity carrying this train and the tapped station
						// code.
						Intent intent = new Intent(context, StationForFoodSelectionActivity.class);
						intent.putExtra("from_activity", "TIME_TABLE");
						intent.putExtra("postion", (int) v.getTag());
						intent.putExtra("tripEntity", tripEntity);
						_context.startActivity(intent);

					}
				});

				timeTableHolder.platform_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "Time Table Detail", "clicked", "Platform Text");

						// A new, unfilled TimeTableSchedule goes into the bundle under
						// "TimeTableSchedule".
						TimeTableSchedule timeTableSchedule = new TimeTableSchedule();

						if(trainRoute!=null)
						{
							TrainRoute trainRoute = trainRoutesList.get(position);

							Intent intent = new Intent(_context, PlatFormLiveUpdates.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("TimeTableSchedule", timeTableSchedule);
							bundle.putString("trainName",train_Name);
							bundle.putString("trainNo",trainNo);
							bundle.putString("station_code", trainRoute.getStation_code());
							bundle.putString("station_name", trainRoute.getStation_name());
							bundle.putInt("platform_no",trainRoute.getPlatformNo());

							// A missing comment or the literal text "null" is sent as an empty
							// string. The check below makes the same choice, and both of its
							// branches attach the bundle and start the screen with request code
							// 565, whose result comes back to the host Activity's
							// onActivityResult.
							if (trainRoute.getComment1() != null && !trainRoute.getComment1().equals("null")) {
								bundle.putString("comment_one", trainRoute.getComment1());
							} else {
								bundle.putString("comment_one", "");
							}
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
		return row;
	}


	/**
	 * Shows a dialog without a title, holding the train number and name, the station code, and a
	 * verdict text and face chosen by the same rating bands as the row icon. A negative rating
	 * leaves the layout's default text and image, and the close button dismisses the dialog.
	 */
	private void createOnTimedilog(TrainRoute trainRoute) {

		final Dialog dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ontime_score_dialog_lyt);

		TextView trainName = (TextView) dialog.findViewById(R.id.trainName);
		TextView station_name_txt = (TextView) dialog.findViewById(R.id.station_name_txt);
		TextView txtVw_ontime_text = (TextView) dialog.findViewById(R.id.txtVw_ontime_text);
		ImageView ontime_imageview = (ImageView) dialog.findViewById(R.id.ontime_imageview);
		station_name_txt.setText("On Time Score-"+trainRoute.getStation_code());
		Button close_txt = (Button) dialog.findViewById(R.id.close_btn);
		trainName.setText(trainNo+" - "+train_Name);

		if(trainRoute.getOntime_rating()>=8)
		{
			// The text carries HTML markup. "&#42;" is a superscript asterisk.
			CommonUtility.setColor(txtVw_ontime_text,""+"Mostly ON TIME<sup><small>&#42;</small></sup>","ON TIME<sup><small>&#42;</small></sup>",_context.getResources().getColor(R.color.green));
			ontime_imageview.setImageResource(R.drawable.ic_mood_white_24dp);
			ontime_imageview.setColorFilter(context.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);

		}
		else if(trainRoute.getOntime_rating()>=4)
		{
			CommonUtility.setColor(txtVw_ontime_text,"Irregular ON TIME<sup><small>&#42;</small></sup> performance","ON TIME<sup><small>&#42;</small></sup>",_context.getResources().getColor(R.color.orange));
			ontime_imageview.setImageResource(R.drawable.ic_neutral);
			ontime_imageview.setColorFilter(context.getResources().getColor(R.color.neutral_yellow), PorterDuff.Mode.MULTIPLY);

		}
		else if(trainRoute.getOntime_rating()>=0)
		{
			CommonUtility.setColor(txtVw_ontime_text,""+"Mostly DELAYED<sup><small>&#42;</small></sup>","DELAYED<sup><small>&#42;</small></sup>",_context.getResources().getColor(R.color.red));
			ontime_imageview.setImageResource(R.drawable.ic_mood_bad_white_24dp);
			ontime_imageview.setColorFilter(context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

		}

		close_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();



	}


	/**
	 * Views looked up in one row; it is set as the row tag, but getView builds a new one on every
	 * call.
	 */
	static class TimeTableHolder {
		TextView txtStationName;
		TextView txtStationArrival;
		TextView txtStationDeparture;
		TextView distance_text;
		TextView platform_text;
		ImageView ontime_score;
		ImageView ivFood;
		TextView txtStationCode;
		TextView onTime_text;
		View line;
	}

}
