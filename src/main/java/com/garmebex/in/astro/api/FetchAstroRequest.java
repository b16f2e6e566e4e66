/*
 * Turns the result of a horoscope fetch into exactly one event on the default EventBus. A
 * successful reply whose body reports success posts an AstroFetchedEvent with that body; every
 * other outcome posts an AstroErrorEvent carrying a message to show.
 */
package com.garmebex.in.astro.api;

import android.content.Context;

import com.garmebex.in.astro.AstroErrorEvent;
import com.garmebex.in.astro.AstroFetchedEvent;
import com.garmebex.in.astro.Entities.AstroEntity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.retrofit.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Hears a fetched travel horoscope and hands it to the detail screen by the event bus.
 */
public class FetchAstroRequest implements ApiCallback<AstroEntity> {

    @Override
    public void onResponse(Response<AstroEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Boolean.TRUE.equals treats a null success flag as failure, so a 2xx reply whose success
        // is false or missing still posts the retry message.
        if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
            EventBus.getDefault().post(new AstroFetchedEvent(response.body()));
        } else {
            EventBus.getDefault().post(new AstroErrorEvent("Please try again"));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        EventBus.getDefault().post(new AstroErrorEvent("Please try again"));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Differs from onFailure only in its message, which points to the connection.
        EventBus.getDefault().post(new AstroErrorEvent("Please check your internet connection"));
    }
}
