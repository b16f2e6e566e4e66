/*
 * Stores analytics events in local storage under a batch that is opened when a session starts, and
 * starts LoggerAnalyticsReportingService so that closed batches get uploaded. onAnalyticsEvent is
 * the single entry point. A session start builds a batch from the current config and session data,
 * waits for it to be created, then launches the service and is not stored itself. Continuous start
 * events are held by id until a matching end or failed event arrives, which then gets a duration.
 * Every other event is written asynchronously on a one-thread coroutine scope, and onSessionEnded
 * closes whatever batches are still open.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import android.content.Intent
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.getOrNull
import com.syritia.adplayermp.di.inject
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.getSessionId
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class LoggerAnalyticsProvider() : AnalyticsProvider {
    private val TAG = LoggerAnalyticsProvider::class.simpleName.toString()
    /**
     * Each dependency delegate is taken from the shared container while holding the shared lock,
     * and the value is read through the delegate when the property is used.
     */
    private val contextProviderDelegate = lock.withLock { di.inject<ContextProvider>() }
    private val contextProvider: ContextProvider by contextProviderDelegate
    private val coroutineContextProviderDelegate = lock.withLock { di.inject<CoroutineContextProvider>() }
    private val coroutineContextProvider: CoroutineContextProvider by coroutineContextProviderDelegate
    /**
     * Event writes run on this single-thread context instead of on the caller's thread, so
     * onAnalyticsEvent never waits on storage except for session starts.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.newSingleThreadCoroutineContext())

    private val databaseDelegate = lock.withLock { di.inject<LoggerAnalyticsStorage>() }
    private val database: LoggerAnalyticsStorage by databaseDelegate

    private val sdkConfigProviderDelegate = lock.withLock { di.inject<SdkConfigProvider>() }
    private val sdkConfigProvider: SdkConfigProvider by sdkConfigProviderDelegate

    private val analyticsDataProviderDelegate = lock.withLock { di.inject<AnalyticsDataProvider>() }
    private val analyticsDataProvider: AnalyticsDataProvider by analyticsDataProviderDelegate

    private val realtimeAnalyticsReporterDelegate = lock.withLock { di.inject<RealtimeReporter>(diKey = RealtimeReporterType.ANALYTICS.diKey) }
    private val realtimeAnalyticsReporter: RealtimeReporter by realtimeAnalyticsReporterDelegate

    /**
     * Keyed by event id, an entry stays here until an end or failed event with the same id
     * arrives. A start with an id already present overwrites the earlier one.
     */
    private val continuousEventsStart = mutableMapOf<String, AnalyticsEvent.Continuous.Start>()

    override fun init(context: Context) {
        log(TAG, "init() called with: context = $context")
    }

    /**
     * startService can throw, for example when the platform refuses to start a service for the
     * app. In that case the realtime reporter is told and an error event is sent through Analytics
     * when one is registered; if getOrNull returns null, only the log and the reporter call
     * remain.
     */
    private fun launchService(context: Context) {
        try {
            val intent = Intent(context, LoggerAnalyticsReportingService::class.java)
            context.startService(intent)
        } catch (t: Throwable) {
            log(TAG, "init: failed to start service: ${t.message}")
            realtimeAnalyticsReporter.onWorkReportingFailed()
            val analytics = lock.withLock { di.getOrNull<Analytics>() }
            analytics?.onAnalyticsEvent(AnalyticsEvent.Error(name = "FailedToLaunchAnalyticsService", message = t.message))
        }
    }

    private suspend fun saveEvent(event: AnalyticsEvent) {
        // The type is stored by enum ordinal, so reordering the type enum changes the meaning of
        // rows already saved. The timestamp is the time of saving, not the event's own timeEpoch.
        val eventData = EventData(timeEpochUtc = TimeUtils.currentTimeUtc, type = event.type.ordinal, data = event.toMap(analyticsDataProvider))
        database.insertEvent(eventData)
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        if (event is AnalyticsEvent.SessionStart) {
            val timeUtc = TimeUtils.currentTimeUtc
            // runBlocking makes sure the batch exists before the service starts and before any
            // later event of this session is saved.
            runBlocking {
                database.createBatch(
                    BatchData(
                        sessionId = event.sessionId.getSessionId(),
                        url = sdkConfigProvider.config.value.analyticsUrl,
                        data = analyticsDataProvider.getSessionData(timeUtc, sdkConfigProvider.config.value.reportLocation),
                        timeUtc = timeUtc,
                        retries = sdkConfigProvider.config.value.analyticsRetries,
                        requireCharger = sdkConfigProvider.config.value.scheduleRequireCharger,
                        allowMeteredNetworks = sdkConfigProvider.config.value.scheduleAllowMetered
                    )
                )
            }

            launchService(contextProvider.context)
            // A session start opens a batch and is not stored as an event itself
            return
        } else if (event is AnalyticsEvent.Continuous.Start) {
            continuousEventsStart[event.id] = event
        } else if (event is AnalyticsEvent.Continuous.End) {
            continuousEventsStart[event.id]?.let { continuousStart ->
                event.durationMilli = event.timeEpoch - continuousStart.timeEpoch
                continuousEventsStart.remove(event.id)
            }
        } else if (event is AnalyticsEvent.Continuous.Failed) {
            // A failed event ends the pair the same way as an end event, measured from the stored
            // start.
            continuousEventsStart[event.id]?.let { continuousStart ->
                event.durationMilli = event.timeEpoch - continuousStart.timeEpoch
                continuousEventsStart.remove(event.id)
            }
        }
        // The duration above is set before this launch, so the saved map already includes it.
        // Saving finishes after this method returns.
        coroutineScope.launch {
            saveEvent(event = event)
        }
    }

    /**
     * Closing the batches makes them eligible to be sent by the scheduled work.
     */
    override suspend fun onSessionEnded() {
        database.closeOpenBatches()
    }
}
