/*
 * Forwards each recorder call to the static PerformanceTracing API and keeps no state of its own.
 * Placement and tag ids are unwrapped to their raw value before being passed on, and the tracer
 * that PerformanceTracing returns goes straight back to the caller.
 */
package com.syritia.adplayer.performance

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.debugbridge.performance.PerformanceTracing
import com.syritia.debugbridge.performance.PlacementTracer
import com.syritia.debugbridge.performance.TagTracer

class PerformanceRecorderImpl : PerformanceRecorder {

  override fun info(event: String) {
    PerformanceTracing.info(event)
  }

  override fun tracePlacement(placementId: PlacementId): PlacementTracer {
    return PerformanceTracing.tracePlacement(placementId.value)
  }

  override fun traceTag(tagId: TagId): TagTracer {
    return PerformanceTracing.traceTag(tagId.value)
  }
}
