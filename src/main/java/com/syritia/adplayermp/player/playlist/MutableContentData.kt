/*
 * Extends ContentData so callers can append and replace playlist items. Equality adds an
 * element-by-element item comparison to the base check. copy gives a new instance with the same id
 * and items.
 */
package com.syritia.adplayermp.player.playlist

class MutableContentData(playlistId: String): ContentData(playlistId) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this::class != other::class) return false
        if (!super.equals(other)) return false
        other as MutableContentData
        // Sizes are compared first so the indexed lookup on other can never go out of range.
        if (playlistItems.size != other.playlistItems.size) return false
        playlistItems.forEachIndexed { index, item ->
            if (item != other.playlistItems[index]) return false
        }
        return true
    }

    override fun hashCode(): Int = super.hashCode() * 31 + playlistItems.hashCode()
    override fun copy(): MutableContentData {
        val copy = MutableContentData(this.playlistId)
        copy.addAllItems(this.playlistItems)
        return copy
    }

    fun addAllItems(items: List<ContentItem>) {
        mutablePlaylistItems.addAll(items)
    }

    fun setItem(index: Int, item: ContentItem) {
        mutablePlaylistItems[index]  = item
    }

}
