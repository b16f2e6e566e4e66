/*
 * Fetches playlist content data and thumbnail images through an injected NetworkProvider and
 * delivers results through completion callbacks rather than return values. Each request runs
 * inside retryOperation with the configured playlist retry count. getContentData builds its URL
 * from the configured download URL and the cmsId, turns the JSON playlist into ContentItem entries
 * and passes back a MutableContentData. Coroutine cancellation is rethrown, and any other thrown
 * error reaches the callback as NetworkError.Generic.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.AvResult
import com.syritia.adplayermp.utils.retryOperation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.concurrent.withLock

/**
 * Simple implementation to fetch needed data required for content data
 */
internal class ContentDataProviderImpl : ContentDataProvider {

    /**
     * The delegate is resolved from di while holding lock.lock.
     */
    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }

    override suspend fun fetchThumbnail(url: String, completion: AvCompletionResult<PlatformImage, NetworkError>) {
        try {
            logd(TAG, "fetchThumbnail: url = $url")
            // rethrowErrors is true, so errors that the retry helper passes on are caught below
            // and turned into a Generic failure callback.
            retryOperation(sdkConfig.playlistDownloadRetries, rethrowErrors = true) {
                val result = networkProvider.get<PlatformImage>(url)
                when (result) {
                    is AvResult.Success -> {
                        logd(TAG, "fetchThumbnail: success")
                        completion(AvResult.Success(result.value))
                    }

                    is AvResult.Failure -> {
                        loge(TAG, "fetchThumbnail: failure: ${result.value}")
                        completion(AvResult.Failure(result.value))
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; without this catch the Throwable
            // branch would report a cancel as a network failure.
            throw e
        } catch (e: Throwable) {
            loge(TAG, "fetchThumbnail: $e")
            completion(AvResult.Failure(NetworkError.Generic(e)))
        }
    }

    override suspend fun getContentData(
        cmsId: String, coroutineScope: CoroutineScope, completion: AvCompletionResult<ContentData, NetworkError>
    ) {
        try {
            retryOperation(sdkConfig.playlistDownloadRetries, rethrowErrors = true) {
                // The id is appended with "&", so the configured URL must already hold a query
                // part; for cmsId "abc" the URL ends in "&id=abc".
                val url = "${sdkConfig.playlistDataDownloadUrl}&id=$cmsId"
                val result = networkProvider.get<PlatformJson>(url)
                when (result) {
                    is AvResult.Success -> {
                        val jsonArray = result.value.getJsonArray(JSON_KEY_PLAYLIST)
                        val thumbPairs = mutableListOf<ContentItem>()
                        // Entries without a thumbnail or an id are skipped, while title and
                        // description may be null. For example, three entries where one lacks an
                        // id give two items.
                        for (index in 0 until jsonArray.size()) {
                            val item = jsonArray.getJson(index)
                            val thumbnail = item.getStringOrNull(JSON_KEY_THUMBNAIL)
                            if (thumbnail != null) {
                                val id = item.getStringOrNull(JSON_KEY_ID)
                                if (id != null) {
                                    val title = item.getStringOrNull(JSON_KEY_TITLE)
                                    val description = item.getStringOrNull(JSON_KEY_DESCRIPTION)
                                    thumbPairs.add(ContentItem(JsPlayerContentId(id), title, description, thumbnail))
                                }
                            }
                        }
                        val data = MutableContentData(cmsId).apply {
                            addAllItems(thumbPairs)
                        }

                        completion(AvResult.Success(data))
                        // Leaves the retry block once the parsed data has been delivered.
                        return@retryOperation
                    }

                    is AvResult.Failure -> {
                        // The failure reaches the callback only when operationFailed returns false
                        // for this scope.
                        if (!operationFailed(coroutineScope)) {
                            completion(AvResult.Failure(result.value))
                        }
                    }
                }

            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            loge(TAG, "fetchUrls: $e")
            completion(AvResult.Failure(NetworkError.Generic(e)))
        }
    }

    companion object {
        private const val JSON_KEY_PLAYLIST = "playlist"
        private const val JSON_KEY_THUMBNAIL = "thumbnail"

        /**
         * toString turns a null simpleName into the text "null".
         */
        private val TAG = ContentDataProviderImpl::class.simpleName.toString()


        private const val JSON_KEY_ID = "id"
        /**
         * The title is read from the "name" key.
         */
        private const val JSON_KEY_TITLE = "name"
        private const val JSON_KEY_DESCRIPTION = "description"
    }
}
