/*
 * An intent service that downloads the hotel city list and caches it in a file. onHandleIntent
 * sets the cache key and, when online, starts a GET tagged GET_HOTEL_CITIES. The callback reads
 * the raw body, parses it with Gson into HotelCityListEntity, and on success replaces any cached
 * file under that key with the re-serialized list.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.HotelCityListEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SaveHotelCitiesLocallyIntentService extends IntentService implements RetrofitTaskListener {

    /**
     * This holds the last parsed list; each successful callback overwrites it.
     */
    HotelCityListEntity hotelCityList;
    /**
     * This is set in onHandleIntent before the request starts, so the callback always finds it
     * filled.
     */
    private String cacheKey;

    public SaveHotelCitiesLocallyIntentService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        cacheKey = "HOTEL_CITIES";
        // With no network, nothing is requested and any existing cached list stays.
        if (CommonUtility.isNetworkAvailable(getApplicationContext())) {
            String url = ServerConfig.URL_FOR_HOTEL_CITIES();
            DeBug.showLog("URL", url);
            RetrofitRequestTask task = new RetrofitRequestTask(this, HTTP_REQUEST_TYPE.GET, CallerFunction.GET_HOTEL_CITIES, url, getApplicationContext());
            task.execute();
        }
    }


    @Override
    public void onRetrofitTaskComplete(Response result, Context ctx, CallerFunction callerFunction) {
        // A null or unsuccessful response leaves the cached file untouched.
        if (result != null && result.isSuccess()) {
            ResponseBody response = null;

            String resp = null;
            try {
                if (callerFunction == CallerFunction.GET_HOTEL_CITIES) {
                    // This cast expects the body as a raw ResponseBody; the JSON is parsed by hand
                    // below.
                    response = (ResponseBody) result.body();
                    resp = response.string();
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, and the null check on the next line
                    // skips that case.
                    hotelCityList = gson.fromJson(resp, HotelCityListEntity.class);
                    if (hotelCityList != null && hotelCityList.getSuccess()) {
                        // An existing file is removed first. The write below then runs only if the
                        // file is really gone, so if removal fails, the old list stays in place.
                        if (MyFileWriter.isHotelCityListExist(cacheKey)) {
                            MyFileWriter.removHotelCityList(cacheKey);
                        }
                        if (!MyFileWriter.isHotelCityListExist(cacheKey)) {
                            MyFileWriter.writeHotelCityList(cacheKey, gson.toJson(hotelCityList));
                        }
                    }
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }

        }

    }

    /**
     * This is empty, so on a network failure the cached list stays as it was.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CallerFunction callerFunction) {

    }
}
