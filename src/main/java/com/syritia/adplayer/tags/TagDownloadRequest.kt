/*
 * Tracks one tag download for a publisher: its running job and the set of callbacks to be given
 * its result.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayermp.PublisherId
import com.syritia.adplayermp.utils.PlayerResult
import kotlinx.coroutines.Job

internal data class TagDownloadRequest(
    var request: Job? = null,
    val publisherId: PublisherId,
    val completions: MutableSet<(PlayerResult<PlayerTag, AdPlayerError>) -> Unit>
)
