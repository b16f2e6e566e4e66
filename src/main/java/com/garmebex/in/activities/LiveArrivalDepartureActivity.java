/*
 * Shows the trains due at a station, or between two stations, fetched live from the server, and
 * lets the user narrow the list to trains arriving within a chosen number of hours. onCreate reads
 * the station codes and names from the intent extras and starts the network request. The result
 * returns through onNetworkTaskComplete into showStationResult, which fills the list and saves a
 * recent search, opens a web page when the server asks for a captcha, or shows an error. The hour
 * filter works only on the rows already fetched, and tapping a row opens OnTheGoActivity for that
 * train.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.garmebex.in.adapters.AdapterForNextTrainAtStn;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.entities.NextTrain;
import com.garmebex.in.entities.TrainAtStation;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveArrivalDepartureActivity<T> extends BaseActivity<T> implements OnItemClickListener,
		DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener {
	String toStationCode;
	String fromStationCode;
	Button filterButton;
	String toStationName;
	String fromStationName;
	TextView trainNoView;
	TextView stationFromView;
	TextView stationToView;
	TextView trainNameView;
	TextView trainTimeDistanceView;
	TextView stationNameView;
	LinearLayout trainStatusLayout;
	ProgressDialog progressDialog;
	ListView listView;
	Context context;
	RelativeLayout singleStationHeader;
	AdapterForNextTrainAtStn nextTrainAdapter;
	private Animation hideAnimation, showAnimation;
	String currentDate;
	RelativeLayout header;
	/**
	 * Backs the adapter built for the first result.
	 */
	List<NextTrain> nextTrains;
	/**
	 * A full copy of the fetched trains, which every hour filter reads from, so a wider filter
	 * after a narrower one still finds all rows.
	 */
	List<NextTrain> filteredNextTrains;
	NetAsyncTask<TrainAtStation> trainStatusTask;
	String url;
	/**
	 * Hour window sent with the fetch and added to the captcha page path; the popup filter never
	 * changes it.
	 */
	String searchHours = "8";
	/**
	 * One hour in milliseconds (60 * 60 * 1000), used to move the cutoff forward from now.
	 */
	final long oneHourMillis = 3600000;

	@Override
	public void onNetworkTaskComplete(Object result, Context context,
			CallerFunction function) {
		showStationResult((TrainAtStation) result, context, function);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_at_station_arr);
		// context must be set before findViews, because findViews builds the ProgressDialog with
		// it.
		context = this;
		findViews();
		Bundle bundle = getIntent().getExtras();
		fromStationCode = bundle.getString("from_station_Code");
		toStationCode = bundle.getString("to_station_Code");
		fromStationName = bundle.getString("from_station_Name");
		toStationName = bundle.getString("to_station_Name");
		// A destination code longer than one character selects the two-station header; otherwise
		// the single-station header with the station name is shown.
		if (toStationCode != null && toStationCode.length() > 1) {
			singleStationHeader.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
		} else {
			singleStationHeader.setVisibility(View.VISIBLE);
			header.setVisibility(View.GONE);
		}

		// The fetch must come before the key listener is set, because the listener reads
		// trainStatusTask, which fetchStationTrains assigns.
		fetchStationTrains();
		listView.setOnItemClickListener(this);
		setupPopupFilter();

		// The dialog is not cancelable, so this listener is the only way out while loading: Back
		// dismisses it, cancels the request if it is still running and closes the activity.
		progressDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (trainStatusTask.getStatus() == AsyncTask.Status.RUNNING)
						trainStatusTask.cancel(true);
					finish();
				}

				// Returning true for every key means the dialog consumes all key presses, not only
				// Back.
				return true;

			}

		});
		setupToolbar();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void findViews() {
		trainStatusLayout = (LinearLayout) findViewById(R.id.relLytTrainStatus);
		singleStationHeader = (RelativeLayout) findViewById(R.id.header_for_single_stn);
		header = (RelativeLayout) findViewById(R.id.header);
		stationNameView = (TextView) findViewById(R.id.station_name);
		trainStatusLayout.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.listonTheGo);

		trainNoView = (TextView) findViewById(R.id.trainNo);
		trainNameView = (TextView) findViewById(R.id.trainName);
		stationFromView = (TextView) findViewById(R.id.btn_station_from);
		stationToView = (TextView) findViewById(R.id.btn_to_station);
		trainTimeDistanceView = (TextView) findViewById(R.id.trainTime_distance);
		filterButton = (Button) findViewById(R.id.filter_btn);

		// The dialog is only created here; fetchStationTrains configures and shows it.
		progressDialog = new ProgressDialog(context);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	public void fetchStationTrains() {
		// Fills the server's template with the from code, to code and hour window in that order,
		// then strips spaces so an empty or padded code leaves no blanks in the URL.
		url = String.format(
				ServerConfig.TRAIN_AT_STATION(), fromStationCode,toStationCode,searchHours);
		url = url.replace(" ", "");
		DeBug.showLog("URL onthe go", url);

		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Both lists are replaced on each fetch, so showStationResult always appends to empty
		// lists.
		nextTrains = new ArrayList<NextTrain>();
		filteredNextTrains = new ArrayList<NextTrain>();

		// The task reports back to this activity through onNetworkTaskComplete with
		// GET_AT_STATION.
		trainStatusTask = new NetAsyncTask<TrainAtStation>(
				LiveArrivalDepartureActivity.this, HTTP_REQUEST_TYPE.GET,
				CallerFunction.GET_AT_STATION, url, context);

		trainStatusTask.execute();

		finishActivity(this, progressDialog, (NetAsyncTask<T>) trainStatusTask, null, null);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setTitle(getResources().getString(R.string.str_arrival_depart));

	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
	}

	public void showStationResult(TrainAtStation station, Context context,
			CallerFunction function) {
		// The dialog is dismissed first in every branch, including failure and captcha.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		stationFromView.setText(fromStationCode);
		stationToView.setText(toStationCode);
		trainNoView.setText(fromStationName);
		stationNameView.setText(fromStationName + " (" + fromStationCode + ")");
		trainNameView.setText(toStationName);

		// Three outcomes: a successful result fills the list, a captcha flag sends the user to a
		// web page, and anything else, including a null result, shows a generic error.
		if (station != null && station.getSuccess()) {
			trainStatusLayout.setVisibility(View.VISIBLE);
			nextTrains.addAll(station.getNextTrains());
			filteredNextTrains.addAll(station.getNextTrains());
			trainTimeDistanceView.setText(nextTrains.size() + " Trains");
			nextTrainAdapter = new AdapterForNextTrainAtStn(context,
					R.layout.row_for_next_train, nextTrains,
					station.isStatic_data(), fromStationCode, fromStationName);
			// Wraps the row adapter so rows slide in from the bottom, starting 500 ms after setup
			// and spaced 800 ms apart.
			AnimationAdapter swingBottomAdapter = new SwingBottomInAnimationAdapter(nextTrainAdapter);
			swingBottomAdapter.setInitialDelayMillis(500L);
			swingBottomAdapter.setAnimationDelayMillis(800L);
			swingBottomAdapter.setAbsListView(listView);
			listView.setAdapter(swingBottomAdapter);
			SimpleDateFormat simpldate = new SimpleDateFormat("dd-MM-yyyy");
			Date dt = new Date();
			currentDate = simpldate.format(dt);
			// Type 6 marks this kind of recent search; train number, start day, class and quota do
			// not apply here and are passed as null or 0.
			saveRecentSearch(6, null, 0, null,
					fromStationCode, fromStationName, toStationCode,
					toStationName, currentDate, null, null);

		} else if (station != null && station.getCaptcha()) {
			Bundle b = new Bundle();
			String bweb;

			// With no destination the page path names only the source station and hours; otherwise
			// it carries both stations joined by -to-.
			if (toStationCode == null || toStationCode.isEmpty()) {
				bweb = "http://m.trainapp.example/live-status/arrival-departure/"
						+ fromStationCode + "-" + fromStationName +"/"+ searchHours;
			} else {
				bweb = "http://m.trainapp.example/live-status/arrival-departure/"
						+ fromStationCode + "-" + fromStationName + "-to-"
						+ toStationCode + "-" + toStationName +"/"+ searchHours;
			}
			// Station names may hold spaces, which are encoded as %20 before the URL is handed to
			// the web view.
			bweb = bweb.replace(" ", "%20");
			b.putString("URL", bweb);
			Intent in = new Intent(context, WebViewGeneric.class);
			b.putBoolean("isOldWebView", true);
			in.putExtras(b);
			startActivity(in);
			((Activity) context).finish();
		} else {
			CommonUtility.alertDialogShow(this,context.getResources().getString(R.string.Str_err_msg));
		}
	}

	public void saveRecentSearch(int searchType, String number, int startDay,
			String trainName, String fromCode, String fromName, String toCode,
			String toName, String dateTime, String journeyClass, String quota) {
		DBAdapter dbAdapter = new DBAdapter(this);

		// Inserts only when the adapter's check returns false for this search type, station pair,
		// quota and class, to avoid duplicate rows.
		if (!dbAdapter.checkRecentSearchforTrainBWStatin(searchType, fromCode,
				toCode, quota, journeyClass)) {
			String insertQuery = "INSERT INTO RecentSearch (Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)";
			// Every value, numbers included, goes through quote, so each placeholder becomes a
			// double-quoted string.
			String formattedInsertQuery = String.format(insertQuery, quote(searchType),
					quote(number), quote(startDay), quote(trainName), quote(fromCode),
					quote(fromName), quote(toCode), quote(toName), quote(dateTime),
					quote(journeyClass), quote(quota));
			DeBug.showLog("insert Query Trains------------------>",
					formattedInsertQuery);
			// The insert runs off the main thread, and its outcome comes back in onDBTaskComplete.
			DBAsyncTask<Object> insertRecentSearch = new DBAsyncTask<Object>(
					this, DB_QUERY_TYPE.INSERT_RECENT_SEARCH,
					formattedInsertQuery, this);
			insertRecentSearch.execute("");
		}
	}

	// Wraps a value in double quotes for the SQL insert, doubling any embedded quotes
	private static String quote(Object value) {
		// String.valueOf turns null into the text null, so a null argument is stored as "null"; 6
		// becomes "6".
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	private void setupPopupFilter() {
		// Initialize the TransparentPanel
		final TransparentPanel popupWindow = (TransparentPanel) findViewById(R.id.popup_window);
		// Hide the transparent panel from the user..
		popupWindow.setVisibility(View.GONE);

		// Initialize the animations to fade in and fade out the panel
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_show);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
		// Get a reference for the filter button in the activity layout
		final Button filterBtn = (Button) findViewById(R.id.filter_btn);
		// Get a reference for the button inside the popup
		final Button hidePopupButton = (Button) findViewById(R.id.hide_popup_button);

		// Set onClickListener for the filter button
		filterBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Show the transparent panel from the user
				popupWindow.setVisibility(View.VISIBLE);
				// Apply the show animation
				popupWindow.startAnimation(showAnimation);
				// Disable the filter button until the user makes their choice
				// in the popup
				filterBtn.setVisibility(View.GONE);
				filterBtn.setEnabled(false);
				hidePopupButton.setEnabled(true);
			}
		});

		// Set the onClickListener for the button inside the popup
		hidePopupButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hide the transparent panel
				popupWindow.startAnimation(hideAnimation);
				// Show the filter button after the user made their choice
				filterBtn.setEnabled(true);
				filterBtn.setVisibility(View.VISIBLE);
				// Disable the button inside the popup since
				// the popup window will be hidden
				hidePopupButton.setEnabled(false);
				popupWindow.setVisibility(View.GONE);
			}
		});

		ListView popuplist;
		popuplist = (ListView) findViewById(R.id.popuplist);
		// The labels match hourOptions by index, so the tapped position picks the hour count.
		String[] totalTrains = { "2 Hours", "4 Hours", "6 Hours", "8 Hours" };
		popuplist.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				totalTrains));
		final int[] hourOptions = { 2, 4, 6, 8 };
		popuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				popupWindow.startAnimation(hideAnimation);
				// Show the filter button after the user made their choice
				filterBtn.setEnabled(true);
				filterBtn.setVisibility(View.VISIBLE);
				// Disable the button inside the popup since
				// the popup window will be hidden
				hidePopupButton.setEnabled(false);
				popupWindow.setVisibility(View.GONE);
				Date currentTime = new Date();
				// Position 2 picks 6 hours, so the cutoff is now plus 6 * 3600000 = 21,600,000 ms;
				// the int times long product is computed as long.
				Date timeAdd2Hours = new Date(currentTime.getTime() + hourOptions[position] * oneHourMillis);
				// Filters the full fetched copy, not the list currently shown.
				filterTrainsByArrival(filteredNextTrains, timeAdd2Hours );
			}
		});
	}

	/**
	 * Builds a new list of the trains whose ETA is at or before the cutoff, hands it to the
	 * adapter, scrolls back to the top and updates the count label.
	 */
	void filterTrainsByArrival(List<NextTrain> nextTrains, Date timeAdd2Hours ) {
		List<NextTrain> aList = new ArrayList<NextTrain>();
		for (int i = 0; i < nextTrains.size(); ++i) {
			NextTrain aTrain = nextTrains.get(i);
			// Keeps a train when compareTo reports the cutoff is later than the ETA or equal to
			// it.
			if( ( timeAdd2Hours.compareTo(aTrain.getEta()) == 1 ) || ( timeAdd2Hours.compareTo(aTrain.getEta()) == 0 ) )
				aList.add(aTrain);

		}
		nextTrainAdapter.updateList(aList);
		nextTrainAdapter.notifyDataSetChanged();
		listView.smoothScrollToPosition(0);
		// Copied into a final local so the Runnable below can read it.
		final List<NextTrain> tempList = aList ;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				trainTimeDistanceView.setText(tempList.size() + " Trains");
			}
		});
	}

	@Override
	public void onDBTaskComplete(Object result, Context context,
			DB_QUERY_TYPE function) {
		// Only a Boolean true result is logged; other results are ignored.
		if (result instanceof Boolean) {
			if ((Boolean) result) {
				DeBug.showLog("recent search", "inserted");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		// Reads the row through the list view rather than the row adapter, so the position matches
		// what is on screen after filtering.
		NextTrain train = (NextTrain) listView.getItemAtPosition(position);
		Intent onTheGoIntent = new Intent(context, OnTheGoActivity.class);
		Bundle onTheGoBundle = new Bundle();
		// OnTheGoActivity gets the train number and the train's start date.
		onTheGoBundle.putString("trainNo", train.gettrainno());
		onTheGoBundle.putString("todayDate", train.getStartDate());

		onTheGoIntent.putExtras(onTheGoBundle);
		startActivity(onTheGoIntent);

	}
}
