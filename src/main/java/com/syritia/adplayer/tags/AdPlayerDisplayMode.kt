package com.syritia.adplayer.tags

/**
 * Where a tag's player is shown.
 */
enum class AdPlayerDisplayMode {
    NOT_DISPLAYED,
    INREAD,
    FLOATING,
    FULLSCREEN,
}
