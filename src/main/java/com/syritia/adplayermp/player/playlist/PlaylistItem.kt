/*
 * Holds one playlist entry: its content id, optional title and description, thumbnail URL and an
 * optional banner image that can be set later. Equality and hashing compare all five fields.
 * toItemWithThumbnail copies those fields into a PlaylistItemWithThumbnail and adds the given
 * thumbnail image.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

open class PlaylistItem(
    val id: JsPlayerContentId,
    val title: String?,
    val description: String?,
    val thumbnailUrl: String,
    var banner: PlatformImage? = null,
) {
    /**
     * Leaves out description and banner, so two items that print the same can still be unequal.
     */
    override fun toString(): String = "PlaylistItem(id='$id', title=$title, thumbnailUrl='$thumbnailUrl')"

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Compares exact runtime classes, so a plain item never equals a PlaylistItemWithThumbnail
        // with the same fields, in either direction.
        if (this::class != other::class) return false
        other as PlaylistItem
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (banner != other.banner) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        // banner is a var, so the hash changes when it is reassigned; reassigning it while the
        // item sits in a hashed collection makes later lookups miss it.
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    fun toItemWithThumbnail(thumbnail: PlatformImage) = PlaylistItemWithThumbnail(
        id = id,
        title = title,
        description = description,
        thumbnailUrl = thumbnailUrl,
        banner = banner,
        thumbnail = thumbnail
    )
}
