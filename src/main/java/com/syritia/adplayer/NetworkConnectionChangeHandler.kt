package com.syritia.adplayer

import com.syritia.adplayer.analytics.AnalyticsEvent

/** Forwards connectivity updates to analytics while ignoring the initial emission on startup. */
internal object NetworkConnectionChangeHandler {
  operator fun invoke(isConnected: Boolean) {
    // The first value received only clears the flag; later values are reported.
    if (AdPlayer.isFirstNetworkChange) {
      AdPlayer.isFirstNetworkChange = false
    } else {
      AdPlayer.analytics?.onAnalyticsEvent(
        AnalyticsEvent.NetworkConnectionStateChanged(isConnected)
      )
    }
  }
}
