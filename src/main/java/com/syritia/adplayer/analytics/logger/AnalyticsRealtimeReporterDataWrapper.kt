/*
 * Implements the analytics realtime reporter: it exposes the configured realtime delay, measures
 * the age of the oldest stored batch, and sends stored events on request. doReport hands the
 * lazily injected storage, network, config and context dependencies to
 * LoggerAnalyticsReportingWorker.sendEvents and returns that result unchanged.
 * getTimeSinceOldestEntrySec reads the oldest batch from LoggerAnalyticsStorage and converts its
 * age from milliseconds to whole seconds.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider

import java.util.concurrent.TimeUnit

import kotlin.concurrent.withLock

internal class AnalyticsRealtimeReporterDataWrapper: RealtimeReporterDataWrapper {
    // Each dependency is looked up lazily from the shared DI container while holding its lock
    private val analyticsDatabase: LoggerAnalyticsStorage by lock.lock.withLock { di.inject(LoggerAnalyticsStorage::class) }
    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }
    private val configProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val analyticsDataProvider: AnalyticsDataProvider by lock.lock.withLock { di.inject(AnalyticsDataProvider::class) }

    override val type: RealtimeReporterType = RealtimeReporterType.ANALYTICS

    override suspend fun doReport(reason: String): AdPlayerResult<Unit, Unit> {
        // Labels the reason as the caller, e.g. "7" becomes "RealtimeReporter(7)".
        val reporterId = "RealtimeReporter($reason)"
        return LoggerAnalyticsReportingWorker.sendEvents(
            caller = reporterId,
            context = contextProvider.context.applicationContext,
            networkProvider = networkProvider,
            sdkConfigProvider = configProvider,
            analyticsDataProvider = analyticsDataProvider,
            database = analyticsDatabase
        )
    }

    /**
     * Reads analyticsSendRealtimeAfterSec from the supplied config, and the return type is
     * inferred from that property.
     */
    override fun getConfigTime(config: SdkConfig) = config.analyticsSendRealtimeAfterSec

    override suspend fun getTimeSinceOldestEntrySec(): Int {
        val eventsInDb = this.analyticsDatabase.getOldestBatch()
        if (eventsInDb != null) {
            // Age in milliseconds: for example, now 10_500 and timeUtc 4_000 give 6_500, which
            // toSeconds truncates to 6.
            val since  = TimeUtils.currentTimeUtc - eventsInDb.timeUtc
            return TimeUnit.MILLISECONDS.toSeconds(since).toInt()
        } else {
            // With no stored batch, the method returns -2 instead of an age, so callers must not
            // read it as elapsed time.
            return -2
        }
    }
}
