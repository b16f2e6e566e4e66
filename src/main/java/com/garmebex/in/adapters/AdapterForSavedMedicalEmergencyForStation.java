/*
 * Lists saved station medical-emergency entries and lets each row refresh its data from the
 * server. A tap on a row's refresh icon, when the network is available, stores that row's station
 * code in a field, shows a cancellable progress dialog and starts a NetAsyncTask with this adapter
 * as listener. onNetworkTaskComplete dismisses the dialog and, if a saved file exists for the
 * stored code, saveMedicalEmergencyForStation replaces it with the response JSON. The
 * station_code, progressDialog and task fields hold one request at a time, so a new tap overwrites
 * them.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterForSavedMedicalEmergencyForStation extends ArrayAdapter<MedicalEmergencyForStationEntity>  implements
NetworkAsyncListener<Object> {

	int LayoutResourceId;
	Context _context;
	private List<MedicalEmergencyForStationEntity> savedList;
	/**
	 * Written by a refresh tap and read when the response arrives to build the file name.
	 */
	private  String station_code;
	/**
	 * Overwritten by each getView call, so it holds the name from the row bound last.
	 */
	private  String station_name;
	/**
	 * Latest request only; a new tap replaces it without cancelling the earlier one.
	 */
	private NetAsyncTask<Object> task;
	ProgressDialog progressDialog;
	/**
	 * Parsed copy of the last saved response, used for its station code in the toast.
	 */
	private MedicalEmergencyForStationEntity updatedMedicalEmergencyForStationEntity;
	/**
	 * Set in onNetworkTaskComplete before saveMedicalEmergencyForStation reads it, which is the
	 * order that method needs.
	 */
	private String fileName;
	
	public AdapterForSavedMedicalEmergencyForStation(Context context,int resource, List<MedicalEmergencyForStationEntity> savedList) {
		super(context, resource, savedList);
		LayoutResourceId=resource;
		_context=context;
		this.savedList=savedList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = ((Activity)_context).getLayoutInflater();
			convertView = inflater.inflate(LayoutResourceId, parent, false);
			holder = new FavHolder();
			holder.txtVw_favName = (TextView) convertView.findViewById(R.id.txtVw_favName);
			holder.imgBtn_refreshh=(ImageView) convertView.findViewById(R.id.imgBtn_ref);
			// The tint is applied once at inflation; recycled rows keep it.
			holder.imgBtn_refreshh.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FavHolder) convertView.getTag();
		}
		final MedicalEmergencyForStationEntity medicalEmergencyForStationEntity = savedList.get(position);

		// The row's code is kept local; the station_code field is set only by a click.
		String rowStationCode = medicalEmergencyForStationEntity.getStationCode();
		station_name = medicalEmergencyForStationEntity.getStationName();

		Spanned text_to_show=Html.fromHtml("<font color='#4B7DF8'>" + rowStationCode+ "</font>"+"<font color='#707070'> - "+station_name+"</font>");
		holder.txtVw_favName.setText(text_to_show, TextView.BufferType.SPANNABLE);

		// Rebuilt on each bind so the listener captures the entity now in this row.
		holder.imgBtn_refreshh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					// refresh the station of the clicked row, not the last one bound
					station_code = medicalEmergencyForStationEntity.getStationCode();
					progressMedicalEmergencyForStation(station_code);
				} else {
					Toast.makeText(_context, "No Internet Connection", Toast.LENGTH_LONG).show();
				}
			}
		});

		return convertView;

	}

	public void progressMedicalEmergencyForStation(String stationCode) {
		// The station code is placed into the ServerConfig URL format.
		String url = String.format(ServerConfig.URL_FOR_MEDICAL_EMERGENCY_FOR_STATION(), stationCode);
		progressDialog =  new ProgressDialog(_context);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("Checking for updates ");
		progressDialog.setMessage(_context.getResources().getString(R.string.wait_progress));
		// The back key can cancel the dialog, but a touch outside cannot; cancelTask wires that
		// cancel to the task.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MEDICAL_EMERGENCY_FOR_STATION, url, _context);
		task.execute();
		// Cancelling the dialog calls cancel(true) on the task and dismisses the dialog.
		cancelTask(progressDialog, task);
	}

	public void cancelTask(final ProgressDialog pd, final NetAsyncTask<Object> netAsync) {
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				if(netAsync != null)
					netAsync.cancel(true);
				pd.dismiss();
			}
		});
	}

	@Override
	public void remove(MedicalEmergencyForStationEntity object) {
		// Edits the list shared with super, so the count follows; only remove checks for null,
		// while insert needs a non-null list.
		if(savedList!=null)
			savedList.remove(object);
		notifyDataSetChanged();
	}

	@Override
	public void insert(MedicalEmergencyForStationEntity object, int index) {
		savedList.add(index, object);
		notifyDataSetChanged();
	}

	static class FavHolder
	{
		TextView txtVw_favName;
		ImageView imgBtn_refreshh;
	}
	/**
	 * This method will be called when all the data has been loaded from server
	 * This method will destroy the progress dialog and save the result
	 * if the station was saved before
	 * 
	 * @param result
	 *            result from server
	 */
	@Override
	public void onNetworkTaskComplete(Object result, Context context,
			CommonKeyUtility.CallerFunction identifier) {
		// Runs before the null check, so the dialog is cleared even when the request yields no
		// result.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(result != null){
			// station_code is read when the response arrives, so it is the value the last click
			// wrote. A result for a station with no saved file is dropped.
			fileName="MedicalEmergencyForTrain_"+station_code;
			if (MyFileWriter.isMedicalEmergencyForStationExist(fileName)) {
				// Casting assumes the task returns a MedicalEmergencyForStationEntity for this
				// caller id.
				saveMedicalEmergencyForStation(((MedicalEmergencyForStationEntity) result).getWholeJson());
			} 
		}
	}


	/**
	 * Writes the result to file and saves
	 * 
	 * @param result
	 */
	private void saveMedicalEmergencyForStation(String result) {
		
		// Removing old file
				boolean removed = MyFileWriter.removeMedicalEmergencyForStation(fileName);
				// New data is written only after the old file is removed; if removal fails,
				// nothing is written and an error toast is shown.
				if(removed) {
					// Writing to file
					MyFileWriter.writeMedicalEmergencyForStation(fileName,result);
					// Parsed back from the saved string only to get the station code for the
					// toast.
					updatedMedicalEmergencyForStationEntity = ExtendedJSONParser.parseMedicalEmergencyForStation(String.valueOf(result));
					Toast.makeText(_context, updatedMedicalEmergencyForStationEntity.getStationCode()+" medical emergency details updated",
							Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(_context, "something went wrong while updating the data", Toast.LENGTH_LONG).show();
						}
					} 
	}
