/*
 * Describes one stored analytics batch: its session, URL, payload, creation time used for age,
 * retry count and delivery constraints.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.utils.SessionId

internal data class BatchData(
    val sessionId: SessionId,
    val url: String,
    val data: Map<String, Any?>,
    val timeUtc: Long,
    val retries: Int,
    val requireCharger: Boolean,
    val allowMeteredNetworks: Boolean,
)
