/*
 * Downloads a playlist's JSON description and individual thumbnail images, reporting each outcome
 * through a callback instead of a return value. Both methods read the retry count from the config
 * provider's current value, run the network request inside retryOperation, and map success or
 * NetworkError results to PlayerResult. Cancellation is rethrown so coroutine cancellation still
 * propagates, while any other throwable becomes a NetworkError.Generic failure. The network and
 * config providers are obtained from di while holding the shared lock.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import com.syritia.adplayermp.utils.retryOperation

import kotlin.concurrent.withLock
import kotlin.coroutines.cancellation.CancellationException

internal class PlaylistDataProviderImpl : PlaylistDataProvider {

    /**
     * The lock is held only while di.inject builds the delegate at construction; later reads go
     * through that delegate without taking the lock.
     */
    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    val TAG = PlaylistDataProviderImpl::class.simpleName.toString()

    override suspend fun getPlaylistData(
        playlistId: String,
        callback: (PlayerResult<PlaylistData, NetworkError>) -> Unit
    ) {
        try {
            // The retry count and URL are read from config.value each time the method runs, so a
            // config change applies to the next call.
            retryOperation(sdkConfigProvider.config.value.playlistDownloadRetries, retryOnException = true) {
                // The id is appended with '&', so a configured URL of 'base?k=1' and id 'abc'
                // requests 'base?k=1&id=abc'.
                val res = networkProvider.get<PlatformJson>(
                    sdkConfigProvider.config.value.playlistDataDownloadUrl + "&id=$playlistId"
                )
                res.onSuccess { json ->
                    val playlistArray = json.getJsonArray(JSON_KEY_PLAYLIST)
                    val items = mutableListOf<PlaylistItem>()
                    for (i in 0 until playlistArray.size()) {
                        val item = playlistArray.getJson(i)
                        // items without a thumbnail or an id are skipped
                        val thumbnail = item.getStringOrNull(JSON_KEY_THUMBNAIL) ?: continue
                        val id = item.getStringOrNull(JSON_KEY_ID) ?: continue
                        // Title and description are optional and stay null when absent, unlike
                        // thumbnail and id.
                        val title = item.getStringOrNull(JSON_KEY_TITLE)
                        val description = item.getStringOrNull(JSON_KEY_DESCRIPTION)
                        items.add(
                            PlaylistItem(
                                JsPlayerContentId(id),
                                title,
                                description,
                                thumbnail
                            )
                        )
                    }
                    // Items are passed in JSON array order, minus any entries skipped above.
                    val data = MutablePlaylistData(playlistId).apply {
                        addAllItems(items)
                    }
                    callback(PlayerResult.success(data))
                }.onFailure {
                    // A network failure is forwarded unchanged, without wrapping in
                    // NetworkError.Generic.
                    callback(PlayerResult.failure(it))
                }
            }
        }catch (e: CancellationException){
            // Rethrown so that a cancelled coroutine is not reported to the callback as a failure.
            throw e
        }catch (e: Throwable){
            // Anything else thrown, including a JSON parse error, reaches the caller as a failure.
            loge(TAG, "fetchUrls: $e")
            callback(PlayerResult.failure(NetworkError.Generic(e)))
        }
    }

    override suspend fun fetchThumbnail(
        url: String,
        callback: (PlayerResult<PlatformImage, NetworkError>) -> Unit
    ) {
        try {
            log(TAG, "fetchThumbnail() called with: url = $url")
            // Uses the same playlistDownloadRetries setting as the playlist request.
            retryOperation(sdkConfigProvider.config.value.playlistDownloadRetries, retryOnException = true) {
                val res = networkProvider.get<PlatformImage>(
                    url
                )
                res.onSuccess {
                    log(TAG, "fetchThumbnail: success")
                    callback((PlayerResult.success(it)))
                }.onFailure {
                    loge(TAG, "fetchThumbnail: failure: $it")
                    // The NetworkError from the request is passed through as is.
                    callback((PlayerResult.failure(it)))
                }
            }
        }catch (e: CancellationException){
            throw e
        }catch (e: Throwable){
            loge(TAG, "fetchThumbnail: $e")
            callback(PlayerResult.failure(NetworkError.Generic(e)))
        }
    }

    companion object {
        private const val JSON_KEY_PLAYLIST = "playlist"
        private const val JSON_KEY_THUMBNAIL = "thumbnail"
        private const val JSON_KEY_ID = "id"
        /**
         * The item title is read from the JSON key 'name', not 'title'.
         */
        private const val JSON_KEY_TITLE = "name"
        private const val JSON_KEY_DESCRIPTION = "description"
    }
}
