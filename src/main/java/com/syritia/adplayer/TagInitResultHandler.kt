package com.syritia.adplayer

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess

/**
 * Handles the result of tag initialization, processing both success and failure cases.
 */
internal class TagInitResultHandler(
  private val initRequest: AdPlayer.TagInitRequest,
) : (PlayerResult<PlayerTag, AdPlayerError>) -> Unit {
  override operator fun invoke(result: PlayerResult<PlayerTag, AdPlayerError>) {
    // Both handlers share initRequest; onSuccess hands back a result so onFailure can be chained.
    result.onSuccess(TagInitSuccessHandler(initRequest))
        .onFailure(TagInitFailureHandler(initRequest))
  }
}
