/*
 * Adds editing to PlaylistData by writing into the base backing list, and the read-only
 * playlistItems view shows those writes at once. copy builds a new list holding the same item
 * objects under the same id.
 */
package com.syritia.adplayermp.player.playlist

class MutablePlaylistData(playlistId: String) : PlaylistData(playlistId) {

    fun addAllItems(items: List<PlaylistItem>) {
        this.mutablePlaylistItems.addAll(items)
    }

    /**
     * The index must be below the current size, or the list throws IndexOutOfBoundsException.
     */
    fun setItem(index: Int, item: PlaylistItem) {
        this.mutablePlaylistItems[index] = item
    }

    override fun copy(): MutablePlaylistData {
        val copyInstance = MutablePlaylistData(this.playlistId)
        copyInstance.addAllItems(this.playlistItems)
        return copyInstance
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Because of this class check, a MutablePlaylistData never equals a plain PlaylistData,
        // even with the same id and items.
        if (this::class != other::class) return false
        if (!super.equals(other)) return false

        other as MutablePlaylistData

        if (this.playlistItems.size != other.playlistItems.size) return false
        this.playlistItems.forEachIndexed { index, thisItem ->
            val otherItem = other.playlistItems[index]
            if (thisItem != otherItem) return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + playlistItems.hashCode()
        return result
    }
}
