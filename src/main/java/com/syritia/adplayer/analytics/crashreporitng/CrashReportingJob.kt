/*
 * Uploads stored crash records as JSON posts to each record's URL and writes each outcome back to
 * the crash storage. sendExceptions is the entry point. It holds a shared mutex, reads the unsent
 * records in time order, launches one concurrent send per unsent occurrence and waits for all of
 * them. Each send builds a payload, marks the hash as sent or failed, and adds the stack trace,
 * custom data and full analytics fields only on an exception's first send.
 */
package com.syritia.adplayer.analytics.crashreporitng

import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class CrashReportingJob(
    private val networkProvider: NetworkProvider,
    private val database: CrashesStorage,
    private val analyticsDataProvider: AnalyticsDataProvider?,
) {
    companion object {
        /**
         * Logs are tagged with CrashReportingWorker's simple name, not this class's.
         */
        private val TAG = CrashReportingWorker::class.simpleName.toString()

        /**
         * Lives in the companion object, so every instance shares it and overlapping
         * sendExceptions calls run their passes one after another.
         */
        private val singleInstanceMutex = Mutex()
    }

    /**
     * Any exception is caught here, so one failing upload does not throw into the sibling
     * coroutines in sendExceptionsUnsafe. The hash is marked failed instead, and a failure of that
     * marking is only logged.
     */
    private suspend fun sendException(exceptionInfo: ExceptionInfo, isFirstTimeSending: Boolean) {
        try {
            sendExceptionUnsafe(exceptionInfo, isFirstTimeSending)
        } catch (t: Exception) {
            loge(TAG, "doWork: failed to send exception ${exceptionInfo.hash}: ${t.message}")
            try {
                database.onExceptionFailedToSend(exceptionInfo.hash)
            } catch (e: Exception) {
                loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
            }
        }
    }

    private suspend fun sendExceptionUnsafe(
        exceptionInfo: ExceptionInfo,
        isFirstTimeSending: Boolean
    ) {
        val payload = JSONObject()
        payload.put("hash", exceptionInfo.hash)
        payload.put("event", exceptionInfo.message)
        payload.put("eventType", AnalyticsEventType.EXCEPTION.ordinal)
        payload.put("sdkSessionId", exceptionInfo.sessionId)
        // Stack trace and extra data are only attached on the first send of an exception
        if (isFirstTimeSending) {
            payload.put("stacktrace", exceptionInfo.stackTrace)
            exceptionInfo.data.forEach { field ->
                payload.put(field.key, field.value)
            }
        }
        // Without a provider, only the fields put above are sent. Fields are put in sequence
        // order, so a later key overwrites an earlier one with the same name.
        analyticsDataProvider?.let { analytics ->
            val exceptionData =
                if (isFirstTimeSending) analytics.getExceptionData() else analytics.getBasicExceptionData()
            (exceptionData.asSequence() + analytics.getTimeFields(exceptionInfo.timeEpochUtc).asSequence() + analytics.getSeverity(
                AnalyticsEventType.EXCEPTION
            ).asSequence()).forEach { field ->
                payload.put(field.key, field.value)
            }
        }
        logd(TAG, "sendException: sending $payload")
        logd(TAG, "sendException: url ${exceptionInfo.url}")
        val result = networkProvider.post<Unit>(exceptionInfo.url) {
            setBody(payload.toString())
        }
        // A Failure result and a thrown exception (via sendException) both end in
        // onExceptionFailedToSend.
        when (result) {
            is AvResult.Success -> {
                logd(TAG, "doWork: exception sent successfully")
                try {
                    database.onExceptionSent(exceptionInfo.hash)
                } catch (e: Exception) {
                    loge(TAG, "doWork: failed to mark exception as sent: ${e.message}")
                }
            }

            is AvResult.Failure -> {
                loge(TAG, "doWork: exception sending failed: ${result.value.message}")
                try {
                    database.onExceptionFailedToSend(exceptionInfo.hash)
                } catch (e: Exception) {
                    loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
                }
            }
        }
    }

    private suspend fun sendExceptionsUnsafe(): AvResult<Unit, Unit> {
        logd(TAG, "doWork")
        val exceptionsInfoList = database.getUnsentExceptions()
            .sortedBy { exception -> exception.exceptionInfo.timeEpochUtc }
        // coroutineScope returns only after every launched send has finished, so the count check
        // below sees all of their outcomes.
        coroutineScope {
            exceptionsInfoList.forEach { accumulatedException ->
                logd(
                    TAG,
                    "doWork: sending exception ${accumulatedException.exceptionInfo.message} (${accumulatedException.exceptionInfo.hash}) sessionId=${accumulatedException.exceptionInfo.sessionId}"
                )
                val exceptionsCount = accumulatedException.unsentCount
                for (i in exceptionsCount.downTo(1)) {
                    // Only the occurrence whose index equals the total count gets the full
                    // payload. With count 3 and unsentCount 3, i=3 is full and i=2 and i=1 are
                    // basic. With count 5 and unsentCount 2, both are basic.
                    val isFirstTimeSending = accumulatedException.count == i
                    logd(TAG, "doWork: i=$i, isFirstTimeSending=$isFirstTimeSending")
                    launch {
                        sendException(accumulatedException.exceptionInfo, isFirstTimeSending)
                    }
                }
            }
        }
        // Success only when storage reports no unsent exceptions, so any send marked failed yields
        // Failure.
        return if (database.getUnsentExceptionsCount() > 0) AvResult.Failure(Unit) else AvResult.Success(
            Unit
        )
    }

    suspend fun sendExceptions(): AvResult<Unit, Unit> {
        return try {
            singleInstanceMutex.withLock {
                sendExceptionsUnsafe()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            loge(TAG, "doWork: exception: ${e.message}")
            AvResult.Failure(Unit)
        }
    }
}
