package com.syritia.adplayer.tags

import android.graphics.Bitmap

/**
 * Represents a logo to display on the tag
 */
data class Logo(
    /**
     * Logo image
     */
    val image: Bitmap,

    /**
     * Click through url
     */
    val clickThrough: String?,
)
