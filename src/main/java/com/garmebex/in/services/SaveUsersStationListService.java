/*
 * Downloads the station list saved for the current user id and stores it in TinyDB's UTILS store
 * under "user_station_list" as strings of the form "NAME [CODE]". onHandleIntent sends the request
 * only when a network is available, and onResponse converts the stations and writes the list.
 * Failures and errors are ignored, so any list stored earlier stays in place.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.train_ticketing.entities.StationListResponse;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;

import retrofit2.Response;

public class SaveUsersStationListService extends IntentService implements ApiCallback {

    /**
     * Replaced with a new list on every response, so entries from earlier calls never build up.
     */
    private ArrayList<String> stationNames = null;

    public SaveUsersStationListService(){
       super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(CommonUtils.isNetworkAvailable(getApplicationContext())){

            // The user id fills the URL template's placeholder.
            String url = String.format(ApiUrls.getUserStationListUrl(), DeviceInfo.getUserId(this));


            ApiRequest base = new ApiRequest<>(SaveUsersStationListService.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_USER_STATION_LIST, url,getApplicationContext());

            base.execute();
        }

    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        stationNames = new ArrayList<>();
        StationListResponse stationListResponse;

        // The body type is checked before isSuccessful; a null body or one that is not a
        // StationListResponse leaves the stored list unchanged.
        if(response.body() != null && response.body() instanceof StationListResponse){

            stationListResponse = (StationListResponse) response.body();

            if(response.isSuccessful() && stationListResponse.isSuccess()){

                if(stationListResponse.getStations() != null && stationListResponse.getStations().size() > 0){

                    for(int i = 0; i<stationListResponse.getStations().size(); i++){


                        // Stored as "NAME [CODE]"; entries missing a name or code are skipped
                        if(stationListResponse.getStations().get(i).getStationName() != null && !stationListResponse.getStations().get(i).getStationName().equalsIgnoreCase("") && stationListResponse.getStations().get(i).getStationCode() != null && !stationListResponse.getStations().get(i).getStationCode().equalsIgnoreCase("")){
                            stationNames.add(stationListResponse.getStations().get(i).getStationName().concat(" [" + stationListResponse.getStations().get(i).getStationCode() + "]"));
                        }

                    }


                }

                // Runs even when no station qualified, so a successful reply with none, or only
                // incomplete ones, overwrites the stored list with an empty one; for example, two
                // stations where one lacks a code store a single entry. The callback's context is
                // used here, not the service.
                TinyDB tinyDB = new TinyDB(context, TinyDB.PERSISTENT_TYPE.UTILS);

                tinyDB.putListString("user_station_list", stationNames);
            }
        }

    }

    @Override
    public void onFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
