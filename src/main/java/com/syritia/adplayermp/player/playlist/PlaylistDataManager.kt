/*
 * Declares what a playlist manager exposes as StateFlows: the loaded data, the playing index and
 * the playing content id. It also declares commands to load data, step next or previous, and
 * report the playing item by index or content id. registerToDi binds a PlaylistDataManagerImpl for
 * one playlist id as a singleton keyed by this interface and that id.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.player.web.JsPlayerContentId
import kotlinx.coroutines.flow.StateFlow

interface PlaylistDataManager: DiProvidable {
    val playlistData: StateFlow<PlaylistData?>
    val playingContentIndex: StateFlow<Int?>
    val playingContentId: StateFlow<JsPlayerContentId?>

    fun loadPlaylistData(loadThumbnails: Boolean = false)
    fun onNextContent()
    fun onPrevContent()
    fun onPlayingContentChanged(index: Int)
    fun onPlayingContentChanged(contentId: JsPlayerContentId)

    companion object {
        fun registerToDi(playlistId: String) {
            // Registration runs while holding the shared lock, so it can't interleave with other
            // registrations that use the same lock.
            lock.withLock {
                di.registerSingleton(PlaylistDataManager::class, playlistId) {
                    PlaylistDataManagerImpl(
                        playlistId = playlistId,
                    )
                }
            }
        }
    }
}
