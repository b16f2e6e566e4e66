/*
 * Fetches the SDK configuration as JSON and passes a successful result to the global config
 * provider. The companion `fetch` looks up the network and analytics providers from the DI
 * container while holding a lock, builds a job from them, and returns whether the request
 * succeeded. The instance `fetch` chooses the source from debug flags. It can return an empty
 * object, GET an override URL, echo-POST a supplied config, or POST the regular request built from
 * analytics data. Each network call runs on `Dispatchers.IO`, and any failure is logged before
 * being returned unchanged.
 */
package com.syritia.adplayer.config

import com.syritia.adplayer.debug.debugBridge
import com.syritia.adplayer.utils.overrideWith
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.AvResult
import com.syritia.adplayermp.utils.AvResult.Failure
import com.syritia.adplayermp.utils.AvResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SdkConfigRefreshJob(val network: NetworkProvider, val analytics: AnalyticsDataProvider) {

    companion object {
        private val TAG = SdkConfigRefreshJob::class.simpleName.toString()

        /**
         * Returns false when either provider is absent or the request fails. A success returns
         * true even when the global provider is not an `SdkConfigProviderImpl` and the config is
         * not applied.
         */
        suspend fun fetch(): Boolean {
            val networkLock = lock.lock
            networkLock.lock()
            var networkProvidable: DiProvidable? = null
            try {
                // Any Throwable from the lookup is caught here, so the unlock below is reached on
                // every path.
                networkProvidable = di.getOrNull(NetworkProvider::class, null)
            } catch (e: Throwable) {
                // a failed lookup leaves the provider unset
            }
            networkLock.unlock()
            // A found object of another type would make this cast throw.
            val network = networkProvidable as NetworkProvider?

            val analyticsLock = lock.lock
            analyticsLock.lock()
            var analyticsProvidable: DiProvidable? = null
            try {
                analyticsProvidable = di.getOrNull(AnalyticsDataProvider::class, null)
            } catch (e: Throwable) {
                // a failed lookup leaves the provider unset
            }
            analyticsLock.unlock()
            val analytics = analyticsProvidable as AnalyticsDataProvider?

            return if (network != null && analytics != null) {
                val job = SdkConfigRefreshJob(network, analytics)
                when (val result = job.fetch()) {
                    is Success -> {
                        val sdkConfigProvider = globalSdkConfigProvider
                        // Only this implementation receives the new JSON; other provider types
                        // keep their current config.
                        if (sdkConfigProvider is SdkConfigProviderImpl) {
                            sdkConfigProvider.onNewConfig(result.value)
                        }
                        true
                    }

                    is Failure -> {
                        false
                    }
                }
            } else {
                false
            }
        }
    }

    private suspend fun fetch(): AvResult<JSONObject, NetworkError> {
        return when {
            // The branch order sets priority: a forced default beats both overrides, and the echo
            // config is used only when no GET override URL is set.
            debugBridge.forceDefaultConfig -> {
                logd(TAG, "fetch: forceDefaultConfig")
                // The empty object is reported as a success, so the companion still returns true
                // for it.
                Success(JSONObject())
            }
            debugBridge.overrideConfigUrlGet != null -> fetchGetUrlConfig(debugBridge.overrideConfigUrlGet!!)
            debugBridge.echoConfig != null -> fetchEchoConfig(debugBridge.echoConfig!!)
            else -> fetchRegularConfig()
        }
    }

    private suspend fun fetchEchoConfig(config: PlatformJson): AvResult<JSONObject, NetworkError> {
        logd(TAG, "fetchEchoConfig: config = $config")
        val url = "https://sdk-config.adhost.example/echo"
        logd("NetworkProvider", "post() called with: url = $url")
        val builder = NetworkProvider.PostRequestBuilder()
        builder.body = config.toString()
        val request = builder.build(url)
        // Runs the request on the IO dispatcher so the calling coroutine's thread is not blocked
        // by the network call.
        return withContext(Dispatchers.IO) {
            network.post(
                method = NetworkProvider.METHOD_POST,
                request = request
            )
        }.also {
            // `also` leaves the result untouched; it only logs the error value of a Failure.
            if (it is Failure) {
                logd(TAG, "fetchEchoConfig: failed, error = ${it.value}")
            }
        }
    }

    private suspend fun fetchGetUrlConfig(url: String): AvResult<JSONObject, NetworkError> {
        logd(TAG, "fetchGetUrlConfig: url = $url")
        logd("NetworkProvider", "get() called with: url = $url")
        val request = NetworkProvider.GetRequestBuilder().build(url)
        return withContext(Dispatchers.IO) {
            network.get(NetworkProvider.METHOD_GET, request)
        }.also {
            if (it is Failure) {
                logd(TAG, "fetchGetUrlConfig: failed, error = ${it.value}")
            }
        }
    }

    private suspend fun fetchRegularConfig(): AvResult<JSONObject, NetworkError> {
        // The POST override replaces only the URL; the request body is built the same way either
        // way.
        val url = debugBridge.overrideConfigUrlPost ?: "https://sdk-config.adhost.example/config/sdk"
        logd(TAG, "fetchRegularConfig: url = $url")

        val data = JSONObject().apply {
            // Each key/value pair returned for the current `reportLocation` setting becomes a
            // top-level field of the request body.
            analytics.getConfigData(sdkConfig.reportLocation).forEach { (key, value) ->
                put(key, value)
            }
        }
        // `overrideWith` is applied to the default request body only after the analytics entries
        // have been put.
        data.overrideWith(SdkConfigDefaults.configRequestBody)

        logd("NetworkProvider", "post() called with: url = $url")
        val builder = NetworkProvider.PostRequestBuilder()
        builder.body = data.toString()
        val request = builder.build(url)
        return withContext(Dispatchers.IO) {
            network.post(
                method = NetworkProvider.METHOD_POST,
                request = request
            )
        }.also {
            if (it is Failure) {
                logd(TAG, "fetchRegularConfig: failed, error = ${it.value}")
            }
        }
    }
}
