/*
 * An intent service that fetches recommended bus routes for one journey and stores them once per
 * journey. onHandleIntent takes a NotificationEntity and a journey id from the intent, formats the
 * request URL with the id and starts a GET. On a successful body, the JSON is written to a
 * "BusRoutes_<journeyId>" file, and a notification is built from the saved entity. That happens
 * only if the file did not already exist, so repeat fetches for a journey neither rewrite the file
 * nor notify again.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.common.BuildNotification;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

public class PullRecommendedBusRoutesAgainstJourney extends IntentService implements RetrofitTaskListener<BusRoutesAgainstJourney> {

    /**
     * This is set in onHandleIntent and read in the callback, so a later intent on the same
     * instance replaces the entity used for notifications.
     */
    NotificationEntity notification;

    public PullRecommendedBusRoutesAgainstJourney() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notification = (NotificationEntity) intent.getSerializableExtra("notificationEntityBusRoutes");
        // getExtras() must be non-null; if "journey_id" is absent, getLong returns 0.
        long journeyId = intent.getExtras().getLong("journey_id");
        // String.format fills the endpoint template with the journey id, so the template must
        // contain a placeholder that accepts a long.
        String recommendedBusRouteURL = String.format(ServerConfig.URL_TO_GET_RECOMMENDED_BUS_ROUTES_AGAINST_JOURNEY(), journeyId);
        RetrofitRequestTask<BusRoutesAgainstJourney> task = new RetrofitRequestTask<BusRoutesAgainstJourney>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RECOMMENDED_BUS_ROUTES_AGAINST_JOURNEY, recommendedBusRouteURL, getApplicationContext());
        task.execute();
    }

    @Override
    public void onRetrofitTaskComplete(Response<BusRoutesAgainstJourney> result, Context ctx, CommonKeyUtility.CallerFunction callerFunction) {

        // instanceof is false for a null body, so null responses stop here.
        if (result.body() instanceof BusRoutesAgainstJourney) {
            if (result.body() != null && result.body().getSuccess()) {

                // The file name uses the journey id from the response body, so a body with id 42
                // maps to "BusRoutes_42".
                String busRouteFileName = "BusRoutes_" + result.body().getJourneyId();
                if (!MyFileWriter.isRecommendedBusRoutesAvailable("BusRoutes_" + result.body().getJourneyId())) {
                    MyFileWriter.writeBusRoutesAgainstJourney(busRouteFileName, new Gson().toJson(result.body()));
                    // The notification is built only right after a fresh write, never for a
                    // journey that already has a stored file.
                    new BuildNotification(ctx, notification);
                }

            }
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
