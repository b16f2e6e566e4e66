/*
 * Holds a playlist id and an ordered list of PlaylistItem values. playlistItems is the same list
 * object as mutablePlaylistItems, typed as List, so it offers no mutators but reflects every
 * change made through the subclass. toMutable and copy both return a MutablePlaylistData whose new
 * list references the same items.
 */
package com.syritia.adplayermp.player.playlist

open class PlaylistData(val playlistId: String) {
    val mutablePlaylistItems = mutableListOf<PlaylistItem>()
    val playlistItems = mutablePlaylistItems as List<PlaylistItem>

    fun toMutable(): MutablePlaylistData {
        val copyInstance = MutablePlaylistData(playlistId)
        copyInstance.addAllItems(playlistItems)
        return copyInstance
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Instances of different runtime classes are never equal, even when their ids and items
        // match.
        if (this::class != other::class) return false

        other as PlaylistData

        if (this.playlistId != other.playlistId) return false
        if (this.playlistItems.size != other.playlistItems.size) return false
        this.playlistItems.forEachIndexed { index, thisItem ->
            val otherItem = other.playlistItems[index]
            if (thisItem != otherItem) return false
        }

        return true
    }

    /**
     * The output shows the thumbnail count over the total, then each title cut to 10 characters,
     * with the thumbnail in brackets; 2 thumbnailed items out of 5 start as PlaylistData((2/5)[...
     */
    override fun toString(): String {
        return "PlaylistData((" +
                "${playlistItems.count { it is PlaylistItemWithThumbnail }}/${playlistItems.size})" +
                "${playlistItems.map {
                    when (it) {
                        is PlaylistItemWithThumbnail -> "${it.title?.take(10)}[${it.thumbnail}]"
                        else -> it.title?.take(10)
                    }
                }})"
    }

    override fun hashCode(): Int {
        return 31 * playlistId.hashCode() + playlistItems.hashCode()
    }

    /**
     * The result is always a MutablePlaylistData, so for a plain PlaylistData source the class
     * check in equals treats the copy and the source as unequal.
     */
    open fun copy(): PlaylistData {
        val copyInstance = MutablePlaylistData(this.playlistId)
        copyInstance.addAllItems(this.playlistItems)
        return copyInstance
    }
}
