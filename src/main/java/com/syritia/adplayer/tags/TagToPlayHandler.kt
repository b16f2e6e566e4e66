/*
 * Sets shouldPlay to true only when the chosen tag id equals this tag's own id; a null choice sets
 * it to false.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.platform.log

internal class TagToPlayHandler(private val playerTag: PlayerTagImpl) {
    operator fun invoke(tagId: TagId?) {
        log(playerTag.TAG, "tagToPlay changed to ${tagId?.toString() ?: "null"} (${playerTag.tagId})")
        playerTag._shouldPlay.value = tagId != null && playerTag.tagId == tagId
    }
}
