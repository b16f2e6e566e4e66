/*
 * Detects main-thread stalls and reports an ANR through CrashesHandler, running as its own thread
 * once started. A runnable posted to the main looper counts itself and re-posts every
 * frequencyMilli. Each interval the run loop checks whether it ran, adds up the misses, and after
 * three misses in a row stores a stack snapshot of the main thread. A coroutine started from run()
 * polls ActivityManager for processes in the NOT_RESPONDING state and reports the stored snapshot,
 * or a fresh one. The two loops share runsCount, anrException and reported; interrupting the
 * thread removes the runnable and cancels the coroutine.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Handler
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.crashreporting.AnrException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AnrDetector(private val context: Context, private val frequencyMilli: Long) :
    Thread() {

    companion object {
        /**
         * The tag uses the companion object's hashCode, so every detector instance logs with the
         * same tag.
         */
        private val TAG: String = AnrDetector::class.simpleName + "(${hashCode()})"

        // Number of runner ticks expected per inspection interval.
        private const val INSPECT_EVERY_RUNS = 1

        // Number of missed ticks after which the main thread stack trace is captured.
        private const val COLLECT_STACKTRACE_AFTER_SECONDS = 3
    }

    /**
     * Incremented by each runner execution on the main thread and reset to zero by the run loop
     * after each inspection.
     */
    private val runsCount = AtomicInteger(0)
    private val missedCount = AtomicInteger(0)
    /**
     * Written by the run loop after repeated misses and cleared after a healthy interval; the
     * monitoring coroutine reads it when a NOT_RESPONDING process is found.
     */
    private var anrException: AnrException? = null
    /**
     * Nothing here clears it, so once it is set by a report or by a debugger check, reporting and
     * stack capture stop for this detector's lifetime.
     */
    private val reported = AtomicBoolean(false)
    private val uiHandler = Handler(context.mainLooper)
    private var systemAnrDialogDetectingJob: Job? = null

    init {
        name = "AdPlayerAnrDetector"
    }

    /**
     * Executes on the main looper and posts itself again, so it ticks about once per
     * frequencyMilli only while the main thread is free.
     */
    private val runner = Runnable {
        runsCount.incrementAndGet()
        schedule()
    }

    private fun schedule() {
        uiHandler.postDelayed(runner, frequencyMilli)
    }

    private fun startMonitoringSystemAnrDialog() {
        systemAnrDialogDetectingJob = GlobalScope.launch(Dispatchers.Default) {
            try {
                while (isActive) {
                    delay(frequencyMilli)
                    if (reported.get()) {
                        // the ANR has already been sent, ignore
                        continue
                    }
                    if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                        // If a debugger is attached, ignore
                        log(
                            TAG,
                            "An ANR was detected but ignored because the debugger is connected."
                        )
                        reported.set(true)
                        continue
                    }
                    val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    val processes = activityManager?.processesInErrorState
                    processes?.forEach { process ->
                        if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            // report ANR
                            log(TAG, "An ANR was detected!")
                            val anr = anrException
                                ?: AnrException(context.mainLooper.thread, "AD")
                            CrashesHandler.report(anr)
                            reported.set(true)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancel() in run() ends the coroutine instead of
                // being logged as a monitoring failure.
                throw e
            } catch (t: Throwable) {
                log(TAG, "startMonitoringSystemAnrDialog: exception: ${t.message}", t)
                // The Analytics lookup runs while holding the DI lock. A throwing lookup yields
                // null, and then no event is sent.
                val diLock = lock.lock
                diLock.lock()
                val providable: DiProvidable? = try {
                    di.getOrNull(Analytics::class, null)
                } catch (e: Throwable) {
                    null
                }
                diLock.unlock()
                (providable as Analytics?)?.onAnalyticsEvent(
                    AnalyticsEvent.Error("FailedToStartMonitoringAnrs", t.message)
                )
            }
        }
    }

    override fun run() {
        log(TAG, "run() called")

        try {
            // Calling the runner directly counts one run before the first inspection and posts the
            // first delayed tick on the main looper.
            runner.run()

            startMonitoringSystemAnrDialog()

            while (!isInterrupted) {
                try {
                    sleep(INSPECT_EVERY_RUNS * frequencyMilli)
                } catch (e: InterruptedException) {
                    currentThread().interrupt()
                    break
                }

                // runsCount should be 1 per interval. If it is 0, missed is 1; if the runner ran
                // twice, missed is -1 and the total drops. Three empty intervals in a row give 1,
                // 2, 3, which triggers a capture.
                val missed = 1 - runsCount.get()

                val currentMissedCount = if (missed == 0) {
                    missedCount.set(0)
                    anrException = null
                    0
                } else {
                    missedCount.addAndGet(missed)
                }

                if (currentMissedCount >= COLLECT_STACKTRACE_AFTER_SECONDS && !reported.get()) {
                    log(TAG, "run: capturing main thread stacktrace")
                    // The snapshot is taken again on every further missed interval until a report,
                    // so the latest blocked stack is the one reported.
                    anrException = AnrException(uiHandler.looper.thread, "AD")
                }

                runsCount.set(0)
            }

            log(TAG, "run: interrupted")
            // Removing the pending runner stops its re-posting chain on the main looper once the
            // detector exits.
            uiHandler.removeCallbacks(runner)
            systemAnrDialogDetectingJob?.cancel()
        } catch (t: Throwable) {
            log(TAG, "run: exception: ${t.message}", t)
            systemAnrDialogDetectingJob?.cancel()
            val diLock = lock.lock
            diLock.lock()
            val providable: DiProvidable? = try {
                di.getOrNull(Analytics::class, null)
            } catch (e: Throwable) {
                null
            }
            diLock.unlock()
            (providable as Analytics?)?.onAnalyticsEvent(
                AnalyticsEvent.Error("ErrorInAnrDetector", t.message)
            )
        }
    }
}
