/*
 * Supplies a playlist's content data and thumbnail images. Each outcome goes to a callback, either
 * as a success value or as a network error.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.CoroutineScope

interface ContentDataProvider {
    suspend fun getContentData(playlistId: String, coroutineScope: CoroutineScope, onResponse: (AvResult<ContentData, NetworkError>) -> Unit)
    suspend fun fetchThumbnail(thumbNailUrl: String, onResult: (AvResult<PlatformImage, NetworkError>) -> Unit)

}
