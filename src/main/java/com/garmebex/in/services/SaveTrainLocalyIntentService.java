/*
 * An intent service that fills the local database with train data and city-station data. Each
 * dataset is fetched synchronously, parsed by ExtendedJSONParser and inserted through DBAdapter. A
 * dataset runs when MainApplication's saved flag for it is false, or when the intent's PUSH_TYPE
 * forces that dataset. The two steps are independent, so a failure in the train step does not stop
 * the city-station step.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonKeyUtility.PUSH_TYPE;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.mobile.MainApplication;

import java.util.List;

public class SaveTrainLocalyIntentService extends IntentService {

    static String TAG = "save_data";
    /**
     * This field persists across intents on one instance, so an intent without "type" keeps the
     * previous intent's push type.
     */
    PUSH_TYPE pushType = null;

    public SaveTrainLocalyIntentService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        DeBug.showLog(TAG, "service started");

        if (intent.hasExtra("type")) {
            pushType = (PUSH_TYPE) intent.getSerializableExtra("type");
        }

        // This cast requires the application class to be MainApplication.
        MainApplication appState = ((MainApplication) getApplicationContext());

        // && binds tighter than ||, so this means "not saved, or the push type is UPDATE_TRAINS".
        // For example, with trains already saved and type UPDATE_TRAINS, the fetch still runs.
        if (!appState.isTrainDataSaved() || pushType != null && pushType == PUSH_TYPE.UPDATE_TRAINS) {
            String urlToSaveTrainData = NetAsyncTask.NewUrl(ServerConfig.URL_TO_FETCH_TRAIN_DATA_FOR_LOCAL_STORAGE(), getApplicationContext(), this);
            DeBug.showLog("train url", urlToSaveTrainData);
            // This is a blocking call made on the service's worker thread, and the raw response
            // text goes straight to the parser.
            String responseJson = CommonUtility.getWebServiceData(urlToSaveTrainData, HTTP_REQUEST_TYPE.GET, getApplicationContext(), "");

            List<SingleTrain> trainList = ExtendedJSONParser.parseAllTrainsDataAndSave(getApplicationContext(), responseJson);

            // A null or empty list leaves the flag unchanged, so the next intent tries again.
            if (trainList != null && trainList.size() > 0) {
                boolean b = new DBAdapter(getApplicationContext()).insertAllTrainsInLocalDB(trainList);
                // The flag takes the insert result, so a false return makes the next intent fetch
                // the trains again.
                appState.setTrainDataSaved(b);
            }

        }

        // This is the same test as for trains, forced here by UPDATE_CITY_STATIONS.
        if (!appState.isCityStationDataSaved() || pushType != null && pushType == PUSH_TYPE.UPDATE_CITY_STATIONS) {
            String urlToSaveCityStationData = NetAsyncTask.NewUrl(ServerConfig.URL_TO_FETCH_CITY_STATION_DATA_FOR_LOCAL_STORAGE(), getApplicationContext(), this);
            DeBug.showLog("cityStation url", urlToSaveCityStationData);
            String responseJson = CommonUtility.getWebServiceData(urlToSaveCityStationData, HTTP_REQUEST_TYPE.GET, getApplicationContext(), "");

            List<SearchStationEntity> cityStationList = ExtendedJSONParser.parseAllCityDataAndSave(getApplicationContext(), responseJson);

            if (cityStationList != null && cityStationList.size() > 0) {
                boolean b = new DBAdapter(getApplicationContext()).insertCityStationInLocalDB(cityStationList);
                // A failed insert stores false, so the next intent retries the city-station fetch.
                appState.setCityStationDataSaved(b);
            }
        }

    }
}
