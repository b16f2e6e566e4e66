/*
 * Turns a player tag id into playlist state for the UI. setTagId takes the tag from the local map
 * or waits for its download. onTagAvailable stores the tag, publishes its background color and
 * looks up a playlist manager by the tag's cmsId. subscribeToPlaylist then copies the manager's
 * playlist and playing index into this class's flows. Until a tag with a resolvable manager
 * arrives, those flows keep their initial values.
 */
package com.syritia.adplayer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.playlist.PlaylistData
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

@Suppress("unused")
internal class AdPlayerPlaylistViewModelImpl : ViewModel(), AdPlayerPlaylistViewModel {
    private val TAG: String = AdPlayerPlaylistViewModelImpl::class.simpleName.toString()

    private val tagsProvider: TagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private var playerTag: PlayerTag? = null

    private var playlistDataManager: PlaylistDataManager? = null
    private var playlistJob: Job? = null
    override val playlistData = MutableStateFlow<PlaylistData?>(null)
    /**
     * Starts at 0 rather than null, so the first item counts as playing before any manager emits
     * an index.
     */
    override val playingContentIndex = MutableStateFlow<Int?>(0)
    override val backgroundColor = MutableStateFlow<Int?>(null)

    fun onTagAvailable(tag: PlayerTag) {
        log(TAG, "onTagAvailable() called with: tag = ${tag.tagId}")
        playerTag = tag
        backgroundColor.value = tag.backgroundColor

        tag.playerConfig.objContent
            ?.cmsId
            ?.let { cmsId ->
                val manager = lock.lock.withLock {
                    // The manager is looked up by cmsId; a null result is logged and leaves the
                    // playlist flows unchanged.
                    di.get(PlaylistDataManager::class, cmsId)
                } as PlaylistDataManager?

                playlistDataManager = manager
                manager?.let {
                    subscribeToPlaylist(it)
                }
                    ?: loge(TAG, "setTag: no playlist data manager")

            } ?: loge(TAG, "setTag: no cmsId in playerConfig")

    }

    private fun subscribeToPlaylist(manager: PlaylistDataManager) {
        log(TAG, "subscribeToPlaylist() called with: playlistDataManager = $manager")

        // Cancelling the previous job stops copying from an older manager when a new tag arrives,
        // so two managers never write into the same flows.
        playlistJob?.cancel()
        // Both collectors are children of this one job, so a single cancel stops both;
        // viewModelScope also cancels them when the view model is cleared.
        playlistJob = viewModelScope.launch {
            launch {
                manager.playlistData.collectLatest {
                    log(TAG, "subscribeToPlaylist: playlistData = $it")
                    playlistData.value = it
                }
            }

            launch {
                manager.playingContentIndex.collectLatest {
                    log(TAG, "subscribeToPlaylist: playingContentIndex = $it")
                    playingContentIndex.value = it
                }
            }
        }

    }

    /**
     * Both calls are null-safe, so a click before any tag is available does nothing.
     */
    override fun onItemClicked(index: Int) {
        playerTag?.setContentByIndex(index)
        playlistDataManager?.onPlayingContentChanged(index)
    }

    /**
     * Always returns success right away, even while the tag is still downloading; a failed
     * download is only logged.
     */
    override fun setTagId(tagId: TagId): PlayerResult<String, Nothing> {
        tagsProvider.localTags.value[tagId]
            ?.let {
                onTagAvailable(it)
            }
            ?: tagsProvider.observeTagDownload(tagId) { result ->
                result.onSuccess {
                    log(TAG, "setTagId onSuccess")
                    onTagAvailable(it)
                }.onFailure {
                    loge(TAG, "setTagId onFailure, error: $it")
                }
            }
        return PlayerResult.success("setTagId onSuccess")
    }

}
