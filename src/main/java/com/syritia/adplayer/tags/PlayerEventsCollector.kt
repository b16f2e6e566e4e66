/*
 * Consumes the wrapper's player events and mirrors them into the tag's shared state, its event
 * flow and analytics. Each event first goes through a branch for its type. That branch updates
 * mute, volume or playing state, or asks the tag to toggle fullscreen, close or refresh its GUI
 * state. Then every event is recorded by the performance recorder and reported to analytics. The
 * suspend call runs until the events flow ends or its coroutine is cancelled.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class PlayerEventsCollector(
    private val wrapper: PlayerWrapper,
    private val playerTag: PlayerTagImpl,
) {
    suspend operator fun invoke() {
        // collectLatest cancels a still-suspended block for an earlier event when a newer event
        // arrives.
        wrapper.playerEvents.collectLatest { event ->
            when (event) {
                is AdPlayerEvent.FullScreenToggleRequested -> {
                    // The fullscreen-request emit is posted to uiScope, so it may happen after the
                    // toggle below has run.
                    playerTag.uiScope.launch {
                        playerTag._eventsFlow.tryEmit(event)
                    }
                    loge(playerTag.TAG, "FullScreenToggleRequested event received")
                    playerTag.toggleFullScreen()
                }

                is AdPlayerEvent.Closed -> {
                    playerTag.close()
                }

                is AdPlayerEvent.AdVolumeChange -> {
                    log(playerTag.TAG, "createPlayerViewIfNeeded: AdVolumeChange: adMuted = ${event.volume == 0f}")
                    // Only a volume of exactly 0f counts as muted; for example, 0.01f leaves the
                    // ad unmuted.
                    playerTag._adMutedState.value = event.volume == 0f
                    playerTag._eventsFlow.tryEmit(event)
                    playerTag._playingState.value =
                        playerTag.playingState.value.copyWithVolume(event.volume)
                }

                is AdPlayerEvent.ContentVolumeChange -> {
                    log(playerTag.TAG, "createPlayerViewIfNeeded: ContentVolumeChange: volume = ${event.volume}")
                    playerTag._contentVolumeState.value = event.volume
                    playerTag._eventsFlow.tryEmit(event)
                    playerTag._playingState.value =
                        playerTag.playingState.value.copyWithVolume(event.volume)
                }

                is AdPlayerEvent.AdSkipped -> {
                    log(playerTag.TAG, "createPlayerViewIfNeeded: AdSkipped: adMuted = true")
                    playerTag._adMutedState.value = true
                    playerTag._eventsFlow.tryEmit(event)
                }

                is AdPlayerEvent.AdVideoComplete -> {
                    log(playerTag.TAG, "createPlayerViewIfNeeded: AdVideoComplete: adMuted = true")
                    playerTag._adMutedState.value = true
                    playerTag._eventsFlow.tryEmit(event)
                }

                is AdPlayerEvent.ContentPlaying, is AdPlayerEvent.AdPlaying -> {
                    // Playing events are not emitted to the events flow; they only refresh the GUI
                    // state.
                    playerTag.refreshPlayerGuiState()
                }

                else -> {
                    playerTag._eventsFlow.tryEmit(event)
                }
            }
            playerTag.performanceRecorder.info("player ${playerTag.tagId} event $event")
            // User-initiated events also produce a UserInteraction analytics event, sent before
            // the general PlayerEvent.
            if (event.byUser) {
                playerTag.analytics.onAnalyticsEvent(
                    AnalyticsEvent.UserInteraction(event.type.name, playerTag)
                )
            }
            // The playing state passed here already includes any volume change applied above for
            // this event.
            playerTag.analytics.onAnalyticsEvent(
                AnalyticsEvent.PlayerEvent(
                    event,
                    playerTag,
                    playerTag.playingState.value
                )
            )
            log(playerTag.TAG, "createPlayerViewIfNeeded: $event")
        }
    }
}
