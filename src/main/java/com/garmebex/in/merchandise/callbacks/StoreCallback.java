package com.garmebex.in.merchandise.callbacks;

import android.content.Context;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.retrofit.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Base of the store's callbacks: each posts the event of a successful answer, or the event of a
 * failure with the word the screens show: "internet" (no connection), "other" (an answer that
 * can't be read) or the store's own message. Each callback names ApiCallback with its answer
 * type itself: ApiRequest reads from there the type the answer is parsed into.
 */
abstract class StoreCallback<T> implements ApiCallback<T> {

    /** The event for the store's answer. */
    abstract Object success(T answer);

    /** The event for a failure. */
    abstract Object failure(String message);

    @Override
    public void onResponse(Response<T> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        Object event;
        if (!response.isSuccessful()) {
            event = failure(MerchandiseApi.errorOf(response));
        } else if (response.body() == null) {
            event = failure("other");
        } else {
            event = success(response.body());
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        EventBus.getDefault().post(failure("other"));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        EventBus.getDefault().post(failure("internet"));
    }
}
