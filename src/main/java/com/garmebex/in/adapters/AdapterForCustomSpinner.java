/*
 * A spinner adapter that shows each TrainRoute's station name next to its code in square brackets,
 * such as "[ CODE ]". The same row layout is used for both the closed spinner and its dropdown.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterForCustomSpinner extends ArrayAdapter<TrainRoute> {
	
	 LayoutInflater flater;
	 private Context context;
	 private List<TrainRoute> stationList;
	 
	
	 
	 public AdapterForCustomSpinner(Context context, int resourceId,
			                 List<TrainRoute> objects) {
			          
			super(context, resourceId, objects);	     
	     this.context =  context;	    
	     this.stationList = objects;
	     flater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	   
	   
	 }

	    
	   @Override
	  public View getDropDownView(int position, View convertView, ViewGroup parent) {
		   
	      // A fresh row is inflated on every call and convertView is ignored, so no views are
	      // recycled.
	      View urow=  flater.inflate(R.layout.row_custom_spinner, parent, false);		
			
		  TrainRoute tempValues = stationList.get(position);
	      TextView station = (TextView)urow.findViewById(R.id.station);
	      TextView code = (TextView)urow.findViewById(R.id.code);
	      station.setText(tempValues.getStation_name());
	      code.setText("[ "+tempValues.getStation_code()+" ]");	       
	      return urow;
  }
	   
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		   
		  // Delegating to getDropDownView makes the selected item look the same as the dropdown
		  // rows.
		  return getDropDownView(position, convertView, parent);
	  }

}
