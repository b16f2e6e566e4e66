package com.garmebex.in.merchandise.APILayer;

import android.content.Context;
import android.net.Uri;

import com.garmebex.in.astro.Entities.AstroEntity;
import com.garmebex.in.astro.Entities.AstroRequest;
import com.garmebex.in.astro.api.FetchAstroRequest;
import com.garmebex.in.astro.callback.AstroResponseCallback;
import com.garmebex.in.cab.callback.CabFareCallback;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.merchandise.requests.StoriesRequest;
import com.garmebex.in.payloads.PermissionsPayload;
import com.garmebex.in.pg.ProceedToPayEntity;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.List;
import java.util.Map;

/**
 * Calls of the newer screens' APIs, each answered to the callback it is given.
 */
public class ApiCaller {

    /** Fetches the outstation cabs' settings (fares of the cab type given first) for the callback. */
    public void init(Context context, CabFareCallback callback, String cabType) {
        new ApiRequest<CabConfig>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_CAB_CONFIG,
                String.format(ApiUrls.getCabConfigUrl(), cabType), context.getApplicationContext()).execute();
    }

    /** Orders a travel horoscope; the callback hears the invoice to pay. */
    public void sendRequest(Context context, AstroRequest request, AstroResponseCallback callback) {
        new ApiRequest<ProceedToPayEntity>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.ASTRO_ORDER,
                ApiUrls.getAstroOrderUrl(), context.getApplicationContext(), request).execute();
    }

    /** Fetches a passenger's travel horoscope for the parameters given (customer, passenger, language). */
    public void callApi(Context context, FetchAstroRequest callback, Map<String, String> params) {
        StringBuilder url = new StringBuilder(ApiUrls.getAstroUrl());
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        new ApiRequest<AstroEntity>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FETCH_ASTRO,
                url.toString(), context.getApplicationContext()).execute();
    }

    /** Fetches the stories (of the tag, when one is given) for the request to post. */
    public void callApi(Context context, StoriesRequest callback, String tag) {
        new ApiRequest<List<RYStoriesEntity>>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RY_STORIES,
                String.format(ApiUrls.getStoriesUrl(), tag == null ? "" : Uri.encode(tag)), context.getApplicationContext()).execute();
    }

    /** Sends the user's details of one kind (the granted permissions) for the payload to hear. */
    public void sendMiscellaneousPayload(Context context, PermissionsPayload callback, Map<String, String> payload) {
        new ApiRequest<Object>(callback, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SEND_MISCELLANEOUS_PAYLOAD,
                ApiUrls.getMiscellaneousPayloadUrl(), context.getApplicationContext(), payload).execute();
    }
}
