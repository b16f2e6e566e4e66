/*
 * Shows the alerts for the train type and city passed in the launching intent's extras. onCreate
 * shows a progress dialog and starts a GET request to the all-alerts URL. The result comes back
 * through onNetworkTaskComplete to handleAlertsResult, which dismisses the dialog and then fills
 * the list, or shows a toast and closes when the list is empty, or shows an alert dialog when the
 * entity or its list is null.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterAllAlerts;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AllAlertsEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class AllAlertsActivity<T> extends BaseActivity<T> implements NetworkAsyncListener{

	ListView alertList;
	/**
	 * Stays 0, and cityName stays null, when the intent has no extras; trainType is also passed to
	 * the row adapter.
	 */
	int trainType;
	String cityName;
	NetAsyncTask<AllAlertsEntity> alertsTask = null;
	@Override
	public void onNetworkTaskComplete(Object result,Context con,CommonKeyUtility.CallerFunction func){
		handleAlertsResult((AllAlertsEntity) result, con, func);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_alerts);
		
		 bundle = this.getIntent().getExtras();
		if (bundle != null) {
			trainType = bundle.getInt("train_type");
			cityName = bundle.getString("city_name");
		}
		
		bindViews();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.wait_progress));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show(); 
		
		// Calling to Async Task to get Alerts
		 String alertsUrl = String.format(ServerConfig.URL_TO_GET_ALL_ALERTS(), trainType, cityName).replace(" ", "%20");
		 alertsTask = new NetAsyncTask<AllAlertsEntity>((NetworkAsyncListener) AllAlertsActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_ALL_ALERTS, alertsUrl, AllAlertsActivity.this); 
		 alertsTask.execute(new String[] {""});
		 // Hands the dialog and the cast network task to BaseActivity.finishActivity right after
		 // starting the request.
		 finishActivity(AllAlertsActivity.this, progressDialog, (NetAsyncTask<T>) alertsTask, null,null);
	}
	public void bindViews(){
		setupToolbar();
		alertList = (ListView) findViewById(R.id.lv_all_alerts);
		// Alert rows are display-only: clicks are off and no item listener is set.
		alertList.setClickable(false);
		alertList.setOnItemClickListener(null);
	}

	private void setupToolbar() {
		// Find our Toolbar and set it up correctly
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// enable the automatic "home" button to move us "up" in our activity hierarchy
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.all_alert));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void handleAlertsResult(AllAlertsEntity alertsResult, Context con,CommonKeyUtility.CallerFunction func) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(alertsResult != null){
			if(alertsResult.getListAlerts()!= null){
				
				// An empty list shows a toast and closes the screen, while a null list or entity
				// shows a dialog and keeps the screen open.
				if(alertsResult.getListAlerts().size()==0){
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_alert_msg), Toast.LENGTH_LONG).show();
					 finish();
				}else{
					
					AdapterAllAlerts allAlerts =new AdapterAllAlerts(AllAlertsActivity.this, R.layout.row_all_alerts, alertsResult.getListAlerts(),trainType);
					alertList.setAdapter(allAlerts);
				}
			}else{
				CommonUtility.alertDialog(AllAlertsActivity.this, getResources().getString(R.string.no_alert_msg));
			}
		}else{
			CommonUtility.alertDialog(AllAlertsActivity.this, getResources().getString(R.string.no_alert_msg));
		}
			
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
}
