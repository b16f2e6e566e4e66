/*
 * Fills a list of seat availability entries. getView reuses the FavHolder stored as each recycled
 * row's tag. For each SeatAvailabilityEntity it shows "number-name", "FROM to TO", the boarding
 * date reformatted from yyyy-MM-dd to dd-MM-yyyy, and the class and quota codes expanded through
 * getFullClassName. cancelTask is separate from rendering: it wires a given ProgressDialog so that
 * cancelling it cancels the given background tasks.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

@SuppressWarnings("hiding")
public class AdapterSeatAvailabilityList<T> extends ArrayAdapter<SeatAvailabilityEntity> {

	/**
	 * The same list handed to ArrayAdapter; getCount, getView and get all index into it by
	 * position.
	 */
	List<SeatAvailabilityEntity> localSeatList;
	Context _context;
	int LayoutResourceId;
	String From_stationCode,To_StationCode,From_stationName,To_StationName,city;
	ProgressDialog progressDialog;
	String url;
	private List<SeatAvailabilityEntity> map1;

	public AdapterSeatAvailabilityList(final Context context, int resourceId,
			List<SeatAvailabilityEntity> objects) {
		super(context, resourceId, objects);
		LayoutResourceId = resourceId;
		this._context = context;
		this.localSeatList = objects;

		progressDialog = new ProgressDialog(_context);
	}

	/**
	 * The id is just the position, so an entry's id changes if it moves in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return localSeatList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavHolder holder;
		if (convertView == null) {
			// Casting _context to Activity means the adapter must be built with an Activity
			// context, or the first new row throws ClassCastException.
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			convertView = inflater.inflate(LayoutResourceId, parent, false);

			holder = new FavHolder();

			// The views are looked up only when a row is inflated; recycled rows get them back
			// from the tag set below.
			holder.trainname_Seat = (TextView) convertView.findViewById(R.id.trainname_Seat);
			holder.trainname_Seat.setTypeface(null, Typeface.BOLD);
			holder.date_current_txtvw = (TextView) convertView.findViewById(R.id.date_current_txtvw);
			holder.date_current_txtvw2 = (TextView) convertView.findViewById(R.id.date_current_txtvw2);
			holder.from_to_station_seat = (TextView) convertView.findViewById(R.id.from_to_station_seat);
			holder.from_to_station_seat2 = (TextView) convertView.findViewById(R.id.from_to_station_seat2);

			convertView.setTag(holder);
		} else {
			holder = (FavHolder) convertView.getTag();
		}
		SeatAvailabilityEntity user = localSeatList.get(position);

		String array[] = new String[] { "SL - Sleeper", "GB - Garib Rath",
				"3A - 3 Tier Sleeper", "2A - 2 Tier Sleeper",
				"1A - 1 Tier Sleeper", "EC - EC Shatabdi",
				"CC - CC Shatabdi", "2S - Second Sitting", "FC - First Class", "DD - Double Decker" };
		// toString is called on getTrainNum(), so a null train number throws NullPointerException
		// here.
		String trainNum = user.getTrainNum().toString();
		String trainName = user.getTrain_Name();
		String trainNameNumber = trainNum + "-" + trainName;
		String fromCode = user.getFromStationCode();
		String toCode = user.getToStationCode();
		String route = fromCode + " to " + toCode;
		String date = user.getBoardingDate();
		// The date is reordered from year-first to day-first for display.
		String myDate = CommonUtility.getFormattedDate(date, "yyyy-MM-dd", "dd-MM-yyyy");

		String primaryclass ="",quota ="";
		
		primaryclass = getFullClassName(user.getPrimary_class());
		// The quota goes through the same lookup as the class, so a quota code "GN" shows
		// "General". A code found in neither set shows an empty string.
		quota = getFullClassName(user.getQuota());
		
		holder.trainname_Seat.setText(trainNameNumber);
		holder.date_current_txtvw.setText(route);
		holder.date_current_txtvw2.setText(myDate);
		holder.from_to_station_seat.setText(primaryclass);		
		holder.from_to_station_seat2.setText(quota);
		
		return convertView;
	}

	/**
	 * View holder stored as each row's tag; getView fills five of its TextViews.
	 */
	static class FavHolder {
		TextView date_current_txtvw, date_current_txtvw1,date_current_txtvw2;
		TextView trainname_Seat;
		TextView from_to_station_seat,from_to_station_seat1,from_to_station_seat2;
		LinearLayout item_click_lyt;
		LinearLayout imgBtn_del_btn;
		LinearLayout imgBtn_ref;
	}

    /**
     * Maps a class or quota code, ignoring case, to a readable name by testing codes in order; the
     * first match wins. For example, "sl" gives "Sleeper" and "XX" gives "". classnm must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public String getFullClassName(String classnm)
    {
    	String quota = "";
    	if (classnm.equalsIgnoreCase("SL")) {
			quota = "Sleeper";
        }else if (classnm.equalsIgnoreCase("GN")) {
			quota = "General";
        }else if (classnm.equalsIgnoreCase("CK")) {
			quota = "Tatkal";
        }else if (classnm.equalsIgnoreCase("LD")) {
			quota = "Ladies";
        }else if (classnm.equalsIgnoreCase("DF")) {
			quota = "Defence";
        }else if (classnm.equalsIgnoreCase("FT")) {
			quota = "Foreign Tourist";
        }else if (classnm.equalsIgnoreCase("DP")) {
			quota = "Duty Pass";
        }else if (classnm.equalsIgnoreCase("HP")) {
			quota = "Handicaped";
        }else if (classnm.equalsIgnoreCase("PH")) {
			quota = "Parliament House";
        }else if (classnm.equalsIgnoreCase("SS")) {
			quota = "Lower Berth";
        }else if (classnm.equalsIgnoreCase("YU")) {
			quota = "Yuva";
        } 
		else if (classnm.equalsIgnoreCase("GB")) {
			quota = "Garib Rath";
        }
        else if (classnm.equalsIgnoreCase("3A")) {
			quota = "3 Tier Sleeper";
        }
        else if (classnm.equalsIgnoreCase("1A")) {
			quota = "1 Tier Sleeper";
        }
        else if (classnm.equalsIgnoreCase("2A")) {
			quota = "2 Tier Sleeper";
        }
        else if (classnm.equalsIgnoreCase("EC")) {
			quota = "EC Shatabdi";
        }
        else if (classnm.equalsIgnoreCase("CC")) {
			quota = "CC Shatabdi";
        }
        else if (classnm.equalsIgnoreCase("2S")) {
			quota = "Second Sitting";
        }else if (classnm.equalsIgnoreCase("FC")) {
			quota = "First Class";
        } 
		else if (classnm.equalsIgnoreCase("DD")) {
			quota = "Double Decker";
        } 
        else{
			quota = "";
        }
    	return quota;
    }
	

    /**
     * Registers a cancel listener on the dialog. When the dialog is cancelled, cancel(true) is
     * called on each task that is not null, and then the dialog is dismissed. Either task may be
     * passed as null.
     */
    public void cancelTask(final ProgressDialog dialog, final NetAsyncTask<T> netAsync, final DBAsyncTask<T> dbAsyncTask) {
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface di) {
				if (dbAsyncTask != null) {
					dbAsyncTask.cancel(true);
				}
				if (netAsync != null) {
					netAsync.cancel(true);
				}
				dialog.dismiss();
			}
		});
	}

    /**
     * Returns the entry at the same index getView uses, read straight from localSeatList; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public SeatAvailabilityEntity get(int position) {
   	 return localSeatList.get(position);
    }

}
