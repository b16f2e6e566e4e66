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
import com.garmebex.in.entities.MedicalEmergencyForTrainEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Lists saved trains. The refresh button fetches fresh details and overwrites the stored file, but
 * only if one already exists.
 */
public class AdapterForSavedMedicalEmergencyForTrain extends ArrayAdapter<MedicalEmergencyForTrainEntity> implements
NetworkAsyncListener<Object> {

	int LayoutResourceId;
	Context _context;
	List<MedicalEmergencyForTrainEntity> savedList;
	ProgressDialog progressDialog;
	private String trainNo;
	private NetAsyncTask<Object> task;
	private MedicalEmergencyForTrainEntity updatedMedicalEmergencyForTrainEntity;
	private String fileName;
	public AdapterForSavedMedicalEmergencyForTrain(Context context, int resource, List<MedicalEmergencyForTrainEntity> savedList) {
		super(context, resource, savedList);
		this.LayoutResourceId=resource;
		this._context=context;
		this.savedList=savedList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		FavHolder holder = null;

		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity)_context).getLayoutInflater();
			row = inflater.inflate(LayoutResourceId, parent, false);
			holder = new FavHolder();
			holder.txtVw_favName = (TextView) row.findViewById(R.id.txtVw_favName);
			holder.imgBtn_refreshh=(ImageView) row.findViewById(R.id.imgBtn_ref);
			holder.imgBtn_refreshh.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
			row.setTag(holder);
		}
		else
		{
			holder = (FavHolder) row.getTag();
		}
		final MedicalEmergencyForTrainEntity object = savedList.get(position);
		String train_name = object.getTrainName();
		// The row's train number is kept local, so only a click sets the field.
		String train_no = object.getTrainNumber();

		Spanned text_to_show=Html.fromHtml("<font color='#4B7DF8'>" + train_no+ "</font>"+"<font color='#707070'> - "+train_name+"</font>");
		holder.txtVw_favName.setText(text_to_show, TextView.BufferType.SPANNABLE);

		holder.imgBtn_refreshh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					// refresh the train of the clicked row, not the last one bound
					trainNo = object.getTrainNumber();
					progressMedicalEmergencyForTrain(trainNo);
				} else {
					Toast.makeText(_context, "No Internet Connection", Toast.LENGTH_LONG).show();
				}

			}
		});

		return row;
	}


	/***
	 *    Method to fetch the medical emergency details of a train from the server
	 * @param train_number
	 */
	public void progressMedicalEmergencyForTrain(String train_number) {
		// String.format ignores arguments beyond the template's specifiers. If the template has a
		// second %s, it is filled with "null".
		String url = String.format(ServerConfig.URL_FOR_MEDICAL_EMERGENCY_FOR_TRAIN(), train_number, null);
		progressDialog =  new ProgressDialog(_context);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("Checking for updates ");
		progressDialog.setMessage(_context.getResources().getString(R.string.wait_progress));
		// The back key cancels the dialog, and with it the request. A touch outside the dialog
		// does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MEDICAL_EMERGENCY_FOR_TRAIN, url, _context);
		task.execute();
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
	public void remove(MedicalEmergencyForTrainEntity object) {
		// remove tolerates a null list. insert does not.
		if(savedList!=null)
			savedList.remove(object);
		notifyDataSetChanged();
	}

	@Override
	public void insert(MedicalEmergencyForTrainEntity object, int index) {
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
	 * if the train was saved before
	 * 
	 * @param result
	 *            result from server
	 */
	@Override
	public void onNetworkTaskComplete(Object result, Context context,
			CommonKeyUtility.CallerFunction identifier) {
		// The dialog is dismissed before the null check, so it also closes when the result is
		// null.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(result != null){
			// trainNo is read when the response arrives, so it is whatever value a click last
			// wrote. A result for a train with no saved file is dropped.
			fileName="MedicalEmergencyForTrain_"+trainNo;
			if (MyFileWriter.isMedicalEmergencyForTrainExist(fileName)) {
				saveMedicalEmergencyForTrain(((MedicalEmergencyForTrainEntity) result).getWholeJson());
			} 
		}
	}


	/**
	 * Writes the result to file and saves
	 * 
	 * @param result
	 */
	private void saveMedicalEmergencyForTrain(String result) {
		
		// Removing old file
		boolean removed = MyFileWriter.removeMedicalEmergencyForTrain(fileName);
		// The new data is written only after the old file is removed. If removal fails, the old
		// file stays and an error toast is shown.
		if(removed) {
			// Writing to file
			MyFileWriter.writeMedicalEmergencyForTrain(fileName,result);
			// The saved text is parsed only to get the train number for the toast.
			updatedMedicalEmergencyForTrainEntity = ExtendedJSONParser.parseMedicalEmergencyForTrain(String.valueOf(result));
			Toast.makeText(_context, updatedMedicalEmergencyForTrainEntity.getTrainNumber()+" medical emergency details updated",
					Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(_context, "something went wrong while updating the data", Toast.LENGTH_LONG).show();
				}
			} 
}
