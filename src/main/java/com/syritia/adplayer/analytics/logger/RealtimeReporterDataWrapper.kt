/*
 * Gives the realtime reporter its per-type data: the type, the report delay from config, the
 * oldest entry's age in seconds, and the report action.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayermp.config.SdkConfig

internal interface RealtimeReporterDataWrapper {
    val type: RealtimeReporterType
    fun getConfigTime(config: SdkConfig): Int
    suspend fun getTimeSinceOldestEntrySec(): Int
    suspend fun doReport(reason: String): AdPlayerResult<Unit, Unit>
}
