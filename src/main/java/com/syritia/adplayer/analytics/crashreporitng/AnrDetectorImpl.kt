/*
 * Detects stalls of the Android main thread and reports them as ANRs. A main-thread loop keeps
 * clearing a shared counter, and a background loop increments it every anrSamplingRate. When the
 * counter shows that the main thread has missed enough resets, reportAnr asks ActivityManager
 * whether this process is marked NOT_RESPONDING before reporting through CrashesHandler. Both
 * loops run only while the config flag sendAnrReportsAd is true.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Looper
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.appContext
import com.syritia.adplayer.config.globalSdkConfigProvider
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.collectInScopeLatest
import com.syritia.crashreporting.AnrException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class AnrDetectorImpl {
    /**
     * Ticks since the last main-thread reset; reaching REPORT_AFTER_MISSED_ITERATIONS means the
     * main thread skipped that many resets.
     */
    private val counter = AtomicInteger(0)
    /**
     * Cleared only by the main-thread loop, so a stalled main thread cannot re-enable reporting
     * during the same stall.
     */
    private val reported = AtomicBoolean(false)
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        // distinctUntilChanged keeps repeated config emissions with the same flag value from
        // starting another pair of loops.
        globalSdkConfigProvider.config.map { it.sendAnrReportsAd }.distinctUntilChanged()
            .collectInScopeLatest(coroutineScope) { sendAnrReports ->
                if (sendAnrReports) {
                    // coroutineScope waits for both children, which loop forever, so this block
                    // stays suspended for as long as monitoring runs.
                    kotlinx.coroutines.coroutineScope {
                        launch {
                            mainThreadWorker()
                        }
                        launch {
                            trackerThreadWorker()
                        }
                    }
                }

            }
    }

    // Resets the counter from the main thread; if the main thread stalls, the tracker sees the counter grow.
    private suspend fun mainThreadWorker() {
        // The reset must run on Main so that a blocked main thread is exactly what stops the
        // counter from being cleared.
        withContext(Dispatchers.Main) {
            while (true) {
                counter.set(0)
                reported.set(false)
                delay(sdkConfig.anrSamplingRate)
            }
        }
    }

    private suspend fun trackerThreadWorker() {
        counter.incrementAndGet()
        delay(sdkConfig.anrSamplingRate)
        while (true) {
            // reported is set once a report goes out, so only one report gets through per stall.
            if (counter.get() >= REPORT_AFTER_MISSED_ITERATIONS && !reported.get()) {
                reportAnr()
            }
            counter.incrementAndGet()
            delay(sdkConfig.anrSamplingRate)
        }
    }

    private fun reportAnr() {
        if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
            try {
                val myPid = android.os.Process.myPid()
                (appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.processesInErrorState?.let { errorProcesses ->
                    for (process in errorProcesses) {
                        // If no entry matches, reported stays false and the next tick asks
                        // ActivityManager again.
                        if (process.pid == myPid && process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            logd(TAG, "An ANR was detected!")
                            reported.set(true)
                            CrashesHandler.report(
                                AnrException(
                                    Looper.getMainLooper().thread, "AD"
                                )
                            )
                        }
                    }
                }
            } catch (t: Throwable) {
                logd(
                    TAG, "startMonitoringSystemAnrDialog: exception: ${t.message}", t
                )
                // Marks the stall as handled so a failing lookup is not retried and logged on
                // every tick.
                reported.set(true)
                val diLock: Lock = lock.lock
                diLock.lock()
                // A failed DI lookup yields null, and then no error event is sent.
                val providable: DiProvidable? = try {
                    di.getOrNull(Analytics::class, null)
                } catch (e: Throwable) {
                    null
                }
                diLock.unlock()
                val analytics = providable as Analytics?
                analytics?.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "FailedToStartMonitoringAnrs",
                        t.message,
                    )
                )

            }
        } else {
            logd(
                TAG, "An ANR was detected but ignored because the debugger is connected."
            )
            // Setting reported here suppresses repeated debugger messages until the main thread
            // resets the flag.
            reported.set(true)
        }
    }

    companion object {
        private val TAG = AnrDetector::class.simpleName.toString()
        private const val REPORT_AFTER_MISSED_ITERATIONS = 3
    }
}
