/*
 * Holds a tag id and an optional lambda that fills a TagConfigurationBuilder. build runs the
 * lambda against that builder, then packs the builder's values, with the publisher and tag ids
 * converted, into TagInitData. The public label, backgroundColor, eventsListener and macros fields
 * are copied from the builder once, at construction, before the lambda has run. They therefore
 * hold the builder's initial values, and build reads the builder rather than these fields.
 */
package com.syritia.adplayer.tags

import androidx.annotation.ColorInt
import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayermp.getPublisherId
import com.syritia.adplayermp.getTagId

class AdPlayerTagConfiguration(
    val tagId: String,
    private val configuration: ((TagConfigurationBuilder) -> Unit)? = null
) {
    private val configurationBuilder: TagConfigurationBuilder

    var label: String?
    @ColorInt
    var backgroundColor: Int?
    var eventsListener: AdPlayerTagEventsListener?
    var macros: List<AdPlayerMacro>

    constructor(tagId: String) : this(tagId, null)

    init {
        configurationBuilder = TagConfigurationBuilder()
        label = configurationBuilder.label
        backgroundColor = configurationBuilder.backgroundColor
        eventsListener = configurationBuilder.eventsListener
        macros = configurationBuilder.macros
    }

    internal fun build(publisherId: String): TagInitData {
        // The lambda runs on every build call against the same builder, so each repeated build
        // applies it again on top of values already set.
        configuration?.invoke(configurationBuilder)
        return TagInitData(
            publisherId.getPublisherId(),
            tagId.getTagId(),
            configurationBuilder.label,
            configurationBuilder.backgroundColor,
            configurationBuilder.macros,
            configurationBuilder.eventsListener,
            configurationBuilder.playlistConfiguration
        )
    }

    override fun toString(): String =
        "AdPlayerTagConfiguration(" +
                "tagId='$tagId', " +
                "configuration=$configuration, " +
                "configurationBuilder=$configurationBuilder, " +
                "label=$label, " +
                "backgroundColor=$backgroundColor, " +
                "eventsListener=$eventsListener, " +
                "macros=$macros, " +
                "playlistConfiguration=${configurationBuilder.playlistConfiguration}" +
                ")"
}
