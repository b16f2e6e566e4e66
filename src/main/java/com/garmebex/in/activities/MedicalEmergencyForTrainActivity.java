/*
 * Shows medical emergency details for the stations on a train's route, identified either by a PNR
 * or by a train number and station code passed in the launching intent. On creation it looks for
 * cached JSON under a key built from the PNR or train number. A successful cached result is shown
 * at once and offers a refresh menu; otherwise the data is requested over Retrofit. A successful
 * server result is written to the cache and announced in an undo popup that can delete that entry
 * again before it closes, then rendered by showEntity. showEntity fills the header and passes
 * either all stations or only those with data to showStationList, which rebuilds the list and
 * scrolls to the nearest station.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterMedicalEmergencyForTrain;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyForTrainEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

public class MedicalEmergencyForTrainActivity<T> extends BaseActivity<T>
		implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, RetrofitTaskListener<Object> {

	private Context context;

	private TextView trainNumberView, fromStationView, toStationView, crossedStationView, upcomingStationView;

	PopupWindow undoPopup;

	TextView undoResultText;

	Button undoButton;

	/**
	 * fromCache is true only while a cached result is on screen; it decides whether the refresh
	 * menu is inflated and which station code findNearestStationIndex aims for. refreshing is set
	 * by refresh, so a later successful response deletes the old cache entry first and the popup
	 * says the result was updated.
	 */
	boolean fromCache, refreshing;

	private LinearLayout contentLayout;

	private LinearLayout crossedStationLayout;

	SwitchCompat medicalSwitch;

	private ImageView arrowImage;

	private String trainNo;

	private String stationCode;

	private String pnrNo;

	/**
	 * Holds "MedicalEmergencyForTrain_" plus the PNR or train number. It is set by loadByPnr or
	 * loadByTrain and reused by the response handler and the undo popup, so one of those load
	 * methods must run before any response arrives.
	 */
	private String cacheKey;

	/**
	 * Full station list of the current entity, shown when the medical switch is off.
	 */
	private List<MedicalEmergencyForStationEntity> stationList;

	/**
	 * Subset of stationList whose stations report isDataAvailable, rebuilt on every showEntity
	 * call and shown when the switch is on.
	 */
	private List<MedicalEmergencyForStationEntity> availableStationList;

	private MedicalEmergencyForTrainEntity medicalEntity;

	private AdapterMedicalEmergencyForTrain adapter;

	private ListView stationListView;

	boolean hasPnr;

	private NetAsyncTask<Object> networkTask;

	CustomDialogForLoader errorDialog;

	NoNetworkErrorMessages networkErrorDialog;

	private Handler handler;

	/**
	 * Milliseconds the undo popup stays up before dismissRunnable closes it.
	 */
	private int undoDelayMs = 5000;

	/*
	 * Runnable to dismiss the undo popup
	 */
	private Runnable dismissRunnable = new Runnable() {

		// Posted with a delay from showUndoPopup; the undo button and onStop remove it so it does
		// not fire after the popup is already gone.
		@Override
		public void run() {
			undoPopup.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_emergency_for_train);
		context = this;

		Bundle extras = getIntent().getExtras();
		// Each extra is read only when present, so an absent key leaves its field null; hasPnr is
		// set together with pnrNo.
		if (getIntent().hasExtra("TRAIN_NO")) {
			trainNo = extras.getString("TRAIN_NO");
		}

		if (getIntent().hasExtra("STATION_CODE")) {
			stationCode = extras.getString("STATION_CODE");
		}

		if (getIntent().hasExtra("PNR_NO")) {
			pnrNo = extras.getString("PNR_NO");
			hasPnr = true;
		}
		// Views are bound before loading because a cache hit calls showEntity synchronously inside
		// loadByPnr or loadByTrain.
		initViews();
		setupToolbar();
		handler = new Handler();
		// A PNR takes precedence over a train number when both extras are given.
		if (pnrNo != null) {
			loadByPnr();
		} else {
			loadByTrain();
		}
	}

	public void initViews() {
		trainNumberView = (TextView) findViewById(R.id.tvTrain_No);
		crossedStationLayout = (LinearLayout) findViewById(R.id.loutCrossedStn);
		fromStationView = (TextView) findViewById(R.id.tvTrip_From_Station_Code);
		toStationView = (TextView) findViewById(R.id.tvTrip_To_Station_Code);
		crossedStationView = (TextView) findViewById(R.id.tvCrossed_Station);
		upcomingStationView = (TextView) findViewById(R.id.tvUpcoming_Station);
		medicalSwitch = (SwitchCompat) findViewById(R.id.switchMedical);
		arrowImage = (ImageView) findViewById(R.id.ivArrow);
		contentLayout = (LinearLayout) findViewById(R.id.linlyt_medical_emergency_for_train);
		// Hidden until showEntity has filled in the header and list.
		contentLayout.setVisibility(View.GONE);
		stationListView = (ListView) findViewById(R.id.lvMedicalEmergencyForTrainList);
	}

	private void setupToolbar() {

		// Find the toolbar view inside the activity layout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Sets the Toolbar to act as the ActionBar for this Activity window.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.str_medical_emergency));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Because the load methods set fromCache during onCreate, the refresh menu from
		// pnr_status_menu appears only when a cached result was shown; a fresh server result gets
		// no menu.
		if (fromCache) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.pnr_status_menu, menu);
			super.onCreateOptionsMenu(menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Refresh is the only handled item; every selection still returns true.
		case R.id.action_refresh:
			refresh();
			break;

		}
		return true;

	}

	/**
	 * Refresh the result from server
	 */
	private void refresh() {
		// Both branches show the same progress dialog and set refreshing before fetching, so the
		// response handler replaces the stale cache entry instead of keeping it.
		if (pnrNo != null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getResources().getString(R.string.wait_progress));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			refreshing = true;
			fetchByPnr();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getResources().getString(R.string.wait_progress));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			refreshing = true;
			fetchByTrain();
		}
	}

	/**
	 * Fetch the result from server if train information is available
	 */
	private void fetchByTrain() {
		// When offline, the dialog is dismissed and a crouton is shown, leaving any content
		// already on screen untouched.
		if (CommonUtility.isNetworkAvailable(this)) {
			// Cleared so the scroll target comes from the server's nearest station code rather
			// than the intent's station code.
			fromCache = false;
			// The URL template takes the train number first and the station code second.
			String url = String.format(ServerConfig.URL_FOR_MEDICAL_EMERGENCY_FOR_TRAIN(), trainNo, stationCode);

			new RetrofitRequestTask<Object>(MedicalEmergencyForTrainActivity.this,
					CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MEDICAL_EMERGENCY_FOR_TRAIN, url, context).sendRequest();

		} else {
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			CustomCrouton.make(MedicalEmergencyForTrainActivity.this, "No Internet Connection", R.color.angry_red);
		}
	}

	/**
	 * Fetch the result from server if pnr information is available
	 */
	private void fetchByPnr() {
		if (CommonUtility.isNetworkAvailable(this)) {
			fromCache = false;
			// The PNR URL carries the PNR and the user id stored in shared preferences.
			String url = String.format(ServerConfig.URL_FOR_MEDICAL_EMERGENCY_FOR_PNR(), pnrNo,
					SharedPreferenceManager.getSharedPrefrenceUserId(this));

			new RetrofitRequestTask<Object>(MedicalEmergencyForTrainActivity.this,
					CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MEDICAL_EMERGENCY, url, context).sendRequest();

		} else {
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			CustomCrouton.make(MedicalEmergencyForTrainActivity.this, "No Internet Connection", R.color.angry_red);
		}
	}

	/**
	 * Load the cache if available for train number.
	 */
	private void loadByTrain() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.wait_progress));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// A cache hit never triggers a request. If the cached entity is not marked successful,
		// nothing is shown and the content layout stays hidden.
		cacheKey = "MedicalEmergencyForTrain_" + trainNo;
		if (MyFileWriter.isMedicalEmergencyForTrainExist(cacheKey)) {
			medicalEntity = ExtendedJSONParser
					.parseMedicalEmergencyForTrain(MyFileWriter.readMedicalEmergencyForTrain(cacheKey));

			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (medicalEntity.isSuccess()) {
				fromCache = true;
				showEntity(medicalEntity);
			}
		} else {
			fetchByTrain();
		}
	}

	/**
	 * Load pnr data from cache if available else fetch from server.
	 */
	private void loadByPnr() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.wait_progress));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Uses the same key prefix as train lookups, so a PNR-based and a train-based result can
		// live side by side in the cache.
		cacheKey = "MedicalEmergencyForTrain_" + pnrNo;
		if (MyFileWriter.isMedicalEmergencyForTrainExist(cacheKey)) {
			medicalEntity = ExtendedJSONParser
					.parseMedicalEmergencyForTrain(MyFileWriter.readMedicalEmergencyForTrain(cacheKey));

			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (medicalEntity.isSuccess()) {
				fromCache = true;
				showEntity(medicalEntity);

			}
		} else {
			fetchByPnr();
		}

		// start the PNR fetch service for this PNR
		Intent pnrServiceIntent = new Intent(context, PNRFetchService.class);
		Bundle bundle = new Bundle();
		bundle.putString("pnrNo", pnrNo);
		bundle.putSerializable("pnrRequestSource",
				PNRUtilsEntity.PNR_REQUEST_SOURCE.NEW_MESSAGE_RECEIVER);
		pnrServiceIntent.putExtras(bundle);

		context.startService(pnrServiceIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// stop google analytics
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
		// Closing the popup and cancelling its pending dismissal keeps the runnable from touching
		// the popup after the activity stops.
		if (undoPopup != null) {
			if (undoPopup.isShowing()) {
				undoPopup.dismiss();
				handler.removeCallbacks(dismissRunnable);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Show the response in UI.
	 * 
	 * @param entity
	 */
	public void showEntity(MedicalEmergencyForTrainEntity entity) {
		trainNumberView.setText(entity.getTrainNumber());
		fromStationView.setText(entity.getTrain_From_Station_Code());
		toStationView.setText(entity.getTrain_To_Station_Code());
		arrowImage.setImageResource(R.drawable.arr);
		crossedStationView.setText(getResources().getString(R.string.str_Crossed_Station));
		upcomingStationView.setText(getResources().getString(R.string.str_Upcoming_Station));

		// Both a null value and the literal text "null" count as no crossed station, which hides
		// the crossed/upcoming row.
		if ((entity.getCrossedStationCode() != null) && !entity.getCrossedStationCode().equals("null")) {

			crossedStationLayout.setVisibility(View.VISIBLE);
			crossedStationView.setVisibility(View.VISIBLE);
			upcomingStationView.setVisibility(View.VISIBLE);
			// Each drawable is mutated separately so the orange tint on the crossed icon does not
			// carry over to the grey upcoming icon loaded from the same resource.
			Drawable drawable = ContextCompat.getDrawable(MedicalEmergencyForTrainActivity.this, R.drawable.ic_delivery_option).mutate();
			drawable.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
			crossedStationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			Drawable drawable1 =ContextCompat.getDrawable(MedicalEmergencyForTrainActivity.this, R.drawable.ic_delivery_option).mutate();
			drawable1.setColorFilter(getResources().getColor(R.color.light_grey_for_sub_text),
					PorterDuff.Mode.MULTIPLY);
			upcomingStationView.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

		} else {
			crossedStationLayout.setVisibility(View.GONE);
			crossedStationView.setVisibility(View.GONE);
			upcomingStationView.setVisibility(View.GONE);
		}

		stationList = entity.getMedicalEmergencyForStationList();

		availableStationList = new ArrayList<MedicalEmergencyForStationEntity>();

		// A null station list leaves availableStationList empty rather than failing.
		if (stationList != null) {
			for (MedicalEmergencyForStationEntity station : stationList) {
				if (station.isDataAvailable()) {
					availableStationList.add(station);
				}
			}
		}

		// PNR lookups always start with the full list and the switch off. Otherwise, the entity's
		// show_all_station flag chooses the full list; if it is false, the filtered list is shown
		// with the switch on.
		if (pnrNo != null) {
			medicalSwitch.setChecked(false);
			showStationList(stationList);
		} else if (entity.isShow_all_station()) {
			medicalSwitch.setChecked(false);
			showStationList(stationList);
		} else {
			medicalSwitch.setChecked(true);
			showStationList(availableStationList);
		}

		// The listener is attached only after setChecked, so the programmatic change above does
		// not fire onCheckedChanged and build the list a second time.
		medicalSwitch.setOnCheckedChangeListener(this);

		stationListView.setOnItemClickListener(this);
		contentLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * The response is written to cache before the popup appears; pressing undo deletes that entry
	 * again, so the result is not kept for later launches.
	 */
	private void showUndoPopup(final String response) {

		/*
		 * save the current result if not saved
		 */
		MyFileWriter.writeMedicalEmergencyForTrain(cacheKey, response);
		// inflate the poup layout
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflator.inflate(R.layout.undo_popup, null);

		undoButton = (Button) popupView.findViewById(R.id.undo);
		undoButton.setText(getResources().getString(R.string.undo));

		undoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/*
				 * remove the cahce on clikcing undo
				 */
				MyFileWriter.removeMedicalEmergencyForTrain(cacheKey);
				undoPopup.dismiss();
				handler.removeCallbacks(dismissRunnable);
			}
		});

		undoResultText = (TextView) popupView.findViewById(R.id.text);
		if (refreshing) {
			undoResultText.setText(context.getResources().getString(R.string.updated_result));
		} else {
			undoResultText.setText(context.getResources().getString(R.string.result_download));
		}


		final float density = getResources().getDisplayMetrics().density;

		// Any earlier popup is closed before it is replaced, so only one undo popup is on screen.
		if (undoPopup != null) {
			undoPopup.dismiss();
		}

		undoPopup = new PopupWindow(popupView);

		/**
		 * Animation
		 */
		undoPopup.setAnimationStyle(R.style.fade_animation);

		// Screen width in dp picks the popup width. For example, 720 px at density 2 gives 360 dp,
		// which falls in the under-500 band, so the width is 330 × 2 = 660 px. The height of 56 dp
		// becomes 112 px.
		int parentWidth = (int) (getResources().getDisplayMetrics().widthPixels / density);

		if (parentWidth < 300)
			undoPopup.setWidth((int) (280 * density));
		else if (parentWidth < 350)
			undoPopup.setWidth((int) (300 * density));
		else if (parentWidth < 500)
			undoPopup.setWidth((int) (330 * density));
		else
			undoPopup.setWidth((int) (450 * density));

		undoPopup.setHeight((int) (56 * density));

		// Shown over the screen's window: the note's own view has no window until it is shown.
		handler.post(new Runnable() {
			@Override
			public void run() {

				try {
					undoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (15 * density));
				} catch (Exception e) {
					return;
				}

				undoPopup.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (15 * density));
			}
		});

		// Auto-dismissal is scheduled right away; the undo button cancels it early.
		handler.postDelayed(dismissRunnable, undoDelayMs);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means only stations with data are shown; unchecked shows every station.
		if (isChecked) {
			showStationList(availableStationList);
		} else {
			showStationList(stationList);
		}
	}

	/**
	 *
	 * @param entityList
	 * @return index of list to which the scrollview should scroll
	 */
	private int findNearestStationIndex(List<MedicalEmergencyForStationEntity> entityList) {
		// For a cached result the target is the intent's station code, which may be null;
		// otherwise it is the server's nearest station code. With no target, the index stays 0.
		int index = 0;
		String nearestStation = null;
		if (fromCache) {
			if (stationCode != null) {
				nearestStation = stationCode;
			}
		} else {
			nearestStation = medicalEntity.getNearestStationCode();
		}
		if (nearestStation != null) {
			for (int i = 0; i < entityList.size(); i++) {
				MedicalEmergencyForStationEntity eachStation = entityList.get(i);
				// When the target station has no data, the target moves to the next station's code
				// and the loop continues, ending at the first following station that has data. For
				// example, with [A(no data), B(no data), C(data)] and target A, the target becomes
				// B at i=0 and C at i=1, and the method returns 2. If no match has data, the
				// result is 0.
				if (medicalEntity != null) {
					if (eachStation.getStationCode().equals(nearestStation)) {
						if (eachStation.isDataAvailable())
							return i;
						else if (i + 1 < entityList.size())
							nearestStation = entityList.get(i + 1).getStationCode();

					}
				}
			}
		}
		return index;
	}

	public void showStationList(final List<MedicalEmergencyForStationEntity> entityList) {
		// Show the list of stations
		adapter = new AdapterMedicalEmergencyForTrain(context, R.layout.row_emergency_for_train, entityList,
				medicalEntity.getCrossedStationCode(), medicalEntity.getNearestStationCode());
		stationListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The plain adapter is wrapped in a swing-in animation: the first row waits 200 ms and
		// each following row waits 400 ms. The wrapper then replaces the plain adapter on the
		// list.
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter n_animAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter);
		n_animAdapter.setInitialDelayMillis(200L);
		n_animAdapter.setAnimationDelayMillis(400L);
		n_animAdapter.setAbsListView(stationListView);
		stationListView.setAdapter(n_animAdapter);

		// scroll to NearestStation

		stationListView.post(new Runnable() {
			public void run() {
				int itemHeight = 0;
				if (stationListView != null && stationListView.getChildAt(0) != null) {
					itemHeight = stationListView.getChildAt(0).getHeight();
				}

				DeBug.showLog(MedicalEmergencyForTrainActivity.class.getSimpleName(), "itemHeight" + itemHeight + "--------" + (itemHeight * 2) / 3);
				stationListView.setSelectionFromTop(findNearestStationIndex(entityList), (itemHeight * 2) / 3);
			}
		});

	}

	@Override
	public void onRetrofitTaskComplete(Response<Object> result, Context context,
									   CommonKeyUtility.CallerFunction caller) {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// networkTask is only cancelled when it has been set; the requests in this class go
		// through RetrofitRequestTask.
		if (networkTask != null) {
			networkTask.cancel(true);
		}

		// A missing or unsuccessful HTTP response shows the error dialog, unless the activity is
		// already finishing.
		if (result == null || !result.isSuccess()) {
			if (!isFinishing()) {
				errorDialog = new CustomDialogForLoader(MedicalEmergencyForTrainActivity.this);
				errorDialog.showErrorForCancelActivity2(MedicalEmergencyForTrainActivity.this);
			}
		} else {
			String response = null;
			try {
				// If reading the body fails, the error dialog is shown and the parser then
				// receives a null response.
				response = ((ResponseBody) result.body()).string();
			} catch (Exception e) {
				if (!isFinishing()) {
					errorDialog = new CustomDialogForLoader(MedicalEmergencyForTrainActivity.this);
					errorDialog.showErrorForCancelActivity2(MedicalEmergencyForTrainActivity.this);
				}
			}
			medicalEntity = ExtendedJSONParser.parseMedicalEmergencyForTrain(response);

			if (medicalEntity != null) {

				if (medicalEntity.isSuccess()) {
					/*
					 * remove the previous cache on clicking refresh
					 */
					if (refreshing) {
						if (MyFileWriter.isMedicalEmergencyForTrainExist(cacheKey)) {
							MyFileWriter.removeMedicalEmergencyForTrain(cacheKey);
						}
					}

					/*
					 * show the undo popup if cache is not written of the current
					 * result
					 */
					if (!MyFileWriter.isMedicalEmergencyForTrainExist(cacheKey))
						if (medicalEntity.getWholeJson() != null) {
							showUndoPopup(medicalEntity.getWholeJson());
						}

					if (medicalEntity.isSuccess()) {

						showEntity(medicalEntity);
					}

				} else {
					// A server reply marked unsuccessful shows the server's own message instead of
					// the generic error dialog.
					CommonUtility.alertDialogShow(MedicalEmergencyForTrainActivity.this, medicalEntity.getMessage());
				}
			} else {
				if (!isFinishing()) {
					errorDialog = new CustomDialogForLoader(MedicalEmergencyForTrainActivity.this);
					errorDialog.showErrorForCancelActivity2(MedicalEmergencyForTrainActivity.this);
				}
			}

		}
	}

	/**
	 * Non-network failures get the generic error dialog, while onRetrofitTaskNetworkFailure below
	 * shows the no-network dialog instead.
	 */
	@Override
	public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (!isFinishing()) {
			errorDialog = new CustomDialogForLoader(MedicalEmergencyForTrainActivity.this);
			errorDialog.showErrorForCancelActivity2(MedicalEmergencyForTrainActivity.this);
		}
	}

	@Override
	public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (!isFinishing()) {
			networkErrorDialog = new NoNetworkErrorMessages(context);
			networkErrorDialog.show();
		}
	}

}
