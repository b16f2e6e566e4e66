package com.syritia.adplayer.player

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.web.JsNativeIncoming

/**
 * Handles incoming JS events related to native ad playback (initAd, start, pause, resume, stop).
 * Also routes outgoing analytics and debug events.
 */
internal suspend fun PlayerWrapperView.handleNativeJsEvent(event: JsNativeIncoming) {
    // SetAdVolume is kept out of logs and analytics, but it still reaches debugBridge.
    if (event !is JsNativeIncoming.SetAdVolume) {
        log(TAG, "observeNativeJsEvents: $event")
    }
    when (event) {
        is JsNativeIncoming.InitAd -> initAd(event)

        is JsNativeIncoming.StartAd,
        is JsNativeIncoming.PauseAd,
        is JsNativeIncoming.ResumeAd,
        is JsNativeIncoming.StopAd -> handleNativePlaybackEvent(event)

        else -> Unit
    }

    if (event !is JsNativeIncoming.SetAdVolume) {
        analytics.onAnalyticsEvent(
            AnalyticsEvent.JsNativeEvent(
                tag = playerTag,
                event = event,
            )
        )
    }

    // This runs for every event, including SetAdVolume and unhandled types, after handling has
    // finished.
    debugBridge.onWebViewEvent(playerTag.tagId.value, event)
}
