/*
 * Applies SDK config changes to the tag's GUI state by copying the current state and setting only
 * the fullscreen flag from the config.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.platform.log

internal class SdkConfigHandler(private val playerTag: PlayerTagImpl) {
    operator fun invoke(config: SdkConfig) {
        log(playerTag.TAG, "sdk config changed: $config")
        // Other GUI fields are kept because the current value is copied.
        playerTag._playerGuiState.value =
            if (config.enableFullscreen) {
                log(playerTag.TAG, "fullscreen enabled")
                playerTag.playerGuiState.value.copy(showFullscreen = true)
            } else {
                log(playerTag.TAG, "fullscreen disabled")
                playerTag.playerGuiState.value.copy(showFullscreen = false)
            }
    }
}
