/*
 * Tracks one playlist's content data and which item is playing, and exposes both as state flows.
 * loadPlaylistData fetches the playlist through the provider on a background scope and resumes the
 * suspended caller with the outcome. It can then start one thumbnail download per item and write
 * each image back into contentData. stateLock guards the load flags, so a thumbnail request that
 * arrives during the fetch is held until the data is stored. thumbnailsLock keeps the
 * read-copy-write of contentData in order across downloads. Once a content id is set, index-based
 * position changes are ignored.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.AvResult
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class ContentDataManagerImpl(
    private val playlistId: String,
    private val contentDataProvider: ContentDataProvider = ContentDataProviderImpl(),
) : ContentDataManager {
    /**
     * Adds the playlist id to the log tag so that the logs of each manager's playlist can be told
     * apart.
     */
    val TAG = "${ContentDataManager::class.simpleName}_$playlistId"

    /**
     * Set when a fetch starts and cleared again if it fails, so that a later call can retry.
     */
    private var didLoadPlaylistData = false
    /**
     * Set as soon as thumbnails are requested, so later calls do not start them again.
     */
    private var didLoadThumbnails = false
    /**
     * True from the start of a fetch until its response or error, and read under stateLock.
     */
    private var playlistLoadInProgress = false
    /**
     * Read on success to decide whether thumbnails load right away.
     */
    private var shouldLoadThumbnails = false
    /**
     * Runs the playlist fetch and every thumbnail download.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Index of the currently playing content.
     */
    override var playingContentIndex: MutableStateFlow<Int>  = MutableStateFlow(0)

    /**
     * Id of the currently playing content.
     */
    override var playingContentId: MutableStateFlow<JsPlayerContentId?> = MutableStateFlow(null)

    /**
     * All the information we have regarding the playlist and its elements
     */
    override val contentData: MutableStateFlow<MutableContentData?> = MutableStateFlow(null)

    override val logo: MutableStateFlow<PlatformImage?> = MutableStateFlow(null)

    /**
     * Keeps concurrent thumbnail write-backs from replacing each other's updated copy.
     */
    private val thumbnailsLock = PlatformLock()

    /**
     * Guards the load flags and the storing of fetched data, so that both change together.
     */
    private val stateLock = PlatformLock()

    /**
     * Index updates apply only while no id is known; after the id overload has stored an id, the
     * position is tracked by id.
     */
    override fun onPlayingContentChanged(index: Int) {
        logd(TAG, "onPlayingContentChanged() called with: index = $index")
        val playingContentId = playingContentId.value
        if (playingContentId != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }

        playingContentIndex.value = index
    }

    override fun onPlayingContentChanged(id: JsPlayerContentId) {
        val contentData = contentData.value
        val items = contentData?.playlistItems
        if (contentData == null || items == null) {
            logw(TAG,"onPlayingContentChanged: id not found in playlist")
            return
        }
        // An id that is not in the list leaves both flows unchanged.
        val index = items.indexOfFirst { it.id == id }
        if (index < 0) {
            logw(TAG, "onPlayingContentChanged: id not found in playlist")
            return
        }
        playingContentIndex.value = index
        playingContentId.value = id

        logd(TAG, "onPlayingContentChanged() called with: id = $id, index = $index")
    }

    override fun onNextContent() {
        logd(TAG, "onNextContent() called")
        val playingContentId = playingContentId.value
        if (playingContentId != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }
        // Uses the index overload, which repeats the id check.
        onPlayingContentChanged(getNextContentIndex())
    }

    override fun onPrevContent() {
        logd(TAG, "onPrevContent() called")
        val playingContentId = playingContentId.value
        if (playingContentId != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }
        onPlayingContentChanged(getPrevContentIndex())
    }

    /**
     * Wraps to 0 past the end: with 3 items at index 2, next is 0. With no data the size counts as
     * 0, so this returns 0.
     */
    private fun getNextContentIndex(): Int {
        val nextIndex = playingContentIndex.value + 1
        return if (nextIndex >= contentData.value?.playlistItems?.size ?: 0) {
            0
        } else {
            nextIndex
        }
    }

    /**
     * Wraps to the last item below 0: with 3 items at index 0, this gives 2. With no data it gives
     * -1.
     */
    private fun getPrevContentIndex(): Int {
        val prevIndex = playingContentIndex.value - 1
        return if (prevIndex < 0) {
            (contentData.value?.playlistItems?.size ?: 0) - 1
        } else {
            prevIndex
        }
    }

    override suspend fun loadPlaylistData(loadThumbnails: Boolean): Result<Unit> = suspendCoroutine { cont ->
        logd(TAG, "loadPlaylistData() called with: loadThumbnails = $loadThumbnails")
        // Repeat calls resume with success at once, and start thumbnails only if none were
        // requested before.
        if (didLoadPlaylistData) {
            logw(TAG, "loadPlaylistData: already loaded")
            if (loadThumbnails && !didLoadThumbnails) {
                didLoadThumbnails = true
                stateLock.lock.withLock {
                    // The first fetch is still running, so the request is only marked here and the
                    // success branch acts on it.
                    if (playlistLoadInProgress) {
                        logd(TAG, "loadPlaylistData: load in progress, will load thumbnails after")
                        shouldLoadThumbnails = true
                    } else {
                        logd(TAG, "loadPlaylistData: loading thumbnails")
                        val data = contentData.value
                        if (data != null) {
                            loadThumbnails(data)
                        } else {
                            loge(TAG, "loadPlaylistData: want to load thumbnails but no data!")
                        }
                    }
                }
            }
            cont.resume(Result.success(Unit))
            return@suspendCoroutine
        } else {
            stateLock.lock.withLock {
                playlistLoadInProgress = true
                didLoadPlaylistData = true
                didLoadThumbnails = loadThumbnails
                shouldLoadThumbnails = loadThumbnails
            }
        }

        coroutineScope.launch {
            try {
                logd(TAG, "cmsId: $playlistId")
                // The provider reports through a callback, and that callback is what resumes the
                // suspended caller.
                contentDataProvider.getContentData(playlistId, this) {
                    when (it) {
                        is AvResult.Failure -> {
                            loge(TAG, "failure: ${it.value}")
                            stateLock.lock.withLock {
                                playlistLoadInProgress = false
                                didLoadPlaylistData = false
                            }
                            cont.resume(Result.failure(Exception(it.value.message)))
                        }
                        is AvResult.Success -> {
                            logd(TAG, "success: ${it.value}")
                            // Stores the data and reads shouldLoadThumbnails in one locked step. A
                            // racing thumbnail request is then either seen here or finds the load
                            // finished and starts the thumbnails itself.
                            val loadNow = stateLock.lock.withLock {
                                contentData.value = it.value.toMutable()
                                playlistLoadInProgress = false
                                shouldLoadThumbnails
                            }
                            // Thumbnails start outside the lock, and the caller resumes without
                            // waiting for them.
                            if (loadNow) loadThumbnails(
                                it.value
                            )
                            cont.resume(Result.success(Unit))
                        }
                    }
                }
            } catch (error: Throwable) {
                // Exceptions thrown by the fetch are handled the same way as a failure response.
                loge(TAG, "thumbnails fetch error: $error")
                stateLock.lock.withLock {
                    playlistLoadInProgress = false
                    didLoadPlaylistData = false
                }
                cont.resume(Result.failure(error))
            }
        }
    }

    /**
     * Launches one coroutine per item and keeps its index, so each image is written back to the
     * same position.
     */
    private fun loadThumbnails(data: ContentData) {
        data.playlistItems.map { it.thumbnailUrl }.forEachIndexed { index, url ->
            coroutineScope.launch {
                try {
                    // Results that are not a success are dropped, and the item keeps no thumbnail.
                    contentDataProvider.fetchThumbnail(url) { result ->
                        if (result is AvResult.Success) {
                            thumbnailsLock.lock.withLock {
                                logd(TAG, "downloaded thumbnail for $index")
                                // Reads the latest contentData inside the lock instead of the data
                                // passed in, so thumbnails stored in the meantime are built on.
                                val copy = contentData.value?.copy()
                                copy?.playlistItems?.get(index)?.let {
                                    logd(TAG, "setting thumbnail for $index")
                                    copy.setItem(  index, it.toItemWithThumbnail(result.value))
                                }
                                // If contentData is null, this writes null back.
                                contentData.value = copy
                            }

                        }
                    }
                } catch (error: Throwable) {
                    // An exception affects only this item's thumbnail.
                    loge(TAG, "error downloading thumbnail for $index", error)
                }
            }
        }
    }
}
