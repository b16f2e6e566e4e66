package com.garmebex.in.network;

import android.content.Context;

import com.garmebex.in.common.CommonKeyUtility;

import retrofit.Response;

/**
 * Receives the outcome of a RetrofitRequestTask, on the main thread (or, for executeSync, on the
 * thread that ran it).
 *
 * @param <T> the type the response body is parsed into
 */
public interface RetrofitTaskListener<T> {

    /**
     * Every answer the server gives, successful or not: response.isSuccess() tells which. On
     * success body() holds the parsed answer, otherwise errorBody() the raw one.
     */
    void onRetrofitTaskComplete(Response<T> response, Context context, CommonKeyUtility.CallerFunction callerFunction);

    /**
     * The request could not be built or its answer could not be read as the expected type.
     */
    void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction);

    /**
     * The server could not be reached (no network, refused, timed out).
     */
    void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction);
}
