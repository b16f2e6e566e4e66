package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.log

internal suspend fun PlayerWrapperView.updatePlaylistVisibility(showPlaylist: Boolean) {
    log(TAG, "showPlaylist changed to $showPlaylist")
    if (showPlaylist) {
        // Creating and showing the playlist is deferred to the view's message queue
        post {
            // The view is built only on first show, and only when the content has a cmsId;
            // otherwise show is a no-op.
            if (playlistView == null) {
                playerTag.playerConfig.objContent?.cmsId?.let { cmsId ->
                    createPlaylistView(cmsId)
                }
            }
            playlistView?.show()
        }
    } else {
        // Hiding also goes through the message queue, so it keeps its order after any pending show.
        post { playlistView?.hide() }
    }
}
