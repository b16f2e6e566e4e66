/*
 * Declares the service that fetches tag data for a set of player parameters and reports a
 * PlayerResult of TagData or NetworkError to a callback. init registers a singleton
 * ScriptFetcherImpl, built with an EmptyHtmlTransformer, in the di container while holding the
 * shared lock. It has to run before the container is asked for this type. Constants holds the
 * request field names and a default environment value.
 */
package com.syritia.adplayer.web

import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayer.AdPlayerParameters
import com.syritia.adplayer.web.config.EmptyHtmlTransformer
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.utils.PlayerResult
import kotlin.concurrent.withLock

internal interface PlayerDataProvider : DiProvidable {

    interface Constants {
        companion object {
            const val FIELD_AV_PUB_ID = "AV_PUBLISHERID"
            const val FIELD_AV_TAG_ID = "AV_TAGID"
            const val FIELD_AV_LATITUDE = "AV_LATITUDE"
            const val FIELD_AV_LONGITUDE = "AV_LONGITUDE"
            const val FIELD_AV_API_V = "sdkver"
            const val VALUE_DEF_ENV = "tg1"
        }
    }

    companion object {
        fun init() {
            lock.withLock {
                di.registerSingleton(PlayerDataProvider::class, null) {
                    ScriptFetcherImpl(EmptyHtmlTransformer())
                }
            }
        }
    }

    fun fetch(
        parameters: AdPlayerParameters,
        macros: List<AdPlayerMacro>? = null,
        refresh: Boolean = false,
        callback: ((PlayerResult<TagData, NetworkError> ) -> Unit)
    )
}
