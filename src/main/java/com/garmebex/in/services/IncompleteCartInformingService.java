package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import retrofit.Response;

/**
 * Tells the server how far a checkout got (about-incomplete-order), so that a cart left unfinished
 * can be recalled to the user. The checkouts start it at each step ("step", "ecomm_type") and once
 * more when the payment is made ("payment_type", "invoice_id"); a trip or product the step is about
 * travels as "journeyId", "vendor_id", "station_codes" or "variant_id", the entry point as "source".
 */
public class IncompleteCartInformingService extends IntentService implements RetrofitTaskListener<Object> {

    private static final String[] DETAILS = {"vendor_id", "station_codes", "variant_id"};

    public IncompleteCartInformingService() {
        super("IncompleteCartInformingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.get("step") == null) {
            return;
        }
        String url = String.format(ServerConfig.URL_TO_INFORM_INCOMPLETE_CART(),
                value(extras, "journeyId"), value(extras, "step"), value(extras, "ecomm_type"),
                value(extras, "payment_type"), value(extras, "invoice_id"), value(extras, "source"));
        StringBuilder fullUrl = new StringBuilder(url);
        for (String detail : DETAILS) {
            if (extras.containsKey(detail)) {
                fullUrl.append('&').append(detail).append('=').append(value(extras, detail));
            }
        }
        new RetrofitRequestTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.NO_RESPONSE_REQUIRED, fullUrl.toString(), getApplicationContext()).executeSync();
    }

    /** The extra as URL text (ecomm_type comes as a name or as the enum itself); empty when absent. */
    private static String value(Bundle extras, String key) {
        Object value = extras.get(key);
        return value == null ? "" : Uri.encode(String.valueOf(value));
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }
}
