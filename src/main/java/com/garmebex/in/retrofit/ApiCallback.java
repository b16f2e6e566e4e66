package com.garmebex.in.retrofit;

import android.content.Context;

import com.garmebex.in.common.CommonKeyUtility;

import retrofit2.Response;

/**
 * Receives the outcome of an ApiRequest, on the main thread (or, for executeDirect, on the
 * thread that ran it).
 *
 * @param <T> the type the response body is parsed into
 */
public interface ApiCallback<T> {

    /**
     * Every answer the server gives, successful or not: response.isSuccessful() tells which. On
     * success body() holds the parsed answer, otherwise errorBody() the raw one.
     */
    void onResponse(Response<T> response, Context context, CommonKeyUtility.CallerFunction callerFunction);

    /**
     * The request could not be built or its answer could not be read as the expected type.
     */
    void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction);

    /**
     * The server could not be reached (no network, refused, timed out). A callback that handles
     * this like any other failure need not override it.
     */
    default void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        onFailure(t, callerFunction);
    }
}
