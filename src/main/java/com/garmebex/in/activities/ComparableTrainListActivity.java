/*
 * Lists the trains running between two stations taken from the "Fromstn" and "Tostn" extras, and
 * lets the user pick some of them to compare. onCreate only prepares data. loadTrainList builds
 * the request URL and shows a progress dialog, and fetchTrains starts a Retrofit task whose
 * outcome comes back through one of the three onRetrofitTask callbacks. The layout is set and the
 * views bound only in the success callback, which then fills the adapter and wires the compare
 * button. Tapping compare gathers the trains flagged as selected in the adapter and passes them to
 * SelectedTrainsDialogFragment.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterTrainBetweenStation;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.SelectedTrains;
import com.garmebex.in.entities.SelectedTrainsList;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

public class ComparableTrainListActivity<T> extends BaseActivity<T> implements RetrofitTaskListener<TrainBetweenStations> {

	Button compareButton;
	ListView trainListView;
	LinearLayout compareLayout;
	TextView fromStationText, toStationText, trainNoText, trainNameText,
			trainTimeDistanceText;
	SelectedTrainsList selectedTrains;
	Context activityContext;
	String url;
	List<TrainBetweenStation> trains;
	List<String> fromStations;
	List<String> toStations;
	/**
	 * Sent in the URL; 90 is used when the package lookup below fails.
	 */
	int appVersionCode = 90;
	AdapterTrainBetweenStation trainAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trains = new ArrayList<TrainBetweenStation>();
		Bundle extras = getIntent().getExtras();
		activityContext = this;
		if (extras != null) {
			// Each station string is split by get_station_substring; element 0 goes, trimmed, into
			// the URL and the station labels, and element 1 goes into the train number and name
			// labels.
			fromStations = CommonUtility.get_station_substring( extras .getString("Fromstn"));
			toStations = CommonUtility.get_station_substring(extras .getString("Tostn"));
		}
		// Called with no layout set yet; setContentView waits for the server reply.
		loadTrainList();
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	public void loadTrainList() {
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager
					.getPackageInfo(this.getPackageName(),
							0);

			if (info != null) {
				appVersionCode = info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		url = ServerConfig.URL_TRAIN_BETWEEN_STATION();

		// fromStations and toStations must be set and non-empty here; without the extras they stay
		// null.
		url = String.format(url, fromStations.get(0).trim(), toStations.get(0)
				.trim(), appVersionCode);

		DeBug.showLog("url", url);

		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);

		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		DeBug.showLog("url for train b/w url", ""+url);
		fetchTrains(url);
	}
	
	/**
	 * Runs asynchronously; the progress dialog stays up until one of the callbacks dismisses it.
	 */
	public void fetchTrains(String url){
		
		RetrofitRequestTask<TrainBetweenStations> retroTask = new RetrofitRequestTask<>(
				ComparableTrainListActivity.this, HTTP_REQUEST_TYPE.GET,
				CallerFunction.TRAIN_BETWEEN_STATIONS, (url),
				getApplicationContext());
		retroTask.execute();
		DeBug.showLog("URL", "task");
		
	}

	/**
	 * Must run after setContentView, since it looks up views in the current layout; it is only
	 * called from onRetrofitTaskComplete.
	 */
	public void bindViews() {
		trainListView = (ListView) findViewById(R.id.list);
		compareButton = (Button) findViewById(R.id.compare_btn);
		compareLayout = (LinearLayout) findViewById(R.id.compare_lyt);
		fromStationText = (TextView) findViewById(R.id.btn_station_from);
		toStationText = (TextView) findViewById(R.id.btn_to_station);
		trainNoText = (TextView) findViewById(R.id.trainNo);
		trainNameText = (TextView) findViewById(R.id.trainName);
		trainTimeDistanceText = (TextView) findViewById(R.id.trainTime_distance);
		setupToolbar();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Enable the Up button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.compare_availavility);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onRetrofitTaskComplete(Response<TrainBetweenStations> response,
			Context context, CallerFunction callerFunction) {
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The main layout is set only now, so every view reference is null until a reply arrives.
		setContentView(R.layout.comparable_train_list_main);
		bindViews();
		
		// A missing response or body switches to another layout and shows an alert, and the
		// compare button is not wired in this case.
		if (response == null || response.body() == null) {
			setContentView(R.layout.row_on_the_go);
			CommonUtility
					.alertDialogShow(
							this,
							getResources().getString(
									R.string.no_train),
							context.getResources().getString(
									R.string.Str_err_msg), "OK");

		}

		else if (response != null && response.body() != null) {
			// Appends to the list created in onCreate, so a second reply would add to the first.
			trains.addAll(response.body().getTrainBetweenStations());
			fromStationText.setText(fromStations.get(0));
			toStationText.setText(toStations.get(0));
			trainNoText.setText(fromStations.get(1));
			trainNameText.setText(toStations.get(1));
			// The label shows the count received, for example "12 Trains", or "0 Trains" for an
			// empty list; the adapter and the toast are set up only when there is at least one
			// train.
			trainTimeDistanceText.setText(trains.size() + " Trains");
			if (trains != null && trains.size() > 0) {
				trainAdapter = new AdapterTrainBetweenStation(
						ComparableTrainListActivity.this,
						R.layout.row_train_between_station, trains,
						fromStations.get(0).trim(), toStations.get(0)
								.trim());
				trainListView.setAdapter(trainAdapter);

				Toast.makeText(ComparableTrainListActivity.this,
						getResources().getString(R.string.max_three),
						Toast.LENGTH_LONG).show();
			}

			setupCompareButton();
		}


	}

	@Override
	public void onRetrofitTaskFailure(Throwable t, CallerFunction callerFunction) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		DeBug.showLog("response", "error");
		
		// Server or parsing failures close the progress dialog and show a generic error message,
		// with no retry.
		CommonUtility.alertDialogShow(ComparableTrainListActivity.this, getResources().getString(R.string.error_message));

			
	}

	@Override
	public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction callerFunction) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if(!isFinishing())
			new NoNetworkErrorMessages(activityContext).show();
		
	}
	
	/**
	 * With no trains the whole compare area is hidden and no listener is set.
	 */
	private void setupCompareButton() {
		if (trains.size() > 0) {
			compareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the selection flags from the adapter's list and keeps the trains in
					// list order.
					ArrayList<TrainBetweenStation> selectedTrainList = trainAdapter.trainBetweenStations;
					selectedTrains = new SelectedTrainsList();

					List<SelectedTrains> selectedTrainsValue = new ArrayList<SelectedTrains>();

					for (int i = 0; i < selectedTrainList.size(); i++) {
						TrainBetweenStation train = selectedTrainList.get(i);
						if (train.getSelected()) {
							SelectedTrains selectedTrain = new SelectedTrains();
							selectedTrain.setTrain_name(train.getTrainName());
							selectedTrain.setTrain_number(train.getTrainNumber());

							selectedTrainsValue.add(selectedTrain);

						}
					}
					selectedTrains.setSelectedTrainList(selectedTrainsValue);
					// An empty selection shows a warning instead of the dialog.
					if (selectedTrains.getSelectedTrainList().size() == 0) {
						CustomCrouton
								.make(ComparableTrainListActivity.this,
										getResources()
												.getString(
														R.string.atleast_one),
										R.color.angry_red);

					} else {
						// The trimmed station strings go with the selection, which is serialized
						// into the fragment's arguments under selectedTrainList.
						selectedTrains.setFrom(fromStations.get(0).trim());
						selectedTrains.setTo(toStations.get(0).trim());
						FragmentManager fragmentManager = getSupportFragmentManager();
						SelectedTrainsDialogFragment compareAvailability = new SelectedTrainsDialogFragment();
						Bundle args = new Bundle();
						args.putSerializable("selectedTrainList",
								selectedTrains);
						compareAvailability.setArguments(args);

						compareAvailability.show(fragmentManager,
								"Dialog Fragment");
					}
				}
			});

		} else {
			compareLayout.setVisibility(View.GONE);
		}
	}
}
