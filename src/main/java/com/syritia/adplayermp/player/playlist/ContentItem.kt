/*
 * Holds one playlist entry's id, title, description, thumbnail URL and an optional banner image,
 * with value equality over all five fields. Only toString leaves out description and banner.
 * toItemWithThumbnail copies every field into a ContentItemWithThumbnail and adds an image.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

open class ContentItem(
    val id: JsPlayerContentId,
    val title: String?,
    val description: String?,
    val thumbnailUrl: String,
    var banner: PlatformImage? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // The exact runtime class must match, so a ContentItem never equals a
        // ContentItemWithThumbnail that has the same fields.
        if (this::class != other::class) return false
        other as ContentItem
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        // banner is a var, so changing it after an item is put in a hash set or map changes its
        // hashCode.
        return banner == other.banner
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentItem(id='$id', title=$title, thumbnailUrl='$thumbnailUrl')"
    }

    fun toItemWithThumbnail(thumbnail: PlatformImage): ContentItemWithThumbnail =  ContentItemWithThumbnail(
        id, title, description, thumbnailUrl, banner, thumbnail
    )
}
