/*
 * Binds a list of NextTrain items to list rows that show train number and name with the scheduled
 * time and, in live mode, the expected time, delay and platform. The constructor copies the given
 * list into nexttrain, and the overridden getCount and getView read from that copy; updateList
 * swaps in a new list and redraws. Each row's views are cached in a TimeTableHolder stored as the
 * row's tag, so recycled rows skip the lookups. Tapping the platform number or the tvADD label
 * opens PlatFormLiveUpdates with the train and the station in a bundle.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmebex.in.activities.PlatFormLiveUpdates;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.NextTrain;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterForNextTrainAtStn extends ArrayAdapter<NextTrain> implements Filterable {
	Context _context;
	int LayoutResourceId;
	/**
	 * Adapter-owned rows, read by getCount and getView in place of the list handed to
	 * ArrayAdapter.
	 */
	List<NextTrain> nexttrain;
	/**
	 * When true, rows show only scheduled data, and the expected time, delay and their headers are
	 * hidden.
	 */
	boolean is_static_data = false;
	/**
	 * Station name and code are not used for display; they only go into the bundle for
	 * PlatFormLiveUpdates.
	 */
	String stationName;
	String stationCode;

	public AdapterForNextTrainAtStn(Context context, int resource,
			List<NextTrain> nexttrain, boolean is_static_data,String station_code, String station_name) {
		super(context, resource, nexttrain);
		LayoutResourceId = resource;
		_context = context;
		this.is_static_data = is_static_data;
		// A copy, so changes to the caller's list don't change the rows until updateList is
		// called.
		this.nexttrain=new ArrayList<NextTrain>(nexttrain);
		this.stationCode = station_code;
		this.stationName = station_name;
	}

	
	public void updateList(List<NextTrain> nextTrainsList) {
		this.nexttrain.clear();
		// From here the passed list is read directly, and notifyDataSetChanged makes the list view
		// redraw at the new size.
		this.nexttrain = nextTrainsList;
		this.notifyDataSetChanged();
    } 
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public int getCount() {
		return nexttrain.size();
	}
	
	/**
	 * method to convert delay in minutes into timeformat(2h:30m)
	 */
	public String timeConvert(int arrtime) {
		// Integer division and remainder split the minutes: 150 gives hour 2 and min 30, so
		// "2h:30m late"; minutes are not padded, so 65 gives "1h:5m late".
		int hour = arrtime / 60;
		int min = arrtime % 60;

		return hour + "h:" + min + "m late";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeTableHolder holder = null;
		if (convertView == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			convertView = inflater.inflate(LayoutResourceId, parent, false);
			// here we are mapping the TimeTableholde class to each row(view elements) so, that we can access each views for single row, using this tag
			holder = new TimeTableHolder();
			holder.txttrainname = (TextView) convertView.findViewById(R.id.trainname_etx);
			holder.txtsta = (TextView) convertView.findViewById(R.id.sta_txtvw);
			holder.txteta = (TextView) convertView.findViewById(R.id.eta_txtvw);
			holder.txtdelay = (TextView) convertView.findViewById(R.id.delay_txtvw);
			holder.tvPlatformNo = (TextView) convertView.findViewById(R.id.tvPlatformNo);
			holder.tvADD = (TextView) convertView.findViewById(R.id.tvADD);
			convertView.setTag(holder);

			// these are 3 listing row headers
			holder.status_textView_header = (TextView) convertView.findViewById(R.id.status_textView);
			holder.ete_textView_header = (TextView) convertView.findViewById(R.id.ete_textView_header);
			holder.check_status_textView = (TextView) convertView.findViewById(R.id.check_status_textView);
		} else {
			// A recycled row already carries its holder, so no findViewById calls are needed.
			holder = (TimeTableHolder) convertView.getTag();
		}

		final NextTrain train_ = nexttrain.get(position);

		if (is_static_data) {
			holder.txteta.setVisibility(View.INVISIBLE);
			holder.txtdelay.setVisibility(View.INVISIBLE);
			holder.status_textView_header.setVisibility(View.INVISIBLE);
			holder.ete_textView_header.setVisibility(View.INVISIBLE);
			// we dont have any eta time so we are displaying static data
			holder.txttrainname.setText(train_.gettrainno() + "- "+ train_.getTrainName());
			holder.txtsta.setText(ChangeFormat(train_.getSta()));
		}else {
			// Live rows hide the check-status label; static rows leave it as inflated.
			holder.check_status_textView.setVisibility(View.GONE);

			// here we are saving data/values in to its respective views
			DeBug.showLog("onthego element", position + "-" + train_.gettrainno() + "," + train_.getEta());
			holder.txttrainname.setText(train_.gettrainno() + "- "+ train_.getTrainName());
			holder.txteta.setText(ChangeFormat(train_.getEta()));
			holder.txtsta.setText(ChangeFormat(train_.getSta()));

			// A positive platform number is shown and is tappable; zero or less shows tvADD
			// instead, and both open the same screen.
			if (train_.getPlatform_number() > 0) {

				holder.tvADD.setVisibility(View.GONE);
				holder.tvPlatformNo.setVisibility(View.VISIBLE);

				holder.tvPlatformNo.setText("" + train_.getPlatform_number());

			} else {
				holder.tvADD.setVisibility(View.VISIBLE);
				holder.tvPlatformNo.setVisibility(View.GONE);
			}

			// Delay is a string of minutes, and "0" means on time; any other value goes through
			// Integer.parseInt, so non-numeric text throws NumberFormatException.
			if (train_.getDelay().equals("0")) {
				// 0 = means the train is on time
				holder.txtdelay.setText("On Time");
				holder.txtdelay.setTextColor(_context.getResources().getColor(
						R.color.green));
			} else {
				holder.txtdelay.setText(timeConvert(Integer.parseInt(train_
						.getDelay())));
				holder.txtdelay.setTextColor(Color.RED);
			}
		}
		
		// Listeners are set again on every bind, so a recycled row opens the screen for the train
		// now in it, captured as train_.
		holder.tvADD.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("trainName", train_.getTrainName());
				bundle.putString("trainNo", train_.gettrainno());
				bundle.putString("station_name", stationName);
				bundle.putString("station_code", stationCode);
				bundle.putInt("platform_no", train_.getPlatform_number());
				bundle.putString("comment_one", "");
				Intent in = new Intent(_context, PlatFormLiveUpdates.class);
				in.putExtras(bundle);
				_context.startActivity(in);
			}
		});

		// Sends the same bundle as tvADD, with platform_no carrying the stored number.
		holder.tvPlatformNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("trainName", train_.getTrainName());
				bundle.putString("trainNo", train_.gettrainno());
				bundle.putString("station_name", stationName);
				bundle.putString("station_code", stationCode);
				bundle.putInt("platform_no", train_.getPlatform_number());
				bundle.putString("comment_one", "");
				Intent in = new Intent(_context, PlatFormLiveUpdates.class);
				in.putExtras(bundle);
				_context.startActivity(in);
			}
		});
		return convertView;
	}

	class TimeTableHolder {
		TextView txttrainname;
		TextView txtsta;
		TextView txteta;
		TextView txtdelay;
		TextView tvPlatformNo, tvADD;
		TextView status_textView_header;
		TextView ete_textView_header;
		TextView check_status_textView;
	}

	public String ChangeFormat(Date stadate_) {
		// Hour without padding and two-digit minutes, such as 9:05 or 17:30, formatted in the
		// default time zone.
		SimpleDateFormat todateFormat = new SimpleDateFormat("H:mm");
		
		return todateFormat.format(stadate_);

	}
}
