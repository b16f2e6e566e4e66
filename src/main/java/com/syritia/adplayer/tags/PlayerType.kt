package com.syritia.adplayer.tags

/**
 * Instream players play content with ads; outstream players play ads only.
 */
internal enum class PlayerType {
    INSTREAM,
    OUTSTREAM,
}
