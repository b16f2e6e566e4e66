/*
 * A provider that only writes each callback, with its argument, to the log under the
 * AnalyticsLogger tag and sends nothing elsewhere.
 */
package com.syritia.adplayer.analytics

import android.content.Context
import com.syritia.adplayermp.platform.log

internal class AnalyticsLogger : AnalyticsProvider {
    override fun init(context: Context) {
        log(TAG, "init() called with: context = $context")
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        log(TAG, "onAnalyticsEvent() called with: event = $event")
    }

    override suspend fun onSessionEnded() {
        log(TAG, "onSessionEnded() called")
    }

    companion object {
        private const val TAG = "AnalyticsLogger"
    }
}
