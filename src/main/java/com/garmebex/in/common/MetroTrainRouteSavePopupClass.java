/*
 * Shows a dialog that saves a metro route between two stations under a tag, first on a server and
 * then in the local database. onCreateView reads the station codes, names and city from the
 * fragment arguments and wires the save, skip and radio controls. A save click runs
 * saveLocalTrainRouteOnServer, which checks local rows for clashes and then either shows a
 * conflict dialog or calls saveOnServer. The reply reaches onNetworkTaskComplete, which removes
 * any clashing row recorded in Route_id and starts a database insert; onDBTaskComplete closes the
 * dialog once that insert reports true. Route_id and Tag are shared fields carried across these
 * asynchronous steps.
 */
package com.garmebex.in.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.mobile.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MetroTrainRouteSavePopupClass extends DialogFragment implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<MetroRouteData> {

	private String	to_station_name, from_station_code, from_station_name, to_station_code, city;
	private ProgressDialog progressDialog;
	private Bundle bundle;
	View rootView;
	RadioButton radioButtonToHome, radioButtonToWork, radio_others;
	RadioGroup radioGroup;
	private TextView textView_fromto_stationName;
	private EditText editTextOtherTag;
	Button submit;
	static int platform;
	DBAdapter dbAdapter;
	LinearLayout linearLayout, linearCancel;
	LinearLayout lnrLyt_save;
	String ToHome = "To Home";
	String ToWork = "To Work";
	/**
	 * Tag chosen at save time. It keeps its previous value when no radio button is checked, and
	 * both Replace buttons and the database insert reuse it.
	 */
	private String Tag;
	boolean isfirstTime = false;
	/**
	 * Id of the local row that clashes with the route being saved. The clash scan sets it, Rename,
	 * Cancel and each new save clear it, and it is deleted from the database after a successful
	 * server save.
	 */
	private String Route_id;
	List<HashMap<String,Object>> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		dbAdapter = new DBAdapter(getActivity());
		rootView = inflater.inflate(R.layout.local_train_save_popup, container, false);

		textView_fromto_stationName = (TextView) rootView.findViewById(R.id.textView_fromto_stationName);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupLocalTrain);
		radioButtonToHome = (RadioButton) rootView.findViewById(R.id.radio_toHome);
		radioButtonToWork = (RadioButton) rootView.findViewById(R.id.radio_toWork);
		radio_others = (RadioButton) rootView.findViewById(R.id.radio_others);
		editTextOtherTag = (EditText) rootView.findViewById(R.id.editTextOtherTag);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.lnrLyt_save);
		linearCancel = (LinearLayout) rootView.findViewById(R.id.linLytSkip);
		// Without arguments the station fields stay null, and the header below reads "null (null)
		// - null (null)".
		bundle = getArguments();

		if (bundle != null)
		{
			from_station_code = bundle.getString("from_station_code");
			from_station_name = bundle.getString("from_station_name");
			to_station_name = bundle.getString("to_station_name");
			to_station_code = bundle.getString("to_station_code");
			city = bundle.getString("city");
		}
		textView_fromto_stationName.setText(from_station_name + " " + "(" + from_station_code + ")" + " - " + to_station_name + " "  + "(" + to_station_code + ")");

		linearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				saveLocalTrainRouteOnServer();
			}
		});

		linearCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getDialog().dismiss();
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Only the Others choice lets the user type a custom tag; the home and work
				// choices use the fixed ToHome and ToWork strings.
				switch (checkedId)
				{
					case R.id.radio_toHome:
						editTextOtherTag.setEnabled(false);
						break;
					case R.id.radio_toWork:
						editTextOtherTag.setEnabled(false);
						break;
					case R.id.radio_others:
						editTextOtherTag.setEnabled(true);
						break;
				}
			}
		});
		return rootView;
	}

	// Wraps a value in double quotes for the SQL text, doubling any embedded quotes
	private static String quoteSqlValue(String value)
	{
		// String.valueOf turns null into the text null, so a missing city becomes "null"; for
		// example a"b becomes "a""b".
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	public void saveLocalTrainRouteOnServer()
	{
		String URL_SAVE_LOCAL_TRAIN_ROUTE;
		// Cleared first so that a Route_id left from an earlier, unfinished attempt is not deleted
		// after this save.
		Route_id = null;
		if (radio_others.isChecked())
		{
			Tag = editTextOtherTag.getText().toString();
		}
		else if (radioButtonToHome.isChecked())
		{
			Tag = ToHome;

		}
		else if (radioButtonToWork.isChecked())
		{
			Tag = ToWork;

		}

		// The seventh and eighth format arguments are false,false here. The tag Replace button
		// sends true,false and the route Replace button sends false,true; the three call sites
		// differ only in these two values.
		URL_SAVE_LOCAL_TRAIN_ROUTE = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()), from_station_code, to_station_code, "false", "false", Tag, "false", "false", city, "false", "true");

		DeBug.showLog("url for server", URL_SAVE_LOCAL_TRAIN_ROUTE);

		if (Tag != null && !Tag.isEmpty())
		{
			// First query asks whether the city has any saved routes. When checkTagAvailable
			// reports false, the route is sent straight to the server without clash checks.
			String query = String.format("select count(*) from  Metro_Train_Route_Favorites" + " where City =%s", quoteSqlValue(city));
			boolean isAlreadyExist = dbAdapter.checkTagAvailable(query);
			if (isAlreadyExist)
			{
				// Exact duplicate test on the same city, tag and both station codes. A match stops
				// the save with the already-exists dialog and a toast.
				query = String.format("select count(*) from  Metro_Train_Route_Favorites"
								+ " where City =%s and Route_Tag=%s and  From_Station_Code=%s and To_Station_Code=%s", quoteSqlValue(city), quoteSqlValue(Tag),
						quoteSqlValue(from_station_code), quoteSqlValue(to_station_code));
				boolean isAlreadyExistTo_from = dbAdapter.checkTagAvailable(query);
				if(isAlreadyExistTo_from==false){
					List<MetroRouteData> metroTagList = dbAdapter.getMetroTagListForCity(city);
					boolean found = false, found1 = false;
					// The scan stops at the first row whose station codes match (found1) or,
					// failing that for that row, whose tag matches (found), case-insensitively, so
					// list order decides which dialog appears. Example: with rows [To Home, X to
					// Y] then [To Work, A to B], saving To Home for A to B hits row one by tag and
					// shows the tag dialog.
					for(int i = 0; i < metroTagList.size(); i++)
					{ 
						if((metroTagList.get(i).getFrom_Station_Code().equalsIgnoreCase(from_station_code) && metroTagList.get(i).getTo_Station_Code().equalsIgnoreCase(to_station_code)))
						{
							found1 = true;
							Route_id = metroTagList.get(i).getRoute_id();
							break;
						}
						else if(metroTagList.get(i).getRoute_Tag().equalsIgnoreCase(Tag))
						{
							found = true;
							Route_id = metroTagList.get(i).getRoute_id();
							break;
						}
					}
					// Route_id now holds the clashing row; it is deleted only if the user confirms
					// Replace and the server call succeeds.
					if(found||found1)
					{
						if(found){
							showDialogforTag_Exists();
						}else{
							showDialogforfrom_to_Exists();
						}
					}else{
						saveOnServer(URL_SAVE_LOCAL_TRAIN_ROUTE);
					}
				}else{
					showDialogforAlreadyExsists();
					Toast.makeText(getActivity(), (getResources().getString(R.string.already_exist)), Toast.LENGTH_SHORT).show();
				}

			}else{
				saveOnServer(URL_SAVE_LOCAL_TRAIN_ROUTE);
			}
		}
		else
		{
			CustomCrouton.make(getActivity(),(getResources().getString(R.string.add_tag)), R.color.angry_red);
		}
	}

	/**
	 * Shows a progress dialog that the back key can cancel but an outside touch cannot. It starts
	 * a GET through NetAsyncTask with this fragment as the listener, then links the dialog's
	 * cancel to that task.
	 */
	public void saveOnServer(String url){
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		NetAsyncTask<MetroRouteData> netAsync = new NetAsyncTask<MetroRouteData>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_METRO_TRAIN_ROUTE_SAVE_DATA, url, getActivity());
		netAsync.execute(new String[0]);
		cancelTask(progressDialog, netAsync);
	}


	public void cancelTask(final ProgressDialog pd, final NetAsyncTask<MetroRouteData> netAsync){
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (netAsync != null){
					netAsync.cancel(true);
				}
				pd.dismiss();
			}
		});
	}
	/**
	 * On a successful reply, the clashing local row is deleted before the new one is inserted, so
	 * a replacement leaves one row. The reply object is filled with this fragment's route fields
	 * and a Date.toString timestamp, then inserted by DBAsyncTask, which reports to
	 * onDBTaskComplete. A null or failed reply only shows a toast; the progress dialog is
	 * dismissed either way.
	 */
	@Override
	public void onNetworkTaskComplete(MetroRouteData metroRouteData, Context _context, CommonKeyUtility.CallerFunction callerFunction){
		if(metroRouteData!=null&&metroRouteData.isSucess())
		{
			if(Route_id != null)
			{
				String delete = String.format("DELETE from  "+"Metro_Train_Route_Favorites"+" where Route_Id=%s",
						quoteSqlValue(Route_id));
				dbAdapter.deleteFavorite(delete);
			}
			metroRouteData.setFrom_Station_Code(from_station_code);
			metroRouteData.setFrom_Station_Name(from_station_name);
			metroRouteData.setTo_Station_Code(to_station_code);
			metroRouteData.setTo_Station_Name(to_station_name);
			metroRouteData.setRoute_Tag(Tag);
			metroRouteData.setCity(city);
			Date date=Calendar.getInstance().getTime();
			String seq = date.toString();
			metroRouteData.setTime_Stamp(seq);
			DBAsyncTask<Boolean> dbAsync = new DBAsyncTask<Boolean>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_USERS_METRO_ROUTE_DATA, metroRouteData, getActivity().getApplicationContext());
			dbAsync.execute(new String[]{""});
			Route_id = null;
		}
		else
		{
			Toast.makeText(getActivity(), (getResources().getString(R.string.technical_issue)), Toast.LENGTH_SHORT).show();
		}
		progressDialog.dismiss();
	}

	/**
	 * Only a true insert result shows the confirmation, reloads saved routes through the adapter
	 * and closes this dialog; false leaves the dialog open with no message.
	 */
	@Override
	public void onDBTaskComplete(Boolean result, Context _context, CommonKeyUtility.DB_QUERY_TYPE db_QUERY_TYPE)
	{
		if(result)
		{
			Toast.makeText(getActivity(),(getResources().getString(R.string.route_save)), Toast.LENGTH_SHORT).show();
			dbAdapter.getMetroTrainSaved_data();
			dismiss();
		}
	}


	/**
	 * Tells the user that the exact route and tag already exist; its Okay button only closes the
	 * alert.
	 */
	public void showDialogforAlreadyExsists()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage((getResources().getString(R.string.route_same)));
		alertDialog.setTitle((getResources().getString(R.string.route_error)));
		alertDialog.setNeutralButton("Okay", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
			}
		});

		// Showing Alert Message
		alertDialog.create().show();
	}


	/**
	 * Shown when another route already uses the chosen tag. Replace resends the save with the
	 * tag-replace flags; Rename drops Route_id so nothing is deleted and the user can edit the tag
	 * and save again.
	 */
	public void showDialogforTag_Exists()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage(getResources().getString(R.string.route_differ));
		alertDialog.setTitle(getResources().getString(R.string.route_error));
		alertDialog.setPositiveButton("Replace", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				String URL_SAVE_LOCAL_TRAIN_ROUTE = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()), from_station_code, to_station_code, "false", "false", Tag, "true", "false", city, "false", "true");
				saveOnServer(URL_SAVE_LOCAL_TRAIN_ROUTE);
			}
		});
		alertDialog.setNeutralButton("Rename", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Route_id = null;
			}
		});

		// Showing Alert Message
		alertDialog.create().show();
	}


	/**
	 * Shown when the same station pair is already saved under another tag. Replace resends the
	 * save with the route-replace flags; Cancel drops Route_id.
	 */
	public void showDialogforfrom_to_Exists()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage(getResources().getString(R.string.route_privous));

		alertDialog.setTitle(getResources().getString(R.string.route_error));

		alertDialog.setPositiveButton("Replace", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				String URL_SAVE_LOCAL_TRAIN_ROUTE = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()), from_station_code, to_station_code, "false", "false", Tag, "false", "true", city, "false", "true");
				saveOnServer(URL_SAVE_LOCAL_TRAIN_ROUTE);
			}
		});

		alertDialog.setNeutralButton("Cancel ", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Route_id = null;
			}
		});
		// Showing Alert Message
		alertDialog.create().show();
	}
}
