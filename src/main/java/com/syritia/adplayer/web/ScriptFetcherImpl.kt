/*
 * Fetches a tag's HTML and player config from an ad server, then hands the built tag data to
 * callers through callbacks. fetch builds a request URI from the parameters, macros, location and
 * preview flag. Under requestsLock it either adds the completion to an existing entry for equal
 * parameters or creates an entry and launches a retrying coroutine. A successful response is
 * decoded, transformed and parsed, and the key's entry is removed under the lock before every
 * stored completion gets the result. Failures go through onFetchFailed, which removes the entry
 * the same way and sends the error, so while an entry exists no second job starts for that key.
 */
package com.syritia.adplayer.web

import android.net.Uri
import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayer.AdPlayerParameters
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.config.adServicesUrl
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayer.web.config.HtmlTransformer
import com.syritia.adplayer.web.config.PlayerConfigParser
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.RetryStrategy
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import com.syritia.adplayermp.utils.retryOperation
import com.syritia.debugbridge.performance.TagEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class ScriptFetcherImpl(private val htmlTransformer: HtmlTransformer) : PlayerDataProvider {

    /**
     * Runs fetch jobs on the io context taken from the DI container, which is read while holding
     * the shared DI lock.
     */
    private val coroutineScope = CoroutineScope(
        (lock.lock.withLock { di.get(CoroutineContextProvider::class) } as CoroutineContextProvider).io
    )

    /**
     * Exceptions that escape the launched coroutine are only logged here; nothing in this handler
     * calls the pending completions.
     */
    private val fetchExceptionHandler = CoroutineExceptionHandler { _, exception ->
        loge(TAG, "exception in script fetch: ${exception.message}")
    }

    /**
     * Each dependency below is injected as a Lazy under the DI lock, and its getter reads the
     * Lazy's value on every access.
     */
    private val sdkConfigProviderLazy: Lazy<SdkConfigProvider> =
        lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    internal val sdkConfigProvider: SdkConfigProvider get() = sdkConfigProviderLazy.value

    private val networkProviderLazy: Lazy<NetworkProvider> =
        lock.lock.withLock { di.inject(NetworkProvider::class) }
    internal val networkProvider: NetworkProvider get() = networkProviderLazy.value

    private val deviceInformationResolverLazy: Lazy<DeviceInformationResolver> =
        lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val deviceInformationResolver: DeviceInformationResolver get() = deviceInformationResolverLazy.value

    private val analyticsLazy: Lazy<Analytics> =
        lock.lock.withLock { di.inject(Analytics::class) }
    internal val analytics: Analytics get() = analyticsLazy.value

    private val locationProviderLazy: Lazy<LocationProvider> =
        lock.lock.withLock { di.inject(LocationProvider::class) }
    private val locationProvider: LocationProvider get() = locationProviderLazy.value

    private val performanceRecorderLazy: Lazy<PerformanceRecorder> =
        lock.lock.withLock { di.inject(PerformanceRecorder::class) }
    internal val performanceRecorder: PerformanceRecorder get() = performanceRecorderLazy.value

    /**
     * One entry per in-flight parameter key, where completions collects every caller waiting on
     * the same request and request holds the launched job once it is set.
     */
    data class FetchRequestData(
        var request: Job? = null,
        val completions: MutableList<(PlayerResult<TagData, NetworkError>) -> Unit>
    )

    internal val requestsLock = ReentrantLock()
    /**
     * Keyed by AdPlayerParameters, so their equality decides whether two fetch calls share one
     * network job; read and written under requestsLock.
     */
    internal val requests = mutableMapOf<AdPlayerParameters, FetchRequestData>()

    override fun fetch(
        params: AdPlayerParameters,
        adPlayerMacroList: List<AdPlayerMacro>?,
        isPreview: Boolean,
        completion: (PlayerResult<TagData, NetworkError>) -> Unit
    ) {
        log(TAG, "fetch() called with: params = $params, feedParams = $adPlayerMacroList, completion = $completion")
        performanceRecorder.traceTag(params.avTag.getTagId()).event(
            TagEvent.ConfigRequested()
        )
        // the last environment macro with a value wins
        var envMacroValue = "tg1"
        adPlayerMacroList?.forEach { macro ->
            if (macro.key == ENVIRONMENT_MACRO_KEY) {
                macro.value?.let { envMacroValue = it }
            }
        }
        /**
         * The default URL is passed through adServicesUrl before being parsed and extended with
         * query parameters.
         */
        val uri = Uri.parse(adServicesUrl("https://$envMacroValue.aniview.com/api/adserver/sdk/spt"))
            .buildUpon().apply {
                appendQueryParameter("AV_PUBLISHERID", params.publisher)
                appendQueryParameter("AV_TAGID", params.avTag)
                // Coordinates are added only when a last known live location exists; otherwise
                // both parameters are left out.
                locationProvider.lastKnownLiveLocation?.let {
                    appendQueryParameter("AV_LATITUDE", it.latitude.toString())
                    appendQueryParameter("AV_LONGITUDE", it.longitude.toString())
                }
                appendQueryParameter("sdkver", deviceInformationResolver.playerApiVersion)
                // The environment macro is skipped because it already chose the host, and macros
                // with a null key or value are dropped; repeated keys are appended as repeated
                // parameters.
                adPlayerMacroList
                    ?.filter { it.key != ENVIRONMENT_MACRO_KEY }
                    ?.forEach { macro ->
                        macro.key?.let { key ->
                            macro.value?.let {
                                appendQueryParameter(key, it)
                            }
                        }
                    }
                // Preview requests carry fixed flags plus a cb timestamp, so each preview URL
                // differs from the previous one.
                if (isPreview) {
                    appendQueryParameter("preview", "1")
                    appendQueryParameter("fromstudio", "1")
                    appendQueryParameter("dc", "1")
                    appendQueryParameter("avsptstaging", "1")
                    appendQueryParameter("ignore", "true")
                    appendQueryParameter("cb", System.currentTimeMillis().toString())
                }
            }
            .build()
        log(TAG, "Fetching from AV remote: $uri")
        /**
         * Checking and inserting under one lock keeps two concurrent calls with equal params from
         * both launching a job.
         */
        requestsLock.withLock {
            if (requests[params] != null) {
                log(TAG, "fetch: a request already exists. adding completion")
                // The URI built by this later call is not used; the waiting caller gets the result
                // of the first call's request.
                requests[params]?.completions?.add(completion) // => avoid duplicate requests
            } else {
                val requestData = FetchRequestData(completions = mutableListOf(completion))
                log(TAG, "fetch: creating request for ${params.avTag}")
                requests[params] = requestData
                // The job is stored while the lock is still held, so any other thread sees the
                // entry with its job already set.
                requestData.request = coroutineScope.launch(fetchExceptionHandler) {
                    // Retry count and base delay come from the current SDK config and grow
                    // exponentially between tries; tryNumber used below is supplied by the retry
                    // scope.
                    retryOperation(
                        sdkConfigProvider.config.value.playerScriptDownloadRetries,
                        0L,
                        sdkConfigProvider.config.value.playerScriptDownloadRetryBaseMilli,
                        RetryStrategy.EXPONENTIAL,
                        true
                    ) {
                        analytics.onAnalyticsEvent(
                            AnalyticsEvent.TagRequested(params.avTag, params.publisher, tryNumber)
                        )
                        networkProvider.get<JSONObject>(uri.toString()).onSuccess { response ->
                            logLong(TAG, "fetch: response=$response")
                            try {
                                performanceRecorder.traceTag(params.avTag.getTagId()).event(TagEvent.ConfigReceived())
                                // A literal "+" would decode to a space, so it is escaped first:
                                // "a+b" becomes "a%2Bb" and decodes back to "a+b".
                                val html = htmlTransformer.transformHtml(
                                    URLDecoder.decode(
                                        response.getString("html").replace("+", "%2B"), "UTF-8"
                                    )
                                )
                                // The "config" object is parsed against the current SDK config,
                                // and both success and failure paths end this try.
                                PlayerConfigParser.process(
                                    response.getJSONObject("config"),
                                    sdkConfigProvider.config.value
                                ).onSuccess {
                                    log(TAG, "PlayerConfigParser: success: $it")
                                    log(
                                        TAG,
                                        "fetch: informing ${requests[params]?.completions?.size} completions"
                                    )
                                    log(TAG, "fetch: fulfilled request for ${params.avTag}")
                                    val data = TagData(
                                        config = it,
                                        scriptSource = HtmlProvider(it.scriptId, html, params)
                                    )
                                    analytics.onAnalyticsEvent(
                                        AnalyticsEvent.TagReceived(params.avTag, params.publisher, tryNumber)
                                    )
                                    log(TAG, "fetch: removing request for ${params.avTag}")
                                    // The entry is removed and its list copied under the lock, and
                                    // the callbacks run after the lock is released, so a callback
                                    // that fetches the same params again creates a fresh entry.
                                    val completions = requestsLock.withLock {
                                        requests.remove(params)?.completions?.copyOf()
                                    }
                                    completions?.forEach { c -> c(PlayerResult.success(data)) }
                                }.onFailure {
                                    log(TAG, "PlayerConfigParser: error: ${it.message}")
                                    onFetchFailed(params, NetworkError.SerializationError(it), tryNumber)
                                }
                            } catch (e: JSONException) {
                                // A missing or mistyped "html" or "config" field ends up here and
                                // is reported as a serialization error.
                                e.printStackTrace()
                                onFetchFailed(params, NetworkError.SerializationError(e), tryNumber)

                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                                onFetchFailed(params, NetworkError.UnsupportedResponseType(e::class), tryNumber)

                            } catch (t: Throwable) {
                                t.printStackTrace()
                                onFetchFailed(params, NetworkError.Generic(t), tryNumber)
                            }
                        }.onFailure { networkError ->
                            log(TAG, "fetch error: $networkError")
                            // onFetchFailed is reached only when operationFailed returns false for
                            // this coroutine.
                            if (!operationFailed(this@launch)) {
                                onFetchFailed(
                                    params,
                                    networkError,
                                    tryNumber
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the entry for the key, then sends each of its pending completions the same error. If
     * the entry is already gone, only the analytics event is sent.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun onFetchFailed(
        params: AdPlayerParameters,
        networkError: NetworkError,
        tryNumber: Int,
    ) {
        log(TAG, "onFetchFailed() called with: params = $params, descriptor = $networkError")
        // A null error message is sent as the text "null", together with the try number that
        // failed.
        analytics.onAnalyticsEvent(
            AnalyticsEvent.TagRequestFailed(
                params.avTag,
                params.publisher,
                networkError.message ?: "null",
                tryNumber
            )
        )
        val completions = requestsLock.withLock {
            requests.remove(params)?.completions?.copyOf()
        }
        // Every waiting caller receives the same error instance.
        completions?.forEach { c -> c(PlayerResult.failure(networkError)) }
    }

    companion object {
        private const val TAG = "ScriptFetcher"
        private const val ENVIRONMENT_MACRO_KEY = "Environment"

        private const val MAX_AGE = "max-age="
        /**
         * Matches "max-age=" followed by any run of digits, for example "max-age=300".
         */
        private const val REGEX_MAX_AGE = "($MAX_AGE\\d*)"

        private const val CACHE_CONTROL = "Cache-Control"
    }
}
