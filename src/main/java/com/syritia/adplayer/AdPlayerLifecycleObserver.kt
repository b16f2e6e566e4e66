/*
 * Stores every process lifecycle event in AdPlayer.lastLifecycleEvent, and reports events other
 * than ON_CREATE to analytics only after the first ON_RESUME has cleared AdPlayer.isFirstRun.
 */
package com.syritia.adplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayermp.platform.log

/** Records process lifecycle events and reports them to analytics once the first run has resumed. */
internal class AdPlayerLifecycleObserver : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    log(AdPlayer.TAG, "onStateChanged() called with: source = $source, event = $event")
    AdPlayer.lastLifecycleEvent = event
    // The first ON_RESUME is not reported, because this check runs before isFirstRun is cleared
    // below.
    if (event != Lifecycle.Event.ON_CREATE && !AdPlayer.isFirstRun) {
      AdPlayer.analytics?.onAnalyticsEvent(AnalyticsEvent.LifecycleEvent(event))
    }
    if (event == Lifecycle.Event.ON_RESUME && AdPlayer.isFirstRun) {
      AdPlayer.isFirstRun = false
    }
  }
}
