/*
 * Binds a list of ambulance services for a station's city to rows that show the service name and
 * up to two contact numbers, and dials a number when its text is tapped. Each row is built fresh
 * in getView. The tap handlers find their entry again through the row position stored as each
 * number view's tag.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.entities.StationCityAmbulanceEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterStationCityAmbulance extends ArrayAdapter<StationCityAmbulanceEntity> {

	/**
	 * Overwritten on every getView call, so it only holds the entry of the row bound most
	 * recently; the click handlers do not read it.
	 */
	private StationCityAmbulanceEntity stationCityAmbulanceEntity;
	/**
	 * Same list that is passed to the superclass; getView and both click handlers index into it by
	 * position.
	 */
	private List<StationCityAmbulanceEntity> stationCityAmbulanceList;

	Context context;
	int LayoutResourceId;

	public AdapterStationCityAmbulance(Context context, int layoutResourceId,
			List<StationCityAmbulanceEntity> stationCityAmbulanceList) {
		super(context, layoutResourceId, stationCityAmbulanceList);
		this.context = context;
		this.LayoutResourceId = layoutResourceId;
		this.stationCityAmbulanceList = stationCityAmbulanceList;
	}

	class StationCityAmbulanceHolder {
		TextView tvAmbulanceServiceName, tvContactNumberOne, tvContactNumberTwo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position; convertView is not reused.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The context must be an Activity, because the cast on the line above throws
		// ClassCastException otherwise; inflating with attachToRoot false lets the list view
		// attach the row itself.
		View row = inflater.inflate(LayoutResourceId, parent, false);

		StationCityAmbulanceHolder holder = new StationCityAmbulanceHolder();

		holder.tvAmbulanceServiceName = (TextView) row.findViewById(R.id.tvAmbulanceServiceName);
		holder.tvContactNumberOne = (TextView) row.findViewById(R.id.tvContactNumberOne);
		// The click handler later reads this position tag to find the row's entry.
		holder.tvContactNumberOne.setTag(position);
		holder.tvContactNumberTwo = (TextView) row.findViewById(R.id.tvContactNumberTwo);
		holder.tvContactNumberTwo.setTag(position);

		stationCityAmbulanceEntity = stationCityAmbulanceList.get(position);

		holder.tvAmbulanceServiceName.setText(stationCityAmbulanceEntity.getAmbulanceServiceName());

		// A number shows only when it is non-null, non-empty and neither the text "null" nor "0";
		// for example "0" hides the view with GONE so it takes no space, while any other value is
		// shown after getPhoneNumWithPlus formats it.
		if (stationCityAmbulanceEntity.getContactNumberOne() != null
				&& !stationCityAmbulanceEntity.getContactNumberOne().isEmpty()
				&& !stationCityAmbulanceEntity.getContactNumberOne().equals("null")
				&& !stationCityAmbulanceEntity.getContactNumberOne().equals("0")) {
			holder.tvContactNumberOne.setVisibility(View.VISIBLE);
			holder.tvContactNumberOne
					.setText(CommonUtility.getPhoneNumWithPlus(stationCityAmbulanceEntity.getContactNumberOne()));
		} else {
			holder.tvContactNumberOne.setVisibility(View.GONE);
		}

		// The same four checks as for the first number apply here independently, so a row may show
		// either number, both, or none.
		if (stationCityAmbulanceEntity.getContactNumberTwo() != null
				&& !stationCityAmbulanceEntity.getContactNumberTwo().isEmpty()
				&& !stationCityAmbulanceEntity.getContactNumberTwo().equals("null")
				&& !stationCityAmbulanceEntity.getContactNumberTwo().equals("0")) {
			holder.tvContactNumberTwo.setVisibility(View.VISIBLE);
			holder.tvContactNumberTwo
					.setText(CommonUtility.getPhoneNumWithPlus(stationCityAmbulanceEntity.getContactNumberTwo()));
		} else {
			holder.tvContactNumberTwo.setVisibility(View.GONE);
		}

		holder.tvContactNumberOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position;

				// Reads the position from the tag rather than the shared field, then looks the
				// entry up in the list at the moment of the click.
				position = (int) v.getTag();

				// Dials the same formatted value that the row displays, not the raw stored number.
				CommonUtility.callPhoneNumber(context, CommonUtility
						.getPhoneNumWithPlus(stationCityAmbulanceList.get(position).getContactNumberOne()));
			}
		});

		holder.tvContactNumberTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position;

				position = (int) v.getTag();

				CommonUtility.callPhoneNumber(context, CommonUtility
						.getPhoneNumWithPlus(stationCityAmbulanceList.get(position).getContactNumberTwo()));
			}
		});

		return row;
	}
}
