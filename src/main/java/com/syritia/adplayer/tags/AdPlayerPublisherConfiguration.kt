/*
 * Groups tag configurations under one publisher id, kept in insertion order and keyed by tag id. A
 * later configuration with the same tag id replaces the earlier one, whether it arrives through
 * the constructor or through addTag.
 */
package com.syritia.adplayer.tags

import java.util.LinkedHashMap

class AdPlayerPublisherConfiguration(
    val publisherId: String,
    tagConfiguration: AdPlayerTagConfiguration,
    vararg moreTagsConfigurations: AdPlayerTagConfiguration
) {

    internal val tagsConfigurations: MutableMap<String, AdPlayerTagConfiguration> = LinkedHashMap()


    init {
        tagsConfigurations[tagConfiguration.tagId] = tagConfiguration
        moreTagsConfigurations.forEach { tagConfiguration ->
            tagsConfigurations[tagConfiguration.tagId] = tagConfiguration
        }
    }

    /**
     * Wraps the optional lambda in a new configuration, and the lambda runs only when that
     * configuration is built.
     */
    fun addTag(tagId: String, configuration: ((TagConfigurationBuilder) -> Unit)? = null) {
        val tagConfiguration = AdPlayerTagConfiguration(tagId, configuration)
        tagsConfigurations[tagId] = tagConfiguration
    }

    override fun toString(): String =
        "AdPlayerPublisherConfiguration(id='$publisherId', publisherInitRequests=$tagsConfigurations)"
}
