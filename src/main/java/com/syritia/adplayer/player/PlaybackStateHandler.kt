/*
 * Switches between native and web player views as presenter playback states arrive. Ready shows
 * and starts the native player, Stopped goes back to the web player, and other states only log.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.player.native_.PlaybackState
import com.syritia.adplayermp.platform.log

/**
 * Handles playback state changes and coordinates native/web player view switching.
 */
internal suspend fun PlayerWrapperView.handlePlaybackState(state: PlaybackState) {
    log(TAG, "initAd: playbackState changed to $state")
    when (state) {
        is PlaybackState.Loading,
        is PlaybackState.Paused,
        is PlaybackState.Playing -> Unit

        is PlaybackState.Stopped -> {
            // The isDisplayingNativePlayer checks make a repeated Stopped or Ready state do
            // nothing.
            if (isDisplayingNativePlayer) displayWebPlayer()
        }

        is PlaybackState.Ready -> {
            if (!isDisplayingNativePlayer) displayAndStartNativePlayer()
        }

        else -> Unit
    }
}
