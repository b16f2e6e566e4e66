package com.syritia.adplayer.tags

/**
 * Describes if a position is relative to the player bounds.
 */
enum class PlayerRelativePosition {
    /**
     * positioned inside the player view
     */
    INSIDE,

    /**
     * positioned outside the player view
     */
    OUTSIDE,
}
