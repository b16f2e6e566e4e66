/*
 * Contract for a playlist screen: nullable flows for background colour, playlist data and playing
 * index, plus inputs for item clicks and setting a TagId.
 */
package com.syritia.adplayer.viewmodel

import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.player.playlist.PlaylistData
import com.syritia.adplayermp.utils.PlayerResult
import kotlinx.coroutines.flow.StateFlow

internal interface AdPlayerPlaylistViewModel {
    val backgroundColor: StateFlow<Int?>
    val playlistData: StateFlow<PlaylistData?>
    fun onItemClicked(itemIndex: Int)

    /**
     * The outcome comes back as a result.
     */
    fun setTagId(tagId: TagId): PlayerResult<String, Nothing>
    val playingContentIndex: StateFlow<Int?>
}
