/*
 * Fetches and shows the stop timetable of a metro train. onCreate reads the train number from the
 * intent extras, sets up the toolbar and a vertical list with dividers, then starts a GET request
 * through NetAsyncTask. The result returns through onNetworkTaskComplete to showTimeTable, which
 * titles the toolbar with the train name and source station and binds the route list to
 * AdapterMetroTimeTable. A null result shows an error alert instead.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.adapters.AdapterMetroTimeTable;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import android.support.v7.widget.DividerItemDecoration;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MetroRoute;
import com.garmebex.in.entities.MetroTimeTableEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class MetroTimeTableActivity<T> extends BaseActivity<T> implements NetworkAsyncListener {

	NetAsyncTask<MetroTimeTableEntity> timeTableTask;

	String trainNo, fromStation, url;

	List<MetroRoute> routes;

	RecyclerView routeList;

	MetroTimeTableEntity timeTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.metro_time_table);

		Bundle extras = getIntent().getExtras();
		// Without extras, trainNo stays null when the URL is built.
		if (extras != null) {
			trainNo = extras.getString("trainNo");
			fromStation = extras.getString("from");
		}

		setupToolbar();
		initRecyclerView();
		// The dialog is created here and configured and shown by fetchTimeTable, so it must exist
		// before that call.
		progressDialog = new ProgressDialog(this);
		fetchTimeTable();
	}

	private void initRecyclerView() {
		routeList = (RecyclerView) findViewById(R.id.metro_listVw);
		// Tells RecyclerView that its own size does not depend on the adapter's contents, which
		// lets it skip relayout when items change.
		routeList.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		routeList.setLayoutManager(mLayoutManager);
		routeList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
	}

	private void setupToolbar() {

		// Find the toolbar view inside the activity layout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Sets the Toolbar to act as the ActionBar for this Activity window.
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

	private void fetchTimeTable() {
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		url = String.format(ServerConfig.URL_TO_METRO_TIME_TABLE(), trainNo);
		DeBug.showLog("metro time table url", url);

		// This activity is its own listener, so the parsed result arrives in
		// onNetworkTaskComplete.
		timeTableTask = new NetAsyncTask<MetroTimeTableEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
				CommonKeyUtility.CallerFunction.METRO_TIME_TABLE, url, this);
		timeTableTask.execute();
		finishActivity(this, progressDialog, (NetAsyncTask<T>) timeTableTask, null, null);
	}

	public void showTimeTable(MetroTimeTableEntity result, Context context, CommonKeyUtility.CallerFunction caller) {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A null result, whatever the cause, shows the generic error message and leaves the list
		// empty.
		if (result != null) {

			timeTable = result;

			getSupportActionBar().setTitle(timeTable.getTrainName());
			// The subtitle reads "From " followed by the source station name from the result.
			getSupportActionBar().setSubtitle("From " + timeTable.getSrc_name());

			routes = timeTable.getMetroRouteList();

			AdapterMetroTimeTable routeAdapetr = new AdapterMetroTimeTable(MetroTimeTableActivity.this, routes);
			routeList.setAdapter(routeAdapetr);

		} else {
			CommonUtility.alertDialogShow(MetroTimeTableActivity.this, getResources().getString(R.string.error_message));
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
	public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction caller) {
		// The cast relies on this activity starting only the METRO_TIME_TABLE task, whose result
		// type is MetroTimeTableEntity.
		showTimeTable((MetroTimeTableEntity) result, context, caller);
	}

}
