package com.syritia.adplayer.placements

/**
 * The kind of floating placement: a plain floating player, or one shown beside the playlist's
 * split view.
 */
enum class FloatingType {
    REGULAR,
    SPLIT,
}
