/*
 * Shows a train journey's position on a map in one of two modes. With a shared link (view data or
 * a "tiny_url" extra), the first path segment becomes a token, and a database lookup decides the
 * path. A null result fetches the shared journey from the server, binds it to the drawer, places a
 * user marker and, after the first response, refreshes every minute. A TripEntity result, or
 * "trainNo" extras, starts location tracking: each fix is matched against the train's route
 * stations to estimate remaining distance and delay and to move a train marker. Database, network
 * and location callbacks drive both paths through shared fields such as journey, trip, latitude,
 * longitude and the station maps.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.StationsInRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SharedLocationOnMapActivity<T> extends BaseActivity<T> implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener<Object> {

	Context context;
	/**
	 * Filled by initViews; the shared path writes them from journey, the self-trip path from trip
	 * and the fields computed by updateNearestStop.
	 */
	TextView userNameText, messageText, trainMessageText, tripTimeText, trainNameText, infoText, platformText,
			seatNumberText, remainDistanceText, etaTimeText, timeStatusText, lastUpdateText, nearestStnCodeText,
			nearestStnNameText, statusText, dayCountText, etaAtText;
	/**
	 * Hidden for self trips and for shared trips that have not started; showPingButton makes it
	 * visible again.
	 */
	ImageButton pingButton;

	SlidingDrawer infoDrawer;
	/**
	 * rightDataLayout holds the live figures and tripNotStartedLayout holds messages; every
	 * display method shows one and hides the other.
	 */
	LinearLayout rightDataLayout, tripNotStartedLayout;
	/**
	 * Null until a getMapAsync callback stores it; showLocationOnMap catches the failure this
	 * causes, but updateTrainMarker is only reached through ensureTrainMarker, which checks first.
	 */
	private GoogleMap googleMap;
	/**
	 * Removed and replaced each time showLocationOnMap places a marker, so refreshes move one
	 * marker instead of stacking new ones.
	 */
	private Marker userMarker;
	Typeface digitalTypeface;
	/**
	 * Latest shared journey, either parsed from a server response or restored from the JSON
	 * snapshot saved in preferences.
	 */
	Shared_Journey_detail journey;

	/**
	 * First path segment of tinyUrl; stays null when there is no link or the URI has no path
	 * segments.
	 */
	String token;
	LatLng userLatLng;
	Uri tinyUrl = null;
	/**
	 * Counts successful shared-journey responses; showPingButton arms the refresh loop only when
	 * it equals 1, so the first response starts the loop and later ones do not restart it.
	 */
	int refreshCount = 0;

	/**
	 * The intent decides the mode. A view action's data or a "tiny_url" extra gives a shared-link
	 * URI, and a "trainNo" extra gives a self trip described entirely by extras. Views, the
	 * handler and the location client are all created before any async task is started or the
	 * client connects, because their callbacks use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_location_map_lyt);
		app = (MainApplication) this.getApplicationContext();

		Intent intent = getIntent();
		if (intent != null) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				tinyUrl = intent.getData();
				DeBug.showLog("shared url", tinyUrl.toString());
			} else if (intent.getExtras().containsKey("tiny_url")) {
				tinyUrl = Uri.parse(intent.getExtras().getString("tiny_url"));
				DeBug.showLog("shared url", tinyUrl.toString());
			} else if (intent.getExtras().containsKey("trainNo")) {
				// The extras go into fields declared further down, which the TripEntity built
				// below reads.
				isFromTrainIntent = true;
				String trainNo = intent.getExtras().getString("trainNo");
				String trainName = intent.getExtras().getString("trainName");
				String trainSrc = intent.getExtras().getString("trainSource");
				String trainDest = intent.getExtras().getString("trainDestination");
				String arrivalTime = intent.getExtras().getString("arrivalTime");
				String startDate = intent.getExtras().getString("startDate");

				trainNumber = trainNo;
				this.trainName = trainName;
				sourceCode = trainSrc;
				destinationCode = trainDest;
				arrivalTimeText = arrivalTime;
				startDateText = startDate;

			}
			if (tinyUrl != null)
				try {
					// A URI whose path is "/abc" yields "abc"; with no segments get(0) throws, the
					// exception is swallowed, and token stays null.
					token = tinyUrl.getPathSegments().get(0);
					DeBug.showLog("token of shared url", token);
				} catch (Exception es) {
				}
		}

		context = this;
		// Marks the user active only when online and when this activity is the root of its task.
		if ((CommonUtility.isNetworkAvailable(context)) && (this.isTaskRoot())) {
			CommonUtility.markUserActive(context);
		}
		digitalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DS-DIGIB.TTF");

		// Create ProressDialog
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupToolbar();
		initViews();
		// refreshRunnable, locationRunnable and onDestroy all use this handler, so it must exist
		// before anything posts to it.
		handler = new Handler();
		// Only builds the client; connecting happens later, and only on the self-trip path.
		buildApiClient();

		// Neither a train intent nor a usable token: only the error dialog is shown, and nothing
		// is loaded.
		if (!isFromTrainIntent && token == null) {
			CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
		} else if (!isFromTrainIntent) {

			showProgress();
			// The lookup key is the token joined to a fixed host prefix. The result arrives in
			// onDBTaskComplete: a TripEntity switches to self-trip tracking, and null leads to
			// fetchSharedJourney.
			DBAsyncTask<Object> dbAsyncTask = new DBAsyncTask<>(this,
					DB_QUERY_TYPE.CHECK_TINY_URL_IN_USER_CONFIGURED_JOURNEY, "rytr.in/" + token,
					getApplicationContext());
			dbAsyncTask.execute("");
			finishActivity(this, progressDialog, null, dbAsyncTask, null);
		} else {
			DeBug.showLog("updated", "my trip");
			pingButton.setVisibility(View.GONE);
			trip = new TripEntity();

			trip = new TripEntity();
			// The extras carry only station codes, so the codes also fill the station-name fields
			// that bindTrip shows.
			trip.setTrainNo(trainNumber);
			trip.setStnCode(sourceCode);
			trip.setTrainStartDate(startDateText);
			trip.setTrainName(trainName);
			trip.setStnName(sourceCode);
			trip.setToSTNCode(destinationCode);
			trip.setToSTNName(destinationCode);
			trip.setArrivalTime(arrivalTimeText);
			trip.setTripCompleted(false);

			// check trip completed or not
			if (trip.isTripCompleted()) {
				if ((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();
				bindTrip();
				showReachedDestination();
			} else if (!apiClient.isConnected()) {
				// Once connected, onConnected starts location updates, and each fix drives the
				// route matching.
				apiClient.connect();
			}
		}
	}

	/**
	 * Back can cancel the dialog but touches outside it cannot; it is not shown once the activity
	 * is finishing.
	 */
	private void showProgress() {
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getResources().getString(R.string.wait_progress));
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * Formats the server URL with token; the reply is handled in onNetworkTaskComplete under
	 * GET_SHARED_JOURNEY_DETAIL, where a null reply falls back to the saved snapshot. Offline,
	 * only an error dialog appears.
	 */
	private void fetchSharedJourney() {

		if (CommonUtility.isNetworkAvailable(context)) {
			String url = String.format(ServerConfig.URL_FOR_SHARED_JOURNEY_DETAIL(), token);
			NetAsyncTask<Object> netAsyncTask = new NetAsyncTask<>(this, HTTP_REQUEST_TYPE.GET,
					CallerFunction.GET_SHARED_JOURNEY_DETAIL, url, getApplicationContext());
			DeBug.showLog("ping_user_url", url);
			netAsyncTask.execute();

		} else {
			CommonUtility.alertDialogShow(this, "Error: Please check your network");
		}

	}

	/**
	 * Binds all views, wires the ping dialog and requests the map asynchronously; googleMap stays
	 * null until the map callback runs.
	 */
	public void initViews() {
		infoDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		infoDrawer.open();
		userNameText = (TextView) findViewById(R.id.textVw_userName);
		trainNameText = (TextView) findViewById(R.id.textVw_trainname);
		infoText = (TextView) findViewById(R.id.info_txtView);
		platformText = (TextView) findViewById(R.id.pf_txtView);
		seatNumberText = (TextView) findViewById(R.id.sn_txtView);
		remainDistanceText = (TextView) findViewById(R.id.remain_distance);
		etaTimeText = (TextView) findViewById(R.id.eta_time);
		timeStatusText = (TextView) findViewById(R.id.time_status_txtvw);
		lastUpdateText = (TextView) findViewById(R.id.lastupdate_txtVw);
		nearestStnCodeText = (TextView) findViewById(R.id.nearest_stn_txtvw);
		nearestStnNameText = (TextView) findViewById(R.id.nearest_stn_name_txtvw);
		etaAtText = (TextView) findViewById(R.id.eta_at);
		dayCountText = (TextView) findViewById(R.id.day);
		statusText = (TextView) findViewById(R.id.status);
		rightDataLayout = (LinearLayout) findViewById(R.id.right_data_lyt);
		tripNotStartedLayout = (LinearLayout) findViewById(R.id.trip_not_lyt);
		tripTimeText = (TextView) findViewById(R.id.trip_time);
		trainMessageText = (TextView) findViewById(R.id.train_msg);
		messageText = (TextView) findViewById(R.id.msg);
		pingButton = (ImageButton) findViewById(R.id.btn_ping);

		// Does nothing while offline; otherwise it asks for a display name, sends it with the
		// token, and does not store the response.
		pingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CommonUtility.isNetworkAvailable(context)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(getResources().getString(R.string.last_things));
					builder.setMessage(getResources().getString(R.string.update_location));

					final LinearLayout layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.VERTICAL);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(20, 0, 20, 0);

					final EditText input = new EditText(context);
					input.setHint(getResources().getString(R.string.display));
					input.setGravity(Gravity.CENTER_HORIZONTAL);
					input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
					input.setLayoutParams(params);

					// The same preference file and "users_name" key are written in the Proceed
					// handler, so a saved name pre-fills the next dialog.
					SharedPreferences pref = context.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE);

					if (!pref.getString("users_name", "").trim().isEmpty()) {

						input.setText(pref.getString("users_name", ""));
					}
					TextView hintTextView = new TextView(context);
					hintTextView.setHint(getResources().getString(R.string.show_friend));
					hintTextView.setTextSize(12);
					hintTextView.setGravity(Gravity.CENTER_HORIZONTAL);
					hintTextView.setLayoutParams(params);

					layout.addView(input);
					layout.addView(hintTextView);
					builder.setView(layout);
					builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A blank name is not saved, but the request below is still sent, with
							// an empty name.
							if (!input.getText().toString().trim().isEmpty()) {
								SharedPreferences.Editor et = context.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE).edit();
								et.putString("users_name", input.getText().toString().trim());
								et.commit();
							}

							// The trimmed name is URI-encoded before insertion, so a space becomes
							// %20 in the request URL.
							String url = String.format(ServerConfig.URL_TO_PING_USER(), token, Uri.encode(input.getText().toString()
									.trim()));
							NetAsyncTask<Object> netAsyncTask = new NetAsyncTask<>(
									SharedLocationOnMapActivity.this,
									HTTP_REQUEST_TYPE.GET,
									CallerFunction.PING_USER_FOR_LOCATION,
									url,
									getApplicationContext());
							DeBug.showLog("trackink url", url);
							netAsyncTask.execute();

						}
					});

					builder.show();

				}
			}
		});

		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.map);

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				SharedLocationOnMapActivity.this.googleMap = googleMap;
				// Starts from a fixed wide view at zoom 4 until a real position is known.
				CameraUpdate center_zoomUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
						.target(new LatLng(28.612912, 77.22951)).zoom(4.0f).build());

				SharedLocationOnMapActivity.this.googleMap.animateCamera(center_zoomUpdate);
				// Draws the user marker immediately if the journey arrived before the map did.
				showLocationOnMap();

			}
		});
	}

	/**
	 * Chooses one of three displays. A started trip with an ETA shows the live figures, and a
	 * started trip without one shows its error message; both show the ping button. A trip that has
	 * not started shows the stopped view.
	 */
	public void bindJourneyDetails() {
		userNameText.setText(journey.getUser_name());
		trainNameText.setText(journey.getTrain_number() + " | " + journey.getTrain_name());
		infoText.setText(journey.getFrom_station() + " to " + journey.getTo_station());
		// A platform of "-" counts as unknown and hides the field; platform "3" with destination
		// "X" shows " | PF 3 @ X".
		if ((journey.getPlatform_number() != null) && (!journey.getPlatform_number().equals("-")))
			platformText.setText(" | PF " + journey.getPlatform_number() + " @ " + journey.getTo_station());
		else
			platformText.setVisibility(View.GONE);
		if (journey.getSeat_number() != null)
			seatNumberText.setText(" | " + journey.getSeat_number());

		if (journey.isTrain_started()) {
			if (journey.isEta_status()) {
				tripNotStartedLayout.setVisibility(View.GONE);
				rightDataLayout.setVisibility(View.VISIBLE);
				bindRunningTrip();
			} else {
				rightDataLayout.setVisibility(View.GONE);
				tripNotStartedLayout.setVisibility(View.VISIBLE);
				messageText.setText(journey.getError_msg());
			}
			showPingButton();
		} else {
			rightDataLayout.setVisibility(View.GONE);
			tripNotStartedLayout.setVisibility(View.VISIBLE);
			showTripStopped();
		}
	}

	/**
	 * Removing before posting leaves at most one pending refresh. The loop is armed only on the
	 * first response, because refreshRunnable re-posts itself from then on.
	 */
	public void showPingButton() {

		pingButton.setVisibility(View.VISIBLE);
		if (refreshCount == 1) {
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1000 * 60);
		}
	}

	/**
	 * Clearing the saved snapshot means a later failed fetch finds nothing to restore and shows
	 * the error dialog. This runs after onNetworkTaskComplete has saved the snapshot, so the clear
	 * wins.
	 */
	public void showTripStopped() {
		pingButton.setVisibility(View.GONE);
		SharedPreferences.Editor et = getSharedPreferences("tiny_url", Context.MODE_PRIVATE).edit();
		et.putString("sharedJourneyJson", "");
		et.commit();
		messageText.setText(journey.getMsg());
		trainMessageText.setText(journey.getTrain_msg());
		tripTimeText.setText(journey.getTrip_time());

	}

	/**
	 * A delay of 0 shows green "On Time"; any other value is shown in red through formatDelay. A
	 * day value of 0 hides the day counter, and 2 shows "+2 DAYS". Status codes 0, 1 and 2 pick
	 * the labels; any other code leaves the previous text.
	 */
	public void bindRunningTrip() {
		remainDistanceText.setTypeface(digitalTypeface);
		remainDistanceText.setText("" + journey.getRemaining_dist());
		etaTimeText.setTypeface(digitalTypeface);
		etaTimeText.setText(journey.getArrives_at());
		if (journey.getDelay() == 0) {
			timeStatusText.setText("On Time");
			timeStatusText.setBackgroundColor(getResources().getColor(R.color.green));
		} else {
			String timeStatusString = formatDelay(journey.getDelay());
			timeStatusText.setText(timeStatusString);
			timeStatusText.setBackgroundColor(getResources().getColor(R.color.red));
		}
		nearestStnCodeText.setText(journey.getNearest_stn_code());
		lastUpdateText.setText(journey.getUpdated_at() + " ago");
		nearestStnNameText.setText(journey.getNearest_stn_name());
		etaAtText.setText("ETA @ " + journey.getTo_station());
		if (journey.getDay() == 0) {
			dayCountText.setVisibility(View.GONE);
		} else
			dayCountText.setText("+" + journey.getDay() + " DAYS");

		if (journey.getTrain_status() == 0)
			statusText.setText("At");
		else if (journey.getTrain_status() == 1)
			statusText.setText("Reaching");
		else if (journey.getTrain_status() == 2)
			statusText.setText("Departed");

	}

	/**
	 * Splits minutes into hours and minutes: 45 gives "45 M Late" and 135 gives "2 H 15 M Late".
	 */
	public String formatDelay(int delay) {
		int hrs = delay / 60;
		int min = delay % 60;
		if (hrs == 0)
			return min + " M Late";
		return hrs + " H " + min + " M Late";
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

	/**
	 * The runnable re-posts itself on every tick. An offline tick skips the fetch and the next tick
	 * tries again.
	 */
	private Runnable refreshRunnable = new Runnable() {

		// Remove-then-post keeps exactly one pending tick 60,000 ms (one minute) ahead, even if
		// showPingButton has also posted one.
		@Override
		public void run() {
			DeBug.showLog("", "Inside Handler>>>>>>>>>>>>>>>>>>>");
			if (CommonUtility.isNetworkAvailable(SharedLocationOnMapActivity.this)) {
				fetchSharedJourney();
			}
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1000 * 60);

		}
	};

	/**
	 * Stops both runnables so no tick runs against the destroyed activity. Location updates are
	 * removed before disconnecting, and only while the client is connected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ((progressDialog != null) && (progressDialog.isShowing()))
			progressDialog.dismiss();
		handler.removeCallbacks(refreshRunnable);
		handler.removeCallbacks(locationRunnable);
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			apiClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.title_shareLocation));
		// The toolbar's navigation icon behaves like the back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

	}

	/**
	 * Either waits for the map and then draws, or draws at once when the map is already stored.
	 */
	@SuppressLint("NewApi")
	private void ensureMapReady() {
		if (googleMap == null) {
			MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map));
			mapFragment.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {
					SharedLocationOnMapActivity.this.googleMap = googleMap;
					showLocationOnMap();
				}
			});
		} else {
			showLocationOnMap();
		}
	}

	/**
	 * Shows the shared user's location on the map.
	 */
	public void showLocationOnMap() {

		// Every step sits inside one catch, so a failure, such as googleMap still being null, is
		// printed and the rest of the method is skipped.
		try {
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				googleMap.setMyLocationEnabled(false);
			} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				googleMap.setMyLocationEnabled(false);
			}

			googleMap.getUiSettings().setZoomControlsEnabled(true);

			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setScrollGesturesEnabled(true);
			googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);

			// Nothing is placed until a shared journey has arrived; self trips use
			// updateTrainMarker instead.
			if (journey != null) {

				latitude = journey.getLat();
				longitude = journey.getLng();
				userLatLng = new LatLng(latitude, longitude);

				// A position of exactly (0, 0) counts as unknown, and no marker is drawn for it.
				if ((latitude != 0) || (longitude != 0)) {

					userLatLng = new LatLng(latitude, longitude);
					LayoutInflater inflater = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View markerView = inflater.inflate(R.layout.user_image_on_map, null);
					if (userMarker != null)
						userMarker.remove();
					userMarker = googleMap.addMarker(new MarkerOptions().position(userLatLng).icon(
							BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, markerView))));

					// Camera moves wait for a layout pass, because bounds-based camera updates
					// need the map view to have a size. The listener removes itself, so it runs
					// only once per marker placement.
					final View mapView = getFragmentManager().findFragmentById(R.id.map).getView();
					if (mapView.getViewTreeObserver().isAlive()) {
						mapView.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@SuppressLint("NewApi")
									// We check which build version we are using.
									@Override
									public void onGlobalLayout() {
										// Bounds around a single point with 5 px padding centre
										// the camera on the user; the animation to zoom 11 then
										// sets the final zoom.
										LatLngBounds bounds = new LatLngBounds.Builder().include(userLatLng)
												.build();

										// Before Jelly Bean the removal method had the older name
										// removeGlobalOnLayoutListener.
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
											mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										} else {
											mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										}
										googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
												5));
										googleMap.animateCamera(CameraUpdateFactory.zoomTo(11.0f));
									}
								});
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders an unattached view into a bitmap for a marker icon; context must be an Activity
	 * because of the cast. Passing raw pixel sizes as measure specs leaves the mode bits zero,
	 * which means UNSPECIFIED. The view therefore measures to its content, and the bitmap takes
	 * that measured size.
	 */
	public static Bitmap viewToBitmap(Context context, View view) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(metrics.widthPixels, metrics.heightPixels);
		view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Dispatches on both the response type and the caller. A journey object is bound and saved, a
	 * route string resumes tracking, and a null journey reply falls back to the saved snapshot.
	 */
	@Override
	public void onNetworkTaskComplete(Object response, Context context, CallerFunction type) {

		if (response != null) {
			if ((response instanceof Shared_Journey_detail) && (type == CallerFunction.GET_SHARED_JOURNEY_DETAIL)) {
				if ((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();
				// The token and link are attached before saving so the stored record and snapshot
				// carry them; tinyUrl is set on every path that fetches a journey.
				journey = (Shared_Journey_detail) response;
				journey.setTiny_url(tinyUrl.toString());
				journey.setToken(token);
				saveJourney(journey);
				// Only this exact message text stops the refresh loop.
				if ((journey.getMsg() != null) && (journey.getMsg().equals("Trip has ended.")))
					handler.removeCallbacks(refreshRunnable);
				Gson gson = new Gson();
				String shared_journey = gson.toJson(journey);

				// The snapshot written here is what the null-response branch below restores when a
				// later fetch fails.
				SharedPreferences sp = getSharedPreferences("tiny_url", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("sharedJourneyJson", shared_journey);
				editor.commit();
				// The map is prepared before binding, so the marker is drawn from the journey just
				// stored.
				ensureMapReady();
				refreshCount++;
				bindJourneyDetails();

			} else if ((response instanceof String) && (type == CallerFunction.GET_ROUTE_DATA)) {
				// Route data has arrived, so the location updates that loadRouteStations removed
				// are requested again. The next fix re-runs loadRouteStations, which reads the
				// cached route and dismisses this progress dialog.
				if ((ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						|| (ActivityCompat.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
							this);

					showProgress();

				}
			}
		} else {

			// A failed journey fetch restores the last snapshot; an empty or unparseable snapshot
			// shows the error dialog instead.
			if (type == CallerFunction.GET_SHARED_JOURNEY_DETAIL) {

				try {
					SharedPreferences sharedpreferences = getSharedPreferences("tiny_url", Context.MODE_PRIVATE);
					String sharedJourneyString = sharedpreferences.getString(
							"sharedJourneyJson", "");
					if ((sharedJourneyString != null) && (!sharedJourneyString.equals(""))) {

						Gson gson = new Gson();
						journey = gson.fromJson(sharedJourneyString, Shared_Journey_detail.class);

						ensureMapReady();
						bindJourneyDetails();
					} else
						CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
				} catch (Exception e) {
					CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
				}

			}

		}

	}

	/**
	 * The existence check runs synchronously in this call and the insert runs as a DB task, so the
	 * same journey is inserted once. The insert result comes back to onDBTaskComplete as a
	 * Boolean.
	 */
	public void saveJourney(Shared_Journey_detail journey) {

		DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
		if (!dbAdapter.checkLocationShareTrip(journey)) {
			DBAsyncTask<Object> insertLocationShareTrip = new DBAsyncTask<Object>(this,
					DB_QUERY_TYPE.INSERT_LOCATION_SHARE, journey, getApplicationContext());
			insertLocationShareTrip.execute("");
			DeBug.showLog("saving", "shared location saving");
		} else {
			DeBug.showLog("saved", "shared location already saved");
		}

	}

	@Override
	public void onDBTaskComplete(Object result, Context context, DB_QUERY_TYPE type) {
		// Every Boolean result logs the "shared_trip" analytics event, whatever its query type.
		if (result instanceof Boolean) {
			GoogleAnalyticsConfig
					.createGoogleAnalyticEvent(context, "trip_share", "activity_opened", "shared_trip");
			if ((result != null) && ((Boolean) result) && (type == DB_QUERY_TYPE.INSERT_LOCATION_SHARE))
				DeBug.showLog("shared location", "saved successfully");
			else if (type == DB_QUERY_TYPE.INSERT_LOCATION_SHARE)
				DeBug.showLog("shared location", "not saved successfully");
		} else if (result instanceof TripEntity) {
			// A TripEntity result means the link points to the user's own trip, so tracking
			// replaces the shared view and the ping button is hidden.
			if ((result != null) && (type == DB_QUERY_TYPE.CHECK_TINY_URL_IN_USER_CONFIGURED_JOURNEY)) {
				DeBug.showLog("updated", "my trip");
				pingButton.setVisibility(View.GONE);
				trip = (TripEntity) result;
				GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "trip_share", "activity_opened",
						"self_trip");
				// check trip completed or not
				if (trip.isTripCompleted()) {
					if ((progressDialog != null) && (progressDialog.isShowing()))
						progressDialog.dismiss();
					bindTrip();
					showReachedDestination();
				} else if (!apiClient.isConnected()) {
					// The client connects only if it is not already connected; onConnected then
					// starts the updates.
					apiClient.connect();
				}
			}
		} else if ((result == null) && (type == DB_QUERY_TYPE.CHECK_TINY_URL_IN_USER_CONFIGURED_JOURNEY)) {
			// No own trip matches the link, so the shared journey is fetched from the server.
			fetchSharedJourney();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {

		startLocationUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		DeBug.showLog("location", "Connection failed: ConnectionResult.getErrorCode() = "
				+ connectionResult.getErrorCode());
	}

	@Override
	public void onConnectionSuspended(int i) {
		DeBug.showLog("location", "Connection suspended");
		// Reconnects immediately after a suspension; onConnected then requests updates again.
		apiClient.connect();
	}

	// LOCATION TRACKING STARTS FROM HERE FOR SELF TRIP

	MainApplication app;
	/**
	 * currentLocation is later overwritten by updateTrainMarker with the snapped position and
	 * bearing, and then serves as the animation target.
	 */
	Location currentLocation, lastLocation;
	protected GoogleApiClient apiClient;
	protected LocationRequest locationRequest;
	/**
	 * Shared by both modes. The shared path sets latitude and longitude from journey; the self
	 * path sets them from each fix and then replaces them with the nearest station's coordinates
	 * when that station is in range.
	 */
	double latitude, longitude, remainingDistance, destinationDistance, nearestDistance, stationOffset;
	double nextLatitude,nextLongitude;
	/**
	 * nearestIndex selects 0 or 1 in nearestStops; trainStatusCode is 0 at a station, 1 or 2
	 * between stations.
	 */
	int accuracyMeters, nearestIndex, stationId, arrivalMinute, departureMinute, trainStatusCode;
	long lastUpdateMillis;
	boolean isFromTrainIntent = false;
	String trainNumber, trainName, sourceCode, destinationCode, arrivalTimeText, startDateText;
	TripEntity trip = null;
	Marker stationMarker = null;
	/**
	 * Parsed once from the cached route file and kept; it stays null while the route is still
	 * being fetched.
	 */
	JSONArray routeArray;
	/**
	 * routeStations keeps only stations that have a stationId; allRouteStations keeps every entry.
	 */
	ArrayList<StationsInRoute> routeStations = new ArrayList<StationsInRoute>(), allRouteStations = new ArrayList<StationsInRoute>();
	/**
	 * Keys are distances in km from the fix; two stations at exactly the same distance share a
	 * key, so the later one replaces the earlier.
	 */
	Map<Double, StationsInRoute> stationsByDistanceWithId = new HashMap<Double, StationsInRoute>(),
			allStationsByDistance = new HashMap<Double, StationsInRoute>();
	/**
	 * The two closest stations that have a stationId, paired with their distances.
	 */
	double[] nearestDistances = new double[2];
	StationsInRoute[] nearestStops = new StationsInRoute[2];
	StationsInRoute destinationStation, previousStoppage, nextStoppage, currentStation, adjacentStation,
			nearestStation;
	/**
	 * TreeMaps keep keys ascending, so the first entry is the nearest station or the lowest
	 * stoppage number.
	 */
	Map<Double, StationsInRoute> nearestStationsByDistance = new TreeMap<Double, StationsInRoute>();
	Map<Integer, StationsInRoute> stoppagesByNumber = new TreeMap<Integer, StationsInRoute>();
	Map<Double, StationsInRoute> allNearestByDistance = new TreeMap<Double, StationsInRoute>();

	/**
	 * Set once a fix has matched a station or the destination was reached; nothing here resets it.
	 */
	boolean tracking = false;

	/**
	 * The client carries only the location API and reports connection events to this activity.
	 */
	protected synchronized void buildApiClient() {
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
				.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * Asks for a fix every 1000 ms and accepts fixes as often as every 500 ms.
	 */
	protected void createLocationRequest() {
		locationRequest = new LocationRequest();
		locationRequest.setInterval(1000L);
		locationRequest.setFastestInterval(500L);
		locationRequest.setPriority(100);
	}

	protected void startLocationUpdates() {
		createLocationRequest();
		// Updates are requested only when fine or coarse location is granted; otherwise no fix
		// arrives and the display stays as it is.
		if ((ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
		}
	}

	Runnable locationRunnable = new Runnable() {

		@Override
		public void run() {
			// Reads the latitude and longitude fields when it runs, not when it was posted, so it
			// always uses the newest fix.
			loadRouteStations(latitude, longitude);

		}
	};

	/**
	 * Removing before posting merges a burst of fixes into a single recomputation, which uses the
	 * latest coordinates.
	 */
	@Override
	public void onLocationChanged(Location location) {
		currentLocation = location;
		lastLocation = location;
		updateLatLngFromLocation();
		handler.removeCallbacks(locationRunnable);
		handler.post(locationRunnable);

	}

	protected void updateLatLngFromLocation() {

		if (lastLocation != null) {
			DeBug.showLog(
					"lat",
					lastLocation.getLatitude() + " , " + lastLocation.getLongitude() + " , " + lastLocation.getTime()
							+ "," + lastLocation.getProvider());
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
			// The cast truncates the accuracy, so 15.7 m becomes 15.
			accuracyMeters = (int) lastLocation.getAccuracy();
			lastUpdateMillis = lastLocation.getTime();

		}
	}

	/**
	 * Great-circle distance in km; asin is clamped at 1 against rounding. One degree of latitude
	 * gives dLat 0.017453 rad, a = 7.615e-5 and c = 0.017453, which is 111.32 km.
	 */
	private double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
		double R = 6378.137; // radius of earth in kilometers
		double lat1R = Math.PI * (lat1) / 180;
		double lat2R = Math.PI * (lat2) / 180;
		double dLat = lat1R - lat2R;
		double dLon = Math.PI * (lon1) / 180 - Math.PI * (lon2) / 180;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1R) * Math.cos(lat2R) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.min(1, Math.sqrt(a)));
		return R * c; // distance in kilometers
	}

	/**
	 * arrivalMinute counts minutes from the start of the start date and may pass 24 hours, so 1530
	 * gives hour 25 and minute 30. A parse failure returns null.
	 */
	private Date parseArrivalDate(int arrivalMinute, String arrivalDate) {

		int hrs = arrivalMinute / 60;
		int min = arrivalMinute % 60;
		if (hrs > 24 || (hrs == 24 && min == 0)) {
			arrivalDate.replace(arrivalDate.substring(0, arrivalDate.indexOf("-")), (Integer.parseInt(arrivalDate
					.substring(0, arrivalDate.indexOf("-"))) + 1) + "");
		}
		// SimpleDateFormat is lenient by default, so hour 25 with minute 30 parses as 01:30 on the
		// following day.
		String parsableString = arrivalDate + " " + (hrs) + ":" + min;

		java.text.DateFormat format = null;
		format = new SimpleDateFormat("dd-MM-yyyy H:m");
		Date date = null;
		try {
			date = format.parse(parsableString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Rebuilds all per-fix collections, then fills them from the route. Without a cached route it
	 * requests one and stops updates until the route arrives; with one it parses the route once.
	 * It then computes each station's distance from the fix and binds the trip on the UI thread.
	 */
	private void loadRouteStations(double lat, double lng) {
		routeStations = new ArrayList<StationsInRoute>();
		stationsByDistanceWithId = new HashMap<Double, StationsInRoute>();
		stoppagesByNumber = new TreeMap<Integer, StationsInRoute>();
		nearestStops = new StationsInRoute[2];
		destinationStation = new StationsInRoute();
		previousStoppage = new StationsInRoute();
		nextStoppage = new StationsInRoute();
		currentStation = new StationsInRoute();
		adjacentStation = new StationsInRoute();
		allStationsByDistance = new HashMap<Double, StationsInRoute>();
		allRouteStations = new ArrayList<StationsInRoute>();
		try {
			if (routeArray == null) {
				// Offline with no cached route, it returns without removing updates, so the next
				// fix tries again.
				if (!MyFileWriter.isRouteExist(trip.getTrainNo())) {
					if (CommonUtility.isNetworkAvailable(context)) {
						NetAsyncTask<Object> getRouteData = new NetAsyncTask<Object>(this, HTTP_REQUEST_TYPE.GET,
								CallerFunction.GET_ROUTE_DATA, String.format(ServerConfig.URL_TO_GET_ROUTE_DATA(), trip
										.getTrainNo()), context);
						getRouteData.execute();
						LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);

					}
					return;
				}

				routeArray = new JSONArray(MyFileWriter.readRoute(trip.getTrainNo()));

				if ((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();

			}

			// The text "NULL" marks an absent value. Such fields keep their defaults, so a station
			// without a si_no has a null stationId.
			for (int i = 0; i < routeArray.length(); i++) {
				StationsInRoute station = new StationsInRoute();
				if (!routeArray.getJSONObject(i).getString("si_no").equalsIgnoreCase("NULL"))
					station.stationId = (Integer.parseInt(routeArray.getJSONObject(i).getString("si_no")));
				station.sequenceId = (routeArray.getJSONObject(i).getInt("id"));
				station.stationName = (routeArray.getJSONObject(i).getString("station_name"));
				station.stationCode = (routeArray.getJSONObject(i).getString("station_code"));
				station.latitude = (routeArray.getJSONObject(i).getDouble("station_lat"));
				station.longitude = (routeArray.getJSONObject(i).getDouble("station_lng"));
				station.arrivalMinute = (routeArray.getJSONObject(i).getString("p_arrival_minute"));
				station.departureMinute = (routeArray.getJSONObject(i).getString("p_departure_minute"));
				station.hasStoppage = (routeArray.getJSONObject(i).getBoolean("p_stoppage"));
				// p_day is parsed without a "NULL" check, so every entry must carry a numeric day.
				station.trainReachingDayCount = (Integer.parseInt(routeArray.getJSONObject(i).getString("p_day")));
				if (!routeArray.getJSONObject(i).getString("platform_number").equalsIgnoreCase("NULL"))
					station.platformNumber = (Integer.parseInt(routeArray.getJSONObject(i).getString(
							"platform_number")));
				if (!routeArray.getJSONObject(i).getString("distance_from_source").equalsIgnoreCase("NULL"))
					station.distanceFromSource = Double.parseDouble(routeArray.getJSONObject(i).getString(
							"distance_from_source"));

				if (station.stationId != null)
					routeStations.add(station);
				allRouteStations.add(station);
				// The destination is matched by station code; if no code matches,
				// destinationStation stays the empty object created above.
				if (station.stationCode.equals(trip.getToSTNCode())) {
					destinationDistance = station.distanceFromSource;
					destinationStation = station;
				}
				if (station.hasStoppage) {
					stoppagesByNumber.put(station.stationId, station);
				}

				// Only stations with a stationId go into the map used for the two nearest stops;
				// every station goes into the map used for snapping and the next-station search.
				if (station.stationId != null)
					stationsByDistanceWithId.put(
							haversineDistance(lat, lng, station.latitude, station.longitude), station);
				allStationsByDistance.put(haversineDistance(lat, lng, station.latitude, station.longitude), station);

			}

			// runOnUiThread runs the binding at once when already on the main thread, and posts it
			// otherwise.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bindTrip();

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	Handler handler;

	/**
	 * Fills the header from trip, then chooses a display by comparing the parsed arrival time with
	 * now. A future time shows the not-started message, and a past one runs the tracking update. A
	 * completed trip keeps only the header.
	 */
	public void bindTrip() {
		if (trip != null) {
			userNameText.setText(app.getUserName());
			trainNameText.setText(trip.getTrainNo() + " | " + trip.getTrainName());
			infoText.setText(trip.getStnName() + " to " + trip.getToSTNName());
			platformText.setVisibility(View.GONE);
			seatNumberText.setVisibility(View.GONE);
			Date startDate = null;
			try {
				// The "+00:00" offset text is replaced with "+05:30" before parsing; a failure
				// leaves startDate null.
				startDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ssZ",
						trip.getArrivalTime().replace("+00:00", "+05:30"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (!trip.isTripCompleted())
				if (startDate.after(Calendar.getInstance().getTime())) {
					rightDataLayout.setVisibility(View.GONE);
					tripNotStartedLayout.setVisibility(View.VISIBLE);
					showTripNotStarted();
				} else {
					tripNotStartedLayout.setVisibility(View.GONE);
					rightDataLayout.setVisibility(View.VISIBLE);
					updateTrackingDisplay();

				}
		}

	}

	/**
	 * The same offset replacement is applied, then the time is reformatted as dd-MM-yyyy HH:mm:ss.
	 */
	private void showTripNotStarted() {
		messageText.setText(getResources().getString(R.string.trip_not_start));
		trainMessageText.setText(getResources().getString(R.string.check_back));
		tripTimeText.setText(CommonUtility.getFormattedDate(
				trip.getArrivalTime().replace("+00:00", "+05:30"),
				"yyyy-MM-dd'T'HH:mm:ssZ",
				"dd-MM-yyyy HH:mm:ss"));

	}

	/**
	 * Fills the live figures only when updateNearestStop matched the fix. Otherwise the waiting
	 * message appears, but only while no fix has matched yet.
	 */
	public void updateTrackingDisplay() {

		if (updateNearestStop()) {
			tracking = true;

			ensureTrainMarker();
			if (destinationStation.platformNumber == null) {
				platformText.setVisibility(View.GONE);
			} else {
				platformText.setVisibility(View.VISIBLE);
				platformText.setText(" | PF " + destinationStation.platformNumber + " @ " + trip.getToSTNCode());
			}

			DeBug.showLog("Shared", (int) remainingDistance + "");
			remainDistanceText.setTypeface(digitalTypeface);
			// The remaining distance is shown in whole km, truncated.
			remainDistanceText.setText((int) remainingDistance + "");
			etaTimeText.setText(trip.getToSTNCode());
			if (delayMillis == 0) {
				timeStatusText.setText("On Time");
				timeStatusText.setBackgroundColor(getResources().getColor(R.color.green));
			} else {
				String delay = "Delayed by ";
				// Splits the delay into parts. 5,400,000 ms gives "Delayed by 1 hour and 30
				// minutes". 86,700,000 ms is 1445 minutes and gives "Delayed by 1 day, 0 hours and
				// 5 minutes".
				int minutes = (int) (delayMillis / (1000 * 60) % 60);
				int hours = (int) (delayMillis / (1000 * 60 * 60) % 24);
				int days = (int) (delayMillis / (1000 * 60 * 60) / 24);
				if (days == 1) {
					delay = delay + days + " day, ";
				} else if (days > 1)
					delay = delay + days + " days, ";
				if (hours == 0) {
					if (days >= 1)
						delay = delay + hours + " hours and ";
				} else if (hours == 1) {
					delay = delay + hours + " hour and ";
				} else if (hours > 1) {
					delay = delay + hours + " hours and ";
				}
				if (minutes == 0) {
					delay = delay + minutes + " minutes";
				} else if (minutes == 1) {
					delay = delay + minutes + " minute";
				} else if (minutes > 1) {
					delay = delay + minutes + " minutes";
				}
				timeStatusText.setText(delay);
				timeStatusText.setBackgroundColor(getResources().getColor(R.color.red));
			}
			// Whole minutes since the fix time, truncated by integer division.
			lastUpdateText.setText(((Calendar.getInstance().getTime().getTime() - lastUpdateMillis) / (1000 * 60))
					+ "m ago");

			nearestStnCodeText.setText(nearestStops[nearestIndex].stationCode);
			nearestStnNameText.setText(nearestStops[nearestIndex].stationName);
			etaAtText.setText("Destination");
			if (trainStatusCode == 0)
				statusText.setText(getResources().getString(R.string.at));
			else if (trainStatusCode == 1)
				statusText.setText(getResources().getString(R.string.depart));
			else if (trainStatusCode == 2)
				statusText.setText(getResources().getString(R.string.reach));
		} else {
			// Once any fix has matched a station or reached the destination, later unmatched fixes
			// leave the current display in place instead of reverting to the waiting message.
			if (!tracking) {
				rightDataLayout.setVisibility(View.GONE);
				tripNotStartedLayout.setVisibility(View.VISIBLE);
				messageText.setText(getResources().getString(R.string.track_location));
				trainMessageText.setText("");
				tripTimeText.setText("");
			}
		}
	}

	long delayMillis;

	/**
	 * Returns true only when the fix lies within range of a station and the schedule estimate has
	 * been computed. It returns false when there are no stations or the fix is too far away. It
	 * also returns false at the destination, after marking the trip completed.
	 */
	private boolean updateNearestStop() {

		try {
			// Copying into TreeMaps sorts the stations by distance, so toArray()[0] is the
			// nearest.
			nearestStationsByDistance = new TreeMap<Double, StationsInRoute>();
			nearestStationsByDistance.putAll(stationsByDistanceWithId);

			allNearestByDistance = new TreeMap<Double, StationsInRoute>();
			allNearestByDistance.putAll(allStationsByDistance);
		} catch (Exception e) {
			Toast.makeText(context, getResources().getString(R.string.loader_error_text), Toast.LENGTH_SHORT).show();

			return false;
		}
		if (allNearestByDistance.size() < 1) {

			return false;
		}

		nearestStation = (StationsInRoute) allNearestByDistance.values().toArray()[0];
		nearestDistance = (Double) allNearestByDistance.keySet().toArray()[0];

		// within 0.7 km of the destination the trip counts as completed
		if (haversineDistance(latitude, longitude, destinationStation.latitude, destinationStation.longitude) <= 0.7) {
			// Updates stop, the trip is marked completed in the database, and tracking stays true,
			// so later calls keep the reached view.
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			DBAsyncTask<Object> completeTrip = new DBAsyncTask<Object>(this,
					DB_QUERY_TYPE.UPDATE_USER_CONFIGURED_JOURNEY_ADD_TRIP_COMPLETED, trip,
					getApplicationContext());
			completeTrip.execute("");
			tracking = true;
			showReachedDestination();
			return false;
		}

		// The threshold in km is max(1, accuracyMeters / 1000) with integer division: 1500 m gives
		// 1 km and 2500 m gives 2 km. A matched fix is snapped to the station's coordinates.
		if (nearestDistance <= Math
				.max(1, this.accuracyMeters / 1000)) {
			latitude = nearestStation.latitude;
			longitude = nearestStation.longitude;

		} else {

			return false;

		}

		// The station with the lowest sequenceId above the nearest one is kept. If no station has a
		// higher sequenceId, the values from an earlier fix remain.
		StationsInRoute nextStation = null;
		// The TreeMap holds every station, so this search is independent of distance order.
		for (StationsInRoute routeStation : allNearestByDistance.values()) {
			if (routeStation.sequenceId > nearestStation.sequenceId
					&& (nextStation == null || routeStation.sequenceId < nextStation.sequenceId)) {
				nextStation = routeStation;
				nextLatitude = routeStation.latitude;
				nextLongitude = routeStation.longitude;

			}
		}

		// At least two stations with a stationId are needed, or index 1 fails.
		nearestStops[0] = (StationsInRoute) nearestStationsByDistance.values().toArray()[0];
		nearestStops[1] = (StationsInRoute) nearestStationsByDistance.values().toArray()[1];
		nearestDistances[0] = (Double) nearestStationsByDistance.keySet().toArray()[0];
		nearestDistances[1] = (Double) nearestStationsByDistance.keySet().toArray()[1];

		// A distance of exactly zero occurs only when the fix coincides with a station, which
		// gives status 0 and no offset.
		if (nearestDistances[0] == 0) {
			remainingDistance = destinationDistance - nearestStops[0].distanceFromSource;
			stationId = nearestStops[0].stationId;
			stationOffset = 0;
			nearestIndex = 0;
			currentStation = nearestStops[0];
			adjacentStation = nearestStops[1];
			trainStatusCode = 0;
		} else if (nearestDistances[1] == 0) {
			remainingDistance = destinationDistance - nearestStops[1].distanceFromSource;
			stationId = nearestStops[1].stationId;
			stationOffset = 0;
			nearestIndex = 1;
			currentStation = nearestStops[1];
			adjacentStation = nearestStops[0];
			trainStatusCode = 0;
		} else if (nearestDistances[0] < nearestDistances[1]) {

			// stationId order gives the direction. Suppose the nearest station has id 12 at 0.4 km
			// and the next nearest has id 13. That gives status 1, and the remaining distance is
			// destinationDistance minus 12's distanceFromSource minus 0.4, so 500 - 120 - 0.4 =
			// 379.6 km.
			if (nearestStops[0].stationId < nearestStops[1].stationId) {
				currentStation = nearestStops[0];
				adjacentStation = nearestStops[1];
				trainStatusCode = 1;
			} else {
				currentStation = nearestStops[1];
				adjacentStation = nearestStops[0];
				trainStatusCode = 2;
			}

			remainingDistance = destinationDistance - nearestStops[0].distanceFromSource - nearestDistances[0];
			stationId = nearestStops[0].stationId;
			stationOffset = nearestDistances[0];
			nearestIndex = 0;

		} else if (nearestDistances[1] < nearestDistances[0]) {

			if (nearestStops[1].stationId < nearestStops[0].stationId) {
				currentStation = nearestStops[1];
				adjacentStation = nearestStops[0];
				trainStatusCode = 1;
			} else {
				currentStation = nearestStops[0];
				adjacentStation = nearestStops[1];
				trainStatusCode = 2;
			}
			remainingDistance = destinationDistance - nearestStops[0].distanceFromSource + nearestDistances[1];
			stationId = nearestStops[1].stationId;
			stationOffset = nearestDistances[1];
			nearestIndex = 1;
		}

		previousStoppage = null;
		nextStoppage = null;
		// Scanning the keys in descending order finds the highest stoppage numbered at or below
		// stationId. With stoppages 3, 10 and 15 and stationId 12, the previous stoppage is 10 and
		// the next is 15.
		for (int i = stoppagesByNumber.size() - 1; i >= 0; i--) {
			if (stationId >= (Integer) stoppagesByNumber.keySet().toArray()[i]) {
				previousStoppage = (StationsInRoute) stoppagesByNumber.values().toArray()[i];
				break;
			}
		}

		// The next stoppage is the first one numbered strictly above stationId. If none exists,
		// the adjacent station is used instead.
		for (int i = 0; i < stoppagesByNumber.size(); i++) {
			if (stationId < (Integer) stoppagesByNumber.keySet().toArray()[i]) {
				nextStoppage = (StationsInRoute) stoppagesByNumber.values().toArray()[i];
				break;
			}
		}
		// Without a later stoppage the adjacent station stands in, and without an earlier one the
		// current station does.
		if (nextStoppage == null)
			nextStoppage = adjacentStation;
		if (previousStoppage == null)
			previousStoppage = currentStation;
		// When the arrival is "NULL", arrivalMinute keeps its value from an earlier fix.
		if (previousStoppage.arrivalMinute != null
				&& !previousStoppage.arrivalMinute.equalsIgnoreCase("NULL"))
			arrivalMinute = Integer.parseInt(previousStoppage.arrivalMinute);
		// A "NULL" departure falls back to the arrival minute.
		departureMinute = Integer.parseInt(previousStoppage.departureMinute
				.equalsIgnoreCase("NULL") ? previousStoppage.arrivalMinute : previousStoppage.departureMinute);

		// scheduled average speed between the surrounding stoppages, in km/h
		double distance = nextStoppage.distanceFromSource - previousStoppage.distanceFromSource;
		// For example, departure at minute 600 and arrival at minute 690 over 75 km give 1.5 h,
		// which is 50 km/h.
		double timeInHours = (Double.parseDouble(nextStoppage.arrivalMinute) - (departureMinute)) / 60;
		double speed = distance / timeInHours;

		// At a station no travel time is added. Otherwise the straight-line km from the snapped
		// position to currentStation, divided by the speed, gives minutes: 4 km at 50 km/h is 4.8
		// minutes.
		double timeToCurrentStation = stationOffset == 0 ? 0 :
				(((haversineDistance(latitude, longitude, currentStation.latitude, currentStation.longitude)) / speed)) * 60;
		// Uses the departure minute when one exists and either the train is between stations or
		// the arrival is "NULL"; otherwise it uses the arrival minute. A train between stations
		// with departure 705 and 4.8 travel minutes gets 709.
		int minutes = (int) (timeToCurrentStation + ((!currentStation.departureMinute
				.equalsIgnoreCase("NULL") && (timeToCurrentStation != 0 || currentStation.arrivalMinute
				.equalsIgnoreCase("NULL"))) ? Integer
				.parseInt(currentStation.departureMinute) : Integer
				.parseInt(currentStation.arrivalMinute)));
		// The start date is reformatted from yyyy-MM-dd to dd-MM-yyyy to match the pattern in
		// parseArrivalDate.
		Date arrivalDate = parseArrivalDate(minutes, CommonUtility.getFormattedDate(
				trip.getTrainStartDate(),
				"yyyy-MM-dd", "dd-MM-yyyy"));
		Date currentDate = Calendar.getInstance().getTime();

		// Only lateness counts; running ahead of schedule gives a delay of 0.
		if (currentDate.after(arrivalDate)) {
			delayMillis = currentDate.getTime() - arrivalDate.getTime();
		} else {
			delayMillis = 0;
		}
		return true;
	}

	private void showReachedDestination() {
		rightDataLayout.setVisibility(View.GONE);
		tripNotStartedLayout.setVisibility(View.VISIBLE);
		messageText.setText(getResources().getString(R.string.not_reach_degtination));
		trainMessageText.setText("");
		tripTimeText.setText("");

	}

	/**
	 * Without a map, the map callback runs showLocationOnMap, which places nothing on self trips.
	 * The train marker then appears on a later fix once googleMap is set.
	 */
	@SuppressLint("NewApi")
	private void ensureTrainMarker() {
		if (googleMap == null) {
			MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map));
			mapFragment.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {
					SharedLocationOnMapActivity.this.googleMap = googleMap;
					showLocationOnMap();
				}
			});
		} else {
			updateTrainMarker();
		}
	}

	/**
	 * Creates the train marker once at the first snapped position; later calls move it. The camera
	 * follows at zoom 17, rotated to the marker's bearing.
	 */
	public void updateTrainMarker() {
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(false);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(false);
		}

		googleMap.getUiSettings().setZoomControlsEnabled(true);

		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setCompassEnabled(true);
		googleMap.getUiSettings().setScrollGesturesEnabled(true);
		googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
		final LatLng newLatLng = new LatLng(latitude, longitude);
		if (stationMarker == null) {
			stationMarker = googleMap.addMarker(new MarkerOptions()
					.flat(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_train))
					.anchor(0.5f, 0.5f).position(newLatLng));

		}
		// currentLocation is reused as the animation target, carrying the snapped coordinates
		// instead of the raw fix.
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		// The bearing toward the next station is applied only when both of its coordinates are
		// nonzero; otherwise the fix's own bearing remains.
		if ((nextLatitude != 0 && nextLongitude != 0))
			currentLocation.setBearing((float) bearingBetween(latitude, longitude, nextLatitude, nextLongitude));
		animateMarker(stationMarker, currentLocation);
		CameraPosition cameraPosition = new CameraPosition.Builder().target(newLatLng).zoom(17.0f)
				.bearing(currentLocation.getBearing()).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	}

	/**
	 * Returns the initial great-circle bearing in degrees clockwise from north, in the range 0 to
	 * 360. From (0, 0) to (0, 1), y = sin(1°) and x = 0, giving 90. A raw result of -90 becomes
	 * 270.
	 */
	private double bearingBetween(double latitude1, double longitude1, double latitude2, double longitude2) {

		double lat1 = Math.toRadians(latitude1);
		double lat2 = Math.toRadians(latitude2);

		double dLon = Math.toRadians(longitude2 - longitude1);

		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
				* Math.cos(lat2) * Math.cos(dLon);

		double brng = Math.atan2(y, x);

		brng = Math.toDegrees(brng);
		brng = (brng + 360) % 360;

		return brng;
	}

	/**
	 * Moves the marker linearly from its current position and rotation to the target over 500 ms,
	 * posting a frame about every 16 ms.
	 */
	private void animateMarker(final Marker marker, final Location location) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final LatLng startLatLng = marker.getPosition();
		final double startRotation = marker.getRotation();
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Each frame takes its fraction from elapsed real time: at 250 ms t is 0.5 and the
				// marker sits halfway.
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * location.getLongitude() + (1 - t) * startLatLng.longitude;
				double lat = t * location.getLatitude() + (1 - t) * startLatLng.latitude;
				float rotation = (float) (t * location.getBearing() + (1 - t) * startRotation);
				marker.setPosition(new LatLng(lat, lng));
				marker.setRotation(rotation);
				if (t < 1.0) {
					// Post again 16ms later.
					handler.postDelayed(this, 16);
				}
			}
		});
	}
}
