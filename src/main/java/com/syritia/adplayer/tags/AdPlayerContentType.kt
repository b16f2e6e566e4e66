package com.syritia.adplayer.tags

/**
 * No AdPlayerContent subclass carries NONE; it only describes an idle player.
 */
internal enum class AdPlayerContentType {

    /**
     * Player is idle
     */
    NONE,

    /**
     * Player is playing a content video
     */
    VIDEO_CONTENT,

    /**
     * Player is playing an ad video
     */
    VIDEO_AD,

    /**
     * Player is showing a picture ad
     */
    DISPLAY_AD,
}
