/*
 * Flags an AttachedToPlacement event of placement type FULLSCREEN that arrives at least
 * timeDifference ms after the previous event; any other event returns null.
 */
package com.syritia.debugbridge.performance

class FullscreenDisplayRule(timeDifference: Long) :
    TimeDiffSequenceRule(
        name = "fullscreen display",
        event = TagEvent.AttachedToPlacement::class,
        timeDifference = timeDifference
    ) {
    override fun assert(event: TracedEvent, previousEvent: TracedEvent): String? {
        return if (event is TagEvent.AttachedToPlacement && event.placementType == "FULLSCREEN") {
            super.assert(event, previousEvent)
        } else null
    }
}
