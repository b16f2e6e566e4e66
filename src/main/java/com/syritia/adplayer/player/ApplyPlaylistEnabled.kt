/*
 * Logs the flag, then enables or disables the playlist view, doing nothing when there is no
 * playlist view.
 */
package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.log

internal suspend fun PlayerWrapperView.applyPlaylistEnabled(playlistEnabled: Boolean) {
    log(TAG, "playlistEnabled changed to $playlistEnabled")
    if (playlistEnabled) {
        playlistView?.enable()
    } else {
        playlistView?.disable()
    }
}
