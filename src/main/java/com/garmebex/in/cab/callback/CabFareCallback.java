/*
 * On a successful response with a body, stores the config through TinyDB under "cab_configs". A
 * failed, empty or unsuccessful call changes nothing, so the screens keep whatever was stored
 * before.
 */
package com.garmebex.in.cab.callback;

import android.content.Context;

import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.retrofit.ApiCallback;

import in.garmebex.rylocation.Persistent.TinyDB;
import retrofit2.Response;

/**
 * Keeps the outstation cabs' settings as "cab_configs", where the cab screens read them.
 */
public class CabFareCallback implements ApiCallback<CabConfig> {

    @Override
    public void onResponse(Response<CabConfig> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // These three checks keep a missing response, an error response and a null body from being
        // stored.
        if (response != null && response.isSuccessful() && response.body() != null) {
            new TinyDB(context).putObject("cab_configs", response.body());
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }
}
