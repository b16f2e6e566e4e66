/*
 * Reports an event of exactly the configured class, not a subclass, arriving at least
 * timeDifference ms after its predecessor; e.g. with 500, a 700 ms gap gives a report and 300 ms
 * gives null.
 */
package com.syritia.debugbridge.performance

import kotlin.reflect.KClass

open class TimeDiffSequenceRule(
    override val name: String,
    val event: KClass<out TracedEvent>,
    private val timeDifference: Long
) : SequenceRule {
    override fun assert(event: TracedEvent, previousEvent: TracedEvent): String? {
        return if (event::class == this.event) {
            if (event.time - previousEvent.time >= timeDifference) {
                "Expected ${event::class.simpleName} to take ${formatDurationMilli(timeDifference)} to complete but it took ${formatDurationMilli(event.time - previousEvent.time)}"
            } else null
        } else null
    }
}
