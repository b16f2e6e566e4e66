/*
 * Adapts stored crash reports to the realtime reporter interface under the CRASH type.
 * Dependencies are resolved under the shared DI lock when the instance is built. doReport hands
 * sending to CrashReportingWorker, getConfigTime supplies the realtime send delay from the SDK
 * config, and getTimeSinceOldestEntrySec measures the age of the oldest unsent exception.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.crashreporitng.CrashReportingWorker
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

internal class CrashRealtimeReporterDataWrapper : RealtimeReporterDataWrapper {
    override val type: RealtimeReporterType = RealtimeReporterType.CRASH

    /**
     * The inject call runs under the shared DI lock during construction, and its result serves as
     * the property delegate; the two injected properties below follow the same pattern.
     */
    private val contextProvider: ContextProvider by lock.lock.withLock {
        di.inject(ContextProvider::class)
    }
    /**
     * Built eagerly in declaration order, so contextProvider above must already be initialized
     * when this reads its context.
     */
    private val crashStorage = CrashesStorageFactoryObject.get(
        context = contextProvider.context,
        persistentStorageFactory = PersistentStorageFactoryObject,
        configProvider = StoredSdkConfigProviderObject,
    )
    private val networkProvider: NetworkProvider by lock.lock.withLock {
        di.inject(NetworkProvider::class)
    }
    private val analyticsDataProvider: AnalyticsDataProvider by lock.lock.withLock {
        di.inject(AnalyticsDataProvider::class)
    }

    /**
     * reason is not used when sending crash reports.
     */
    override suspend fun doReport(reason: String): AdPlayerResult<Unit, Unit> {
        return CrashReportingWorker.sendExceptions(
            networkProvider = networkProvider,
            storage = crashStorage,
            analyticsDataProvider = analyticsDataProvider,
        )
    }

    override fun getConfigTime(sdkConfig: SdkConfig): Int {
        return sdkConfig.analyticsSendRealtimeAfterSec
    }

    override suspend fun getTimeSinceOldestEntrySec(): Int {
        val oldestBatch = crashStorage.getOldestUnsentException()
        return if (oldestBatch != null) {
            (TimeUnit.MILLISECONDS.toSeconds(TimeUtils.currentTimeUtc - oldestBatch.timeEpochUtc)).toInt()
        } else {
            -2 // no unsent exception
        }
    }

}
