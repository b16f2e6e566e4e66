/*
 * Installs itself as the process-wide uncaught-exception handler, keeps crashes whose printed
 * stack trace mentions a watched package, saves them to crash storage and queues a WorkManager
 * chain to upload them. The constructor replaces the default handler but keeps the previous one.
 * It then starts a background coroutine that schedules sending of records left from earlier runs
 * and purges sent records from older SDK versions. Both uncaught crashes and manual reports go
 * through handleException, which blocks until the record is saved. If scheduling fails, it
 * re-initialises WorkManager once, then marks the realtime reporter as failed and emits an
 * analytics error event.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsReportingService
import com.syritia.adplayer.analytics.logger.RealtimeReporterObject
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.DeviceInformationResolverObject
import com.syritia.adplayer.utils.SessionDataProvider
import com.syritia.adplayer.analytics.getOrUnknown
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.getSessionId
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class CrashesHandlerImpl(
    private val context: Context,
    private val persistentStorageFactory: PersistentStorageFactory,
    storageFactory: CrashesStorageFactory,
    private val storedConfigProvider: StoredSdkConfigProvider,
    private val sessionDataProvider: SessionDataProvider,
    private val sdkVersionCode: Int,
) : Thread.UncaughtExceptionHandler, CrashesHandler {
    /**
     * The tag comes from the interface name, so every log line here carries the CrashesHandler
     * tag.
     */
    private val TAG = CrashesHandler::class.simpleName.toString()
    /**
     * A crash is kept when its printed trace contains any of these substrings anywhere, including
     * inside "Caused by" sections.
     */
    private val crashCollectingPackages = listOf(
        "com.syritia.adplayer",
        "com.google.ads.interactivemedia",
        "com.google.android.gms.ads.identifier",
        "io.sentry",
    )

    /**
     * Lazy, so the storage is first built inside the init coroutine or at the first crash.
     */
    private val storage by lazy { storageFactory.get(context, persistentStorageFactory, storedConfigProvider) }

    private val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        log(TAG, "init() called")
        Thread.setDefaultUncaughtExceptionHandler(this)
        // GlobalScope ties this work to no lifecycle; scheduling first lets crashes saved in a
        // previous process upload on start.
        GlobalScope.launch {
            scheduleSending()
            clearOldExceptions()
        }
    }

    private suspend fun clearOldExceptions() {
        storage.clearAllSentExceptionsPriorTo(sdkVersionCode)
    }

    /**
     * Follows cause links to the last one: for A caused by B caused by C it returns C, and a
     * throwable with no cause returns itself.
     */
    private fun getRootCause(throwable: Throwable): Throwable {
        var rootCause = throwable
        while (rootCause.cause != null) {
            rootCause = rootCause.cause!!
        }
        return rootCause
    }

    /**
     * printStackTrace also writes every cause in the chain, so shouldReportCrash sees frames from
     * causes too.
     */
    private fun getStackTrace(throwable: Throwable): String {
        val stringWriter = StringWriter()
        return PrintWriter(stringWriter).use { printWriter ->
            throwable.printStackTrace(printWriter)
            return@use stringWriter.toString()
        }
    }

    // Hashes the class and method names of the whole cause chain, optionally with the root cause message
    private fun getStackTraceHash(throwable: Throwable, includeRootCauseMessage: Boolean): String {
        val traceBuilder = StringBuilder()
        var tx: Throwable? = throwable
        while (tx != null) {
            tx.stackTrace.forEach {
                traceBuilder.append(it.className)
                traceBuilder.append(it.methodName)
            }

            tx = tx.cause
        }

        // Callers here pass false, so the same crash site with different messages yields one hash.
        if (includeRootCauseMessage) {
            val rootCause = getRootCause(throwable)
            var message = rootCause.message
            if (message != null) {
                traceBuilder.append(message)
            }
        }

        // The Int hash is read as unsigned before hex formatting, e.g. -1 becomes "ffffffff", so
        // the result has no sign and at most 8 hex digits.
        return traceBuilder.toString().hashCode().toUInt().toString(16)
    }

    private fun handleException(throwable: Throwable, stackTrace: StackTraceString) {
        // Crashes that match no watched package are neither stored nor scheduled.
        if (shouldReportCrash(stackTrace)) {
            log(TAG, "handleException: reporting crash ${throwable.cause?.message}")
            // Blocks the calling thread, which on the uncaught path is the crashing one, so the
            // record is written before the previous handler can end the process. The message falls
            // back from the root cause, to the top throwable, to "unknown error".
            runBlocking {
                storage.saveException(
                    ExceptionInfo(
                        timeEpochUtc = TimeUtils.currentTimeUtc,
                        url = storedConfigProvider.getStoredConfig(
                            persistentStorageFactory,
                            context
                        ).crashReportUrl,
                        message = getRootCause(throwable).message ?: throwable.message ?: "unknown error",
                        stackTrace = stackTrace.value,
                        hash = getStackTraceHash(throwable, false),
                        sessionId = sessionDataProvider.getSessionId().getSessionId(),
                        sdkVersionCode = sdkVersionCode,
                        data = mapOf(
                            "orientation" to DeviceInformationResolverObject.getOrientation(context),
                            "connectionType" to DeviceInformationResolverObject.getConnectionType(context).getOrUnknown(),
                            "batteryLevel" to (DeviceInformationResolverObject.getBatteryLevel(context) ?: -1f),
                            "availableRam" to (DeviceInformationResolverObject.getAvailableRam(context) ?: -1L),
                            "batterySaving" to (DeviceInformationResolverObject.isBatterySaving(context) ?: false),
                            "sdkVersionName" to "1.5.0",
                            "sdkVersionCode" to sdkVersionCode,
                            "appVersionCode" to (DeviceInformationResolverObject.getAppVersionCode(context) ?: -1L),
                            "appVersionName" to DeviceInformationResolverObject.getAppVersionName(context).getOrUnknown(),
                            "applicationState" to AdPlayer.lastLifecycleEvent?.getDescription().getOrUnknown(),
                        )
                    )
                )
            }
            // Runs after the save, so the queued worker finds the new record.
            scheduleSending()
        }
    }

    /**
     * tryInitialize limits the re-initialise-and-retry path to one attempt.
     */
    private fun scheduleSending(tryInitialize: Boolean = true) {
        log(TAG, "scheduleSending() called with: tryInitialize = $tryInitialize")
        try {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // If the worker asks to retry, the delay starts at 30 seconds and grows exponentially;
            // sending needs a connected network.
            val requestBuilder = OneTimeWorkRequestBuilder<CrashReportingWorker>()
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .addTag("AdPlayerLoggerAnalyticsWorker")
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)

            // Expedited work needs API 31+; when expedited quota runs out, the job runs as
            // ordinary work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }

            // Under the unique name with REPLACE, a new call replaces any pending chain. In that
            // chain, the logger analytics upload runs after the crash worker.
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    "AdPlayerCrashReportingWork",
                    ExistingWorkPolicy.REPLACE,
                    requestBuilder.build()
                )
                .then(LoggerAnalyticsReportingService.createWorkRequest().build())
                .enqueue()
        } catch (e: IllegalStateException) {
            loge(TAG, "sendClosedBatches: " + e.message, e)
            if (tryInitialize) {
                LoggerAnalyticsReportingService.initWorkManager(context)
                scheduleSending(tryInitialize = false)
            }
            else {
                // The second failure lands here and records a crash reporting failure under the
                // CRASH storage key.
                RealtimeReporterObject.onWorkReportingFailed(
                    persistentStorageFactory.getDefaultStorage(context),
                    RealtimeReporterType.CRASH.storageKey
                )
            }
        } catch (e: Throwable) {
            loge(TAG, "scheduleSending: " + e.message, e)
            RealtimeReporterObject.onWorkReportingFailed(
                persistentStorageFactory.getDefaultStorage(context),
                RealtimeReporterType.CRASH.storageKey
            )
            // Any failure while resolving Analytics from DI (including uninitialized DI) yields null
            val diLock = lock.lock
            // The DI lookup runs while holding the DI's shared lock.
            diLock.lock()
            val providable: DiProvidable? = try {
                di.getOrNull(Analytics::class, null)
            } catch (diError: Throwable) {
                null
            }
            diLock.unlock()
            (providable as Analytics?)
                ?.onAnalyticsEvent(AnalyticsEvent.Error("FailedToScheduleCrashReporting", e.message))
        }
    }

    /**
     * This is a plain substring test on the whole trace text, so a match in any frame or cause
     * counts.
     */
    private fun shouldReportCrash(stackTrace: StackTraceString) =
        crashCollectingPackages.any { stackTrace.value.contains(it) }

    /**
     * A null throwable is ignored and not forwarded to the previous handler.
     */
    override fun uncaughtException(t: Thread, e: Throwable?) {
        if (e == null) {
            return
        }

        val stackTrace = StackTraceString(getStackTrace(e))

        log(
            TAG,
            "uncaughtException() called with: " +
                    "e = ${e.message}, " +
                    "isAdPlayer=${shouldReportCrash(stackTrace)}, " +
                    "hash=${getStackTraceHash(e, false)}, " +
                    "rootCause=${getRootCause(e).message}"
        )

        log(TAG, "uncaughtException: ${stackTrace.value}")

        // The crash is saved before delegating, since the previous handler may end the process.
        handleException(e, stackTrace)

        // Forwarding keeps the app's usual crash behaviour; if no handler was installed before,
        // nothing further happens here.
        defaultExceptionHandler?.uncaughtException(t, e)
    }

    /**
     * For caught exceptions: the same package filter and storage apply, but nothing is forwarded
     * to the previous handler.
     */
    fun report(throwable: Throwable) {
        log(TAG, "report() called with: throwable = $throwable")
        handleException(throwable, StackTraceString(getStackTrace(throwable)))
    }
}
