package com.syritia.adplayer.tags

import androidx.annotation.ColorInt
import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayermp.PublisherId
import com.syritia.adplayermp.TagId

/**
 * Data class containing the information needed to initialize a tag
 * @param publisherId organisation publisher id
 * @param tagId tag id
 * @param label Label of the tag
 * @param backgroundColor Background's color of the tag
 * @param playlistConfiguration Playlist configuration
 */
data class TagInitData(
    val publisherId: PublisherId,
    val tagId: TagId,
    val label: String?,
    @ColorInt val backgroundColor: Int?,
    val macros: List<AdPlayerMacro>?,
    val eventsListener: AdPlayerTagEventsListener?,
    val playlistConfiguration: AdPlayerPlaylistConfiguration?
) {

    // The label if set, else the tag id
    internal val who: String
        get() = label ?: tagId.value

}
