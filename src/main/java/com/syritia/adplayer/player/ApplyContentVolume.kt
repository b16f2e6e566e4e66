/*
 * Logs the content volume change for the player tag, then forwards it to setContentVolume.
 */
package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.log

internal suspend fun PlayerWrapperView.applyContentVolume(contentVolume: Float) {
    log(TAG, "contentVolume changed to $contentVolume for ${playerTag.who}")
    setContentVolume(contentVolume)
}
