/*
 * Lists saved local-train routes, one row per stored map, showing the from and to station names
 * with a delete control and a refresh control. Delete asks for confirmation and removes the
 * matching savelocalTrain rows from the database; if that succeeds, it drops the item from the
 * list. Refresh runs only when the network is up: it remembers the row in refreshingRow, builds
 * the request URL in progress_locallist, shows a cancelable progress dialog and starts a
 * NetAsyncTask. onNetworkTaskComplete then closes the dialog, writes the fetched response back to
 * the database for that row and reports the outcome in a toast.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.List;

/**
 * T appears only in cancelTask's task parameter types; the adapter's own items are string-keyed
 * maps.
 */
public class AdapterLocaltrain<T> extends ArrayAdapter<HashMap<String, Object>> implements NetworkAsyncListener<List<LocalTrainList>> {
	int LayoutResourceId;
	List<HashMap<String, Object>> savedList;
	Context _context;

	ProgressDialog progressDialog;

	private HashMap<String, Object> refreshingRow;
	private DBAdapter mdb = null;

	String url;
	String From_stationCode;
	String To_StationCode;
	String From_stationName;
	String To_StationName;
	String city;

	public AdapterLocaltrain(Context context, int layoutResourceId,
							 List<HashMap<String, Object>> data) {
		super(context, layoutResourceId, data);
		this.LayoutResourceId = layoutResourceId;
		this._context = context;
		this.savedList = data;
		// The database helper is built on the application context. One ProgressDialog is created
		// per adapter and reused by every refresh.
		mdb = new DBAdapter(context.getApplicationContext());
		progressDialog = new ProgressDialog(_context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FavHolder holder = null;
		// Views are looked up once when a row is inflated and cached in the tag, so a recycled
		// convertView skips the findViewById calls.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

			convertView = inflater.inflate(LayoutResourceId, parent, false);

			holder = new FavHolder();
			holder.txtVw_from_name = (TextView) convertView
					.findViewById(R.id.txtVw_from_name);
			holder.imgBtn_del_btn = (LinearLayout) convertView.findViewById(R.id.imgBtn_del_btn);
			holder.imgBtn_ref = (LinearLayout) convertView.findViewById(R.id.imgBtn_ref);
			holder.item_click_lyt = (LinearLayout)convertView.findViewById(R.id.item_click_lyt);
			holder.txtVw_to_name = (TextView) convertView.findViewById(R.id.txtVw_to_name);
			holder.ivRefresh=(ImageView) convertView.findViewById(R.id.ivRefresh);
			// The refresh icon is tinted with the black colour resource using MULTIPLY, once per
			// inflated view.
			holder.ivRefresh.setColorFilter(_context.getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);

			convertView.setTag(holder);

		} else {
			holder = (FavHolder) convertView.getTag();
		}

		// Values are cast to String, so a map holding another type under these keys throws
		// ClassCastException.
		final HashMap<String, Object> map = savedList.get(position);
		String fromstationname1 = (String) map.get("From_Station_Name");
		String tostationname1 = (String) map.get("To_Station_Name");
		holder.txtVw_from_name.setText(fromstationname1);
		holder.txtVw_to_name.setText(tostationname1);

		// Listeners are set again on every bind, so each one captures this call's position rather
		// than the earlier row of a recycled view.
		holder.imgBtn_del_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				builder.setTitle(_context.getResources().getString(R.string.confirmation));
				builder.setMessage(_context.getResources().getString(R.string.delete_confirmation));
				builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogBox, int id) {

						// The delete matches on City, From_Station and To_Station, each passed
						// through sqlQuote and wrapped in double quotes. The in-memory item is
						// removed and the list redrawn only if Update_Insert_Delete reports
						// success.
						boolean deleted =   mdb.Update_Insert_Delete("DELETE from savelocalTrain where City=\""+ sqlQuote(savedList.get(position).get("City")) 
								+ "\" AND From_Station=\""+ sqlQuote(savedList.get(position).get("From_Station")) +"\" AND To_Station=\"" + sqlQuote(savedList.get(position).get("To_Station"))+"\"");
						if(deleted)
						{
							savedList.remove(position);
							notifyDataSetChanged();
						}
					}
				});
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				AlertDialog dialog = builder.create();		
				dialog.show();


			}

		});

		holder.imgBtn_ref.setVisibility(View.VISIBLE);
		holder.imgBtn_ref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (CommonUtility.isNetworkAvailable(_context)) {
					
					// refreshingRow remembers the row being refreshed because onNetworkTaskComplete reads
					// it. A second refresh before the first returns replaces it.
					refreshingRow = savedList.get(position);
					progress_locallist((String) refreshingRow.get("City"),
							(String) refreshingRow.get("From_Station"),
							(String) refreshingRow.get("To_Station"),
							(String) refreshingRow.get("From_Station_Name"),
							(String) refreshingRow.get("To_Station_Name"));				

				}

			}
		});



		return convertView;

	}

	// Doubles embedded quotes so the value stays inside its SQL string literal
	private static String sqlQuote(Object value) {
		// String.valueOf turns a null value into the text null. Example: Thane "East" becomes
		// Thane ""East"", which inside the surrounding quotes reads back as the original.
		return String.valueOf(value).replace("\"", "\"\"");
	}

	static class FavHolder {
		TextView txtVw_from_name;
		TextView txtVw_to_name;
		LinearLayout imgBtn_del_btn;
		LinearLayout item_click_lyt;
		ImageView imgBtn_del_fav;
		ImageView imgBtn_refresh;
		ImageView ivRefresh;
		
		LinearLayout imgBtn_ref;
	}


	public void progress_locallist(String city, String from,
			String to, String from_station_name, String to_station_name) {

		// The URL is rebuilt only when city is non-null; otherwise the url field keeps the value
		// left by the previous call.
		if (city != null) {
			url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), from,
					to, city, 200);
		}

		// Only spaces are percent-encoded here; for example, Navi Mumbai becomes Navi%20Mumbai.
		url = url.replace(" ", "%20");
		DeBug.showLog("url", (url));
		DeBug.showLog("URL onthe go", url);

		// The back button can cancel the dialog but an outside touch cannot. Cancelling runs the
		// listener that cancelTask installs below.
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		NetAsyncTask netAsync = new NetAsyncTask<>(
				this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
				CommonKeyUtility.CallerFunction.GET_LOCAL_TRAIN_LIST, url, _context);
		netAsync.execute(new String[0]);
		// cancelTask is called after execute with no database task, so a cancel affects only this
		// network task.
		cancelTask(progressDialog, netAsync, null);

	}

	/**
	 * Cancels whichever of the two tasks is non-null, allowing interruption, then dismisses the
	 * dialog.
	 */
	public void cancelTask(final ProgressDialog pd,
			final NetAsyncTask<T> netAsync, final DBAsyncTask<T> dbAsyncTask) {
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dbAsyncTask != null) {
					dbAsyncTask.cancel(true);
				}
				if (netAsync != null) {
					netAsync.cancel(true);
				}
				pd.dismiss();
			}

		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onNetworkTaskComplete(List<LocalTrainList> localtrainResult,
			Context context, CommonKeyUtility.CallerFunction callerFunction) {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		// A null result counts as failure. On success the saved row picked by refreshingRow's values
		// gets the fetched list, as the raw answer NetAsyncTask kept in the application.
		if (localtrainResult != null) {
			
			// This local DBAdapter is built from the adapter's own context and hides the mdb field
			// inside this block.
			final DBAdapter mdb = new DBAdapter(_context);
			boolean res = mdb.updatelocaltrainlist(
					(String) refreshingRow.get("City"),
					(String) refreshingRow.get("From_Station"),
					(String) refreshingRow.get("To_Station"),
					(String) refreshingRow.get("From_Station_Name"),
					(String) refreshingRow.get("To_Station_Name"),
					(String) refreshingRow.get("Type"), ((MainApplication) _context.getApplicationContext()).getLocalTrainListResponse());

			// res chooses between the update toast and the error toast; a null result gets the
			// same error toast in the branch below.
			if (res)
				Toast.makeText(_context, R.string.Str_update_msg,
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(_context, R.string.Str_err_msg,
						Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(_context, R.string.Str_err_msg,
					Toast.LENGTH_LONG).show();
		}

	}

}
