/*
 * Fetches the carousel ad configuration on the IntentService worker thread and hands the result to
 * the ApiCallback methods below. A successful response with a true success flag is written to
 * TinyDB under "dfpCarouselEntity" and to AppState. A DfpCarouselLoadedEvent is then posted on the
 * default EventBus, but only when the entity carries at least one data entry.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.events.DfpCarouselLoadedEvent;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.co.DFPCarouselEntity;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Fetches carousel ad configuration off the main thread. A successful response is cached both in
 * TinyDB and in AppState, where the home's ad cards read it.
 */
public class DFPCarouselCachingService extends IntentService implements ApiCallback
{
    public DFPCarouselCachingService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Without a network no request is made and nothing is scheduled to retry, so earlier
        // cached data stays as it was.
        if(CommonUtils.isNetworkAvailable(this))
        {
            String url_ = ApiUrls.getDfpCarouselUrl();

            // Fills a single format placeholder in the URL with an empty string; if the template
            // has no placeholder, the extra argument is ignored.
            url_ = String.format(url_,"");

            ApiRequest dfpCarouselApi = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.DFP_CAROUSEL_AD_UNITS,url_,this);

            dfpCarouselApi.executeDirect();
            DebugLog.log("dfp_url::",url_);
        }
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

		if(response != null && response.isSuccessful()){
            DFPCarouselEntity dfpCarouselEntity = (DFPCarouselEntity) response.body();

            // A null body or a false success flag leaves the previously cached entity in TinyDB
            // and AppState untouched.
            if(dfpCarouselEntity != null && dfpCarouselEntity.getSuccess()){
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putObject("dfpCarouselEntity", dfpCarouselEntity);
                AppState.dfpCarouselEntity = dfpCarouselEntity;
                DebugLog.log("dfpCarouselEntity", "__" + dfpCarouselEntity);

                // The entity is cached even when its list is empty, but listeners are only told
                // when there is at least one ad unit to show.
                if(dfpCarouselEntity.getDfpDataEntityList()!=null && dfpCarouselEntity.getDfpDataEntityList().size()>0)
                    EventBus.getDefault().post(new DfpCarouselLoadedEvent(true));
            }
        }
    }

    /**
     * Failures are only logged, so the cache keeps its previous value.
     */
    @Override
    public void onFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        DebugLog.log("Exception", "onRetrofitTaskFailure " + error.getMessage());
    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        DebugLog.log("Exception", "onRetrofitTaskNetworkFailure " + error.getMessage());
    }
}
