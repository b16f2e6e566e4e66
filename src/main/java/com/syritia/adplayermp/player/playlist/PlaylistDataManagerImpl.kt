/*
 * Loads one playlist by its id through the provider at most once at a time, publishes the result
 * in a state flow, optionally downloads every item's thumbnail into copies of that data, and
 * tracks which item is playing. loadPlaylistData decides under flagsLock whether to start the
 * request, and a thumbnail request made while the request is still running is deferred through
 * shouldLoadThumbnails to the success handler. A failed request clears the loaded flag so a later
 * call retries. Once a content id has been set, the index-based navigation calls are ignored.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class PlaylistDataManagerImpl(
    private val playlistId: String,
    private val playlistDataProvider: PlaylistDataProvider = PlaylistDataProviderImpl(),
) : PlaylistDataManager {

    /**
     * The tag carries the playlist id so log lines from managers of different playlists can be
     * told apart.
     */
    private val TAG: String = "${PlaylistDataManager::class.simpleName}_$playlistId"

    // flag to prevent multiple loading of playlistData from the network
    private var didLoadPlaylistData = false

    // flag to prevent loading of images/thumbnails if they were already loaded
    private var didLoadThumbnails = false

    // true while the playlist request is running
    private var playlistLoadInProgress = false

    // flag to load images/thumbnails on demand
    private var shouldLoadThumbnails = false

    // lazy delegate obtained from the DI container under the global DI lock
    private val coroutineContextProvider: CoroutineContextProvider by lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)

    override var playingContentIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    override var playingContentId: MutableStateFlow<JsPlayerContentId?> = MutableStateFlow(null)
    override val playlistData = MutableStateFlow<MutablePlaylistData?>(null)

    // lock to prevent race conditions on playlistData during playlistItem replacement + thumbnail loading
    private val thumbnailsLock = PlatformLock()

    // guards the load and thumbnail flags shared by callers and the playlist request
    private val flagsLock = PlatformLock()

    /**
     * Wraps to the start, e.g. with 3 items, index 2 gives 3 >= 3 and so 0; with no data the
     * maximum is 0 and the result is always 0.
     */
    private fun getNextContentIndex(): Int {
        val index = playingContentIndex.value + 1
        val maxIndex = (playlistData.value?.playlistItems?.size ?: 0)
        return if (index >= maxIndex) 0 else index
    }

    /**
     * Wraps to the end, e.g. with 3 items, index 0 gives -1 and so 2.
     */
    private fun getPrevContentIndex(): Int {
        val index = playingContentIndex.value - 1
        return if (index < 0) {
            (playlistData.value?.playlistItems?.size ?: 0) - 1
        } else {
            index
        }
    }

    /**
     * Launches one coroutine per item, keyed by its position in the given data, so downloads run
     * and finish in any order.
     */
    private fun loadThumbnails(data: PlaylistData) {
        data.playlistItems
            .map { it.thumbnailUrl }
            .forEachIndexed { index, url ->
                // Load urls stored in playlistData independently
                coroutineScope.launch {
                    try {
                        // Only successful results change the data; an exception thrown by the call
                        // is caught below and logged with the item index.
                        playlistDataProvider.fetchThumbnail(url) { result ->
                            result.onSuccess { image ->
                                // downloads finish concurrently, so the read-modify-write of playlistData is serialized
                                thumbnailsLock.withLock {
                                    log(TAG, "downloaded thumbnail for $index")
                                    // Assigning a modified copy instead of mutating the current
                                    // value in place is what makes the state flow emit, since it
                                    // skips values equal to the one it holds.
                                    playlistData.value?.copy()?.also {
                                        it.playlistItems?.get(index)?.let { item ->
                                            log(TAG, "setting thumbnail for $index")
                                            it.setItem(index, item.toItemWithThumbnail(image))
                                        }
                                    }.also { modifiedData ->
                                        // trigger update with modifiedData
                                        playlistData.value = modifiedData
                                    }
                                }
                            }
                        }
                    } catch (error: Throwable) {
                        loge(TAG, "error downloading thumbnail for $index", error)
                    }
                }
            }
    }

    override fun loadPlaylistData(loadThumbnails: Boolean) {
        log(TAG, "loadPlaylistData() called with: loadThumbnails = $loadThumbnails")

        var startLoad = false
        // Three outcomes: first call starts the request; a later call asking for thumbnails for
        // the first time starts them now or defers them; anything else returns.
        flagsLock.withLock {
            if (didLoadPlaylistData) {
                logw(TAG, "loadPlaylistData: already loaded")
                // If the request is still running, the thumbnails are left to the success handler;
                // otherwise they are loaded from the data already published.
                if (loadThumbnails && !didLoadThumbnails) {
                    didLoadThumbnails = true
                    if (playlistLoadInProgress) {
                        log(TAG, "loadPlaylistData: load in progress, will load thumbnails after")
                        shouldLoadThumbnails = true
                    } else {
                        log(TAG, "loadPlaylistData: loading thumbnails")

                        playlistData.value?.let { data ->
                            this@PlaylistDataManagerImpl.loadThumbnails(data)
                        } ?: loge(TAG, "loadPlaylistData: want to load thumbnails but no data!")
                    }
                }
            } else {
                // All flags are set before the lock is released, so a concurrent second call sees
                // the load as claimed. E.g. loadPlaylistData(false) then loadPlaylistData(true)
                // while the request runs sets shouldLoadThumbnails, and the success handler loads
                // them.
                playlistLoadInProgress = true
                didLoadPlaylistData = true
                didLoadThumbnails = loadThumbnails
                shouldLoadThumbnails = loadThumbnails
                startLoad = true
            }
        }
        // The request itself is launched outside the lock.
        if (!startLoad) {
            return
        }

        coroutineScope.launch {
            try {
                log(TAG, "cmsId: $playlistId")
                playlistDataProvider.getPlaylistData(playlistId) { result ->
                    result
                        .onSuccess { data ->
                            log(TAG, "success: $data")
                            // The in-progress flag is cleared and the data published under the
                            // flags lock. A thumbnail request arriving before this point is
                            // honoured through shouldLoadThumbnails.
                            flagsLock.withLock {
                                playlistLoadInProgress = false

                                // Published before the thumbnails start, because each thumbnail
                                // download copies whatever playlistData holds when it finishes.
                                this@PlaylistDataManagerImpl.playlistData.value = data.toMutable()

                                if (shouldLoadThumbnails) {
                                    loadThumbnails(data)
                                }
                            }
                        }
                        .onFailure { error ->
                            loge(TAG, "failure: $error")
                            flagsLock.withLock {
                                playlistLoadInProgress = false
                                // Clearing the loaded flag lets the next loadPlaylistData call
                                // start the request again.
                                didLoadPlaylistData = false
                            }
                        }
                }
            } catch (error: Throwable) {
                loge(TAG, "thumbnails fetch error: $error")
            }
        }
    }

    override fun onNextContent() {
        log(TAG, "onNextContent() called")
        // Nothing in this class sets the id back to null, so after the first id-based change this
        // stays ignored.
        if (playingContentId.value != null) {
            log(TAG, "ignored. using id instead of index")
        } else {
            val nextIndex = getNextContentIndex()
            onPlayingContentChanged(nextIndex)
        }
    }

    override fun onPlayingContentChanged(index: Int) {
        log(TAG, "onPlayingContentChanged() called with: index = $index")
        if (playingContentId.value != null) {
            log(TAG, "ignored. using id instead of index")
        } else {
            playingContentIndex.value = index
        }
    }

    override fun onPlayingContentChanged(id: JsPlayerContentId) {
        // Null here means no items are loaded or the id is not in the playlist.
        val index = playlistData.value?.playlistItems?.indexOfFirst { it.id == id }?.takeIf { it >= 0 }
        // The index is set before the id, so anything reacting to the id already finds the
        // matching index; this method still moves the index while id mode is on.
        if (index != null) {
            playingContentIndex.value = index
            playingContentId.value = id
            log(TAG, "onPlayingContentChanged() called with: id = $id, index = $index")
        } else {
            logw(TAG, "onPlayingContentChanged: id not found in playlist")
        }
    }

    override fun onPrevContent() {
        log(TAG, "onPrevContent() called")
        if (playingContentId.value != null) {
            log(TAG, "ignored. using id instead of index")
        } else {
            // Wraps from the first item to the last.
            val prevIndex = getPrevContentIndex()
            onPlayingContentChanged(prevIndex)
        }
    }
}
