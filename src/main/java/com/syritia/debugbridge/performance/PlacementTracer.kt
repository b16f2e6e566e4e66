/*
 * Traces one placement; start marks the base tracer started before recording Created, so that
 * event is accepted, and registers the tracer.
 */
package com.syritia.debugbridge.performance

open class PlacementTracer(
    val placementId: String
) : BaseTracer(id = getPlacementTracerId(placementId)) {

    fun event(event: PlacementEvent) = super.event(event)

    override fun start() {
        super.start()
        PerformanceTracing.placementTracers[id] = this
        event(PlacementEvent.Created())
    }
}
