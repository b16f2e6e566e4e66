/*
 * Shows a trip's live-location link and lets the user share it. On creation it reads a TripEntity
 * from the intent extras, binds the share buttons, copies the last known position from the
 * application object and sends a GET request keyed by the trip's journey id. When a non-empty
 * short URL comes back, the response handler starts the map centred on the stored position,
 * applies the returned alarm interval and reschedules the trip alarm, shows the URL, saves it
 * through a database task, and may request route data for the train. Clicks build one message from
 * the URL and trip details and send it to the chosen channel, the clipboard or a tooltip toggle.
 */
package com.garmebex.in.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.garmebex.in.common.CommonKeyUtility;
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
import com.garmebex.in.entities.TinyUrlEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity itself is the click, tooltip, database and network listener, so every callback
 * arrives on this instance and reads the same fields.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LocationSharingActivity<T> extends BaseActivity<T> implements View.OnClickListener,ToolTipView.OnToolTipViewClickedListener ,
	 DBAsyncTaskCompleteListner<Object>,NetworkAsyncListener<Object>{
	
	ImageView gmailButton,whatsappButton,otherShareButton,facebookButton,copyButton,googlePlusButton;
	TextView urlTextView;
	RelativeLayout tipLayout;
	ToolTipRelativeLayout toolTipLayout;
	Context context;
	String  trainNo;
	/**
	 * These are double fields, so they stay 0.0 when no last location exists, and the map then
	 * centres on 0,0.
	 */
	double latitude,longitude;
	/**
	 * Minute of the hour of the last fix: a fix taken seven minutes past the hour gives minuteText
	 * "07" and minute 7.
	 */
	int minute;
	String minuteText;
	Location lastLocation;

	String defaultCode="160";

	/**
	 * Stays null until onMapReady stores it; initMap asks for the map only while it is null.
	 */
	private GoogleMap googleMap;

	/**
	 * Non-null while a tooltip is on screen; set back to null when the tooltip is clicked or when
	 * tipLayout is tapped a second time.
	 */
	private ToolTipView toolTipView;
	
	String journeyId;
    /**
     * Set only when the extras carry "tripEntity"; the response handler, onClick, saveTinyUrl and
     * onDBTaskComplete all use it.
     */
    TripEntity trip;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationsharingmap_lyt);

		context = this;

		initToolbar();
			 
		// Without the trip extra, only the toolbar is set up and an error dialog is shown: views
		// are not bound and no request is sent.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("tripEntity") != null) {
	       trip =(TripEntity) getIntent().getExtras().getSerializable("tripEntity");   
		
	      progressDialog = new ProgressDialog(this);
	      trainNo=trip.getTrainNo();

	      journeyId=trip.getJourneyId();

	      // Views must be bound before the request, because the response handler writes the URL
	      // into urlTextView; the position is read first so the map can centre on it once the
	      // response arrives.
	      bindViews();
	      loadLastLocation();

	      fetchShareLocation();
	      
		 }else{
			 
			 CommonUtility.alertDialogShow(this,getResources().getString(R.string.error_message));
		 }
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

	@Override
	protected void onResume() {
		super.onResume();

		getSupportActionBar().setTitle(getResources().getString(R.string.title_shareLocation));
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	//Load Last Location
	protected void loadLastLocation() {

		// May be null, which leaves latitude, longitude and minute at their defaults.
		lastLocation = ((MainApplication) getApplicationContext()).getLastLocation();
		
		if (lastLocation != null) {
			
			DeBug.showLog("lat",lastLocation.getTime() +","+lastLocation.getProvider());
			
			// The "mm" pattern gives a two-digit minute of the hour in the device's default time
			// zone.
			minuteText = (LocationSharingActivity.formatTime(lastLocation.getTime(), "mm"));
			

			minute = Integer.parseInt(minuteText);
			 
			latitude = lastLocation.getLatitude();
			
			longitude = lastLocation.getLongitude();
			
		}
	}
	
	/**
	 * Creates a new SimpleDateFormat on each call and formats in the default locale and time zone;
	 * with format "mm", a time five minutes past the hour returns "05".
	 */
	public static String formatTime(long timeInMilliseconds, String format) {

		DateFormat formatter = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMilliseconds);
		return formatter.format(calendar.getTime());
		
	}
	
	public void bindViews() {
		
		urlTextView = ((TextView) findViewById(R.id.sharingurl_textvw));
		
		gmailButton= ((ImageView) findViewById(R.id.ShareGmail_view));
		
		googlePlusButton= ((ImageView) findViewById(R.id.share_google_plus));
		
		whatsappButton= ((ImageView) findViewById(R.id.Share_whatsapp_view));
		
		otherShareButton = ((ImageView) findViewById(R.id.shareOther_view));
		
		facebookButton = ((ImageView) findViewById(R.id.share_facebook));
		
		copyButton = ((ImageView) findViewById(R.id.copy_imagView));
		
		tipLayout = ((RelativeLayout) findViewById(R.id.tip_lyt));
		
		toolTipLayout = ((ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout));
		
		// With a WhatsApp icon, WhatsApp is shown plus Facebook if its icon exists, otherwise
		// Google Plus. Without one, Facebook is shown if its icon exists and Google Plus is always
		// shown.
		if (CommonUtility.setimagewhatapps(context) != null) {
	
			whatsappButton.setImageDrawable(CommonUtility.setimagewhatapps(context));

			whatsappButton.setVisibility(View.VISIBLE);

			if (CommonUtility.setimage(context) != null) {

				facebookButton.setImageDrawable(CommonUtility.setimage(context));
				facebookButton.setVisibility(View.VISIBLE);

			} else {

				if (CommonUtility.Googleplusimage(context) != null)
					googlePlusButton.setImageDrawable(CommonUtility.Googleplusimage(context));
				 // Only the drawable assignment above is guarded by the if; the button is made
				 // visible either way.
				 googlePlusButton.setVisibility(View.VISIBLE);

			}
		} else {
			
			if (CommonUtility.setimage(context) != null) {

				facebookButton.setImageDrawable(CommonUtility.setimage(context));
				facebookButton.setVisibility(View.VISIBLE);
			}

			if (CommonUtility.Googleplusimage(context) != null) {
				googlePlusButton.setImageDrawable(CommonUtility.Googleplusimage(context));
			}
			
			googlePlusButton.setVisibility(View.VISIBLE);
			
		}
		
		// Gmail and the generic share button are shown in every case, and the generic icon is
		// tinted black with MULTIPLY.
		gmailButton.setImageDrawable(CommonUtility.setimagegmail(context));
		gmailButton.setOnClickListener(this);
		
		whatsappButton.setOnClickListener(this);
		otherShareButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		googlePlusButton.setOnClickListener(this);
		// Every button and the tip area report to onClick, which tells them apart by view id.
		tipLayout.setOnClickListener(this);
		
		gmailButton.setVisibility(View.VISIBLE);
		otherShareButton.setVisibility(View.VISIBLE);
		otherShareButton.setColorFilter(context.getResources().getColor(R.color.black),PorterDuff.Mode.MULTIPLY);

	}
	
	@SuppressLint("NewApi")
	private void initMap() {    
		
		if (googleMap == null) {
			((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap map) {
					// The map is stored before configureMap runs, because configureMap reads it
					// from the field.
					googleMap = map;
					configureMap();
				}
			});
		}
	}
	
	
	private void showTooltip() {

		// A semi-transparent, shadowed tooltip that animates in from the top, anchored to
		// tipLayout.
		ToolTip toolTip = new ToolTip().withText(getResources().getString(R.string.tiny_tooltip_text))

						.withColor(getResources().getColor(R.color.partial_transparent))

						.withShadow()

						.withAnimationType(ToolTip.AnimationType.FROM_TOP);

		toolTipView = toolTipLayout.showToolTipForView(toolTip,tipLayout);
		toolTipView.setOnToolTipViewClickedListener(this);

	}

	@Override
	public void onToolTipViewClicked(ToolTipView clickedView) {
		
		// Forget the tooltip once it has been clicked
		if (toolTipView == clickedView){
			    toolTipView=null;
            }
	}

	protected void fetchShareLocation() {

		// With no network, only an alert is shown, so the URL is never set and the map is never
		// started.
		if (CommonUtility.isNetworkAvailable(context)) {

			progressDialog.setMessage("Loading...");

			// The dialog can be dismissed with Back but not by touching outside it.
			progressDialog.setCancelable(true);

			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.show();

			// The journey id is formatted into the server URL template, and the GET_SHARE_LOCATION
			// tag tells the callback which call returned.
			NetAsyncTask task = new NetAsyncTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,CommonKeyUtility.CallerFunction.GET_SHARE_LOCATION, String.format(ServerConfig.URL_SHARE_LOCATION(),journeyId), this);
			
			DeBug.showLog("url",String.format(ServerConfig.URL_SHARE_LOCATION(),journeyId));
			
			task.execute(new String[0]);
			
			finishActivity(this, progressDialog, task, null, null);

		} else {

			CommonUtility.alertDialogShow(this,context.getResources().getString(R.string.Str_noNetwork_msg));

		}
	}

	public void configureMap() {
		
		try {

			// All configuration sits in one try block; any exception is printed and the remaining
			// settings are skipped.
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			// The my-location layer is turned on only when fine-location permission is granted;
			// otherwise the map shows without it.
			if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			 	googleMap.setMyLocationEnabled(true);
				
			} else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			 	googleMap.setMyLocationEnabled(true);
				
			}

			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setScrollGesturesEnabled(true);
			googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);

			// Animates to the stored coordinates at zoom 15.
			CameraUpdate cu = CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()

							.target(new LatLng(latitude, longitude))

							.zoom((float) 15).build());

			googleMap.animateCamera(cu);
			
		} catch (Exception ex) {

			ex.printStackTrace();

		}
	}

	public void copyUrlToClipboard() {

		// Older platforms use the text-only clipboard; newer ones use ClipData with the label
		// "text label". Both copy the current text of urlTextView, which is empty until a URL has
		// arrived.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			cm.setText(urlTextView.getText().toString());

		} else {

			android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			android.content.ClipData clip = android.content.ClipData.newPlainText("text label",urlTextView.getText().toString());

			cm.setPrimaryClip(clip);

		}

		Toast.makeText(LocationSharingActivity.this,

		getResources().getString(R.string.copy),

		Toast.LENGTH_LONG).show();

	}

	@Override
	public void onNetworkTaskComplete(final Object obj, Context context,CommonKeyUtility.CallerFunction callerFunction) {
		
		// The dialog is dismissed first, whatever the outcome.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// A null result shows an error; a non-null object of another type falls through with no
		// action.
		if (obj != null) {

			TinyUrlEntity entity = null;

			if (obj instanceof TinyUrlEntity) {

				entity = (TinyUrlEntity) obj;

				// A null or empty URL is treated as a failure and shows the error dialog.
				if (entity.getTiny_url() != null && !entity.getTiny_url().equals("")) {

					initMap();
					
					//Change alarm time with update
					
					trip.setLocationUpdateMins(entity.getTrip_alarm_time());
					
					// Runs after setLocationUpdateMins so the rescheduled alarm uses the interval
					// from the server.
					CommonUtility.SetTripAlarm(trip, context);

					urlTextView.setText(entity.getTiny_url());

					// Stores the URL on the trip and persists it, with the result reported to
					// onDBTaskComplete.
					saveTinyUrl(entity.getTiny_url());
					
					//Fetch the route data if it is not stored yet
					
					if (!MyFileWriter.isRouteExist(trainNo) && CommonUtility.isNetworkAvailable(context)) {

		            	 // Route data is requested only when none is stored for this train number
		            	 // and the network is up.
		            	 NetAsyncTask task = new NetAsyncTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
		 				CommonKeyUtility.CallerFunction.GET_ROUTE_DATA, String.format(ServerConfig.URL_TO_GET_ROUTE_DATA(),trainNo), context);
		           
		            	 task.execute(new String[0]);
		             }
					
				} else {

					CommonUtility.alertDialogShow(this,getResources().getString(R.string.error_message));

				}
			}

		} else {

			CommonUtility.alertDialogShow(this,getResources().getString(R.string.error_message));

		}
	}

	@Override
	public void onClick(View v) {
		
		CommonUtility.getFormattedDate(
                trip.getBoardingDate(), "yyyy-MM-dd",
                "dd-MM-yyyy");
		
		// Built once before the switch so every channel receives the same text; the boarding date
		// is converted from yyyy-MM-dd to dd-MM-yyyy.
		String msg = getResources().getString(R.string.track_your_trip) + " "+urlTextView.getText()+getResources().getString(R.string.boarding) 
		+ trip.getTrainNo() + " - " 
	    + trip.getTrainName() + " on " +CommonUtility.getFormattedDate(trip.getBoardingDate(), "yyyy-MM-dd", "dd-MM-yyyy");
	    
		switch (v.getId()) {
		
		case R.id.share_facebook:
			CommonUtility.shareOnfacebook("Shared Location",msg.toString(), v);
			break;
			
		case R.id.ShareGmail_view:
			CommonUtility.shareOnGmail("Shared Location",msg.toString(), v);
			break;
			
		case R.id.share_google_plus:
			CommonUtility.shareOngoogleplus(this,"Shared Location",msg.toString(), v);
			break;
			
		case R.id.shareOther_view:
			CommonUtility.ShareDialogWithChooser(context, msg.toString());
			break;
			
		case R.id.Share_whatsapp_view:
			CommonUtility.sendMessage(this, msg.toString());
			break;
			
		case R.id.copy_imagView:
			copyUrlToClipboard();
			break;
		
		case R.id.tip_lyt:
			
			// Each tap toggles the tooltip: show it when none is up, otherwise remove it and clear
			// the reference.
			if (toolTipView == null) {
				
				showTooltip();
				
			} else {
				
				toolTipView.remove();
				toolTipView = null;
			}
			
			break;

		}
		
	}

	public void saveTinyUrl(String tinyurl) {

		// The URL is set on the trip first so the database task writes the trip that already holds
		// it.
		trip.setTripTinyUrl(tinyurl);

		DBAsyncTask asyncTask = new DBAsyncTask(this,CommonKeyUtility.DB_QUERY_TYPE.UPDATE_USER_CONFIGURED_JOURNEY_ADD_TINY_URL,trip, getApplicationContext());
		asyncTask.execute(new String[] { "" });

	}


	@Override
	public void onDBTaskComplete(Object object, Context context,CommonKeyUtility.DB_QUERY_TYPE query) {
	
		// Only Boolean results are handled; true for the tiny-URL update sets the track-card flag
		// to 1 for this journey.
		if (object instanceof Boolean) {

			DBAdapter adapter = new DBAdapter(getApplicationContext());

			if (object != null && (Boolean) object && query == CommonKeyUtility.DB_QUERY_TYPE.UPDATE_USER_CONFIGURED_JOURNEY_ADD_TINY_URL) {

				// The journey id must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				adapter.updateShowTrakCard(Integer.parseInt(trip.getJourneyId()), 1);

			} else if (query == CommonKeyUtility.DB_QUERY_TYPE.UPDATE_USER_CONFIGURED_JOURNEY_ADD_TINY_URL) {

				// A false result for the tiny-URL update is only logged.
				DeBug.showLog("updated", "no");
			}
		}
	}
}
