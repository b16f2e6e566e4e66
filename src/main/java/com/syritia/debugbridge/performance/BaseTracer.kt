/*
 * Base tracer that stamps each event with elapsed realtime, formats the gap since the previous
 * event and since tracing began, then remembers that event; until start() has run once, events are
 * only logged as errors and dropped.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock
import android.util.Log

open class BaseTracer(
    override val id: String
) : Tracer {
    var lastEvent: TracedEvent? = null
    private var wasStarted = false

    // The message is built but not logged
    private fun print(msg: String) {
        val tag = PerformanceTracing.TAG
        val message = "$id: $msg"
    }

    fun event(event: TracedEvent) {
        if (!wasStarted) {
            Log.e(PerformanceTracing.TAG, "Tracer $id wasn't started! (event: $event)")
            return
        }

        val timeMs = SystemClock.elapsedRealtime()
        print(
            buildString {
                append("$event [")
                // The first accepted event has no lastEvent, so the gap falls back to now minus
                // now and reads "0 ms since last event".
                append(formatDurationMilli(timeMs - (lastEvent?.time ?: timeMs)))
                append(" since last event] [")
                append("${timeMs - PerformanceTracing.startTime} ms ")
                append("from start]")
            }
        )
        lastEvent = event
    }

    override fun start() {
        if (wasStarted) {
            Log.e(PerformanceTracing.TAG, "Tracer $id already started")
            return
        }
        wasStarted = true
    }
}
