/*
 * Receives either the ready tag, or an error with a possibly null tag id.
 */
package com.syritia.adplayer.tags

import androidx.annotation.Keep
import com.syritia.adplayer.AdPlayerError

@Keep
interface AdPlayerTagInitCallback {
    fun onTagReady(tag: AdPlayerTag)
    fun onError(error: AdPlayerError, tagId: String?)
}
