/*
 * Forwards install-referrer UTM parameters to the server. enqueueInstallReferrer packs the string
 * into a "utm_params" extra and queues it under JOB_ID. onHandleWork runs only when the network is
 * up and that extra is present. It appends the extra as a query string to the referrer URL and
 * sends a GET. Every callback is empty and any exception is caught and dropped.
 */
package com.garmebex.`in`.referrer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.JobIntentService

import com.garmebex.`in`.common.ApiUrls
import com.garmebex.`in`.common.CommonKeyUtility
import com.garmebex.`in`.common.CommonUtils
import com.garmebex.`in`.common.DebugLog
import com.garmebex.`in`.retrofit.ApiCallback
import com.garmebex.`in`.retrofit.ApiRequest

import okhttp3.ResponseBody

import retrofit2.Response

class InstallReferrerIntentService : JobIntentService(), ApiCallback<ResponseBody> {
    /**
     * JobIntentService.enqueueWork expects the same job ID for all work queued to this service
     * class.
     */
    private val JOB_ID = 45
    fun enqueueInstallReferrer(context: Context, utmParams: String) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("utm_params", utmParams)
        intent.putExtras(bundle)
        JobIntentService.enqueueWork(context, InstallReferrerIntentService::class.java, JOB_ID, intent)
    }

    override fun onHandleWork(intent: Intent) {
        try {
            if (CommonUtils.isNetworkAvailable(this) && intent.hasExtra("utm_params")) {
                var url = ApiUrls.URL_FOR_INSTALL_REFERRER()
                url = String.format(url)
                // For utm_params "utm_source=a&utm_medium=b" the URL becomes the referrer URL plus
                // "?utm_source=a&utm_medium=b", appended as is.
                url += "?" + intent.getStringExtra("utm_params")
                DebugLog.log("url", url)
                // The empty callbacks below ignore any outcome of this call.
                val apiRequest = ApiRequest(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.NO_RESPONSE_REQUIRED, url, applicationContext)
                apiRequest.sendRequest()
            }
        } catch (ex: Exception) {
        }
    }

    override fun onResponse(response: Response<ResponseBody>, context: Context, callerFunction: CommonKeyUtility.CallerFunction) {}
    override fun onError(throwable: Throwable, callerFunction: CommonKeyUtility.CallerFunction) {}
    override fun onFailure(throwable: Throwable, callerFunction: CommonKeyUtility.CallerFunction) {}
}
