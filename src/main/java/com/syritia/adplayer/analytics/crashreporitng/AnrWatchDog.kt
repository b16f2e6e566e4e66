/*
 * Runs as a second watchdog with a fixed 2-second interval. It posts a ticker to the main thread
 * and adds 2000 to tick, and the ticker resets tick and reported when it runs. If tick is still
 * nonzero after the sleep, the main thread has not run the ticker. Unless a debugger is attached,
 * it then asks ActivityManager for NOT_RESPONDING processes and reports a fresh "AWD" stack
 * capture.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Handler
import com.syritia.adplayermp.platform.log
import com.syritia.crashreporting.AnrException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

internal class AnrWatchDog(
    private val context: Context
) : Thread() {

    private val TAG = AnrWatchDog::class.simpleName.toString()

    private val timeoutIntervalMillis: Long = 2000L

    private val tick = AtomicLong(0)
    private val reported = AtomicBoolean(false)
    private val uiHandler = Handler(context.mainLooper)

    private val ticker = Runnable {
        // Clearing reported allows a later hang to be reported again, including after a debugger
        // sighting.
        tick.set(0)
        reported.set(false)
    }

    init {
        name = "AdPlayerAnrWatchDog"
    }

    override fun run() {
        try {
            while (!isInterrupted) {
                // A ticker is posted only when the previous one has run. For example, a blocked
                // thread sees tick go 2000 then 4000 while the one pending ticker waits.
                val needPost = tick.get() == 0L
                tick.addAndGet(timeoutIntervalMillis)

                if (needPost) {
                    uiHandler.post(ticker)
                }

                try {
                    sleep(timeoutIntervalMillis)
                } catch (e: InterruptedException) {
                    currentThread().interrupt()
                    return
                }

                // A zero tick means the ticker ran during the sleep; a set flag means this hang
                // was already handled.
                if (tick.get() == 0L || reported.get()) {
                    continue
                }

                if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                    // If a debugger is attached, ignore
                    log(TAG, "An ANR was detected but ignored because the debugger is connected.")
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
                        CrashesHandler.report(AnrException(uiHandler.looper.thread, "AWD"))
                        reported.set(true)
                    }
                }
            }
        } catch (t: Throwable) {
            log(TAG, "AnrWatchDog failed", t)
        }
    }
}
