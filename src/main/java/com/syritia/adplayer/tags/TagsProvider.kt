package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError

import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.utils.PlayerResult
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.withLock

/**
 * Extends DiProvidable so the implementation can be registered with di through init().
 */
internal interface TagsProvider : DiProvidable {

    /**
     * Observes the download of a tag.
     *
     * @param tagId tag identifier
     * @param callback notified with the result of the download
     */
    fun observeTagDownload(tagId: TagId, callback: (PlayerResult<PlayerTag, AdPlayerError>) -> Unit)

    /**
     * Downloads the configuration of the tag described by [tagInitData].
     *
     * @param tagInitData data of the tag to download
     * @param callback triggered when the tag has been downloaded. result
     * object contains the successful value or the error code.
     */
    fun downloadTagConfiguration(tagInitData: TagInitData, callback: ((PlayerResult<PlayerTag, AdPlayerError>) -> Unit)?)

    /**
     * Tags currently kept in memory, by tag identifier.
     */
    val localTags: StateFlow<Map<TagId, PlayerTag>>

    /**
     * Get the tag if it exists in memory, else download it.
     */
    suspend fun getOrDownloadTag(tagInitData: TagInitData, callback: (PlayerResult<PlayerTag, AdPlayerError>) -> Unit)

    companion object {
        fun init() {
            // Registration holds the shared di lock, so it cannot interleave with other code
            // guarded by that same lock.
            lock.lock.withLock {
                // Registered as a singleton, with TagsProviderImpl supplied by the factory lambda
                // instead of an instance built here.
                di.registerSingleton(TagsProvider::class, null) { TagsProviderImpl() }
            }
        }
    }
}
