package com.syritia.adplayer

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.platform.log

/**
 * Handles successful tag initialization by returning the tag to all registered callbacks.
 */
internal class TagInitSuccessHandler(
  private val initRequest: AdPlayer.TagInitRequest,
) : (PlayerTag) -> Unit {
  override operator fun invoke(tag: PlayerTag) = with(tag) {
    log(AdPlayer.TAG, "initializePublisher: received tag ${tag.who} from tags manager")
    // Every callback returned by processTagInitResult for this request gets the same tag; inside
    // with, this is the tag.
    AdPlayer.processTagInitResult(initRequest, AdPlayer.TagInitRequestStatus.Success(tag))
      .forEach { it.onTagReady(this) }
  }
}
