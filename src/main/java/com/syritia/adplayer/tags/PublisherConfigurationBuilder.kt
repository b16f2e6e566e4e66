/*
 * Collects tag configurations through a DSL and turns them into a publisher configuration that
 * holds the first tag apart from the rest.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.tags.implicit.InternalAdPlayerClass

@AdPlayerDsl
class PublisherConfigurationBuilder internal constructor() {

    private val tags = mutableListOf<AdPlayerTagConfiguration>()

    fun addTag(
        id: String,
        configure: (TagConfigurationBuilder.() -> Unit)? = null
    ): InternalAdPlayerClass {
        tags.add(AdPlayerTagConfiguration(id, configure))
        return InternalAdPlayerClass()
    }

    internal fun build(id: String): AdPlayerPublisherConfiguration {
        // At least one addTag call must come before build, since first() throws on an empty list.
        val first = tags.first()
        tags.remove(first)
        return AdPlayerPublisherConfiguration(id, first, *tags.toTypedArray().copyOf())
    }
}
