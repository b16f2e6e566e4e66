/*
 * Connects callback-based tag initialization to a suspended coroutine by resuming its continuation
 * with a success or failure AdPlayerResult.
 */
package com.syritia.adplayer

import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.utils.AdPlayerResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.ensureActive

internal class TagReadyContinuationCallback(
  private val continuation: Continuation<AdPlayerResult<AdPlayerTag, AdPlayerError>>
) : AdPlayerTagInitCallback {
  override fun onError(error: AdPlayerError, tagId: String?) {
    // ensureActive throws CancellationException if the coroutine's job was cancelled, so a
    // cancelled caller is not resumed and the exception goes to whoever called this callback.
    continuation.context.ensureActive()
    continuation.resume(AdPlayerResult.failure(error))
  }

  override fun onTagReady(tag: AdPlayerTag) {
    continuation.context.ensureActive()
    continuation.resume(AdPlayerResult.success(tag))
  }
}
