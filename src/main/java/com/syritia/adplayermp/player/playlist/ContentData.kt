/*
 * Keeps a playlist id with an ordered list of content items, exposed read-only through
 * playlistItems over the same backing list. copy and toMutable each build a MutableContentData
 * from the id and current items. Equality needs the same runtime class, id and element-wise equal
 * items.
 */
package com.syritia.adplayermp.player.playlist

/**
 * Simple holder for list of content items
 */
open class ContentData(val playlistId: String) {

    /**
     * playlistItems returns this same list, so items added here show there at once.
     */
    val mutablePlaylistItems = mutableListOf<ContentItem>()
    val playlistItems: List<ContentItem>
        get() = mutablePlaylistItems

    open fun copy(): ContentData {
        return MutableContentData(playlistId).apply {
            addAllItems(playlistItems)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Base comparison
        if (other == null) return false
        // Exact class match: a ContentData and a subclass instance with equal id and items are
        // unequal.
        if (this::class != other::class) return false
        val otherTyped = other as ContentData

        if (this.playlistId != otherTyped.playlistId) return false

        // playlist
        if (this.playlistItems.size != otherTyped.playlistItems.size) return false
        this.playlistItems.forEachIndexed { index, item ->
            val otherItem = otherTyped.playlistItems[index]
            if (item != otherItem) return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = playlistId.hashCode()
        // List hashCode depends on each element, so equal instances hash alike.
        result = 31 * result + playlistItems.hashCode()

        return result
    }

    fun toMutable() : MutableContentData {
        return MutableContentData(playlistId).apply { addAllItems(playlistItems) }
    }

    /**
     * Provides compact logging: thumbnail count, item count and shortened titles
     */
    override fun toString(): String {
        val thumbItemsCount = playlistItems.count { it is ContentItemWithThumbnail }
        val outputString = StringBuilder().apply {
            append("ContentData(")
            // With 3 items, 1 having a thumbnail, this writes (1/3).
            append("($thumbItemsCount/${playlistItems.size})")


            // playlist
            val playlist = playlistItems.map {
                // A null title stays null here, and adding a thumbnail then yields the text null
                // followed by the bracketed thumbnail.
                var buffer = it.title?.take(10)
                if (it is ContentItemWithThumbnail) {
                    buffer += "[${it.thumbnail}]"
                }
                buffer
            }
            append(playlist)

            append(")")
        }

        return outputString.toString()
    }
}
