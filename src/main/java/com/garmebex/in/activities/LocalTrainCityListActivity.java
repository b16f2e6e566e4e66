/*
 * Lists the cities that have local or metro train data and opens the train input screen for the
 * one picked. onCreate reads the app's version code, sets up a vertical RecyclerView and calls
 * loadCityList, which sends a Retrofit GET carrying that version when the device is online. The
 * reply arrives in one of three callbacks: a successful MetroCardLocation with at least two cities
 * is bound to the adapter, a failure shows an alert and a network failure shows a no-network
 * dialog, each after dismissing the progress dialog.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.garmebex.in.adapters.LocalMetroRecycleViewAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CommonEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.lm.LocalTrain;
import com.garmebex.in.retrofitentities.lm.MetroCardLocation;

import retrofit.Response;

/**
 * <h>LocalTrainCityListActivity</h>
 * LocalTrainCityListActivity class to display city list
 */
public class LocalTrainCityListActivity<T>  extends BaseActivity<T> implements LocalMetroRecycleViewAdapter.OnItemClickListener, RetrofitTaskListener {

	//declaring global variables
	private NoNetworkErrorMessages networkErrorDialog;
	RecyclerView recyclerView;
	/**
	 * Holds this activity for the callbacks, which read resources and build dialogs from it.
	 */
	Context context;
	PackageInfo packageInfo;
	int versionCode;

	String cityListUrl;

	/**
	 * called at the time of Activity Initialization.
	 *
	 * @param savedInstanceState
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.fav_local_trains_list);


		//initalizing progress dialog
		progressDialog = new ProgressDialog(this);

		setupToolbar();

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version code is later formatted into the city list URL.
		versionCode = packageInfo.versionCode;
		recyclerView = (RecyclerView) findViewById(R.id.listView_local_train);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		//to load city list
		loadCityList();
	}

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
	protected void onPause() {
		super.onPause();

	}


	/**
	 * The title is set on every resume, after setupToolbar has installed the toolbar as the action
	 * bar.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setTitle(getResources().getString(R.string.str_local_metro));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity and still falls through to the base class handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * function to load city list
	 */
	public void loadCityList() {
		// When offline only a red notice is shown and no request is sent, so the list stays empty
		// until loadCityList runs again.
		if (CommonUtility.isNetworkAvailable(this)) {

			cityListUrl = String.format(ServerConfig.URL_GET_CITY_LIST(), versionCode);
			DeBug.showLog("city list url", cityListUrl);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Please wait..");
			// This dialog cannot be cancelled by the user; only the three callbacks below dismiss
			// it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			RetrofitRequestTask cityListTask = new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CITY_LIST, cityListUrl, this);
			// Results come back through the RetrofitTaskListener callbacks, tagged GET_CITY_LIST.
			cityListTask.sendRequest();

		} else {

			CustomCrouton.make(this, getResources().getString(R.string.internet_connection), R.color.angry_red);

		}
	}

	@Override
	public void onItemClick(LocalTrain localTrain) {
		Bundle bundle = new Bundle();
		// The picked city's name is passed to the input screen under the "city" key.
		bundle.putString("city", localTrain.getCity().toString());
		Intent intent = new Intent(this, LocalTrainsInputActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	@Override
	public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
		// The dialog closes before the body is checked, whether or not a list ends up shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();

		}
		// Unsuccessful responses and bodies of other types are dropped without any message.
		if (response.isSuccess()) {
			if (response.body() instanceof MetroCardLocation) {
				MetroCardLocation metroCardLocation = (MetroCardLocation) response.body();
				CommonEntity commonEntity = new CommonEntity();
				if (metroCardLocation.getSuccess()) {
					// A list with a single city or none never gets an adapter, so the screen stays
					// empty.
					if (metroCardLocation.getLocalTrain() != null && metroCardLocation.getLocalTrain().size() > 1) {


						// Nulls go in at index 0 and then, when the grown list reaches it, at index 4.
						// For example, cities A, B, C become null, A, B, C, null, and cities A, B
						// become null, A, B. The adapter therefore receives null entries mixed with
						// the cities.
						metroCardLocation.getLocalTrain().add(0, null);
						if (metroCardLocation.getLocalTrain().size() >= 4)
							metroCardLocation.getLocalTrain().add(4, null);

						LocalMetroRecycleViewAdapter localMetroRecycleViewAdapter =
								new LocalMetroRecycleViewAdapter(this, R.layout.row_local_train_city_list, metroCardLocation.getLocalTrain(), this);
						recyclerView.setAdapter(localMetroRecycleViewAdapter);

					}
				}
			}

		}
	}

	@Override
	public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Uses the context field set in onCreate for the message text.
		CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.str_retrofit_error));
	}

	@Override
	public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The dialog is not created while the activity is finishing, since its window is being
		// removed.
		if (!isFinishing()) {
			networkErrorDialog = new NoNetworkErrorMessages(context);
			networkErrorDialog.show();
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
}
