package com.garmebex.in.common;

import android.content.Context;

/**
 * Gets the answer of an HttpRequestTask: the response text as the server sent it (null when the
 * request failed), with the caller's context and the function that asked.
 */
public interface ResponseCallback<T> {

    void onResponse(T response, Context context, CommonKeyUtility.CallerFunction callerFunction);
}
