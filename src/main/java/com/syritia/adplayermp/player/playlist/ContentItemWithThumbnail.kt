/*
 * Adds a required thumbnail image to ContentItem and redefines equals and hashCode to include it.
 * As in the base class, equality needs the same runtime class and compares every field.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

class ContentItemWithThumbnail(
    id: JsPlayerContentId,
    title: String?,
    description: String?,
    thumbnailUrl: String,
    banner: PlatformImage? = null,
    var thumbnail: PlatformImage,
) : ContentItem(id, title, description, thumbnailUrl, banner) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this::class != other::class) return false
        other as ContentItemWithThumbnail
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        // thumbnail is a var like banner, so changing either one while the item is a hash key
        // breaks lookups.
        if (thumbnail != other.thumbnail) return false
        return banner == other.banner
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        // Hashing uses the same six fields that equals compares, which keeps equal items at equal
        // hash codes.
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    /**
     * The image is shown here in place of thumbnailUrl, and description and banner are left out.
     */
    override fun toString(): String =
        "ContentItemWithThumbnail(id='$id', title=$title, thumbnail=$thumbnail)"

}
