/*
 * Compares seat availability for several selected trains, one train per request. onCreate reads a
 * SelectedTrainsList and fetches the train at currentIndex 0. With more than one train, it adds a
 * footer button, and each click increments currentIndex and fetches the next train. Each fetch
 * stores the request's train, station, date, class and quota values in fields and starts a GET
 * NetAsyncTask. Its result reaches handleResult through onNetworkTaskComplete, and handleResult
 * tags the result with those field values, appends it to availabilityResults and rebuilds the list
 * adapter.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterSeatAvailablability;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.entities.SelectedTrainsList;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AndroidListViewWithLoadMoreButtonActivity<T> extends BaseActivity<T> implements NetworkAsyncListener {

	ListView listView;
	String url;
	ProgressDialog progressDialog;
	SeatAvailabilityEntity availabilityResult;
	List<SeatAvailability> seatAvailabilityList;
	/**
	 * Holds one entry per non-null response, in order of arrival; every handleResult call rebuilds
	 * the adapter over this whole list.
	 */
	List<SeatAvailabilityEntity> availabilityResults;
	AdapterSeatAvailablability adapter;
	SelectedTrainsList selectedTrains;
	/**
	 * Overwritten by each fetchAvailability call and read back in handleResult, so the tags always
	 * come from the most recent request.
	 */
	String trainNumber, trainName, boardingDate, fromStationCode, toStationCode, primaryClass, quota;
	Button loadMoreButton;
	View footerView;

	@Override
	public void onNetworkTaskComplete(Object object, Context context, CommonKeyUtility.CallerFunction callerFunction) {
		handleResult((SeatAvailabilityEntity) object, context, callerFunction);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_more_main);

		setupToolbar();

		availabilityResults = new ArrayList<SeatAvailabilityEntity>();
		seatAvailabilityList = new ArrayList<SeatAvailability>();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// selectedTrains must be present: the size check below and fetchAvailability
			// dereference it without a null check.
			selectedTrains = (SelectedTrainsList) b.getSerializable("selectedTrainList");
		}
		listView = (ListView) findViewById(R.id.list);


		// This runs before footerView is inflated. That is fine on the first call: currentIndex is
		// 0, and footerView is only touched when the list has more than one train and currentIndex
		// equals size minus 1, which 0 cannot satisfy.
		fetchAvailability();
		// The button made here is replaced by the footer's own button below, which is the one that
		// gets the label and listener.
		loadMoreButton = new Button(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.load_more_button, null, false);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_btn);
		if (selectedTrains.getSelectedTrainList().size() > 1) {
			// For example, with two trains, the label shows the get_avail text followed by the
			// number of the train at index 1.
			loadMoreButton.setText(getResources().getString(R.string.get_avail) + " " + selectedTrains.getSelectedTrainList().get(currentIndex + 1).getTrain_number());
			listView.addFooterView(footerView);

			loadMoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The increment comes first so that fetchAvailability reads the next train.
					currentIndex++;
					fetchAvailability();
				}
			});
		}
	}


	//toolbar setup
	private void setupToolbar() {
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

	@Override
	protected void onResume() {
		super.onResume();

		getSupportActionBar().setTitle(R.string.compare_availavility);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, not just home, goes back and is reported as handled; the super call is
		// skipped.
		onBackPressed();
		return true;
	}


	/**
	 * Index of the train being fetched. It starts at 0, only a footer click advances it, and
	 * fetchAvailability ignores values that are not below the list size.
	 */
	int currentIndex = 0;

	public void fetchAvailability() {
		if (currentIndex < selectedTrains.getSelectedTrainList().size()) {
			trainNumber = selectedTrains.getSelectedTrainList().get(currentIndex).getTrain_number().trim();
			trainName = selectedTrains.getSelectedTrainList().get(currentIndex).getTrain_name().toString();
			boardingDate = selectedTrains.getDate();
			fromStationCode = selectedTrains.getFrom();
			toStationCode = selectedTrains.getTo();
			primaryClass = selectedTrains.getT_class();
			quota = selectedTrains.getQuota();
			// The template takes its arguments in this order: number, date, from, to, class,
			// quota. Only the train number and name change between trains.
			url = String.format(ServerConfig.URL_GET_SEAT_AVAILABILITY(false), trainNumber, boardingDate, fromStationCode, toStationCode, primaryClass, quota);
			DeBug.showLog("url for seat availability", url);

			// A new dialog is created for each fetch and replaces the field, so handleResult
			// dismisses the most recent one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getResources().getString(R.string.wait_progress));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The footer hides when the last of several trains is being fetched; with three
			// trains, this happens at currentIndex 2.
			if ((selectedTrains.getSelectedTrainList().size() > 1) && (currentIndex == selectedTrains.getSelectedTrainList().size() - 1)) {
				footerView.setVisibility(View.GONE);
			}


			NetAsyncTask<SeatAvailabilityEntity> netAsyncTask =
					new NetAsyncTask<SeatAvailabilityEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_SEAT_AVAILABILITY, url, this);
			netAsyncTask.execute();
			finishActivity(this, progressDialog, netAsyncTask, null, null);
		}
	}

	public void handleResult(SeatAvailabilityEntity result, Context context, CommonKeyUtility.CallerFunction callName) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// While trains remain after the current one, the button is relabelled with the next train
		// number; with three trains and currentIndex 0, it names the train at index 1.
		if (currentIndex < (selectedTrains.getSelectedTrainList().size() - 1)) {
			loadMoreButton.setText("Now get availability for " + selectedTrains.getSelectedTrainList().get(currentIndex + 1).getTrain_number());
		}
		if (result != null) {

			// Both branches tag and append the result in the same way. Only the success branch
			// wraps the adapter in a fade-in animation, with a 500 ms initial delay and 800 ms
			// between items.
			if (result.getSuccess()) {
				availabilityResult = new SeatAvailabilityEntity();
				// The new entity is replaced at once, so the stored entry is the response object
				// itself, changed by the setters below.
				availabilityResult = result;
				availabilityResult.setTrainNum(trainNumber);
				availabilityResult.setTrain_Name(trainName);
				availabilityResult.setFromStationCode(fromStationCode);
				availabilityResult.setToStationCode(toStationCode);
				availabilityResult.setBoardingDate(boardingDate);
				availabilityResult.setPrimary_class(primaryClass);
				availabilityResult.setQuota(quota);
				availabilityResults.add(availabilityResult);
				// The first visible position is read before the adapter is replaced; selecting
				// index + 1 with offset 0 then puts the next row at the top, so a first visible
				// row of 0 scrolls to row 1.
				int index = listView.getFirstVisiblePosition();
				adapter = new AdapterSeatAvailablability(this, R.layout.adapter_seat_availability_for_advance, availabilityResults);
				AnimationAdapter alphaAnimationAdapter = new AlphaInAnimationAdapter(adapter);
				alphaAnimationAdapter.setInitialDelayMillis(500L);
				alphaAnimationAdapter.setAnimationDelayMillis(800L);
				alphaAnimationAdapter.setAbsListView(listView);
				listView.setAdapter(alphaAnimationAdapter);

				// now add one to index
				index += 1;
				listView.setSelectionFromTop(index, 0);

			} else {
				availabilityResult = new SeatAvailabilityEntity();
				availabilityResult = result;

				availabilityResult.setTrainNum(trainNumber);
				availabilityResult.setTrain_Name(trainName);
				availabilityResult.setFromStationCode(fromStationCode);
				availabilityResult.setToStationCode(toStationCode);
				availabilityResult.setBoardingDate(boardingDate);
				availabilityResult.setPrimary_class(primaryClass);
				availabilityResult.setQuota(quota);

				availabilityResults.add(availabilityResult);
				int index = listView.getFirstVisiblePosition();
				adapter = new AdapterSeatAvailablability(this, R.layout.adapter_seat_availability_for_advance, availabilityResults);
				listView.setAdapter(adapter);

				index += 1;
				listView.setSelectionFromTop(index, 0);
			}

		} else {
			// A null response, such as a failed request, adds nothing to the list and shows an
			// alert instead.
			CommonUtility.alertDialogShow(this, getResources().getString(R.string.compare_seat), getResources().getString(R.string.Str_err_msg), getResources().getString(R.string.ok));
		}
	}
}
