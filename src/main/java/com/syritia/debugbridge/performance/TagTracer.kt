/*
 * Traces one tag; from the second event on, each event and its predecessor are run through every
 * tag rule on the tracing scope, with reports sent to error.
 */
package com.syritia.debugbridge.performance

import kotlinx.coroutines.launch

open class TagTracer(
    val tagId: String
) : BaseTracer(id = getTagTracerId(tagId)) {
    fun event(event: TagEvent) {
        // Captured before super.event replaces lastEvent, so rules get the real predecessor.
        val lastEvent = lastEvent
        super.event(event)
        lastEvent?.let {
            PerformanceTracing.coroutineScope.launch {
                PerformanceTracing.tagRules.forEach { rule ->
                    rule.assert(event = event, previousEvent = it)?.let { report ->
                        PerformanceTracing.error(report)
                    }
                }
            }
        }
    }

    override fun start() {
        super.start()
        PerformanceTracing.tagTracers[id] = this
        event(TagEvent.TagRequested())
    }
}
