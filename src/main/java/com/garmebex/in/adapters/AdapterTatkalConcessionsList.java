/*
 * Shows discount options as rows, each with a radio image and the discount key as its label. The
 * image is chosen from each entry's checked flag, so selection is shown by updating those flags
 * and letting the list redraw. The adapter itself handles no taps.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.entities.DiscountCharges;
import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterTatkalConcessionsList extends ArrayAdapter<DiscountCharges> {

	Context context;
	int LayoutResourceId;

	List<DiscountCharges> discountChargesList;
	FareSystemEntity fareSystemEntity;

	/** Constructor of the Class */
	public AdapterTatkalConcessionsList(Context context, int layoutResourceId, List<DiscountCharges> listTemp,
			FareSystemEntity fareSystemEntity) {
		super(context, layoutResourceId, listTemp);
		this.context = context;
		this.LayoutResourceId = layoutResourceId;
		this.discountChargesList = listTemp;
		this.fareSystemEntity = fareSystemEntity;
	}

	static class TimeTableHolder {
		ImageView radio_button;
		TextView st_name;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated for every position; convertView is not reused.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The cast requires an Activity context and throws ClassCastException for any other
		// context.
		View row = inflater.inflate(LayoutResourceId, parent, false);

		TimeTableHolder holder = new TimeTableHolder();
		holder.radio_button = (ImageView) row.findViewById(R.id.radio_button);
		holder.st_name = (TextView) row.findViewById(R.id.st_name);

		DiscountCharges discountChargesEntity = discountChargesList.get(position);

		// The checked flag decides which drawable is shown; because the row is rebuilt on each
		// call, redrawing after a flag changes moves the filled radio to the newly checked entry.
		if (discountChargesEntity.getChecked()) {
			holder.radio_button.setImageResource(R.drawable.radio_button_on);

		} else {
			holder.radio_button.setImageResource(R.drawable.radio_button_off);

		}
		// The label is the discount key taken straight from the entry, with no formatting.
		holder.st_name.setText(discountChargesEntity.getDiscountKey());

		return row;
	}

}
