package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.microsoft.clarity.pn.q
import com.microsoft.clarity.uo.p1

interface ContentDataManager {

    val contentData: p1<ContentData>
    val logo: p1<PlatformImage>?
    val playingContentId: p1<JsPlayerContentId?>
    /**
     * Holds index of current playing item
     */
    val playingContentIndex: p1<Int>


    /**
     * Overloads select the playing item either by list position or by player content id.
     */
    fun onPlayingContentChanged(index: Int)
    fun onPlayingContentChanged(contentId: JsPlayerContentId)
    fun onPrevContent()
    fun onNextContent()
    suspend fun loadPlaylistData(force: Boolean=false): Result<q>


    companion object {
        // Every manager comes from ContentDataManagerImpl, bound to the given playlist id.
        fun create(playlistId: String): ContentDataManager {
            return ContentDataManagerImpl(playlistId)
        }
    }
}
