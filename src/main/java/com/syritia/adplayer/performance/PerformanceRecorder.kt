/*
 * Declares the recorder used to log performance events and to get tracers keyed by placement or
 * tag id. The companion init registers PerformanceRecorderImpl as a singleton in the shared DI
 * container while holding the shared lock.
 */
package com.syritia.adplayer.performance

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.debugbridge.performance.PlacementTracer
import com.syritia.debugbridge.performance.TagTracer
import kotlin.concurrent.withLock

interface PerformanceRecorder : DiProvidable {

  companion object {
    fun init() {
      lock.lock.withLock {
        di.registerSingleton(PerformanceRecorder::class, null) { PerformanceRecorderImpl() }
      }
    }
  }

  fun info(event: String)
  fun tracePlacement(placementId: PlacementId): PlacementTracer
  fun traceTag(tagId: TagId): TagTracer

}
