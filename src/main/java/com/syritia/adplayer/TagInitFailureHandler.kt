package com.syritia.adplayer

/**
 * Handles tag initialization failures by forwarding errors to all registered callbacks.
 */
internal class TagInitFailureHandler(
  private val initRequest: AdPlayer.TagInitRequest,
) : (AdPlayerError) -> Unit {
  override operator fun invoke(error: AdPlayerError) {
    initRequest.run {
      // The tag id comes from the request, since the failure status carries only the error.
      AdPlayer.processTagInitResult(this, AdPlayer.TagInitRequestStatus.Failure(error))
        .forEach { it.onError(error, initData.tagId.value) }
    }
  }
}
