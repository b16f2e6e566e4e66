/*
 * Declares the network source for playlist data and thumbnail images; both suspend calls report
 * through a callback carrying either the value or a network error.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.utils.PlayerResult

internal interface PlaylistDataProvider {
    suspend fun getPlaylistData(playlistId: String, onResult: (PlayerResult<PlaylistData, NetworkError>) -> Unit)

    suspend fun fetchThumbnail(url: String, onResult: (PlayerResult<PlatformImage, NetworkError>) -> Unit)
}
