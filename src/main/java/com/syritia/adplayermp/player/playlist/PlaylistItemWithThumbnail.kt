/*
 * Adds a required, reassignable thumbnail image to a playlist item and passes every other field to
 * the base constructor. equals and hashCode are overridden again so that thumbnail counts along
 * with the five inherited fields. Instances usually come from PlaylistItem.toItemWithThumbnail,
 * which copies the base fields.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

class PlaylistItemWithThumbnail(
    id: JsPlayerContentId,
    title: String?,
    description: String?,
    thumbnailUrl: String,
    banner: PlatformImage? = null,
    var thumbnail: PlatformImage,
) : PlaylistItem(
    id = id,
    title = title,
    description = description,
    thumbnailUrl = thumbnailUrl,
    banner = banner
) {
    /**
     * Shows the thumbnail instead of thumbnailUrl and omits description and banner.
     */
    override fun toString(): String = "PlaylistItemWithThumbnail(id='$id', title=$title, thumbnail=$thumbnail)"

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // The same exact-class test as the base keeps equals symmetric: a base item compared with
        // this subclass fails here first.
        if (this::class != other::class) return false
        other as PlaylistItemWithThumbnail
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (thumbnail != other.thumbnail) return false
        if (banner != other.banner) return false
        return true
    }

    /**
     * Same 31-multiplier scheme as the base, with thumbnail mixed in before banner; both thumbnail
     * and banner are vars, so reassigning either changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }
}
