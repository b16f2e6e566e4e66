/*
 * Supplies rows for a station list, showing each station as its name followed by its code in
 * brackets. A row for an entry that lacks either value hides the name text and shows a separate
 * view instead.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterStationSearchWithCitySpinner extends ArrayAdapter<SearchStationEntity> {
	Context _context;
	int LayoutResourceId;
	List<SearchStationEntity> list;

	public AdapterStationSearchWithCitySpinner(Context context, int layoutResourceId,
			List<SearchStationEntity> listTemp) {
		super(context, layoutResourceId, listTemp);
		this.LayoutResourceId = layoutResourceId;
		this._context = context;
		this.list = listTemp;
	}

	static class TimeTableHolder {
		TextView txtStationName;
		View view;
	}

	LayoutInflater inflater;

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		// A new row is inflated for every position; the recycled row is not reused.
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		// The row layout is fixed here; the layoutResourceId given to the constructor only reaches
		// the superclass.
		View convertView = inflater.inflate(R.layout.row_on_the_go_dialog, parent, false);

		TimeTableHolder holder = new TimeTableHolder();
		holder.txtStationName = (TextView) convertView.findViewById(R.id.txtStationName);
		holder.view = convertView.findViewById(R.id.view);

		// Both code and name must be non-null and non-empty; for name "Central" and code "CTL" the
		// text reads "Central [CTL]".
		if (list.get(pos).getStationCode() != null && !list.get(pos).getStationCode().equals("")
				&& list.get(pos).getStationName() != null && !list.get(pos).getStationName().equals("")) {

			String StationCode = list.get(pos).getStationCode();
			String StationName = list.get(pos).getStationName();
			holder.txtStationName.setText(StationName.concat(" [" + StationCode + "]"));
		} else {
			// For an entry with a missing code or name, the text view is removed with GONE and the
			// element with id view is made visible in its place.
			holder.view.setVisibility(View.VISIBLE);
			holder.txtStationName.setVisibility(View.GONE);
		}
		convertView.setTag(holder);
		return convertView;
	}
}
