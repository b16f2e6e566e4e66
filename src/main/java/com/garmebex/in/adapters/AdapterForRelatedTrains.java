/*
 * Shows each RelatedTrains entry as one "number- name" row, reusing inflated rows through a
 * one-field holder kept as the view tag.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterForRelatedTrains extends ArrayAdapter<RelatedTrains>{

	Context _context;
	int LayoutResourceId;
	List<RelatedTrains> relatedTrainsList;

	public AdapterForRelatedTrains(Context _context, int layoutResourceId,
			List<RelatedTrains> relatedTrainsList) {
		super(_context, layoutResourceId, relatedTrainsList);
		LayoutResourceId = layoutResourceId;
		this._context = _context;
		// Kept by reference; it is the same list object ArrayAdapter counts from, so positions and
		// count stay in step.
		this.relatedTrainsList=relatedTrainsList;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeTableHolder holder=null;

		if(convertView ==null){
			// The context must be an Activity for getLayoutInflater, or the cast fails.
			LayoutInflater inflater = ((Activity)_context).getLayoutInflater();
			convertView = inflater.inflate(LayoutResourceId, parent, false);
			holder = new TimeTableHolder();
			holder.txttrainname=(TextView)convertView.findViewById(R.id.trainname_txtvw);
			convertView.setTag(holder);
		}
		else
		{
			holder=(TimeTableHolder) convertView.getTag();
		}
		// Reads the shared list at the position ArrayAdapter asked for.
		final RelatedTrains train_=relatedTrainsList.get(position);
		holder.txttrainname.setText(train_.getTrainNumber()+"- "+train_.getTrainName());
		
		return convertView;

	}
	
	class TimeTableHolder
	{

		TextView txttrainname;
	}
}
