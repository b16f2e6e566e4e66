/*
 * Pairs a batch's data with the mutable list of its events.
 */
package com.syritia.adplayer.analytics.logger

internal data class FullBatch(
    val batchData: BatchData,
    val events: MutableList<EventData>,
)
