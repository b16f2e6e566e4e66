/*
 * Logs the new GUI state for the player tag, then hands its skip, sound, play and fullscreen flags
 * to changeGui.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.tags.PlayerGuiState
import com.syritia.adplayermp.platform.log

internal suspend fun PlayerWrapperView.applyPlayerGuiState(playerGuiState: PlayerGuiState) {
    log(TAG, "playerGuiState changed to $playerGuiState for ${playerTag.who}")
    changeGui(
        showSkip = playerGuiState.showSkip,
        showSound = playerGuiState.showSound,
        showPlay = playerGuiState.showPlay,
        showFullscreen = playerGuiState.showFullscreen
    )
}
