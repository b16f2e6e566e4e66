/*
 * Lists local trains running between two stations and narrows them by a departure-time window. Two
 * lists are kept: trainbetweenstation holds every train and never changes, and myList holds what
 * is shown; getItem, getCount and getView all read myList. The filter takes a constraint such as
 * "06:00-09:00", keeps the trains whose start time falls inside it, then replaces myList and the
 * ArrayAdapter contents. It also writes the result count into the TextView given to the
 * constructor.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter listing local trains between two stations, filterable by a
 * departure time range given as "HH:mm-HH:mm".
 */
public class AdapterLocalTrainsBetweenStation extends ArrayAdapter<LocalTrainList>
		implements Filterable{

	/** The unfiltered list of trains. */
	List<LocalTrainList> trainbetweenstation = null;


	/**
	 * The list currently displayed; it starts as a copy of all trains and is replaced by each
	 * filter result.
	 */
	private List<LocalTrainList> myList = null;


	/** The Layout resource id. */
	int LayoutResourceId;

	
	Context _context;
	private Filter filter;
	
	/**
	 * TextView that receives "N Trains" after each filter pass.
	 */
	TextView layout_id;
	/**
	 * Instantiates a new adapter.
	 *
	 * @param context            the context
	 * @param LayoutResourceId            the layout resource id
	 * @param data the data
	 * @param layout_id the view showing the number of trains
	 */
	public AdapterLocalTrainsBetweenStation(Context context, int LayoutResourceId,
								  List<LocalTrainList> data,TextView layout_id) {
		super(context, LayoutResourceId, data);
		this.LayoutResourceId = LayoutResourceId;
		this._context = context;
		this.trainbetweenstation = new ArrayList<>(data);
		this.myList = new ArrayList<>(data);
		// The filter is built here, so getFilter creates a new one only if this field is null.
		this.filter=new myfilter();
		this.layout_id=layout_id;
	}

	
	@Override
	public LocalTrainList getItem(int position) {
		// Reads from myList rather than the ArrayAdapter's own storage, so rows follow the latest
		// filter result.
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeTableHolder timeTableHolder = null;
		if (convertView == null) {
			// _context must be an Activity for this cast.
			LayoutInflater layoutInflater = ((Activity) _context).getLayoutInflater();
			convertView = layoutInflater.inflate(LayoutResourceId, parent,false);
			timeTableHolder = new TimeTableHolder();
			timeTableHolder.txttrainname = (TextView) convertView.findViewById(R.id.trainname_txtvw);
			timeTableHolder.txtfromtostation = (TextView) convertView.findViewById(R.id.from_to_station_txtvw);
			timeTableHolder.txtrunday = (TextView) convertView.findViewById(R.id.run_days_txtvw);
			timeTableHolder.Spl_trainView=(ImageView) convertView.findViewById(R.id.spl_imageview);
			convertView.setTag(timeTableHolder);
		} else
			timeTableHolder = (TimeTableHolder) convertView.getTag();

		LocalTrainList localTrainList = myList.get(position);
		// Train numbers starting with "0" show the special-train icon; other rows keep the icon
		// slot invisible so the row layout does not shift.
		if(localTrainList.getTrainNumber().startsWith("0"))
		{
			timeTableHolder.Spl_trainView.setVisibility(View.VISIBLE);
			timeTableHolder.Spl_trainView.setImageResource(R.drawable.special_train);
		}
		else
			timeTableHolder.Spl_trainView.setVisibility(View.INVISIBLE);
		timeTableHolder.txttrainname.setText(localTrainList.getTrainNumber() + "- " + localTrainList.getTrainName());
		// Days between departure and arrival; for fromDay 1 and toDay 2, " +1" is added after the
		// arrival time, and a same-day trip gets no suffix.
		int timecheck = localTrainList.getToDay() - localTrainList.getFromDay();

		String fromToText = "";
		if (timecheck == 0) {
			// Station names are black and times blue, rendered through Html.fromHtml below.
			fromToText = "<font color=#000000>" + localTrainList.getFrom() + "</font> <font color=#4B7DF8>(" + localTrainList.getFromStd() + ")</font><font color=#000000> | " + localTrainList.getTo() + "</font> <font color=#4B7DF8>(" + localTrainList.getToSta() + ")</font>";
		} else {
			fromToText = "<font color=#000000>" + localTrainList.getFrom() + "</font> <font color=#4B7DF8>(" + localTrainList.getFromStd() + ")</font><font color=#000000> | " + localTrainList.getTo() + "</font> <font color=#4B7DF8>(" + localTrainList.getToSta() + ") +" + timecheck + "</font>";
		}

		timeTableHolder.txtfromtostation.setText(Html.fromHtml(fromToText));
		timeTableHolder.txtrunday.setText(localTrainList.getRunDays());
		timeTableHolder.txtrunday.setTextColor(_context.getResources().getColor(R.color.green));
		return convertView;
	}


	class TimeTableHolder {
		TextView txttrainname;
		TextView txtfromtostation;
		TextView txtrunday;
		ImageView Spl_trainView;
	}
	
	@Override
	public Filter getFilter() {
		if(filter==null)
			filter=new myfilter();
		return filter;
	}

	
	private class myfilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			DeBug.showLog("TrainBetweenStation", "**** PERFORM FILTERING for: " + constraint);
			FilterResults results = new FilterResults();
			// A null constraint becomes an empty string and is handled like blank input.
			String timeRange=constraint == null ? "" : constraint.toString();
			if (timeRange!=null && timeRange.length()!=0) {
				// Keep the trains whose start time lies in the given range.
				List<LocalTrainList> itemList = new ArrayList<>();
				ArrayList<LocalTrainList> filteredItems = new ArrayList<>();
				// The full list is copied under a lock before the loop, so the scan works on a
				// snapshot.
				synchronized (this) {
					itemList.addAll(trainbetweenstation);
				}
				int count = itemList.size();
				for (int i = 0; i < count; i++) {

					LocalTrainList item = itemList.get(i);
					// The start time is the scheduled arrival at the from station unless it is
					// "00:00", in which case the departure time is used.
					String startTime =item.getFromSta().equals("00:00")?item.getFromStd():item.getFromSta();
					boolean isAvailable=timeComparision(startTime, timeRange);
					if (isAvailable) {
						filteredItems.add(item);
					}
				}
				results.values = filteredItems;
				results.count = filteredItems.size();
			} else {
				// Blank input restores the full list, and publishResults then shows every train.
				results.values = trainbetweenstation;
				results.count = trainbetweenstation.size();
				System.out.println("**************for Blank Charectersequence****************" + timeRange.length());
			}
			return results;
		}

		// These notify methods trigger the list to refresh so your newly
		// constrained list appears.
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {

			DeBug.showLog("ModellistAdapter", "**** PUBLISHING RESULTS for: " + constraint);
			// results contains the constrained list, save it to your
			// displayed/private items list
			myList = (List<LocalTrainList>) results.values;
			notifyDataSetChanged();
			clear();
			for (int i = 0; i < myList.size(); i++) {
				add(myList.get(i));
				notifyDataSetInvalidated();
			}
        	// The label shows the number of trains after filtering, such as "12 Trains".
        	layout_id.setText(myList.size()+" Trains");
		}

	}



	/**
	 * Inclusive check that a time lies in a "start-end" range, with all three values parsed as
	 * HH:mm. "06:30" against "06:00-09:00" is true and "09:01" is false. A range without "-"
	 * throws ArrayIndexOutOfBoundsException, and a range whose start is later than its end, such
	 * as "22:00-02:00", matches nothing.
	 */
	public boolean timeComparision(String Date1,String timeRange) {
		String[] rangeEnds=timeRange.split("-");
		Date sDate1 = CommonDateTimeUtility.parseDate("HH:mm", Date1);
		Date sDate2 = CommonDateTimeUtility.parseDate("HH:mm", rangeEnds[0]);
		Date sDate3 = CommonDateTimeUtility.parseDate("HH:mm", rangeEnds[1]);

		if(sDate1.getTime()>=sDate2.getTime() && sDate1.getTime()<=sDate3.getTime())
			return true;
		return false;
	}
	
}
