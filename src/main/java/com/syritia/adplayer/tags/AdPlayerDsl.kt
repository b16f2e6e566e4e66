package com.syritia.adplayer.tags

/**
 * Marks the configuration builders, so an inner block can't call an outer builder implicitly.
 */
@DslMarker
annotation class AdPlayerDsl
