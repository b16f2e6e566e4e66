/*
 * Each state from the wrapper's flow is mapped through playerToPlayingState, and only a changed
 * mapped state drives placement handling, playlist toggling, a GUI refresh and one analytics event
 * that carries the old and new values.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayermp.platform.log
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Mirrors the player's state into the tag's playing state, playlist flag and analytics.
internal suspend inline fun PlayerTagImpl.collectPlayerState(wrapper: PlayerWrapper) {
    // collectLatest cancels an unfinished block when a newer state arrives, so only the latest
    // state's side effects are sure to run to the end.
    wrapper.state.collectLatest { state ->
        _internalPlayerState.value = state
        val oldState = playingState.value
        val newState = playerToPlayingState(state)
        if (oldState == newState) {
            return@collectLatest
        }
        log(TAG, "createPlayerViewIfNeeded: player state changed from $oldState to $newState")
        _playingState.value = newState
        performanceRecorder.info("player $tagId state changed to $state")
        if (state is PlayerState.InBetweenAds) {
            attachedToPlacement.value?.let { placement ->
                if (placement.type is PlacementType.Floating) {
                    log(TAG, "createPlayerViewIfNeeded: outstream ad finished on floating")
                    // Launched and not awaited, so the view is paused at once while the detach
                    // runs on the UI scope.
                    uiScope.launch {
                        detachFromPlacement()
                    }
                    playerView?.pause()
                } else if (isInFullScreen()) {
                    log(TAG, "createPlayerViewIfNeeded: outstream ad finished on fullscreen")
                    exitFullScreen()
                }
            }
        }
        // Any state that is neither an ad nor content leaves the playlist flag as it was.
        if (state is PlayerState.Playing.Ad) {
            playlistEnabled.value = false
        } else if (state is PlayerState.Playing.Content) {
            playlistEnabled.value = true
        }
        refreshPlayerGuiState()
        analytics.onAnalyticsEvent(AnalyticsEvent.PlayerStateChanged(this, oldState, newState))
    }
}
