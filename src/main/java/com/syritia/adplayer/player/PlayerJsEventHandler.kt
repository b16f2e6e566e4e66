/*
 * Reports every player WebView JS event to analytics, then turns content events into playlist
 * navigation and answers Inventory by telling JS to hide the playlist.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing

/**
 * Handles core AdPlayer WebView JS events (CONTENT_PLAYING, inventory, playlist navigation).
 */
internal suspend fun PlayerWrapperView.handlePlayerJsEvent(event: JsPlayerIncoming) {
    analytics.onAnalyticsEvent(AnalyticsEvent.JsPlayerEvent(playerTag, event))

    log(TAG, "playerJsBridge event: $event")
    if (event is JsPlayerIncoming.ContentPlaying) {
        log(TAG, "ContentPlaying: ${event.content}")
        // Content with no id leaves the playlist position unchanged, and a null
        // playlistDataManager skips all playlist calls.
        event.content?.id?.let { playlistDataManager?.onPlayingContentChanged(it) }
    }

    // Reaching 100% of the content and a next click both move the playlist forward in the same
    // way.
    if (event is JsPlayerIncoming.ContentPlay100 || event is JsPlayerIncoming.ContentNextClicked) {
        playlistDataManager?.onNextContent()
    }

    if (event is JsPlayerIncoming.ContentPrevClicked) {
        playlistDataManager?.onPrevContent()
    }

    // Hide playlist when inventory is reported
    if (event is JsPlayerIncoming.Inventory) {
        log(TAG, "inventory: hiding playlist")
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.HidePlaylist())
    }
}
