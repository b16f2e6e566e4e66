/*
 * Runs a web service call off the main thread and reports to a
 * NetworkAsyncListenerForOtherServices on the main thread. The constructors store the callback,
 * HTTP method, caller function, URL and context, and the second one also stores a parameter
 * string. doInBackground passes these to CommonUtility.getWebServiceData, and onPostExecute hands
 * the genricList field, with the context and caller function, to the callback.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.os.AsyncTask;

public class NetAsyncTaskForOtherServices<M> extends AsyncTask<String, Void, String> {
    private CommonKeyUtility.CallerFunction _callerFunction;
    private Context _context;
    M genricList;
    private NetworkAsyncListenerForOtherServices<M> _callback;
    private CommonKeyUtility.HTTP_REQUEST_TYPE _methodType;
    private String URL;
    private String _params;

    public NetAsyncTaskForOtherServices(NetworkAsyncListenerForOtherServices<M> _callback,
                                        CommonKeyUtility.HTTP_REQUEST_TYPE _methodType, CommonKeyUtility.CallerFunction _callerFunction,
                                        String _URL, Context _context) {
        this._callback = _callback;
        this._methodType = _methodType;
        URL = _URL;
        this._context = _context;
        this._callerFunction = _callerFunction;
    }

    public NetAsyncTaskForOtherServices(
            NetworkAsyncListenerForOtherServices<M> _callback,
            CommonKeyUtility.HTTP_REQUEST_TYPE _methodType, CommonKeyUtility.CallerFunction _callerFunction,
            String _URL, Context _context, String _params) {
        this._callback = _callback;
        this._methodType = _methodType;
        URL = _URL;
        this._context = _context;
        this._callerFunction = _callerFunction;
        this._params = _params;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // Both branches make the same getWebServiceData call; the method type only changes the log
        // label and is passed through to the call.
        if (_methodType == CommonKeyUtility.HTTP_REQUEST_TYPE.GET) {
            CommonUtility.getWebServiceData(URL, _methodType, _context, _params);
            DeBug.showLog("GET request URL>>>>>>", URL);
        } else {
            CommonUtility.getWebServiceData(URL, _methodType, _context, _params);
            DeBug.showLog("POST request URL>>>>>>", URL);
        }

        ExtendedJSONParser exParser = new ExtendedJSONParser();
        String jString = "";

        // The switch has only a default case, so jString stays empty, and onPostExecute receives
        // an empty string that it does not pass on.
        switch (this._callerFunction) {
            default:
                break;
        }
        return jString;
    }

    @Override
    protected void onPostExecute(String result) {
        _callback.onNetworkTaskCompleteForOtherServices(genricList,
                _context, _callerFunction);
    }
}
