/*
 * Sends analytics events as GET requests to a tracking URL from the SDK config, one request per
 * event that has a metric code. The base URL is parsed once when the object is built. init adds
 * session-wide parameters to that shared builder, and each event copies it and appends its own
 * parameters, so init should run before events arrive. Events seen before a default publisher id
 * exists wait in a FIFO queue and are sent at the start of the next onAnalyticsEvent call once the
 * id is present. Requests run with retries in a single-thread coroutine scope, and each kind of
 * setup error goes at most once to the optional control provider.
 */
package com.syritia.adplayer.analytics.adserver

import android.content.Context
import android.net.Uri
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.RetryStrategy
import com.syritia.adplayermp.utils.SessionManager
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import com.syritia.adplayermp.utils.retryOperation
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * controlAnalyticsProvider only receives Error events about this provider's own setup problems;
 * when it is null those reports are dropped.
 */
internal class AdServerAnalyticsProvider(
    private val controlAnalyticsProvider: AnalyticsProvider? = null
) : AnalyticsProvider {

    companion object {
        /**
         * Query parameter keys that make up the tracking URL; any change here changes what the
         * receiving server sees.
         */
        object Dimensions {
            const val event = "e"
            const val appName = "app"
            const val bundleId = "r"
            const val sdkVersionName = "d39"
            const val tagId = "stagid"
            const val installationId = "d41"
            const val duration = "d42"
            const val placementType = "d45"
            const val connectionType = "d46"
            const val batterySaving = "d47"
            const val latitude = "d48"
            const val longitude = "d49"
            const val publisherId = "pid"
            const val timezoneOffset = "d44"
            const val playerApiVersion = "d43"
            const val sessionId = "d50"
            const val gaid = "aafaid"
        }
    }

    private val TAG = AdServerAnalyticsProvider::class.simpleName.toString()

    /**
     * The injection call runs while holding the shared DI lock, and its result acts as the
     * property delegate.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    /**
     * Created during construction, so every network send launched below runs on this one thread.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.newSingleThreadCoroutineContext())
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val locationProvider: LocationProvider by lock.lock.withLock { di.inject(LocationProvider::class) }
    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }
    /**
     * Unbounded and unsynchronized; it is only touched from doSendEvent and sendEventsFromQueue,
     * on the caller's thread.
     */
    private val eventsQueue: Queue<AnalyticsEvent> = LinkedList()
    private val sessionManager: SessionManager by lock.lock.withLock { di.inject(SessionManager::class) }

    /**
     * Stays null if parsing fails, and every later event then takes the no-builder branch and is
     * dropped without being queued. populateConstantUrlParameters changes this builder in place.
     */
    private var uriBuilder: Uri.Builder? = try {
        Uri.parse(sdkConfigProvider.config.value.adServerTrackingUrl).buildUpon()
    } catch (e: Throwable) {
        log(TAG, "failed to parse analytics URL: ${e.message}")
        controlAnalyticsProvider?.onAnalyticsEvent(AnalyticsEvent.Error("failedToCreateTrackingUrl", e.message, mapOf("url" to sdkConfigProvider.config.value.adServerTrackingUrl)))
        null
    }

    /**
     * These three flags make each kind of error report fire at most once per instance.
     */
    private var didReportUrlParsingError = false
    private var didReportNoUrlBuilder = false
    private var didReportNoDefaultPublisherError = false

    /**
     * fromQueue is true only when the event is being resent from eventsQueue; it stops such an
     * event from being queued a second time.
     */
    private fun doSendEvent(event: AnalyticsEvent, fromQueue: Boolean = false) {
        // Events without a metric code are neither sent nor queued.
        val eventName = event.getMetric() ?: return

        try {
            uriBuilder?.let {
                // Copies the shared builder by round-tripping through a string, so per-event
                // parameters never build up on uriBuilder across calls. The copy is null when
                // there is no default publisher id.
                var trackingUrlWithRequiredParams: Uri.Builder? = sessionManager.defaultPublisherId?.let { defaultPublisherId ->
                    Uri.parse(it.build().toString()).buildUpon().apply {

                        appendQueryParameter(Dimensions.event, eventName)

                        // Set GAID if available
                        sessionManager.gaid?.let { gaid ->
                            appendQueryParameter(Dimensions.gaid, gaid)
                        }

                        // populate publisher id for All events that is belongs to a tag
                        event.tagReportData?.also { tagReportData ->
                            appendQueryParameter(Dimensions.publisherId, tagReportData.publisherId ?: defaultPublisherId.value)
                            // tagId and placementType are added only when the tag data carries
                            // them. The elvis below runs only when tagReportData itself is null,
                            // so tagged events always get exactly one publisher id: the tag's own
                            // id, or else the default.
                            tagReportData.tagId?.let { appendQueryParameter(Dimensions.tagId, it) }
                            tagReportData.placementType?.let { appendQueryParameter(Dimensions.placementType, it.name) }
                        } ?: appendQueryParameter(Dimensions.publisherId, defaultPublisherId.value)

                        deviceInformationResolver.connectionType?.let { connectionType ->
                            appendQueryParameter(Dimensions.connectionType, connectionType)
                        }

                        // populate location
                        locationProvider.lastKnownLiveLocation?.let { lastKnownLocation ->
                            appendQueryParameter(Dimensions.latitude, lastKnownLocation.latitude.toString())
                            appendQueryParameter(Dimensions.longitude, lastKnownLocation.longitude.toString())
                        }

                        val googleProtectionLevel = 7
                        appendQueryParameter("tgt", googleProtectionLevel.toString())

                        deviceInformationResolver.isBatterySaving?.let { isBatterySaving ->
                            appendQueryParameter(Dimensions.batterySaving, isBatterySaving.toString())
                        }

                        // Only these event types add a millisecond duration under the duration
                        // key; for example, PlayerCreated sends tagExistsDurationMilli. All other
                        // events go out without one.
                        when (event) {
                            is AnalyticsEvent.PlayerReleased -> appendQueryParameter(Dimensions.duration, event.actualRetentionTimeMilli.toString())
                            is AnalyticsEvent.Continuous.End -> appendQueryParameter(Dimensions.duration, event.durationMilli.toString())
                            is AnalyticsEvent.Continuous.Failed -> appendQueryParameter(Dimensions.duration, event.durationMilli.toString())
                            is AnalyticsEvent.PlacementHidden -> appendQueryParameter(Dimensions.duration, event.displayedDurationMilli.toString())
                            is AnalyticsEvent.PlayerAttachedToPlacement -> appendQueryParameter(Dimensions.duration, event.placementDisplayedDurationMilli.toString())
                            is AnalyticsEvent.PlayerDetachedFromPlacement -> appendQueryParameter(Dimensions.duration, event.attachedDurationMilli.toString())
                            is AnalyticsEvent.PlayerCreated -> appendQueryParameter(Dimensions.duration, event.tagExistsDurationMilli.toString())
                            else -> {}
                        }
                    }
                }

                //return if url has no default publisher id
                if (trackingUrlWithRequiredParams == null) {
                    // Events resent from the queue are not queued again.
                    if (!fromQueue) {
                        // A queued event that still has no publisher id when resent is dropped,
                        // because fromQueue blocks a second offer.
                        eventsQueue.offer(event)
                    }

                    // ApiCall events are still queued, but they never trigger the one-time
                    // missing-publisher report.
                    if (!didReportNoDefaultPublisherError && event !is AnalyticsEvent.ApiCall) {
                        controlAnalyticsProvider?.onAnalyticsEvent(AnalyticsEvent.Error("adServerAnalyticsNoDefaultPublisher"))
                        didReportNoDefaultPublisherError = true
                    }

                    return
                }

                // The URL is fixed here, before launch, so later changes to location, connection
                // or battery state do not affect this request.
                val trackingUrl = trackingUrlWithRequiredParams.build().toString()

                coroutineScope.launch {
                    // The attempt count comes from adServerTrackingRetries in the current config,
                    // and the timing values are passed with an exponential strategy.
                    retryOperation(sdkConfigProvider.config.value.adServerTrackingRetries, 0L, TimeUnit.SECONDS.toMillis(3), RetryStrategy.EXPONENTIAL, true) {
                        log(TAG, "onAnalyticsEvent: $trackingUrl")
                        networkProvider.get<Unit>(trackingUrl).onSuccess {
                            log(TAG, "onAnalyticsEvent: event reported successfully: $trackingUrl")
                        }.onFailure {
                            log(TAG, "onAnalyticsEvent: failed to report event: $it")
                            // Marks this attempt as failed for retryOperation. The success path
                            // does not call it.
                            operationFailed(this@launch)
                        }
                    }
                }
            } ?: run {
                // Without a builder the event is lost; only the first such case is reported.
                if (!didReportNoUrlBuilder) {
                    controlAnalyticsProvider?.onAnalyticsEvent(AnalyticsEvent.Error("noAdServerAnalyticsUrlBuilder"))
                    didReportNoUrlBuilder = true
                }
            }
        } catch (e: Throwable) {
            // Any exception thrown while building the URL ends up here. After the first report,
            // later failures are not even logged.
            if (!didReportUrlParsingError) {
                log(TAG, "onAnalyticsEvent: failed to create url: ${e.message}")
                controlAnalyticsProvider?.onAnalyticsEvent(AnalyticsEvent.Error("failedToCreateTrackingUrl", e.message, mapOf("url" to sdkConfigProvider.config.value.adServerTrackingUrl)))
                didReportUrlParsingError = true
            }
        }
    }

    /**
     * Appends to the shared builder rather than replacing values, so each call adds another copy
     * of these parameters. init calls it once.
     */
    private fun populateConstantUrlParameters() {
        uriBuilder?.let { uriBuilder ->
            uriBuilder.appendQueryParameter(Dimensions.installationId, sessionManager.installationId)
            uriBuilder.appendQueryParameter(Dimensions.sessionId, sessionManager.sessionId)
            // The zone's raw offset is converted from milliseconds to minutes; for example,
            // 7,200,000 ms becomes 120.
            uriBuilder.appendQueryParameter(Dimensions.timezoneOffset, TimeUnit.MILLISECONDS.toMinutes(TimeUtils.currentTimeZone.rawOffset.toLong()).toString())

            deviceInformationResolver.appName?.let { appName ->
                uriBuilder.appendQueryParameter(Dimensions.appName, appName)
            }

            deviceInformationResolver.bundleId?.let { bundleId ->
                uriBuilder.appendQueryParameter(Dimensions.bundleId, bundleId)
            }

            uriBuilder.appendQueryParameter(Dimensions.sdkVersionName, deviceInformationResolver.sdkVersionName)
            uriBuilder.appendQueryParameter(Dimensions.playerApiVersion, deviceInformationResolver.playerApiVersion)
        }
    }

    /**
     * Sends nothing while the default publisher id is null, so queued events keep waiting.
     * Otherwise it drains the queue in arrival order, and each resend passes fromQueue = true.
     */
    private fun sendEventsFromQueue() {
        if (sessionManager.defaultPublisherId == null) return
        while (!eventsQueue.isEmpty()) {
            eventsQueue.poll()?.let {
                doSendEvent(it, true)
            }
        }
    }

    /**
     * The context is not used; this call only sets up the session-wide URL parameters.
     */
    override fun init(context: Context) {
        populateConstantUrlParameters()
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        log(TAG, "onAnalyticsEvent() called with: event = $event")
        // The flush runs first, so older queued events are sent before the current one.
        sendEventsFromQueue()
        doSendEvent(event)
    }

    /**
     * Does nothing, so any events still in the queue stay there when the session ends.
     */
    override suspend fun onSessionEnded() {
    }
}

/**
 * A null result makes doSendEvent ignore the event. Only the event types listed here ever produce
 * a request.
 */
internal fun AnalyticsEvent.getMetric(): String? = when (this) {
    is AnalyticsEvent.PlacementCreated -> "AV_M22"
    is AnalyticsEvent.PlacementAttached -> "AV_M23"
    is AnalyticsEvent.PlacementDetached -> "AV_M24"
    is AnalyticsEvent.PlacementDisplayed -> "AV_M25"
    is AnalyticsEvent.PlayerCreated -> "AV_M26"
    is AnalyticsEvent.PlayerAttachedToPlacement -> "AV_M27"
    is AnalyticsEvent.TagRequested -> "AV_M28"
    is AnalyticsEvent.TagReceived -> "AV_M29"
    is AnalyticsEvent.TagRequestFailed -> "AV_M30"
    is AnalyticsEvent.PlayerReleased -> "AV_M31"
    else -> null
}
