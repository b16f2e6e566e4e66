/*
 * Tells the server that this device is active. Each intent builds the activation URL from
 * ServerConfig and appends the advertising ID as an ad_id query parameter when it can be read. It
 * then sends a GET with executeSync from onHandleIntent, which IntentService runs on its worker
 * thread rather than the main thread. The request is tagged NO_RESPONSE_REQUIRED, and the three
 * listener callbacks only log the outcome.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

public class UserActivationService extends IntentService implements RetrofitTaskListener {

    public UserActivationService() {
        super("RY_USER_ACTIVATION");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String users_activation_url = ServerConfig.URL_TO_MARK_USER_ACTIVE();
        try {
            // If reading the ID throws, the exception is swallowed and the request still goes out,
            // without ad_id. The ID is fetched again for the log line, so a failure there leaves
            // ad_id already appended.
            users_activation_url += "?ad_id=" + AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
            DeBug.showLog("RY_USER_ACTIVATION", AdvertisingIdClient.getAdvertisingIdInfo(this).getId());
        } catch (Exception e) {

        }

        // The plain URL is used when the ad ID could not be read.
        new RetrofitRequestTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.NO_RESPONSE_REQUIRED, users_activation_url, getApplicationContext()).executeSync();
    }

    @Override
    public void onRetrofitTaskComplete(Response result, Context c, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("RY_USER_ACTIVATION", "complete");
    }

    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("RY_USER_ACTIVATION", "failed");
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("RY_USER_ACTIVATION", "network failure");
    }
}
