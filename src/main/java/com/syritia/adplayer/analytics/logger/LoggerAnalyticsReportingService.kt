/*
 * Runs as an Android service whose only job is to enqueue a WorkManager one-time job that runs
 * LoggerAnalyticsReportingWorker. It enqueues on every start command and again in onDestroy, and
 * each enqueue replaces any pending job with the same unique name. When the task is removed, the
 * service stops itself, which leads through onDestroy to one more enqueue. If WorkManager is not
 * yet initialized, the service initializes it with the default configuration and tries once more.
 * Other failures go to the realtime reporter and become an error event.
 */
package com.syritia.adplayer.analytics.logger

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.getOrNull
import com.syritia.adplayermp.di.inject
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

internal class LoggerAnalyticsReportingService : Service() {

    private val TAG = LoggerAnalyticsReportingService::class.simpleName.toString()

    private val realtimeAnalyticsReporterDelegate = lock.withLock { di.inject<RealtimeReporter>(diKey = RealtimeReporterType.ANALYTICS.diKey) }
    private val realtimeAnalyticsReporter: RealtimeReporter by realtimeAnalyticsReporterDelegate

    /**
     * The service only works through start commands, so binding is refused.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * tryInitialize limits the recovery path to a single retry, so the recursion below ends after
     * at most two attempts.
     */
    private fun sendClosedBatches(tryInitialize: Boolean = true) {
        log(TAG, "sendClosedBatches() called with: tryInitialize = $tryInitialize")
        try {
            WorkManager
                .getInstance(this)
                .enqueueUniqueWork(
                    "AdPlayerLoggerAnalyticsWork",
                    ExistingWorkPolicy.REPLACE,
                    createWorkRequest().build()
                )
        } catch (t: IllegalStateException) {
            loge(TAG, "sendClosedBatches: ${t.message}", t)
            // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
            // initialized, which is the case this retry handles.
            if (tryInitialize) {
                initWorkManager(this)
                sendClosedBatches(tryInitialize = false)
            } else {
                // On the second failure the reporter is told, but no error event is sent, unlike
                // the generic branch below.
                realtimeAnalyticsReporter.onWorkReportingFailed()
            }
        } catch (t: Throwable) {
            loge(TAG, "sendClosedBatches: ${t.message}", t)
            realtimeAnalyticsReporter.onWorkReportingFailed()
            val analytics = lock.withLock { di.getOrNull<Analytics>() }
            analytics?.onAnalyticsEvent(AnalyticsEvent.Error(name = "FailedToScheduleLogger", message = t.message))
        }
    }

    override fun onDestroy() {
        log(TAG, "onDestroy() called")
        sendClosedBatches()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log(TAG, "onStartCommand() called with: intent = $intent, flags = $flags, startId = $startId")
        sendClosedBatches()
        // With START_STICKY, the system may recreate the service after killing it and then calls
        // this method with a null intent, which leads to another enqueue.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        log(TAG, "onTaskRemoved() called with: rootIntent = $rootIntent")
        // Stopping here ends in onDestroy, which enqueues the upload once more after the app's
        // task is gone.
        stopSelf()
    }

    companion object {
        fun initWorkManager(context: Context) {
            try {
                // initialize throws if WorkManager is already set up. That error is only logged,
                // and the caller's retry still goes ahead.
                WorkManager.initialize(context, Configuration.Builder().build())
            } catch (t: Throwable) {
                loge(LoggerAnalyticsReportingService::class.simpleName ?: "LoggerAnalyticsReportingService", "initWorkManager: ${t.message}", t)
            }
        }
        fun createWorkRequest(): OneTimeWorkRequest.Builder {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(LoggerAnalyticsReportingWorker::class.java)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30_000L, TimeUnit.MILLISECONDS)
                .addTag("AdPlayerLoggerAnalyticsWorker")
                .setConstraints(constraints)
                .setInitialDelay(0L, TimeUnit.MILLISECONDS)
        }
    }
}
