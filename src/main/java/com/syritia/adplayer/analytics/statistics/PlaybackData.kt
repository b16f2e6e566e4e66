/*
 * Mutable playback counters and millisecond durations for content videos and ads, with the current
 * playing state required and start times optional.
 */
package com.syritia.adplayer.analytics.statistics

import com.syritia.adplayer.tags.AdPlayerPlayingState

data class PlaybackData(
    var currentState: AdPlayerPlayingState,
    var contentVideosPlayed: Int = 0,
    var lastContentStartTime: Long? = null,
    var contentVideosDurationMilli: Long = 0,
    var adsPlayed: Int = 0,
    var lastAdStartTime: Long? = null,
    var adsDurationMilli: Long = 0,
    var adsSkipped: Int = 0
)
