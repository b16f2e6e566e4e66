/*
 * Relays the outcome of placing a horoscope order to the EventBus as one of three events. A
 * successful HTTP reply with a body posts AstroPaymentEvent carrying the invoice. An unsuccessful
 * reply or onFailure posts AstroErrorEvent with a retry message, and onError posts
 * AstroNetworkEvent.
 */
package com.garmebex.in.astro.callback;

import android.content.Context;

import com.garmebex.in.astro.AstroErrorEvent;
import com.garmebex.in.astro.AstroNetworkEvent;
import com.garmebex.in.astro.AstroPaymentEvent;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.pg.ProceedToPayEntity;
import com.garmebex.in.retrofit.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Hears the answer to a horoscope order and tells the form by the event bus: the invoice to pay,
 * or why it failed.
 */
public class AstroResponseCallback implements ApiCallback<ProceedToPayEntity> {

    @Override
    public void onResponse(Response<ProceedToPayEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Unlike the fetch callback, this branch checks no success flag inside the body: any 2xx
        // reply with a body is passed on to be paid.
        if (response.isSuccessful() && response.body() != null) {
            EventBus.getDefault().post(new AstroPaymentEvent(response.body()));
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
        // Only this path posts the network event; the form tells it apart from AstroErrorEvent by
        // its type.
        EventBus.getDefault().post(new AstroNetworkEvent("Please check your internet connection"));
    }
}
