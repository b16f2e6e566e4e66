package com.garmebex.in.common;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A request whose answer is handed on as the server's text (offline tracking reads the where-am-I
 * answer itself): the URL is fetched in the background and the text, or null when nothing came,
 * goes to the callback on the main thread.
 */
public class HttpRequestTask<T> extends AsyncTask<String, Void, String> {

    private final Context context;
    private final CommonKeyUtility.HTTP_REQUEST_TYPE requestType;
    private final CommonKeyUtility.CallerFunction callerFunction;
    private final String url;
    private final ResponseCallback<T> callback;

    public HttpRequestTask(Context context, CommonKeyUtility.HTTP_REQUEST_TYPE requestType,
                           CommonKeyUtility.CallerFunction callerFunction, String url, ResponseCallback<T> callback) {
        this.context = context;
        this.requestType = requestType;
        this.callerFunction = callerFunction;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String response = CommonUtility.getWebServiceData(url, requestType, context, params.length > 0 ? params[0] : null);
        return response == null || response.isEmpty() ? null : response;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(String response) {
        callback.onResponse((T) response, context, callerFunction);
    }
}
