package com.syritia.adplayer.analytics.adserver

import com.syritia.adplayer.analytics.AnalyticsEvent

/**
 * Maps each placement, player and tag lifecycle event to its ad-server metric code; any other
 * event returns null.
 */
internal fun AnalyticsEvent.getMetric(): String? = when (this) {
    is AnalyticsEvent.PlacementCreated -> "AV_M22"
    is AnalyticsEvent.PlacementAttached -> "AV_M23"
    is AnalyticsEvent.PlacementDetached -> "AV_M24"
    is AnalyticsEvent.PlacementDisplayed -> "AV_M25"
    is AnalyticsEvent.PlayerCreated -> "AV_M26"
    is AnalyticsEvent.PlayerAttachedToPlacement -> "AV_M27"
    is AnalyticsEvent.TagRequested -> "AV_M28"
    is AnalyticsEvent.TagReceived -> "AV_M29"
    is AnalyticsEvent.TagRequestFailed -> "AV_M30"
    is AnalyticsEvent.PlayerReleased -> "AV_M31"
    else -> null
}
