/*
 * Refreshes the locally cached popular-package list in the background. onHandleIntent reads a
 * stored response hash, the cached list and a second hash from the TinyDB PACKAGES store. When the
 * stored hash is empty, the cached list is present but empty, or the two hashes differ, and the
 * network is up, it sends a GET through ApiRequest with this service as callback. onResponse then
 * writes the new list and its hash_digest back to the same store, where the next run compares them
 * again. Failures leave stored state unchanged.
 */
package com.garmebex.`in`.packages.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.garmebex.`in`.common.ApiUrls
import com.garmebex.`in`.common.CommonKeyUtility
import com.garmebex.`in`.common.CommonUtils
import com.garmebex.`in`.common.DebugLog
import com.garmebex.`in`.packages.entities.PopularPackageEntityNew
import com.garmebex.`in`.packages.entities.PopularPackages
import com.garmebex.`in`.retrofit.ApiCallback
import com.garmebex.`in`.retrofit.ApiRequest

import `in`.garmebex.rylocation.Persistent.TinyDB

import retrofit2.Response

class ServiceToSavePopularPackages : IntentService("ServiceToSavePopularPackages"), ApiCallback<Any?> {
    private var popularPackageEntity: PopularPackageEntityNew? = null
    override fun onHandleIntent(intent: Intent?) {
        val tinyDB = TinyDB(applicationContext, TinyDB.PERSISTENT_TYPE.PACKAGES)
        val existingHashFromLocal = tinyDB.getString("popular_package_hash")
        val currentPopularPackagesList: ArrayList<PopularPackages?>? = tinyDB.getListObject("popular_packages_list", PopularPackages::class.java)
        // Compared with the stored response hash below. For example, a stored "a1" against "b2"
        // here counts as stale and triggers a request.
        val hashComputedFromUtilsString = tinyDB.getString("popular_package_hash_utils")

        //Call the api if the hash has changed
        if (existingHashFromLocal.equals("", ignoreCase = true) || currentPopularPackagesList != null && currentPopularPackagesList.size == 0 || !existingHashFromLocal.equals(hashComputedFromUtilsString)) {
            // Checked only once a refresh is needed, so a null intent sends nothing.
            if (intent == null) return
            // With no network the request is skipped, and the unchanged stored values lead the
            // next run to the same decision.
            if (CommonUtils.isNetworkAvailable(applicationContext)) {
                val url = ApiUrls.URL_FOR_POPULAR_PACKAGES()
                DebugLog.log("URL", url)
                val apiRequest = ApiRequest(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.POPULAR_PACKAGES, url, applicationContext)
                apiRequest.sendRequest()
            }
        }
    }

    override fun onResponse(response: Response<Any?>?, context: Context?, callerFunction: CommonKeyUtility.CallerFunction) {
        if (response != null && response.isSuccessful && callerFunction == CommonKeyUtility.CallerFunction.POPULAR_PACKAGES) {
            // Safe cast, so a body of any other type yields null and nothing is cached.
            popularPackageEntity = response.body() as? PopularPackageEntityNew
            if (popularPackageEntity != null) {
                if (popularPackageEntity!!.success!!) {
                    // An empty list leaves both the cached list and the stored hash untouched.
                    if (popularPackageEntity!!.popularPackagesList.size > 0) {
                        val tinyDB = TinyDB(context, TinyDB.PERSISTENT_TYPE.PACKAGES)
                        // The list is written before its hash, both in the PACKAGES store that
                        // onHandleIntent reads.
                        tinyDB.putListObject("popular_packages_list", popularPackageEntity!!.popularPackagesList)
                        val tinyDBHash = TinyDB(context, TinyDB.PERSISTENT_TYPE.PACKAGES)
                        tinyDBHash.putString("popular_package_hash", popularPackageEntity!!.hashDigest)
                    }
                }
            }
        }
    }

    /**
     * Failures and errors store nothing, so the next run's check sees the same state.
     */
    override fun onFailure(t: Throwable?, callerFunction: CommonKeyUtility.CallerFunction) {}
    override fun onError(t: Throwable?, callerFunction: CommonKeyUtility.CallerFunction?) {}
}
