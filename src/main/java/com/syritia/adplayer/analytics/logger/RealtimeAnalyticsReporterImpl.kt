/*
 * Decides, when started, whether to send an immediate report for one reporter type. It uses the
 * delay its data wrapper reads from config, a persisted work-failure flag and the age of the
 * oldest stored entry. Dependencies are injected lazily under the shared DI lock, and all work
 * runs in a scope on the IO context. When a background report fails, onWorkReportingFailed sets
 * the flag. A later report started because of that flag clears it only if it succeeds.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.utils.onFailure
import com.syritia.adplayer.utils.onSuccess
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock as diLock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

internal class RealtimeAnalyticsReporterImpl(
    private val dataWrapper: RealtimeReporterDataWrapper
): RealtimeReporter
{
    // Includes the type's DI key so the log lines of the analytics and crash reporters can be told
    // apart.
    private val TAG = "${RealtimeReporter::class.simpleName}(${dataWrapper.type.diKey})"

    private val coroutineContextProvider: CoroutineContextProvider by diLock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    // Reading coroutineContextProvider here triggers its lazy injection when the object is built,
    // so that provider must be registered before any reporter is created.
    private val coroutineScope = CoroutineScope(coroutineContextProvider.io)
    private val persistentStorage: PersistentStorage by diLock.lock.withLock {
        di.inject(PersistentStorage::class)
    }
    private val configProvider: SdkConfigProvider by diLock.lock.withLock {
        di.inject(SdkConfigProvider::class)
    }

    private fun didHaveWorkReportingFailure() = RealtimeReporterObject.didHaveWorkReportingFailure(
        persistentStorage,
        dataWrapper.type.storageKey
    )

    override fun start() {
        log(TAG, "start() called, config ${dataWrapper.getConfigTime(configProvider.config.value)} sec")
        coroutineScope.launch {
            val configTime = dataWrapper.getConfigTime(configProvider.config.value)
            // A negative delay disables reporting and zero reports on every start. Otherwise, with
            // a delay of 60, an oldest entry 75 sec old triggers a report and one 30 sec old does
            // not.
            if (configTime < 0)
                return@launch

            if (configTime == 0) {
                doReport(reason = "config time is 0")
                return@launch
            }

            // check if failed to send data from previous worker task
            if (didHaveWorkReportingFailure()) {
                doReport(reason = "work failure", onSuccess = { onWorkFailureHandled() })
                return@launch
            }

            // check age of the oldest stored entry
            val oldestSec = getTimeSinceOldestEntrySec()
            if (oldestSec >= configTime) {
                doReport(reason = "have batch older than $configTime sec")
            }
        }
    }

    // Launches a separate coroutine, so the caller does not wait for the report. onSuccess runs
    // only if the report succeeds, which leaves the failure flag set after a failed retry.
    private fun doReport(reason: String, onSuccess: (() -> Unit)? = null) {
        log(TAG, "doReport() called with: reason = $reason")
        coroutineScope.launch {
            dataWrapper.doReport(reason).onSuccess {
                log(TAG, "doReport() onSuccess")
                onSuccess?.invoke()
            }.onFailure {
                log(TAG, "doReport() onFailure")
            }
        }
    }

    private suspend fun getTimeSinceOldestEntrySec(): Int
    {
        val result = dataWrapper.getTimeSinceOldestEntrySec()
        log(TAG, "getTimeSinceOldestEntrySec() called, oldest entry is $result sec old")
        return result
    }

    internal fun onWorkFailureHandled() {
        log(TAG, "onWorkFailureHandled() called")
        RealtimeReporterObject.onWorkFailureHandled(
            persistentStorage,
            dataWrapper.type.storageKey
        )
    }

    override fun onWorkReportingFailed() {
        log(TAG, "onWorkReportingFailed() called")
        RealtimeReporterObject.onWorkReportingFailed(
            persistentStorage,
            dataWrapper.type.storageKey
        )
    }
}
