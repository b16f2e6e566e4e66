/*
 * An intent service that refreshes the cached home-page payload. When the device is online,
 * onHandleIntent sends a GET to the home factory endpoint tagged with a req_src query parameter.
 * The callback does two things only when the body arrives as a raw ResponseBody. First it records
 * the installed app's version code in a private preference file, then it stores the raw response
 * text under "HomeFactory" in the default preferences.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.squareup.okhttp.ResponseBody;

import retrofit.Response;

public class HomePageIntentService extends IntentService implements RetrofitTaskListener<Object> {

    public HomePageIntentService() {
        super("home_page");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no network, no request is made and no callback runs, so both stored values keep
        // their previous contents.
        if (CommonUtility.isNetworkAvailable(getApplicationContext())) {
            // This produces "<home factory URL>?req_src=HOMEPAGE_INTENT_SERVICE", which assumes
            // the base URL has no query string of its own.
            final String requestUrl = ServerConfig.URL_HOME_FACTORY() + "?req_src=" + "HOMEPAGE_INTENT_SERVICE";
            RetrofitRequestTask homeFactoryTask = new RetrofitRequestTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_HOMEFACTORY, requestUrl, getApplicationContext());
            homeFactoryTask.executeImmediately();

        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> result, Context ctx, CommonKeyUtility.CallerFunction callerFunction) {
        // Any body type other than ResponseBody is ignored completely, and that includes the
        // version-code write below.
        if (result.isSuccess() && result.body() != null && result.body() instanceof ResponseBody) {

            //store current version code
            PackageManager manager = ctx.getPackageManager();
            if (manager != null) {
                PackageInfo info = null;
                try {
                    // Flags of 0 request basic package info, which is enough to read versionCode.
                    info = manager.getPackageInfo(ctx.getPackageName(), 0);
                    int versionCode = info.versionCode;
                    // Kept in the private "com.garmebex.in.mobile" file, separate from the
                    // default preferences that hold HomeFactory.
                    SharedPreferences mobile_pref = ctx.getSharedPreferences(
                            "com.garmebex.in.mobile", Context.MODE_PRIVATE);
                    Editor ed = mobile_pref.edit();
                    ed.putInt("version_code", versionCode);
                    // commit() writes synchronously on this callback's thread.
                    ed.commit();
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            try {

                // string() reads the whole body into memory, and a ResponseBody can be consumed
                // only once.
                String response = ((ResponseBody) result.body()).string();
                // The text is stored only when it is neither empty nor "{}". If reading the body
                // throws, the outer catch skips this and the previous HomeFactory value remains.
                if(response!=null && !response.equals("")&&!response.equals("{}")){
                    try {
                        // commit() writes synchronously; any failure is swallowed and the previous
                        // HomeFactory value stays.
                        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("HomeFactory", response).commit();
                    } catch (Exception we) {
                    }
                }

            }
            catch (Exception ie) {
            }
        }
    }

    /**
     * This is empty, so on a network failure the cached HomeFactory is left as it was.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
