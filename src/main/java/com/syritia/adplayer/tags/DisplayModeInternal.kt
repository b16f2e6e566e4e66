package com.syritia.adplayer.tags

/**
 * The display mode as derived from the type of the placement a tag is attached to.
 */
internal enum class DisplayModeInternal {
    NOT_DISPLAYED,
    INREAD,
    FLOATING,
    FULLSCREEN,
}
