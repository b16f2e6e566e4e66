/*
 * Holds one external analytics event: a metric name and its string dimensions.
 */
package com.syritia.adplayer

data class AdPlayerAnalyticEvent(
    val metric: String,
    val dimensions: Map<String, String>
)
