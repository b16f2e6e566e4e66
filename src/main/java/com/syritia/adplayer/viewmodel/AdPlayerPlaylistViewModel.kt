package com.syritia.adplayer.viewmodel

import com.syritia.adplayermp.player.playlist.PlaylistData
import kotlinx.coroutines.flow.StateFlow

interface AdPlayerPlaylistViewModel {
    val backgroundColor: StateFlow<Int>
    val playlistData: StateFlow<PlaylistData>
    fun onItemClicked(itemIndex: Int)

    /**
     * Null is accepted, and the outcome comes back as a Result.
     */
    fun setTagId(tagId: String?): Result<Unit>
    val playingContentIndex: StateFlow<Int?>
}
