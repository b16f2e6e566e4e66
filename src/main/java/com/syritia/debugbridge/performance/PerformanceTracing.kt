/*
 * Holds process-wide tracing state: a start timestamp, registries of started tag and placement
 * tracers, and the rules each tag event is checked against. traceTag and tracePlacement return a
 * registered tracer or a new one, which is registered only once started. Tag rule checks run on
 * the single-thread scope, and failed checks are logged through error.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object PerformanceTracing {
    internal val TAG = PerformanceTracing::class.simpleName.toString()

    /**
     * Backed by one thread, so rule checks launched by TagTracer run one at a time, in the order
     * they were queued.
     */
    internal val coroutineScope: CoroutineScope =
        CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    internal val startTime: Long = SystemClock.elapsedRealtime()
    internal val tagTracers: MutableMap<String, TagTracer> = mutableMapOf()
    internal val placementTracers: MutableMap<String, PlacementTracer> = mutableMapOf()
    internal val tagRules: MutableList<SequenceRule> = mutableListOf()

    var errorsObserver: ((String) -> Unit)? = null

    fun addTagRule(rule: SequenceRule) {
        tagRules.add(rule)
    }

    // A new tracer registers itself only when started
    fun traceTag(tagId: String) = tagTracers[getTagTracerId(tagId)] ?: TagTracer(tagId)
    fun tracePlacement(placementId: String) =
        placementTracers[getPlacementTracerId(placementId)] ?: PlacementTracer(placementId)

    fun error(event: String) {
        val timeMs = SystemClock.elapsedRealtime()
        Log.e(TAG, "[error]: $event [${timeMs - startTime} ms from start]")
    }

    // The message is built but not logged
    fun info(event: String) {
        val timeMs = SystemClock.elapsedRealtime()
        val message = "[info]: $event [${timeMs - startTime} ms from start]"
    }
}
