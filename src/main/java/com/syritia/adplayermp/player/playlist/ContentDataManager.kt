/*
 * Sets the contract for publishing playlist content, logo and the playing item as StateFlows,
 * accepting navigation by index or content id and loading playlist data as a Result; create
 * returns ContentDataManagerImpl.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId
import kotlinx.coroutines.flow.StateFlow

interface ContentDataManager {

    val contentData: StateFlow<ContentData?>
    /**
     * The flow itself may be null, not only its value.
     */
    val logo: StateFlow<PlatformImage?>?
    val playingContentId: StateFlow<JsPlayerContentId?>
    /**
     * Holds index of current playing item
     */
    val playingContentIndex: StateFlow<Int>


    fun onPlayingContentChanged(index: Int)
    fun onPlayingContentChanged(contentId: JsPlayerContentId)
    fun onPrevContent()
    fun onNextContent()
    suspend fun loadPlaylistData(force: Boolean=false): Result<Unit>


    companion object {
        fun create(playlistId: String): ContentDataManager {
            return ContentDataManagerImpl(playlistId)
        }
    }
}
