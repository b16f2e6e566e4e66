/*
 * One logged event: UTC epoch time, integer type and mutable payload map.
 */
package com.syritia.adplayer.analytics.logger

internal data class EventData(
    val timeEpochUtc: Long,
    val type: Int,
    val data: MutableMap<String, Any?>,
)
