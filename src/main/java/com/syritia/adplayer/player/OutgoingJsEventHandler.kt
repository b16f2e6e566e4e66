/*
 * Sends every event from the native ads presenter to JS first, then turns some user actions into
 * native playback calls, user-interaction notices and public player events, and reports all events
 * except progress to analytics.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayermp.player.web.JsNativeOutgoing

/**
 * Handles outgoing events from the native ads presenter (user interactions, fullscreen, etc.)
 * and dispatches them to JS via nativeJsBridge.
 */
internal suspend fun PlayerWrapperView.handleOutgoingJsEvent(outgoing: JsNativeOutgoing) {
    // Runs before the when, so every event reaches JS, including types with no native branch.
    webView.nativeJsBridge.dispatchEventToJs(outgoing)
    when (outgoing) {
        is JsNativeOutgoing.PauseClicked -> {
            // The USER source separates these clicks from other callers of the playback manager.
            playbackManager.externalPause(playerTag, ExternalSource.USER)
            stateManager.onUserInteraction()
        }

        is JsNativeOutgoing.PlayClicked -> {
            playbackManager.externalPlay(playerTag, ExternalSource.USER)
            stateManager.onUserInteraction()
        }

        is JsNativeOutgoing.FullscreenRequested -> {
            stateManager.onUserInteraction()
            // tryEmit does not suspend, and its result is ignored.
            _playerEvents.tryEmit(AdPlayerEvent.FullScreenToggleRequested(true))
        }

        is JsNativeOutgoing.SeekRequested -> {
            stateManager.onUserInteraction()
        }

        is JsNativeOutgoing.AdMuted -> {
            stateManager.onUserInteraction()
            // Muted reports volume 0f and unmuted reports 1f, both with the flag set to true.
            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(0f, true))
        }

        is JsNativeOutgoing.AdUnmuted -> {
            stateManager.onUserInteraction()
            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(1f, true))
        }

        is JsNativeOutgoing.Skipped -> {
            stateManager.onUserInteraction()
        }

        is JsNativeOutgoing.SkippableStateChanged -> {
            // This is the only handled branch that does not call onUserInteraction.
            _playerEvents.tryEmit(AdPlayerEvent.AdSkippableStateChange())
        }

        else -> Unit
    }

    // AdProgress events still reach JS above but are kept out of analytics.
    if (outgoing !is JsNativeOutgoing.AdProgress) {
        analytics.onAnalyticsEvent(
            AnalyticsEvent.NativePlayerEvent(
                tag = playerTag,
                event = outgoing,
            )
        )
    }
}
