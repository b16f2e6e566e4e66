/*
 * Shows a selectable list of travel classes, each row pairing a radio-style image that reflects
 * the item's checked flag with a readable label built from its class code. getView inflates a
 * fresh row for every position, chooses the on or off image and passes the class code through
 * get_class for the label.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.entities.CoachMatrix;
import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterClassList extends ArrayAdapter<CoachMatrix>
{
	int								   LayoutResourceId;
	Context							   context;
	List<CoachMatrix>											 coachMatrixList;
	FareSystemEntity									  fareSystemEntity;

	public AdapterClassList(Context context, int LayoutResourceId, List<CoachMatrix> coachMatrixList, FareSystemEntity fareSystemEntity)
	{

		super(context, LayoutResourceId, coachMatrixList);
		this.context = context;
		this.LayoutResourceId = LayoutResourceId;
		this.coachMatrixList = coachMatrixList;
		this.fareSystemEntity = fareSystemEntity;

	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		LayoutInflater mInflater = ((Activity)context).getLayoutInflater();
		// A new row is inflated on every call and the row argument is overwritten, so no view is
		// recycled and no holder is stored as a tag.
		row = mInflater.inflate(LayoutResourceId, parent, false);

		TimeTableHolder holder = new TimeTableHolder();

		holder.radio_button = (ImageView)row.findViewById(R.id.radio_button);
		holder.st_name = (TextView)row.findViewById(R.id.st_name);
		CoachMatrix matrix = coachMatrixList.get(position);
		// The radio look is just an image swap; the selection state lives in CoachMatrix, so
		// changing the choice means updating getChecked's value and redrawing the list.
		if (matrix.getChecked())
			holder.radio_button.setImageResource(R.drawable.radio_button_on);
		else
			holder.radio_button.setImageResource(R.drawable.radio_button_off);

		holder.st_name.setText(get_class(matrix.getClassType()));

		return row;
	}

	/**
	 * Matching trims surrounding spaces and ignores case, so " sl " gives "SL - Sleeper"; both
	 * "FC" and "EXE" map to the same executive chair label, and any unlisted code yields an empty
	 * string.
	 */
	private String get_class(String classType)
	{
		String get_class = "";

		if (classType.trim().equalsIgnoreCase("SL"))
			get_class = "SL - Sleeper";
		else if (classType.trim().equalsIgnoreCase("3A"))
			get_class = "3A - Third A.C";
		else if (classType.trim().equalsIgnoreCase("2A"))
			get_class = "2A - Second A.C";
		else if (classType.trim().equalsIgnoreCase("1A"))
			get_class = "1A - First A.C";
		else if (classType.trim().equalsIgnoreCase("2S"))
			get_class = "2S - Second Seating";
		else if (classType.trim().equalsIgnoreCase("CC"))
			get_class = "CC- Chair Car";
		else if (classType.trim().equalsIgnoreCase("3E"))
			get_class = "3E - Third A.C Economy";
		else if (classType.trim().equalsIgnoreCase("FC") || classType.trim().equalsIgnoreCase("EXE"))
			get_class = "FC - Executive A.C Chair";

		return get_class;
	}

	static class TimeTableHolder
	{
		ImageView																 radio_button;
		TextView																	  st_name;
		RadioButton																	radioBtn;
	}
}
