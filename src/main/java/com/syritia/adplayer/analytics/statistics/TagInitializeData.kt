/*
 * Outcome of one tag request: success flag, time since the request, and attempt number.
 */
package com.syritia.adplayer.analytics.statistics

data class TagInitializeData(
    val initializeSuccess: Boolean,
    val durationMilli: Long,
    val attempts: Int
)
