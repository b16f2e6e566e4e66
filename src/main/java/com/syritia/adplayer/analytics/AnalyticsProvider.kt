/*
 * The contract AnalyticsImpl calls on each backend for init, events and session end.
 */
package com.syritia.adplayer.analytics

import android.content.Context

internal interface AnalyticsProvider {
    fun init(context: Context)
    fun onAnalyticsEvent(event: AnalyticsEvent)
    suspend fun onSessionEnded()
}
