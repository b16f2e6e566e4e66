/*
 * Handles a successful send of one batch part. It raises a success count shared by reference with
 * the caller, logs the part, and then deletes that part's events from storage.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.platform.log
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

internal class BatchPartSent(
    private val success: Ref.IntRef,
    private val chunkCounter: Ref.IntRef,
    private val chunked: List<List<EventData>>,
    private val batch: FullBatch,
    private val batchPart: List<EventData>,
    private val database: LoggerAnalyticsStorage,
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        success.element++
        log(
            LoggerAnalyticsReportingWorker.TAG,
            "doSendBatch(${chunkCounter.element}/${chunked.size}): part from ${LoggerAnalyticsReportingWorker.batchString(batch)} with ${batchPart.size} events sent successfully"
        )
        // Events are deleted one at a time by timeEpochUtc, and each runBlocking call blocks the
        // calling thread until that removal finishes.
        batchPart.forEach { runBlocking { database.removeEvent(it.timeEpochUtc) } }
    }

}
