/*
 * Holds the SDK's settings as one immutable value, mostly raw numbers whose names carry their
 * unit, plus flags, URLs and event-code lists. A few computed properties turn some of those raw
 * numbers into kotlin.time.Duration values when they are read.
 */
package com.syritia.adplayermp.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * As a data class, equals, hashCode, copy and componentN use only these constructor parameters, so
 * the Duration properties below play no part in them. No parameter has a default, so each value
 * must be supplied when an instance is built.
 */
data class SdkConfig(
    val serverTimeUTC: String,
    val networkConnectionTimeoutMilli: Long,
    val networkReadTimeoutMilli: Long,
    val playerScriptDownloadRetryBaseMilli: Long,
    val playerScriptDownloadRetries: Int,
    val configDownloadRetryBaseMilli: Long,
    val configDownloadRetries: Int,
    val useSentry: Boolean,
    val playerViewRetentionTimeMilli: Long,
    val maxNumOfPlacementsPerTag: Int,
    val enablePlaylist: Boolean,
    val cacheTagScripts: Boolean,
    val playPauseViewabilityPercent: Int,
    val playerProgressSamplingIntervalMilli: Long,
    val uiUpdatesThrottleMilli: Long,
    val reportLocation: Boolean,
    val locationExpirationTimeMilli: Long,
    val analyticsReportEvents: List<Int>,
    val analyticsUrl: String,
    val analyticsRetries: Int,
    val analyticsSchedule: Boolean,
    val analyticsMaxBatchSize: Int,
    val analyticsBatchFormat: String,
    val analyticsSendRealtimeAfterSec: Int,
    val scheduleRequireCharger: Boolean,
    val scheduleAllowMetered: Boolean,
    val adServerTrackingUrl: String,
    val adServerTrackingRetries: Int,
    val defaultFloatingSize: Float,
    val floatingCloseButtonSize: Int,
    val floatingCloseButtonMarginFromPlayer: Int,
    val floatingCloseButtonMarginFromSide: Int,
    val floatingCloseButtonExtraArea: Int,
    val placementsExpandAnimationTimeMilli: Long,
    val sendCrashReports: Boolean,
    val crashReportRetries: Int,
    val crashReportUrl: String,
    val crashReportEvents: List<Int>,
    val crashReportSendRealtimeAfterSec: Int,
    val sendSessionForCrash: Boolean,
    val sendAnrReportsAd: Boolean,
    val sendAnrReportsAwd: Boolean,
    val anrSamplingRateMilli: Long,
    val sendTrackingEvents: Boolean,
    val maxExceptionsToStore: Int,
    val maxLogsToStore: Int,
    val useFullscreenFragment: Boolean,
    val enableTransitionAnimation: Boolean,
    val transitionAnimationDurationMilli: Long,
    val overrideViewabilityPercentWhenStickToTopOrBottom: Boolean,
    val playlistDataDownloadUrl: String,
    val playlistDownloadRetries: Int,
    val enableFullscreen: Boolean,
    val enableFloating: Boolean,
    val allowFloatingAboveDefault: Boolean,
    val enableSplit: Boolean,
    val enableInterstitial: Boolean,
    val interstitialNoAdDismissSec: Int,
    val analyticsMinLogLevel: Int,
    val allowExternalLogging: Boolean,
) {
    // Having no backing field, the getter converts on every read, and a copy made with a new
    // networkConnectionTimeoutMilli reports the new Duration; for example 1500 gives 1.5 seconds.
    val networkConnectionTimeout: Duration get() = networkConnectionTimeoutMilli.milliseconds
    val networkReadTimeout: Duration get() = networkReadTimeoutMilli.milliseconds
    // The same millisecond conversion as the timeouts, so 250 becomes a 250 ms Duration.
    val anrSamplingRate: Duration get() = anrSamplingRateMilli.milliseconds
    // This source field counts whole seconds rather than milliseconds, so 5 yields a five-second
    // Duration.
    val interstitialNoAdDismiss: Duration get() = interstitialNoAdDismissSec.seconds
}
