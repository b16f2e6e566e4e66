package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.log

/**
 * Updates ad mute state when [adMuted] changes on the tag.
 */
internal suspend fun PlayerWrapperView.handleMutedChanged(adMuted: Boolean) {
    log(TAG, "adMuted changed to $adMuted for ${playerTag.who}")
    // The tag's value is passed through unchanged, whether it is true or false.
    setAdMuted(adMuted)
}
