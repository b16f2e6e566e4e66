package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.log

/**
 * Pauses or resumes the player based on [shouldPlay] state from the tag.
 */
internal suspend fun PlayerWrapperView.handlePlayChanged(shouldPlay: Boolean) {
    log(TAG, "should play changed to $shouldPlay for ${playerTag.who}")
    // There is no check against the current state, so a repeated value repeats the call.
    if (shouldPlay) resume() else pause()
}
