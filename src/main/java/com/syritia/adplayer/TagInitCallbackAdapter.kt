/*
 * Passes AdPlayerTagInitCallback calls on to the optional onError and onReady lambdas of a
 * TagInitCallbackBuilder.
 */
package com.syritia.adplayer

import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.tags.TagInitCallbackBuilder

/**
 * Adapter that converts [TagInitCallbackBuilder] to [AdPlayerTagInitCallback].
 */
internal class TagInitCallbackAdapter(
  private val callbackBuilder: TagInitCallbackBuilder
) : AdPlayerTagInitCallback {
  override fun onError(error: AdPlayerError, tagId: String?) {
    // If onError was never set, the error is dropped with no other handling.
    callbackBuilder.onError?.invoke(error, tagId)
  }

  override fun onTagReady(tag: AdPlayerTag) {
    // If onReady is unset, the ready tag is ignored.
    callbackBuilder.onReady?.invoke(tag)
  }
}
