/*
 * Asks the server where the user is on a train and caches the reply in the default shared
 * preferences. refresh stores the context and the application on a lazily created singleton and
 * registers itself as the GPS listener. If the network is up and a location is already known, it
 * builds the where-am-I GET URL and runs it on a NetAsyncTask. onGpsComplete removes the listener
 * and sends the same request with the application's current location. onNetworkTaskComplete stores
 * each non-null reply as JSON under WhereAmIjson, and without a network both request paths post a
 * timed status message instead.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.util.Date;

public class RefreshWhereAmI implements GpsCompleteListener, NetworkAsyncListener<WhereAmI>{

	/**
	 * Shared instance whose context and application fields are replaced on each refresh call and
	 * read later by the callbacks.
	 */
	private static RefreshWhereAmI instance=null;
	Context context;
	MainApplication application;
	/**
	 * Sent as the location source argument of the where-am-I URL.
	 */
	int location_src=111;
	/**
	 * The private constructor forces every caller through getInstance.
	 */
	private RefreshWhereAmI() {
	}

	public static RefreshWhereAmI getInstance()
	{
        if (instance == null) {
            instance = new RefreshWhereAmI();
        }
        
       return instance;
	}

	public  void refresh(Context con) {
		
		context=con;
		application=(MainApplication) context.getApplicationContext();
		
		// Registers before the network check, so a later GPS fix reaches onGpsComplete even when
		// this call sends nothing.
		application.setGpsCompleteListener(this);
		
		if (CommonUtility.isNetworkAvailable(context)) {
		Location location=application.getLocation();
		DeBug.showLog("RefreshWhereAmI", "inside onGpsComplete>>>>>>>>>>>>>>>" );
		
		// With no location yet, nothing is sent here, and the request waits for onGpsComplete.
		if(location!=null){
			SharedPreferences spref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// An empty string is used when no train number has been saved.
			String mTrainNo = spref.getString("TrainNo", "");
			// The arguments go in this order: train number, latitude, longitude, accuracy, app id,
			// location source and a trailing 1, matching the template's placeholders.
			String mWhereAmI = String.format(ServerConfig.URL_WHERE_AM_I(),
					mTrainNo, location.getLatitude(), location.getLongitude(),
					location.getAccuracy(),
					SharedPreferenceManager.getSharedPrefrenceAppId(context),location_src,1); 
		/*call the where am i without progress bar*/
			  new NetAsyncTask<WhereAmI>(
				(NetworkAsyncListener<WhereAmI>) RefreshWhereAmI.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
				CommonKeyUtility.CallerFunction.GET_WHERE_AM_I, mWhereAmI, context)
				.execute();
			}
		}else{
			Date date = new Date();
			// Prefixes the error with the time, which is not zero-padded, so 9:05 shows as [9:5
			// hrs].
			application.setStatusMessage("["+ date.getHours() + ":" + date.getMinutes()+ " hrs]" +" "+context.getString(R.string.err_10004));
		}
		DeBug.showLog("RefreshWhereAmI", "inside refresh>>>>>>>>>>>>>>>" );
		
	}

	@Override
	public void onGpsComplete(Location location) {
		// Clears the listener so that later GPS fixes do not call back here until refresh
		// registers again.
		application.setGpsCompleteListener((GpsCompleteListener)null);
		
		if (CommonUtility.isNetworkAvailable(context)) {
		
			// Reads the application's location instead of the location argument and uses it
			// without a null check, so it must be set by this point.
			Location locationupdated=application.getLocation();
			DeBug.showLog("RefreshWhereAmI", "inside onGpsComplete>>>>>>>>>>>>>>>" );
			SharedPreferences spref = PreferenceManager
					.getDefaultSharedPreferences(context);
			String mTrainNo = spref.getString("TrainNo", "");
			String mWhereAmI = String.format(ServerConfig.URL_WHERE_AM_I(),
					mTrainNo, locationupdated.getLatitude(), locationupdated.getLongitude(),
					locationupdated.getAccuracy(),
					SharedPreferenceManager.getSharedPrefrenceAppId(context),location_src,1); 
		/*call the where am i without progress bar*/
			  new NetAsyncTask<WhereAmI>(
				(NetworkAsyncListener<WhereAmI>) RefreshWhereAmI.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
				CommonKeyUtility.CallerFunction.GET_WHERE_AM_I, mWhereAmI, context)
				.execute();
			}else{
				Date date = new Date();
				application.setStatusMessage("["+ date.getHours() + ":" + date.getMinutes()+ " hrs]" +" "+context.getString(R.string.err_10004));
			}
		
	}
	@Override
	public void onNetworkTaskComplete(WhereAmI result, Context context,
			CommonKeyUtility.CallerFunction callerFunction) {
		
	
		DeBug.showLog("RefreshWhereAmI", "inside onNetworkTaskComplete>>>>>>>>>>>>>>>"+result );
		// A null result keeps the JSON that was cached earlier.
		if (result != null) {
			Gson gson = new Gson();
			String json = gson.toJson(result);
			// commit writes synchronously before the method returns.
			PreferenceManager				
			.getDefaultSharedPreferences(context).edit()
					.putString("WhereAmIjson", json).commit();
		
		}
	
		
		
	}
}
