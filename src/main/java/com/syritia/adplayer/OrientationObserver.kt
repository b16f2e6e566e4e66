/*
 * Maps each orientation sensor reading to "unknown", "landscape" or "portrait" and sends it to
 * analytics, even when the name has not changed.
 */
package com.syritia.adplayer

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import com.syritia.adplayer.analytics.AnalyticsEvent

internal class OrientationObserver(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
  override fun onOrientationChanged(orientation: Int) {
    val name = when {
      orientation == OrientationEventListener.ORIENTATION_UNKNOWN -> "unknown"
      // Degrees 45–134 and 225–314 count as landscape, so 100 gives landscape while 20 or 350 give
      // portrait.
      orientation in 45..134 || orientation in 225..314 -> "landscape"
      else -> "portrait"
    }
    AdPlayer.analytics?.onAnalyticsEvent(AnalyticsEvent.OrientationChange(name))
  }
}
