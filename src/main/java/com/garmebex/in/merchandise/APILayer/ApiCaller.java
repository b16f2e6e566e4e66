package com.garmebex.in.merchandise.APILayer;

import android.content.Context;
import android.net.Uri;

import com.garmebex.in.cab.callback.CabFareCallback;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.merchandise.requests.StoriesRequest;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.List;

/**
 * Calls of the newer screens' APIs, each answered to the callback it is given.
 */
public class ApiCaller {

    /** Fetches the outstation cabs' settings (fares of the cab type given first) for the callback. */
    public void init(Context context, CabFareCallback callback, String cabType) {
        new ApiRequest<CabConfig>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CAB_CONFIG,
                String.format(ApiUrls.getCabConfigUrl(), cabType), context.getApplicationContext()).execute();
    }

    /** Fetches the stories (of the tag, when one is given) for the request to post. */
    public void callApi(Context context, StoriesRequest callback, String tag) {
        new ApiRequest<List<RYStoriesEntity>>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RY_STORIES,
                String.format(ApiUrls.getStoriesUrl(), tag == null ? "" : Uri.encode(tag)), context.getApplicationContext()).execute();
    }
}
